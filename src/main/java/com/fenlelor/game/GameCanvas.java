package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fenlelor.game.Model.DefaultFloor;
import com.fenlelor.game.Model.Door;
import com.fenlelor.game.Model.GameObject;
import com.fenlelor.game.Model.TileObject;
import com.fenlelor.game.Model.WorldModel;
import com.fenlelor.game.util.JsonAssetManager;

/**
 * Primary view class for the game, abstracting the basic graphics calls.
 *
 * This version uses PolygonSpriteBatch instead of the default SpriteBatch.
 */
public class GameCanvas {

    private int fontScale;

    /**
     * Width of the window visible by the camera
     */
    private int windowWidth;

    /**
     * Height of the window visible by the camera
     */
    private int windowHeight;

    /** Rendering context for the game */
	protected PolygonSpriteBatch spriteBatch;

    /** Affine cache for current sprite to draw */
    private Affine2 local;

    /** Cache object (for texture transforms) */
    private TextureRegion holder;

    /**
     * World camera controlling pan and zoom.
     */
    private OrthographicCamera spriteCam;

    /**
     * The world width size
     */
    private int worldWidth;

    /**
     * The world height size
     */
    private int worldHeight;

    /**
     * Game screen for the camera (the area with the world drawn)
     */
    private Viewport view;


    /**
     * UI camera controlling rendering of the UI
     */
    private OrthographicCamera uiCam;

    /**
     * Game screen for the ui
     */
    private Viewport uiView;
    public static final int UI_SIZE = 80;

    /**
     * Minimap camera controlling rendering of the minimap
     */
    private OrthographicCamera mmCam;

    /**
     * Game screen for the minimap
     */
    private Viewport mmView;

    // UI
    /**
     * Background of the minimap
     */
    private Texture minimapBackground;
    private int minimapTileSize;
    private int minimapWidth;
    private int minimapHeight;
    private int minimapBorderWidth = 10;
    /** 
     * Here are our color palettes
     */
     
    public static Color darkPurple = new Color(0.345f, 0.345f, 0.486f, 1.0f);
    private Color lightPurple = new Color(0.741f, 0.706f, 0.839f, 1.0f);
    private Color darkdarkPurple = new Color(45.0f/255.0f, 45.0f/255.0f, 62.0f/255.0f, 1.0f);
    
    private Color cyanDark  = new Color(0.043f, 0.459f, 0.353f, 1.0f);
    private Color cyanLight = new Color(0.063f, 0.686f, 0.608f, 1.0f);

    private Color magentaDark  = new Color(0.71f, 0.075f, 0.8f, 1.0f);
    private Color magentaLight = new Color(0.929f, 0.239f, 0.843f, 1.0f);

    private Color yellowDark  = new Color(0.843f, 0.745f, 0.075f, 1.0f);
    private Color yellowLight = new Color(0.875f, 0.945f, 0.388f, 1.0f);

    private Texture[] signs;
    private Texture[] paintingSigns;

    private BitmapFont textFont;

    private Texture arcs;


    /** Values for transforming minimap coordinates to screen coordinates */
    private float minimapTileRatio;
    private int minimapX;

    private DefaultFloor defFloor;

