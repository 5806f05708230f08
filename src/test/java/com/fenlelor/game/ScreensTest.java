/*
 * Builds the level select and settings screens on the harness game and works them through their
 * stage buttons. Level select shows fifteen levels per page and uses Prev and Next buttons that
 * are disabled at the ends. In settings, key layouts that share keys cannot both be checked, and
 * Back applies the chosen layouts to InputController.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

/** The rules of the level select and settings screens. */
class ScreensTest {

	/**
	 * Adds copies of the first level to the parser's own level list until it holds the requested
	 * count. The list is changed in place, so callers run inside keepingSaveFile. The listener is
	 * set before init is called.
	 */
	private static LevelScreen levelScreenWith(int levels) {
		JSONArray all = SavedGameParser.getLevels();
		while (all.size() < levels) {
			all.add(new JSONObject((JSONObject) all.get(0)));
		}
		LevelScreen screen = new LevelScreen();
		screen.setScreenListener(game());
		screen.init();
		return screen;
	}

	@Test
	void levelsComeInPagesOfFifteenWithPrevAndNext() throws Exception {
		game();
		keepingSaveFile(() -> {
			LevelScreen fifteen = levelScreenWith(15);
			// Fifteen levels fill exactly one page, so there is no Next button.
			assertEquals(1, ((HorizontalGroup) field(fifteen, "scrollTable")).getChildren().size);
			assertNull(find(fifteen.stage.getRoot(), TextButton.class, "Next"));
			LevelScreen seventeen = levelScreenWith(17);
			HorizontalGroup pages = field(seventeen, "scrollTable");
			assertEquals(2, pages.getChildren().size);
			// Rendering once lays out the stage, so the widths compared below have real values.
			seventeen.render(DELTA);
			assertTrue(pages.getChildren().first().getWidth() >= pages.getParent().getWidth(), "one page fills the pane");
			TextButton prev = find(seventeen.stage.getRoot(), TextButton.class, "Prev");
			TextButton next = find(seventeen.stage.getRoot(), TextButton.class, "Next");
			assertNotNull(find(seventeen.stage.getRoot(), TextButton.class, "16"));
			// The first page shows at the start, so Prev begins disabled; after Next moves to the
			// last page, Next is the disabled one.
			assertTrue(prev.isDisabled());
			click(seventeen.stage, "Next");
			assertFalse(prev.isDisabled());
			assertTrue(next.isDisabled());
			click(seventeen.stage, "Prev");
			assertTrue(prev.isDisabled());
			assertFalse(next.isDisabled());
		});
	}

	@Test
	void wasdAndAsdExcludeEachOtherAndBackKeepsTheKeys() {
		game();
		SettingsScreen settings = new SettingsScreen();
		settings.setScreenListener(game());
		settings.init();
		// ASD colours and WASD movement share the A, S and D keys, so checking ASD switches
		// movement to arrow keys, and checking WASD switches colours back to JKL.
		find(settings.stage.getRoot(), TextButton.class, "ASD").toggle();
		assertTrue(find(settings.stage.getRoot(), TextButton.class, "Arrow Keys").isChecked());
		assertFalse(find(settings.stage.getRoot(), TextButton.class, "WASD").isChecked());
		find(settings.stage.getRoot(), TextButton.class, "WASD").toggle();
		assertTrue(find(settings.stage.getRoot(), TextButton.class, "JKL").isChecked());
		assertFalse(find(settings.stage.getRoot(), TextButton.class, "ASD").isChecked());
		find(settings.stage.getRoot(), TextButton.class, "ASD").toggle();
		// Even after a further ASD toggle, Back leaves JKL and WASD in effect.
		click(settings.stage, "Back");
		assertTrue(InputController.isUsingJKL());
		assertTrue(InputController.isUsingWASD());
	}
}
