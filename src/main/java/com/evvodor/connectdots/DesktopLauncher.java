/*
 * Opens the game in a 480x800 desktop window; the command-line arguments go unchanged to
 * GameManager, which opens the level viewer when given exactly three.
 */
package com.evvodor.connectdots;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.evvodor.connectdots.core.GameManager;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("connectdots");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new GameManager(new AdServiceStandIn(), args), config);
	}
}
