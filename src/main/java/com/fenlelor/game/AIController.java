package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.fenlelor.game.Model.ColorWall;
import com.fenlelor.game.Model.DefaultWall;
import com.fenlelor.game.Model.GameObject;
import com.fenlelor.game.Model.GarbageCollector;
import com.fenlelor.game.Model.Player;
import com.fenlelor.game.Model.TileObject;
import com.fenlelor.game.Model.WorldModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Steers one garbage collector each frame. It chases the player along a grid path while alerted
 * and otherwise follows its roaming waypoints.
 */
public class AIController {
    private GarbageCollector garbageCollector;
    private WorldModel worldModel;
    private Vector2 previousDirection;
    private float alerted;
    private boolean hasRoaming;
    private final float MAX_ALERT = 4;

    //false if you dont have the alert noise
    //true if you have the alert noise
    //check this to see if elements should be played
    private boolean newAlert = false;

    //the gc's line of sight
    private final boolean[] canseeplayer;
    private float stuckCounter = 0;
    private Vector2 prevPosition;

    //the direction towards where gc wants to walk to
    private Vector2 directionCache;

    @SuppressWarnings("Duplicates")
    public AIController(GarbageCollector garbageCollector, WorldModel worldModel) {
        this.garbageCollector = garbageCollector;
        this.worldModel = worldModel;
        this.directionCache = new Vector2();
        canseeplayer = new boolean[1];
        visitedCache = new ArrayList<String>();
    }

    public GarbageCollector getGarbageCollector() {
        return garbageCollector;
    }

    /**
     * While the collector is active in the current color mode its mask bits are -1, so it collides
     * with everything. Otherwise they are 0 and it collides with nothing. Seeing the player
     * refills the alert to MAX_ALERT (4) and it decays by delta, so the chase goes on about four
     * seconds after sight is lost.
     */
    public void update(float delta) {
        if (garbageCollector.isActive(worldModel.getColorMode())) {
            Filter gcActive = new Filter();
            gcActive.maskBits = -1;
            garbageCollector.setFilterData(gcActive);
            gcActive = null;
            garbageCollector.setAwake(true);
            // newAlert is cleared only after the alert has fully run out, so the alert sound plays
            // once per chase rather than on every frame of sight.
            if (canSeePlayer()) {
                alerted = MAX_ALERT;

                //if this is first time seen
                if (!newAlert) {
                    //dont play this again
                    newAlert = true;

                    //play GC Alert
                    SoundController.playGCAlert();
                }
            } else if (alerted <= 0) {
                //this needs to now be false since he cant see any longer
                newAlert = false;
            }

            // Cleared every frame so that having no chase, or a chase that finds no path, falls
            // through to the fallbacks below.
            directionCache.set(0,0);
            if (alerted > 0) {
                alerted -= delta;
                if (prevPosition == null)
                    prevPosition = new Vector2(-1, -1);
                directionCache = getDirectionAlongPathTowardsPlayer();
            }
            //the gc should go for a roaming intent towards waypoints
            if (directionCache.len() == 0) {
                // epsilonEquals with 2 compares each axis on its own, so this fires within 2 units
                // horizontally and vertically, and the direction is left unnormalized. It covers
                // the zero result the path search gives when the collector and the player share a
                // tile.
                if (garbageCollector.getPosition().epsilonEquals(worldModel.getPlayer().getPosition(),2)) {
                    directionCache = worldModel.getPlayer().getPosition().cpy().sub(garbageCollector.getPosition());
                }
                else if (garbageCollector.positions != null) {
                    directionCache = getRoamingDirection();
                }

            }

            garbageCollector.update(delta, directionCache.scl(garbageCollector.DEFAULT_VELOCITY));
        } else {
            newAlert = false;
            Filter gcActive = new Filter();
            gcActive.maskBits = 0;
            garbageCollector.getBody().getFixtureList().get(0).setFilterData(gcActive);
            gcActive = null;
            garbageCollector.finishAnimation();
            garbageCollector.setAwake(false);
        }
    }



