package com.evvodor.connectdots.core;

import com.evvodor.connectdots.IActivityRequestHandler;
import com.evvodor.connectdots.objects.GameLevel;
import com.evvodor.connectdots.screen.MainMenuScreen;

import java.util.ArrayList;

/**
 * The game's main class. The level lists hold 30 levels for each board size 5 to 10, in order.
 */
public class GameManager extends Game {
	public static ArrayList<GameLevel> levelsArcade2 = new ArrayList<GameLevel>();
	public static ArrayList<GameLevel> levelsArcade3 = new ArrayList<GameLevel>();
	public static ArrayList<GameLevel> levelsTimeBomb = new ArrayList<GameLevel>();
	public static int currentLevel = 0;

	IActivityRequestHandler handler;

	public GameManager(IActivityRequestHandler handler) {
		this.handler = handler;
	}

	@Override
	public void create() {
		GameState.controller = this;
		GameState.init();
		Assets.load();
		setScreen(new MainMenuScreen(this, handler));
	}
}
