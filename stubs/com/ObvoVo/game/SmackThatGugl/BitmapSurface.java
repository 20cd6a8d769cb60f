/*
 * Stand-in for the device's surface under Robolectric (not part of the game). Robolectric's
 * SurfaceView never creates a surface and its holder's lockCanvas returns null; this shadow gives
 * each SurfaceView a holder that draws into a bitmap, and the host creates that surface.
 */
package com.ObvoVo.game.SmackThatGugl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class BitmapSurface extends ShadowSurfaceView {

  private final Holder holder = new Holder();

  @Implementation
  @Override
  protected SurfaceHolder getHolder() {
    return holder;
  }

  /** The bitmap-backed holder of a view. */
  public static Holder of(SurfaceView view) {
    return ((BitmapSurface) Shadow.extract(view)).holder;
  }

  /** Draws into a bitmap; a caller that synchronizes on it sees whole frames only. */
  public static final class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
    private Bitmap bitmap;

    /** Creates the surface and tells the callbacks, as a device does once the view is shown. */
    public void create(int width, int height) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      for (Callback callback : getCallbacks()) {
        callback.surfaceCreated(this);
        callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
      }
    }

    public void destroy() {
      for (Callback callback : getCallbacks()) {
        callback.surfaceDestroyed(this);
      }
    }

    public Bitmap getBitmap() {
      return bitmap;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
      try {
        // A device's surface gives out a buffer once per display refresh, about every 16 ms.
        Thread.sleep(16 - System.currentTimeMillis() % 16);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas() {
      return lockCanvas(null);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {}

    @Override
    public Rect getSurfaceFrame() {
      return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
  }
}
