package com.evvodor.connectdots.objects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * Subclasses set the hit, attack and coin fields in their constructors. The zeros here are the
 * defaults.
 */
public class DynamicGameObject extends GameObject {
	// Edge effects:
	public List <Rectangle> extBounds;
	public int extBoundsOffset;

	// The energy system:
	public int maxEnergy;
	
	// Collision bounds:
	public float DGO_HIT_WIDTH = 0;
	public float DGO_HIT_HEIGHT = 0;
	public float DGO_CARROT_X = 0;
	public float DGO_CARROT_Y = 0;
	public float DGO_ATTACK = 0;
	
	public int hit = 0;
	public int startDying = 0;
	public int dyingDeltaStop = 40;
	public float hitStateTime = 0;
		public int lastFrame = 0;
		public boolean isReturning = false;
		public boolean isAttacking = false;
		public boolean hasStolenCarrot = false;
	// Animating a game object:
	public float stateTime = 0;
	// The asyncAnimationOffset represents a delay which starts the animation at a defined offset:
		public int asyncAnimationOffset = 0;
	
	// The velocity and energy:
	public final Vector2 velocity = new Vector2();
	public final Vector2 accel = new Vector2();
	public int energy = 0;
	public int coinsValue = 0;
	
	public DynamicGameObject(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
	
	/**
	 * No-op in the base. Subclasses override to advance their own state.
	 */
	public void update(float deltaTime) {
	}
}
