/*
 * Builds and runs one game level: the tile grid, the player, the garbage collectors and the Box2D
 * world that holds their bodies. After setLevelFormat, init reads the level JSON. addTile turns
 * each cell's tile entries into objects, and addEntity creates the player and the collectors, with
 * physics bodies where needed. During play, updateWorld and paintTiles follow the world's colour
 * mode, and draw renders the rows from top to bottom, placing the player between them. Plates live
 * in a static map shared by every instance, and reset must run before another level is loaded into
 * the same model.
 */
package com.fenlelor.game.Model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.fenlelor.game.CollisionListener;
import com.fenlelor.game.GameCanvas;
import com.fenlelor.game.Model.GameObject.ColorMode;
import com.fenlelor.game.Model.GameObject.ObjectType;
import com.fenlelor.game.Model.TileObject.WallType;
import com.fenlelor.game.util.FilmStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

import static com.fenlelor.game.Model.GameObject.gameScale;

/**
 * Each cell of tileMap holds a TileList of the tiles stacked in that cell. Board cells are
 * TILE_WIDTH pixel units wide, and body positions are those units divided by gameScale.
 */
public class WorldModel {

    public JsonValue assetDirectory;
    /**
     * Read by initWorldFromJson for the keys MAP_WIDTH, MAP_HEIGHT, ENTITIES and one "x,y" key per
     * cell.
     */
    public JsonValue levelFormat;

    /**
     * Side length of a board cell in pixel units. It also sizes the default hitbox, which addTile
     * uses unless a tile's HITBOX has SHAPE "BOX".
     */
    private static final int TILE_WIDTH = 64;

    private static final int PLAYER_WIDTH = 56;
    private static final int GC_WIDTH = 56;
    /** Total width of the world */
    private int width;

    /** Total height of the world */
    private int height;

    /** Player */
    private Player player;

    /**
     * Filled by addEntity, shrunk by removeGarbageCollector, and emptied by reset after each body
     * is removed from the world.
     */
    private Array<GarbageCollector> garbageCollectors;

    /** Top wall tiles, drawn again over the player and entities. */
    public TileList topWalls;

    /**
     * Objects queued by giveDrawPriority; draw pops and draws them all, so each queued entry is
     * drawn once.
     */
    private Array<GameObject> priority;


    /**
     * Indexed [x][y] in board cells, with tiles kept in the order the JSON lists them.
     */
    private TileList[][] tileMap;

    /** The current color mode of the world (default NONE) */
    private ColorMode colorMode;

    /** The world model */
    private World world;

    /**
     * Built with a reference to this model and registered as the world's contact listener in the
     * constructor.
     */
    private CollisionListener collisionListener;

    private boolean hasSnapshot;

    /**
     * Set by fillHole; draw then shows the paint icon for 15 frames and clears it again.
     */
    private boolean drawflashing;

    /** Hashmap of pressure plates to key in the pressureSetKey.
     *  Each pressureSetKey references an array which are references to the instantiated pressureplates
     *  in the tileMap.
     */
    public static HashMap<Integer, Array<PressurePlate>> pressureSet = new HashMap<>();

    /**
     * One door per SET_ID; a later gate with the same id replaces the earlier entry, though both
     * stay in tileMap.
     */
    public HashMap<Integer, Door> doorSet = new HashMap<>();

    /**
     * paintTiles sets this true, or false when the player has no paint left; while it is true,
     * draw overlays the painting strip at the player.
     */
    public boolean isPainting = false;
    public FilmStrip painting;

    // Board positions of the tiles whose color was changed by painting
    public ArrayList<GridPoint2> paintedTiles = null;

    /** Whether or not we have won the level. */
    public boolean finished;


    // Caches for current tile object being made
    private Vector2 originCache;
    /**
     * Shared scratch vectors: addTile and addEntity reset them with set() before each object,
     * because scl() scales them in place and the scaled vector itself is passed to the
     * constructor.
     */
    private Vector2 hitboxCache;
    private Vector2 positionCache;

