package com.fenlelor.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Shown after a level is cleared. It records and saves the completion and offers the next level
 * when one exists.
 */
public class WinScreen extends AbstractScreen {
    /**
     * The level that was just completed
     */
    private int level;

    Label winText;

    /** Next Level, shown only while a level follows the completed one */
    private TextButton next;


    @Override
    public void init() {

        // Left empty here because the level is only known when show runs.
        winText = new Label("", skin);
        //Make buttons with names and listeners to go to new screen
        final TextButton menu = new TextButton("Back to Menu", skin, "cyan");

        next = new TextButton("Next Level", skin, "cyan");
        //Button listeners

        menu.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                listener.switchToScreen(GDXRoot.ScreenType.WIN, GDXRoot.ScreenType.MENU, 0);
            }
        });

        Drawable bg = skin.getDrawable("background");
        table.setBackground(bg);
        table.add(winText).colspan(2);

        //New row
        table.row().pad(50, 0, 0, 0);

        /*If a level can follow, Next gets its place; show hides it after the last level*/
        if (SavedGameParser.getLevelsCompleted().length > level + 1) {
            table.add(menu).padRight(50);

            next.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    //Move to the next level

                    if (SavedGameParser.getLevelsCompleted().length > level + 1) {
                        //Go to the next level
                        listener.switchToScreen(GDXRoot.ScreenType.WIN, GDXRoot.ScreenType.GAME, level + 1);

                    } else { //There is no level n+1
                        //go back to the first level
                        listener.switchToScreen(GDXRoot.ScreenType.WIN, GDXRoot.ScreenType.GAME, 0);
                    }
                }
            });

            // Enter does the same as Next. It only works while the table has keyboard focus, which
            // show sets.
            table.addListener(new InputListener() {
                @Override
                public boolean keyUp(InputEvent event, int keycode) {
                    if (event.getKeyCode() == Input.Keys.ENTER) {
                        if (SavedGameParser.getLevelsCompleted().length > level + 1) {
                            //Go to the next level
                            listener.switchToScreen(GDXRoot.ScreenType.WIN, GDXRoot.ScreenType.GAME, level + 1);

                        } else { //There is no level n+1
                            //go back to the first level
                            listener.switchToScreen(GDXRoot.ScreenType.WIN, GDXRoot.ScreenType.GAME, 0);
                        }
                        return true;
                    }
                    return false;
                }
            });
            table.add(next).padLeft(50);

        } else {
            table.add(menu);
        }
    }

    @Override
    public void show() {
        takeControl();
        // Gives the table focus so its Enter listener receives key events.
        stage.setKeyboardFocus(table);
        //Set the level to completed
        SavedGameParser.completeLevel(level);
        winText.setText("Level " + level + " cleared");
        // init ran before any level was known, so Next is shown or hidden for this one here.
        next.setVisible(SavedGameParser.getLevelsCompleted().length > level + 1);
        try {
            SavedGameParser.writeToFile();
        } catch (Exception e){
            System.err.println("Could not write to save file");
        }
    }

    /**
     * Sets the level associated with level completion screen
     *
     * @param level - the completed level
     */
    public void setLevel(int level) {
        this.level = level;
    }
}
