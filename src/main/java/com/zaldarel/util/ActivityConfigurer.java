package com.zaldarel.util;

import android.app.Activity;
import android.media.AudioManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets an activity up for play; call it before the activity shows its layout.
 */
public final class ActivityConfigurer {

	public static void configure(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The volume keys set the volume of the stream that USAGE_GAME effects play on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
