/*
 * Tests that a garbage collector chases a player it can see, stays put when a wall blocks the
 * view, routes round walls, and walks a non-looping patrol out and back. Each test builds a small
 * level with Harness.level, runs frames through play, and then checks the collector's x or y. A
 * cell is 64 pixels, or two physics units at gameScale 32, so a move of 4 units is two cells.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fenlelor.game.Model.GarbageCollector;
import com.fenlelor.game.Model.WorldModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AIControllerTest {

	/**
	 * Starts at cell (1,1), the left end of the middle corridor row. The patrol path is empty, so
	 * the collector only reacts to the player.
	 */
	private static final String COLLECTOR = "{CLASS:GARBAGE_COLLECTOR,POSITION:[1,1],COLOR_MODE:YELLOW,PATROL_PATH:\"\"}";

	@BeforeEach
	void setUp() {
		freshInput();
	}

	@Test
	void aCollectorChasesOnlyAPlayerItCanSee() {
		WorldModel open = level(COLLECTOR, "#######", "#....P#", "#######");
		float x = open.getGarbageCollectors().first().getX();
		play(open, new GameplayController(open), 10);
		assertTrue(open.getGarbageCollectors().first().getX() > x + 0.1f);
		// The collector starts at the same point as in the open level, so x from the first world
		// still applies. The wall at column 3 hides the player, and the collector must not move at
		// all.
		WorldModel walled = level(COLLECTOR, "#######", "#..#.P#", "#######");
		play(walled, new GameplayController(walled), 10);
		assertEquals(x, walled.getGarbageCollectors().first().getX(), 1e-4);
	}

	@Test
	void theChaseCrossesACellWithNoTiles() {
		WorldModel world = level(COLLECTOR, "#######", "#....P#", "#######");
		// Cell (3,1) lies between the collector and the player. After clearing, it holds no tiles
		// at all, and the chase still has to pass through it.
		world.getTileMap()[3][1].getTiles().clear();
		float x = world.getGarbageCollectors().first().getX();
		play(world, new GameplayController(world), 10);
		assertTrue(world.getGarbageCollectors().first().getX() > x + 0.1f);
	}

	@Test
	void theChaseGoesRoundWalls() {
		WorldModel world = level(COLLECTOR, "#####", "#..P#", "#.#.#", "#####");
		GameplayController game = new GameplayController(world);
		GarbageCollector gc = world.getGarbageCollectors().first();
		// Puts the player one cell above the collector, in plain sight, for a single frame. The
		// player is then moved two cells right, behind the wall at (2,1), so the collector has to
		// go up and across rather than straight.
		world.getPlayer().getBody().setTransform(gc.getX(), gc.getY() + 2, 0);
		play(world, game, 1);
		world.getPlayer().getBody().setTransform(gc.getX() + 4, gc.getY(), 0);
		float x = gc.getX();
		float y = gc.getY();
		play(world, game, 10);
		assertTrue(gc.getY() > y + 0.1f, "up and over the wall");
		// An x within 0.05 means the collector climbs rather than pushing sideways into the wall.
		assertEquals(x, gc.getX(), 0.05f);
	}

	@Test
	void aPatrolThatDoesNotLoopWalksBackToItsFirstPoint() {
		// The path runs from (5,2) to (7,2) and does not return to its first point. The player at
		// (1,3) is walled into column 1, so the patrol is never interrupted by a chase.
		WorldModel world = level("{CLASS:GARBAGE_COLLECTOR,POSITION:[5,2],COLOR_MODE:YELLOW,PATROL_PATH:\"(5,2);(6,2);(7,2)\"}",
				"###########", "#P#.......#", "#.#.......#", "#.#.......#", "###########");
		GameplayController game = new GameplayController(world);
		GarbageCollector gc = world.getGarbageCollectors().first();
		float start = gc.getX();
		float far = start;
		// Plays up to 12 seconds, one 60-frame second at a time. It stops early once the collector
		// has been at least 3.5 units right and has come back within 0.5 of the start. Cell 7 is
		// two cells, or 4 units, past cell 5.
		for (int second = 0; second < 12 && (far < start + 3.5f || gc.getX() > start + 0.5f); second++) {
			play(world, game, 60);
			far = Math.max(far, gc.getX());
		}
		assertEquals(start + 4, far, 0.5f, "reaches the last point");
		assertEquals(start, gc.getX(), 0.5f, "and walks back to the first");
	}
}
