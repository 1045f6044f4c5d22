/*
 * Plays whole games through HeadlessGame: each test opens a board from the main menu with taps,
 * drags along the level's stored solution paths, and checks GameScreen's paths and popups plus the
 * progress, hints and records kept in GameState. Popup buttons are tapped at fixed layout points,
 * and the same point can mean different things in different popups. Timed behaviour is reached by
 * raising delta so fewer frames pass more time.
 */
package com.evvodor.connectdots.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.evvodor.connectdots.core.Assets;
import com.evvodor.connectdots.core.GameManager;
import com.evvodor.connectdots.core.GameState;
import com.evvodor.connectdots.objects.Vertex;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class GameScreenTest extends HeadlessGame {
	GameScreen screen() {
		return (GameScreen) game.getScreen();
	}

	/** Picks a mode, a board size and a level from the main menu. */
	void open(float[] mode, int board, int level) {
		tap(mode[0], mode[1]);
		// Odd boards sit at x 150, even ones at x 330, two per row with rows 124 apart from y 507:
		// board 7 is at (150, 383).
		tap(board % 2 == 1 ? 150 : 330, 507 - (board - 5) / 2 * 124);
		// Levels form rows of six, 80 apart: level 8 is at (120, 458).
		tap(40 + (level - 1) % 6 * 80, 538 - (level - 1) / 6 * 80);
	}

	/**
	 * Drags each path of the level's first stored solution in turn; the last drag completes the
	 * board.
	 */
	void solve() {
		for (List<Vertex> path : screen().gameLevel.result.get(0)) {
			drag(path, screen().level);
		}
	}

	@Test
	public void arcade2KeepsDropsDeletesAndScoresPaths() throws Exception {
		open(ARCADE_2, 5, 1);
		// Board 5 level 1 is the first entry of the arcade-2 list.
		assertSame(GameManager.levelsArcade2.get(0), screen().gameLevel);
		List<Vertex> path = screen().gameLevel.result.get(0).get(0);
		// Stopping one square short of the final dot leaves no path, so unfinished drags are
		// dropped.
		drag(path.subList(0, path.size() - 1), 5);
		assertEquals(0, screen().currentPaths.size());
		drag(path, 5);
		assertEquals(1, screen().currentPaths.size());
		// Holding the path's second square for 6 frames of 0.1 s, twice, keeps the path; one hold
		// of 12 frames, 1.2 s, deletes it.
		float[] held = square(path.get(1).name, 5);
		delta = 0.1f;
		for (int i = 0; i < 2; i++) {
			press(held[0], held[1]);
			frames(6);
			release();
		}
		assertEquals(1, screen().currentPaths.size());
		press(held[0], held[1]);
		frames(12);
		release();
		assertEquals(0, screen().currentPaths.size());

		// Back to 1/60 s per frame for the drags and taps that follow.
		delta = 1 / 60f;
		solve();
		// The first level is saved as "1" with no hint earned; the second, below, is saved as "2"
		// and earns one hint.
		assertEquals("complete", screen().activePopup);
		assertEquals("1", GameState.dataArcade2.get("arcade_2_b5_lvl_1"));
		assertEquals(0, GameState.availableHints);

		// From the complete popup, (310,303) opens the next level of the same list.
		tap(310, 303);
		assertSame(GameManager.levelsArcade2.get(1), screen().gameLevel);
		solve();
		assertEquals("2", GameState.dataArcade2.get("arcade_2_b5_lvl_2"));
		assertEquals(1, GameState.availableHints);

		// From the same popup, (170,303) returns to this mode's level picker.
		tap(170, 303);
		MainMenuScreen menu = (MainMenuScreen) game.getScreen();
		assertEquals(MainMenuScreen.SCREEN_SEL_LEVEL_ARCADE_2, field(menu, "currentScreen"));
		// Spying on batcher after the slide lets the next frame's star draws be checked.
		menu.batcher = spy(menu.batcher);
		frames(1);
		verify(menu.batcher, atLeastOnce()).draw(eq(Assets.iconSilverStar), anyFloat(), anyFloat());
		verify(menu.batcher, atLeastOnce()).draw(eq(Assets.iconGoldStar), anyFloat(), anyFloat());

		// Clearing the in-memory map and hints and then restarting proves both come back from
		// saved preferences.
		GameState.dataArcade2 = new HashMap<String, String>();
		GameState.availableHints = 0;
		restart();
		assertEquals("2", GameState.dataArcade2.get("arcade_2_b5_lvl_2"));
		assertEquals(1, GameState.availableHints);
	}

	@Test
	public void arcade3PathsRunFromDotOneThroughDotTwoToDotThree() {
		open(ARCADE_3, 6, 30);
		// Board 6 level 30 is index 29 + 30 = 59 in the arcade-3 list.
		assertSame(GameManager.levelsArcade3.get(59), screen().gameLevel);
		Vertex[] dots = screen().gameLevel.dotList.get(0);
		float[] last = square(dots[2].name, 6);
		// Touching only the group's third dot creates no path.
		press(last[0], last[1]);
		release();
		assertEquals(0, screen().currentPaths.size());
		solve();
		assertEquals("complete", screen().activePopup);
		assertEquals("2", GameState.dataArcade3.get("arcade_3_b6_lvl_30"));
		// After the board's last level, (310,303) on the complete popup leads to the main menu
		// instead of a next level.
		tap(310, 303);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void timeBombIsDefusedOrEndsTheGame() throws Exception {
		open(TIME_BOMB, 5, 1);
		delta = 0.1f;
		// 31 frames of 0.1 s, just over three seconds, is enough for a bomb to appear on a square.
		frames(31);
		Vertex bomb = screen().vBomb;
		assertNotNull(bomb);
		for (List<Vertex> path : screen().gameLevel.result.get(0)) {
			// Drawing just the path that starts or ends on the bomb's square defuses it.
			if (path.get(0).name.equals(bomb.name) || path.get(path.size() - 1).name.equals(bomb.name)) drag(path, 5);
		}
		assertNull(screen().vBomb);

		// 7.5 more seconds without finishing the board end the game.
		frames(75);
		assertEquals("gameover", screen().activePopup);
		// Retry reloads the same first level with no paths drawn.
		tap(310, 303);
		assertSame(GameManager.levelsTimeBomb.get(0), screen().gameLevel);
		assertEquals(0, screen().currentPaths.size());
		frames(75);
		assertEquals("gameover", screen().activePopup);
		// (170,303) leaves for the time-bomb level picker.
		tap(170, 303);
		assertEquals(MainMenuScreen.SCREEN_SEL_LEVEL_TIME_BOMB, field(game.getScreen(), "currentScreen"));
	}

	@Test
	public void giveUpRestartAndHintAskFirst() throws Exception {
		open(ARCADE_2, 7, 3);
		GameScreen first = screen();
		// The managed shader count before and after the confirmed restart must match, so the
		// replaced screen must release as many shaders as the new one creates.
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		drag(first.gameLevel.result.get(0).get(0), 7);
		// Give up at (114,120) and restart at (364,120) each ask first; (310,303) declines and
		// keeps the drawn path.
		tap(114, 120);
		assertEquals("giveup", screen().activePopup);
		tap(310, 303);
		assertEquals("", screen().activePopup);
		tap(364, 120);
		assertEquals("restart", screen().activePopup);
		tap(310, 303);
		assertEquals("", screen().activePopup);
		assertEquals(1, screen().currentPaths.size());

		// The hint icon at (327,687) shows a different popup when no hints remain, closed by
		// (240,303).
		tap(327, 687);
		assertEquals("gethintnohints", screen().activePopup);
		tap(240, 303);
		assertEquals("", screen().activePopup);
		GameState.availableHints = 1;
		tap(327, 687);
		assertEquals("gethint", screen().activePopup);
		// Accepting spends the hint both in memory and in the saved preferences, then shows the
		// solution, closed at (240,128).
		tap(170, 303);
		assertEquals("popupGameSolution", screen().activePopup);
		assertEquals(0, GameState.availableHints);
		assertEquals(0, GameState.prefs.getInteger("availableHints", -1));
		tap(240, 128);
		assertEquals("", screen().activePopup);

		// A confirmed restart gives a new screen on the same GameLevel object with no paths.
		tap(364, 120);
		tap(170, 303);
		assertTrue(screen() != first);
		assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
		assertSame(first.gameLevel, screen().gameLevel);
		assertEquals(0, screen().currentPaths.size());
		// A confirmed give-up returns to the arcade-2 level picker, still on board 7.
		tap(114, 120);
		tap(170, 303);
		assertEquals(MainMenuScreen.SCREEN_SEL_LEVEL_ARCADE_2, field(game.getScreen(), "currentScreen"));
		assertEquals(7, field(game.getScreen(), "currentBoard"));
	}

	@Test
	public void infinitronScoresBoardsUntilABombGoesOff() throws Exception {
		// A stored best of 1000 can't be reached here, so only the board count record can change.
		GameState.dataInfinitron.put("currentInfinitronScore", "1000");
		// The main menu's Infinitron button, then the start button on that screen.
		tap(176, 205);
		tap(236, 345);
		assertTrue(screen().isInfinitron);
		// A solved board scores its size plus its number of groups: 5 + 3 = 8 for a board of 5
		// with three groups.
		int score = screen().level + screen().gameLevel.dotList.size();
		solve();
		assertEquals(score, GameState.currentGameInfinitronScore);
		assertEquals(1, GameState.currentGameInfinitronNumberOfBoards);
		assertEquals("1000", GameState.dataInfinitron.get("currentInfinitronScore"));
		assertEquals("1", GameState.dataInfinitron.get("currentInfinitronNumberOfBoards"));

		// Boards are solved until screenType becomes 12, for at most 60 boards; the 7.5 seconds of
		// frames that follow end the run.
		for (int boards = 0; screen().screenType != 12 && boards < 60; boards++) solve();
		delta = 0.1f;
		frames(75);
		assertEquals("infinitronover", screen().activePopup);
		// (240,303) closes the popup and returns to the Infinitron start screen.
		tap(240, 303);
		assertEquals(MainMenuScreen.SCREEN_START_INFINITRON, field(game.getScreen(), "currentScreen"));

		// After clearing the map, a restart must bring back the saved best score and this run's
		// board count, so both were saved.
		GameState.dataInfinitron = new HashMap<String, String>();
		restart();
		assertEquals("1000", GameState.dataInfinitron.get("currentInfinitronScore"));
		assertEquals(String.valueOf(GameState.currentGameInfinitronNumberOfBoards), GameState.dataInfinitron.get("currentInfinitronNumberOfBoards"));
	}
}
