/*
 * Models a gate tied to a pressure-plate set through its set id. It blocks while closed and stops
 * being active once setOpened(true) is called, whatever the world color. Its look is a film strip
 * chosen from the size of that set in WorldModel, and the current frame is driven from outside
 * through updateGate and decGate. updateGateTextureToGates must run before any draw, since the
 * strip is only loaded there.
 */
package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.fenlelor.game.GameCanvas;
import com.fenlelor.game.util.FilmStrip;
import com.fenlelor.game.util.JsonAssetManager;

public class Door extends TileObject {

    private int setid = 0;
    private boolean opened = false;

    private FilmStrip lights;

    private static final float ANIMATION_SPEED = 0.05f;

    /**
     * Frame index kept as a float; draw truncates it to an int before selecting the frame.
     */
    private float animFrame;

    private Texture defaultTexture;

    public Door(float x, float y) {
        super(x, y);
    }

    @Override
    public void switchColorMode(ColorMode cmode, boolean isPainting){

    }

    public Door(Vector2 screenPos, Vector2 hBox, int size, ColorMode objColor, String key, int setId) {
        // Builds its own chain-shape physics data here, with a fixed texture origin of (32, 32).
        super(screenPos.x,screenPos.y);
        setid = setId;
        dimension = new Vector2(hBox.x, hBox.y);
        sizeCache = new Vector2();
        shape = new ChainShape();
        vertices = new float[8];
        geometry = null;
        origin = new Vector2(32f, 32f);
        resize(hBox.x, hBox.y);
        defaultTexture = JsonAssetManager.getInstance().getEntry("door", Texture.class);

        this.setBodyType(BodyDef.BodyType.StaticBody);
    }

    public Texture getDefaultDoorTexture() {
        return defaultTexture;
    }

    public void setOpened(boolean val){
        opened = val;
    }

    public void updateGateTextureToGates() {
        int setSize = WorldModel.getPressureSet(setid).size;

        // The key is the set size followed by "_gate", so a set of 3 plates gives "3_gate". The
        // frame is then reset to 0.
        lights = (FilmStrip) JsonAssetManager.getInstance().getEntry(Integer.toString(setSize) + "_gate", TextureRegion.class);
        animFrame = 0;
    }

    @Override
    public void draw(GameCanvas canvas) {
        lights.setFrame((int) animFrame);
        canvas.draw(lights,Color.WHITE,origin.x, origin.y,getX()*gameScale,getY()*gameScale,0,1,1);
    }


    public void updateGate(int num) {
        animFrame = num;
    }

    public void decGate() {
        animFrame = animFrame-1;
    }

    public boolean getOpened(){
        return opened;
    }

    /**
     * Resets the physics body to match the current dimensions of the gate.
     *
     * @param width	The gate width in physics units
     * @param height The gate height in physics units
     */
    protected void resize(float width, float height) {
        // The loop covers only the lower half of the box. For width 1 and height 2 the corners are
        // (-0.5, -1), (-0.5, 0), (0.5, 0) and (0.5, -1).
        vertices[0] = -width/2.0f;
        vertices[1] = -height/2.0f;
        vertices[2] = -width/2.0f;
        vertices[3] = 0;
        vertices[4] = width/2.0f;
        vertices[5] = 0;
        vertices[6] = width/2.0f;
        vertices[7] = -height/2.0f;
        ((ChainShape)shape).createLoop(vertices);
    }

    @Override
    public void drawTransparent(GameCanvas canvas) {
        // Uses a fixed alpha of 0.4; the other overload takes the alpha from the caller.
        canvas.drawTransparent(this.lights, getX()*gameScale, getY()*gameScale,
                origin.x, origin.y, lights.getRegionWidth(), lights.getRegionHeight(), 0.4f);
    }

    @Override
    public void drawTransparent(GameCanvas canvas, float alpha) {
        canvas.drawTransparent(this.lights, getX()*gameScale, getY()*gameScale,
                origin.x, origin.y, lights.getRegionWidth(), lights.getRegionHeight(), alpha);
    }

    @Override
    public ObjectType getType() {
        return ObjectType.DOOR;
    }

    @Override
    public boolean isActive(ColorMode worldColorMode) {
        return !opened;
    }
}
