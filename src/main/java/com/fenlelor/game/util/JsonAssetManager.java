package com.fenlelor.game.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Asset manager driven by the asset directory jsons/assets.json, which holds three objects:
 * "textures" (key: file), "filmstrips" (key: {file, rows, cols, size}) and "fonts" (key: {file}).
 * Entries are made by allocateDirectory once loading has finished; before that getEntry gives null.
 */
public class JsonAssetManager extends AssetManager {

	private static JsonAssetManager instance;

	private JsonValue directory;
	private ObjectMap<String, Texture> textures = new ObjectMap<>();
	private ObjectMap<String, FilmStrip> filmstrips = new ObjectMap<>();
	private ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();

	public static JsonAssetManager getInstance() {
		if (instance == null) {
			instance = new JsonAssetManager();
		}
		return instance;
	}

	/** Disposes the manager and everything it loaded */
	public static void clearInstance() {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}

	/** Queues every file the directory lists */
	public void loadDirectory(JsonValue directory) {
		this.directory = directory;
		for (JsonValue entry : directory.get("textures")) {
			load(entry.asString(), Texture.class);
		}
		for (JsonValue entry : directory.get("filmstrips")) {
			load(entry.getString("file"), Texture.class);
		}
		for (JsonValue entry : directory.get("fonts")) {
			load(entry.getString("file"), BitmapFont.class);
		}
	}

	/** Makes the entries of the directory; loading must have finished */
	public void allocateDirectory() {
		for (JsonValue entry : directory.get("textures")) {
			textures.put(entry.name, get(entry.asString(), Texture.class));
		}
		for (JsonValue entry : directory.get("filmstrips")) {
			FilmStrip strip = new FilmStrip(get(entry.getString("file"), Texture.class),
					entry.getInt("rows"), entry.getInt("cols"), entry.getInt("size"));
			strip.name = entry.name;
			filmstrips.put(entry.name, strip);
		}
		for (JsonValue entry : directory.get("fonts")) {
			fonts.put(entry.name, get(entry.getString("file"), BitmapFont.class));
		}
	}

	/** Unloads the files of the directory and forgets the entries */
	public void unloadDirectory() {
		textures.clear();
		filmstrips.clear();
		fonts.clear();
		clear();
	}

	/**
	 * Returns the entry of that kind: Texture.class a texture, TextureRegion.class a FilmStrip,
	 * BitmapFont.class a font; null for a key it does not hold.
	 */
	public <T> T getEntry(String key, Class<T> type) {
		ObjectMap<String, ?> entries = type == Texture.class ? textures : type == BitmapFont.class ? fonts : filmstrips;
		return type.cast(entries.get(key));
	}
}
