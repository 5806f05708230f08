package com.fenlelor.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.fenlelor.game.util.ScreenListener;

/**
 * Top-level game that owns every screen and switches between them when a screen asks through
 * ScreenListener.
 */
public class GDXRoot extends Game implements ScreenListener {

	/** Options for which type of screen can be loading*/
	public static enum ScreenType {
		LOAD,
		MENU,
		LEVELS,
		SETTINGS,
		GAME,
		WIN,
		LOSE,
	}

	/** The loading screen */
	private LoadingScreen loadScreen;
	/** The main menu screen */
	private MenuScreen menuScreen;
	/** The game screen */
	private GameEngine gameScreen;
	/** The level select screen */
	private LevelScreen levelScreen;
	/** The settings screen */
	private SettingsScreen settingsScreen;
	/**The Win screen */
	private WinScreen winScreen;
	/**The Lose screen */
	private LoseScreen loseScreen;

	/**
	 * Called when the Application is first created.
	 * 
	 */
	@Override
	public void create() {
		loadScreen = new LoadingScreen();
		
		gameScreen = new GameEngine();
		menuScreen = new MenuScreen();
		levelScreen = new LevelScreen();
		settingsScreen = new SettingsScreen();
		winScreen = new WinScreen();
		loseScreen = new LoseScreen();
		
		try {
			// All screens exist before the save file is parsed. On failure the app is asked to
			// exit, but create still runs to the end.
			SavedGameParser.parse();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Could not load save file");
			Gdx.app.exit();
		}
		
		gameScreen.preLoadContent();
		
		// Listeners must be set before the first switchToScreen, since screens call back through
		// them.
		loadScreen.setScreenListener(this);
		menuScreen.setScreenListener(this);
		gameScreen.setScreenListener(this);
		levelScreen.setScreenListener(this);
		settingsScreen.setScreenListener(this);
		winScreen.setScreenListener(this);
		loseScreen.setScreenListener(this);
		
		SoundController.getInstance();
		// getInstance is called before init, so the sound controller exists before it is
		// initialised.
		SoundController.init();
		switchToScreen(ScreenType.LOAD, ScreenType.LOAD, 0);
	}

	/**
	 * Called when the Application is destroyed.
	 */
	@Override
	public void dispose() {
		// loadScreen becomes null once the menu replaces it, hence the check. The other screens
		// are never null here.
		if(loadScreen != null)loadScreen.dispose();
		menuScreen.dispose();
		gameScreen.dispose();
		winScreen.dispose();
		levelScreen.dispose();
		settingsScreen.dispose();
		loseScreen.dispose();
		
		menuScreen = null;
		gameScreen = null;
		winScreen = null;
		levelScreen = null;
		settingsScreen = null;
		loseScreen = null;
	}
	
	@Override
	public void render() {
		// Forwards to the current screen's render with the frame delta.
		super.render();
	}

	/**
	 * Dynamically set the screen of <code>this</code> game based on an input
	 * from one of the screens.<br>
	 * <br>
	 * Current this method just checks if a level needs to be loaded before
	 * going to the playing screen. Otherwise it changes the screen directly.
	 * 
	 * @param from
	 *            - Which screen requests a screen switch
	 * @param to
	 *            - Which screen will be displayed afterwards
	 * @param level
	 *            - The level passed to the game, win or lose screen
	 */
	@Override
	public void switchToScreen(final ScreenType from, final ScreenType to, int level) {
		
		switch (to) {
		case LOAD:
			setScreen(loadScreen);
			break;
		case MENU:
			// Content is loaded on every switch to the menu, but screens are initialised only on
			// the first arrival from LOAD.
			gameScreen.loadContent();
			if (from.equals(ScreenType.LOAD)) {
				AbstractScreen.initSkin();
				menuScreen.init();
				gameScreen.init();
				winScreen.init();
				levelScreen.init();
				settingsScreen.init();
				loseScreen.init();
			}
				SoundController.getInstance();
				SoundController.playMenu();
				setScreen(menuScreen);
			if (from == ScreenType.LOAD) {
				// The load screen is disposed only after setScreen has hidden it, so hide never
				// runs on a disposed screen.
				loadScreen.dispose();
				loadScreen = null;
			}
			break;

		case GAME:
		
			// The world is initialised before the level is set, so the level is applied to the new
			// world.
			gameScreen.initWorld();
			gameScreen.setLevel(level);
			
			SoundController.getInstance().disposeMenu();
			SoundController.getInstance().playBackground();
			setScreen(gameScreen);
			break;
		case LEVELS:
			setScreen(levelScreen);
			break;
		case SETTINGS:
			setScreen(settingsScreen);
			break;
		case WIN:
			winScreen.setLevel(level);
			setScreen(winScreen);
			break;
		case LOSE:
			loseScreen.setLevel(level);
			setScreen(loseScreen);
			break;
		default:
			break;
		}
	}
}
