/*
 * Runs GameplayController.update on small worlds. It checks that a colour change kills only a
 * player standing inside a wall of another colour, and that a filled hole and a dirty collector
 * are taken out of the world in a single update.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;
import com.fenlelor.game.Model.GameObject.ColorMode;
import com.fenlelor.game.Model.GarbageCollector;
import com.fenlelor.game.Model.Hole;
import com.fenlelor.game.Model.TileObject;
import com.fenlelor.game.Model.WorldModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameplayControllerTest {

	@BeforeEach
	void setUp() {
		freshInput();
	}

	@Test
	void aColourChangeKillsOnlyAPlayerInsideAWallOfAnotherColour() {
		// Player at cell (1,1) on floor, with a cyan wall at (3,1).
		WorldModel world = level("", "#####", "#####", "#P.c#", "#####");
		GameplayController game = new GameplayController(world);
		tapped.add(Keys.K);
		play(world, game, 1);
		assertEquals(ColorMode.MAGENTA, world.getColorMode());
		assertEquals(100, world.getPlayer().getHealth(), "standing on the floor");
		TileObject wall = world.getTileMap()[3][1].get(0);
		// Plays out the full input cooldown, so the next colour tap is accepted.
		play(world, game, InputController.getMaxCooldown());
		tapped.add(Keys.J);
		play(world, game, 1);
		// The player is placed inside the cyan wall before the next change. The switch to magenta
		// must then kill them.
		world.getPlayer().getBody().setTransform(wall.getX(), wall.getY(), 0);
		play(world, game, InputController.getMaxCooldown());
		tapped.add(Keys.K);
		play(world, game, 1);
		assertTrue(world.getPlayer().getHealth() < 1);
	}

	@Test
	void filledHolesAndDeadCollectorsLeaveTheWorld() {
		WorldModel world = level(1);
		GameplayController game = new GameplayController(world);
		// In level 1, index 0 of cell (4,3) is a hole.
		Hole hole = (Hole) world.getTileMap()[4][3].get(0);
		GarbageCollector gc = world.getGarbageCollectors().first();
		world.fillHole(hole);
		gc.markDirty(true);
		game.update(DELTA);
		// After one update, the hole is gone from its cell, leaving one object there, and both
		// bodies are destroyed.
		assertEquals(1, world.getTileMap()[4][3].getSize());
		assertNull(hole.getBody());
		assertEquals(0, world.getGarbageCollectors().size);
		assertNull(gc.getBody());
	}
}
