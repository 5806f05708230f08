package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.fenlelor.game.GameCanvas;
import com.fenlelor.game.InputController;
import com.fenlelor.game.util.FilmStrip;
import com.fenlelor.game.util.JsonAssetManager;

/**
 * Class for the player character
 *
 * The player moves in the top down perspective according to the input
 * controller, and is assigned a walking pose based on the direction
 * of movement. When its health runs out it plays a dying animation.
 * */
public class Player extends EntityObject {

    public static float DEFAULT_VELOCITY = 70.0f;
    private int health;
    private int paint;
    /**
     * Passed as the point argument of applyForce; one shared instance so update allocates nothing
     * for it.
     */
    private final Vector2 zeroVector = new Vector2(0, 0);
    /**
     * Reused every update to hold the force direction instead of allocating a new vector.
     */
    private Vector2 forceCache;

    /**
     * animation stuff
     * */
    private static final float ANIMATION_SPEED = .05f;
    /**
     * These counts must match the walking and dying strips, since animFrame is truncated to a
     * strip index.
     */
    private static final int NUM_ANIM_FRAMES_WALKING = 4;
    private static final int NUM_ANIM_FRAMES_DYING = 9;
    private float animFrame = 0f;
    /**
     * animState stays null until the first update, and draw treats null like a non-idle state.
     */
    private enum AnimationState {IDLE, WALKING, DYING;}
    private AnimationState animState;

    /**
     * finishedDying - boolean value that tracks whether or not the player
     * has finished the dying animation. This becomes true when the dying
     * animation is finished playing.
     * */
    private boolean finishedDying;

    /**
     * idle, walking, dying - pre-baked assets that hold the
     * sprite data for a player
     * */
    private FilmStrip idle;
    private FilmStrip walking;
    private FilmStrip dying;

    /**
     * Constructs a single player object with default origin
     *
     * @param screenPos the initial Vector2D position on screen
     * @param radius the player's radius (temp solution)
     * */
    public Player(Vector2 screenPos, float radius){
        super(screenPos.x, screenPos.y, radius);
        health = 100;
        colorMode = ColorMode.NONE;
        finishedDying = false;
        forceCache = new Vector2();
        paint = 0; // default paint level: empty

        // prepare animators
        idle = new FilmStrip(JsonAssetManager.getInstance().getEntry("player", Texture.class), 1, 1, 1);
        walking = (FilmStrip) JsonAssetManager.getInstance().getEntry("player_walking_south", TextureRegion.class);
        dying = (FilmStrip) JsonAssetManager.getInstance().getEntry("player_dying", TextureRegion.class);

        // set the default texture for the player
        Vector2 originOffset = new Vector2();
        originOffset.set(32, 22);
        setTexture(idle, originOffset);
    }

    /**
     * Constructs a single player object
     *
     * @param screenPos - the initial Vector2D position on screen
     * @param hbx  - top left x pos of bounding box
     * @param hby  - top left y pos of bounding box
     * @param hbwidth  - rect width offset
     * @param hbheight  - rect height offset
     */
    public Player(Vector2 screenPos, int hbx, int hby, int hbwidth, int hbheight) {
        super(screenPos.x, screenPos.y, hbx, hby, hbwidth, hbheight);

        health = 100;
        colorMode = ColorMode.NONE;
        finishedDying = false;
        forceCache = new Vector2();
        paint = 0; // default paint level: empty

        // prepare animators
        idle = new FilmStrip(JsonAssetManager.getInstance().getEntry("player", Texture.class), 1, 1, 1);
        walking = (FilmStrip) JsonAssetManager.getInstance().getEntry("player_walking_south", TextureRegion.class);
        dying = (FilmStrip) JsonAssetManager.getInstance().getEntry("player_dying", TextureRegion.class);

        // set the default texture for the player
        Vector2 originOffset = new Vector2();
        originOffset.set(32, 22);
        setTexture(idle, originOffset);
    }

    /**
     *  switchColorMode - switches the player's color mode
     *  does nothing as a player is always clear
     *
     * @param cmode - the color mode to switch to
     */
    @Override
    public void switchColorMode(ColorMode cmode, boolean isPainting) {
    }

    /**The default draw method to be extended by subclasses.
     * Each descendant of this class should implement its own
     * simple modifications to a basic draw call using the
     * filmstrip data.
     *
     * */
    @Override
    public void draw(GameCanvas canvas) {

        // assert idle state frame to 0
        if(animState == AnimationState.IDLE){
            // The idle strip is built with a single frame, so a frame left over from walking would
            // be out of range.
            animFrame = 0;
        }

        // Truncation picks the frame: an animFrame of 2.95 shows frame 2.
        animator.setFrame((int) animFrame);
        // Body position is multiplied by gameScale to get screen coordinates.
        canvas.draw(animator, Color.WHITE, origin.x, origin.y, getX() * gameScale, getY() * gameScale, 0, 1.0f, 1.0f);
    }

