/*
 * Models a static floor tile that is always active and stays in ColorMode NONE. switchColorMode
 * only changes the texture, by replacing "default" in the texture key with a color name, so the
 * tile can be shown in any color and returned to its base look.
 */
package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.fenlelor.game.GameCanvas;
import com.fenlelor.game.util.JsonAssetManager;

public class DefaultFloor extends TileObject {

    @Override
    public ObjectType getType(){
        return ObjectType.DEFAULTFLOOR;
    }

    @Override
    public boolean isActive(ColorMode c){
        return true;
    }

    @Override
    public void switchColorMode(ColorMode c, boolean isPainting) {
        // isPainting is ignored here. The key itself is never rewritten, so each call starts from
        // the base key: CYAN loads the key with "default" replaced by "cyan", and NONE loads the
        // base key again.
        switch (c) {
            case NONE:
                setTexture(JsonAssetManager.getInstance().getEntry(getTextureKey(),Texture.class));
                break;
            case CYAN:
                setTexture(JsonAssetManager.getInstance().getEntry(getTextureKey().replace("default", "cyan"),Texture.class));
                break;
            case MAGENTA:
                setTexture(JsonAssetManager.getInstance().getEntry(getTextureKey().replace("default", "magenta"),Texture.class));
                break;
            case YELLOW:
                setTexture(JsonAssetManager.getInstance().getEntry(getTextureKey().replace("default", "yellow"),Texture.class));
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void draw(GameCanvas canvas) {
        super.draw(canvas);
    }

    public DefaultFloor(Vector2 screenPos, Vector2 hBox, int size, String key) {
        super(screenPos.x,screenPos.y,size,size);
        this.colorMode = ColorMode.NONE;
        this.setBodyType(BodyDef.BodyType.StaticBody);
        this.setDensity(0f);
        this.setFriction(0f);
        this.setRestitution(0f);
        this.setName(key);
        this.setTextureKey(key);
        setTexture(JsonAssetManager.getInstance().getEntry(key,Texture.class));
    }

}
