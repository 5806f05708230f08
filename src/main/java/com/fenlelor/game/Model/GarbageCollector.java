/*
 * Models an enemy that chases along a given vector and otherwise walks a tile path, driving a
 * Box2D body with forces and picking film strips to match. The constructor parses the roam path
 * into pixel-centred tile positions and per-leg steps, and loads idle, walking, death and respawn
 * strips keyed by color. Each update either steps a respawn, teleport or death animation or, in
 * the idle/walking branch, pushes the body toward the chase vector or the current path vertex.
 * setAnimState starts the one-shot animations, which update or finishAnimation then run to
 * completion, while draw reads the animFrame and animator they maintain.
 */
package com.fenlelor.game.Model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.fenlelor.game.GameCanvas;
import com.fenlelor.game.util.FilmStrip;
import com.fenlelor.game.util.JsonAssetManager;

public class GarbageCollector extends EntityObject {

    private float radius;
    private Fixture sensor;

    // Attributes related to roaming
    public static float DEFAULT_VELOCITY = 45f;
    /**
     * Set while chasing; the next roaming frame sees it, restarts the path at vertex 1 with a
     * fresh timer, then clears it.
     */
    private boolean chased;
    public boolean loop = false;

    /**
     * Seconds since the last vertex switch, summed from Gdx.graphics delta rather than update's
     * delta argument; a vertex only counts as reached once this exceeds 1.
     */
    public float t = 0;
    /**
     * Index of the vertex currently walked toward, shared by positions and roamPathParsed.
     */
    public int vertexIndex = 0;
    /**
     * Per-leg steps: entry i is positions[i] minus positions[i-1] with y negated, used as the
     * force direction for walking forward to vertex i.
     */
    public Vector2[] roamPathParsed = new Vector2[0];
    /**
     * Pixel centres of the path tiles, compared against the body position multiplied by gameScale.
     */
    public Vector2[] positions;
    BitmapFont font = new BitmapFont();

    private int health;


    // GC animation information
    private static final float ANIMATION_SPEED = 0.05f;
    /**
     * These counts bound animFrame: idle and walking wrap at 4, death ends at 9, respawn and
     * teleport span 7.
     */
    private static final int NUM_ANIM_FRAMES = 4;
    private static final int NUM_DEATH_FRAMES = 9;
    private static final int NUM_SPAWN_FRAMES = 7;

    public enum AnimationState {
        IDLE,
        WALKING,
        DEATH,
        TELEPORTING,
        RESPAWNING;
    }

    /** State of animation */
    private float animFrame;
    private AnimationState animState;
    /**
     * Path direction: 1 walks toward higher vertex indices, -1 back toward lower ones.
     */
    public int dir = 1;
    /** The origin offset of the sprite */
    private Vector2 originOffset;


    /**
     * FilmStrips used for animation
     */
    private FilmStrip idle;
    private FilmStrip walking;
    private FilmStrip death;
    private FilmStrip respawn;

    /**
     * Copy of the construction position; the body is moved here when a teleport animation
     * finishes.
     */
    private Vector2 spawnPos;

    /**
     * Cache used for roaming
     */
    private Vector2 updateCache;
    /**
     * A roam path of three characters or fewer, or of a single point, is ignored. roamPathParsed
     * stays empty and positions stays null, so update keeps the collector idle. Index 0 of a
     * parsed path is a zero step, so roaming starts at vertex 1.
     */
    public GarbageCollector(Vector2 screenPos, float radius, ColorMode colorMode, String roamPath) {
        super(screenPos.x, screenPos.y, radius);
        spawnPos = screenPos.cpy();
        this.health = 100;
        this.colorMode = colorMode;
        font.getData().setScale(2);
        this.radius = radius;

        originOffset = new Vector2();

        updateCache = new Vector2();

        // Both tests reject a path with no second point; a path such as "(2,3);(4,3)" passes.
        if (roamPath.length() > 3 && roamPath.contains(";")) {
            roamPathParsed = parsePath(roamPath);
            if (roamPathParsed.length > 0) vertexIndex = 1;
        }

        // Walking starts on the south-facing strip until setWalkDirection picks another.
        String cString = getStringFromColorMode(colorMode);
        idle = (FilmStrip) JsonAssetManager.getInstance().getEntry("gc_" + cString, TextureRegion.class);
        walking = (FilmStrip) JsonAssetManager.getInstance().getEntry("gc_" + cString + "_walking_south", TextureRegion.class);
        death = (FilmStrip) JsonAssetManager.getInstance().getEntry("gc_" + cString + "_death", TextureRegion.class);
        respawn = (FilmStrip) JsonAssetManager.getInstance().getEntry("gc_" + cString + "_respawn", TextureRegion.class);

        originOffset.set(32, 32);
        setTexture(idle, originOffset);
    }


