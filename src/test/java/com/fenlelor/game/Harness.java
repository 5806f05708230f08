package com.fenlelor.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.fenlelor.game.Model.WorldModel;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the game on libGDX's headless backend: a GL stand-in that accepts every call, a 1280x720
 * window, keys the tests hold or tap, and an exit that is only recorded.
 */
final class Harness {

	static final float DELTA = 1 / 60f;
	static final Set<Integer> held = new HashSet<>();
	static final Set<Integer> tapped = new HashSet<>();
	static InputProcessor processor;
	static boolean exitCalled;
	private static GDXRoot root;

	private Harness() {
	}

	static {
		new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
						int pname = (Integer) args[1];
						((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) return 0;
					if (type == boolean.class) return false;
					if (type == float.class) return 0f;
					return type == String.class ? "" : null;
				});
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 1280;
			}

			@Override
			public int getHeight() {
				return 720;
			}

			@Override
			public float getDeltaTime() {
				return DELTA;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public boolean isKeyPressed(int key) {
				return held.contains(key) || tapped.contains(key);
			}

			@Override
			public boolean isKeyJustPressed(int key) {
				return tapped.contains(key);
			}

			@Override
			public void setInputProcessor(InputProcessor inputProcessor) {
				processor = inputProcessor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
		Application app = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] {Application.class}, (proxy, method, args) -> {
					if (method.getName().equals("exit")) {
						exitCalled = true;
						return null;
					}
					return method.invoke(app, args);
				});
	}

	/** Starts the game as the launcher does and renders until the main menu shows */
	static GDXRoot start() {
		GDXRoot game = new GDXRoot();
		game.create();
		renderUntilMenu(game);
		return game;
	}

	static void renderUntilMenu(GDXRoot game) {
		for (int i = 0; i < 2000 && !(game.getScreen() instanceof MenuScreen); i++) {
			game.render();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The game shared by the tests, at its main menu once started */
	static GDXRoot game() {
		if (root == null) {
			root = start();
		}
		return root;
	}

	/** Clears the keys and input state a level starts with, with the game loaded */
	static void freshInput() {
		game();
		InputController.clear();
		InputController.enable();
		InputController.cooldown = 0;
		held.clear();
	}

	/** Renders one frame of the shared game; taps last that frame only */
	static void frame() {
		game().render();
		tapped.clear();
	}

	/** Renders frames until the screen is of the given class, at most max */
	static boolean framesUntil(Class<?> screen, int max) {
		for (int i = 0; i < max && !screen.isInstance(game().getScreen()); i++) {
			frame();
		}
		return screen.isInstance(game().getScreen());
	}

	/** Fires the button of that text on the stage of the current screen */
	static void click(String text) {
		click(((AbstractScreen) game().getScreen()).stage, text);
	}

	static void click(Stage stage, String text) {
		find(stage.getRoot(), TextButton.class, text).fire(new ChangeListener.ChangeEvent());
	}

	/** Finds the actor of that class showing that text */
	static <T extends Actor> T find(Group group, Class<T> type, String text) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor) && text.equals(actor instanceof TextButton ? ((TextButton) actor).getText().toString()
					: actor instanceof Label ? ((Label) actor).getText().toString() : null)) {
				return type.cast(actor);
			}
			if (actor instanceof Group) {
				T found = find((Group) actor, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Reads a private field */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Loads a shipped level the way GameEngine does */
	static WorldModel level(int index) {
		game();
		return load(new JsonReader().parse(Gdx.files.internal(SavedGameParser.getPathToLevel(index))));
	}

	/** Loads a level into a new world; the plate sets of earlier ones are dropped as a reset does */
	static WorldModel load(JsonValue format) {
		game();
		WorldModel.pressureSet.clear();
		WorldModel world = new WorldModel();
		world.setLevelFormat(format);
		world.init();
		return world;
	}

	/**
	 * Builds a level from rows, top row first: '#' wall, '.' floor, 'c' 'm' 'y' colour walls, 'C' 'M'
	 * 'Y' holes, 'p' full plate and 'g' gate of set 0, 'E' exit, 'P' the player; more entities in
	 * JSON.
	 */
	static WorldModel level(String entities, String... rows) {
		StringBuilder json = new StringBuilder("{MAP_WIDTH:" + rows[0].length() + ",MAP_HEIGHT:" + rows.length);
		String floor = "{CLASS:DEFAULT_FLOOR,IS_TILED:true,TILE_IDX:\"5\",HITBOX:{SHAPE:NONE}}";
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[0].length(); x++) {
				char c = rows[rows.length - 1 - y].charAt(x);
				int kind = "#cmyCMYpgE".indexOf(c);
				String[] classes = {"DEFAULT_WALL", "COLOR_WALL", "COLOR_WALL", "COLOR_WALL", "CYAN_HOLE", "MAGENTA_HOLE",
						"YELLOW_HOLE", "FULL_PLATE", "GATE", "EXIT"};
				String tile = kind < 0 ? "" : "{CLASS:" + classes[kind] + ",IS_TILED:false,SET_ID:0,COLOR_MODE:"
						+ (c == 'c' ? "CYAN" : c == 'm' ? "MAGENTA" : "YELLOW") + ",HITBOX:{SHAPE:BOX,WIDTH:64,HEIGHT:64}},";
				json.append(",\"").append(x).append(',').append(y).append("\":[").append(tile).append(floor).append(']');
				if (c == 'P') {
					entities = "{CLASS:PLAYER,POSITION:[" + x + "," + y + "],HITBOX:{X:20,Y:20,WIDTH:40,HEIGHT:40}}"
							+ (entities.isEmpty() ? "" : "," + entities);
				}
			}
		}
		return load(new JsonReader().parse(json.append(",ENTITIES:[").append(entities).append("]}").toString()));
	}

	/** Runs the frames of a level as GameEngine.play does, with the given keys held */
	static void play(WorldModel world, GameplayController game, int frames, Integer... keys) {
		held.clear();
		held.addAll(Set.of(keys));
		for (int i = 0; i < frames && !world.finished; i++) {
			InputController.readKeyboard();
			if (world.getPlayer().getHealth() >= 1) {
				world.updateWorld();
			}
			game.update(DELTA);
			tapped.clear();
		}
		held.clear();
	}

	/** Runs code and then puts the save file back as it was, on disk and in memory */
	static void keepingSaveFile(ThrowingRunnable body) throws Exception {
		Path save = Paths.get("jsons/saveFile.json");
		byte[] before = Files.readAllBytes(save);
		try {
			body.run();
		} finally {
			Files.write(save, before);
			SavedGameParser.parse();
		}
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}
}
