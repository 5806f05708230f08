/*
 * Checks how a collector parses its patrol string, which is made of "(x,y)" cells separated by
 * ';'.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.fenlelor.game.Model.GameObject.ColorMode;
import com.fenlelor.game.Model.GarbageCollector;

import org.junit.jupiter.api.Test;

class GarbageCollectorTest {

	private static GarbageCollector patrolling(String path) {
		// Starts the shared game first, so assets are loaded before the collector is made.
		game();
		return new GarbageCollector(new Vector2(3, 3), 0.7f, ColorMode.CYAN, path);
	}

	@Test
	void patrolPathsLoopWhenTheyCloseAndFlipRows() {
		// The path ends where it started, so it loops. Offsets are measured from the first point
		// in 64-pixel cells: (3,1) gives (128,0) and (3,3) gives y -128. positions[2] is
		// (224,224), which is 3 × 64 + 32.
		GarbageCollector loop = patrolling("(1,1);(3,1);(3,3);(1,1)");
		assertTrue(loop.loop);
		assertEquals(1, loop.vertexIndex);
		assertTrue(loop.roamPathParsed[0].isZero());
		assertTrue(new Vector2(128, 0).epsilonEquals(loop.roamPathParsed[1]));
		assertTrue(new Vector2(0, -128).epsilonEquals(loop.roamPathParsed[2]), "rows count from the top");
		assertTrue(new Vector2(224, 224).epsilonEquals(loop.positions[2]));
		assertFalse(patrolling("(1,1);(3,1)").loop, "back and forth");
		GarbageCollector still = patrolling("");
		assertEquals(0, still.roamPathParsed.length);
		assertNull(still.positions);
		assertNull(patrolling("(1,1)").positions, "a single point is no path");
	}
}
