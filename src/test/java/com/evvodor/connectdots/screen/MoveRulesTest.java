/*
 * Checks the path-step rules and bomb placement of GameScreenHelperMethods on small boards of
 * named vertices. groups turns name arrays into dot groups, and move collects every dot name
 * afresh and asks whether stepping from previous to current is allowed for one group, expecting 0
 * for refused, 1 for allowed and 3 for finishing the group.
 */
package com.evvodor.connectdots.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvodor.connectdots.objects.Vertex;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoveRulesTest {
	static ArrayList<Vertex[]> groups(String[]... names) {
		ArrayList<Vertex[]> dotList = new ArrayList<Vertex[]>();
		for (String[] group : names) {
			Vertex[] dots = new Vertex[group.length];
			for (int i = 0; i < group.length; i++) dots[i] = new Vertex(group[i]);
			dotList.add(dots);
		}
		return dotList;
	}

	/**
	 * A null previous starts a path, and used holds the squares the path already covers.
	 */
	static int move(ArrayList<Vertex[]> dotList, int group, String previous, String current, String... used) {
		ArrayList<String> dotSquares = new ArrayList<String>();
		for (Vertex[] dots : dotList) for (Vertex dot : dots) dotSquares.add(dot.name);
		return GameScreenHelperMethods.AdjacentSquareIsValid(dotList.get(group), new ArrayList<String>(Arrays.asList(used)),
				previous, current, 5, dotSquares, dotList);
	}

	@Test
	public void pairPathsStartOnADotStepToFreeSquaresAndEndOnTheTwin() {
		ArrayList<Vertex[]> pairs = groups(new String[] { "V_0_0", "V_0_2" }, new String[] { "V_1_1", "V_4_4" });
		// A pair path may start on either dot, here the second, but not on a free square such as
		// V_2_2.
		assertEquals(1, move(pairs, 0, null, "V_0_2"));
		assertEquals(0, move(pairs, 0, null, "V_2_2"));
		assertEquals(0, move(pairs, 0, null, "V_0_0", "V_0_0"));
		assertEquals(1, move(pairs, 0, "V_0_0", "V_1_0", "V_0_0"));
		// Entering the other pair's dot, or a square already in used, is refused.
		assertEquals(0, move(pairs, 0, "V_0_0", "V_1_1", "V_0_0"));
		assertEquals(0, move(pairs, 0, "V_1_0", "V_1_1", "V_0_0", "V_1_0"));
		assertEquals(0, move(pairs, 0, "V_1_0", "V_2_0", "V_0_0", "V_1_0", "V_2_0"));
		assertEquals(0, move(pairs, 0, "V_4_0", "V_5_0", "V_4_0"));
		assertEquals(3, move(pairs, 0, "V_0_1", "V_0_2", "V_0_0", "V_0_1"));
	}

	@Test
	public void triplePathsRunFromDotOneThroughDotTwoToDotThree() {
		ArrayList<Vertex[]> triples = groups(new String[] { "V_0_0", "V_2_0", "V_2_2" }, new String[] { "V_4_0", "V_4_2", "V_4_4" });
		// A triple path may start only on its first dot.
		assertEquals(1, move(triples, 0, null, "V_0_0"));
		assertEquals(0, move(triples, 0, null, "V_2_0"));
		// Reaching the third dot without passing the second gives 0, while passing V_2_0 first
		// gives 3.
		assertEquals(0, move(triples, 0, "V_2_1", "V_2_2", "V_0_0", "V_1_0", "V_1_1", "V_2_1"));
		assertEquals(1, move(triples, 0, "V_1_0", "V_2_0", "V_0_0", "V_1_0"));
		assertEquals(3, move(triples, 0, "V_2_1", "V_2_2", "V_0_0", "V_1_0", "V_2_0", "V_2_1"));
	}

	@Test
	public void theBombGoesOnlyOnADotNoPathHolds() {
		ArrayList<Vertex[]> pairs = groups(new String[] { "V_0_0", "V_0_2" }, new String[] { "V_1_1", "V_4_4" });
		List<Vertex> path = Arrays.asList(new Vertex("V_0_0"), new Vertex("V_0_1"), new Vertex("V_0_2"));
		ArrayList<List<Vertex>> paths = new ArrayList<List<Vertex>>(Arrays.asList(path));
		// With pair 0 joined, every draw must land on one of the other pair's dots.
		for (int i = 0; i < 20; i++) {
			String bomb = GameScreenHelperMethods.getNewBombPosition(paths, pairs).name;
			assertEquals(true, bomb.equals("V_1_1") || bomb.equals("V_4_4"));
		}
		paths.add(Arrays.asList(new Vertex("V_1_1"), new Vertex("V_4_4")));
		// Once every dot lies on some path, null is returned.
		assertNull(GameScreenHelperMethods.getNewBombPosition(paths, pairs));
	}
}