	/**
	 * Creates a new GameCanvas sized to the current graphics window.
	 */
	public GameCanvas() {
		spriteBatch = new PolygonSpriteBatch();
        holder = new TextureRegion();

        windowWidth = Gdx.graphics.getWidth();
        windowHeight = Gdx.graphics.getHeight();

        // Make camera and viewports
        spriteCam = new OrthographicCamera(getWindowWidth(), getWindowHeight());
        // The world view fills the window minus a strip of UI_SIZE pixels at the bottom, which is
        // kept for the status bar.
        view = new FitViewport(getWindowWidth(), getWindowHeight() - UI_SIZE, spriteCam);
        view.setScreenBounds(0, UI_SIZE, getWindowWidth(), getWindowHeight() - UI_SIZE);
        view.apply();

        spriteCam.setToOrtho(false);
        spriteCam.position.set(spriteCam.viewportWidth/2.0f, spriteCam.viewportHeight/2.0f, 0.f);

        // Zooming in slightly shows 95% of the viewport in world units. lookAt uses this same zoom
        // when it clamps the camera.
        spriteCam.zoom = 0.95f;

        spriteCam.update();
        spriteBatch.setProjectionMatrix(spriteCam.combined);

        uiCam = new OrthographicCamera(getWindowWidth(), getWindowHeight());
        uiView = new ScreenViewport(uiCam);
        uiCam.setToOrtho(false);
        uiCam.update();

        mmCam = new OrthographicCamera(getWindowWidth(), getWindowHeight());
        mmView = new ScreenViewport(mmCam);
        mmCam.setToOrtho(false);
        mmCam.update();



		local = new Affine2();

        // UI code
        final int size = 60;
        // With a 1280 pixel wide window this is 640 - 30 = 610, and centerY is 40 - 30 = 10, so a
        // 60 pixel sign sits centered in the 80 pixel strip.
        final int centerX = getWindowWidth()/2 - size/2;
        final int centerY = UI_SIZE/2 - size/2;

        textFont = new BitmapFont();
        fontScale = 2;
        textFont.getData().setScale(fontScale);

        // Slot 3 is the grey/white paint counter sign, drawn far left at centerX - 8*size (130 for
        // a 1280 window). Slots 0 to 2 sit 3*size apart around the center.
        signs = new Texture[4];
            // Cyan Sign
        signs[0] = drawSign(size, size, size/2,
                                cyanLight, cyanDark, 
                                centerX - 3*size, centerY);

        // Magenta Sign
        signs[1] = drawSign(size, size, size/2,
                                magentaLight, magentaDark, 
                                centerX, centerY);
        
        // Yellow Sign
        signs[2] = drawSign(size, size, size/2,
                                yellowLight, yellowDark, 
                                centerX + 3*size, centerY);

        signs[3] = drawSign(size, size, size/2,
                                Color.WHITE, new Color(0.663f, 0.663f, 0.633f, 1.0f),
                                centerX - 8*size, centerY);


        // These use the same colors as signs, with inner and outer swapped. drawPlayer shows them
        // while painting mode is held.
        paintingSigns = new Texture[4];
            // Cyan Sign
        paintingSigns[0] = drawSign(size, size, size/2,
                                cyanDark, cyanLight, 
                                centerX - 3*size, centerY);

        // Magenta Sign
        paintingSigns[1] = drawSign(size, size, size/2,
                                magentaDark, magentaLight, 
                                centerX, centerY);
        
        // Yellow Sign
        paintingSigns[2] = drawSign(size, size, size/2,
                                yellowDark, yellowLight, 
                                centerX + 3*size, centerY);

        paintingSigns[3] = drawSign(size, size, size/2,
                                new Color(0.663f, 0.663f, 0.633f, 1.0f), Color.WHITE,
                                centerX - 8*size, centerY);

	}
    
    /**
     * Eliminate any resources that should be garbage collected manually.
     */
    public void dispose() {
        spriteBatch.dispose();
        for (int i = 0; i < signs.length; i++) {
            signs[i].dispose();
            paintingSigns[i].dispose();
        }
        textFont.dispose();

        // Dispose of the minimap background
        if (minimapBackground != null) {
            minimapBackground.dispose();
            minimapBackground = null;
        }

        spriteBatch = null;
        local = null;
        defFloor = null;
    }

    public OrthographicCamera getCamera() {
        return spriteCam;
    }

    /**
     * Center the camera to the given location, clamped to the world bounds
     */
     public void lookAt(float x, float y) {
        // The camera center is clamped so that the view edge never passes the world edge. With a
        // 1280 wide viewport at zoom 0.95, half the effective width is 608, so in a 2000 wide
        // world x stays within [608, 1392].
        spriteCam.position.set(x, y, 0.0f);

        float effectiveViewportWidth = spriteCam.viewportWidth * spriteCam.zoom;
        float effectiveViewportHeight = spriteCam.viewportHeight * spriteCam.zoom;

        spriteCam.position.x = MathUtils.clamp(spriteCam.position.x,
                                                effectiveViewportWidth / 2f,
                                                worldWidth - effectiveViewportWidth / 2f);

        spriteCam.position.y = MathUtils.clamp(spriteCam.position.y,
                                                effectiveViewportHeight / 2f,
                                                worldHeight - effectiveViewportHeight / 2f);
     }

