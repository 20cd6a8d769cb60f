package com.zaldarel.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.EnumMap;

/**
 * Plays the sound effects through one SoundPool for the whole app.
 */
public final class SoundPlayer {

	private static SoundPlayer instance;

	private final Context context;
	private final SoundPool pool;
	/**
	 * Pool sound ids of the effects loaded so far.
	 */
	private final EnumMap<SoundIds, Integer> loaded = new EnumMap<SoundIds, Integer>(SoundIds.class);

	private SoundPlayer(Context context) {
		this.context = context;
		pool = new SoundPool.Builder().setMaxStreams(8)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build())
				.build();
	}

	public static synchronized SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Loads into the pool each effect that is not loaded yet.
	 */
	public synchronized void refresh() {
		for (SoundIds id : SoundIds.values()) {
			if (!loaded.containsKey(id)) {
				loaded.put(id, pool.load(context, id.resource, 1));
			}
		}
	}

	/**
	 * Plays a loaded effect at the given volume; an effect not loaded yet is not played.
	 */
	public synchronized void play(SoundIds id, float volume) {
		Integer sound = loaded.get(id);
		if (sound != null) {
			pool.play(sound, volume, volume, 1, 0, 1.0f);
		}
	}
}
