/*
 * Reads and writes the play count and per-index score records in shared preferences; prefs must be
 * assigned before any call.
 */
package com.ObvoVo.game.basic;

import android.content.SharedPreferences;

public final class GameSettings {
	public static SharedPreferences prefs;

	public static int getPlayTimes() {
		return prefs.getInt("playTimes", 0);
	}

	public static void setPlayTimes(int n) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("playTimes", n);
		editor.commit();
	}

	public static long getRecord(int n) {
		// A record's key is its index as text, so index 3 is stored under "3".
		return prefs.getLong("" + n, 0L);
	}

	public static void saveRecord(int n, long score) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("" + n, score);
		editor.commit();
	}

}