    public float getRadius() {
        return radius;
    }

    /**
     * Builds positions and returns the steps. Each point loses its first and last character and
     * splits on a comma; tile coordinates become pixel centres, so "(2,3)" gives (2.5*64, 3.5*64)
     * = (160, 224). Matching first and last points set loop, letting update wrap from the end
     * straight to vertex 1.
     */
    private Vector2[] parsePath(String roamPath){
        String[] ps = roamPath.split(";");
        String[] c;
        Vector2[] directions = new Vector2[ps.length];
        positions = new Vector2[ps.length];
        // Index 0 is never read by update: forward travel targets index 1 or more, and reverse
        // travel reads the entry after vertexIndex.
        directions[0] = zeroVector;

        for(int i = 0; i < ps.length; i++){
            String s = ps[i].substring(1, ps[i].length()-1);
            c = s.split(",");
            positions[i] = new Vector2(
                (Float.parseFloat(c[0])+.5f) * 64f,
                (Float.parseFloat(c[1])+.5f) * 64f
            );
        }
        if(positions[0].epsilonEquals(positions[positions.length-1])){
            loop = true;
        }

        for(int i = 1; i < ps.length; i++){
            directions[i] = new Vector2(positions[i]).sub(positions[i-1]);
            // Only the step's y is flipped; positions keep the path's own y for the arrival test.
            directions[i].y = -1f *directions[i].y;
        }
        return directions;
    }


    /**
     * Returns true if the given color mode differs from this collector's color.
     */
    @Override
    public boolean isActive(ColorMode c) {
        return c != colorMode;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.GARBAGECOLLECTOR;
    }

    @Override
    public void draw(GameCanvas canvas){
        // animFrame is truncated, so each walking frame shows for the 20 updates it takes to add 1
        // at 0.05 per update.
        animator.setFrame((int) animFrame);

        // Death frames go through drawTransparent at full alpha, with the origin at the centre of
        // the death strip's region rather than at origin.
        if (animState == AnimationState.DEATH) {
            canvas.drawTransparent(animator, this.getX() * gameScale, this.getY() * gameScale,
                death.getRegionWidth()/2, death.getRegionHeight()/2,
                this.getWidth(), this.getHeight(), 1f);
        } else {
            canvas.draw(animator,Color.WHITE, origin.x, origin.y,
                    this.getX()*gameScale,this.getY()*gameScale,
                    0 ,1,1);
        }
    }

    @Override
    public void drawTransparent(GameCanvas canvas, float alpha){
        // Idle is pinned to its first frame when drawn transparently, even though update keeps
        // advancing animFrame.
        if (animState == AnimationState.IDLE) {
            animFrame = 0;
        }

        animator.setFrame((int) animFrame);

        if (animState == AnimationState.DEATH) {
            canvas.drawTransparent(animator, this.getX() * gameScale, this.getY() * gameScale, death.getRegionWidth()/2, death.getRegionHeight()/2, this.getWidth(),this.getHeight(),alpha);
        } else {
            canvas.drawTransparent(animator, this.getX() * gameScale, this.getY() * gameScale, origin.x, origin.y, this.getWidth(),this.getHeight(),alpha);
        }
    }

    @Override
    public void drawTransparent(GameCanvas canvas){
        drawTransparent(canvas, 0.4f);
    }


    @Override
    public void switchColorMode(ColorMode c, boolean isPainting) {

        // Only painting recolors. updateTextures runs before colorMode is assigned because it
        // finds the old color in the strip names through colorMode.
        if (isPainting) {
            if(c == ColorMode.NONE)
                throw new IllegalArgumentException();
            else{
                updateTextures(c);
                colorMode = c;
            }
        }
    }

