/*
 * An implementation reaches the screens through GameManager, which passes its handler on.
 */
package com.evvodor.connectdots;

/**
 * Lets the game ask the platform that hosts it to show or hide ads and to remove the splash.
 */
public interface IActivityRequestHandler {
	public void showAds(boolean show);
	public void hideSplash(boolean hide);
}
