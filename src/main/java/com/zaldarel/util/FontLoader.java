/*
 * The first load call creates the typeface from an asset and later calls keep it; applyTo sets
 * whichever typeface is held on a paint.
 */
package com.zaldarel.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Holds the game's font, loaded once from the assets.
 */
public final class FontLoader {

	private static Typeface typeface;

	public static synchronized void load(Context context, String path) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), path);
		}
	}

	public static void applyTo(Paint paint) {
		paint.setTypeface(typeface);
	}
}
