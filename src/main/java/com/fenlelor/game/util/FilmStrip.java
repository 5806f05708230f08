package com.fenlelor.game.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A texture region over a sheet of rows x cols equally sized frames, showing one frame at a time.
 * Frames are numbered left to right, then top to bottom.
 */
public class FilmStrip extends TextureRegion {

	/** The asset key this strip was made under */
	String name;
	private int cols;
	private int rwidth;
	private int rheight;

	/**
	 * @param texture the sheet holding the frames
	 * @param rows    the number of rows in the sheet
	 * @param cols    the number of columns in the sheet
	 * @param size    the number of frames in the sheet
	 */
	public FilmStrip(Texture texture, int rows, int cols, int size) {
		super(texture);
		this.cols = cols;
		rwidth = texture.getWidth() / cols;
		rheight = texture.getHeight() / rows;
		setFrame(0);
	}

	/** Shows the given frame */
	public void setFrame(int frame) {
		setRegion((frame % cols) * rwidth, (frame / cols) * rheight, rwidth, rheight);
	}

	/** Returns the width of one frame */
	public int getRwidth() {
		return rwidth;
	}

	/** Returns the height of one frame */
	public int getRheight() {
		return rheight;
	}

	/** Returns the asset key this strip was made under */
	public String getName() {
		return name;
	}
}
