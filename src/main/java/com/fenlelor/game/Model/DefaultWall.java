/*
 * Models a static wall tile with no color. It is always active, ignores color switches and keeps
 * the texture loaded from its key in the constructor. The first constructor makes a full wall,
 * while the second adds offsets and a WallType that can mark it as a top or bottom half wall.
 */
package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.fenlelor.game.util.JsonAssetManager;

public class DefaultWall extends TileObject {
    public boolean isTopWall;
    public boolean isBotWall;

    public DefaultWall(Vector2 screenPos, Vector2 hBox, int size, String key) {
        super(screenPos.x,screenPos.y,hBox.x,hBox.y);
        this.colorMode = ColorMode.NONE;
        this.setDensity(0f);
        this.setFriction(0f);
        this.setRestitution(0f);
        this.setName(key);
        this.setTextureKey(key);
        this.setBodyType(BodyDef.BodyType.StaticBody);
        Texture t = JsonAssetManager.getInstance().getEntry(getTextureKey(), Texture.class);
        setTexture(t);
        // The size-only form never makes a half wall, so isHalfWall returns false for it.
        isTopWall = false;
        isBotWall = false;
    }

    public DefaultWall(Vector2 screenPos, Vector2 hBox, float ox, float oy, String key, WallType type) {
        super(screenPos.x,screenPos.y,hBox.x,hBox.y, ox, oy);
        this.colorMode = ColorMode.NONE;
        this.setDensity(0f);
        this.setFriction(0f);
        this.setRestitution(0f);
        this.setName(key);
        this.setTextureKey(key);
        this.setBodyType(BodyDef.BodyType.StaticBody);

        Texture t = JsonAssetManager.getInstance().getEntry(getTextureKey(), Texture.class);
        setTexture(t);
        // Any WallType other than TOP or BOT leaves both flags false.
        isTopWall = type == WallType.TOP;
        isBotWall = type == WallType.BOT;
    }

    @Override
    public void switchColorMode(ColorMode cmode, boolean isPainting) {
        // Painting and world color changes never alter this wall.
        return;
    }

    @Override
    public ObjectType getType(){
        return ObjectType.DEFAULTWALL;
    }

    @Override
    public boolean isActive(ColorMode c){
        return true;
    }

    public boolean isHalfWall(){
        return isTopWall || isBotWall;
    }

    @Override
    public boolean isTopWall() { return isTopWall; }

}
