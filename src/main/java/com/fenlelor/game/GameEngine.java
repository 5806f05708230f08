/*
 * Runs one level of the game as a screen, loading assets through JsonAssetManager in two phases
 * (preLoadContent, then loadContent) before any level is built. setLevel parses the level JSON and
 * calls reset, which replaces the WorldModel and GameplayController together. Each frame render
 * calls update, which reads input and calls play; play checks for a win or a death, steps the
 * world and controller, and then draw paints the world, death backdrop, bottom UI bar and minimap.
 * The paused, tutorialMode and firstTime flags decide whether gameplay advances. init must run
 * before show and draw, because it creates the labels they write to.
 */
package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelor.game.Model.WorldModel;
import com.fenlelor.game.util.JsonAssetManager;

public class GameEngine extends AbstractScreen {

	/** Stage that contains the dialogue for tutorial levels */
	private final Stage tutorial;

	/**
	 * Bottom bar with the paint count and the three color key labels, drawn over the world in
	 * draw.
	 */
	private final Stage UI;

	private CollisionListener collider;

	private GameCanvas canvas;

	private GameplayController game;

	private WorldModel world;

	/**
	 * Counts calls to reset; GameplayController.reset reads it to call System.gc on every fourth
	 * reset.
	 */
	public static int resetCounter;

	private CameraShake shaker;

	/**
	 * Pixels per world unit for the camera, so a player at x = 3 puts the camera at x = 96.
	 */
	private final int gameScale = 32;

	private boolean active;

	/**
	 * Parsed level kept so reset can rebuild the same level any number of times.
	 */
	private JsonValue levelData;

	Label.LabelStyle label1Style = new Label.LabelStyle();
	BitmapFont labelFont = new BitmapFont();

	/** Dialog for tutorial */
	private Dialog tutorialDialog;

	/** Whether in tutorial mode */
	private boolean tutorialMode;

	/** First time in game */
	private boolean firstTime = true;

	/** Stage for death screen */
	private final Stage death;

	private Label labelJ, labelK, labelL;

	private Label paintCount;

	/** Pause backdrop and bottom bar background, made in init and disposed with the screen */
	private Texture textureSolid, uiBackgroundTexture;

	/** Simple JSON parser for asset manager */
	private JsonReader jsonReader;

	/** The directory containing assets for this game */
	private JsonValue assetDirectory;

	protected BitmapFont displayFont;

	protected enum AssetState {
		EMPTY,
		LOADING,
		COMPLETE
	}

	/**
	 * Starts EMPTY so preLoadContent runs once, and loadContent only after it.
	 */
	private AssetState assetState = AssetState.EMPTY;

	/** Current level the player is on */
	private int currentLevel;

	/**
	 * Toggled by Escape in the stage listener, and cleared by the Resume button and by reset.
	 */
	private boolean paused;

	public static int getResetCounter() {
		return resetCounter;
	}

	/**
	 * Queues loading of every asset listed in the directory; the jsonReader made here is also used
	 * by setLevel, so this must run before any level is set.
	 */
	public void preLoadContent() {
		if (assetState != AssetState.EMPTY)
			return;

		assetState = AssetState.LOADING;

		jsonReader = new JsonReader();
		assetDirectory = jsonReader.parse(Gdx.files.internal("jsons/assets.json"));
		JsonAssetManager.getInstance().loadDirectory(assetDirectory);
	}

	/** This method is for loading other assets now that the libgdx assets have been loaded*/
	public void loadContent() {
		if (assetState != AssetState.LOADING)
			return;

		JsonAssetManager.getInstance().allocateDirectory();
		displayFont = JsonAssetManager.getInstance().getEntry("display", BitmapFont.class);
		assetState = AssetState.COMPLETE;
	}
	/**
	 * Unloads all assets and drops the manager singleton; dispose calls this.
	 */
	public void unloadContent() {
		JsonAssetManager.getInstance().unloadDirectory();
		JsonAssetManager.clearInstance();
	}

	/** This method is for giving the world the asset directory after the libgdx assets have been loaded*/
	public void initWorld(){
		world.setAssetDirectory(assetDirectory);
	}

