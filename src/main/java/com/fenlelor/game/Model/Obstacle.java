package com.fenlelor.game.Model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;
import com.fenlelor.game.GameCanvas;

/**
 * Base physics object that stages body settings in a BodyDef and fixture settings in a FixtureDef.
 * In this class, every getter and setter reads or writes those definitions only. No live Body is
 * touched, and getBody returns null.
 */
public abstract class Obstacle {
    protected BodyDef bodyinfo;
    protected FixtureDef fixture;


    protected boolean masseffect;
    /** Cache object for object mass (allows us to change the mass) */
    protected MassData massdata;
    /** The drawing scale of this Obstacle */
    protected Vector2 drawScale;
    /**
     * Shared return buffers for getPosition, getLinearVelocity, getCentroid and getDrawScale. Each
     * call overwrites the same vector, so a caller that keeps a result across calls must copy it.
     */
    protected Vector2 positionCache = new Vector2();
    protected Vector2 velocityCache = new Vector2();
    protected Vector2 centroidCache = new Vector2();
    protected Vector2 scaleCache = new Vector2();



    /** The name of this object */
        private String nametag;
        /** Whether our body is still in the world, but selected for removal */
        private boolean toRemove = false;
        /** Whether our body is currently in an inconsistent state */
        private boolean isDirty;

        /**
         * Creates a new physics object at the origin.
         *
         */
        protected Obstacle() {
            this(0,0);
        }

        /**
         * Creates a new physics object at the given point.
         *
         * @param x Initial x-coordinate of the object center
         * @param y Initial y-coordinate of the object center
         */
        protected Obstacle(float x, float y) {


            // Defaults are awake, allowed to sleep, normal gravity, free rotation and dynamic.
            // Subclasses change them through the setters; Hole switches to a static body.
            bodyinfo = new BodyDef();
            bodyinfo.awake = true;
            bodyinfo.allowSleep = true;
            bodyinfo.gravityScale = 1.0f;

            bodyinfo.position.set(x, y);
            bodyinfo.fixedRotation = false;
            bodyinfo.type = BodyDef.BodyType.DynamicBody;

            fixture = new FixtureDef();

            // While masseffect is false, massdata holds no override and the collider's default
            // mass applies.
            masseffect = false;
            massdata = new MassData();
            // Draw scale starts at 1, so physics and world units coincide until setDrawScale is
            // called.
            drawScale = new Vector2(1,1);

        }

        /**
         * Create new fixture in the current world
         */
        public abstract boolean activatePhysics(World world);

        /**
         * Destroys the fixture in the current world
         */
        public abstract void deactivatePhysics(World world);


        /**
         * Copies the state of the given body into the body definition.
         *
         * @param body the body to copy the state from
         */
        protected void setBodyState(Body body) {
            // Copies the live body's state into bodyinfo so the definition matches the body.
            // Angular velocity keeps its old bodyinfo value, and mass data and fixtures are not
            // copied.
            bodyinfo.type = body.getType();
            bodyinfo.angle = body.getAngle();
            bodyinfo.active = body.isActive();
            bodyinfo.awake = body.isAwake();
            bodyinfo.bullet = body.isBullet();
            bodyinfo.position.set(body.getPosition());
            bodyinfo.linearVelocity.set(body.getLinearVelocity());
            //angular velocity will always be zero
            bodyinfo.allowSleep = body.isSleepingAllowed();
            bodyinfo.fixedRotation = body.isFixedRotation();
            bodyinfo.gravityScale = body.getGravityScale();
            bodyinfo.angularDamping = body.getAngularDamping();
            bodyinfo.linearDamping = body.getLinearDamping();

        }


        /**
         * Returns the body type for Box2D
         *
         */
        public BodyDef.BodyType getBodyType() {
            return bodyinfo.type;
        }

        /**
         * Writes only bodyinfo; it does not retype a body already in the world.
         */
        public void setBodyType(BodyDef.BodyType value) {
            bodyinfo.type = value;
        }

/** The following lines are #getters and #setters for BODYINFO*/
        public Vector2 getPosition() { return positionCache.set(bodyinfo.position);  }
        /**
         * Both setters copy the values, so the caller's vector can be reused.
         */
        public void setPosition(Vector2 value){ bodyinfo.position.set(value); }
        public void setPosition(float x, float y) { bodyinfo.position.set(x, y); }

        /**
         * Returns the x-coordinate of the bodyCenter position
         *
         * This coordinate is relative to the Box2d coordinate system.
         *
         * @return the x-coordinate of the bodyCenter position
         */
        public float getX() {
            return bodyinfo.position.x;
        }

