/*
 * Builds a static sensor tile whose Box2D loop is a rectangle half the hit box's size, colored and
 * textured by a color mode. The constructor allocates the chain shape and vertex array before
 * resize fills them, and sets colorMode before createHole indexes colors with it. isActive and
 * switchColorMode then read and change colorMode, keeping texture key and texture in step.
 */
package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.fenlelor.game.util.JsonAssetManager;

public class Hole extends TileObject {

    public Hole(Vector2 screenPos, Vector2 hBox, int size, GameObject.ColorMode objColor, String key) {
        super(screenPos.x, screenPos.y);

        dimension = new Vector2(hBox.x, hBox.y);
        sizeCache = new Vector2();

        shape = new ChainShape();
        vertices = new float[8];
        geometry = null;

        resize(hBox.x, hBox.y);

        colorMode = objColor;

        // colorMode must already be set because its ordinal picks the entry from colors.
        createHole(size, size, colors[colorMode.ordinal()]);
        this.setBodyType(BodyDef.BodyType.StaticBody);
        // As a sensor, the hole reports overlaps but does not push bodies.
        fixture.isSensor = true;

        setTextureKey(key);
        setTexture(JsonAssetManager.getInstance().getEntry(key, Texture.class));
    }

    @Override
    public ObjectType getType() {
        return ObjectType.HOLE;
    }

    /**
     * Returns true if this hole is currently active for this color mode.
     *
     * @return true if this hole is currently active for this color mode.
     */
    @Override
    public boolean isActive(ColorMode worldColorMode) {
        // A NONE hole is active in every world mode; a colored one only when the world color
        // differs.
        if(getColorMode() == ColorMode.NONE)
            return true;
        else
            return worldColorMode != getColorMode();
    }

    @Override
    public void switchColorMode(ColorMode c, boolean isPainting) {
        if (isPainting) {
            // The old color name is read before colorMode changes, since the key swaps below
            // replace it.
            String cString = getStringFromColorMode(colorMode);
            colorMode = c;

            switch (c) {
                // NONE keeps the current texture, though the key is still rewritten below.
                case NONE:
                    break;
                case CYAN:
                    setTexture(JsonAssetManager.getInstance().getEntry(getTextureKey().replace(cString, "cyan"), Texture.class));
                    break;
                case MAGENTA:
                    setTexture(JsonAssetManager.getInstance().getEntry(getTextureKey().replace(cString, "magenta"), Texture.class));
                    break;
                case YELLOW:
                    setTexture(JsonAssetManager.getInstance().getEntry(getTextureKey().replace(cString, "yellow"), Texture.class));
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            setTextureKey(getTextureKey().replace(cString, getStringFromColorMode(c)));
        }
    }

    protected void resize(float width, float height) {
        // Corners at plus and minus width/4 and height/4 give a rectangle half the given size: 64
        // by 64 becomes a 32 by 32 square centred on the body.
        vertices[0] = -width / 4; vertices[1] = -height / 4;
        vertices[2] = -width / 4; vertices[3] = height / 4;
        vertices[4] = width / 4; vertices[5] = height / 4;
        vertices[6] = width / 4; vertices[7] = -height / 4;

        ((ChainShape) shape).createLoop(vertices);
    }
}
