package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.fenlelor.game.util.JsonAssetManager;

/**
 * public class PressurePlate - pressure plate model class
 *
 * Pressure Plates are special kinds of tiles that indicate when they
 * have been stepped on.
 *
 * All pressure plates part of the same set share the same setid number,
 * and the texture key names the plate's texture; its stepped-on texture
 * uses the same key with a "_stepped" suffix.
 * */
public class PressurePlate extends TileObject {
    // params for PressurePlate
    private int setid = 0;
    private boolean steppedOn = false;

    // scale of the plate's hitbox relative to its dimensions
    private static float PLATE_DIM = 0.875f;

    /**
     * Only sets position; dimension, shape and vertices stay null with this constructor.
     */
    public PressurePlate(float x, float y) {
        super(x, y);
    }

    /**
     * Constructs a PressurePlate object
     *
     * @param screenPos - the initial position
     * @param hBox - width and height of the hitbox
     * @param size - size of bounding box
     * @param objColor - the color of the object
     * @param key - name of pressure plate texture
     * @param setId - setId used for problem generation
     */
    public PressurePlate(Vector2 screenPos, Vector2 hBox, int size, ColorMode objColor, String key, int setId) {
        super(screenPos.x, screenPos.y);
        this.setid = setId;

        dimension = new Vector2(hBox.x, hBox.y);
        sizeCache = new Vector2();
        // A polygon has area, unlike the chain loop in TileObject, so overlap anywhere on the
        // plate counts.
        shape = new PolygonShape();
        // setAsBox does not read this array; it is filled only so vertices holds the corners.
        vertices = new float[8]; // 8 = number of floats in a polygonal object
        geometry = null;
        // Calls the resize below, which replaces the one in TileObject. For example, an hBox of 32
        // by 32 gives half extents of 14.
        resize(hBox.x, hBox.y);

        // custom config
        switchColorMode(objColor, true);
        this.textureKey = key;
        setBodyType(BodyDef.BodyType.StaticBody);
        // A static sensor reports contacts without blocking anything that walks over it.
        fixture.isSensor = true;
    }

    /**
     * setSteppedOn - sets whether this pressure plate has been stepped on
     * also updates texture
     *
     * @param val - value to set steppedOn to
     */
    public void setSteppedOn(boolean val) {
        steppedOn = val;
        if(val) {
            // Needs an asset named textureKey + "_stepped".
            setTexture(JsonAssetManager.getInstance().getEntry(this.textureKey + "_stepped", Texture.class));
        }else {
            setTexture(JsonAssetManager.getInstance().getEntry(this.textureKey, Texture.class));
        }
    }

    /**
     * getSteppedOn - is set to true when this pressure plate has been stepped on successfully
     *            set to false when not completed
     */
    public boolean getSteppedOn() {
        return steppedOn;
    }

    /**
     * getSetId - returns the setid of the pressure plate
     */
    public int getSetid() {
        return setid;
    }

    /**
     * resize - This method adjusts the vertices and collision box according
     *          to the texture scale
     *
     * @param width the plate's new width
     * @param height the plate's new height
     * */
    protected void resize(float width, float height) {
        vertices[0] = PLATE_DIM*-width / 2;     // top left x
        vertices[1] = PLATE_DIM*-height / 2;    // top left y
        vertices[2] = PLATE_DIM*-width / 2;     // bot left x
        vertices[3] = PLATE_DIM*height / 2;     // bot left y
        vertices[4] = PLATE_DIM*width / 2;      // bot right x
        vertices[5] = PLATE_DIM*height / 2;     // bot right y
        vertices[6] = PLATE_DIM*width / 2;      // top right x
        vertices[7] = PLATE_DIM*-height / 2;    // top right y
        ((PolygonShape)shape).setAsBox(PLATE_DIM*width/2, PLATE_DIM*height/2);
    }

    /**
     * switchColorMode - switches the objects color mode and sets
     * the matching texture when painting
     *
     * @param c - the color mode to switch to
     * @param isPainting - whether the plate is being painted
     */
    @Override
    public void switchColorMode(ColorMode c, boolean isPainting) {
        // Without painting, colorMode and texture stay as they are; c is still checked by the
        // switch.
        if(isPainting) {
            this.colorMode = c;
            this.textureKey = c == ColorMode.NONE ? "full_plate" : getStringFromColorMode(c) + "_plate";
        }

        switch(c) {
            case NONE:
                if(isPainting) {
                    setTexture(JsonAssetManager.getInstance().getEntry("full_plate", Texture.class));
                }
                break;
            case CYAN:
                if(isPainting) {
                    setTexture(JsonAssetManager.getInstance().getEntry("cyan_plate", Texture.class));
                }
                break;
            case MAGENTA:
                if(isPainting) {
                    setTexture(JsonAssetManager.getInstance().getEntry("magenta_plate", Texture.class));
                }
                break;
            case YELLOW:
                if(isPainting) {
                    setTexture(JsonAssetManager.getInstance().getEntry("yellow_plate", Texture.class));
                }
                break;
            default:
                // Any ColorMode outside these four throws, even when not painting.
                throw new IllegalArgumentException();
        }
    }

    /**
     * getType - returns the type of object
     */
    @Override
    public ObjectType getType() {
        return ObjectType.PRESSUREPLATE;
    }

    /**
     * isActive - returns whether the object is active
     *
     * @param worldColorMode - the current color mode
     */
    @Override
    public boolean isActive(ColorMode worldColorMode) {
        // Uncolored plates are always active; a colored plate is inactive only while the world
        // color equals its own.
        if(this.getColorMode() == ColorMode.NONE) return true;
        return (worldColorMode != this.getColorMode());
    }
}