        /**
         * Sets the x-coordinate of the bodyCenter position
         *
         * This coordinate is relative to the Box2d coordinate system.
         *
         * @param value the x-coordinate of the bodyCenter position
         */
        public void setX(float value) {
            bodyinfo.position.x = value;
        }

        /**
         * Returns the y-coordinate of the bodyCenter position
         *
         * This coordinate is relative to the Box2d coordinate system.
         *
         * @return the y-coordinate of the bodyCenter position
         */
        public float getY() {
            return bodyinfo.position.y;
        }

        /**
         * Sets the y-coordinate of the bodyCenter position
         *
         * This coordinate is relative to the Box2d coordinate system.
         *
         * @param value the y-coordinate of the bodyCenter position
         */
        public void setY(float value) {
            bodyinfo.position.y = value;
        }

        /**
         * Returns the object angle in radians
         *
         * @return the object angle in radians
         */
        public float getAngle() {
            return bodyinfo.angle;
        }

        /**
         * Sets the object angle in radians
         *
         * @param value Sets the object angle in radians
         */
        public void setAngle(float value) {
            bodyinfo.angle = value;
        }

        /**
         * Returns the linear velocity of the center of mass.
         *
         * Returns a cached vector to prevent creation of a new vector on every call.
         *
         * @return the linear velocity of the center of mass.
         */
        public Vector2 getLinearVelocity() {
            return velocityCache.set(bodyinfo.linearVelocity);
        }

        /**
         * Sets the linear velocity of the center of mass.
         *
         * @param value Sets the linear velocity of the center of mass.
         */
        public void setLinearVelocity(Vector2 value) {
            bodyinfo.linearVelocity.set(value);
        }

        /**
         * Returns the x-velocity of the bodyCenter position
         *
         *
         * @return the x-velocity of the bodyCenter position
         */
        public float getVX() {
            return bodyinfo.linearVelocity.x;
        }

        /**
         * Sets the x-velocity of the bodyCenter position
         *
         *
         * @param value the x-velocity of the bodyCenter position
         */
        public void setVX(float value) {
            bodyinfo.linearVelocity.x = value;
        }

        /**
         * Returns the y-velocity of the bodyCenter position
         *
         * @return the y-velocity of the bodyCenter position
         */
        public float getVY() {
            return bodyinfo.linearVelocity.y;
        }

        /**
         * Sets the y-velocity of the bodyCenter position
         *
         * @param value the y-velocity of the bodyCenter position
         */
        public void setVY(float value) {
            bodyinfo.linearVelocity.y = value;
        }

        /**
         * Returns the angular velocity of the body.
         *
         * @return Returns the angular velocity of the body.
         */
        public float getAngularVelocity() {
            return bodyinfo.angularVelocity;
        }

        /**
         * Sets the angular velocity of the body.
         *
         * @param value Sets the angular velocity of the body.
         */
        public void setAngularVelocity(float value) {
            bodyinfo.angularVelocity = value;
        }

        /**
         * Returns true if the body is active in the world.
         *
         * An active body participates in collision detection and simulation steps.
         * An inactive body does not.
         *
         * @return true if the body is active in the world.
         */
        public boolean isActive() {
            return bodyinfo.active;
        }

        /**
         * Sets whether the body is active.  An inactive body is one that
         *  does not participate in collision detection or the simulation step.
         *
         *  @param value whether the body is active.
         */
        public void setActive(boolean value) {
            bodyinfo.active = value;
        }

        /**
         * Returns true if the body is awake.
         *
         * An awake body is one that is not excluded from the simulation step.
         *
         * @return true if the body is awake.
         */
        public boolean isAwake() {
            return bodyinfo.awake;
        }

        /**
         * Sets whether the body is awake.  If true, then the body is revived and included
         * in the next simulation step.  If false, then the body is excluded from the
         *  next simulation step.
         *
         *  @param value whether the body is awake.
         */
        public void setAwake(boolean value) {
            bodyinfo.awake = value;
        }

        /**
         * Returns true if the physics object can go to sleep
         *
         * A sleeping object is one ignored by the physics solver.
         *
         * @return true if the physics object can go to sleep
         */
        public boolean isSleepingAllowed() {
            return bodyinfo.allowSleep;
        }

        /**
         * Sets whether the physics object can go to sleep
         *
         * A sleeping object is one ignored by the physics solver.  See
         * {@link #isSleepingAllowed()} for more details.
         *
         * @param value whether the physics object can go to sleep
         */
        public void setSleepingAllowed(boolean value) {
            bodyinfo.allowSleep = value;
        }


        /**
         * Box2D runs continuous collision detection for bullet bodies against dynamic bodies as
         * well as static ones.
         */
        public boolean isBullet() {
            return bodyinfo.bullet;
        }

