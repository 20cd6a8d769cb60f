package com.zaldarel.layout;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import com.zaldarel.util.ActivityConfigurer;
import com.zaldarel.util.FontLoader;

/**
 * Initializes the environment once: configures the activity and loads the custom font.
 */
public final class FontInitializer {

  private static AtomicBoolean initialized = new AtomicBoolean(false);
  
  /**
   * Call the initialization routine.
   */
  public static synchronized void initialize(Activity activity) {
	  
    // getAndSet lets only the first caller run the setup; later calls do nothing, whichever
    // activity they pass.
    boolean wasInitialized = initialized.getAndSet(true);
    
    if (!wasInitialized) {
      ActivityConfigurer.configure(activity);
      FontLoader.load(activity, "fonts/BlackoakStd.otf");
    }
  }

}