    /**
     * Chooses the strip by the dominant axis: (3,-5) gives south, (-6,2) west. Ties fall to the
     * vertical test, so (5,5) gives north and (0,0) south. Only the walking field changes; update
     * assigns it to animator afterwards.
     */
    public void setWalkDirection(float dx, float dy) {
        String cString = getStringFromColorMode(colorMode);
        float eps = 0.000001f;
        float angle = MathUtils.atan2(dy, dx);
        String dir = "";

        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0) dir = "east";
            else dir = "west";
        } else {
            if (dy > 0) dir = "north";
            else dir = "south";
        }

        String key = "gc_" + cString + "_walking_" + dir;
        walking = (FilmStrip) JsonAssetManager.getInstance().getEntry(key, TextureRegion.class);

    }

    public void switchAnimator() {
        // TELEPORTING and RESPAWNING share the respawn strip; teleporting plays it backward.
        switch (animState) {
            case IDLE:
                animator = idle;
                break;
            case WALKING:
                animator = walking;
                break;
            case TELEPORTING:
                animator = respawn;
                break;
            case RESPAWNING:
                animator = respawn;
                break;
            case DEATH:
                animator = death;
                break;
            default:
                break;
        }
    }

    private static final Vector2 zeroVector = new Vector2(0f, 0f);

    /**
     * Respawn plays frames 0 to 6 forward, teleport starts on frame 6 and plays backward, death
     * starts at 0. For IDLE or WALKING only the state is stored and the animator stays as it is
     * until update or switchAnimator changes it.
     */
    public void setAnimState(AnimationState state) {
        animState = state;
        if (animState == AnimationState.RESPAWNING) {
            animFrame = 0f;
            animator = respawn;
        } else if (animState == AnimationState.TELEPORTING) {
            animFrame = NUM_SPAWN_FRAMES - 1f;
            animator = respawn;
        } else if (animState == AnimationState.DEATH) {
            animFrame = 0f;
            animator = death;
        }
    }

    /**
     * A zero mask matches no category, so nothing collides while the respawn plays; update and
     * finishAnimation restore the full mask when it ends.
     */
    public void setRespawnFilter() {
        Filter f = new Filter();
        f.maskBits = 0;
        setFilterData(f);
        f = null;
    }

    /**
     * Mask -1 sets every bit, allowing collision with any category.
     */
    public void setCollisionFilter() {
        Filter f = new Filter();
        f.maskBits = -1;
        setFilterData(f);
        f = null;
    }

    /**
     * Box sized from the current animator's frame: half-width rwidth/(2*gameScale) and half-height
     * rheight/gameScale, so it is one frame wide and two frames tall in physics units. The shape
     * is disposed once the fixture exists; removeSensor destroys the fixture made here.
     */
    public void setSensor() {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(animator.getRwidth() / (2f * gameScale), 2 * animator.getRheight() / (2f * gameScale));
        sensor = body.createFixture(shape, 0);
        sensor.setSensor(true);

        shape.dispose();
        shape = null;
    }

    public void removeSensor() {
        body.destroyFixture(sensor);
    }

    public AnimationState getAnimState() {
        return animState;
    }

    /**
     * Runs update's one-shot steps without forces or walk state. Respawn and teleport move 0.125
     * frames per call, so a respawn takes 56 calls and a teleport from frame 6 takes 49 to drop
     * below 0. Death moves 0.45 per call, reaches 9 after about 20, then marks the object dirty.
     */
    public void finishAnimation() {
        if (animState == AnimationState.RESPAWNING) {
            animFrame += ANIMATION_SPEED * 2.5;
            if (animFrame >= NUM_SPAWN_FRAMES) {
                animFrame = 0f;
                animState = AnimationState.IDLE;
                animator = idle;
                setCollisionFilter();
            }
        } else if (animState == AnimationState.TELEPORTING) {
            animFrame -= ANIMATION_SPEED * 2.5;
            if (animFrame < 0f) {
                animFrame = 0f;
                animState = AnimationState.RESPAWNING;
                animator = respawn;
                // After teleporting out, the body jumps to spawnPos and the respawn animation
                // plays there.
                body.setTransform(spawnPos, 0);
            }
        } else if (animState == AnimationState.DEATH) {
            animFrame += ANIMATION_SPEED * NUM_DEATH_FRAMES;
            if (animFrame >= NUM_DEATH_FRAMES) {
                animFrame = 0f;
                markDirty(true);
            }
        }
    }

    /**
     * A zero-length v means roam. A nonzero v is normalized and scaled to 45 in place, so the
     * caller's vector is changed.
     */
    public void update(float delta, Vector2 v){
        if (animState == AnimationState.RESPAWNING) {
            animFrame += ANIMATION_SPEED * 2.5;
            if (animFrame >= NUM_SPAWN_FRAMES) {
                animFrame = 0f;
                animState = AnimationState.IDLE;
                animator = idle;
                setCollisionFilter();
            }
        } else if (animState == AnimationState.TELEPORTING) {
            animFrame -= ANIMATION_SPEED * 2.5;
            if (animFrame < 0f) {
                animFrame = 0f;
                animState = AnimationState.RESPAWNING;
                animator = respawn;
                body.setTransform(spawnPos, 0);
            }
        } else if (animState == AnimationState.DEATH) {
            animFrame += ANIMATION_SPEED * NUM_DEATH_FRAMES;
            if (animFrame >= NUM_DEATH_FRAMES) {
                animFrame = 0f;
                markDirty(true);
            }
        } else {
            animFrame += ANIMATION_SPEED;
            if (animFrame >= NUM_ANIM_FRAMES) {
                animFrame -= NUM_ANIM_FRAMES;
            }

            if(v.len() > 0) {
                t = 0;
                this.body.applyForce(v.nor().scl(DEFAULT_VELOCITY), zeroVector, true );
                chased = true;
                setWalkDirection(v.x, v.y);
                animState = AnimationState.WALKING;
                animator = walking;
            } else { // roaming mode
                if(roamPathParsed.length > 0){
                    if(chased){
                        t=0;
                        vertexIndex = 1;
                    }
                    t += Gdx.graphics.getDeltaTime();
                    updateCache.set(getX()* gameScale, getY()* gameScale);
                    // Arrival needs more than a second since the last switch and a pixel position
                    // within 10 of the target on each axis; the timer keeps a vertex the collector
                    // is still inside from triggering again.
                    if(t > 1 && updateCache.epsilonEquals(positions[vertexIndex], 10)){
                        t = Gdx.graphics.getDeltaTime();
                        vertexIndex += dir;
                        // At the end of a looped path, or when a reverse walk passes index 0,
                        // travel resumes forward at vertex 1, skipping the zero step at index 0.
                        // Off the end of an open path it turns round towards the vertex before.
                        if (vertexIndex == roamPathParsed.length && loop || vertexIndex == -1 ) {
                            vertexIndex = 1;
                            dir = 1;
                        } else if (vertexIndex == roamPathParsed.length) {
                            dir = -1;
                            vertexIndex = roamPathParsed.length - 1;
                            vertexIndex += dir;
                        }
                    }

                    // The step is copied into the cache first because nor() mutates in place.
                    // Normalizing roamPathParsed directly would change the stored steps. Walking
                    // back, the step towards vertexIndex is the step after it, reversed.
                    updateCache.set(roamPathParsed[vertexIndex + (dir < 0 ? 1 : 0)]).scl(dir);

                    // setWalkDirection gets the normalized step, so facing follows the leg's
                    // dominant axis.
                    body.applyForce(updateCache.nor().scl(DEFAULT_VELOCITY), zeroVector, true );
                    chased = false;
                    setWalkDirection(updateCache.x, updateCache.y);
                    animState = AnimationState.WALKING;
                    animator = walking;
                } else {
                    // No chase and no path: stand still and show idle.
                    animState = AnimationState.IDLE;
                    animator = idle;
                    body.setLinearVelocity(0, 0);
                }
            }
        }
    }


    /**
     * Update GarbageCollector's textures when switching color modes. The current colorMode is read from
     * the colorMode field rather than from a texture key.
     * @param c: new colorMode after the switch (ColorMode, Enum)
     */
    public void updateTextures(ColorMode c) {
        // Only idle and walking are reloaded, by swapping the old color name in their current keys
        // so walking keeps its facing; switchAnimator then re-points animator at the matching
        // strip.
        String oldColor = getStringFromColorMode(colorMode);
        String newColor = getStringFromColorMode(c);

        idle = (FilmStrip) JsonAssetManager.getInstance().getEntry(idle.getName().replace(oldColor, newColor), TextureRegion.class);
        walking = (FilmStrip) JsonAssetManager.getInstance().getEntry(walking.getName().replace(oldColor, newColor), TextureRegion.class);
        switchAnimator();
    }
}