    /**
     * Moves on to the next waypoint once the collector is within 10 units of the current one. The
     * position is converted to screen units with y flipped against the board height so it can be
     * compared with positions. The returned vector is the roamPathParsed entry at the same index,
     * used directly as the movement direction; walking back (dir -1) it is the step after that
     * index, reversed.
     */
    private Vector2 getRoamingDirection() {

        garbageCollector.t += Gdx.graphics.getDeltaTime();
        if (new Vector2(garbageCollector.getX() * GameObject.gameScale, (worldModel.boardToScreen(worldModel.getHeight() - 1)) - (garbageCollector.getY() - 1) * GameObject.gameScale).epsilonEquals(garbageCollector.positions[garbageCollector.vertexIndex], 10)) {
            garbageCollector.vertexIndex += garbageCollector.dir;
            // A looping route, or a back-and-forth route that has walked back past index 0,
            // restarts forward at index 1. A non-looping route that runs off the end turns around:
            // with length 4, index 4 becomes 3 and then 2, so the last waypoint is not visited
            // twice, and the collector heads back to waypoint 2 along step 3 reversed.
            if ((garbageCollector.vertexIndex == garbageCollector.roamPathParsed.length && garbageCollector.loop) || garbageCollector.vertexIndex == -1) {
                garbageCollector.vertexIndex = 1;
                garbageCollector.dir = 1;
            } else if (garbageCollector.vertexIndex == garbageCollector.roamPathParsed.length) {
                garbageCollector.dir = -1;
                garbageCollector.vertexIndex = garbageCollector.roamPathParsed.length - 1;
                garbageCollector.vertexIndex += garbageCollector.dir;
            }
        }


        directionCache.set(garbageCollector.roamPathParsed[garbageCollector.vertexIndex + (garbageCollector.dir < 0 ? 1 : 0)]).scl(garbageCollector.dir);
        return directionCache;
    }

    private boolean canSeePlayer() {
        // The flag is a one-element local array because the anonymous callback can only capture
        // effectively final variables. It shadows the field of the same name.
        final boolean[] canseeplayer = new boolean[1];

        Player p = worldModel.getPlayer();
        canseeplayer[0] = true;


        //get gc position
        Vector2 gcp = garbageCollector.getPosition().cpy().sub(0,garbageCollector.getDimension().y/2);

        // The ray runs from half a body height below the collector's position to the player's
        // hitbox origin, converted out of game scale.
        Vector2 pp = p.getPosition().cpy().add(p.getHbOrigin().x / p.gameScale, p.getHbOrigin().y / p.gameScale);

        // Returning -1 tells Box2D to ignore the fixture and keep going, and returning 0 ends the
        // whole cast. Sight starts true and is lost only when a blocking fixture is hit, so the
        // order in which fixtures are reported does not matter.
        worldModel.getWorld().rayCast(new RayCastCallback() {
            @Override
            public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                // Every fixture's body must carry a GameObject as user data, or this cast fails.
                GameObject gameObject = (GameObject) fixture.getBody().getUserData();
                //if something opaque interferes we can't see the player
                switch (gameObject.getType()) {
                    case DEFAULTWALL:
                        if (((DefaultWall)gameObject).isTopWall)
                            return -1.f;
                        break;
                    case COLORWALL:
                        if (garbageCollector.getColorMode() == gameObject.getColorMode())
                            return -1.f;
                        if (((ColorWall)gameObject).isTopWall)
                            return -1.f;
                        // A color wall of another color blocks only while its filter collides with
                        // everything.
                        if (fixture.getFilterData().maskBits == -1) {
                            canseeplayer[0] = false;
                            return 0;
                        } else {
                            return -1.f;
                        }
                    case PRESSUREPLATE:
                    case PLAYER:
                    case HOLE:
                    case GARBAGECOLLECTOR:
                        return -1.f;
                }
                // Remaining types, including default walls that are not top walls, are see-through
                // when they share the collector's color. They block only while fully colliding.
                if (garbageCollector.getColorMode() == gameObject.getColorMode()) {
                    return -1.f;
                }
                //mortal, so its considered a wall
                if (fixture.getFilterData().maskBits == -1) {
                    canseeplayer[0] = false;
                    return 0;
                } else {
                    return -1.f;
                }
            }
        }, gcp, pp);

