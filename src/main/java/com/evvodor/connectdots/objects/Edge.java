/*
 * A weighted link from one Vertex's adjacency array to its target square.
 */
package com.evvodor.connectdots.objects;

public class Edge {
	public final Vertex target;
	public final double weight;

	public Edge(Vertex target, double weight) {
		this.target = target;
		this.weight = weight;
	}
}
