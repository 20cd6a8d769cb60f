package com.ObvoVo.game.basic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.SurfaceHolder;

/**
 * Thread that updates and draws the game about every 30 ms.
 */
public final class RenderThread extends Thread {
	/**
	 * The RenderThread uses a Drawer to draw.
	 */
	interface Drawer {
		void draw(Canvas canvas);
	};

	public RenderThread(SurfaceHolder sh, GameCallback game) {
		this.game = game;
		this.holder = sh;
	}

	private SurfaceHolder holder;
	private Drawer drawer;
	private long lastFrameTime;
	private volatile int width;
	private volatile int height;
	GameCallback game;

	{
		drawer = new RenderDelegate(this);
	}

	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Update the game and draw it on the surface until the thread is
	 * interrupted. The game area of 320x480 is scaled to the surface size
	 * when the callback asks for it.
	 */
	public final void run() {
		try {
			while (true) {
				// lastFrameTime starts at 0, so the first frame always sleeps 3 ms.
				long frameStart = System.currentTimeMillis();

				long elapsedTime = frameStart - lastFrameTime;
				long remainingTime = 30L - elapsedTime;
				// Sleep half of the remaining frame time, or 3 ms when little is left
				if (remainingTime > 6L) {
					// Example: 10 ms since the last frame leaves 20 ms, so this sleeps 10 ms.
					Thread.sleep(remainingTime / 2);
				} else {
					sleep(3L);
				}
				// The frame time is taken before the sleep, so sleeping counts toward the next
				// frame's gap.
				lastFrameTime = frameStart;

				game.update();
				Canvas canvas = null;
				try {
					canvas = holder.lockCanvas(null);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

					synchronized (holder) {
						if (game.onSizeChanged(width, height)) {
							// Example: a 640x960 surface scales the 320x480 game area by 2.0 on
							// both axes.
							canvas.scale(width / 320.0F,
									height / 480.0F);
						}
						drawer.draw(canvas);
					}
				} finally {
					if (canvas != null) {
						// The canvas is posted even when update or draw throws.
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		} catch (InterruptedException e) {
			return;
		}
	}
}
