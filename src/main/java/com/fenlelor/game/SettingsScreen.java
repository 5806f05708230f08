package com.fenlelor.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * Lets the player choose movement keys (WASD or arrows) and color keys (JKL or ASD). The choices
 * are applied only when Save is pressed.
 */
public class SettingsScreen extends  AbstractScreen {

    /*The number of columns in the table*/
    private static final int COLUMNS = 2;
    /**
     * Static, so the saved choice outlives this screen and is used to pre-check the buttons each
     * time init runs.
     */
    private static boolean useWASD = true;
    private static boolean useJKL = true;


    @Override
    public void init(){
        /*Make some space*/
        int padding = 10;

        /*Create a label for the movement*/
        Label movementLabel = new Label("Movement", skin);
        movementLabel.setAlignment(Align.center);

        /*Create the buttons for movement*/
        final TextButton wasdButton = new TextButton("WASD", skin);
        final TextButton arrowsButton = new TextButton("Arrow Keys", skin);

        final ButtonGroup movementGroup = new ButtonGroup<TextButton>(wasdButton, arrowsButton);
        // Max and min check counts of 1 make the pair act as radio buttons, so exactly one is
        // always checked.
        movementGroup.setMaxCheckCount(1);
        movementGroup.setMinCheckCount(1);

        if (useWASD){
            // setChecked looks buttons up by label text, so these strings must match the button
            // labels exactly.
            movementGroup.setChecked("WASD");
        } else {
            movementGroup.setChecked("Arrow Keys");
        }

        // The label spans both button columns.
        table.add(movementLabel).colspan(COLUMNS);
        table.row();
        Cell cellWASD = table.add(wasdButton);
        cellWASD.left();
        cellWASD.pad(padding);
        Cell cellArrows = table.add(arrowsButton);
        cellArrows.right();
        cellArrows.pad(padding);

        /*Make the next row*/
        table.row().padTop(30f);

        /*Color key switching settings*/
        /*Create a label for this*/
        Label colorKeysLabel = new Label("Color Switching", skin);
        colorKeysLabel.setAlignment(Align.center);

        /*Create the buttons for color switching*/
        final TextButton jklButton = new TextButton("JKL", skin);
        final TextButton asdButton = new TextButton("ASD", skin);
        // The style is the skin's shared default, so JKL gets a copy before it changes.
        jklButton.setStyle(new TextButton.TextButtonStyle(jklButton.getStyle()));
        jklButton.getStyle().checked = skin.getDrawable("ui_cyan_pressed");

        final ButtonGroup colorKeysGroups = new ButtonGroup<TextButton>(jklButton, asdButton);
        colorKeysGroups.setMaxCheckCount(1);
        colorKeysGroups.setMinCheckCount(1);

        if (useJKL){
            colorKeysGroups.setChecked("JKL");
        } else {
            colorKeysGroups.setChecked("ASD");
        }

        table.add(colorKeysLabel).colspan(COLUMNS);
        table.row();
        Cell cellJKL = table.add(jklButton);
        cellJKL.left();
        cellJKL.pad(padding);
        Cell cellASD = table.add(asdButton);
        cellASD.right();
        cellASD.pad(padding);


        /*Start a new row with a large gap*/
        table.row().padTop(60f);

        /*WASD movement and ASD color keys overlap, so checking one switches the other*/
        asdButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // ASD color keys share keys with WASD movement. Checking Arrow Keys unchecks WASD
                // through the group. The WASD listener then fires, but WASD is no longer checked,
                // so the two listeners do not loop.
                if (asdButton.isChecked() && wasdButton.isChecked()){
                    movementGroup.setChecked("Arrow Keys");
                }
            }
        });

        wasdButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Mirror of the ASD listener. Checking JKL unchecks ASD, and the ASD listener then
                // does nothing.
                if (wasdButton.isChecked() && asdButton.isChecked()){
                    colorKeysGroups.setChecked("JKL");
                }
            }
        });

        //***Bottom buttons***//
        //Two buttons, one on the left and one on the right
        final TextButton back = new TextButton("Back", skin);
        back.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Leaves useWASD and useJKL unchanged, so unsaved button changes are not applied
                // to input.
                listener.switchToScreen(GDXRoot.ScreenType.SETTINGS, GDXRoot.ScreenType.MENU, 0);
            }
        });
        Cell backCell = table.add(back);
        backCell.left();
        backCell.pad(60f, padding, padding, padding);

        /*Create the save button*/
        TextButton save = new TextButton("Save", skin);
        save.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Store the choices before pushing them to InputController, so the next init shows
                // what is in effect.
                useJKL = jklButton.isChecked();
                useWASD = wasdButton.isChecked();
                InputController.setColorKeys(useJKL);
                InputController.setMovementKeys(useWASD);
                listener.switchToScreen(GDXRoot.ScreenType.SETTINGS, GDXRoot.ScreenType.MENU, 0);
            }
        });
        Cell saveCell = table.add(save);
        saveCell.right();
        saveCell.pad(60f, padding, padding, padding);

        /*Set the background*/
        Drawable bg = skin.getDrawable("background");
        table.setBackground(bg);
    }

    @Override
    public void show() {
        takeControl();
    }
}
