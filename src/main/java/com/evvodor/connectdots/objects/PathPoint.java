package com.evvodor.connectdots.objects;

import com.badlogic.gdx.math.Vector2;

public class PathPoint {
	public PathPoint next;
	public Vector2 point;
	public float x;
	public float y;
	public float length; // path length from point
	public float progress; // path progress to point
	public float angle;
	public float xChange;
	public float yChange;
	
	public PathPoint (float x, float y) {
		this.x = x;
		this.y = y;
		// -1 marks progress as not yet computed.
		this.progress = -1.0f; // unset progress
	}
	
	/**
	 * Copies the coordinates only; `point` is not assigned here.
	 */
	public void setPoint (Vector2 vector) {
		this.x = vector.x;
		this.y = vector.y;
		this.progress = -1.0f; // unset progress
	}
}
