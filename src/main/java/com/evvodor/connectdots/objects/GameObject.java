/*
 * Stores only a position, built as a new Vector2 from x and y.
 */
package com.evvodor.connectdots.objects;

import com.badlogic.gdx.math.Vector2;

public class GameObject {
	public final Vector2 position;

	public GameObject(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
	}
}
