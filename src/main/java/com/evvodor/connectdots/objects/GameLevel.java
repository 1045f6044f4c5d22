package com.evvodor.connectdots.objects;

import java.util.ArrayList;
import java.util.List;

public class GameLevel {
	
	// Declare stuff for searching through all unique possible paths:
	public Vertex[] currentVertices;

	// will have the entire matrix of all unique Strings:
	public ArrayList<Vertex[]> dotList = new ArrayList<Vertex[]>();

	// That's the final result:
	public ArrayList<ArrayList<List<Vertex>>> result = new ArrayList<ArrayList<List<Vertex>>>();

	public int attempts = 0;
}
