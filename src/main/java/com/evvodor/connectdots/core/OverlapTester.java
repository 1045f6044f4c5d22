/*
 * Hit-tests touches against buttons: a 30x40 rectangle at (10,20) accepts x 10 to 40 and y 20 to
 * 60.
 */
package com.evvodor.connectdots.core;

import com.badlogic.gdx.math.Rectangle;

public class OverlapTester {
	/**
	 * Points on the rectangle's edges count as inside.
	 */
	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}
}
