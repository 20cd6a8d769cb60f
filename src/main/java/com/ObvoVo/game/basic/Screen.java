package com.ObvoVo.game.basic;

import android.graphics.Canvas;

/**
 * A screen draws itself, updates once a frame and reports when it can be removed.
 */
public interface Screen {
	public abstract void draw(Canvas canvas);

	public abstract int getRemoveFlag();

	public abstract void update();

}
