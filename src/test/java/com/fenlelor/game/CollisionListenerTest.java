/*
 * Checks contacts made by Box2D steps: reaching the exit, holes, a collector touching the player,
 * collectors filling holes or teleporting out of walls, and pressure plates driving a gate. The
 * first two tests walk the player with play. The others teleport bodies with setTransform and step
 * the world directly, so only the contact handling runs and not the controller.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;
import com.fenlelor.game.Model.Door;
import com.fenlelor.game.Model.GameObject;
import com.fenlelor.game.Model.GameObject.ColorMode;
import com.fenlelor.game.Model.GarbageCollector;
import com.fenlelor.game.Model.GarbageCollector.AnimationState;
import com.fenlelor.game.Model.PressurePlate;
import com.fenlelor.game.Model.TileObject;
import com.fenlelor.game.Model.WorldModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Contacts made by real world steps, with bodies moved onto each other. */
class CollisionListenerTest {

	/**
	 * Starts at cell (5,1). Where the rows show 'G', the harness lays only floor; the collector
	 * itself comes from this JSON.
	 */
	private static final String COLLECTOR = "{CLASS:GARBAGE_COLLECTOR,POSITION:[5,1],COLOR_MODE:YELLOW,PATROL_PATH:\"\"}";

	@BeforeEach
	void setUp() {
		freshInput();
	}

	private static void moveOnto(GameObject moved, GameObject target, WorldModel world) {
		moveTo(moved, target.getX(), target.getY(), world);
	}

	/**
	 * After the teleport, three world steps of one frame each, with 6 velocity and 2 position
	 * iterations, let the moved body's contacts begin and end before anything is asserted.
	 */
	private static void moveTo(GameObject moved, float x, float y, WorldModel world) {
		moved.getBody().setTransform(x, y, 0);
		for (int i = 0; i < 3; i++) {
			world.getWorld().step(DELTA, 6, 2);
		}
	}

	@Test
	void reachingTheExitFinishesTheLevel() {
		// The exit sits one cell right of the player. Holding D walks onto it, and play stops as
		// soon as the world is finished.
		WorldModel world = level("", "#####", "#PE.#", "#####");
		play(world, new GameplayController(world), 60, Keys.D);
		assertTrue(world.finished);
	}

	@Test
	void aHoleKillsUnlessTheWorldHasItsColour() {
		WorldModel world = level("", "#####", "#PC.#", "#####");
		// The cyan hole at column 2 lies in the player's path. With the world cyan, walking right
		// over it must leave health at 100. The player then walks back over it with the world in
		// NONE, and health falls below 1.
		world.setWorldColor(ColorMode.CYAN);
		play(world, new GameplayController(world), 60, Keys.D);
		assertEquals(100, world.getPlayer().getHealth());
		world.setWorldColor(ColorMode.NONE);
		play(world, new GameplayController(world), 60, Keys.A);
		assertTrue(world.getPlayer().getHealth() < 1);
	}

	@Test
	void aCollectorKillsOnTouchUnlessItIsDying() {
		WorldModel world = level(COLLECTOR, "#######", "#P...G#", "#######");
		GarbageCollector gc = world.getGarbageCollectors().first();
		// A dying collector moved onto the player must not hurt them.
		gc.setAnimState(AnimationState.DEATH);
		moveOnto(gc, world.getPlayer(), world);
		assertEquals(100, world.getPlayer().getHealth());
		gc.setAnimState(AnimationState.IDLE);
		// Index 0 of cell (5,1) is its floor tile, since 'G' adds no tile. Moving the collector
		// there first breaks its contact with the player, so the next move starts a fresh contact,
		// which now kills.
		moveOnto(gc, world.getTileMap()[5][1].get(0), world);
		moveOnto(gc, world.getPlayer(), world);
		assertTrue(world.getPlayer().getHealth() < 1);
	}

