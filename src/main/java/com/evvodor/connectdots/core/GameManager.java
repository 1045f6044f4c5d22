/*
 * Builds the shared state when the application starts: GameState, then assets, then three static
 * level lists, and finally the first screen. Because the lists are static, screens reach them
 * through GameManager, and each create call reloads them, which the tests use to simulate a fresh
 * start.
 */
package com.evvodor.connectdots.core;

import com.evvodor.connectdots.IActivityRequestHandler;
import com.evvodor.connectdots.objects.GameLevel;
import com.evvodor.connectdots.screen.MainMenuScreen;
import com.evvodor.connectdots.screen.TestScreen;

import java.util.ArrayList;

/**
 * The game's main class. The level lists hold 30 levels for each board size 5 to 10, in order.
 */
public class GameManager extends Game {
	public static ArrayList<GameLevel> levelsArcade2;
	public static ArrayList<GameLevel> levelsArcade3;
	public static ArrayList<GameLevel> levelsTimeBomb;
	public static int currentLevel = 0;

	IActivityRequestHandler handler;
	String[] args;

	/**
	 * With the three arguments FILE BOARD TYPE the game opens the level viewer on FILE instead
	 * of the main menu.
	 */
	public GameManager(IActivityRequestHandler handler, String... args) {
		this.handler = handler;
		this.args = args;
	}

	@Override
	public void create() {
		// GameState gets this instance before init runs, and init comes before any asset or level
		// loading.
		GameState.controller = this;
		GameState.init();
		Assets.load();
		levelsArcade2 = loadPacks("a2_");
		levelsArcade3 = loadPacks("a3_");
		levelsTimeBomb = loadPacks("tb_");
		if (args.length == 3) {
			// args[0] is the file, args[1] the board and args[2] the type; a non-numeric board or
			// type throws NumberFormatException.
			setScreen(new TestScreen(this, handler, Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[0]));
		} else {
			setScreen(new MainMenuScreen(this, handler));
		}
	}

	/**
	 * Reads the packs of boards 5 to 10 in order, so board B's level L is at L-1 + (B-5)*30.
	 */
	private static ArrayList<GameLevel> loadPacks(String prefix) {
		// Example: board 6, level 30 lands at 29 + 30 = 59, the index the tests open in the
		// arcade-3 list.
		ArrayList<GameLevel> levels = new ArrayList<GameLevel>();
		for (int board = 5; board <= 10; board++) {
			// Every file's levels are appended to the one list; the fresh string list passed
			// alongside is then dropped.
			TestScreen.createList(levels, new ArrayList<String>(), "data/levels/" + prefix + board + ".txt");
		}
		return levels;
	}
}