    /**
     * Set the world size
     */
    public void setWorldSize(int width, int height) {
        // lookAt and createMinimapBase both read these values. Set them before either is called,
        // or the clamp and the minimap ratio are computed against zero.
        worldWidth = width;
        worldHeight = height;
    }

    /**
	 * Called before any rendering session.
	 */
	public void begin() {
		begin(true);
	}

	/**
	 * Called before any rendering session.
	 *
	 * Optionally, you may clear the backbuffer. If so, the background color
	 * will be set to black.
	 *
	 * @param clear to clear the backbuffer.
	 */
	public void begin(boolean clear) {
		spriteCam.update();
        // view.update recomputes the screen bounds inside the given area starting at y = 0, so the
        // y offset is set again afterwards. This keeps the world drawn above the UI strip.
        view.update(getWindowWidth(), getWindowHeight() - UI_SIZE);
        spriteBatch.setProjectionMatrix(spriteCam.combined);
        view.setScreenY(UI_SIZE);

        uiView.update(getWindowWidth(), getWindowHeight());
        uiCam.update();
        view.apply();

		// The clear runs after begin but before anything is drawn, so it still wipes the previous
		// frame.
		spriteBatch.begin();
		if (clear) {
			Gdx.gl20.glClearColor(0, 0, 0, 1);
			Gdx.gl20.glClearDepthf(1.0f);
			Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		}
	}


	/**
	 * Called at the end of a rendering session.
	 */
	public void end() {
		spriteBatch.end();
        // Switching the GL viewport back to the full window means whatever is drawn next is not
        // clipped to the world area.
        uiView.apply();
	}

    /**
     * Computes the minimap dimensions and creates its background
     *
     * POSTCONDITION: minimapWidth, minimapHeight, and minimapBackground have been calculated
     */
    private void createMinimapBase(WorldModel world, float minimapScale) {

        // Calc minimap width/height based on world size and world ratio
        float worldRatio = (float)worldWidth / worldHeight;
        // Worked example: worldHeight 1600 at scale 0.25 gives a height of 400. A worldWidth of
        // 2400 (ratio 1.5) gives a width of 600 and a tile ratio of 0.25.
        minimapHeight = (int)(0.5f + worldHeight * minimapScale);
        minimapWidth = (int)(0.5f + minimapHeight * worldRatio);

        minimapTileRatio = (float)minimapWidth / worldWidth;

        // Subtracting 0.5 before truncating rounds down. A 64 pixel tile at ratio 0.25 gives 16 -
        // 0.5 = 15.5, which truncates to 15 and is then bumped to the even value 16.
        minimapTileSize = (int)((world.getTileSize() * minimapTileRatio) - 0.5); // Truncate 

        if (minimapTileSize % 2 == 1) { // Ensure even number
            minimapTileSize += 1;
        }

        // The width and height are rebuilt from whole tiles so the map has no partial pixels. The
        // tile map is indexed [x][y], so length counts columns and [0].length counts rows.
        minimapWidth = (int)(0.5f + (float)minimapTileSize * world.getTileMap().length);
        minimapHeight = (int)(0.5f + (float)minimapTileSize * world.getTileMap()[0].length);

        // The background is built only on the first call and kept until dispose. Later calls reuse
        // it even if the computed size changes.
        if (minimapBackground == null) {
            Pixmap mmbg = new Pixmap(minimapWidth + (minimapBorderWidth * 2), minimapHeight + (minimapBorderWidth * 2), Pixmap.Format.RGBA8888);

            mmbg.setColor(darkdarkPurple);
            mmbg.fill();

            mmbg.setColor(lightPurple);
            mmbg.fillRectangle(minimapBorderWidth, minimapBorderWidth, minimapWidth, minimapHeight);

            minimapBackground = new Texture(mmbg);
            mmbg.dispose();
        }

        // This adds the pixels required for the border width
        minimapWidth += minimapBorderWidth * 2;
        minimapHeight += minimapBorderWidth * 2;
    }

