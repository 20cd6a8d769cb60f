/*
 * Decodes each resource bitmap once and keeps it in a static map keyed by resource id, so later
 * calls return the same Bitmap.
 */
package com.ObvoVo.game.basic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * BitmapCache ·资源放进Hash表缓存。
 * 
 * <h1>Note</h1> Caution:耗内存！0.0
 * 
 * 
 */
public final class BitmapCache {
	/**
	 * Entries are never removed.
	 */
	private static HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();

	/**
	 * 获取对应资源
	 */
	public static Bitmap loadBitmap(Resources resources, int id) {
		Bitmap bitmap = cache.get(id);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(resources, id);
			cache.put(id, bitmap);
		}
		return bitmap;
	}
}
