/*
 * Checks level packs end to end: a LevelGenerator writes packs that TestScreen.createList reads
 * back, each generated level is a new one, and every shipped pack under data/levels holds thirty
 * solvable levels. assertSolved is the shared rule and replays each group's stored solution path
 * square by square.
 */
package com.evvodor.connectdots.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.evvodor.connectdots.objects.GameLevel;
import com.evvodor.connectdots.objects.Vertex;
import com.evvodor.connectdots.screen.TestScreen;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LevelPackTest {
	@Before
	public void files() {
		// Pack files are read through Gdx.files, which the headless implementation supplies
		// without a window.
		Gdx.files = new HeadlessFiles();
	}

	static ArrayList<GameLevel> read(String file) {
		ArrayList<GameLevel> levels = new ArrayList<GameLevel>();
		TestScreen.createList(levels, new ArrayList<String>(), file);
		return levels;
	}

	@Test
	public void aWrittenPackReadsBackAsThatManyLevels() {
		// Board 5 and 4 levels; assertSolved then expects 3 groups of 2 dots, matching the
		// constructor's (3, 2).
		new LevelGenerator(3, 2).createLevelPack(5, 4, "pack.txt");
		// The pack lands among the external files, so it is read back by absolute path.
		ArrayList<GameLevel> levels = read(Gdx.files.external("pack.txt").file().getAbsolutePath());
		assertEquals(4, levels.size());
		for (GameLevel level : levels) assertSolved(level, 5, 3, 2);
	}

	@Test
	public void eachLevelFromOneGeneratorIsNew() {
		LevelGenerator generator = new LevelGenerator(1, 2);
		GameLevel first = generator.createLevel(2);
		// Distinct dotList objects show the second call builds a new level rather than returning
		// the first.
		assertNotSame(first.dotList, generator.createLevel(2).dotList);
	}

	@Test
	public void aGroupOfFourDotsIsJoinedLegByLeg() {
		LevelGenerator generator = new LevelGenerator(1, 4);
		// Setting levelSize and generatedNumbers directly gives resolveLevel a fixed group of four
		// dots to join in order.
		generator.levelSize = 5;
		generator.generatedNumbers = Arrays.asList("0_0", "0_2", "0_4", "4_4");
		generator.resolveLevel();
		GameLevel level = new GameLevel();
		level.dotList = generator.dotList;
		level.result = generator.result;
		assertSolved(level, 5, 1, 4);
	}

	@Test
	public void everyShippedPackHoldsThirtySolvedLevels() {
		for (int board = 5; board <= 10; board++) {
			String[] packs = { "a2_", "tb_", "a3_" };
			// 2-dot packs hold 3 groups up to board 6 and 4 above; the 3-dot pack holds 2 up to
			// board 7 and 3 above.
			int[] groups = { board <= 6 ? 3 : 4, board <= 6 ? 3 : 4, board <= 7 ? 2 : 3 };
			for (int p = 0; p < 3; p++) {
				ArrayList<GameLevel> levels = read("data/levels/" + packs[p] + board + ".txt");
				assertEquals(30, levels.size());
				for (GameLevel level : levels) assertSolved(level, board, groups[p], p == 2 ? 3 : 2);
			}
		}
	}

	/**
	 * Each group's dots are joined in order by one solution path of adjacent squares on the board,
	 * which passes no other dot, and no square is used twice.
	 */
	static void assertSolved(GameLevel level, int board, int groups, int dotsPerGroup) {
		assertEquals(groups, level.dotList.size());
		// Only the first stored solution is checked, and it must hold exactly one path per group.
		List<List<Vertex>> paths = level.result.get(0);
		assertEquals(groups, paths.size());
		Set<String> used = new HashSet<String>();
		Set<String> dots = new HashSet<String>();
		for (Vertex[] group : level.dotList) for (Vertex dot : group) dots.add(dot.name);
		for (Vertex[] group : level.dotList) {
			assertEquals(dotsPerGroup, group.length);
			List<Vertex> path = null;
			// A group's path is the one starting on its first dot; if none does, path stays null
			// and the loop below fails.
			for (List<Vertex> p : paths) if (p.get(0).name.equals(group[0].name)) path = p;
			int next = 0;
			int[] previous = null;
			for (Vertex v : path) {
				// used spans all groups, so two paths sharing a square fail here.
				assertTrue(used.add(v.name));
				String[] s = v.name.split("_");
				int[] at = { Integer.parseInt(s[1]), Integer.parseInt(s[2]) };
				assertTrue(at[0] >= 0 && at[0] < board && at[1] >= 0 && at[1] < board);
				// Consecutive squares differ by one step: (2,3) after (2,2) passes, a diagonal
				// (3,3) does not.
				if (previous != null) assertEquals(1, Math.abs(at[0] - previous[0]) + Math.abs(at[1] - previous[1]));
				previous = at;
				// Any dot on the path must be this group's next dot, which rules out crossing
				// another group's dot or reaching dots out of order.
				if (dots.contains(v.name)) assertEquals(group[next++].name, v.name);
			}
			assertEquals(dotsPerGroup, next);
			assertEquals(group[dotsPerGroup - 1].name, path.get(path.size() - 1).name);
		}
	}
}
