/*
 * Static helpers for the grid puzzle screen, where each cell is a vertex named V_col_row. Most
 * helpers split that name on underscores and turn column and row into pixels with a square size of
 * screenWidth / level, with the square grid centred vertically by (screenHeight - screenWidth) /
 * 2. The two draw methods render paths as thick coloured bars, coloured by the position in dotList
 * of the dot group holding each path's first vertex. AdjacentSquareIsValid decides whether a drag
 * step may extend a path, and GetClickedVertex maps a touch back to a cell name.
 */
package com.evvodor.connectdots.screen;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.evvodor.connectdots.objects.Edge;
import com.evvodor.connectdots.objects.Vertex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GameScreenHelperMethods {
	
	public static void DrawResult (ArrayList<ArrayList<List<Vertex>>> result, ArrayList<Vertex[]> dotList,
			int screenWidth, int screenHeight, int level, Color[] dotColors, Camera guiCam){
		
		ShapeRenderer shapeRenderer = new ShapeRenderer(1000);
		
		// Other draw variables:
		int x = -1;
		int y = -1;
		int x1 = -1;
		int y1 = -1;
		int rectWeight = 8;
		// Integer division: with screenWidth 720 and level 6 each square is 120 pixels.
		int squareSize = screenWidth / level;
		
		guiCam.update();
		shapeRenderer.setProjectionMatrix(guiCam.combined);
		
		// Only the first solution in result is drawn; an empty result draws nothing.
		if (result.size() > 0){
			// Draw the first possible solution to the puzzle:
			ArrayList<List<Vertex>> dotSolution = result.get(0);
			for (List<Vertex> vList : dotSolution){
				
				// Reset for each path so its first vertex starts a fresh segment instead of
				// joining the previous path's last point.
				x = -1;
				y = -1;
				x1 = -1;
				y1 = -1;
				
				// index counts the dot groups before the one containing this path's first vertex,
				// so it picks the matching colour.
				int index = 0;
				boolean found = false;
				for (Vertex[] dots : dotList){
					for (Vertex dot : dots){
						if (vList.get(0).name.equals(dot.name)){
							found = true;
						}
					}
					if (found){
						break;
					}
					index++;
				}
				
				// dotColors must have at least as many entries as dotList has groups.
				Color currentColor = dotColors[index];
				
				// The first vertex fills (x, y); each later one fills (x1, y1), draws a bar, then
				// becomes the new start, so consecutive vertices form connected bars.
				for (Vertex v : vList){
					String[] s = v.name.split("_");
					if (x == -1 && y == -1){
						x = Integer.parseInt(s[1]) * squareSize + (squareSize / 2);
						// Example: V_2_3 on a 720x1280 screen at level 6 gives x = 240 + 60 = 300
						// and y = 1280 - 360 - 60 - 280 = 580, so higher rows get smaller y.
						y = screenHeight - Integer.parseInt(s[2]) * squareSize - (squareSize / 2) - ((screenHeight - screenWidth) / 2);
					} else if (x1 == -1 && y1 == -1){
						x1 = Integer.parseInt(s[1]) * squareSize + (squareSize / 2);
						y1 = screenHeight - Integer.parseInt(s[2]) * squareSize - (squareSize / 2) - ((screenHeight - screenWidth) / 2);
						
						shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
						
						// Vertical:
						if (x == x1){
							// Bar 16 wide, centred on x because rectWeight is half of 16.
							shapeRenderer.rect(x - rectWeight, y, 16, y1 - y, currentColor, currentColor, currentColor, currentColor);
						} else if (x > x1){ // Horizontal left or right:
							// Moving left: the bar starts 8 right of x with negative width x1 - x
							// - 16, so it reaches 8 past x1 and the corners of joined bars are
							// covered.
							shapeRenderer.rect(x + rectWeight, y - rectWeight, x1 - x - 16, 16, currentColor, currentColor, currentColor, currentColor);
						} else {
							// Moving right: the bar starts 8 left of x with width x1 - x + 16,
							// overhanging both centres by 8.
							shapeRenderer.rect(x - rectWeight, y - rectWeight, x1 - x + 16, 16, currentColor, currentColor, currentColor, currentColor);
						}
						
						shapeRenderer.end();
						
						// The segment's end becomes the next segment's start.
						x = x1;
						y = y1;
						x1 = -1;
						y1 = -1;
						
					}
				}
			}	
		}
		
		
		// The renderer built at the start of the call is released here.
		shapeRenderer.dispose();
	}
	
	/**
	 * Uses the same colour lookup and bar geometry as DrawResult, but draws every path in
	 * currentPaths rather than one stored solution.
	 */
	public static void DrawCurrentPaths (ArrayList<List<Vertex>> currentPaths, ArrayList<Vertex[]> dotList, 
			Camera guiCam, int screenWidth, int screenHeight, int level, Color[] dotColors){
		
		ShapeRenderer shapeRenderer = new ShapeRenderer(1000);
		guiCam.update();
		shapeRenderer.setProjectionMatrix(guiCam.combined);
		
		int x = -1;
		int y = -1;
		int x1 = -1;
		int y1 = -1;
		int rectWeight = 8;
		
		
		int squareSize = screenWidth / level;
		
		if (currentPaths.size() > 0){
			
			for (List<Vertex> vList : currentPaths){
				
				x = -1;
				y = -1;
				x1 = -1;
				y1 = -1;
				
				int index = 0;
				boolean found = false;
				for (Vertex[] dots : dotList){
					for (Vertex dot : dots){
						if (vList.get(0).name.equals(dot.name)){
							found = true;
						}
					}
					if (found){
						break;
					}
					index++;
				}
				
				Color currentColor = dotColors[index];
				
				for (Vertex v : vList){
					String[] s = v.name.split("_");
					if (x == -1 && y == -1){
						x = Integer.parseInt(s[1]) * squareSize + (squareSize / 2);
						y = screenHeight - Integer.parseInt(s[2]) * squareSize - (squareSize / 2) - ((screenHeight - screenWidth) / 2);
					} else if (x1 == -1 && y1 == -1){
						x1 = Integer.parseInt(s[1]) * squareSize + (squareSize / 2);
						y1 = screenHeight - Integer.parseInt(s[2]) * squareSize - (squareSize / 2) - ((screenHeight - screenWidth) / 2);
						
						shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
						
						// Vertical:
						if (x == x1){
							shapeRenderer.rect(x - rectWeight, y, 16, y1 - y, currentColor, currentColor, currentColor, currentColor);
						} else if (x > x1){ // Horizontal left or right:
							shapeRenderer.rect(x + rectWeight, y - rectWeight, x1 - x - 16, 16, currentColor, currentColor, currentColor, currentColor);
						} else {
							shapeRenderer.rect(x - rectWeight, y - rectWeight, x1 - x + 16, 16, currentColor, currentColor, currentColor, currentColor);
						}
						
						shapeRenderer.end();
						
						x = x1;
						y = y1;
						x1 = -1;
						y1 = -1;
						
					}
				}
			}	
		}
		shapeRenderer.dispose();
	}
	
	/**
	 * Returns 0 when the move is rejected, 1 when the path may continue onto currentSquare, and 3
	 * when currentSquare completes the current path; a null previousSquare means a path is being
	 * started.
	 */
	public static int AdjacentSquareIsValid (Vertex[] currentPathDots, ArrayList<String> usedSquares, String previousSquare, String currentSquare, int level, ArrayList<String> dotListSquares, ArrayList<Vertex[]> dotList){
		
		// Holds the Strings split (e.g. [V, 4, 8]):
		String[] current = null;
		String[] previous = null;
		
		current = currentSquare.split("_");
		
		if (previousSquare != null){
			previous = previousSquare.split("_");
		}
		
		int valid = 0;
		
		// Starting a path needs an unused dot cell; with groups longer than two only a group's
		// first vertex may start, while with pairs either end may.
		if (null == previousSquare){
			if (dotListSquares.contains(currentSquare) && !usedSquares.contains(currentSquare)){
				if (dotList.get(0).length != 2){
					for (Vertex[] vList : dotList){
						if (currentSquare.equals(vList[0].name)){
							valid = 1;
							break;
						}
					}
				} else {
					// Pairs of dots, just return valid anyway:
					valid = 1;
				}
			} else {
				valid = 0;
			}
		} else if ((null != previousSquare) && (Math.abs(Integer.parseInt(current[1]) - Integer.parseInt(previous[1])) + Math.abs(Integer.parseInt(current[2]) - Integer.parseInt(previous[2])) == 1)){
			// Column must lie in 0 to level - 1.
			if (Integer.parseInt(current[1]) >= level || Integer.parseInt(current[1]) < 0){
				valid = 0;
			// If the current square is outside the grid vertically:
			} else if (Integer.parseInt(current[2]) >= level || Integer.parseInt(current[2]) < 0){
				valid = 0;
			// If the current square has already been visited:
			}  else if (usedSquares.contains(currentSquare)){
				valid = 0;
			// Now to check the case where a line is complete:
			} else if (dotListSquares.contains(currentSquare) && (null != previousSquare)){
				if (currentPathDots.length != 2){
					// Need a value greater than 1 to finally complete a line / use a side of a square:
					int vCount = 0;
					for (Vertex cv : currentPathDots){
						if (usedSquares.contains(cv.name)){
							vCount++;
						}
					}
					// If the length of the path is 1 and the currentSquare matches the end points of a line segment:
					if (vCount == 1 && currentSquare.equals(currentPathDots[currentPathDots.length - 2].name)){
						
						valid = 1;
						
					} else if (vCount == 2 && currentSquare.equals(currentPathDots[currentPathDots.length - 1].name)){ // To differentiate between wild card and path finishing:
						// The end will have 2 elements in it, so let's see if those line up with the start:
						valid = 3;
					} else {
						valid = 0;
					}
					
				} else {
					if (usedSquares.contains(currentSquare)){
						valid = 0;
					} else {
						// For a pair, reaching either of its two dots finishes the path; a dot of
						// another pair is rejected.
						if (currentPathDots[0].name.equals(currentSquare) 
								|| currentPathDots[1].name.equals(currentSquare)){

							valid = 3;

						} else {
							valid = 0;
						}
					}
				}
			} else {
				// It must be valid:
				valid = 1;
			}
		}
	
		return valid;
	}
	
	/**
	 * Matches by name rather than reference and scans the whole list.
	 */
	private static boolean AlreadyVisited(List<Vertex> vList, Vertex v){
		boolean visited = false;
		for (Vertex vTemp : vList){
			if (vTemp.name.equals(v.name)){
				visited = true;
			}
		}
		return visited;
	}
	
	// Draw a dot a third of the way along each edge of every vertex:
	 public static void DrawRelations (Vertex[] currentVertices, Pixmap pixmap,int screenWidth, int screenHeight, int level, Color[] dotColors){
		 int squareSize = screenWidth / level;
		 // Always uses colour index 5, so dotColors needs at least six entries.
		 Color currentColor = dotColors[5];
		 for (Vertex v : currentVertices){
			 pixmap.setColor(currentColor);
			 String[] s = v.name.split("_");
			 int x = Integer.parseInt(s[1]) * squareSize + (squareSize / 2);
			 // Unlike the draw methods, the offset is added rather than subtracted from
			 // screenHeight, because Pixmap coordinates start at the top-left.
			 int y = Integer.parseInt(s[2]) * squareSize + (squareSize / 2) +((screenHeight - screenWidth) / 2);
			 for (Edge e : v.adjacencies){
				 String[] s2 = e.target.name.split("_");
				 int x2 = Integer.parseInt(s2[1]) * squareSize + (squareSize / 2);
				 int y2 = Integer.parseInt(s2[2]) * squareSize + (squareSize / 2) +((screenHeight - screenWidth) / 2);
				 
				 // Marker a third of the way toward each neighbour: x = 60 and x2 = 180 give 100.
				 pixmap.fillCircle((x2-x)/3 + x, (y2-y)/3 + y, 5);
			 }
		 }
	 }
	
	/**
	 * Inverse of the cell-to-pixel mapping: on 720x1280 at level 6, a touch at (300, 700) gives
	 * column 300 / 120 = 2 and row 5 - (420 / 120) = 2, so "V_2_2".
	 */
	public static String GetClickedVertex(int x, int y, int level, int screenWidth, int screenHeight){
		String xVal = String.valueOf(x / (screenWidth / level));
		String yVal = String.valueOf(
					(level - 1) - ((y - ((screenHeight - screenWidth) / 2)) / (screenWidth / level))
				);
		return "V_" + xVal + "_" + yVal;
	}
	
	/**
	 * Maps a game mode to the screen to open next and sets MainMenuScreen's global coordinates; an
	 * unmatched mode returns 0 and leaves them unchanged.
	 */
	public static int jumpToScreen (int gameReferrer, Camera guiCam){
		int returnValue = 0;
		
		switch (gameReferrer){
		case MainMenuScreen.GAME_ARCADE_2:
			returnValue = MainMenuScreen.SCREEN_SEL_LEVEL_ARCADE_2;
			MainMenuScreen.globalX = 1440;
			MainMenuScreen.globalY = 1248;
			break;
		case MainMenuScreen.GAME_ARCADE_3:
			returnValue = MainMenuScreen.SCREEN_SEL_LEVEL_ARCADE_3;
			MainMenuScreen.globalX = 1440;
			MainMenuScreen.globalY = 1248;
			break;
		case MainMenuScreen.GAME_TIME_BOMB:
			returnValue = MainMenuScreen.SCREEN_SEL_LEVEL_TIME_BOMB;
			MainMenuScreen.globalX = 960;
			MainMenuScreen.globalY = 448;
			break;
		case MainMenuScreen.GAME_INFINITRON:
			returnValue = MainMenuScreen.SCREEN_START_INFINITRON;
			MainMenuScreen.globalX = 0;
			MainMenuScreen.globalY = 1248;
			break;
		}
		
		return returnValue;
	}
	
	/**
	 * Gathers the first two vertices of every dot group, removes any on a current path, and
	 * returns a random remaining one, or null when none is left; duplicate names count once.
	 */
	public static Vertex getNewBombPosition (ArrayList<List<Vertex>> currentPaths, ArrayList<Vertex[]> dotList){
		
		// Create a HashMap version of dotList:
		HashMap <String, Vertex> tmpDotList = new HashMap<String, Vertex>();
		
		Vertex v = null;
		
		// Add dots to the hashmap:
		for (Vertex[] dots : dotList){
			tmpDotList.put(dots[0].name, dots[0]);
			tmpDotList.put(dots[1].name, dots[1]);
		}
		
		// Remove current dots from the hashmap:
		for (List<Vertex> lVertex : currentPaths){
			for (Vertex _v : lVertex){
				tmpDotList.remove(_v.name);
			}
		}
		
		if (tmpDotList.size() != 0){
			Random generator = new Random( );
			int i = generator.nextInt(tmpDotList.size());
			
			int j = 0;
			
			// HashMap order is unspecified, but since i is below size the loop always reaches the
			// i-th value.
			for (Vertex freeDot : tmpDotList.values()){
				if (j == i){
					v = freeDot;
					break;
				}
				j++;
			}
			
			return v;
			
		} else {
			return null;
		}
	}
	
	public static int[] getVertexPos(Vertex v, int level, int screenWidth, int screenHeight){
		int[] pos = new int[2];
		String[] s = v.name.split("_");
		int squareSize = screenWidth / level;
		pos[0] = Integer.parseInt(s[1]) * squareSize + (squareSize / 2) - 20;
		// For rows within the grid, |row - level + 1| equals level - 1 - row: at level 6, row 1
		// becomes 4.
		pos[1] = (Math.abs(Integer.parseInt(s[2]) - level + 1)) * squareSize + (squareSize / 2) + ((screenHeight - screenWidth) / 2) - 54;
		return pos;
	}
	
}
