package com.evvodor.connectdots.generator;

import com.evvodor.connectdots.objects.Vertex;

import java.util.ArrayList;

//Class to permute sets of possible links between dots.
public class Permute {
	// Return an ArrayList containing ArrayLists of single dot profiles
	// (recursive method)
	public ArrayList<ArrayList<Vertex[]>>
		compute(ArrayList<Vertex[]> restOfVals) {
		if (restOfVals.size() >= 2) {
			ArrayList<ArrayList<Vertex[]>> newList
				= new ArrayList<ArrayList<Vertex[]>>();
			for (Vertex [] o : restOfVals) {
				ArrayList<Vertex[]> rest
					= new ArrayList<Vertex[]>(restOfVals);
				// Arrays use identity equality, so this removes the first entry that is the same
				// array as o.
				rest.remove(o);
				newList.addAll(prependToEach(o, compute(rest)));
			} return newList;
		}
		// Fewer than two entries have exactly one ordering, the list itself. Empty input yields
		// one empty ordering.
		ArrayList list = new ArrayList<Vertex[]>();
		list.add(restOfVals);
		return list;
	}
	// Recursive method needs preprending operation.
	private ArrayList<ArrayList<Vertex[]>> prependToEach(Vertex[] v,
		ArrayList<ArrayList<Vertex[]>> vals) {
		// Mutates the inner lists in place and returns the same outer list.
		for(ArrayList<Vertex[]> list : vals) {
			list.add(0, v);
		}
		return vals;
	}
}