        /**
         * Sets whether the object is a bullet (to be handled as a special case)
         *
          * @param value whether the object is a bullet (to be handled as a special case)
             */
        public void setBullet(boolean value) {
            bodyinfo.bullet = value;
        }


        public boolean isFixedRotation() {
            return bodyinfo.fixedRotation;
        }

        /**
         * Sets whether the object is prevented from rotating
         *
          * @param value whether the object is prevented from rotating
             */
        public void setFixedRotation(boolean value) {
            bodyinfo.fixedRotation = value;
        }
        /**
         * Returns the gravity scale of the object
         *
         * @return the gravity scale of the object
         */
        public float getGravityScale() {
            return bodyinfo.gravityScale;
        }

        /**
         * Sets the gravity scale of the object
         *
         * @param value  the gravity scale of the object
         */
        public void setGravityScale(float value) {
            bodyinfo.gravityScale = value;
        }

        /**
         * Returns the linear damping factor
         *
         * This is the factor used to reduce translational velocity over time
         *
         * @return the linear damping factor
         */
        public float getLinearDamping() {
            return bodyinfo.linearDamping;
        }

        /**
         * Sets the linear damping factor
         *
         * This is the factor used to reduce translational velocity over time
         *
         * @param value the linear damping factor
         */
        public void setLinearDamping(float value) {
            bodyinfo.linearDamping = value;
        }

        /**
         * Returns the angular damping factor
         *
         * This is the factor used to reduce rotational velocity over time
         *
         * @return the angular damping factor
         */
        public float getAngularDamping() {
            return bodyinfo.angularDamping;
        }

        /**
         * Sets the angular damping factor
         *
         * This is the factor used to reduce rotational velocity over time
         *
         * @param value the angular damping factor
         */
        public void setAngularDamping(float value) {
            bodyinfo.angularDamping = value;
        }


    /** The following lines are #getters and #setters for FIXTURES*/

        /**
         * Returns the object density in kg/m^2
         *
         * @return the object density in kg/m^2
         */
        public float getDensity() {
            return fixture.density;
        }

        /**
         * Sets the object density in kg/m^2
         *
         * @param value The object density in kg/m^2
         */
        public void setDensity(float value) {
            fixture.density = value;
        }

        /**
         * Returns the object friction
         *
         * @return the object friction
         */
        public float getFriction() {
            return fixture.friction;
        }

        /**
         * Sets the object friction
         *
         * @param value the object friction
         */
        public void setFriction(float value) {
            fixture.friction = value;
        }

        /**
         * Returns the object restitution.
         *
         * Restitution is the physics word for bounciness.  A value of 1 means that the
         * objects do not lose velocity when they collide; 0 means that they do not
         * bounce.
         *
         * @return the object restitution.
         */
        public float getRestitution() {
            return fixture.restitution;
        }

        /**
         * Sets the object restitution.
         *
         * Restitution is the physics word for bounciness.  A value of 1 means that the
         * objects do not lose velocity when they collide; 0 means that they do not
         * bounce.
         *
         * @param value The object restitution.
         */
        public void setRestitution(float value) {
            fixture.restitution = value;
        }

        /**
         * Returns whether this body is a sensor.
         *
         * A sensor will generate collision callbacks, but will not cause a collision
         * response.
         *
         * @return whether this object is a sensor.
         */
        public boolean isSensor() {
            return fixture.isSensor;
        }

        /**
         * Sets whether this body is a sensor.
         *
         * A sensor will generate collision callbacks, but will not cause a collision
         * response.
         *
          * @param value whether this body is a sensor.
         */
        public void setSensor(boolean value) {
            fixture.isSensor = value;
        }

        /**
         * Returns the collision filter for this object
         *
         * @return the collision filter for this object
         */
        public Filter getFilterData() {
            return fixture.filter;
        }

        /**
         * Sets the collision filter for this object
         *
         * A value of null resets the filter to the default.
         *
         * @param value the collision filter for this object
         */
        public void setFilterData(Filter value) {
            // Fields are copied one by one, so the passed Filter is not retained and may be
            // discarded or reused.
            if (value != null) {
                fixture.filter.categoryBits = value.categoryBits;
                fixture.filter.groupIndex = value.groupIndex;
                fixture.filter.maskBits = value.maskBits;
            } else {
                // Default Box2D filter: category 1, no group, and a mask of -1 so every category
                // is accepted.
                fixture.filter.categoryBits = 0x0001;
                fixture.filter.groupIndex = 0;
                fixture.filter.maskBits = -1;
            }
        }

        /**
         * Returns the local center of mass position of this body.
         *
         *  This returns a cached vector that is overwritten on every call.
         *
         * @return the local center of mass position of this body
         */
        public Vector2 getCentroid() {
            return centroidCache.set(massdata.center);
        }