    /**
     * Frames the paint icon has been shown since drawflashing was set.
     */
    private int counter ;

    /**
     * Fade level of the level while the player is dead. draw returns it to 1 each frame the player
     * is alive.
     */
    public float deathAlpha = 0.1f;

    /**
     * Clears out old level data so a new level can be loaded
     */
    public void reset() {
        // Uses the width and height of the loaded level, so a level must have been loaded first;
        // each tile's body leaves the world before its cell is emptied.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                for (TileObject t : tileMap[i][j]) {
                    t.deactivatePhysics(world);
                }
                tileMap[i][j].clear();
            }
        }

        // pressureSet is static, so this also empties it for every other WorldModel.
        pressureSet.clear();
        doorSet.clear();
        // topWalls only refers to tiles already deactivated above, so clearing the list is enough.
        topWalls.clear();
        priority.clear();

        for (GarbageCollector g : garbageCollectors) {
            g.deactivatePhysics(world);
        }
        garbageCollectors.clear();

        // player stays null when a level has no PLAYER entity.
        if (player != null) player.deactivatePhysics(world);
        player = null;
    }

    public void setHasSnapshot(Boolean val) {
        hasSnapshot = val;
    }

    public boolean getHasSnapshot() {
        return hasSnapshot;
    }

    public void setAssetDirectory (JsonValue assetDirectory) {
        this.assetDirectory = assetDirectory;
    }

    public void setLevelFormat (JsonValue levelFormat) {
        this.levelFormat = levelFormat;
    }

    public void init () {
        // setLevelFormat must be called first.
        initWorldFromJson();
    }


    /**
     *  Creates the whole level from JsonValue that defined it
     */

    public void initWorldFromJson() {
        width = levelFormat.get("MAP_WIDTH").asInt();
        height = levelFormat.get("MAP_HEIGHT").asInt();

        // A fresh TileList for every cell; lists left over from a previous level are discarded
        // rather than reused.
        tileMap = new TileList[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                tileMap[i][j] = new TileList();
            }
        }

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // The cell at x=3, y=5 is read from the key "3,5", so every cell needs an entry in
                // the JSON.
                String key = i + "," + j;

                // child() gives the first element of the cell's array, and the loop follows next()
                // siblings; an empty array adds nothing.
                JsonValue tiles = levelFormat.get(key).child();
                for (JsonValue tile = tiles; tile != null; tile = tile.next()) {
                    addTile(tile, i, j);
                }
            }
        }

        // Entities are added after every tile exists.
        JsonValue entities = levelFormat.get("ENTITIES").child();
        if (!entities.isNull()) {
            for (JsonValue entity = entities; entity != null; entity = entity.next()) {
                addEntity(entity);
            }
        }

        // Runs after all tiles are loaded, so every gate is already in doorSet.
        for (Door d : doorSet.values()) {
            d.updateGateTextureToGates();
        }
    }

    public WorldModel() {
        this.originCache = new Vector2(0,0);
        this.hitboxCache = new Vector2(0,0);
        this.positionCache = new Vector2(0,0);

        collisionListener = new CollisionListener(this);
        // originCache is still (0,0) here, so the world is created with zero gravity; true lets
        // resting bodies sleep.
        world = new World(originCache, true);
        world.setContactListener(collisionListener);

        // Default to normal mode
        colorMode = ColorMode.NONE;

        garbageCollectors = new Array<GarbageCollector>();

        topWalls = new TileList();

        priority = new Array<>();

    }

    public World getWorld() {
        return world;
    }

    /**
     * Updates the world to reflect tiles that render in current world
     *
     */
    public void updateWorld() {
        // For every non-floor tile, sets its collision mask from the colour mode: all bits when
        // the tile is active, 0 when inactive. The exception is an inactive door, which is cleared
        // only once opened; a closed inactive door keeps its current filter.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                for (GameObject o : tileMap[i][j]) {
                    if (o != null) {
                        if (o.getType() != ObjectType.DEFAULTFLOOR) {
                            if (o.isActive(colorMode)) {
                                Filter f = new Filter();
                                // -1 sets every mask bit, so the tile collides with all
                                // categories.
                                f.maskBits = -1;
                                o.setFilterData(f);
                                f = null;
                            }
                            else if (o.getType() == ObjectType.DOOR) {
                                // Reads the Door from the body's user data rather than casting the
                                // tile itself.
                                if(((Door)o.getBody().getUserData()).getOpened()) {
                                    Filter f = new Filter();
                                    // A mask of 0 matches no category, so nothing collides with
                                    // the opened door.
                                    f.maskBits = 0;
                                    o.setFilterData(f);
                                    f = null;
                                }
                            }
                            else if (!o.isActive(colorMode)) {
                                Filter f = new Filter();
                                f.maskBits = 0;
                                o.setFilterData(f);
                                f = null;
                            }
                        }
                    }
                }
            }
        }
    }



    /** Add the Tiles to the world and tilemap */
    public void addTile (TileObject o, int x, int y) {
        // Adds the tile to its cell and creates its body; unlike the JSON overload, it never adds
        // to topWalls.
        tileMap[x][y].add(o);
        o.activatePhysics(world);
    }

    public void addTile(JsonValue tile, int x, int y) {
        // Load the GameObjectTile object's metadata

        positionCache.set(boardToScreen(x), boardToScreen(y));
        // Default hitbox is a full tile with zero origin; both are replaced below when the HITBOX
        // has SHAPE "BOX".
        hitboxCache.set(TILE_WIDTH, TILE_WIDTH);
        originCache.set(0, 0);

        // create the Tile object with this position and hitbox
        // Possible classes are DEFAULT_FLOOR, COLOR_WALL, CYAN_HOLE, etc
        String type = tile.get("CLASS").asString();
        String tileIdx = "";
        if (tile.get("IS_TILED").asBoolean()) {
            // Tiled pieces get an index suffix: CLASS "DEFAULT_WALL" with TILE_IDX "B2" gives the
            // texture "default_wall_b2".
            tileIdx = "_" + tile.get("TILE_IDX").asString();
        }
        String texture = (type + tileIdx).toLowerCase();
        // Wall pieces A1, B1, B2 and B3 are TOP walls and are also redrawn over entities through
        // topWalls. A3, B7, B8 and B9 are BOT walls, and every other tile is FULL.
        final boolean isTopWall = tileIdx.equals("_A1") || tileIdx.equals("_B1") || tileIdx.equals("_B2") || tileIdx.equals("_B3");
        final boolean isBotWall = tileIdx.equals("_A3") || tileIdx.equals("_B7") || tileIdx.equals("_B8") || tileIdx.equals("_B9");
        final WallType wtype = isTopWall ? WallType.TOP : isBotWall ? WallType.BOT : WallType.FULL;


        if (tile.get("HITBOX").get("SHAPE").asString().equals("BOX")) {
            int hWidth = tile.get("HITBOX").get("WIDTH").asInt();
            int hHeight = tile.get("HITBOX").get("HEIGHT").asInt();

            // The offset is optional; when X is present, Y is read too, and otherwise the origin
            // stays (0,0).
            if (tile.get("HITBOX").has("X")) {
                int hbX = tile.get("HITBOX").get("X").asInt();
                int hbY = tile.get("HITBOX").get("Y").asInt();

                originCache.set(hbX, hbY);
            }
            hitboxCache.set(hWidth, hHeight);
        }

        TileObject o;
        switch (type) {
            case "DEFAULT_FLOOR":
                // Floors are put into the cell directly, with no body and no topWalls entry, and
                // the method returns early.
                TileObject o1 = new DefaultFloor(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, texture);
                tileMap[x][y].add(o1);
                return;
            case "DEFAULT_WALL":
                o = new DefaultWall(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale),
                        originCache.x/gameScale, originCache.y/gameScale, texture, wtype);
                break;
            case "COLOR_WALL":
                String cString = tile.get("COLOR_MODE").asString();
                ColorMode cMode = stringToColorMode(cString);
                // Replaces every "color" in the texture with the wall's colour name, so
                // "color_wall_a1" with CYAN becomes "cyan_wall_a1".
                texture = texture.replace("color", cString.toLowerCase());
                o = new ColorWall(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), 
                        originCache.x/gameScale, originCache.y/gameScale, cMode, texture, wtype);
                break;
            case "CYAN_HOLE":
                o = new Hole(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, ColorMode.CYAN, texture);
                break;
            case "MAGENTA_HOLE":
                o = new Hole(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, ColorMode.MAGENTA, texture);
                break;
            case "YELLOW_HOLE":
                o = new Hole(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, ColorMode.YELLOW,texture);
                break;

            case "CYAN_PLATE":
                // Plates are grouped by SET_ID in the static pressureSet. The four plate cases
                // differ only in the ColorMode they pass.
                int setid = tile.get("SET_ID").asInt();
                o = new PressurePlate(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, ColorMode.CYAN, texture, setid);
                // The first plate of a set creates that set's array.
                if (pressureSet.containsKey(setid)) {
                    pressureSet.get(setid).add((PressurePlate) o);
                } else {
                    Array<PressurePlate> t = new Array<PressurePlate>();
                    t.add((PressurePlate) o);
                    pressureSet.put(setid, t);
                }
                break;

            case "FULL_PLATE":
                int setid2 = tile.get("SET_ID").asInt();
                o = new PressurePlate(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, ColorMode.NONE, texture, setid2);
                if (pressureSet.containsKey(setid2)) {
                    pressureSet.get(setid2).add((PressurePlate) o);
                } else {
                    Array<PressurePlate> t = new Array<PressurePlate>();
                    t.add((PressurePlate) o);
                    pressureSet.put(setid2, t);
                }
                break;

            case "MAGENTA_PLATE":
                int setid3 = tile.get("SET_ID").asInt();
                o = new PressurePlate(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, ColorMode.MAGENTA, texture, setid3);
                if (pressureSet.containsKey(setid3)) {
                    pressureSet.get(setid3).add((PressurePlate) o);
                } else {
                    Array<PressurePlate> t = new Array<PressurePlate>();
                    t.add((PressurePlate) o);
                    pressureSet.put(setid3, t);
                }
                break;

            case "YELLOW_PLATE":
                int setid4 = tile.get("SET_ID").asInt();
                o = new PressurePlate(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, ColorMode.YELLOW, texture, setid4);
                if (pressureSet.containsKey(setid4)) {
                    pressureSet.get(setid4).add((PressurePlate) o);
                } else {
                    Array<PressurePlate> t = new Array<PressurePlate>();
                    t.add((PressurePlate) o);
                    pressureSet.put(setid4, t);
                }
                break;

            case "GATE":
                int setid5 = tile.get("SET_ID").asInt();
                o = new Door(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, ColorMode.NONE, texture, setid5);
                // put() replaces any door already stored under this SET_ID.
                doorSet.put(setid5, (Door)o);
                break;
            case "EXIT":
                o = new Exit(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, texture);
                break;
            default:
                // Any unknown CLASS becomes a floor drawn with the "full_hole" texture, without a
                // body.
                o = new DefaultFloor(positionCache.scl(1/gameScale), hitboxCache.scl(1/gameScale), TILE_WIDTH, "full_hole");
                tileMap[x][y].add(o);
                return;
        }

        // Only the cases that reach here get a physics body.
        addTile(o, x, y);

        if (isTopWall) {
            topWalls.add(o);
        }
    }

    public static Array<PressurePlate> getPressureSet(int setId) {
        // Returns null for a set id that no plate was loaded with.
        return pressureSet.get(setId);
    }

    /** Translates Strings to ColorMode enums. Both add a tile (ex: ColorWall)
     * and an entity (ex: GarbageCollector) require this conversion */
    public ColorMode stringToColorMode(String cString) {
        // Matching is exact and case-sensitive, so "cyan", "NONE" or any other value gives NONE.
        ColorMode cMode;
        switch (cString) {
            case "CYAN":
                cMode = ColorMode.CYAN;
                break;
            case "MAGENTA":
                cMode = ColorMode.MAGENTA;
                break;
            case "YELLOW":
                cMode = ColorMode.YELLOW;
                break;
            default:
                cMode = ColorMode.NONE;
        }
        return cMode;
    }

    /**
     * Creates a dynamic game entity specified by the JSON
     * @param entityFormat JSON describing an entity or the player
     */
    public void addEntity(JsonValue entityFormat){
        String type = entityFormat.get("CLASS").asString();
        JsonValue hitbox = entityFormat.get("HITBOX");
        // POSITION is [x, y] in board cells, turned into the cell centre below.
        int[] pos = entityFormat.get("POSITION").asIntArray();

        positionCache.set(boardToScreen(pos[0]), boardToScreen(pos[1]));

        //Checking if the entity is a player.
        if(type.equals("PLAYER")) {
            //Gets the values for the player's dimensions
            int hbx = hitbox.get("X").asInt();
            // A player entity must carry X, Y, WIDTH and HEIGHT in its HITBOX.
            int hby = hitbox.get("Y").asInt();
            int hbwidth = hitbox.get("WIDTH").asInt();
            int hbheight = hitbox.get("HEIGHT").asInt();

            player = new Player(positionCache.scl(1/gameScale), hbx, hby, hbwidth, hbheight);
            // Zero density, friction and restitution, with heavy linear damping so the player's
            // velocity decays quickly.
            player.setDensity(0f);
            player.setFriction(0f);
            player.setRestitution(0f);
            player.setName("player");
            player.setLinearDamping(10f);
            player.activatePhysics(world);
        }

        //Checking if the entity is a Garbage Collector.
        if(type.equals("GARBAGE_COLLECTOR")) {
            // Same mapping as stringToColorMode.
            ColorMode gcColor;
            String cString = entityFormat.get("COLOR_MODE").asString();
            switch (cString) {
                case "CYAN":
                    gcColor = ColorMode.CYAN;
                    break;
                case "MAGENTA":
                    gcColor = ColorMode.MAGENTA;
                    break;
                case "YELLOW":
                    gcColor = ColorMode.YELLOW;
                    break;
                default:
                    gcColor = ColorMode.NONE;
            }

            String roamPath = entityFormat.get("PATROL_PATH").asString();
            GarbageCollector gc = new GarbageCollector(positionCache.scl(1/gameScale), 0.7f, gcColor, roamPath);
            gc.setDensity(0f);
            gc.setFriction(0f);
            gc.setRestitution(0f);
            // The name carries the raw colour string, such as "GC CYAN".
            gc.setName("GC " + cString);
            gc.setLinearDamping(10f);
            gc.activatePhysics(world);
            // Runs after activatePhysics, once the collector's body exists.
            gc.setSensor();
            garbageCollectors.add(gc);
        }
    }

    /** Remove the tiles from the world and tilemap */
    public void removeTile(TileObject o, int x, int y) {
        // Searches the cell from index 0 with equals(); if o is not in the cell, get() runs past
        // the end and throws. Only the list entry is removed: the body and any topWalls entry
        // stay.
        TileList list = tileMap[x][y];
        int idx = 0;
        TileObject temp = list.get(idx);

        while (!temp.equals(o)) {
            temp = list.get(++idx);
        }

        list.getTiles().removeIndex(idx);
    }

    /** Set the Garbage Collector to be reomvable from the world */
    public void removeGarbageCollector(EntityObject o) {
        // The collector is removed by identity, and o must be a GarbageCollector for the cast.
        o.markDirty(true);
        garbageCollectors.removeValue((GarbageCollector)o, true);
    }

    /** Sets the Hole to be filled and removable from the world */
    public void fillHole(Hole hole) {
        // Starts the paint icon flash that draw shows for 15 frames.
        drawflashing = true;
        hole.markDirty(true);
    }

    /** Returns the number of tiles in the x direction of the board */
    public int getWidth() { return width; }

    /** Returns the number of tiles in the y direction of the board */
    public int getHeight() { return height; }

    /** Returns the player object */
    public Player getPlayer() { return player; }

    /** Returns a list of garbagecollector entities */
    public Array<GarbageCollector> getGarbageCollectors() { return garbageCollectors; }

    /** Returns the current color mode of the world */
    public ColorMode getColorMode() { return colorMode; }

    /** Returns the size of a single board tile, same in x and y direction */
    public int getTileSize() { return TILE_WIDTH; }

    public TileList[][] getTileMap() { return tileMap; }

    /** Sets the world to the specified color */
    public void setWorldColor(ColorMode color) {
        colorMode = color;
    }

    /** Converts screen coordinates to board coordinates. */
    public int screenToBoard(float f) {
        // Scales back to pixel units and truncates: a value that gives 150 pixel units becomes
        // cell 150/64 = 2. The cast rounds toward zero, so values just below 0 also give cell 0.
        return (int)((f*gameScale) / getTileSize());
    }

    /** Converts board coordinates to screen coordinates
     *  E.g. 0, 0 board coords to the screen center of tile will be 32, 32. */
    public float boardToScreen(int n) {
        return (n+0.5f)*getTileSize();
    }

    /** Paints the tiles and garbage collectors around the player to the given color */
    public void paintTiles(ColorMode c) {
        // isPainting is set before the paint check and cleared again if the check fails.
        isPainting = true;
        int x = screenToBoard(player.getPosition().x);
        int y = screenToBoard(player.getPosition().y);

        // Each call that paints costs one unit of paint.
        if (player.getPaint() < 1) {
            isPainting = false;
            return;
        }
        player.setPaint(player.getPaint() - 1);
        // Covers columns x-1..x+1 and rows y-1..y+2 around the player's cell, within the map.
        for (int i = Math.max(x-1, 0); i < Math.min(x+2, width); i++) {
            for (int j = Math.max(y-1, 0); j <= Math.min(y+2, height-1); j++) {
                // Only non-floor tiles active in the current mode are recoloured. A tile is
                // recorded in paintedTiles only when it is paintable and its colour actually
                // changes, but switchColorMode runs for every such tile.
                for (TileObject o : tileMap[i][j]) {
                    if (o != null) {
                        if (o.getType() != ObjectType.DEFAULTFLOOR) {
                            if (o.isActive(colorMode)) {
                                if (o.getColorMode() != c && isPaintable(o)) {
                                    if (paintedTiles == null) {
                                        // Created on first use and never cleared here, so entries
                                        // build up across calls.
                                        paintedTiles = new ArrayList<>();
                                    }
                                    paintedTiles.add(new GridPoint2(i,j));
                                }
                                o.switchColorMode(c, true);
                            }
                        }
                    }
                }
            }
        }

        for (GarbageCollector g : garbageCollectors) {
            int gx = screenToBoard(g.getPosition().x);
            int gy = screenToBoard(g.getPosition().y);

            // Collectors are painted only within one cell of the player in each direction (a 3x3
            // block), a smaller range than the tiles above, and only if active in the current
            // mode.
            if (gx > x-2 && gx < x+2 && gy > y-2 && gy < y+2) {
                if (g.isActive(colorMode)) {
                    g.switchColorMode(c, true);
                }
            }
        }
    }

    public void giveDrawPriority(GameObject o) {
        // Queued objects are drawn on the next draw call, most recently added first, since draw
        // pops from the end.
        priority.add(o);
    }

    /** Returns whether or not the inputted TileObject can be painted */
    public static boolean isPaintable(TileObject o) {
        // Colour walls, holes, pressure plates and garbage collectors can be painted; every other
        // type cannot.
        switch(o.getType()) {
            case COLORWALL:
                return true;
            case HOLE:
                return true;
            case PRESSUREPLATE:
                return true;
            case GARBAGECOLLECTOR:
                return true;
            default:
                return false;
        }
    }

    /**
     * Draws the level to the given game canvas.
     */
    public void draw(GameCanvas canvas) {
    	// Assuming all tiles have the same width and height 
        canvas.setWorldSize(width * getTileSize(), height * getTileSize());

        float playerX = player.getX();
        float playerY = player.getY();

        // Once health drops below 1, alpha falls by 0.025 each frame, from 1 to 0 in 40 frames,
        // and is clamped at 0.
        if (player.getHealth() < 1) {
            deathAlpha -= 0.025;
            if (deathAlpha < 0.0f) deathAlpha = 0.0f;
        }
        else {
            deathAlpha = 1.0f;
        }

        float drawAlpha = deathAlpha;


        // Rows go from the top (highest j) down, so lower rows are drawn over higher ones.
        for (int j = height-1; j >= 0; j--) {
            for (int i = 0; i < width; i++) {

                //Checks if x axis of object on the same row as player
                drawTile(tileMap[i][j], canvas,drawAlpha);
                // The player is drawn after cells within one column of its own, in its row and the
                // row above. Later, lower rows can then cover it while those two rows stay behind
                // it.
                if (Math.abs(i - (screenToBoard(playerX))) < 2 &&
                        j - (screenToBoard(playerY)) < 2 && j - (screenToBoard(playerY)) >= 0) {
                    player.draw(canvas);
                }

                if (isPainting) {
                    canvas.draw(painting, Color.WHITE, 96f, 106f, playerX*gameScale, playerY*gameScale, 0, 1, 1);
                }
            }
        }

        //Drawing Garbage Collectors
        for (int i = 0; i < garbageCollectors.size ; i++) {
            //if GC is not dirty then draw their idle animation
            if (!garbageCollectors.get(i).isDirty()) {
                // While the player is dead, collectors fade with the level; inactive ones are
                // drawn transparent, and dirty ones are skipped.
                if (player.getHealth() < 1) {
                    garbageCollectors.get(i).drawTransparent(canvas, drawAlpha);
                } else if (garbageCollectors.get(i).isActive(colorMode)) {
                    garbageCollectors.get(i).draw(canvas);
                } else {
                    garbageCollectors.get(i).drawTransparent(canvas);
                }
            }
        }

        drawPlayer(canvas);

        if (drawflashing) {
            // Shows the icon for frames 0 to 14, then clears the flag and the counter.
            if(counter < 15) {
                canvas.drawPaintIcon(this);
                counter++;
            }else {
                drawflashing = false;
                counter = 0;
            }
        }

        for (Door d : doorSet.values()) {
            // The door's cell is compared with the cell under the player's feet (its y minus half
            // its height), so a closed gate in that cell is drawn over the player. Only the first
            // match is drawn.
            if (screenToBoard(d.getX()) == screenToBoard(playerX) && screenToBoard(d.getY()) == screenToBoard(playerY - player.getHeight()/(2*gameScale))) {
                if (!d.getOpened()) {
                    d.draw(canvas);
                    break;
                }
            }
        }

        // Top walls are drawn before and after the priority queue.
        drawTopWalls(canvas, drawAlpha);

        // Popping empties the queue, so objects must be queued again for every frame.
        while (!priority.isEmpty()) {
            priority.pop().draw(canvas);
        }

        drawTopWalls(canvas, drawAlpha);
    }

    private void drawTile(TileList tiles, GameCanvas canvas, float alpha) {
        // Goes from last to first, so the first tile the JSON lists for a cell is drawn on top.
        // Each tile's colour is synced to the world first.
        for (int i = tiles.getSize()-1; i >= 0; i--) {
            TileObject tile = tiles.get(i);
            tile.switchColorMode(colorMode, false);
            // While fading, every tile is drawn faded, opened doors included. Otherwise inactive
            // tiles are drawn transparent, and opened inactive doors are not drawn.
            if (alpha < 1f) {
                tile.drawTransparent(canvas, alpha);
            } else {
                if (tile.isActive(colorMode)) {
                    tile.draw(canvas);
                }
                else if (tile.getType() != ObjectType.DOOR || !((Door) tile).getOpened()) {
                    tile.drawTransparent(canvas);
                }
            }
        }
    }

    private void drawTileNotFloor(TileList tiles, GameCanvas canvas, float alpha) {
        if (tiles.getSize() > 1) {
            for (int i = tiles.getSize() - 2; i >= 0; i--) {
                TileObject tile = tiles.get(i);
                tile.switchColorMode(colorMode, false);
                if (alpha < 1f) {
                    tile.drawTransparent(canvas, alpha);
                } else {
                    if (tile.isActive(colorMode)) {
                        tile.draw(canvas);
                    } else if (tile.getType() != ObjectType.DOOR || !((Door) tile).getOpened()) {
                        tile.drawTransparent(canvas);
                    }
                }
            }
        }
    }

    private void drawFloor(TileList tiles, GameCanvas canvas, float drawAlpha) {
        TileObject tile = tiles.get(tiles.getSize()-1);
        tile.switchColorMode(colorMode, false);
        if (drawAlpha < 1f) {
            tile.drawTransparent(canvas, drawAlpha);
        } else {
            tile.draw(canvas);
        }
    }

    private void drawTopWalls(GameCanvas canvas, float alpha) {
        for (int i =0; i < topWalls.getSize(); i++) {
            TileObject t = topWalls.get(i);
            // Nothing is drawn while the level is fading. Colour walls are redrawn only when their
            // priority flag is set.
            if (alpha >= 1f && t.isActive(colorMode)) {
                if (t.getType() != ObjectType.COLORWALL || ((ColorWall) t).priority)
                    t.draw(canvas);
            }
        }
    }

    /**
     * Returns true if the given board coordinates are within the bounds of this world
     * @param x Given board x coord
     * @param y Given board y coord
     * @return True if the given coordinates are within the bounds of the world
     */
    public boolean inBounds(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }
    
    public void drawPlayer(GameCanvas canvas) {
        player.draw(canvas);
    }

    /**
     * Inner class over a libGDX Array; tiles keep insertion order.
     */
    public class TileList implements Iterable<TileObject> {
        private Array<TileObject> tiles;
        /**
         * One iterator shared by the list: iterator() rewinds and returns it, so nested loops over
         * the same list share one position.
         */
        private TileIterator iterator = new TileIterator();

        /** Creates an empty tile list. */
        public TileList () {
            this.tiles = new Array<>();
        }

        public TileList (Array<TileObject> tiles) {
            // Keeps the given array itself, so later changes to it show up in this list.
            this.tiles =tiles;
        }

        public Iterator<TileObject> iterator() {
            iterator.pos = 0;
            return iterator;
        }

        public void add (TileObject t) {
            tiles.add(t);
        }

        public TileObject get (int i) {
            return tiles.get(i);
        }

        public Array<TileObject> getTiles() {
            return tiles;
        }

        public int getSize() { return tiles.size; }

        public String toString() {
            return tiles.toString();
        }

        private class TileIterator implements Iterator<TileObject> {
            public int pos = 0;

            @Override
            public TileObject next() {
                // Throws once every tile has been returned.
                if (pos >= tiles.size) throw new NoSuchElementException();
                return tiles.get(pos++);
            }

            @Override
            public boolean hasNext() {
                return pos < tiles.size;
            }

            @Override
            public void remove() {
                // Removes the tile next() returned last.
                tiles.removeIndex(--pos);
            }
        }

        public void clear() {
            // Only empties the list; bodies stay in the world.
            tiles.clear();
        }
    }
}
