/*
 * Models the level exit as a static tile with no color that is always active and ignores color
 * switches.
 */
package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.fenlelor.game.util.JsonAssetManager;

public class Exit extends TileObject {

    public Exit(Vector2 screenPos, Vector2 hBox, int size, String key) {
        super(screenPos.x,screenPos.y,hBox.x,hBox.y);
        this.colorMode = ColorMode.NONE;
        createExit(size, size);
        this.setBodyType(BodyDef.BodyType.StaticBody);
        // Marking the fixture as a sensor lets contacts with the exit be detected without it
        // physically blocking anything.
        fixture.isSensor = true;
        this.setDensity(0f);
        this.setFriction(0f);
        this.setRestitution(0f);
        setTexture(JsonAssetManager.getInstance().getEntry(key,Texture.class));
    }

    @Override
    public void switchColorMode(ColorMode cmode, boolean isPainting) {
        return;
    }

    @Override
    public ObjectType getType(){
        return ObjectType.EXIT;
    }

    @Override
    public boolean isActive(ColorMode c){
        return true;
    }
}
