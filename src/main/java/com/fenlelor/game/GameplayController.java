package com.fenlelor.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.fenlelor.game.Model.ColorWall;
import com.fenlelor.game.Model.GameObject;
import com.fenlelor.game.Model.GarbageCollector;
import com.fenlelor.game.Model.Player;
import com.fenlelor.game.Model.TileObject;
import com.fenlelor.game.Model.WorldModel;
import com.fenlelor.game.util.FilmStrip;
import com.fenlelor.game.util.JsonAssetManager;

import java.util.ArrayList;

/**
 * Watches the game and processes user input to govern control.
 */
public class GameplayController{
	/** Model of the entire world. */
	private WorldModel worldModel;
	/** Our Box2D world */
	private World world;
	/** Controllers for the AI entities, one per garbage collector. */
	private ArrayList<AIController> aiControllers;
	/** To check for color changes, and if they change, trigger the CameraShake */
	private boolean colorChanged;

	/**
	 * 0.3 per update over 9 frames plays the strip in about 30 updates. The filmstrips below are
	 * fetched at construction, so assets must already be allocated.
	 */
	float animFrame = 0; // used for tracking the current frame number
	int NUM_ANIM_FRAMES = 9; // total frames in the painting animation
	float ANIMATION_SPEED = 0.3f; // how much to increment the animFrame on each step

	/** Painting filmstrip for each color */
	FilmStrip paintingCyan = (FilmStrip) JsonAssetManager.getInstance().getEntry("painting_cyan", TextureRegion.class);
	FilmStrip paintingMagenta = (FilmStrip) JsonAssetManager.getInstance().getEntry("painting_magenta", TextureRegion.class);
	FilmStrip paintingYellow = (FilmStrip) JsonAssetManager.getInstance().getEntry("painting_yellow", TextureRegion.class);


	/**
	 * Creates a new GameplayController based on the given WorldModel.
	 * @param worldModel to use for this model
	 */
	public GameplayController(WorldModel worldModel) {
		// One AIController is built for each garbage collector present now. Collectors added later
		// get no controller.
		this.worldModel = worldModel;
		this.world = worldModel.getWorld();
		Array<GarbageCollector> garbageCollectors = worldModel.getGarbageCollectors();
		this.aiControllers = new ArrayList<AIController>();
		for(int i = 0; i < garbageCollectors.size; i++)
			this.aiControllers.add(new AIController(garbageCollectors.get(i), worldModel));
	}

	/**
	 * Returns whether something happened in a frame that should trigger the CameraShake,
	 * which at present is a change of the world color while the player is alive.
	 */
	public boolean toShake() {
		// colorChanged is only refreshed while the player is alive, so a dead player never
		// triggers a shake.
		if(worldModel.getPlayer().getHealth() > 0) {
			return colorChanged;
		}
		return false;
	}


