/*
 * Shows the failure screen with Back to Menu and Restart buttons, where Restart and the Enter key
 * both ask the listener to reload the game screen at the stored level. setLevel has to be called
 * before show, since show writes the level number into the second label and both restart paths
 * read the same field.
 */
package com.fenlelor.game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Shows when a player fails a level.
 *
 */
public class LoseScreen extends AbstractScreen {

  private int level;
  private Label loseText2;

  @Override
  public void init() {
    Label loseText1 = new Label("Error 404: Life not found", skin);
    loseText2 = new Label("", skin);
    TextButton menu = new TextButton("Back to Menu", skin, "magenta");
    TextButton restart = new TextButton("Restart", skin, "magenta");
    stage.setKeyboardFocus(table);

    menu.addListener(new ChangeListener() {
      public void changed(ChangeEvent event, Actor actor) {
        listener.switchToScreen(GDXRoot.ScreenType.LOSE, GDXRoot.ScreenType.MENU, 0);
      }
    });

    restart.addListener(new ChangeListener() {
      public void changed(ChangeEvent event, Actor actor) {
        listener.switchToScreen(GDXRoot.ScreenType.LOSE, GDXRoot.ScreenType.GAME, level);
      }
    });

    table.setBackground(DrawStatic.getInstance());
    table.add(loseText1).colspan(2);
    table.row();
    // Both labels span the two button columns so they sit above Back to Menu and Restart together.
    table.add(loseText2).colspan(2);
    table.row().pad(50, 0, 0, 0);
    table.add(menu).padRight(50);
    table.add(restart).padLeft(50);

    // Acts on key release, and only while the table holds keyboard focus, which show sets again
    // each time the screen appears.
    table.addListener(new InputListener() {
	    public boolean keyUp(InputEvent event, int keyCode) {
	      if (event.getKeyCode() == Keys.ENTER) {
	        listener.switchToScreen(GDXRoot.ScreenType.LOSE, GDXRoot.ScreenType.GAME, level);
	        return true;
	      }
	      return false;
	    }
  	});
  }

  @Override
  public void show() {
    takeControl();
    stage.setKeyboardFocus(table);
    loseText2.setText("Level " + level + " failed");
  }

  @Override
  public void dispose() {
    stage.dispose();
  }

  public void setLevel(int level) {
    this.level = level;
  }

}
