/*
 * Forwards the libGDX lifecycle to one current Screen, and setScreen owns the handover from one
 * screen to the next. Window resizes are ignored.
 */
package com.evvodor.connectdots.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.evvodor.connectdots.screen.Screen;

/**
 * Runs the current screen: each frame calls its update, then the present of whatever screen is
 * current after the update, because update may switch screens.
 */
public abstract class Game implements ApplicationListener {
	Screen screen;

	/**
	 * The screen being replaced is paused and disposed.
	 */
	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.pause();
			this.screen.dispose();
		}
		// The incoming screen gets no resume or other call here; its first call is the next
		// update.
		this.screen = screen;
	}

	public Screen getScreen() {
		return screen;
	}

	@Override
	public void render() {
		// update and present each read the delta time on their own call; a screen must already be
		// set, as GameManager.create does before the first frame.
		screen.update(Gdx.graphics.getDeltaTime());
		screen.present(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		screen.pause();
	}

	@Override
	public void resume() {
		screen.resume();
	}

	@Override
	public void dispose() {
		screen.dispose();
	}
}
