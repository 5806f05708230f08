package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.fenlelor.game.util.FilmStrip;

/**
 * Physics object with a single fixture built from one shape, drawn from a FilmStrip.
 */
public abstract class EntityObject extends GameObject {
    /** The physics shape for this object */
    protected Shape shape;
    /** Cache of the dimensions (for physics shape resizing) */
    private Vector2 dimension;
    private Vector2 hbOrigin;
    private Vector2 sizeCache;
    private Fixture geometry;
    private float[] vertices;

    protected FilmStrip animator;
	/**
	 * Creates a new object at the given position.
	 */
	public EntityObject(float x, float y) {
		super(x,y);
    }

    public EntityObject(float x, float y, float radius) {
        super(x,y);
        // Dimension is the diameter in physics units, e.g. radius 16 with gameScale 32 gives 1×1.
        // The circle's radius is set from radius as given.
        dimension = new Vector2(radius*2/gameScale,radius*2/gameScale);
        sizeCache = new Vector2();
        shape = new CircleShape();
        vertices = new float[8];
        geometry = null;
        resize(radius);
    }

    public EntityObject(float x, float y, int hbx, int hby, int hbwidth, int hbheight) {
        super(x,y);
        dimension = new Vector2(hbwidth,hbheight);
        hbOrigin = new Vector2(hbx,hby);
        shape = new PolygonShape();
        sizeCache = new Vector2();
        vertices = new float[8];
        // Integer division: an odd width loses half a pixel, e.g. 21/2 = 10.
        float halfwidth = hbwidth/2;
        float halfheight = hbheight/2;
        // sizeCache briefly holds the box center offset in physics units for setAsBox. Later
        // getters overwrite it. E.g. hbx 16, width 20 gives (16-10)/gameScale.
        sizeCache.set((hbx-halfwidth)/gameScale, (hby-halfheight)/gameScale);
        ((PolygonShape) shape).setAsBox(hbwidth/(2*gameScale), hbheight/(2*gameScale), sizeCache, 0.0f);
        geometry = null;
    }

    private void resize(float radius) {
        shape.setRadius(radius);
    }


    public Vector2 getDimension() {
        // Returns the shared sizeCache, so the next getter call changes it; copy it if you keep
        // it.
        return sizeCache.set(dimension);
    }
    public void setDimension(Vector2 value) {
        setDimension(value.x, value.y);
    }

    /**
     * hbOrigin is set only by the box constructor.
     */
    public Vector2 getHbOrigin() { return sizeCache.set(hbOrigin); }

    public void setDimension(float width, float height) {
        dimension.set(width, height);
        // Marks the object dirty so the fixtures are rebuilt with the new size.
        markDirty(true);
        resize(width);
    }

    public float getWidth() {
        return dimension.x;
    }
    public void setWidth(float value) {
        // sizeCache is only a carrier here; setDimension copies its values into dimension.
        sizeCache.set(value,dimension.y);
        setDimension(sizeCache);
    }

    public float getHeight() {
        return dimension.y;
    }

    public void setHeight(float value) {
        sizeCache.set(dimension.x,value);
        setDimension(sizeCache);
    }


    public void setTexture(TextureRegion region) {
        // region must be a FilmStrip, or the cast throws. The origin becomes the center of the
        // region.
        animator = (FilmStrip) region;
        origin = new Vector2(animator.getRegionWidth()/2.0f, animator.getRegionHeight()/2.0f);
    }


    /**
     * Sets the texture for this object.
     *
     * The texture is accompanied by an origin value, which is a Vector2
     * object. It is often more efficient to compute this once when loading
     * objects (e.g. in a level loader) than to compute it every time the
     * object is drawn.
     *
     * This method is for a texture that comes alone on its own filmstrip.
     *
     * @param region 	The texture for this object.
     * @param origin	The texture origin
     */
    public void setTexture(TextureRegion region, Vector2 origin) {
        animator = (FilmStrip) region;
        this.origin = origin;
    }


    /**
     * Create new fixtures for this body, defining the shape
     *
     * This is the primary method to override for custom physics objects
     */
    @Override
    protected void createFixtures() {
        if (body == null) {
            return;
        }

        // Drops the old fixture first so the body never holds more than one.
        releaseFixtures();

        // Create the fixture
        fixture.shape = shape;
        geometry = body.createFixture(fixture);
        // Box2D copies the shape into the fixture. The shape is kept, so a resize or a new body
        // can build the fixture again.
        markDirty(false);
    }

    /**
     * Destroy the fixtures for this body
     *
     * This is the primary method to override for custom physics objects
     */
    @Override
    protected void releaseFixtures() {
        if (geometry != null) {
            body.destroyFixture(geometry);
            geometry = null;
        }
    }


    /**
     * Returns the linear damping of this entity.
     *
     * @return the linear damping of this entity.
     */
    @Override
    public float getLinearDamping() {
        return bodyinfo.linearDamping;
    }

    /**
     * Sets the linear damping of this entity.
     *
     * @param value	The linear damping
     */
    @Override
    public void setLinearDamping(float value) {
        bodyinfo.linearDamping = value;
        if (body != null) body.setLinearDamping(value);
    }
}
