/*
 * Runs the game on this view's surface: surface creation starts a new RenderThread with the
 * callback set so far, size changes are passed on to it, and destruction stops it. Set the
 * callback before the surface exists.
 */
package com.ObvoVo.game.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 提供一个简单的渲染线程渲染游戏。
 * 
 */
public class BasicGameView extends SurfaceView implements SurfaceHolder.Callback {

	private RenderThread renderThread;
	private GameCallback gameCallback;

	public BasicGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = this.getHolder();
		holder.addCallback(this);
	}

	public final void setGameCallback(GameCallback callback) {
		this.gameCallback = callback;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (renderThread != null) {
			renderThread.setSize(width, height);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		renderThread = new RenderThread(this.getHolder(), this.gameCallback);
		renderThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (renderThread != null) {
			// Interrupting ends the render loop; joining waits until it exits, so drawing stops
			// before the surface goes away.
			renderThread.interrupt();
			try {
				renderThread.join();
			} catch (InterruptedException e) {
			}
			renderThread = null;
		}
	}

}