	/**
	 * Creates a new game with default values.
	 */
	public GameEngine() {
		// jsonReader is not created here, so setLevel needs preLoadContent to have run first.
		canvas  = new GameCanvas();
		world = new WorldModel();
		game = new GameplayController(world);
		active = false;
		shaker = new CameraShake();
		tutorial = new Stage(new ScreenViewport());
		death = new Stage(new ScreenViewport());
		UI = new Stage(new ScreenViewport());
		paused = false;
	}

	/**
	 * Parses the level file for index i and rebuilds the world from it through reset.
	 */
	public void setLevel(int i) {
		currentLevel = i;
		levelData = jsonReader.parse(Gdx.files.internal(SavedGameParser.getPathToLevel(i)));
		reset();
		canvas.lookAt(gameScale * world.getPlayer().getX(), gameScale * world.getPlayer().getY());
	}

	@Override
	public void show() {
		takeControl();
		// Key labels follow the active control scheme, either A/S/D or J/K/L.
		if (!InputController.isUsingJKL()) {
			labelJ.setText("A");
			labelK.setText("S");
			labelL.setText("D");
		} else {
			labelJ.setText("J");
			labelK.setText("K");
			labelL.setText("L");
		}
		label1Style.font = labelFont;
		// A tutorial dialog is built only when this level has non-empty tutorial text.
		if(SavedGameParser.getTutorialText(currentLevel) != null && !"".equals(SavedGameParser.getTutorialText(currentLevel))) {
			// Clearing first stops dialogs from earlier visits stacking in the tutorial stage.
			tutorial.clear();
			tutorialDialog = new Dialog("", skin) {
				protected void result(Object object) {
					// The dialog closes in three ways: a true result, the Done button, or Enter.
					// Each one hides it, ends tutorialMode and gives input back to the main stage
					// alone.
					if ((Boolean) object) {
						setVisible(false);
						tutorialMode = false;
						Gdx.input.setInputProcessor(stage);
					}
				}
			};

			TextButton doneButton = new TextButton("Done", skin, "cyan");
			doneButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					tutorialDialog.setVisible(false);
					tutorialMode = false;
					Gdx.input.setInputProcessor(stage);
				}
			});
			tutorialDialog.addListener(new InputListener() {
				@Override
				public boolean keyUp(InputEvent event, int keycode) {
					if (keycode == Input.Keys.ENTER) {
						tutorialDialog.setVisible(false);
						tutorialMode = false;
						Gdx.input.setInputProcessor(stage);
						return true;
					}
					return false;
				}
			});
			tutorialDialog.setMovable(false);
			Label tutorialLabel = new Label(SavedGameParser.getTutorialText(currentLevel), skin, "black");
			tutorialLabel.setWrap(true);
			tutorialLabel.setHeight(20);
			tutorialLabel.setAlignment(Align.center);
			tutorialDialog.getContentTable().add(tutorialLabel).width(700);
			if (SavedGameParser.getTutorialImage(currentLevel) != null && !"".equals(SavedGameParser.getTutorialImage(currentLevel))) {
				tutorialDialog.getContentTable().row();
				Image tutorialImage = new Image(JsonAssetManager.getInstance().getEntry(SavedGameParser.getTutorialImage(currentLevel), Texture.class));
				tutorialDialog.getContentTable().add(tutorialImage).pad(20);
			}
			tutorialDialog.addActor(doneButton);
			doneButton.setY(50);
			// Centers the button, e.g. a dialog 800 wide and a button 100 wide give x = 350.
			doneButton.setX(tutorialDialog.getPrefWidth() / 2 - doneButton.getPrefWidth() / 2);
			tutorialDialog.setModal(true);
			tutorialDialog.show(tutorial);
			// Centered horizontally; vertically three quarters of the dialog height is used, so a
			// 720 high screen and a 400 high dialog give y = (720 - 300) / 2 = 210.
			tutorialDialog.setPosition((Gdx.graphics.getWidth() - tutorialDialog.getPrefWidth()) / 2, ((Gdx.graphics.getHeight() - (tutorialDialog.getPrefHeight() * 3 / 4.0f)) / 2));
			// The tutorial stage sees input first, so its Enter listener runs before the main
			// stage.
			Gdx.input.setInputProcessor(new InputMultiplexer(tutorial, stage));
		}
		// Rebuilt so the controller tracks the current world and its garbage collectors.
		game = new GameplayController(world);
		InputController.enable();
	}

	/**
	 * Advances the level, switching screens when it is won or lost
	 */
	private void play(float delta) {
		// A win is checked before health, so finishing takes priority over dying in the same
		// frame.
		if (world.finished) {
			InputController.clear();
			listener.switchToScreen(GDXRoot.ScreenType.GAME, GDXRoot.ScreenType.WIN, currentLevel);
			SoundController.playLevelComplete();
		} else if (world.getPlayer().getHealth() < 1) {
			InputController.clear();
			InputController.disable();
			if (world.getPlayer().finishedDying()) {
				listener.switchToScreen(GDXRoot.ScreenType.GAME, GDXRoot.ScreenType.LOSE, currentLevel);
			}
		} else {
			world.updateWorld();
		}
		// Runs in all three branches; with the player dead the controller skips physics but still
		// updates the player, which advances the dying animation.
		game.update(delta);
	}

	/**
	 * Updates and draws the game, or the pause menu when paused
	 */
	public void render(float delta) {
		if (!paused) {
			// Gameplay freezes while the tutorial dialog is up, and on the very first render of
			// this screen instance.
			if (!tutorialMode && !firstTime) {
				update(delta);
			}
			// A fresh shaker starts whenever the controller reports a color change in the last
			// update.
			if(game.toShake()) {
				shaker = new CameraShake();
				shaker.shake(0.5f);
			}
			canvas.lookAt(gameScale*world.getPlayer().getX(), gameScale*world.getPlayer().getY());
			shaker.update(delta, canvas.getCamera(), canvas.getCamera().position);
			draw();
			// Uses the same condition as show, so the dialog exists if show ran for this level;
			// while visible it sets tutorialMode, which stops updates from the next frame.
			if (SavedGameParser.getTutorialText(currentLevel) != null && !"".equals(SavedGameParser.getTutorialText(currentLevel))) {
				if (tutorialDialog.isVisible()) {
					tutorialMode = true;
					tutorial.act(delta);
					tutorial.draw();
				}
			}
			firstTime = false;
		} else {
			// Paused: the world is drawn frozen and the pause menu stage is drawn over it.
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			draw();

			stage.act(delta);
			stage.draw();
		}
	}

	private void draw() {

		// The death backdrop is drawn before the world, so the world draws over it.
		if (world.getPlayer().getHealth() < 1) {
			death.draw();
			canvas.begin(false);
		} else {
			canvas.begin(true);
		}
		world.draw(canvas);
		canvas.end();
		// Refreshed every frame so the count follows paint use.
		paintCount.setText(world.getPlayer().getPaint());
		UI.draw();

		if (InputController.isMinimapShown())
			canvas.drawMinimap(world);

	}

	/**
	 * Uses InputController to govern the game's logic
	 *
	 * @param delta Number of seconds since last animation frame
	 */
	private void update(float delta) {
		// Input is read first so didReset and the later checks reflect this frame.
		InputController.readKeyboard();

		if(!paused) {
			if (InputController.didReset())
				reset();
		}
		if (!paused) {
			play(delta);
		}
	}

	/**
	 * Resets the game
	 */
	private void reset() {
		// Order matters: the old controller frees the physics bodies and the old Box2D world
		// before the new WorldModel is built, and a new controller is needed because it caches the
		// world and its AI controllers.
		paused = false;
		game.reset();
		// Incremented after game.reset, so that method sees the old value and collects on resets
		// 1, 5, 9 and so on.
		resetCounter++;
		world = new WorldModel();
		world.setLevelFormat(levelData);
		world.init();
		game = null;
		game = new GameplayController(world);
		canvas.lookAt(gameScale*world.getPlayer().getX(), gameScale*world.getPlayer().getY());
		InputController.clear();
		InputController.enable();
	}

	/**
	 * Dispose all of the (min-initialized) state.
	 */
	public void dispose() {
		canvas.dispose();
		stage.dispose();
		tutorial.dispose();
		death.dispose();
		UI.dispose();
		// The textures exist only once init has run.
		if (textureSolid != null) {
			textureSolid.dispose();
			uiBackgroundTexture.dispose();
		}
		// The textures and stages are freed here, and unloadContent then drops the asset manager.
		labelFont.dispose();
		canvas  = null;
		stage = null;
		unloadContent();
	}

	@Override
	public void init() {
		// A single pixel, black at 0.8 alpha, stretched to full screen; the image alpha of 0.6
		// multiplies it to about 0.48 opacity.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(new Color(0, 0, 0, 0.8f));
		pixmap.fillRectangle(0, 0, 1, 1);
		textureSolid = new Texture(pixmap);
		pixmap.dispose();
		Image semiTL = new Image(textureSolid);
		semiTL.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		semiTL.getColor().a = 0.6f;
		table.addActor(semiTL);

		TextButton resume = new TextButton("Resume", skin, "cyan");
		TextButton restart = new TextButton("Restart", skin, "magenta");
		TextButton menu = new TextButton("Main Menu", skin, "yellow");

		resume.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				paused = false;
			}
		});
		restart.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				reset();
			}
		});
		menu.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				listener.switchToScreen(GDXRoot.ScreenType.GAME, GDXRoot.ScreenType.MENU, 0);
			}
		});
		// Escape toggles pause, but pausing is refused while the player's health is below 1.
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent e, int key) {
				if (key == Input.Keys.ESCAPE) {
					paused = !paused;
					if (world.getPlayer().getHealth() < 1)
						paused = false;
					return true;
				}
				return false;
			}
		});


		table.add(resume);
		table.row().pad(20, 0, 20, 0);
		table.add(restart);
		table.row();
		table.add(menu);

		// The death stage is one full-screen table with a static background.
		Table dTable = new Table();
		dTable.setFillParent(true);
		death.addActor(dTable);
		dTable.setBackground(DrawStatic.getInstance());

		// Each color key is a Stack that lays its label over a button image.
		Image colorCyan = new Image(skin, "cyan_button");
		labelJ = new Label("J", skin);
		labelJ.setAlignment(Align.center, Align.center);
		Stack cyanUI = new Stack(colorCyan, labelJ);

		Image colorMagenta = new Image(skin, "magenta_button");
		labelK = new Label("K", skin);
		labelK.setAlignment(Align.center, Align.center);
		Stack magentaUI =  new Stack(colorMagenta, labelK);

		Image colorYellow = new Image(skin, "yellow_button");
		labelL = new Label("L", skin);
		labelL.setAlignment(Align.center, Align.center);
		Stack yellowUI = new Stack(colorYellow, labelL);

		Image paintBack = new Image(skin, "paint_number_display");
		paintCount = new Label("0", skin);
		paintCount.setAlignment(Align.center, Align.center);
		Stack paintUI = new Stack(paintBack, paintCount);

		Image paintDrop = new Image(JsonAssetManager.getInstance().getEntry("paintdrop", Texture.class));

		// An 80 pixel high strip as wide as the screen at creation, sitting at the bottom of the
		// UI stage.
		Pixmap uibg = new Pixmap(Gdx.graphics.getWidth(), 80, Pixmap.Format.RGBA8888);
		uibg.setColor(GameCanvas.darkPurple);
		uibg.fill();
		uiBackgroundTexture = new Texture(uibg);
		uibg.dispose();
		Image uiBackground = new Image(uiBackgroundTexture);

		UI.addActor(uiBackground);
		UI.addActor(paintDrop);
		paintDrop.setPosition(20, 10);
		UI.addActor(paintUI);
		paintUI.setPosition(90, 10);
		paintUI.setSize(60, 60);
		UI.addActor(cyanUI);
		// The keys sit at 2/6, 3/6 and 4/6 of the width using integer math, e.g. 400, 600 and 800
		// on a 1200 wide screen.
		cyanUI.setPosition(Gdx.graphics.getWidth()*2/6, 10);
		cyanUI.setSize(60, 60);
		UI.addActor(magentaUI);
		magentaUI.setPosition(Gdx.graphics.getWidth()*3/6, 10);
		magentaUI.setSize(60, 60);
		UI.addActor(yellowUI);
		yellowUI.setPosition(Gdx.graphics.getWidth()*4/6, 10);
		yellowUI.setSize(60, 60);

	}
}
