/*
 * Keeps game-wide settings and saved progress in static fields and keeps them in step with a
 * libGDX Preferences store named "connectdots". init, through initPrefs, must run before any
 * method that touches prefs, since prefs is null until then. On first launch it writes defaults
 * and marks the store "ready". Later launches read back the audio flags, the hint count and four
 * score maps, each stored as a Base64 string of a Java-serialized map. Setters write back and
 * flush at once, while updateInfinitronScore keeps only best-ever values.
 */
package com.evvodor.connectdots.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GameState {
	public static  GameManager controller = null;

	/**
	 * First-launch defaults, replaced by the stored values on every later launch.
	 */
	public static boolean MUSIC_ENABLED = true;
	public static boolean SOUND_ENABLED = true;
	public static String ANDROID_CONTROL = "Touch";
	public static int gameReferrer = 0;

	public static void init() {
		initPrefs();
	}

	public static int currentLevel = 0;
	public static int currentBoard = 0;
	public static int availableHints = 0;
	public static void initLevel(World world)
	{

	}

	public static int currentGameInfinitronScore = 0;
	public static int currentGameInfinitronNumberOfBoards = 0;

	public static Preferences prefs = null;
	/**
	 * Each map is saved whole under the pref key of the same name; loading assigns new map
	 * objects, so references taken before initPrefs no longer point at the live data.
	 */
	public static Map<String, String> dataArcade2 = new HashMap<String, String>();
	public static Map<String, String> dataArcade3 = new HashMap<String, String>();
	public static Map<String, String> dataInfinitron = new HashMap<String, String>();
	public static Map<String, String> dataTimeBomb = new HashMap<String, String>();

	public static void initPrefs()
	{
		prefs = Gdx.app.getPreferences("connectdots");

		// getBoolean gives false for a missing key, so this branch runs on first launch and on any
		// launch where "ready" was never written.
		if (!prefs.getBoolean("ready"))
		{
			// Default values for the first time in game
			prefs.putBoolean("musicEnabled", MUSIC_ENABLED);
			prefs.putBoolean("soundEnabled", SOUND_ENABLED);
			prefs.putInteger("availableHints", availableHints);
			// Seeding both keys with "0" lets updateInfinitronScore parse them without a null
			// check.
			dataInfinitron.put("currentInfinitronScore", String.valueOf(0));
			dataInfinitron.put("currentInfinitronNumberOfBoards", String.valueOf(0));
			try {
				prefs.putString("dataArcade2", toString((Serializable) dataArcade2));
				prefs.putString("dataArcade3", toString((Serializable) dataArcade3));
				prefs.putString("dataInfinitron", toString((Serializable) dataInfinitron));
				prefs.putString("dataTimeBomb", toString((Serializable) dataTimeBomb));
				// "ready" is set only after all four maps serialize; an IOException skips it, so
				// the defaults are written again on the next launch.
				prefs.putBoolean("ready", true);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			prefs.flush();
		}
		else
		{
			// Load values from prefs
			try {
				// The casts are unchecked, so each stored string must decode to a serialized Map
				// of strings.
				dataArcade2 = (Map<String, String>)fromString(prefs.getString("dataArcade2"));
				dataArcade3 = (Map<String, String>)fromString(prefs.getString("dataArcade3"));
				dataInfinitron = (Map<String, String>)fromString(prefs.getString("dataInfinitron"));
				dataTimeBomb = (Map<String, String>)fromString(prefs.getString("dataTimeBomb"));
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			MUSIC_ENABLED = prefs.getBoolean("musicEnabled");
			SOUND_ENABLED = prefs.getBoolean("soundEnabled");
			availableHints = prefs.getInteger("availableHints");
		}
	}

	/**
	 * Writes only the item named by storage and then flushes. Matching uses ==, reference
	 * equality, so a caller must pass the string literal itself; equal text built at runtime
	 * matches nothing, and only the flush happens.
	 */
	public static void saveValuesToPrefs(String storage)
	{
		try {
			if (storage=="dataArcade2") prefs.putString("dataArcade2", toString((Serializable) dataArcade2));
			if (storage=="dataArcade3") prefs.putString("dataArcade3", toString((Serializable) dataArcade3));
			if (storage=="dataInfinitron") prefs.putString("dataInfinitron", toString((Serializable) dataInfinitron));
			if (storage=="dataTimeBomb") prefs.putString("dataTimeBomb", toString((Serializable) dataTimeBomb));
			if (storage=="availableHints") prefs.putInteger("availableHints", availableHints);
			prefs.flush();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void changeMusicState()
	{
		// Playing music is stopped before the flag flips, in either direction.
		Assets.stopAllMusic();
		MUSIC_ENABLED = !MUSIC_ENABLED;
		prefs.putBoolean("musicEnabled", MUSIC_ENABLED);
		prefs.flush();
	}
	public static void changeFxEffectsState()
	{
		SOUND_ENABLED = !SOUND_ENABLED;
		prefs.putBoolean("soundEnabled", SOUND_ENABLED);
		prefs.flush();
	}

	/**
	 * Each best value is checked on its own, e.g. stored score 50 and boards 3 against a game with
	 * 40 and 5 keeps 50, raises boards to 5, and saves once.
	 */
	public static void updateInfinitronScore()
	{
		Boolean updated = false;
		if (Integer.parseInt(dataInfinitron.get("currentInfinitronScore")) < GameState.currentGameInfinitronScore)
		{
			dataInfinitron.put("currentInfinitronScore", String.valueOf(GameState.currentGameInfinitronScore));
			updated = true;
		}
		if (Integer.parseInt(dataInfinitron.get("currentInfinitronNumberOfBoards")) < GameState.currentGameInfinitronNumberOfBoards)
		{
			dataInfinitron.put("currentInfinitronNumberOfBoards", String.valueOf(GameState.currentGameInfinitronNumberOfBoards));
			updated = true;
		}

		if (updated) saveValuesToPrefs("dataInfinitron");
	}

	/** Read the object from Base64 string. */
	private static Object fromString( String s ) throws IOException ,
			ClassNotFoundException {
		// Decodes Base64 text to bytes, then reads back exactly one serialized object.
		byte [] data = Base64Coder.decode( s );
		ObjectInputStream ois = new ObjectInputStream(
				new ByteArrayInputStream(  data ) );
		Object o  = ois.readObject();
		ois.close();
		return o;
	}

	/** Write the object to a Base64 string. */
	private static String toString( Serializable o ) throws IOException {
		// Inverse of fromString: the object is serialized to bytes, then Base64-encoded into text.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream( baos );
		oos.writeObject( o );
		oos.close();
		return new String( Base64Coder.encode( baos.toByteArray() ) );
	}
}
