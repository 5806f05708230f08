package com.fenlelor.game.Model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;

/**
 * public abstract class TileObject
 *
 * This class will represent all tiles that do not need to be
 * updated in the world's game loop. Since our levels are
 * discrete and we have painting mechanics, all objects except
 * the player, enemies, and projectiles are simply active and
 * inactive based on whether the world's color matches theirs
 */
public abstract class TileObject extends GameObject {
    // A geometry comprises a shape plus friction/density/restitution
    // Filter stores/can adjust category and collision masks. isSensor = bool for sensor.
    // Shape/geometry can be a box, circle, point, polygon or chain (i.e. walls in this project)
    protected Shape shape;

    // The width and height of the physics object
    // Retained in case we need it later (since some Shape properties are hidden)
    protected Vector2 dimension;
    // Cache to avoid garbage collection
    protected Vector2 sizeCache;

    // The geometry that has been created
    protected Fixture geometry;

    // The current set of vertices
    protected float[] vertices;

    /**
     * public TileObject(float x, float y)
     *
     * A constructor that only sets the position
     */
    public TileObject(float x, float y) {
        // Subclasses using this constructor must set dimension, sizeCache, shape and vertices
        // themselves, as PressurePlate does.
        super(x, y);
    }

    /**
     * public TileObject(float x, float y, float width, float height)
     *
     * The main constructor
     *
     * @param x the tile's initial x position
     * @param y the tile's initial y position
     * @param width the tile's initial width
     * @param height the tile's initial height
     */
    public TileObject(float x, float y, float width, float height) {
        super(x, y);

        dimension = new Vector2(width, height);
        sizeCache = new Vector2();
        // The tile outline is a closed chain loop through four corners.
        shape = new ChainShape();
        // Four corners times x and y.
        vertices = new float[8]; // 8 = number of floats in a polygonal object
        geometry = null;
        resize(width, height);
    }

    /**
     * public TileObject(float x, float y, float width, float height, float ox, float oy)
     *
     * A main constructor with an offset shape
     *
     * @param x the tile's initial x position
     * @param y the tile's initial y position
     * @param width the tile's initial width
     * @param height the tile's initial height
     * @param ox the x offset for this TileObject
     * @param oy the y offset for this TileObject
     */
    public TileObject(float x, float y, float width, float height, float ox, float oy) {
        super(x, y);

        dimension = new Vector2(width, height);
        sizeCache = new Vector2();
        shape = new ChainShape();
        vertices = new float[8]; // 8 = number of floats in a polygonal object
        geometry = null;
        resize(width, height, ox, oy);
    }

    /**
     * protected void resize(float width, float height)
     *
     * Use the width and height of the tile to scale the objects
     *
     * @param width the tile's new width
     * @param height the tile's new height
     */
    protected void resize(float width, float height) {
        // Corners are centered on the body: a 2 by 1 tile gives (-1,-0.5), (-1,0.5), (1,0.5),
        // (1,-0.5).
        vertices[0] = -width / 2;   // top left x
        vertices[1] = -height / 2;  // top left y
        vertices[2] = -width / 2;   // bot left x
        vertices[3] = height / 2;   // bot left y
        vertices[4] = width / 2;    // bot right x
        vertices[5] = height / 2;   // bot right y
        vertices[6] = width / 2;    // top right x
        vertices[7] = -height / 2;  // top right y
        ((ChainShape)shape).createLoop(vertices);
    }

    /**
     * private void resize(float width, float height, float ox, float oy)
     *
     * Use the width and height of the tile to scale the objects
     *
     * @param width the tile's new width
     * @param height the tile's new height
     * @param ox the x offset for this TileObject
     * @param oy the y offset for this TileObject
     */
    private void resize(float width, float height, float ox, float oy) {
        // The offset shifts the whole box: width 2, height 1 and oy 0.5 span y from 0 to 1.
        vertices[0] = -width / 2 + ox;   // top left x
        vertices[1] = -height / 2 + oy;  // top left y
        vertices[2] = -width / 2 + ox;   // bot left x
        vertices[3] = height / 2 + oy;   // bot left y
        vertices[4] = width / 2 + ox;    // bot right x
        vertices[5] = height / 2 + oy;   // bot right y
        vertices[6] = width / 2 + ox;    // top right x
        vertices[7] = -height / 2 + oy;  // top right y
        ((ChainShape)shape).createLoop(vertices);
    }

