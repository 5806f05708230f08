package com.fenlelor.game.util;

import com.fenlelor.game.GDXRoot;

/**
 * Receives a screen's request to switch to another screen.
 */
public interface ScreenListener {

	/**
	 * @param from  - Which screen requests a screen switch
	 * @param to    - Which screen will be displayed afterwards
	 * @param level - The level passed to the game, win or lose screen
	 */
	void switchToScreen(GDXRoot.ScreenType from, GDXRoot.ScreenType to, int level);
}
