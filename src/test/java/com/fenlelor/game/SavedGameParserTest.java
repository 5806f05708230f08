/*
 * Checks the save data the parser reads: the shipped save has only level 0 unlocked, nothing
 * completed, level paths and tutorial entries. It also checks that completeLevel marks a level
 * completed and unlocks the next one. The test that changes the save runs inside keepingSaveFile.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SavedGameParserTest {

	@Test
	void theShippedSaveStartsWithLevelZeroOpenAndItsTutorial() throws Exception {
		game();
		SavedGameParser.parse();
		assertArrayEquals(new boolean[] {true, false, false}, SavedGameParser.getLevelsUnlocked());
		assertArrayEquals(new boolean[] {false, false, false}, SavedGameParser.getLevelsCompleted());
		assertEquals("jsons/levels/level1.json", SavedGameParser.getPathToLevel(1));
		assertEquals("tutorial_colors", SavedGameParser.getTutorialImage(0));
		assertNotNull(SavedGameParser.getTutorialText(1));
		// Level 1 has tutorial text but no image, so getTutorialImage returns null for it.
		assertNull(SavedGameParser.getTutorialImage(1));
	}

	@Test
	void completingALevelUnlocksTheNextAndTheLastUnlocksNothing() throws Exception {
		keepingSaveFile(() -> {
			SavedGameParser.completeLevel(0);
			assertArrayEquals(new boolean[] {true, true, false}, SavedGameParser.getLevelsUnlocked());
			// Level 2 is the last of three, so completing it marks it completed and unlocks
			// nothing past the end.
			SavedGameParser.completeLevel(2);
			assertArrayEquals(new boolean[] {true, false, true}, SavedGameParser.getLevelsCompleted());
			assertEquals(3, SavedGameParser.getLevels().size());
		});
	}
}