    /**
     * Draws the minimap in the bottom right corner
     */
     public void drawMinimap(WorldModel world) {
        // The floor tile is created lazily and drawn under holes. dispose clears it, so it is
        // created again on the next minimap draw.
        if (defFloor == null) {
            defFloor = new DefaultFloor(new Vector2(2.0f, 2.0f), new Vector2(2.0f, 2.0f), 
                                            64, "default_floor_5");
        }

        // Make camera and viewports
        mmView.update(getWindowWidth(), getWindowHeight());
        mmCam.update();
        // The minimap uses its own full-window camera. Call this outside begin()/end(), because it
        // begins and ends the batch itself.
        spriteBatch.setProjectionMatrix(mmCam.combined);

        mmView.apply();

		spriteBatch.begin();

        spriteBatch.setColor(Color.WHITE);

        // Scale the minimap to a fourth of the world height
        createMinimapBase(world, 0.25f);
        // Subtracting the bordered width anchors the map to the bottom-right corner.
        spriteBatch.draw(minimapBackground, getWindowWidth() - minimapWidth, 0);
        drawMinimapTiles(world);
        
        spriteBatch.end();
     }

    /**
     * Draws the minimap tiles in the bottom right hand corner
     *
     */
     public void drawMinimapTiles(WorldModel world) {
        WorldModel.TileList[][] tiles = world.getTileMap();
        WorldModel.TileList topWalls = world.topWalls;

        // We draw the default floors for all the holes
        for (int y = 0; y < tiles[0].length; y++) { // From bottom to top
            for (int x = 0; x < tiles.length; x++) {
                WorldModel.TileList tileList = tiles[x][y];
                TileObject tile = tileList.get(0);
                int i = 0;
                // Don't draw the top walls yet
                while ((tile.getType() == GameObject.ObjectType.DEFAULTWALL && tile.isTopWall()) ||
                        (tile.getType() == GameObject.ObjectType.COLORWALL && tile.isTopWall())) {
                    tile = tileList.get(i++);
                }

                // A hole gets the default floor first, so the hole tile is drawn over a floor
                // rather than over the background.
                if (tile.getType() == GameObject.ObjectType.HOLE) {
                    drawMinimapTile(defFloor, x, y);
                }

                drawMinimapTile(tile, x, y);
            }
        }

        // Now we can draw the top walls
        for (TileObject tile : topWalls.getTiles()) {
            float x = tile.getX();
            float y = tile.getY();

            // Top walls store world coordinates, so they are converted back to board indices to
            // reuse the grid placement.
            int tileX = world.screenToBoard(x);
            int tileY = world.screenToBoard(y);

            drawMinimapTile(tile, tileX, tileY);
        }
     }

    /**
     * Helper method to draw a tile object
     */
    public void drawMinimapTile(TileObject tile, int ix, int iy) {
        // Tile ix is centered half a tile plus the border in from the map's left edge. With
        // tileSize 16 and border 10, tile 0 is centered 18 pixels from the left, and each later
        // tile is 16 pixels further along.
        int x = getWindowWidth() - minimapWidth + ((int)(0.5f + (minimapTileSize / 2.0f) + minimapBorderWidth) + ix * minimapTileSize);
        int y = (int)(0.5f + (minimapTileSize / 2.0f)) + minimapBorderWidth + iy * minimapTileSize;

        if (tile.getType() == GameObject.ObjectType.DOOR) {
            // A door is drawn with its default texture instead of its current one. The origin
            // 32,32 centers a 64 pixel texture, and minimapTileRatio scales it to the minimap.
            draw(((Door)tile).getDefaultDoorTexture(), Color.WHITE, 
                    32.0f, 32.0f, 
                    x, y, 0, 
                    minimapTileRatio, minimapTileRatio);
        }
        else {
            draw(tile.getTexture(), Color.WHITE, 
                32.0f, 32.0f, 
                x, y, 0, 
                minimapTileRatio, minimapTileRatio);
        }
    }

