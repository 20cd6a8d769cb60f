package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ObvoVo.game.SmackThatGugl.GameScene;
import com.ObvoVo.game.SmackThatGugl.R;
import com.ObvoVo.game.basic.BitmapCache;
import com.ObvoVo.game.basic.Screen;
import com.zaldarel.sound.SoundIds;
import com.zaldarel.layout.SpriteLayouts;

/* This is the single Blue Gugl.
 *  */


public final class BlueGuglTile implements Screen {

	/**
	 * Untouched, the tile plays the blue up-down animation and turns red at frame index 20,
	 * freeing its slot and costing one life; a tap first scores a point and plays a flip
	 * animation.
	 */
	private GameScene gameModel; 
	private Bitmap blueImage;
	private Bitmap redImage;
	private Paint paint;
	
	private int posX;
	private int posY;
	
	private int frameCounter;
	private int frameDivisor;
	private int variant;
	private int redFrames;
	
	private int alpha;
	private int state;
	private boolean clicked;
	private int flip;
	
	private boolean done;
	private boolean finished;
	
	private long startTime;
	
	private int index;

	
	public BlueGuglTile(Resources resources, GameScene gameModel, int index) {
		
		paint = new Paint();
		posX = 0;
		posY = 0;
		
		frameCounter = 0;
		frameDivisor = 3;
		
		// in this case (the red frame) there are 3 different red animations
		variant = (int)(1.0+Math.random()*3.0);
		
		redFrames = 0;
		
		alpha = 255;
		state = 1;
		
		clicked = false;
		// 2 different states with click - it will revolve left or right, 50% chance
	    flip = (int)(Math.random()*2);
	    
		done = false;
		finished = false;
		
		this.gameModel = gameModel;
		// Start tick for the fade-out that begins 400 ticks later.
		startTime = this.gameModel.getFrameCount();
		blueImage = BitmapCache.loadBitmap(resources, R.drawable.gugl_blue2);
		redImage = BitmapCache.loadBitmap(resources, R.drawable.gugl_red);
		
		this.index = index;
	    posX = SpriteLayouts.buttonPositions[this.index][0];
	    posY = SpriteLayouts.buttonPositions[this.index][1];
	    // The slot is marked busy and taken out of laneOrder; it is put back either on a hit or
	    // when the tile turns red, not both, since the red branch only runs while clicked is
	    // false.
	    SpriteLayouts.slotStates[this.index] = 1;
	    GameScene.removeFromOrder(this.index);
		
		// play a random sound for pushing
	    int piu = (int)(Math.random()*2.0);
	    switch(piu) {
	    case 0:
	      this.gameModel.playSound(SoundIds.piu1, 0.8f);
	      break;
	    case 1:
	      this.gameModel.playSound(SoundIds.piu2, 0.8f);
	      break;
	    default:
	      this.gameModel.playSound(SoundIds.piu2, 0.8f);
	    }
	}
	
	
	@Override
	public synchronized void update() {
		// frame advancement, number of bitmaps displayed depends on framerate (fps)
		if (((frameCounter+1)/frameDivisor)<26) frameCounter++;
		
		// Alpha drops 20 per call: 255, 235, ... 15, then 0 after 13 calls; getRemoveFlag
		// returns 1 from then on.
		if((gameModel.getFrameCount() - startTime) >= 400L) {
			// start the fade out after 400 ticks
			if (alpha - 20 >= 0) alpha -= 20;
			else alpha = 0;
			paint.setAlpha(alpha);
		}
	    
	    // Hit box is the 128 by 128 tile with its edges excluded; once done is set, touches are
	    // ignored.
	    if (!done) {
	    	// these are for checking whether a touch event has been performed
	    	// you need state 1 & standing in the hit box
	    	if ((state==1) && (clicked == false) && (gameModel.getTouchX()>posX) && (gameModel.getTouchX()<posX+128) && (gameModel.getTouchY()>posY) && (gameModel.getTouchY()<posY+128)) {
	    		// the hit has happened
	    		clicked = true;
	    		// and the touch position is moved off-screen
	    		gameModel.setTouch(-1000.0f, -1000.0f);
	    		// finally, push back the tile
	    		GameScene.insertIntoOrder(index);
	    		// count the points!
				gameModel.setScore(gameModel.getScore() + 1);
				// will it be a strike?
				if(gameModel.getScore() >= gameModel.getNextLevelScore()) {
					// Ends the level from inside the tile; draw keeps running because finished is
					// checked there.
					finished = true;
					// this will call the screen change
					gameModel.finishRound();
				}
				// play the ouch sound
				gameModel.playOuchSound();
	    	}
	    }
	}

	
	@Override
	public synchronized void draw(Canvas canvas) {
		// this is for the screen change at the game end
		if(finished || !gameModel.isRoundFinished()) {
			
			// this is for the normal animation (up, down)
			if (clicked==false) {
				// Frame indices 0 to 19 index tilesShort24; indices 20 to 25 show the red frame.
				if (((frameCounter+1)/frameDivisor)<20) {
					// this is for the normal animation UP-DOWN
					canvas.save();
					canvas.clipRect(posX, posY, posX+128, posY+128);
					canvas.drawBitmap(blueImage, posX-SpriteLayouts.tilesShort24[frameCounter/frameDivisor][0], posY-SpriteLayouts.tilesShort24[frameCounter/frameDivisor][1], paint);
					canvas.restore();
					state=1;
				}
				else {
					// here the style changes, no more blue animation, now it's just RED
					canvas.save();
					canvas.clipRect(posX, posY, posX+128, posY+128);
					canvas.drawBitmap(redImage, posX-SpriteLayouts.fourCorners[variant][0], posY-SpriteLayouts.fourCorners[variant][1], paint);
					canvas.restore();
					// when RED, enters in the slot registered table - and lowers the lives by one
					if(redFrames == 0) {
						// redFrames makes the slot return and the life loss happen only on the
						// first red frame.
						GameScene.insertIntoOrder(index);
						redFrames++;
						done = true;
						// game over condition
						if (gameModel.getLives()-1>=0) {
							gameModel.setLives(gameModel.getLives()-1);
							if (gameModel.getLives() == 0) {
								finished = true;
								gameModel.finishRound();
							}
							// play the red sound
							gameModel.playSound(SoundIds.red, 1.0f);
						}
					}
					state=3;
				}
			} else {
				// this is for the click animations, multiple random blue animations (2, changing side)
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				canvas.drawBitmap(blueImage, posX-SpriteLayouts.twoPanels[flip][0], posY-SpriteLayouts.twoPanels[flip][1], paint);
			    canvas.restore();
			    done = true;
			}
		}
	}

	@Override
	public int getRemoveFlag() {
		// Returns 1 once fully faded, or while the round is finished and this tile has not ended the
		// level.
		if(alpha==0 || (gameModel.isRoundFinished() && !finished)) return 1;
		else return 0;
	}
}