        /**
         * Sets the local center of mass position of this body.
         *
         * @param value the local center of mass position of this body
         */
        public void setCentroid(Vector2 value) {
            // The first mass override switches masseffect on and seeds the other two values, so
            // all three are defined together. Here the getters read massdata itself, so seeding
            // keeps what massdata already held.
            if (!masseffect) {
                masseffect = true;
                massdata.I = getInertia();
                massdata.mass = getMass();
            }

            massdata.center.set(value);
        }


        /**
         * Returns the polar moment of inertia in kg*m^2 for this body.
         *
         * Polar moment of inertia (I) is the quantity that expresses a body's
         * tendency to resist angular velocity.  In a way, it is the rotational
         * analogue to mass.
         *
         * @return the polar moment of inertia in kg*m^2
         */
        public float getInertia() {
            return massdata.I;
        }

        /**
         * Sets the polar moment of inertia in kg*m^2 for this body.
         *
         * Polar moment of inertia (I) is the quantity that expresses a body's
         * tendency to resist angular velocity.  In a way, it is the rotational
         * analogue to mass.
         *
         * @param value the polar moment of inertia in kg*m^2 for this body.
         */
        public void setInertia(float value) {
            // Same seeding as setCentroid, covering the centroid and mass.
            if (!masseffect) {
                masseffect = true;
                massdata.center.set(getCentroid());
                massdata.mass = getMass();
            }

            massdata.I = value;
        }

        /**
         * Returns the mass for this body in kg.
         *
         * Mass is the quantity that expresses a body's tendency to resist acceleration.
         *
         * @return the mass for this body in kg.
         */
        public float getMass() {
            return massdata.mass;
        }

        /**
         * Sets the mass for this body in kg.
         *
         * Mass is the quantity that expresses a body's tendency to resist acceleration.
         *
         * @param value the mass for this body in kg.
         */
        public void setMass(float value) {
            // Same seeding as setCentroid, covering the centroid and inertia.
            if (!masseffect) {
                masseffect = true;
                massdata.center.set(getCentroid());
                massdata.I = getInertia();
            }
            massdata.mass = value;
        }

        /**
         * Resets that mass properties to their default for the collider.
         */
        public void resetMass() {
            // Only clears the flag. The values in massdata remain and serve as seeds for the next
            // override.
            masseffect = false;
        }




        /**
         * Returns whether the body is currently in an inconsistent state.
         *
         * @return whether the body is currently in an inconsistent state.
         */
        public boolean isDirty() {
            return isDirty;
        }

        /**
         * Marks whether the body is currently in an inconsistent state.
         *
          * @param value whether the body is currently in an inconsistent state.
         */
        public void markDirty(boolean value) {
            // Only records the flag; acting on it is left to whoever polls isDirty.
            // GarbageCollector sets it when its death animation ends.
            isDirty = value;
        }


        public boolean isRemoved() {
            return toRemove;
        }

        /**
         * Sets whether the body is removed from the world at the next time step.
         *
          * @param value whether the body is removed from the world at the next time step.
             */
        public void markRemoved(boolean value) {
            // Only records the flag; nothing here removes the body.
            toRemove = value;
        }

    /**
     * This base class owns no Body and always returns null.
     */
    public Body getBody(){
            return null;
    }

        /**
         * Returns the scaling to convert physics units to local world coordinates
         *
         * @return the scaling to convert physics units to local world coordinates
         */
        public Vector2 getDrawScale() {
            // Returns scaleCache, which is overwritten on every call.
            return scaleCache.set(drawScale);
        }

        /**
         * Sets the scaling to convert physics units to local world coordinates
         *
         * @param value the scaling to convert physics units to local world coordinates
         */
        public void setDrawScale(Vector2 value) {
            setDrawScale(value.x, value.y);
        }

        /**
         * Sets the scaling to convert physics units to local world coordinates
         *
         * @param x the x-scaling to convert physics units to local world coordinates
         * @param y the y-scaling to convert physics units to local world coordinates
         */
        public void setDrawScale(float x, float y) {
            drawScale.set(x,y);
        }



        /**
         * Returns the node name of this object
         *
         * This is used to connect UI elements with their objects.
         *
         * @return the node name of this object
         */
        public String getName() {
            return nametag;
        }

        /**
         * Sets the node name of this object
         *
         * This is used to connect UI elements with their objects.
         *
         * @param value the node name of this object
         */
        public void setName(String value) {
            nametag = value;
        }


        /**
         * Draws this object.
         *
         * @param canvas Drawing context
         */
        public abstract void draw(GameCanvas canvas);

        /**
         * The default per-step hook does nothing; subclasses override it.
         */
        public void update(float delta) {
        }
}
