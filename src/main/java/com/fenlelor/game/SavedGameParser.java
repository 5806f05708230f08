package com.fenlelor.game;

import com.badlogic.gdx.Gdx;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Reader;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Loads and saves game states in a JSON format
 * 
 * 
 */
public class SavedGameParser {

	/** The entire saved game. */
	private static JSONObject savedGame = new JSONObject();

	/** Parses our JSON file. */
	private static JSONParser parser = new JSONParser();

	/** Where levels in our game will be stored. */
	private static JSONArray levels = new JSONArray();
	
	/** The path for the game, should be in the assets folder. */
	private static String gamePath = "jsons/saveFile.json";

	/** The paths to JSON files of the level. */
	private static ArrayList<String> paths = new ArrayList<>();

	/**
	 * Parses the game. Call this before you call "getLevels". The saved game
	 * should be structured like so:
	 * 
	 * { "LEVELS": [ { "COMPLETED": true, "PATH": "path/to/level.json", "UNLOCKED":
	 * true, "TUTORIAL": { "text": "tutorial text", "image": "tutorial image" } } ], }
	 * 
	 * "TUTORIAL" is optional.
	 * 
	 * @throws Exception if cannot open file
	 */
	public static void parse() throws Exception {
		// Get json object that represents the saved game; the reader is closed afterwards
		try (Reader reader = Gdx.files.internal(gamePath).reader()) {
			savedGame = (JSONObject) parser.parse(reader);
		}

		// Get the levels from the saved game JSON
		levels = (JSONArray) savedGame.get("LEVELS");

		// Appends to paths without clearing it. getPathToLevel(i) matches levels index i only when
		// parse has run once.
		for (int i = 0; i < levels.size(); i++) {
			JSONObject levelObject = (JSONObject) levels.get(i);
			paths.add((String) levelObject.get("PATH"));
		}
	}
	
	
	/**
	 * Returns the tutorial text at that level
	 * @param level the index of the level
	 * @return the text, or null if there's no tutorial
	 */
	public static String getTutorialText(int level) {
		// An index outside levels throws IndexOutOfBoundsException. When TUTORIAL is present, a
		// missing "text" gives null.
		if(((JSONObject)levels.get(level)).get("TUTORIAL") != null) {
			return (String) ((JSONObject)(((JSONObject)levels.get(level)).get("TUTORIAL"))).get("text");
		} else return null;
	}
	
	
	/**
	 * Returns the tutorial image at that level
	 * @param level the index of the level
	 * @return the image, or null if there's no tutorial
	 */
	public static String getTutorialImage(int level) {
		if(((JSONObject)levels.get(level)).get("TUTORIAL") != null) {
			return (String) ((JSONObject)(((JSONObject)levels.get(level)).get("TUTORIAL"))).get("image");
		} else return null;
	}

	/**
	 * Gets all levels that the player has completed, based on the save file.
	 * 
	 * @return whether the level has been completed
	 */
	public static boolean[] getLevelsCompleted() {
		boolean[] completed = new boolean[levels.size()];

		for(int i = 0; i < levels.size(); i++) {
			JSONObject levelObject = (JSONObject) levels.get(i);
			// A missing COMPLETED key throws NullPointerException. Only a JSON true equals
			// Boolean.TRUE.
			completed[i] = levelObject.get("COMPLETED").equals(true);
		}

		return completed;
	}

	/**
	 * Gets all levels that unlockable by the player, based on the save file.
	 * 
	 * @return whether the level has been unlocked
	 */
	public static boolean[] getLevelsUnlocked() {
		// Before parse, levels is empty and the result has length 0.
		boolean[] unlocked = new boolean[levels.size()];

		for(int i = 0; i < levels.size(); i++) {
			JSONObject levelObject = (JSONObject) levels.get(i);
			unlocked[i] = levelObject.get("UNLOCKED").equals(true);
		}

		return unlocked;
	}

	/**
	 * Returns a string path to a JSON file that contains
	 * the level that map data needed for the level,
	 * as specified in the parse mehtod
	 * 
	 * @return the path to the JSON file
	 * @param level the level to get the path for
	 * @see #parse()
	 */
	public static String getPathToLevel(int level) {
		return paths.get(level);
	}

	/**
	 * A level is its own JSON object like in parse()
	 * 
	 * @return all the levels in the game
	 */
	public static JSONArray getLevels() { return levels; }

	/**
	 * Complete a level and unlock the next one in the saved game
	 * 
	 * @param level the index of the level to complete
	 */
	public static void completeLevel(int level) {
		JSONObject completedLevel = (JSONObject) levels.get(level);
		// levels is the array held inside savedGame, so this change goes into writeToFile. It
		// stays in memory only until then.
		completedLevel.put("COMPLETED", true);
		
		// Completing the last level unlocks nothing further.
		if (level + 1 < levels.size()) {
		  JSONObject nextLevel= (JSONObject) levels.get(level + 1);
		  nextLevel.put("UNLOCKED", true);
		}
	}

	/**
	 * Write the game to file.
	 * 
	 * @throws Exception in case of errors writing the file.
	 */
	public static void writeToFile() throws Exception {
		// Replaces the whole file with the current savedGame as JSON text.
		BufferedWriter writer = new BufferedWriter(new FileWriter(gamePath));
		writer.write(savedGame.toString());
		writer.close();
	}
}
