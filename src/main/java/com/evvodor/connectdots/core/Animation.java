/*
 * Picks the region to draw for an elapsed time by dividing stateTime by frameDuration and
 * truncating to a frame number.
 */
package com.evvodor.connectdots.core;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animation {
	final float frameDuration;
	final TextureRegion[] keyFrames;

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	/**
	 * Mode 0 loops over the frames; any other mode stops on the last frame.
	 */
	public TextureRegion getKeyFrame(float stateTime, int mode) {
		int frame = (int) (stateTime / frameDuration);
		// With 4 frames of 0.2 s at stateTime 1.1, frame is 5: mode 0 gives index 5 % 4 = 1, any
		// other mode gives min(5, 3) = 3.
		return keyFrames[mode == 0 ? frame % keyFrames.length : Math.min(frame, keyFrames.length - 1)];
	}
}
