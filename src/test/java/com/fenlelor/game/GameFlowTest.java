/*
 * Drives the shared GDXRoot from Harness through its screens, as a user would: switching screens,
 * firing buttons, sending key events to the current input processor, and rendering frames. Each
 * test starts at the menu. Afterwards, the default JKL and WASD keys are restored and held keys
 * cleared, so a settings change cannot leak into later tests. Tests that win a level or write
 * progress run inside keepingSaveFile, which puts jsons/saveFile.json and the parsed progress
 * back.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.fenlelor.game.Model.GameObject.ColorMode;
import com.fenlelor.game.Model.Player;
import com.fenlelor.game.Model.WorldModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.FileReader;

/** The jobs a user reaches through the screens, driven through GDXRoot frame by frame. */
class GameFlowTest {

	@BeforeEach
	void toMenu() {
		held.clear();
		// The switch starts from GAME, so the menu is reached whatever screen the previous test
		// left open.
		game().switchToScreen(GDXRoot.ScreenType.GAME, GDXRoot.ScreenType.MENU, 0);
	}

	@AfterEach
	void defaultKeys() {
		InputController.setColorKeys(true);
		InputController.setMovementKeys(true);
		held.clear();
	}

	private GameEngine playLevel(int level) {
		game().switchToScreen(GDXRoot.ScreenType.LEVELS, GDXRoot.ScreenType.GAME, level);
		// One frame after the switch lets the new screen render once before it is inspected.
		frame();
		return (GameEngine) game().getScreen();
	}

	private Player player(GameEngine engine) {
		return ((WorldModel) field(engine, "world")).getPlayer();
	}