        return canseeplayer[0];
    }

    /**
     * Scans the tile's stack in list order, treating index i+1 as the object above i, and the
     * first deciding object wins. A top wall lets the collector through once its feet (y minus
     * radius) are at or above the ledge. A plain default wall blocks. A color wall blocks only if
     * it matches neither the world's color nor the collector's. An empty stack is passable.
     */
    private boolean isPassable(WorldModel.TileList ts) {
        for (int i = 0; i < ts.getSize(); i++) {
            TileObject t = ts.get(i);
            //the tile is a top wall
            if (t instanceof ColorWall && ((ColorWall) t).isTopWall) {
                //there is something above
                if (i + 1 < ts.getSize() && ts.get(i+1) instanceof DefaultWall) {
                    return false;
                } else if (garbageCollector.getPosition().y - garbageCollector.getRadius() >= t.getPosition().y - 1 + t.getHeight()) {
                    //the gc is above the top ledge of the wall
                    return true;
                }
            }
            if (t instanceof DefaultWall && ((DefaultWall) t).isTopWall) {
                if (garbageCollector.getPosition().y - garbageCollector.getRadius() >= t.getPosition().y - 1 + t.getHeight()) {
                        return true;
                }
            }
            if (t instanceof DefaultWall && !((DefaultWall) t).isTopWall) {
                return false;
            }
            if (t instanceof ColorWall && t.getColorMode() != worldModel.getColorMode() && t.getColorMode() != garbageCollector.getColorMode()) {
                return false;
            }
        }
        return true;
    }

    /**
     * There is no bounds check here, so checkNeighbors tests inBounds first.
     */
    private boolean isPassable(int x, int y) {
        WorldModel.TileList ts = worldModel.getTileMap()[x][y];
        return isPassable(ts);
    }

    private final Vector2 zeroVector = new Vector2(0, 0);
    private ArrayList<String> visitedCache;
    private Vector2 positionCache;
    private Map<Vector2, Vector2> previousPositionsCache;
    private List<Vector2> pathCache;
    private Queue<Vector2> positionsCache;
    public boolean stuck = false;

    /**
     * Cache the movement intent in order to avoid constant allocation
     */
    private Vector2 getDirectionAlongPathTowardsPlayer() {
        if (positionsCache == null) {
            positionsCache = new LinkedList<>();
        }
        positionsCache.clear();
        visitedCache.clear();
        if (positionCache == null) {
            positionCache = new Vector2();
        }
        positionCache.set(garbageCollector.getPosition());
        int gcX = worldModel.screenToBoard(positionCache.x);
        int gcY = worldModel.screenToBoard(positionCache.y);

        Vector2 startPosition = new Vector2(gcX, gcY);
        positionsCache.add(startPosition);
        visitedCache.add(gcX + "_" + gcY);
        if (previousPositionsCache == null) {
            previousPositionsCache = new HashMap<>();
        }
        previousPositionsCache.clear();

        if (pathCache == null) {
            pathCache = new ArrayList<>();
        }
        pathCache.clear();
        positionCache.set(worldModel.getPlayer().getPosition());
        int playerX = worldModel.screenToBoard(positionCache.x);
        int playerY = worldModel.screenToBoard(positionCache.y);


        Vector2 current = new Vector2();
        breakout:
        while(!positionsCache.isEmpty()) {
            Vector2 position = positionsCache.poll();
            // The reference check keeps the start tile from counting as the goal. Because that
            // tile is already visited, a collector sharing the player's tile gets no path and a
            // zero vector.
            if(position.x == playerX && position.y == playerY && position != startPosition) {

                pathCache = new ArrayList<>();
                current.set(position.x, position.y);

                //while we haven't looped back to the beginning
                //and the current position isn't null
                while(current != null) {
                    pathCache.add(new Vector2(current));
                    //walk backwards from current position to previous position
                    current = previousPositionsCache.get(current);
                }
                break breakout;
            }

            checkNeighbors((int) position.x, (int) (position.y + 1), visitedCache, positionsCache, position, previousPositionsCache);
            checkNeighbors((int) position.x, (int) (position.y - 1), visitedCache, positionsCache, position, previousPositionsCache);
            checkNeighbors((int) (position.x + 1), (int) (position.y), visitedCache, positionsCache, position, previousPositionsCache);
            checkNeighbors((int) (position.x - 1), (int) (position.y), visitedCache, positionsCache, position, previousPositionsCache);
        }

        //there's no path OR the path is too short to get direction from
        if (pathCache.size() < 2)
            return zeroVector;

        //go through all the tiles
        //if gc is within the lip
        //insert the tile above as a target
        //otherwise, insert the lip

        List<Vector2> pathCacheDup = new ArrayList<>();
        boolean lipTargetAdded = false;
        // Walks from the collector's end toward the player. The first active top-wall tile whose
        // ledge is still above the collector's feet, and which is not the player's tile, gets the
        // tile above it inserted next to it, so the collector heads past the lip. An empty cell
        // has no top wall. Adding at index 0 while walking backwards keeps the original order.
        for (int i = pathCache.size() - 1; i >= 0; i--) {
            Vector2 tile = pathCache.get(i);
            if (worldModel.getTileMap()[(int)tile.x][(int)tile.y].getSize() > 0 && worldModel.getTileMap()[(int)tile.x][(int)tile.y].get(0).isTopWall() && garbageCollector.getY() - garbageCollector.getRadius() < worldModel.getTileMap()[(int)tile.x][(int)tile.y].get(0).getY() - 1.0 + worldModel.getTileMap()[(int)tile.x][(int)tile.y].get(0).getHeight() && !lipTargetAdded && i > 0 && worldModel.getTileMap()[(int)tile.x][(int)tile.y].get(0).isActive(worldModel.getColorMode())) {
                pathCacheDup.add(0, new Vector2(tile.x, tile.y + 1));
                lipTargetAdded = true;
            }
            pathCacheDup.add(0, tile);
        }
        if (pathCacheDup.size() == 0)
            System.out.println("i wanna die");
        pathCache = pathCacheDup;

        // Second-to-last minus last, which is normally the step out of the collector's own tile.
        int deltaX = (int) (pathCache.get(pathCache.size() - 2).x - pathCache.get(pathCache.size() - 1).x);
        int deltaY = (int) (pathCache.get(pathCache.size() - 2).y - pathCache.get(pathCache.size() - 1).y);

        Vector2 direction = new Vector2(deltaX, deltaY);

        return direction;
    }

    /**
     * The enqueue order of up, down, right, left decides which of several equally short paths
     * wins. Bounds are checked first so isPassable never indexes outside the map. Tiles are marked
     * visited when enqueued, so each one is queued only once.
     */
    private void checkNeighbors(int x, int y, ArrayList<String> visited, Queue<Vector2> positions, Vector2 position, Map<Vector2, Vector2> previousPositions) {
        if (worldModel.inBounds(x, y) && !visited.contains(x + "_" + y) && isPassable(x,y)) {
            Vector2 neighbor = new Vector2(x, y);
            positions.add(neighbor);
            visited.add(x + "_" + y);
            previousPositions.put(neighbor, position);
        }
    }
}