	@Test
	void aCollectorFillsOnlyAHoleOfItsOwnColour() {
		// Cyan hole at column 2 and yellow hole at column 4. The yellow collector passes over the
		// cyan one untouched. On the yellow one it enters DEATH, the hole becomes dirty, and the
		// player's paint reads 1.
		WorldModel world = level(COLLECTOR, "#######", "#PC.YG#", "#######");
		GarbageCollector gc = world.getGarbageCollectors().first();
		TileObject cyanHole = world.getTileMap()[2][1].get(0);
		TileObject yellowHole = world.getTileMap()[4][1].get(0);
		moveOnto(gc, cyanHole, world);
		assertNotEquals(AnimationState.DEATH, gc.getAnimState());
		assertFalse(cyanHole.isDirty());
		moveOnto(gc, yellowHole, world);
		assertEquals(AnimationState.DEATH, gc.getAnimState());
		assertTrue(yellowHole.isDirty());
		assertEquals(1, world.getPlayer().getPaint());
	}

	@Test
	void aCollectorDeepInAWallOfAnotherColourTeleports() {
		WorldModel world = level(COLLECTOR, "#######", "#P.ycG#", "#######");
		GarbageCollector gc = world.getGarbageCollectors().first();
		TileObject yellow = world.getTileMap()[3][1].get(0);
		TileObject cyan = world.getTileMap()[4][1].get(0);
		// Centre plus 0.8 units is well inside the wall's 1-unit half-width. The yellow wall, the
		// collector's own colour, must not trigger TELEPORTING, but the cyan wall next to it must.
		moveTo(gc, yellow.getX() + 0.8f, yellow.getY(), world);
		assertNotEquals(AnimationState.TELEPORTING, gc.getAnimState(), "its own colour lets it pass");
		moveTo(gc, cyan.getX() + 0.8f, cyan.getY(), world);
		assertEquals(AnimationState.TELEPORTING, gc.getAnimState());
	}

	@Test
	void platesCountTowardsTheGateAndAreReleasedWhileItIsClosed() {
		// Rows from the top: plates at (3,2) and (4,2) over the gate at (3,1), with the player at
		// (1,2). One plate alone sets the gate's private animFrame to 1 but does not open it.
		// Stepping off resets it to 0. Standing halfway between both plates presses both and opens
		// the gate. Once it is open, leaving keeps both plates stepped on.
		WorldModel world = level("", "#######", "#P.pp.#", "###g###", "#######");
		PressurePlate first = (PressurePlate) world.getTileMap()[3][2].get(0);
		PressurePlate second = (PressurePlate) world.getTileMap()[4][2].get(0);
		Door gate = (Door) world.getTileMap()[3][1].get(0);
		moveOnto(world.getPlayer(), first, world);
		assertTrue(first.getSteppedOn());
		assertEquals(1f, (float) field(gate, "animFrame"));
		assertFalse(gate.getOpened());
		moveOnto(world.getPlayer(), world.getTileMap()[1][2].get(0), world);
		assertFalse(first.getSteppedOn());
		assertEquals(0f, (float) field(gate, "animFrame"));
		moveTo(world.getPlayer(), (first.getX() + second.getX()) / 2, first.getY(), world);
		assertTrue(gate.getOpened());
		moveOnto(world.getPlayer(), world.getTileMap()[1][2].get(0), world);
		assertTrue(first.getSteppedOn() && second.getSteppedOn());
	}

	@Test
	void aCollectorsSensorPassingAPlateLeavesItPressed() {
		// The collector starts in the empty row above the plates. With the player on the plate,
		// the collector is moved one cell (two units) above the plate and then two cells past it.
		// Whatever contact it makes there must not release the plate the player still holds.
		WorldModel world = level("{CLASS:GARBAGE_COLLECTOR,POSITION:[5,3],COLOR_MODE:YELLOW,PATROL_PATH:\"\"}",
				"#######", "#.....#", "#P.pp.#", "###g###", "#######");
		PressurePlate plate = (PressurePlate) world.getTileMap()[3][2].get(0);
		GarbageCollector gc = world.getGarbageCollectors().first();
		moveOnto(world.getPlayer(), plate, world);
		moveTo(gc, plate.getX(), plate.getY() + 2, world);
		moveTo(gc, plate.getX() + 4, plate.getY() + 2, world);
		assertTrue(plate.getSteppedOn());
	}
}
