/*
 * Drives the level viewer in the headless game by tapping. It steps through a pack, dumps two
 * levels to an external file, and then reloads that file as a new pack through TestScreen's static
 * lists.
 */
package com.evvodor.connectdots.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.evvodor.connectdots.core.GameManager;
import com.evvodor.connectdots.objects.GameLevel;

import org.junit.Test;

import java.util.ArrayList;

public class TestScreenTest extends HeadlessGame {
	@Test
	public void theViewerStepsThroughAPackAndDumpsLevels() {
		FileHandle dump = Gdx.files.external("dumpdots.txt");
		// The file is deleted first so that the count of 2 below reflects only this run's dumps.
		dump.delete();
		game = new GameManager(null, "data/levels/a3_6.txt", "6", "11");
		game.create();
		TestScreen viewer = (TestScreen) game.getScreen();
		assertSame(TestScreen.levels.get(0), viewer.gameLevel);

		tap(430, 50);
		tap(430, 50);
		assertSame(TestScreen.levels.get(2), viewer.gameLevel);
		// Each tap at (50, 750) dumps the level on show, so level 2 is written before level 1.
		tap(50, 750);
		tap(50, 50);
		assertSame(TestScreen.levels.get(1), viewer.gameLevel);
		// There is one texture delete per level change, two forward and one back.
		verify(Gdx.gl, times(3)).glDeleteTexture(1);
		tap(50, 750);

		ArrayList<GameLevel> dumped = new ArrayList<GameLevel>();
		ArrayList<String> dumpedStrings = new ArrayList<String>();
		TestScreen.createList(dumped, dumpedStrings, dump.file().getAbsolutePath());
		assertEquals(2, dumped.size());
		assertEquals(TestScreen.levels_String.get(2), dumpedStrings.get(0));
		assertEquals(TestScreen.levels_String.get(1), dumpedStrings.get(1));

		game = new GameManager(null, dump.file().getAbsolutePath(), "6", "11");
		game.create();
		assertEquals(2, TestScreen.levels.size());
		// With only two levels, the second forward tap stays on the last level.
		tap(430, 50);
		tap(430, 50);
		assertSame(TestScreen.levels.get(1), ((TestScreen) game.getScreen()).gameLevel);
	}
}
