/*
 * Builds the main menu: a title image stacked above Start, Level Select, Settings and Exit
 * buttons. Start, Level Select and Settings ask the screen listener to switch away from the menu,
 * and Exit closes the application through Gdx.app.exit.
 */
package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;

/**
 * Menu shown to the player upon arrival to our game.
 * 
 */
public class MenuScreen extends AbstractScreen {
	
	@Override
	public void show() {
		takeControl();
	}

	@Override
	public void init() {
		
		TextButton start = new TextButton("Start", skin, "cyan");
		TextButton levelSelect = new TextButton("Level Select", skin, "yellow");
		TextButton settings = new TextButton("Settings", skin, "magenta");
		TextButton exit = new TextButton("Exit", skin, "cyan");

		exit.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
		        Gdx.app.exit();
			}
		});
		
		start.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				// Start passes 0 as the third argument, the slot that the level and lose screens
				// fill with a level index, whatever levels are unlocked.
				listener.switchToScreen(GDXRoot.ScreenType.MENU, GDXRoot.ScreenType.GAME, 0);
			}
		});

		levelSelect.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				listener.switchToScreen(GDXRoot.ScreenType.MENU, GDXRoot.ScreenType.LEVELS, 0);
			}
		});

		settings.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				listener.switchToScreen(GDXRoot.ScreenType.MENU, GDXRoot.ScreenType.SETTINGS, 0);
			}
		});
		
		Image title = new Image(skin, "title");
		title.setScaling(Scaling.fill);
		table.add(title).pad(0,0,100,0);
		table.row();
		table.add(start);
		// Row padding puts 20 units above and below Level Select and 20 below Settings, while the
		// title keeps a 100-unit gap beneath it.
		table.row().pad(20,0,20,0);
		table.add(levelSelect);
		table.row().pad(0,0,20,0);
		table.add(settings);
		table.row();
		table.add(exit);
		
		table.setBackground(skin.getDrawable("background"));

	}

}
