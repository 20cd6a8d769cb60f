/*
 * Fills the canvas white, then draws a white 320 by 480 rectangle from the origin, on every draw.
 * It does no update work, and getRemoveFlag always returns 0, so it is never flagged for removal.
 */
package com.a.a.sprites;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ObvoVo.game.basic.Screen;

public final class WhiteScreen implements Screen {
  
  private Paint paint;
  
  public WhiteScreen() {
    paint = new Paint();
	paint.setColor(Color.WHITE);    
  }
    
  @Override
  public synchronized void update() {}
    
  @Override
  public synchronized void draw(Canvas canvas) {
    canvas.drawColor(Color.WHITE);
    canvas.drawRect(0, 0, 320, 480, paint);
  }
     
  @Override
  public int getRemoveFlag() {
    return 0;
  }
  
}
