/*
 * Drives GameManager frame by frame for tests: startHeadless installs mocked Gdx services, resets
 * the statics earlier tests changed and starts the game. The touch helpers set fields that the
 * mocked Input reports and then render frames; each advances at least one frame, and tap waits 40
 * more. Because Gdx and GameState are static, every test begins from this reset.
 */
package com.evvodor.connectdots.screen;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evvodor.connectdots.core.GameManager;
import com.evvodor.connectdots.core.GameState;
import com.evvodor.connectdots.objects.Vertex;

import org.junit.Before;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.List;

/**
 * Runs the game headless on a mocked 480x800 screen with a mocked GL20, touched where a test says.
 * Touch coordinates are those of the layout, with y pointing up. Preferences and external files
 * live in the user.home that the build sets under target/.
 */
public abstract class HeadlessGame {
	/** The main menu's buttons for the three board modes. */
	static final float[] ARCADE_2 = { 136, 521 }, ARCADE_3 = { 330, 419 }, TIME_BOMB = { 218, 315 };
	protected GameManager game;
	/**
	 * delta is what getDeltaTime returns, so a test raises it to pass timed events in fewer
	 * frames.
	 */
	float touchX, touchY, delta = 1 / 60f;
	/**
	 * justTouched holds for only the first frame after a press, as frames clears it after every
	 * render.
	 */
	boolean touched, justTouched;

	@Before
	public void startHeadless() {
		// Textures still decode their images natively, so the natives are loaded although GL is
		// mocked.
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		Gdx.app = mock(Application.class);
		// Each getPreferences call gets a new HeadlessPreferences on the same external .prefs/
		// folder, so saved values survive restart().
		when(Gdx.app.getPreferences(anyString())).thenAnswer(i -> new HeadlessPreferences(i.getArgument(0), ".prefs/"));
		GL20 gl = mock(GL20.class);
		// Nonzero handles make shader, program and texture creation appear to succeed.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		// Compile and link queries report success; every other queried value reads 0.
		doAnswer(i -> writeStatus(i.getArgument(1), i.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(i -> writeStatus(i.getArgument(1), i.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(480);
		when(Gdx.graphics.getHeight()).thenReturn(800);
		// Answers rather than fixed returns, so later changes to delta and the touch fields show
		// on the next call.
		when(Gdx.graphics.getDeltaTime()).thenAnswer(i -> delta);
		Gdx.input = mock(Input.class);
		when(Gdx.input.justTouched()).thenAnswer(i -> justTouched);
		when(Gdx.input.isTouched()).thenAnswer(i -> touched);
		when(Gdx.input.getX()).thenAnswer(i -> (int) touchX);
		// Input counts y down from the top while touchY counts up, so touchY 303 is reported as
		// 497.
		when(Gdx.input.getY()).thenAnswer(i -> 800 - (int) touchY);

		// A new player: no saved preferences, and the statics that a previous test left reset.
		Gdx.files.external(".prefs/connectdots").delete();
		GameState.SOUND_ENABLED = true;
		GameState.availableHints = 0;
		GameState.gameReferrer = 0;
		GameState.dataArcade2 = new HashMap<String, String>();
		GameState.dataArcade3 = new HashMap<String, String>();
		GameState.dataTimeBomb = new HashMap<String, String>();
		GameState.dataInfinitron = new HashMap<String, String>();
		MainMenuScreen.globalX = 480;
		MainMenuScreen.globalY = 1248;
		restart();
	}

	private static Object writeStatus(int pname, IntBuffer params) {
		// Writes into the first slot of params, the buffer through which glGetShaderiv and
		// glGetProgramiv report.
		params.put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
		return null;
	}

	/** Starts the game again, as a player who closed and reopened it. */
	void restart() {
		// A new GameManager reloads GameState, assets and levels, and one frame draws the first
		// screen.
		game = new GameManager(null);
		game.create();
		frames(1);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.render();
			justTouched = false;
		}
	}

	void press(float x, float y) {
		touchX = x;
		touchY = y;
		// Both flags are set, so the first frame sees a new touch and later frames a held one
		// until release.
		touched = justTouched = true;
		frames(1);
	}

	void moveTo(float x, float y) {
		touchX = x;
		touchY = y;
		frames(1);
	}

	void release() {
		// Only touched clears; the position stays, so the release frame still reports the last
		// point.
		touched = false;
		frames(1);
	}

	/** Taps, then waits until the menu camera has slid to its next screen. */
	void tap(float x, float y) {
		press(x, y);
		release();
		// 40 frames at the default 1/60 s is two thirds of a second.
		frames(40);
	}

	/** Drags along the squares of one path on a board of the given size. */
	void drag(List<Vertex> path, int board) {
		for (int i = 0; i < path.size(); i++) {
			float[] p = square(path.get(i).name, board);
			// The first square is a press and the rest are moves, one frame each, so the screen
			// sees a single continuous drag.
			if (i == 0) press(p[0], p[1]); else moveTo(p[0], p[1]);
		}
		release();
	}

	/** The centre of square "V_col_row", row 0 at the top of the board. */
	static float[] square(String name, int board) {
		String[] s = name.split("_");
		// Squares are 480/board units wide with the board's top at y 640: on board 5, "V_2_1"
		// centres at (240, 496); on board 7 the integer division gives 68, so squares cover 476
		// units.
		int size = 480 / board;
		return new float[] { Integer.parseInt(s[1]) * size + size / 2, 640 - Integer.parseInt(s[2]) * size - size / 2 };
	}

	static Object field(Object o, String name) throws Exception {
		// Finds only fields declared on the object's own class, private ones included.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
