/*
 * Keeps every image, font, sound and the music track in static fields that load() fills in one
 * pass; screens then read the fields directly. Nothing here checks that load() has run, so a field
 * read earlier is still null. Playback goes through startMusic and playSound, which read
 * GameState's music and sound flags at the moment of each call, so a toggle affects the next play
 * and not what is already sounding.
 */
package com.evvodor.connectdots.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Images, fonts and sounds of the game, loaded once from data/.
 */
public class Assets {
	/**
	 * The only track type; startMusic accepts it but plays battleMusic whatever value is passed.
	 */
	public enum musicTypes { BATTLE_MUSIC }

	/**
	 * Whole textures drawn directly; each TextureRegion below instead wraps its own separately
	 * loaded texture.
	 */
	public static Texture background;
	public static Texture dotwhite;
	public static Texture bgGrey;

	public static TextureRegion lblArcade;
	public static TextureRegion lblArcade2dots;
	public static TextureRegion lblArcade3dots;
	public static TextureRegion lblInfinitron;
	public static TextureRegion lblTimeBomb;
	public static TextureRegion lblSmallArcade2dots;
	public static TextureRegion lblSmallArcade3dots;
	public static TextureRegion lblSmallTimeBomb;
	public static TextureRegion btnGiveUp;
	public static TextureRegion btnRestart;
	public static TextureRegion iconHint;
	public static TextureRegion iconGoldStar;
	public static TextureRegion iconSilverStar;
	public static TextureRegion soundOnRegion;
	public static TextureRegion soundOffRegion;
	public static TextureRegion cursor;
	public static TextureRegion popupHelp1Region;
	public static TextureRegion popupHelp2Region;
	public static TextureRegion popupHelp3Region;
	public static TextureRegion popupHelp4Region;
	public static TextureRegion popupQuitRegion;
	public static TextureRegion popupQuit;
	public static TextureRegion popupRestart;
	public static TextureRegion popupComplete;
	public static TextureRegion popupGameOver;
	public static TextureRegion popupInfinitron;
	public static TextureRegion popupInfinitronOver;
	public static TextureRegion popupGetSolution;
	public static TextureRegion popupGetSolutionNoHints;
	public static TextureRegion popupGameSolution;
	/**
	 * Built in load() from the top row of the bomb sheet; Animation maps an elapsed time to one of
	 * its frames.
	 */
	public static Animation bomb;

	public static BitmapFont font_comic_sans_20;
	public static BitmapFont font_comic_sans_24;
	public static BitmapFont font_script_18;
	public static BitmapFont font_script_20;
	public static BitmapFont font_ui_16_b;

	public static Sound clickSound;
	public static Sound tickSound;
	public static Sound bombSound;
	public static Sound trashSound;
	public static Sound lineCompleteSound;
	public static Sound completeSound;
	public static Music battleMusic;

	/**
	 * Resolves name to data/<name>.png among the internal files, so callers pass neither folder
	 * nor extension; a missing file makes the Texture constructor throw.
	 */
	private static Texture loadTexture(String name) {
		return new Texture(Gdx.files.internal("data/" + name + ".png"));
	}

	/**
	 * The region covers its whole texture, so no two regions share one.
	 */
	private static TextureRegion loadRegion(String name) {
		return new TextureRegion(loadTexture(name));
	}

	private static Sound loadSound(String name) {
		return Gdx.audio.newSound(Gdx.files.internal("data/" + name + ".wav"));
	}

	/**
	 * Must run after the backend has set Gdx.files and Gdx.audio and before any screen draws;
	 * GameManager.create calls it after GameState.init.
	 */
	public static void load() {
		background = loadTexture("background");
		dotwhite = loadTexture("dotwhite");
		bgGrey = loadTexture("bggrey");

		lblArcade = loadRegion("lbl_arcade");
		lblArcade2dots = loadRegion("lbl_arcade_2dots");
		lblArcade3dots = loadRegion("lbl_arcade_3dots");
		lblInfinitron = loadRegion("lbl_infinitron");
		lblTimeBomb = loadRegion("lbl_timebomb");
		lblSmallArcade2dots = loadRegion("lbl_small_arcade_2dots");
		lblSmallArcade3dots = loadRegion("lbl_small_arcade_3dots");
		lblSmallTimeBomb = loadRegion("lbl_small_timebomb");
		btnGiveUp = loadRegion("btn_giveup");
		btnRestart = loadRegion("btn_restart");
		iconHint = loadRegion("icon_hint");
		iconGoldStar = loadRegion("icon_gold_star");
		iconSilverStar = loadRegion("icon_silver_star");
		soundOnRegion = loadRegion("sound_on");
		soundOffRegion = loadRegion("sound_off");
		cursor = loadRegion("cursor");
		popupHelp1Region = loadRegion("popup_help1");
		popupHelp2Region = loadRegion("popup_help2");
		popupHelp3Region = loadRegion("popup_help3");
		popupHelp4Region = loadRegion("popup_help4");
		popupQuitRegion = loadRegion("popup_quit_menu");
		popupQuit = loadRegion("popup_quit");
		popupRestart = loadRegion("popup_restart");
		popupComplete = loadRegion("popup_complete");
		popupGameOver = loadRegion("popup_gameover");
		popupInfinitron = loadRegion("popup_infinitron");
		popupInfinitronOver = loadRegion("popup_infinitron_over");
		popupGetSolution = loadRegion("popup_get_solution");
		popupGetSolutionNoHints = loadRegion("popup_get_solution_nohints");
		popupGameSolution = loadRegion("popup_game_solution");
		// The sheet holds four 100x87 frames side by side.
		TextureRegion[] frames = loadRegion("bomb").split(100, 87)[0];
		// Each frame lasts 0.2 seconds of the stateTime passed to getKeyFrame.
		bomb = new Animation(0.2f, frames);

		// No font file is read: the no-argument BitmapFont constructor gives the font bundled with
		// libGDX, so all five fields draw with the same face and size.
		font_comic_sans_20 = new BitmapFont();
		font_comic_sans_24 = new BitmapFont();
		font_script_18 = new BitmapFont();
		font_script_20 = new BitmapFont();
		font_ui_16_b = new BitmapFont();

		clickSound = loadSound("click");
		tickSound = loadSound("tick");
		bombSound = loadSound("bomb");
		trashSound = loadSound("trash");
		lineCompleteSound = loadSound("line_complete");
		completeSound = loadSound("complete");
		// Music streams from its file, unlike the Sound effects above, which are loaded whole.
		battleMusic = Gdx.audio.newMusic(Gdx.files.internal("data/battle_music.wav"));
	}

	/**
	 * Loops the track for type, only while music is enabled.
	 */
	public static void startMusic(musicTypes type) {
		// Checked only at start, so turning music off later leaves a playing track running until
		// stopAllMusic.
		if (!GameState.MUSIC_ENABLED) return;
		// Looping is set on every start, so the track repeats until stopped.
		battleMusic.setLooping(true);
		battleMusic.play();
	}

	public static void stopAllMusic() {
		battleMusic.stop();
	}

	/**
	 * Plays the effect only while sound is enabled.
	 */
	public static void playSound(Sound sound, float volume) {
		// volume is in libGDX's 0 to 1 range; the main menu's click plays at 0.5.
		if (GameState.SOUND_ENABLED) sound.play(volume);
	}

	public static void stopSound(Sound sound) {
		sound.stop();
	}
}
