/*
 * The start of the game on this machine (not part of the game): Robolectric stands in for the
 * Android device. It launches GameActivity as Android does, lets the game's own loop run on a
 * bitmap-backed surface (BitmapSurface) until two seconds past the intro, delivers GameHandler's
 * messages on the main looper, writes a screenshot and prints the level, score and lives it ends
 * with.
 * Run: mvn -q test-compile exec:exec
 */
package com.ObvoVo.game.SmackThatGugl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ObvoVo.game.basic.BasicGameView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi", shadows = BitmapSurface.class)
public class LaunchGame {

  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(LaunchGame.class);
    result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    BasicGameView gameView = activity.findViewById(R.id.game_view);
    BitmapSurface.Holder surface = BitmapSurface.of(gameView);
    surface.create(gameView.getWidth(), gameView.getHeight());
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (activity.pauseButton.getVisibility() == View.VISIBLE) {
        // Two seconds of play once the intro is over.
        end = Math.min(end, System.currentTimeMillis() + 2000);
      }
      Thread.sleep(20);
    }
    // The window's own background would cover the surface, which lies under the window.
    View root = activity.findViewById(android.R.id.content);
    Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(screen);
    synchronized (surface) {
      int[] at = new int[2];
      gameView.getLocationInWindow(at);
      canvas.drawBitmap(surface.getBitmap(), at[0], at[1], null);
    }
    root.draw(canvas);
    surface.destroy();
    File out = new File(System.getProperty("game.screenshot", "target/screenshot.png"));
    out.getAbsoluteFile().getParentFile().mkdirs();
    try (OutputStream stream = new FileOutputStream(out)) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("level " + (activity.logic.getLevel() + 1) + ", score "
        + activity.logic.getScore() + ", lives " + activity.logic.getLives());
    System.out.println("screenshot " + out.getAbsolutePath());
  }
}