    /**
     * getDimension - used to getDimension the objects dimensions
     *
     * We do not return the physics object directly because it is
     * very important that the user not mess with the body
     *
     * @return a copy of the tile's dimensions
     */
    public Vector2 getDimension() {
        // Returns the shared sizeCache, not a new vector; the next getDimension, setWidth or
        // setHeight overwrites it, so copy the result to keep it.
        return sizeCache.set(dimension);
    }

    /**
     * setDimension - sets the dimension as a vector
     *
     * @param value the dimension of the tile
     */
    public void setDimension(Vector2 value) {
        // The components are read before dimension changes, so passing sizeCache here still works.
        setDimension(value.x, value.y);
    }

    /**
     * setDimension - sets the dimension to scaled units.
     *
     * There are no screen units in the physics engine.
     *
     * @param width the object width in physics units
     * @param height the object height in physics units
     */
    public void setDimension(float width, float height) {
        dimension.set(width, height);
        // Marks the fixtures for rebuilding; createFixtures clears the flag once the new fixture
        // exists.
        markDirty(true);
        resize(width, height);
    }

    /**
     * getWidth - returns the tile's width
     *
     * @return the tile's width
     */
    public float getWidth() {
        return dimension.x;
    }

    /**
     * setWidth - sets the tile's width
     *
     * @param value the tile's new width
     */
    public void setWidth(float value) {
        // Goes through sizeCache, so a vector earlier returned by getDimension changes as well.
        sizeCache.set(value, dimension.y);
        setDimension(sizeCache);
    }

    /**
     * getHeight - returns the tile's height
     *
     * @return the tile's height
     */
    public float getHeight() {
        return dimension.y;
    }

    /**
     * setHeight - sets the tile's height
     *
     * @param value the tile's new height
     */
    public void setHeight(float value) {
        sizeCache.set(dimension.x, value);
        setDimension(sizeCache);
    }

    /**
     * protected void createFixtures()
     *
     * This method creates a static geometry (tile) from the TileObject's body and shape
     */
    @Override
    protected void createFixtures() {
        // Without a body there is nothing to attach to, and the dirty flag stays set.
        if(body == null) return;

        // Releasing first keeps repeated calls from stacking fixtures on the body.
        releaseFixtures();
        fixture.shape = shape;
        // Box2D copies the shape into the fixture. The shape is kept, so a resize or a new body
        // can build the fixture again.
        geometry = body.createFixture(fixture);

        markDirty(false);
    }

    /**
     * protected void releaseFixtures()
     *
     * This method destroys the static geometry (tile) from the TileObject's body and shape
     */
    @Override
    protected void releaseFixtures() {
        // The null check lets release run twice, or before any fixture exists, without error.
        if(geometry != null) {
            body.destroyFixture(geometry);
            geometry = null;
        }
    }

    /**
     * isWall - returns whether the TileObject isA wall
     *
     * @return whether the tile is a wall
     */
    public boolean isWall() {

        // see if our class is a wall
        return isDefaultWall() || isColorWall();
    }

    /**
     * isDefaultWall - returns whether the TileObject isA generic wall
     *
     * @return whether the tile is generic wall
     */
    public boolean isDefaultWall() {
        return getType() == ObjectType.DEFAULTWALL;
    }

    /**
     * isColorWall - returns whether the TileObject isA colorable wall
     *
     * @return whether the tile is colorable wall
     */
    public boolean isColorWall() {
        return getType() == ObjectType.COLORWALL;
    }

    /**
     * isTopWall - returns whether the TileObject is a wall at the top of the level
     *
     * @return whether the tile is top wall
     */
    public boolean isTopWall() {
        // Base tiles never count as top walls.
        return false;
    }

    /**
     * Enumerated type to represent a what type of wall a tile is.
     */
    public enum WallType {
        FULL,   //the full tile
        TOP,    // the top part
        BOT,    // the bottom part
        NONE
    }
}
