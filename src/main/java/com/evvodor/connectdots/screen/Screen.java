/*
 * Abstract screen base holding its Game and declaring per-frame update and present plus pause,
 * resume and dispose.
 */
package com.evvodor.connectdots.screen;

import com.evvodor.connectdots.core.Game;

public abstract class Screen {
	public Game game;
	
	public Screen(Game game) {
		this.game = game;
	}
	
	public abstract void update(float deltaTime);
	public abstract void present(float deltaTime);
	public abstract void pause();
	public abstract void resume();
	public abstract void dispose();
}
