/*
 * Defines a bomb game object whose constructor sets its sprite size, collision box, coin value and
 * attack through the inherited DynamicGameObject fields; update only advances the animation clock.
 */
package com.evvodor.connectdots.objects;

public class Bomb extends DynamicGameObject {
	// The bomb bounds and dimensions:
	public static final float DGO_BOUNDS_WIDTH = 88;
	public static final float DGO_BOUNDS_HEIGHT = 78;
	
	public static final int DGO_HP = 28;
	public static final float DGO_WIDTH = 100;
	public static final float DGO_HEIGHT = 87;
	
	public static final float DGO_VELOCITY = -70;
	
	public Bomb(float x, float y) {
		super(x, y, DGO_WIDTH, DGO_HEIGHT);
		
		coinsValue = 100;
		DGO_HIT_WIDTH = 64;
		DGO_HIT_HEIGHT = 64;
		DGO_CARROT_X = 0;
		DGO_CARROT_Y = 0;
		DGO_ATTACK = 5;
	}

	@Override
	public void update(float deltaTime) {
		stateTime += deltaTime;
	}

}