    /**
     * Draws a paint icon at the location of the player
     */
    public void drawPaintIcon(WorldModel world) {
        // Calculate the screen coordinate based from WorldModel player
        int x = (int)((world.getPlayer().getX() * GameObject.gameScale) - 35);
        // The player position is scaled by 32, and the icon is drawn 35 pixels left of and above
        // that point, at half size.
        int y = (int)((world.getPlayer().getY() * GameObject.gameScale) + 35);
        
        draw(JsonAssetManager.getInstance().getEntry("paintdrop", Texture.class), Color.WHITE, 
                32.0f, 32.0f, 
                x, y, 0, 
                0.5f, 0.5f);
    }


    /**
     * The texture is two concentric filled circles: the outer color at radius r and the inner
     * color at 85% of r. With r = 30 the inner radius is 25. The caller owns the returned texture
     * and must dispose it.
     */
    public Texture drawSign(int w, int h, int r, Color innerColor, Color outerColor, float x, float y) {
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);

        pixmap.setColor(outerColor);
        pixmap.fillCircle(w/2, h/2, r);

        pixmap.setColor(innerColor);
        pixmap.fillCircle(w/2, h/2, (int)(r * 0.85));

        Texture t = new Texture(pixmap);
        pixmap.dispose();
        pixmap = null;

