package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.fenlelor.game.GameCanvas;

/**
 * Every tile and entity of a level. It owns the live Box2D body made from the staged body
 * definition, its color mode and its texture. While the body exists, position, filter and
 * awake state are read from and written to it.
 */
public abstract class GameObject extends Obstacle {

    /** Pixels per physics unit */
    public static final float gameScale = 32f;

    public enum ObjectType {
        PLAYER,
        GARBAGECOLLECTOR,
        DEFAULTFLOOR,
        DEFAULTWALL,
        COLORWALL,
        HOLE,
        PRESSUREPLATE,
        DOOR,
        EXIT
    }

    public enum ColorMode {
        NONE,
        CYAN,
        MAGENTA,
        YELLOW
    }

    /** One color per ColorMode, in declaration order */
    public static final Color[] colors = {Color.BLACK, Color.CYAN, Color.MAGENTA, Color.YELLOW};

    /** The live body, null until activatePhysics */
    protected Body body;
    protected ColorMode colorMode;
    /** The texture point drawn at the object's position */
    protected Vector2 origin;
    protected String textureKey;
    protected Texture texture;

    public GameObject(float x, float y) {
        super(x, y);
    }

    public abstract ObjectType getType();

    /** Returns whether the object collides and is drawn solid in the given world color */
    public abstract boolean isActive(ColorMode c);

    public abstract void switchColorMode(ColorMode c, boolean isPainting);

    protected abstract void createFixtures();

    protected abstract void releaseFixtures();

    /**
     * Creates the body in the world, with this object as its user data, and its fixtures.
     */
    @Override
    public boolean activatePhysics(World world) {
        body = world.createBody(bodyinfo);
        body.setUserData(this);
        if (masseffect) {
            body.setMassData(massdata);
        }
        createFixtures();
        return true;
    }

    /**
     * Destroys the body, keeping its last state in the body definition.
     */
    @Override
    public void deactivatePhysics(World world) {
        if (body != null) {
            setBodyState(body);
            world.destroyBody(body);
            body = null;
        }
    }

    @Override
    public Body getBody() {
        return body;
    }

    @Override
    public Vector2 getPosition() {
        return body != null ? positionCache.set(body.getPosition()) : super.getPosition();
    }

    @Override
    public float getX() {
        return body != null ? body.getPosition().x : super.getX();
    }

    @Override
    public float getY() {
        return body != null ? body.getPosition().y : super.getY();
    }

    @Override
    public void setFilterData(Filter value) {
        super.setFilterData(value);
        if (body != null) {
            for (Fixture f : body.getFixtureList()) {
                f.setFilterData(getFilterData());
            }
        }
    }

    @Override
    public void setAwake(boolean value) {
        super.setAwake(value);
        if (body != null) {
            body.setAwake(value);
        }
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    public void setColorMode(ColorMode colorMode) {
        this.colorMode = colorMode;
    }

    public String getTextureKey() {
        return textureKey;
    }

    public void setTextureKey(String key) {
        textureKey = key;
    }

    public Texture getTexture() {
        return texture;
    }

    /** Sets the texture, drawn around its centre */
    public void setTexture(Texture texture) {
        this.texture = texture;
        origin = new Vector2(texture.getWidth() / 2.0f, texture.getHeight() / 2.0f);
    }

    /** Returns the color word of asset keys: "cyan", "magenta", "yellow", or "none" */
    public static String getStringFromColorMode(ColorMode c) {
        return c.name().toLowerCase();
    }

    /** Gives the tile a plain w x h texture of the given color */
    protected void createHole(int w, int h, Color c) {
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        pixmap.setColor(c);
        pixmap.fill();
        setTexture(new Texture(pixmap));
        pixmap.dispose();
    }

    /** Gives the tile a plain w x h texture */
    protected void createExit(int w, int h) {
        createHole(w, h, Color.WHITE);
    }

    @Override
    public void draw(GameCanvas canvas) {
        canvas.draw(texture, Color.WHITE, origin.x, origin.y, getX() * gameScale, getY() * gameScale, 0, 1, 1);
    }

    public void drawTransparent(GameCanvas canvas, float alpha) {
        canvas.drawTransparent(texture, getX() * gameScale, getY() * gameScale, origin.x, origin.y,
                texture.getWidth(), texture.getHeight(), alpha);
    }

    public void drawTransparent(GameCanvas canvas) {
        drawTransparent(canvas, 0.4f);
    }
}
