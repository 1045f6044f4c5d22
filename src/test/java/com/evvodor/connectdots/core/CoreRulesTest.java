/*
 * Checks three core rules without a window: a frame presents the screen that update switched to,
 * the Infinitron records are saved only when a run beats one, and touches on a button's edge count
 * as hits. Each test sets the Gdx or GameState statics it needs directly.
 */
package com.evvodor.connectdots.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Rectangle;
import com.evvodor.connectdots.screen.Screen;

import org.junit.Test;
import org.mockito.InOrder;

public class CoreRulesTest {
	@Test
	public void theGamePresentsTheScreenThatUpdateLeaves() {
		// render only needs Gdx.graphics for the delta time, so a bare mock returning 0 is enough.
		Gdx.graphics = mock(Graphics.class);
		GameManager game = new GameManager(null);
		Screen menu = mock(Screen.class);
		Screen board = mock(Screen.class);
		game.setScreen(menu);
		// The menu's update swaps in board, so the same render call must go on to present board.
		doAnswer(i -> {
			game.setScreen(board);
			return null;
		}).when(menu).update(anyFloat());
		game.render();
		InOrder order = inOrder(menu, board);
		order.verify(menu).update(anyFloat());
		order.verify(menu).pause();
		order.verify(menu).dispose();
		order.verify(board).present(anyFloat());
		// The replaced menu is never presented, even though render began with it.
		verify(menu, never()).present(anyFloat());
	}

	@Test
	public void infinitronRecordsAreKeptSeparatelyAndSavedOnlyWhenBeaten() {
		GameState.prefs = mock(Preferences.class);
		GameState.dataInfinitron.put("currentInfinitronScore", "120");
		GameState.dataInfinitron.put("currentInfinitronNumberOfBoards", "5");
		// 90 points over 5 boards beats neither stored record of 120 and 5, so nothing is written.
		GameState.currentGameInfinitronScore = 90;
		GameState.currentGameInfinitronNumberOfBoards = 5;
		GameState.updateInfinitronScore();
		verify(GameState.prefs, never()).putString(anyString(), anyString());
		// Seven boards beat the stored five while 90 still trails 120, so only the board count
		// changes, and the whole map is then saved under dataInfinitron.
		GameState.currentGameInfinitronNumberOfBoards = 7;
		GameState.updateInfinitronScore();
		assertEquals("120", GameState.dataInfinitron.get("currentInfinitronScore"));
		assertEquals("7", GameState.dataInfinitron.get("currentInfinitronNumberOfBoards"));
		verify(GameState.prefs).putString(eq("dataInfinitron"), anyString());
	}

	@Test
	public void touchesOnAButtonsEdgeCount() {
		Rectangle button = new Rectangle(10, 20, 30, 40);
		// The corners (10,20) and (40,60) are inside; half a unit beyond either edge is outside.
		assertTrue(OverlapTester.pointInRectangle(button, 10, 20));
		assertTrue(OverlapTester.pointInRectangle(button, 40, 60));
		assertFalse(OverlapTester.pointInRectangle(button, 40.5f, 60));
		assertFalse(OverlapTester.pointInRectangle(button, 25, 19.5f));
	}
}
