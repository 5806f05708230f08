/*
 * Tests the static keyboard state in InputController: colour switches, the cooldown between them,
 * painting with shift, disabling, and the two key layout settings. Each check taps or holds keys
 * through the harness sets and then calls readKeyboard once per frame. Because the controller's
 * state is static, setUp resets it and defaults restores both layouts and empties the key sets, so
 * one test's keys or settings do not carry into the next.
 */
package com.fenlelor.game;

import static com.fenlelor.game.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InputControllerTest {

	@BeforeEach
	void setUp() {
		freshInput();
	}

	@AfterEach
	void defaults() {
		// Both layout flags live in static state, so a test that swaps them would otherwise change
		// the keys seen by later tests.
		InputController.setColorKeys(true);
		InputController.setMovementKeys(true);
		held.clear();
		tapped.clear();
	}

	/**
	 * Keys count as tapped for exactly one readKeyboard call; clearing afterwards keeps a tap from
	 * being seen again on the next read.
	 */
	private void read(Integer... keys) {
		tapped.addAll(java.util.Set.of(keys));
		InputController.readKeyboard();
		tapped.clear();
	}

	/**
	 * Runs getMaxCooldown reads with no keys, so the next colour key falls outside the cooldown
	 * and is accepted.
	 */
	private void waitCooldown() {
		for (int i = 0; i < InputController.getMaxCooldown(); i++) read();
	}

	@Test
	void theSameColourKeyTwiceGivesFullColourAndAThirdTimeTheColourAgain() {
		// In the default layout J, K and L pick cyan, magenta and yellow, so repeating K toggles
		// between magenta and full colour.
		read(Keys.K);
		assertTrue(InputController.didSwitchToMagenta());
		waitCooldown();
		read(Keys.K);
		assertTrue(InputController.didSwitchToFullColor());
		assertFalse(InputController.didSwitchToMagenta());
		waitCooldown();
		read(Keys.K);
		assertTrue(InputController.didSwitchToMagenta());
		assertFalse(InputController.didSwitchToFullColor());
	}

	@Test
	void aColourKeyDuringTheCooldownIsIgnored() {
		read(Keys.J);
		// L comes on the very next read after J, inside the cooldown, so no switch to yellow is
		// reported.
		read(Keys.L);
		assertFalse(InputController.didSwitchToYellow());
		waitCooldown();
		read(Keys.L);
		assertTrue(InputController.didSwitchToYellow());
	}

	@Test
	void paintingNeedsPaintAndShift() {
		// With shift held but no paint, J falls back to a plain switch; once paint is given, shift
		// plus L paints instead of switching.
		held.add(Keys.SHIFT_LEFT);
		read(Keys.J);
		assertFalse(InputController.didPaintCyan(), "no paint");
		assertTrue(InputController.didSwitchToCyan());
		waitCooldown();
		InputController.setPlayerHasPaint(true);
		read(Keys.L);
		assertTrue(InputController.didPaintYellow());
		assertFalse(InputController.didSwitchToYellow());
		held.clear();
		waitCooldown();
		read(Keys.L);
		assertTrue(InputController.didSwitchToYellow(), "no shift");
	}

	@Test
	void disabledInputReportsNoColour() {
		InputController.disable();
		read(Keys.J);
		assertFalse(InputController.didSwitchToCyan());
	}

	@Test
	void settingsSwapTheKeys() {
		// Passing false selects the other layouts: colours on A, S and D, and movement on the
		// arrow keys.
		InputController.setColorKeys(false);
		InputController.setMovementKeys(false);
		read(Keys.A);
		assertTrue(InputController.didSwitchToCyan());
		// D is now a colour key, so holding it gives no horizontal movement.
		held.add(Keys.D);
		read();
		assertEquals(0, InputController.getHorizontalMovement());
		held.add(Keys.LEFT);
		held.add(Keys.UP);
		read();
		// Holding LEFT gives -1 and UP gives +1, so up is the positive vertical direction.
		assertEquals(-1, InputController.getHorizontalMovement());
		assertEquals(1, InputController.getVerticalMovement());
	}
}
