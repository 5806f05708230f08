package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.ScreenUtils;
import com.fenlelor.game.util.JsonAssetManager;

/**
 * First screen: loads the assets and shows the progress as a bar, then asks for the menu. It draws
 * without the skin, which is made only after loading.
 */
public class LoadingScreen extends AbstractScreen {

	private final ShapeRenderer progressBar = new ShapeRenderer();

	@Override
	public void init() {
	}

	@Override
	public void render(float delta) {
		JsonAssetManager manager = JsonAssetManager.getInstance();
		if (manager.update()) {
			// GDXRoot disposes this screen during the switch, so nothing is drawn afterwards.
			listener.switchToScreen(GDXRoot.ScreenType.LOAD, GDXRoot.ScreenType.MENU, 0);
			return;
		}
		ScreenUtils.clear(0, 0, 0, 1);
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		progressBar.begin(ShapeRenderer.ShapeType.Filled);
		progressBar.setColor(GameCanvas.darkPurple);
		progressBar.rect(width / 4, height / 2 - 10, width / 2, 20);
		progressBar.setColor(0.063f, 0.686f, 0.608f, 1);
		progressBar.rect(width / 4, height / 2 - 10, width / 2 * manager.getProgress(), 20);
		progressBar.end();
	}

	@Override
	public void dispose() {
		super.dispose();
		progressBar.dispose();
	}
}
