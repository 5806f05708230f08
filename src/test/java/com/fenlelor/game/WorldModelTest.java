/*
 * Loads shipped levels, or small maps given as text rows after a JSON string of extra objects, and
 * checks how WorldModel builds and changes them. The checks cover the tile map layout and the
 * bodies linked to tiles, which tiles and collectors painting reaches, what reset clears, textures
 * after repaints and plate steps, and the collision masks set by updateWorld for the world colour
 * and opened gates.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Body;
import com.fenlelor.game.Model.Door;
import com.fenlelor.game.Model.GameObject;
import com.fenlelor.game.Model.GameObject.ColorMode;
import com.fenlelor.game.Model.GameObject.ObjectType;
import com.fenlelor.game.Model.GarbageCollector;
import com.fenlelor.game.Model.PressurePlate;
import com.fenlelor.game.Model.TileObject;
import com.fenlelor.game.Model.WorldModel;
import com.fenlelor.game.util.FilmStrip;
import com.fenlelor.game.util.JsonAssetManager;

import org.junit.jupiter.api.Test;

class WorldModelTest {

	/**
	 * Reads the mask bits of a body's first fixture: 0 means it collides with nothing, and -1, all
	 * bits set, means it collides with everything.
	 */
	private static int mask(GameObject o) {
		return o.getBody().getFixtureList().first().getFilterData().maskBits;
	}

	@Test
	void aLevelLoadsEveryCellTopFirstWithItsBodies() {
		WorldModel world = level(1);
		assertEquals(13, world.getWidth());
		assertEquals(8, world.getHeight());
		// The expected x is column 7 in tiles two physics units wide, placed at the tile centre: 2
		// * 7 + 1 = 15.
		assertEquals(2 * 7 + 1, world.getPlayer().getX(), 1e-4, "tile centre in physics units");
		assertEquals(1, world.getGarbageCollectors().size);
		for (int x = 0; x < world.getWidth(); x++) {
			for (int y = 0; y < world.getHeight(); y++) {
				WorldModel.TileList cell = world.getTileMap()[x][y];
				// The default floor is always the last entry in a cell. Every entry above it has a
				// body whose user data points back to it and whose x maps back to this column.
				assertEquals(ObjectType.DEFAULTFLOOR, cell.get(cell.getSize() - 1).getType());
				for (int i = 0; i < cell.getSize() - 1; i++) {
					Body body = cell.get(i).getBody();
					assertSame(cell.get(i), body.getUserData());
					assertEquals(x, world.screenToBoard(body.getPosition().x));
				}
			}
		}
		assertEquals(ColorMode.MAGENTA, world.getTileMap()[10][3].get(0).getColorMode());
	}

	@Test
	void paintingNeedsPaintAndReachesOnlyActiveTilesAndCollectorsAroundThePlayer() {
		// Rows are listed top first, so y counts up from the bottom row: "#cm..#" is y = 1. The
		// player sits at [1][2], next to the magenta wall at [2][1], while [3][2] is two columns
		// away.
		WorldModel world = level("{CLASS:GARBAGE_COLLECTOR,POSITION:[2,2],COLOR_MODE:MAGENTA,PATROL_PATH:\"\"}",
				"######", "######", "#P.m.#", "#cm..#", "######");
		TileObject near = world.getTileMap()[2][1].get(0);
		TileObject cyan = world.getTileMap()[1][1].get(0);
		GarbageCollector gc = world.getGarbageCollectors().first();
		new GameplayController(world).update(DELTA);
		// The player has no paint yet, so this call changes nothing and isPainting stays false.
		world.paintTiles(ColorMode.YELLOW);
		assertFalse(world.isPainting);
		assertEquals(ColorMode.MAGENTA, near.getColorMode());
		world.getPlayer().setPaint(1);
		// With the world in cyan, the cyan tile counts as inactive and keeps its colour even
		// though it is in reach.
		world.setWorldColor(ColorMode.CYAN);
		world.paintTiles(ColorMode.YELLOW);
		assertEquals(0, world.getPlayer().getPaint());
		assertEquals(ColorMode.YELLOW, near.getColorMode());
		assertEquals(ColorMode.CYAN, cyan.getColorMode(), "inactive in the world's colour");
		assertEquals(ColorMode.MAGENTA, world.getTileMap()[3][2].get(0).getColorMode(), "out of reach");
		assertEquals(ColorMode.YELLOW, gc.getColorMode());
		// Painting the collector also swaps its idle animation for the yellow strip.
		assertEquals("gc_yellow", ((FilmStrip) field(gc, "idle")).getName());
	}

	@Test
	void paintingNextToTheTopOfTheMapStopsAtItsEdge() {
		// The player is one row below the top edge. Painting must stop at the map edge and still
		// recolour the cyan tile next to the player.
		WorldModel world = level("", "#####", "#Pc.#", "#####");
		world.getPlayer().setPaint(1);
		world.paintTiles(ColorMode.YELLOW);
		assertEquals(ColorMode.YELLOW, world.getTileMap()[2][1].get(0).getColorMode());
	}

	@Test
	void resetEmptiesTheModelAndItsPhysicsWorld() {
		WorldModel world = level(1);
		// After reset, the cells, the top walls, the collectors and every Box2D body are all gone.
		world.reset();
		assertEquals(0, world.getTileMap()[0][0].getSize());
		assertEquals(0, world.topWalls.getSize());
		assertEquals(0, world.getGarbageCollectors().size);
		assertEquals(0, world.getWorld().getBodyCount());
	}

	@Test
	void aPaintedWallOrPlateShowsItsNewColourAfterRepaintsAndSteps() {
		// Two paints allow two repaints in a row, and the wall ends up with the texture of the
		// last colour. The plate's texture then follows its stepped state in that same colour.
		WorldModel world = level("", "#####", "#####", "#cPp#", "#####");
		TileObject wall = world.getTileMap()[1][1].get(0);
		PressurePlate plate = (PressurePlate) world.getTileMap()[3][1].get(0);
		world.getPlayer().setPaint(2);
		world.paintTiles(ColorMode.MAGENTA);
		world.paintTiles(ColorMode.YELLOW);
		assertSame(JsonAssetManager.getInstance().getEntry("yellow_wall", Texture.class), wall.getTexture());
		plate.setSteppedOn(true);
		assertSame(JsonAssetManager.getInstance().getEntry("yellow_plate_stepped", Texture.class), plate.getTexture());
		plate.setSteppedOn(false);
		assertSame(JsonAssetManager.getInstance().getEntry("yellow_plate", Texture.class), plate.getTexture());
	}

	@Test
	void updateWorldOpensWhatHasTheWorldsColourAndOpenedGates() {
		// In the row "#PcCpg#", the cyan wall is at x = 2, the hole at 3, the plate at 4 and the
		// gate at 5. With the world in NONE and the gate shut, all three of the wall, hole and
		// gate block.
		WorldModel world = level("", "#######", "#PcCpg#", "#######");
		GameObject wall = world.getTileMap()[2][1].get(0);
		GameObject hole = world.getTileMap()[3][1].get(0);
		Door gate = (Door) world.getTileMap()[5][1].get(0);
		world.updateWorld();
		assertEquals(-1, mask(wall));
		assertEquals(-1, mask(hole));
		assertEquals(-1, mask(gate));
		world.setWorldColor(ColorMode.CYAN);
		gate.setOpened(true);
		// In cyan, the cyan wall and hole stop colliding, and the opened gate stops colliding
		// whatever the colour is.
		world.updateWorld();
		assertEquals(0, mask(wall));
		assertEquals(0, mask(hole));
		assertEquals(0, mask(gate));
		world.setWorldColor(ColorMode.MAGENTA);
		// Changing to magenta makes the cyan wall block again.
		world.updateWorld();
		assertEquals(-1, mask(wall));
	}
}
