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

/* This is the Camo Gugl inside the slots
 *  */


public final class CamoGuglTile implements Screen {

	/**
	 * Needs two taps: the first starts a hit animation, the second scores; untouched, it turns red
	 * at frame index 44.
	 */
	private GameScene gameModel; 
	private Bitmap image;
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
	private int phase;
	private boolean done;
	private int stage;
	private boolean finished;
	
	private long startTime;
	
	private int index;

	public CamoGuglTile(Resources resources, GameScene gameModel, int index) {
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
		phase = 0;
		stage = 0;
		
		done = false;
		finished = false;
		
		this.gameModel = gameModel;
		startTime = this.gameModel.getFrameCount();
		image = BitmapCache.loadBitmap(resources, R.drawable.gugl_camo);
		redImage = BitmapCache.loadBitmap(resources, R.drawable.gugl_red);
		
		this.index = index;
	    posX = SpriteLayouts.buttonPositions[this.index][0];
	    posY = SpriteLayouts.buttonPositions[this.index][1];
	    SpriteLayouts.slotStates[this.index] = 1;
	}
	
	
	@Override
	public synchronized void update() {
		// frame advancement, number of bitmaps displayed depends on framerate (fps)
		if (((frameCounter+1)/frameDivisor)<76) frameCounter++;
		
		if((gameModel.getFrameCount() - startTime) >= 400L) {
			// start the fade out after 400 ticks
			if (alpha - 20 >= 0) alpha -= 20;
			else alpha = 0;
			paint.setAlpha(alpha);
		}
	    
	    // these are for checking whether a touch event has been performed
	    // you need state 1 or 2 AND standing on the hit box
	    if (((state==1) || (state==2)) && (gameModel.getTouchX()>posX) && (gameModel.getTouchX()<posX+128) && (gameModel.getTouchY()>posY) && (gameModel.getTouchY()<posY+128) && !done) {
			// Phase moves 0 to 1 on the first tap and 1 to 2 on the second; in phase 2 touches do
			// nothing.
			if(phase==0) {
				// the first hit starts the hit animation
				phase = 1;
				// and the touch position is moved off-screen
				gameModel.setTouch(-1000.0f, -1000.0f);
				// play the double-click sound
				gameModel.playSound(SoundIds.clic2x, 1.0f);
			}
			else if(phase==1) {
				// the second hit goes to phase 2
				// so you can register the score
				phase = 2;
				// '+1' on that score
				gameModel.setScore(gameModel.getScore() + 1);
				// reset the touch position
				gameModel.setTouch(-1000.0f, -1000.0f);
				// will it be a strike?
				if(gameModel.getScore() >= gameModel.getNextLevelScore()) {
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
		// this phase is free, no tile digging has been performed
		// so you should see everything in a normal fashion
		if (phase==0) {
			// Frame indices 0 to 23 are state 1 and 24 to 43 state 2; either state accepts a tap.
			if (((frameCounter+1)/frameDivisor)<24) {
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				canvas.drawBitmap(image, posX-SpriteLayouts.tiles76[frameCounter/frameDivisor][0], posY-SpriteLayouts.tiles76[frameCounter/frameDivisor][1], paint);
			    canvas.restore();
				state=1;
			}
			else if (((frameCounter+1)/frameDivisor)<44){
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				canvas.drawBitmap(image, posX-SpriteLayouts.tiles76[frameCounter/frameDivisor][0], posY-SpriteLayouts.tiles76[frameCounter/frameDivisor][1], paint);
			    canvas.restore();
				state=2;
			}
			else {
				// THIS is the RED part
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				canvas.drawBitmap(redImage, posX-SpriteLayouts.fourCorners[variant][0], posY-SpriteLayouts.fourCorners[variant][1], paint);  
			    canvas.restore();
				// when RED, enters in the slot registered table - and lowers the lives by one
				if(redFrames == 0) {
					GameScene.insertIntoOrder(index);
					done = true;
					redFrames++;
					// game over condition
					if (gameModel.getLives()-1>=0) gameModel.setLives(gameModel.getLives()-1);
					if (gameModel.getLives() == 0) {
						finished = true;
						gameModel.finishRound();
					}
					// play the red sound
					gameModel.playSound(SoundIds.red, 1.0f);
				}
				state=3;
			}
		}
		// a phase marked with 1 means you have just touched the slot, and the sprite is performing an animation
		else if(phase==1) {
			// starting to change image and position
			canvas.save();
			canvas.clipRect(posX, posY, posX+128, posY+128);
			// on the first frame of this phase, jump the frame counter to the start of the hit animation
			if (stage==0) {
				// Setting the counter to one tick before a boundary makes the next advance land on
				// it: 134/3 = 44, 135/3 = 45 starts the state 1 hit animation; 179 leads to 60 for
				// state 2.
				if(state==1) frameCounter = frameDivisor*45-1;
				else if(state==2) frameCounter = frameDivisor*60-1;
				stage++;
			}
			// state 1 is ascending phase, state 2 is descending phase
			if(state==1) {
				canvas.drawBitmap(image, posX-SpriteLayouts.tiles76[frameCounter/frameDivisor][0], posY-SpriteLayouts.tiles76[frameCounter/frameDivisor][1], paint);
			}
			else if(state==2) {
				canvas.drawBitmap(image, posX-SpriteLayouts.tiles76[frameCounter/frameDivisor][0], posY-SpriteLayouts.tiles76[frameCounter/frameDivisor][1], paint);
			}
		    canvas.restore();
		    // once the hit animation ends, go back to phase 0
		    if(state==1) {
		    	// State 1 plays indices 45 to 59, then resumes the up-down animation at 16 (47/3 =
		    	// 15, next tick 16); state 2 plays 60 to 75 and resumes at 25.
		    	if((frameCounter/frameDivisor)==59) {
		    		frameCounter = frameDivisor*16-1;
		    		phase = 0;
		    		stage = 0;
		    	}
		    }
		    else if(state==2) {
		    	if((frameCounter/frameDivisor)==75) {
		    		frameCounter = frameDivisor*25-1;
		    		phase = 0;
		    		stage = 0;
		    	}
		    }
		}
		// this is the score recording phase - basically a clean image
		else if(phase==2) {
			canvas.save();
			canvas.clipRect(posX, posY, posX+128, posY+128);
			// Fixed frames from the sheet, chosen by the state the tile was in when tapped.
			if(state==1) canvas.drawBitmap(image, posX-128, posY-384, paint);  
			else if(state==2) canvas.drawBitmap(image, posX-256, posY-384, paint);  
		    canvas.restore();
		    // Runs on every draw while in phase 2, not only the first.
		    GameScene.insertIntoOrder(index);
		    done = true;
		}
	}

	@Override
	public int getRemoveFlag() {
		if(alpha==0 || (gameModel.isRoundFinished() && !finished)) return 1;
		else return 0;
	}
}
