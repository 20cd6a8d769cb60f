package com.ObvoVo.game.basic;

import android.graphics.Canvas;

/**
 * A screen draws itself, reports its level and can reset.
 */
public interface Screen {
	public abstract void draw(Canvas canvas);

	public abstract int getLevel();

	public abstract void reset();

}
