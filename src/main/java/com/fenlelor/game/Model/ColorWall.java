/*
 * Models a static colored wall whose solidity and look follow color modes. isActive reports it
 * inactive when the world color equals its own, and switchColorMode repaints it by swapping the
 * color name in its texture key and loading that texture. The constructor runs this swap with the
 * wall's own color to load its first texture. WallType sets flags that mark it as a top or bottom
 * half wall.
 */
package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.fenlelor.game.util.JsonAssetManager;

public class ColorWall extends TileObject {
    public boolean isTopWall;
    public boolean isBotWall;
    public boolean priority;

    @Override
    public ObjectType getType(){
        return ObjectType.COLORWALL;
    }

    @Override
    public boolean isActive(ColorMode worldColorMode){
        if (colorMode == ColorMode.NONE)
            return true;
        return worldColorMode != getColorMode();
    }

    @Override
    public void setFilterData(Filter value) {
        super.setFilterData(value);
        // Once the body exists, each of its fixtures also gets the filter, so the change applies
        // immediately.
        if (body != null) {
            for (Fixture f : body.getFixtureList()) {
                f.setFilterData(value);
            }
        }
    }


    @Override
    public void switchColorMode(ColorMode c, boolean isPainting) {
        if (!isPainting) {
            return;
        }
        // Swap the current color name in the texture key for the new one
        String cString = getStringFromColorMode(colorMode);
        colorMode = c;
        switch (c) {
            case NONE:
                break;
            case CYAN:
                setTexture(JsonAssetManager.getInstance().getEntry(this.getTextureKey().replace(cString,"cyan"), Texture.class));
                break;
            case MAGENTA:
                setTexture(JsonAssetManager.getInstance().getEntry(this.getTextureKey().replace(cString,"magenta"),Texture.class));
                break;
            case YELLOW:
                setTexture(JsonAssetManager.getInstance().getEntry(this.getTextureKey().replace(cString,"yellow"),Texture.class));
                break;
            default:
                throw new IllegalArgumentException();
        }
        setTextureKey(getTextureKey().replace(cString, getStringFromColorMode(c)));
    }

    public ColorWall(Vector2 screenPos, Vector2 hBox,float ox, float oy, ColorMode objColor, String key, WallType type) {
        super(screenPos.x,screenPos.y,hBox.x,hBox.y, ox, oy);
        this.setDensity(0f);
        this.setFriction(0f);
        this.setRestitution(0f);
        this.setColorMode(objColor);
        setTextureKey(key);
        // Since colorMode already equals objColor, the old and new color names match. The key
        // stays the same, and this call only loads the texture for it.
        switchColorMode(objColor, true);
        this.setBodyType(BodyDef.BodyType.StaticBody);
        this.isTopWall = type==WallType.TOP;
        this.isBotWall = type==WallType.BOT;
        priority = true;
    }

    public boolean isHalfWall(){
        return isTopWall || isBotWall;
    }

    @Override
    public boolean isTopWall() { return isTopWall; }

    public void setPriority(boolean p) {this.priority = p;}

}
