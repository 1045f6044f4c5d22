/*
 * Checks the main menu by tapping it through HeadlessGame: it opens on the main screen, the help
 * pages step forward and back, quit asks first, the sound toggle is saved, each mode slides to its
 * board and level pickers, and the Infinitron screen shows the stored records. Menu state is read
 * from the private activePopup and currentScreen fields by reflection.
 */
package com.evvodor.connectdots.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.evvodor.connectdots.core.Assets;
import com.evvodor.connectdots.core.GameState;

import org.junit.Test;

public class MainMenuScreenTest extends HeadlessGame {
	MainMenuScreen menu() {
		return (MainMenuScreen) game.getScreen();
	}

	int popup() throws Exception {
		return (Integer) field(menu(), "activePopup");
	}

	int screen() throws Exception {
		return (Integer) field(menu(), "currentScreen");
	}

	@Test
	public void theMainMenuOpens() throws Exception {
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertEquals(MainMenuScreen.SCREEN_MAIN, screen());
		assertEquals(0, popup());
	}

	@Test
	public void helpPagesStepForwardAndBack() throws Exception {
		// The help icon at (360,65) opens popup 1.
		tap(360, 65);
		assertEquals(1, popup());
		// Next is at x 325 and back at x 160, both at y 182; after the last page, next closes the
		// help and the popup is 0.
		int[] steps = { 11, 1, 11, 12, 13, 12, 13, 0 };
		boolean[] next = { true, false, true, true, true, false, true, true };
		for (int i = 0; i < steps.length; i++) {
			tap(next[i] ? 325 : 160, 182);
			assertEquals(steps[i], popup());
		}
	}

	@Test
	public void quitPopupClosesOrEndsTheProgram() throws Exception {
		tap(124, 65);
		assertEquals(3, popup());
		// (159,330) cancels; (325,330) confirms and calls Gdx.app.exit.
		tap(159, 330);
		assertEquals(0, popup());
		verify(Gdx.app, never()).exit();
		tap(124, 65);
		tap(325, 330);
		verify(Gdx.app).exit();
	}

	@Test
	public void soundIconTurnsEffectsOffAndOnAcrossRestarts() {
		// The sound icon at (429,147) flips SOUND_ENABLED.
		tap(429, 147);
		assertFalse(GameState.SOUND_ENABLED);
		// With sound off, a mocked click sound shows that no effect plays.
		Assets.clickSound = mock(Sound.class);
		tap(360, 65);
		verify(Assets.clickSound, never()).play(anyFloat());

		// Turning the flag back on in memory only and then restarting must bring back the saved
		// off state.
		GameState.SOUND_ENABLED = true;
		restart();
		assertFalse(GameState.SOUND_ENABLED);
		tap(429, 147);
		assertTrue(GameState.SOUND_ENABLED);
		restart();
		assertTrue(GameState.SOUND_ENABLED);
		Assets.clickSound = mock(Sound.class);
		tap(360, 65);
		// Clicks play at volume 0.5.
		verify(Assets.clickSound).play(0.5f);
	}

	@Test
	public void eachBoardModeSlidesToItsBoardAndLevelPick() throws Exception {
		// Saved arcade-3 results on board 6 give its level picker stars to draw.
		GameState.dataArcade3.put("arcade_3_b6_lvl_1", "2");
		GameState.dataArcade3.put("arcade_3_b6_lvl_2", "1");
		float[][] modes = { ARCADE_2, ARCADE_3, TIME_BOMB };
		for (int mode = 0; mode < 3; mode++) {
			tap(modes[mode][0], modes[mode][1]);
			// The board and level screen constants of the three modes are consecutive, in the
			// order arcade 2, arcade 3, time bomb.
			assertEquals(MainMenuScreen.SCREEN_SEL_BOARD_ARCADE_2 + mode, screen());
			// (330,507) picks board 6; (130,131) steps back one screen.
			tap(330, 507);
			assertEquals(MainMenuScreen.SCREEN_SEL_LEVEL_ARCADE_2 + mode, screen());
			assertEquals(6, GameState.currentBoard);
			if (mode == 1) {
				menu().batcher = spy(menu().batcher);
				frames(1);
				verify(menu().batcher, atLeastOnce()).draw(eq(Assets.iconGoldStar), anyFloat(), anyFloat());
				verify(menu().batcher, atLeastOnce()).draw(eq(Assets.iconSilverStar), anyFloat(), anyFloat());
			}
			tap(130, 131);
			assertEquals(MainMenuScreen.SCREEN_SEL_BOARD_ARCADE_2 + mode, screen());
			tap(130, 131);
			assertEquals(MainMenuScreen.SCREEN_MAIN, screen());
		}
	}

	@Test
	public void aTapWhileTheMenuSlidesLeavesTheCameraOnItsScreen() {
		// Five frames into the slide a tap at (460,131) comes in, and after the slide the camera
		// must still sit at globalX + 240.
		press(ARCADE_2[0], ARCADE_2[1]);
		release();
		frames(5);
		tap(460, 131);
		assertEquals(MainMenuScreen.globalX + 240, menu().guiCam.position.x, 0);
	}

	@Test
	public void infinitronShowsTheRecords() throws Exception {
		GameState.dataInfinitron.put("currentInfinitronScore", "120");
		GameState.dataInfinitron.put("currentInfinitronNumberOfBoards", "7");
		// Spying on the font shows which strings the Infinitron screen draws.
		Assets.font_comic_sans_24 = spy(Assets.font_comic_sans_24);
		// (176,205) opens the Infinitron screen.
		tap(176, 205);
		assertEquals(MainMenuScreen.SCREEN_START_INFINITRON, screen());
		verify(Assets.font_comic_sans_24, atLeastOnce()).draw(any(), eq("120"), anyFloat(), anyFloat());
		verify(Assets.font_comic_sans_24, atLeastOnce()).draw(any(), eq("7"), anyFloat(), anyFloat());
	}
}
