package com.ObvoVo.game.basic;

import android.graphics.Canvas;

/**
 * The render thread calls <code>update</code> about every 30 ms, then asks
 * for the size and draws the game.
 */
public interface GameCallback {
	/**
	 * This method will be called by RenderThread before each frame.
	 * 
	 * @throws InterruptedException
	 */
	boolean update() throws InterruptedException;

	/**
	 * This method will be called after each call of <code>update</code> method.
	 */
	void draw(Canvas canvas);


	/**
	 * This method will be called each frame with the current surface size.
	 * Returns true if the canvas should be scaled to the surface.
	 */
	boolean onSizeChanged(int SurfaceViewWidth, int SurfaceViewHeight);

}