	/**
	 * Processes user input, updates the model and its entities at each step.
	 * This is where we choose which colors to paint, which mode to switch to, and how
	 * we deal with collisions for colored walls that depend on the player's color
	 * and exactly what part of the platform they are colliding with.
	 *
	 * @param deltaTime to perform this update, passed to world
	 */
	public void update(float deltaTime) {
		Player player = worldModel.getPlayer();
		// While dead, input, AI, tile removal and the physics step are all skipped. The player
		// update and the paint animation below still run.
		if (player.getHealth() >= 1) {
			colorChanged = false;
			if (InputController.didSwitchToFullColor()) {
				// Switching to full colour plays no sound. colorChanged is true only if the mode
				// actually differs.
				colorChanged = (worldModel.getColorMode() != GameObject.ColorMode.NONE);
				worldModel.setWorldColor(GameObject.ColorMode.NONE);
			}
			else if (InputController.didSwitchToCyan()) {
				colorChanged = (worldModel.getColorMode() != GameObject.ColorMode.CYAN);
				worldModel.setWorldColor(GameObject.ColorMode.CYAN);
				SoundController.playModeSwitch();
			}
			else if (InputController.didSwitchToMagenta()) {
				colorChanged = (worldModel.getColorMode() != GameObject.ColorMode.MAGENTA);
				worldModel.setWorldColor(GameObject.ColorMode.MAGENTA);
				SoundController.playModeSwitch();
			}
			else if (InputController.didSwitchToYellow()) {
				colorChanged = (worldModel.getColorMode() != GameObject.ColorMode.YELLOW);
				worldModel.setWorldColor(GameObject.ColorMode.YELLOW);
				SoundController.playModeSwitch();
			}
			// Painting is checked separately from switching, so one frame can do both.
			if (InputController.didPaintCyan()) {
				SoundController.playPaintPoof();
				worldModel.paintTiles(GameObject.ColorMode.CYAN);
				worldModel.painting = paintingCyan;
				InputController.softClear();
			}
			else if (InputController.didPaintMagenta()) {
				SoundController.playPaintPoof();
				worldModel.paintTiles(GameObject.ColorMode.MAGENTA);
				worldModel.painting = paintingMagenta;
				InputController.softClear();
			}
			else if (InputController.didPaintYellow()) {
				SoundController.playPaintPoof();
				worldModel.paintTiles(GameObject.ColorMode.YELLOW);
				worldModel.painting = paintingYellow;
				InputController.softClear();
			}
			// After a colour change, walls on the player's tile that no longer match the world
			// colour may kill the player or push them.
			if (colorChanged) {
				Vector2 playerPosition = player.getPosition();
				int playerX = worldModel.screenToBoard(playerPosition.x);
				int playerY = worldModel.screenToBoard(playerPosition.y);
				WorldModel.TileList playerTileList = worldModel.getTileMap()[playerX][playerY];
				for (TileObject tile : playerTileList) {
					if (tile instanceof ColorWall && tile.getColorMode() != worldModel.getColorMode() ) {
						ColorWall cw = (ColorWall)tile;
						if (cw.isHalfWall() ) {
							float hbHeight = player.getDimension().y/2;
							// Dividing by Player.gameScale converts the hitbox offset and height
							// to the units of playerPosition.
							float hbOriginY = (player.getHbOrigin().y - hbHeight) / Player.gameScale;
							if (cw.isTopWall) {
								// Player dies if its collision box spans two board rows
								if (worldModel.screenToBoard(playerPosition.y + hbOriginY - ((hbHeight)/Player.gameScale))
										!= worldModel.screenToBoard(playerPosition.y + hbOriginY)) {
									player.updateHealth(-100);
									SoundController.playPlayerDeath();
									break;
								}
								else {
									// multiple walls in the stack on this tile
									if (playerTileList.getSize() > 1 && playerTileList.get(1).getType() == GameObject.ObjectType.COLORWALL) {
										ColorWall secondWall = (ColorWall)playerTileList.get(1);
										if (worldModel.screenToBoard(playerPosition.y + hbOriginY - ((hbHeight)/Player.gameScale))
												== worldModel.screenToBoard(secondWall.getY())) {
											player.updateHealth(-100);
											SoundController.playPlayerDeath();
											break;
										}
										else {
											// Pushes the player downward instead of killing them.
											player.getBody().applyLinearImpulse(0, -40, 0, 0, true);
											break;
										}
									}
								}

							}
							else {
								// Player dies if and only if the player collision body points to it
								if (worldModel.screenToBoard(playerPosition.y + hbOriginY - ((hbHeight)/Player.gameScale))
										== worldModel.screenToBoard(cw.getY())) {
									player.updateHealth(-100);
									SoundController.playPlayerDeath();
									break;
								}
								else {
									player.getBody().applyLinearImpulse(0, -40, 0, 0, true);
									break;
								}
							}
						}
						// Reached by full walls, and by a top half wall that neither killed nor
						// pushed. A top wall never kills here.
						if (!cw.isTopWall) {
							player.updateHealth(-100);
							SoundController.playPlayerDeath();
							break;
						}
					}
				}
			}

			for (int i = 0; i < this.aiControllers.size(); i++) {
				AIController aiController = this.aiControllers.get(i);
				GarbageCollector garbageCollector = aiController.getGarbageCollector();
				if(garbageCollector.isDirty()) {
					aiControllers.remove(aiController);
					// The next controller moved into index i, so i is visited again.
					i--;
					// A dirty collector is dropped from this list, from the world's list and from
					// physics in the same frame.
					worldModel.getGarbageCollectors().removeValue(garbageCollector, true);
					garbageCollector.deactivatePhysics(world);
				}
				else {
					aiController.update(deltaTime);
				}
			}
			for (int i = 0; i < worldModel.getWidth(); i++) {
				for (int j = 0; j < worldModel.getHeight(); j++) {
					for (TileObject tile : worldModel.getTileMap()[i][j])
						if (tile.isDirty()) {
							Vector2 holePos = tile.getPosition();
							int holeX = worldModel.screenToBoard(holePos.x);
							int holeY = worldModel.screenToBoard(holePos.y);
							worldModel.removeTile(tile, holeX, holeY);
				          	tile.deactivatePhysics(world);
				          	tile = null;
						}
				}
			}
			// Steps after dirty bodies are removed, so they take no part in this step (6 velocity
			// and 2 position iterations).
			world.step(deltaTime,6,2);
		}
		worldModel.getPlayer().update(deltaTime);

		if (worldModel.isPainting) {
			animFrame += ANIMATION_SPEED;
			if (animFrame >= NUM_ANIM_FRAMES) {
				worldModel.isPainting = false;
				animFrame = 0;
			}
			// The frame index is truncated, so it stays between 0 and 8 until animFrame wraps to
			// 0.
			worldModel.painting.setFrame((int)animFrame);
		}
	}


	/**
	 * Releases the physics bodies and the world of the current level.
	 */
	public void reset() {
		// Bodies are deactivated before the world is disposed. Afterwards this controller cannot
		// be updated again, and a new one is needed for the next world.
		for (int i = 0; i < worldModel.getWidth(); i++) {
			for (int j = 0; j < worldModel.getHeight(); j++) {
				for (TileObject tile : worldModel.getTileMap()[i][j])
					tile.deactivatePhysics(world);
			}
		}
		for (int i = 0; i < this.aiControllers.size(); i++) {
			AIController aiController = this.aiControllers.get(i);
			GarbageCollector garbageCollector = aiController.getGarbageCollector();
			garbageCollector.removeSensor();
			garbageCollector.deactivatePhysics(world);
			garbageCollector = null;
			aiController = null;
		}
		aiControllers = null;
		// The Box2D world is disposed only when a player exists.
		if (worldModel.getPlayer() != null) {
			worldModel.getPlayer().deactivatePhysics(world);
			worldModel.reset();
			worldModel = null;
			world.dispose();
			world = null;
		}

		// The counter is read before GameEngine increments it, so the first, fifth, ninth and
		// later resets force a collection.
		if(GameEngine.getResetCounter()%4 == 0){
			System.gc();
		}
	}
}