	private void closeTutorial() {
		// ENTER is sent as a key-up to whatever processor the current screen took, which closes
		// the tutorial dialog.
		processor.keyUp(Keys.ENTER);
		frame();
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	@Test
	void startLoadsAssetsThenShowsTheMenu() {
		// Uses a new GDXRoot rather than the shared one, so the loading screen is seen.
		// renderUntilMenu renders up to 2000 frames with a 5 ms pause between them while the
		// assets load.
		GDXRoot root = new GDXRoot();
		root.create();
		assertInstanceOf(LoadingScreen.class, root.getScreen());
		renderUntilMenu(root);
		assertInstanceOf(MenuScreen.class, root.getScreen());
		Stage menu = ((AbstractScreen) root.getScreen()).stage;
		for (String button : new String[] {"Start", "Level Select", "Settings", "Exit"}) {
			assertNotNull(find(menu.getRoot(), TextButton.class, button), button);
		}
		// The first child of the menu table must be the title image.
		assertTrue(((AbstractScreen) root.getScreen()).table.getChildren().first() instanceof Image, "title");
	}

	@Test
	void startPlaysLevelZeroWithTheColourBar() {
		click("Start");
		assertInstanceOf(GameEngine.class, game().getScreen());
		GameEngine engine = (GameEngine) game().getScreen();
		assertEquals(0, (int) field(engine, "currentLevel"));
		// Level 0's world is 9 cells wide.
		assertEquals(9, ((WorldModel) field(engine, "world")).getWidth());
		frame();
		Stage bar = field(engine, "UI");
		// The colour bar appears only after a frame and shows labels J, K, L and 0.
		for (String key : new String[] {"J", "K", "L", "0"}) {
			assertNotNull(find(bar.getRoot(), Label.class, key), key);
		}
	}

	@Test
	void tutorialHoldsTheLevelUntilEnter() {
		GameEngine engine = playLevel(0);
		float x = player(engine).getX();
		held.add(Keys.D);
		// D is held for 30 frames, yet the player must not move while the tutorial dialog is open.
		frames(30);
		assertEquals(x, player(engine).getX(), 1e-4, "the level waits under the dialog");
		Dialog dialog = field(engine, "tutorialDialog");
		Actor image = dialog.getContentTable().getChildren().peek();
		// The content table's y plus the image's y is the image's bottom edge in dialog
		// coordinates. The Done button's top must lie below it.
		assertTrue(find(dialog, TextButton.class, "Done").getTop() < dialog.getContentTable().getY() + image.getY(), "Done below the image");
		closeTutorial();
		frames(30);
		assertTrue(player(engine).getX() > x + 1);
	}

	@Test
	void winningSavesProgressAndOffersTheNextLevel() throws Exception {
		keepingSaveFile(() -> {
			GameEngine engine = playLevel(0);
			closeTutorial();
			tapped.add(Keys.J);
			held.add(Keys.D);
			// J is tapped once and D held until the WinScreen appears, giving up after 400 frames.
			assertTrue(framesUntil(WinScreen.class, 400));
			assertEquals("Level 0 cleared", ((WinScreen) game().getScreen()).winText.getText().toString());
			assertTrue(SavedGameParser.getLevelsCompleted()[0]);
			assertTrue(SavedGameParser.getLevelsUnlocked()[1]);
			// Progress is checked both in memory and in the file on disk.
			JSONObject saved = (JSONObject) new JSONParser().parse(new FileReader("jsons/saveFile.json"));
			assertTrue(saved.toString().contains("\"COMPLETED\":true"));
			held.clear();
			// ENTER on the win screen must go to level 1. It uses the same engine object that
			// played level 0.
			processor.keyUp(Keys.ENTER);
			assertInstanceOf(GameEngine.class, game().getScreen());
			assertEquals(1, (int) field(engine, "currentLevel"));
		});
	}

	@Test
	void aWallClosingOnThePlayerLosesTheLevel() {
		GameEngine engine = playLevel(0);
		closeTutorial();
		tapped.add(Keys.J);
		held.add(Keys.D);
		WorldModel world = field(engine, "world");
		// Walks right until the player's board column is 4, at most 200 frames. Tapping K there
		// turns the world magenta, which must kill the player.
		for (int i = 0; i < 200 && world.screenToBoard(player(engine).getX()) != 4; i++) frame();
		held.clear();
		tapped.add(Keys.K);
		frame();
		assertEquals(ColorMode.MAGENTA, world.getColorMode());
		assertTrue(player(engine).getHealth() < 1);
		assertTrue(framesUntil(LoseScreen.class, 300));
		assertNotNull(find(((LoseScreen) game().getScreen()).stage.getRoot(), Label.class, "Level 0 failed"));
		processor.keyUp(Keys.ENTER);
		assertInstanceOf(GameEngine.class, game().getScreen());
		// ENTER on the lose screen replays the level in the same engine, so health is back to 100.
		assertEquals(100, player(engine).getHealth());
	}

	@Test
	void levelSelectOpensUnlockedLevelsOnly() {
		click("Level Select");
		assertInstanceOf(LevelScreen.class, game().getScreen());
		Stage levels = ((LevelScreen) game().getScreen()).stage;
		// Level 0 must be open and level 2 locked. Level 1 is not checked, since it depends on the
		// progress saved so far.
		assertFalse(find(levels.getRoot(), TextButton.class, "0").isDisabled());
		assertTrue(find(levels.getRoot(), TextButton.class, "2").isDisabled());
		click("0");
		assertInstanceOf(GameEngine.class, game().getScreen());
	}

	@Test
	void settingsSaveSwitchesToArrowsAndAsd() {
		click("Settings");
		Stage settings = ((SettingsScreen) game().getScreen()).stage;
		// Turning on ASD must also check Arrow Keys, so the two key options switch together.
		find(settings.getRoot(), TextButton.class, "ASD").toggle();
		assertTrue(find(settings.getRoot(), TextButton.class, "Arrow Keys").isChecked());
		click("Save");
		assertInstanceOf(MenuScreen.class, game().getScreen());
		assertFalse(InputController.isUsingJKL());
		assertFalse(InputController.isUsingWASD());
		GameEngine engine = playLevel(0);
		// With ASD chosen, the colour bar labels the first colour key A instead of J.
		assertEquals("A", ((Label) field(engine, "labelJ")).getText().toString());
		closeTutorial();
		float x = player(engine).getX();
		held.add(Keys.RIGHT);
		frames(20);
		assertTrue(player(engine).getX() > x);
		// The settings stage is kept from before, so it can be clicked after leaving that screen.
		// JKL and WASD are turned back on and saved for the tests that follow.
		find(settings.getRoot(), TextButton.class, "JKL").toggle();
		find(settings.getRoot(), TextButton.class, "WASD").toggle();
		click(settings, "Save");
	}

	@Test
	void escapePausesAndRRestarts() {
		GameEngine engine = playLevel(2);
		closeTutorial();
		float x = player(engine).getX();
		held.add(Keys.D);
		frames(20);
		float moved = player(engine).getX();
		assertTrue(moved > x);
		// The first ESCAPE pauses, and the player must stay frozen under the pause menu. The
		// second ESCAPE resumes. R then restarts the level, putting the player back at the
		// starting x.
		processor.keyDown(Keys.ESCAPE);
		frames(20);
		assertEquals(moved, player(engine).getX(), 1e-4, "frozen while paused");
		assertNotNull(find(engine.stage.getRoot(), TextButton.class, "Resume"));
		processor.keyDown(Keys.ESCAPE);
		held.clear();
		tapped.add(Keys.R);
		frame();
		assertEquals(x, player(engine).getX(), 1e-4);
	}

	@Test
	void tabShowsTheMinimap() {
		GameEngine engine = playLevel(1);
		closeTutorial();
		// The canvas creates minimapBackground only after TAB has been held for a frame.
		assertNull(field(field(engine, "canvas"), "minimapBackground"));
		held.add(Keys.TAB);
		frame();
		assertTrue(InputController.isMinimapShown());
		assertNotNull(field(field(engine, "canvas"), "minimapBackground"));
	}

	@Test
	void progressIsReadBackAtTheNextStart() throws Exception {
		keepingSaveFile(() -> {
			// Level 0's completion is written to the file, but level 1's stays only in memory.
			// parse() reloads from the file and drops it, so level 1 is unlocked but level 2 is
			// not.
			SavedGameParser.completeLevel(0);
			SavedGameParser.writeToFile();
			SavedGameParser.completeLevel(1);
			SavedGameParser.parse();
			assertTrue(SavedGameParser.getLevelsCompleted()[0]);
			assertTrue(SavedGameParser.getLevelsUnlocked()[1]);
			assertFalse(SavedGameParser.getLevelsUnlocked()[2]);
		});
	}

	@Test
	void exitEndsTheApplication() {
		exitCalled = false;
		click("Exit");
		assertTrue(exitCalled);
	}
}
