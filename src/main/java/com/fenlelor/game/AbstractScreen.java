package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelor.game.util.ScreenListener;

/**
 * Base of every screen: a stage holding a table that fills it, drawn each frame, and the listener
 * through which the screen asks to switch to another.
 */
public abstract class AbstractScreen implements Screen {

	/** The skin shared by all screens, made by initSkin once the assets are loaded */
	protected static Skin skin;

	protected Stage stage;

	protected Table table;

	protected ScreenListener listener;

	public AbstractScreen() {
		stage = new Stage(new ScreenViewport());
		table = new Table();
		table.setFillParent(true);
		stage.addActor(table);
	}

	/** Loads the skin of the screens */
	public static void initSkin() {
		skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
	}

	public void setScreenListener(ScreenListener listener) {
		this.listener = listener;
	}

	/** Gives this screen's stage the input */
	public void takeControl() {
		Gdx.input.setInputProcessor(stage);
	}

	/** Builds the screen's widgets; the skin must exist */
	public abstract void init();

	@Override
	public void render(float delta) {
		ScreenUtils.clear(0, 0, 0, 1);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