    /**
     * isActive - returns whether the player is active
     *
     * @param gameMode - the current game color mode
     */
    @Override
    public boolean isActive(ColorMode gameMode) {
        return true;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.PLAYER;
    }

    /**
     * update - updates the player's animation and velocity
     *          is dependent on input controller
     *
     * @param delta the time step
     */
    @Override
    public void update(float delta) {

        /*
        * prepare next animation frame
        * */
        if (animState == AnimationState.WALKING) {
            // At 0.05 per update each walking frame lasts 20 updates, so the four-frame cycle
            // takes 80.
            animFrame += ANIMATION_SPEED;
            if (animFrame >= NUM_ANIM_FRAMES_WALKING) {
                // Subtracting rather than zeroing keeps the fractional overshoot, e.g. 4.02
                // becomes 0.02.
                animFrame -= NUM_ANIM_FRAMES_WALKING;
            }
        }

        /*
        * Check for dying
        * */
        if (animState == AnimationState.DYING) {
            // Dying runs twice as fast: 0.1 per update, so the nine frames take about 90 updates.
            animFrame += ANIMATION_SPEED * 2;
            if (animFrame >= NUM_ANIM_FRAMES_DYING) {
                // Holds the last frame, index 8, and latches finishedDying; nothing in this class
                // clears it.
                animFrame = NUM_ANIM_FRAMES_DYING - 1;
                finishedDying = true;
            }
            // Once dying, input and health are ignored and the state never leaves DYING.
            return;
        }

        // Get input movement
        int h = InputController.getHorizontalMovement();
        int v = InputController.getVerticalMovement();

        // Check health
        if(health < 1){
            animState = AnimationState.DYING;
            animator = dying;
            // The dying strip starts at its first frame, wherever the walk cycle was.
            animFrame = 0;
            // An inactive body drops out of the physics simulation, so the dying player neither
            // moves nor collides.
            body.setActive(false);
            return;
        }

        // Check input
        if(Math.abs(h) <= 0 && Math.abs(v) <= 0){
            animState = AnimationState.IDLE;
            animator = idle;
            // Velocity is zeroed so the player stops at once instead of coasting.
            body.setLinearVelocity(0, 0);
            return;
        } else {
            animState = AnimationState.WALKING;
            animator = walking;
            // animator already holds the strip for the previous direction; the strip chosen here
            // is shown from the next update.
            setWalkDirection(h, v);
        }

        // reset the velocity to be a unit vector and scale
        forceCache.set(h,v);
        // h and v are not both zero here, so normalising is defined; input (1, 1) becomes about
        // (0.707, 0.707), so diagonals are not faster.
        forceCache.nor();
        // The applied force always has magnitude DEFAULT_VELOCITY, 70, whatever the direction.
        body.applyForce(forceCache.scl(DEFAULT_VELOCITY), zeroVector, true);
    }

    /**
     * setWalkDirection - uses input to orient angle and pose
     * of player
     *
     * @param h horizontal axis input
     * @param v vertical axis input
     * */
    public void setWalkDirection(float h, float v){
        float eps = 1.0e-6f; // directional tolerance

        // Angle in radians between -π and π; e.g. (-1, 0) gives about π and (0, -1) gives about
        // -π/2.
        float angle = MathUtils.atan2(v, h); // angle of input vector
        String dir;

        // if angle is exactly east or west, set dir accordingly
        if(Math.abs(angle) < eps) {
            dir = "east";
        } else if(Math.abs(angle - Math.PI) < eps) {
            dir = "west";
        } else {
            // else, one or two directions
            dir = (angle > eps)? "north" : "south";
            if(Math.abs(angle) < Math.PI/2 && Math.abs(Math.abs(angle) - Math.PI/2) > eps) {
                dir += "east";
            } else if(Math.abs(angle) > Math.PI/2 && Math.abs(Math.abs(angle) - Math.PI/2) > eps) {
                dir += "west";
            }
        }

        // set walking animator to the new entry based on direction
        walking = (FilmStrip) JsonAssetManager.getInstance().getEntry("player_walking_"+dir, TextureRegion.class);
    }

    /**
     * updateHealth - adjusts Player health unless the
     * player is dying
     *
     * @param x amount to add to the health
     */
    public void updateHealth(int x) {
        // Health stops changing only once update has switched to DYING; damage taken before that
        // update still counts.
        if (animState != AnimationState.DYING) // stop updating health is dying
            health += x;
    }

    /**
    * getHealth - return the player's health
    */
    public int getHealth() {
        return health;
    }

    /**
     * getPaint - returns the player's paint supply
     * */
    public int getPaint() {
        return paint;
    }

    /**
     * setPaint - set the player's paint value,
     * send to InputController
     * */
    public void setPaint(int p) {
        paint = p;
        // Any value at or below zero, negative included, reports no paint to the input controller.
        if(paint <= 0) {
            InputController.setPlayerHasPaint(false);
        }else {
            InputController.setPlayerHasPaint(true);
        }
    }

    /**
     * finishedDying - getter for finishedDying
     * */
    public boolean finishedDying() {
        return finishedDying;
    }

}
