/*
 * Closes a round: the constructor decides the outcome once and reports it through handler messages
 * and the scene's marks, and draw then shows a scaled bitmap every frame. The outcome is a cleared
 * level when the score reaches the next-level score; otherwise a new record when the score beats
 * level times 100 plus the level's saved record; otherwise a loss. update does nothing and
 * getRemoveFlag always returns 0, so this screen is never flagged for removal.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;

import com.ObvoVo.game.SmackThatGugl.GameActivity;
import com.ObvoVo.game.SmackThatGugl.GameScene;
import com.ObvoVo.game.SmackThatGugl.R;
import com.ObvoVo.game.basic.BitmapCache;
import com.ObvoVo.game.basic.GameSettings;
import com.ObvoVo.game.basic.Screen;
import com.zaldarel.sound.SoundIds;
import com.zaldarel.sound.SoundPlayer;
import com.zaldarel.util.FontLoader;

public final class ResultScreen implements Screen {

  private Paint textPaint = new Paint();
  private Paint bitmapPaint;
  
  private GameSettings scoreHelper = new GameSettings();
  private GameActivity activity;
  private Matrix matrix = new Matrix();
  
  private GameScene gameModel;
  
  private Bitmap clearBitmap;

  public ResultScreen(Resources resources, GameScene gameModel, Handler handler, GameActivity activity) {
	  
	this.activity = activity;
	
    this.gameModel = gameModel;
    
    // reinitialize
    GameScene.laneOrder = new int[] {
      0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 };
    
    bitmapPaint = this.gameModel.getPaint();
    this.gameModel.markEnded();
    
    clearBitmap = BitmapCache.loadBitmap(resources, R.drawable.clear);

    handler.sendMessage(handler.obtainMessage(R.id.msg_pause_iv));
	
    SoundPlayer.getInstance(this.activity).refresh();
    
	// The cleared check comes first, so a score that reaches the next-level score is never also
	// saved as a record.
	if (this.gameModel.getScore() >= this.gameModel.getNextLevelScore()) {
	  this.gameModel.playSound(SoundIds.level, 1.0f);
      handler.sendMessage(handler.obtainMessage(R.id.msg_updata));
      this.gameModel.markLevelCleared();
      // The record is saved under the current level before setLevel raises it by one, so the
      // cleared level is the one that keeps 100.
      GameSettings.saveRecord(this.gameModel.getLevel(), 100L);
      this.gameModel.setLevel(this.gameModel.getLevel() + 1);
      
      FontLoader.applyTo(textPaint);
      textPaint.setTextSize(30f);
      
    } else if (this.gameModel.getScore() > (this.gameModel.getLevel() * 100 + GameSettings
        .getRecord(this.gameModel.getLevel()))) {
    	
      this.gameModel.playSound(SoundIds.hiscore, 1.0f);
      handler.sendMessage(handler.obtainMessage(R.id.msg_newhighscore));
      this.gameModel.markNewRecord();
      // Only the part above the level's base of level times 100 is stored. Example: at level 2
      // with a saved record of 30, the score must exceed 230, and a score of 245 saves 15.
      GameSettings.saveRecord(this.gameModel.getLevel(), this.gameModel
          .getScore()
          - this.gameModel.getLevel()
          * 100);
    } else {
      // Picks one of three fail sounds with equal chance.
      switch ((int) (Math.random() * 3)) {
      
        case 0:
          this.gameModel.playSound(SoundIds.fail1, 1.0f);
          break;
          
        case 1:
          this.gameModel.playSound(SoundIds.fail2, 1.0f);
          break;
          
        case 2:
          this.gameModel.playSound(SoundIds.fail3, 1.0f);
          break;
          
        default:
          this.gameModel.playSound(SoundIds.fail3, 1.0f);
      }
      
      this.gameModel.markLost();
      
      handler.sendMessage(handler.obtainMessage(R.id.msg_lose));
    }
    
    
    
    // The matrix is translated to the origin and then scaled tenfold about it, so draw stretches
    // the bitmap ten times from the top-left corner.
    matrix.setTranslate(0, 0);
    matrix.preScale(10, 10, 0, 0);
    
  }

  
  @Override
  public synchronized void update() {}

  @Override
  public synchronized void draw(Canvas canvas) {
    canvas.drawBitmap(clearBitmap, matrix, bitmapPaint);
    
    // neither a new level nor a new high score: the game was lost
    if (!gameModel.isLevelCleared() && !gameModel.isNewRecord()) {
      // Runs on every draw while the round is neither cleared nor a record, so handleLoss is called
      // each frame, not once.
      gameModel.handleLoss();
    }
  }

  @Override
  public int getRemoveFlag() {
    return 0;
  }

}
