/*
 * Plays the shipped levels frame by frame through the harness play call, with the given keys
 * pressed for the given number of frames. It covers movement stopped by walls, colour keys
 * changing the world mode and the collision masks of colour walls, a collector filling its hole,
 * painting near the player, and pressure plates opening a gate.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;
import com.fenlelor.game.Model.ColorWall;
import com.fenlelor.game.Model.Door;
import com.fenlelor.game.Model.GameObject.ColorMode;
import com.fenlelor.game.Model.GameObject.ObjectType;
import com.fenlelor.game.Model.Player;
import com.fenlelor.game.Model.WorldModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs played inside a shipped level: WorldModel, GameplayController and InputController. */
class PlayTest {

	@BeforeEach
	void setUp() {
		freshInput();
	}

	@Test
	void movementFollowsTheKeysAndWallsBlock() {
		WorldModel world = level(0);
		GameplayController game = new GameplayController(world);
		Player player = world.getPlayer();
		float x = player.getX();
		play(world, game, 20, Keys.D);
		assertTrue(player.getX() > x + 0.5f);
		play(world, game, 120, Keys.W);
		// After 120 frames of moving up, the player is stopped between 6.5 and 8, just below the
		// top wall row.
		assertTrue(player.getY() < 8, "the top wall row starts at y = 8");
		assertTrue(player.getY() > 6.5f);
	}

	@Test
	void colourKeysSwitchTheWorldAndTheSameKeyGivesFullColour() {
		WorldModel world = level(0);
		GameplayController game = new GameplayController(world);
		ColorWall wall = (ColorWall) world.getTileMap()[4][2].get(0);
		tapped.add(Keys.J);
		play(world, game, 1);
		assertEquals(ColorMode.CYAN, world.getColorMode());
		assertTrue(game.toShake());
		world.updateWorld();
		// After updateWorld in cyan, the cyan wall's mask is 0, so it collides with nothing; in
		// NONE it is -1 and blocks everything again.
		assertEquals(0, wall.getBody().getFixtureList().first().getFilterData().maskBits);
		// Waits out the cooldown so the second J is accepted and turns the world back to NONE.
		play(world, game, InputController.getMaxCooldown());
		tapped.add(Keys.J);
		play(world, game, 1);
		assertEquals(ColorMode.NONE, world.getColorMode());
		world.updateWorld();
		assertEquals(-1, wall.getBody().getFixtureList().first().getFilterData().maskBits);
	}

	@Test
	void aCollectorLuredIntoItsHoleFillsItAndGivesPaint() {
		WorldModel world = level(1);
		GameplayController game = new GameplayController(world);
		assertEquals(ObjectType.HOLE, world.getTileMap()[4][3].get(0).getType());
		// No keys are pressed for 600 frames. Afterwards the hole cell holds only its floor, the
		// player has one paint and full health, and no collector is left.
		play(world, game, 600);
		assertEquals(1, world.getTileMap()[4][3].getSize(), "only the floor is left");
		assertEquals(1, world.getPlayer().getPaint());
		assertEquals(0, world.getGarbageCollectors().size);
		assertEquals(100, world.getPlayer().getHealth());
	}

	@Test
	void paintRecoloursTheWallsAroundThePlayer() {
		WorldModel world = level(1);
		GameplayController game = new GameplayController(world);
		world.getPlayer().setPaint(1);
		tapped.add(Keys.J);
		// Walks right one frame at a time until the player is in board column 9, capped at 200
		// frames so a blocked player cannot loop forever.
		for (int i = 0; i < 200 && world.screenToBoard(world.getPlayer().getX()) != 9; i++) {
			play(world, game, 1, Keys.D);
		}
		tapped.add(Keys.J);
		// Shift with J and one paint paints cyan, which uses up the paint; the wall at [10][3] is
		// in reach, while [10][1] stays magenta.
		play(world, game, 1, Keys.SHIFT_LEFT);
		assertEquals(0, world.getPlayer().getPaint());
		assertTrue(world.isPainting);
		assertEquals(ColorMode.CYAN, world.getTileMap()[10][3].get(0).getColorMode());
		assertEquals(ColorMode.MAGENTA, world.getTileMap()[10][1].get(0).getColorMode(), "out of reach");
		play(world, game, 120, Keys.D);
		assertTrue(world.finished);
	}

	@Test
	void pressingBothPlatesOpensTheGateForGood() {
		WorldModel world = level(2);
		GameplayController game = new GameplayController(world);
		Door gate = (Door) world.getTileMap()[4][2].get(0);
		// After 16 frames moving down, the loop walks right until the player's x times 32 reaches
		// 165; at that point the gate must still be shut.
		play(world, game, 16, Keys.S);
		for (int i = 0; i < 100 && world.getPlayer().getX() * 32 < 165; i++) {
			play(world, game, 1, Keys.D);
		}
		assertFalse(gate.getOpened());
		play(world, game, 8, Keys.D);
		assertTrue(gate.getOpened());
		// The player then walks away from the plates and the gate stays open, so the exit can
		// still be reached.
		play(world, game, 20, Keys.W);
		play(world, game, 150, Keys.D);
		assertTrue(world.finished);
	}
}
