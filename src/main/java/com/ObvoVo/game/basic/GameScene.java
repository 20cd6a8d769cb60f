package com.ObvoVo.game.basic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;

/**
 * A game scene keeps the game clock and the current state.
 * 
 * <h1>Note</h1> GameScene implements the <code>GameCallback</code> interface.
 * Use <code>BasicGameView</code> to attach it with a <code>SurfaceView</code>.
 * 
 * @see com.ObvoVo.game.basic.BasicGameView
 */
public abstract class GameScene implements GameCallback {
	/**
	 * Long.MAX_VALUE means no state switch is scheduled; elapsedTicks can never reach it.
	 */
	private long nextStateAt = Long.MAX_VALUE;
	/**
	 * elapsedTicks · Milliseconds elapsed since the last reset, without the
	 * paused time. stateElapsed · Milliseconds elapsed in the current state.
	 */
	private long elapsedTicks, stateElapsed;

	/**
	 * The time of the last update, in milliseconds.
	 */
	private long lastTick, lastStateTick;

	/**
	 * Resourse of the app. Use this to load your BitmapDrawable by calling
	 * resources.getDrawable.
	 */
	protected Resources resources;
	protected GameState state;
	/*
	 * Control whether the game should pause. Configured by the methods
	 * <code>pause</code> and <code>resume</code>.
	 */
	private boolean paused;

	private GameState pendingState;
	protected Handler handler;
	/**
	 * Use this to draw in the method <code>draw(Canvas)</code>.
	 */
	private Paint paint;

	/**
	 * Reset the scene clock and the state timer.
	 */
	public void reset() {
		// Both clocks restart from now, so the next update adds only the time since this reset.
		lastTick = lastStateTick = System.currentTimeMillis();
		elapsedTicks = stateElapsed = 0;

	}

	/**
	 * Change state and restart the state timer. Returns true if the state
	 * changed.
	 */
	protected boolean setState(GameState state) {
		boolean changedState = false;
		// Setting the same state again returns false and keeps the state timer running.
		if (this.state != state) {
			changedState = true;
			this.state = state;
			stateElapsed = 0;
			lastStateTick = System.currentTimeMillis();
		}
		return changedState;
	}

	/**
	 * Construct a scene.
	 * 
	 * @param context
	 *            Context that provides the resources.
	 */
	public GameScene(Context context, Handler handler) {
		this.resources = context.getResources();
		this.handler = handler;
		this.paint = new Paint();
	}

	/**
	 * Update the scene clock and apply a pending state change. It will
	 * return false immediately if the state is set to null, and waits while
	 * the scene is paused.
	 */
	@Override
	public synchronized boolean update() throws InterruptedException {
		// A null state stops the frame before any pause wait or clock update.
		if (this.state == null) {
			return false;
		}
		if (paused) {
			// wait() releases the scene lock, so pause and resume can run while this waits;
			// interrupting the thread throws here.
			this.wait();
		}
		/*
		 * 到了预定的时间就切换到待切换的状态
		 */
		if (elapsedTicks >= nextStateAt) {// 需要切换
			// The switch happens before this frame's time is added, so the new state's timer
			// counts from this update.
			setState(pendingState);
			nextStateAt = Long.MAX_VALUE;
		}

		/*
		 * 状态一直更新
		 */
		long now = System.currentTimeMillis();
		// Example: a last update at 1000 and now at 1040 adds 40 ms to both counters.
		elapsedTicks += now - lastTick;
		stateElapsed += now - lastStateTick;
		lastTick = now;
		lastStateTick = now;

		return true;
	}

	/**
	 * Scene items and methods use this to draw.
	 */
	public final Paint getPaint() {
		return paint;
	}

	/**
	 * Get the number of 30 ms frames elapsed since the last reset.
	 */
	public final int getFrameCount() {
		// Example: 95 ms elapsed gives frame 3.
		return (int) (elapsedTicks / 30L);
	}

	/**
	 * Pause the scene. <code>update</code> waits until <code>resume</code> is
	 * called.
	 */
	public synchronized final void pause() {
		// Only sets the flag; the render thread blocks at its next update.
		this.paused = true;
	}

	public synchronized final void resume() {
		this.paused = false;
		// Restarting both clocks here keeps paused time out of elapsedTicks and stateElapsed.
		lastStateTick = lastTick = System.currentTimeMillis();
		// 唤醒在update()中等待的线程
		notifyAll();

	}

	public synchronized final boolean isPaused() {
		return paused;
	}
}
