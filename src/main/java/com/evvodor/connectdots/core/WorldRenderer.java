/*
 * Draws the world with a shared SpriteBatch through an orthographic camera that shows 800 by 480
 * world units. render updates the camera, sets the batch projection, then draws inside one
 * begin/end pair in a fixed order: the second background layer, the objects, then the front layer,
 * so each later call paints over the ones before it.
 */
package com.evvodor.connectdots.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.evvodor.connectdots.screen.Screen;

public class WorldRenderer {
	public static final float FRUSTUM_WIDTH 	= 800;
	public static final float FRUSTUM_HEIGHT 	= 480;

	public World world;
	public OrthographicCamera cam;
	SpriteBatch batch;


	public int firingBar = 0;
	public int remaining_weapon_cooldown_cycles = 0;
	public int weaponAnimationCurrentFrame = -1;
	TextureRegion background;
	public Boolean firingWithTouch = false;
	public boolean finalDragonGen = false;
	public boolean movingLeft = false;
	public boolean movingRight = false;
	public boolean turningFront = true;
	public Rectangle rabbitIsHidden = null;
	int dynamicShotFrame = 0;
	public boolean showBounds = false;

	Screen gameScreen;

	public WorldRenderer (SpriteBatch batch, World world, Screen gameScreen) {
		this.world = world;
		this.cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
		// Centring at (400, 240) makes the view span x 0 to 800 and y 0 to 480.
		this.cam.position.set(FRUSTUM_WIDTH / 2, FRUSTUM_HEIGHT / 2, 0);
		this.batch = batch;
		this.gameScreen = gameScreen;
	}

	public void render () {
		cam.update();

		batch.setProjectionMatrix(cam.combined);
		batch.begin();

		renderBackgroundFrontLayer2();
		renderObjects();
		renderBackgroundFrontLayer();

		batch.end();
	}

	public void renderBackgroundFrontLayer()
	{

	}

	public void renderBackgroundFrontLayer2()
	{

	}

	public void renderObjects() {
		batch.enableBlending();

	}

	private void renderAdmobTesting() {
		// A 320 by 50 strip at x 3776 and y 430 ends at x 4096 and y 480, the top-right corner of
		// the world.
		batch.draw(Assets.bgGrey, 3776, 480-50, 320, 50);
	}
}
