/*
 * Holds the world state: a listener for hit and coin events, a run state that starts as RUNNING
 * and can be compared with the three state constants, and fixed world size and gravity. update and
 * the per-object helper both work on one frame's delta time.
 */
package com.evvodor.connectdots.core;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

public class World {
	public interface WorldListener {
		void hit();
		void coin();
	}

	public static final int WORLD_STATE_RUNNING 	= 0;
	public static final int WORLD_STATE_NEXT_LEVEL 	= 1;
	public static final int WORLD_STATE_GAME_OVER 	= 2;
	public static final Vector2 gravity = new Vector2(0, -12);

	public static final float WORLD_WIDTH = 4096;
	public static final float WORLD_HEIGHT = 480;

	public float heightSoFar;

	public final WorldListener listener;

	public int state;
	public float extendedShotTimer = 0;

	public World (WorldListener listener) {
		this.listener = listener;
		this.state = WORLD_STATE_RUNNING;
	}

	public void update (float deltaTime) {

	}

	private void updateDynamicGameObject(float deltaTime, List<?> gameObjects) {
		int len = gameObjects.size();
		for (int i = 0; i < len; i++) {

		}
	}

}
