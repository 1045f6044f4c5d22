/*
 * Board squares as nodes of a path search, linked through Edge arrays, with previous pointing back
 * along the best path found.
 */
package com.evvodor.connectdots.objects;

/**
 * A board square named "V_col_row". Vertices order by minDistance, which stays infinite until a
 * path search sets it.
 */
public class Vertex implements Comparable<Vertex> {
	public final String name;
	public Edge[] adjacencies;
	public double minDistance = Double.POSITIVE_INFINITY;
	public Vertex previous;

	public Vertex(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int compareTo(Vertex other) {
		// A smaller distance sorts first, so an ascending order puts the nearest square at the
		// head.
		return Double.compare(minDistance, other.minDistance);
	}
}
