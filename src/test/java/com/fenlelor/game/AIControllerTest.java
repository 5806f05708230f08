package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fenlelor.game.Model.GarbageCollector;
import com.fenlelor.game.Model.WorldModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AIControllerTest {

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
		WorldModel walled = level(COLLECTOR, "#######", "#..#.P#", "#######");
		play(walled, new GameplayController(walled), 10);
		assertEquals(x, walled.getGarbageCollectors().first().getX(), 1e-4);
	}

	@Test
	void theChaseGoesRoundWalls() {
		WorldModel world = level(COLLECTOR, "#####", "#..P#", "#.#.#", "#####");
		GameplayController game = new GameplayController(world);
		GarbageCollector gc = world.getGarbageCollectors().first();
		world.getPlayer().getBody().setTransform(gc.getX(), gc.getY() + 2, 0);
		play(world, game, 1);
		world.getPlayer().getBody().setTransform(gc.getX() + 4, gc.getY(), 0);
		float x = gc.getX();
		float y = gc.getY();
		play(world, game, 10);
		assertTrue(gc.getY() > y + 0.1f, "up and over the wall");
		assertEquals(x, gc.getX(), 0.05f);
	}
}