        return t;
    }

	/**
	 * Returns the size of the graphics window in pixels
	 *
	 * @return the width and height of the graphics window in pixels
	 */
	public Vector2 getSize() {
		return new Vector2(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
	}

    /**
     * Changes the windows size to the given width and height (may not work on some devices)
     */
    public void setSize(int width, int height) {
        // Set field size
        windowWidth = width;
        // The size is stored even in fullscreen, so setFullscreen(false) later restores to it.
        windowHeight = height;

        // Update window size if not fullscreen (only in windowed)
        if (!isFullscreen()) {
            Gdx.graphics.setWindowedMode(width, height);
        }

        resize();
    }

    /**
     * Returns whether the program is in fullscreen
     */
    public boolean isFullscreen() {
        return Gdx.graphics.isFullscreen();
    }

    /**
     * Enters or exits fullscreen (does nothing for some devices)
     */
    public void setFullscreen(boolean value) {
        if (value) {
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        }
        else {
            // Leaving fullscreen returns the window to the last stored size, not to the display
            // size.
            Gdx.graphics.setWindowedMode(windowWidth, windowHeight);
        }
    }

	/**
     * Handle resizing events
     */
    public void resize() {
       	// This uses the stored window size rather than querying Gdx.graphics, so setSize must run
       	// first for a new size to take effect.
       	spriteCam.setToOrtho(false,getWindowWidth(),getWindowHeight());
       	// setToOrtho resets the zoom to 1, so the constructor's zoom is set again.
       	spriteCam.zoom = 0.95f;
       	spriteCam.update();
        view.update(getWindowWidth(), getWindowHeight() - UI_SIZE);

    }


	/** 
	 * Draws the given texture as a sprite at position (x,y).
	 *
	 *
	 * @param image The texture to draw
     * @param x The x-coordinate of the bottom left corner
     * @param y The y-coordinate of the bottom left corner
	 */
	public void draw(Texture image, float x, float y) {
        spriteBatch.setColor(Color.WHITE); 
		spriteBatch.draw(image, x,y);
	}

	/** 
	 * Draws the given texture as a sprite at position (x,y).
	 *
	 * @param image The texture to draw
     * @param x The x-coordinate of the bottom left corner
     * @param y The y-coordinate of the bottom left corner
     * @param tint The color to tint the image
	 */
	public void draw(Texture image, float x, float y, Color tint) {
        spriteBatch.setColor(tint); 
        spriteBatch.draw(image, x,y);
	}

	/** 
	 * Draws the given texture as a sprite at position (x,y).
	 *
	 * @param image The texture to draw
     * @param x The x-coordinate of the origin
     * @param y The y-coordinate of the origin
     * @param ox The adjusted x-position of the origin
     * @param oy The adjusted y-position of the origin
     * @param tint The color to tint the image
	 */
	public void draw(Texture image, float x, float y, float ox, float oy, Color tint) {
        spriteBatch.setColor(tint); 
        spriteBatch.draw(image, x-ox,y-oy);
	}


	/** 
	 * Draws the given texture as a sprite at position (x,y).
	 *
	 * @param image The texture to draw
     * @param x The x-coordinate of the bottom left corner
     * @param y The y-coordinate of the bottom left corner
     * @param width The width of the drawn image
     * @param height The height of the drawn image
	 */
	public void draw(Texture image, float x, float y, float width, float height) {
        spriteBatch.setColor(Color.WHITE); 
		spriteBatch.draw(image, x,y,width,height);
	}

	/** 
	 * Draws the given texture as a sprite at position (x,y).
	 *
	 * @param image The texture to draw
     * @param tint The color to tint the image
     * @param ox The x-coordinate of the origin
     * @param oy The y-coordinate of the origin
     * @param x The x-position of the origin
     * @param y The y-position of the origin
     * @param angle The counter clockwise rotation in degrees
     * @param sx Scale factor in x
     * @param sy Scale factor in y
	 */
	public void draw(Texture image, Color tint, float ox, float oy,
					float x, float y, float angle, float sx, float sy) {
        // holder is shared between calls, so this draw is not re-entrant. The region is reset to
        // cover the whole texture each time.
        holder.setRegion(image);
        draw(holder,tint,ox, oy,x,y,angle,sx,sy);
	}

	/** 
	 * Draws the given texture as a sprite at position (x,y).
	 *
	 * @param image The texture to draw
	 * @param x The x-position of the origin
     * @param y The y-position of the origin
     * @param ox The x-coordinate of the origin
     * @param oy The y-coordinate of the origin
     * @param width The width of the drawn image
     * @param height The height of the drawn image
	 */
	public void draw(Texture image, float x, float y, float ox, float oy, float width, float height) {
        spriteBatch.setColor(Color.WHITE); 
		spriteBatch.draw(image, x - ox,y - oy,width,height);
	}

	/** 
	 * Draw the given texture region as a sprite at position (x,y).
	 *
	 * @param region The texture region to draw
	 * @param x The x-position of the origin
     * @param y The y-position of the origin
	 */
	public void draw(TextureRegion region, float x, float y) {
        spriteBatch.setColor(Color.WHITE); 
		spriteBatch.draw(region, x,y);
	}

	/** 
	 * Draw the given texture region as a sprite at position (x,y).
     *
	 * @param region The texture region to draw
	 * @param x The x-position of the origin
     * @param y The y-position of the origin
     * @param width The width of the drawn region
     * @param height The height of the drawn region
	 */
	public void draw(TextureRegion region, float x, float y, float width, float height) {
        spriteBatch.setColor(Color.WHITE); 
		spriteBatch.draw(region, x,y,width,height);
	}


	/** 
	 * Draw the given texture region as a sprite at position (x,y).
	 *
	 * @param region The texture region to draw
     * @param tint The color to tint the image
     * @param ox The x-coordinate of the origin
     * @param oy The y-coordinate of the origin
     * @param x The x-position of the origin
     * @param y The y-position of the origin
     * @param angle The counter clockwise rotation in degrees
     * @param sx Scale factor in x
     * @param sy Scale factor in y
	 */
	public void draw(TextureRegion region, Color tint, float ox, float oy,
					float x, float y, float angle, float sx, float sy) {
        computeTransform(ox,oy,x,y,angle,sx,sy);
        spriteBatch.setColor(tint);
		spriteBatch.draw(region, region.getRegionWidth(),region.getRegionHeight(), local);
	}

	/**
     * Compute the affine transform for this sprite.
     *
     * @param ox The x-coordinate of the origin
     * @param oy The y-coordinate of the origin
     * @param x The x-position of the origin
     * @param y The y-position of the origin
     * @param angle The counter clockwise rotation in degrees
     * @param sx Scale factor in x
     * @param sy Scale factor in y
     */
    private void computeTransform(float ox, float oy, float x, float y, float angle, float sx, float sy) {
        // Order matters. The transform maps texture point (ox, oy) onto (x, y) and then rotates
        // and scales around that point. For example, with ox = 32 and sx = 0.25, texture x = 0
        // lands at x - 8.
        local.setToTranslation(x,y);
        local.rotate(angle);
        local.scale(sx,sy);
        local.translate(-ox,-oy);
    }

    /**
     * Draws white text at the given position
     * @param text the text to draw
     * @param font the font to draw with
     * @param x the x-coordinate of the text
     * @param y the y-coordinate of the text
     */
    public void drawText(String text, BitmapFont font, float x, float y) {
        GlyphLayout layout = new GlyphLayout(font, text);
        // The color is reset before drawing, so this always draws in white, whatever color the
        // caller set.
        font.setColor(Color.WHITE);
        font.draw(spriteBatch, layout, x, y);
    }


    public void drawTextUpdate(String text, BitmapFont font, float x, float y) {
        GlyphLayout layout = new GlyphLayout(font, text);
        // Unlike drawText, this draws in the font's current color and only then resets it to
        // white. A color set just before the call therefore applies to this single draw.
        font.draw(spriteBatch, layout, x, y);
        font.setColor(Color.WHITE);

    }

    /**
     * Draws text centered on the screen
     * 
     * @param text The string to draw 
     * @param font The font to use
     * @param offset The vertical offset from the center
     */
    public void drawTextCentered(String text, BitmapFont font, float offset) {
        GlyphLayout layout = new GlyphLayout(font, text);
        float x = (getWindowWidth() - layout.width) / 2;
        // BitmapFont draws from the top of the text, so adding the layout height centers the text
        // block vertically.
        float y = (getWindowHeight() + layout.height) / 2;
        font.setColor(Color.WHITE);
        font.draw(spriteBatch, layout, x, y + offset);
    }

    public void drawTransparent(Texture image, float x, float y, float ox, float oy, float width, float height, float alpha) {
        // The batch's color is copied because setColor changes the object getColor returns. The
        // copy restores the previous tint afterwards.
        Color c = spriteBatch.getColor().cpy();
        // alpha multiplies the current tint's alpha, so 0.5 over an opaque tint draws at half
        // opacity. The RGB tint is kept.
        spriteBatch.setColor(c.r, c.g, c.b, c.a * alpha);
        spriteBatch.draw(image, x - ox,y - oy,width,height);
        spriteBatch.setColor(c);
    }

    public void drawTransparent(TextureRegion region, float x, float y, float ox, float oy, float width, float height, float alpha) {
        Color c = spriteBatch.getColor().cpy();
        spriteBatch.setColor(c.r, c.g, c.b, c.a * alpha);
        // Only the translation by (x - ox, y - oy) applies here, with no rotation and unit scale.
        computeTransform(ox,oy,x,y,0,1,1);
		spriteBatch.draw(region, region.getRegionWidth(),region.getRegionHeight(), local);
        spriteBatch.setColor(c);
    }

	/**
	 * Gets the windows width (before camera transforms) in pixels
	 *
	 * @return the windows width in pixels
	 */
	public int getWindowWidth() {
		return windowWidth;
	}

    /**
     * Set the windows width (before camera transforms)
     *
     * @param windowWidth the new width of the window
     */
    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    /**
	 * Gets the windows height (before camera transforms) in pixels
	 *
	 * @return the windows height in pixels
	 */
	public int getWindowHeight() {
		return windowHeight;
	}

    /**
     * Set the windows height (before camera transforms)
     *
     * @param windowHeight the new height of the window
     */
    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    /**
     * Draw the player status bar at bottom of screen
     */
     public void drawPlayer(int paint) {
        
        final int size = 60;
        final int centerX = getWindowWidth()/2 - size/2;
        final int centerY = UI_SIZE/2 - size/2;

        // Draw default signage first
        if (InputController.paintingModePressed) {
            // Holding painting mode swaps to the sign with the colors reversed.
            draw(paintingSigns[3], centerX - 8*size, centerY);
        } 
        else {
            draw(signs[3], centerX - 8*size, centerY);
        }

        // The paint count is drawn in black over the sign. drawTextUpdate then resets the font to
        // white for other text.
        textFont.setColor(Color.BLACK);
        drawTextUpdate(Integer.toString(paint), textFont, centerX - 8*size + 1.5f * textFont.getXHeight(), centerY + 1.25f * fontScale * textFont.getXHeight());
     }


}
