/*
 * Loads the cyan, magenta and yellow painting film strips from the shared JSON asset manager when
 * an instance is created, casting each texture region entry to a film strip.
 */
package com.fenlelor.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fenlelor.game.util.FilmStrip;
import com.fenlelor.game.util.JsonAssetManager;

public class AnimationController {
    FilmStrip paintingCyan = (FilmStrip) JsonAssetManager.getInstance().getEntry("painting_cyan", TextureRegion.class);
    FilmStrip paintingMagenta = (FilmStrip) JsonAssetManager.getInstance().getEntry("painting_magenta", TextureRegion.class);
    FilmStrip paintingYellow = (FilmStrip) JsonAssetManager.getInstance().getEntry("painting_yellow", TextureRegion.class);

}
