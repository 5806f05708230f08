/*
 * Draws a looping eight-frame animation from the "static" film strip as a scene2d drawable,
 * clearing the screen to dark gray before each draw. One lazily created instance is shared, so
 * every caller advances the same frame counter.
 */
package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.fenlelor.game.util.FilmStrip;
import com.fenlelor.game.util.JsonAssetManager;

public class DrawStatic extends BaseDrawable{

	private static DrawStatic instance = null;
	private FilmStrip frames; 
	private float count;
	private static final int NUM_FRAMES = 8;
	private static final float ANIMATION_SPEED = 0.3f;
	
	
	public static DrawStatic getInstance(){
		if(instance != null){
			return instance;
		}else{
			 instance = new DrawStatic();
			 return instance;
		}
	}
	
	private DrawStatic(){
		count = 0;
		// The cast requires the "static" asset entry to be a FilmStrip.
		frames =  (FilmStrip) JsonAssetManager.getInstance().getEntry("static", TextureRegion.class);
	}
	
	
	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		frames.setFrame((int)count);
		// Advancing 0.3 per draw holds each frame for three or four draws; after 7.8 the next
		// value, 8.1, wraps to 0.
		count += ANIMATION_SPEED;
		if(count >= NUM_FRAMES){
			count = 0;
		}
		Gdx.gl.glClearColor(0.2f,0.2f,0.2f,1.0f);
		Gdx.gl20.glClearDepthf(1.0f);
		// The clear wipes the whole framebuffer, not just this drawable's bounds.
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		batch.draw(frames, x,y, width, height);
		
	}

}
