/*
 * Draws each frame for a RenderThread by passing the canvas to that thread's game callback.
 */
package com.ObvoVo.game.basic;

import android.graphics.Canvas;

final class RenderDelegate implements RenderThread.Drawer {
	final RenderThread owner;

	RenderDelegate(RenderThread mainRenderThread) {
		owner = mainRenderThread;
	}

	public final void draw(Canvas canvas) {
		owner.game.draw(canvas);
	}
}
