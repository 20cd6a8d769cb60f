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

/* This is the Green Gugl inside the slots
 *  */


public final class GreenGuglTile implements Screen {

	/**
	 * Green while state 1 (indices 0 to 23), orange while state 2 (24 to 43), red after; a tap in
	 * green or orange scores and shows one of four panels in that colour.
	 */
	private GameScene gameModel; 
	private Bitmap greenImage;
	private Bitmap orangeImage;
	private Bitmap redImage;
	private Paint paint;
	
	private int posX;
	private int posY;
	
	private int frameCounter;
	private int frameDivisor;
	private int variant;
	private int shown;
	
	private int alpha;
	private int state;
	private boolean clicked;
	private int phase;
	private boolean done;
	private boolean finished;
	
	private int index;
	
	private long startTime;
	
	public GreenGuglTile(Resources resources, GameScene gameModel, int index) {
		paint = new Paint();
		posX = 0;
		posY = 0;
		frameCounter = 0;
		frameDivisor = 3;
		// variant is 1, 2 or 3; phase below is 0 to 3 and picks the fourPanels row for the hit
		// frame.
		variant = (int)(1.0+Math.random()*3.0);
		shown = 0;
		alpha = 255;
		state = 1;
		clicked = false;
		phase = (int)(Math.random()*4);
		done = false;
		finished = false;
		

		this.gameModel = gameModel;
		startTime = this.gameModel.getFrameCount();
		// these are the green, orange and red images
		greenImage = BitmapCache.loadBitmap(resources, R.drawable.gugl_green);
		orangeImage = BitmapCache.loadBitmap(resources, R.drawable.gugl_orange);
		redImage = BitmapCache.loadBitmap(resources, R.drawable.gugl_red);
		
		this.index = index;
	    posX = SpriteLayouts.buttonPositions[this.index][0];
	    posY = SpriteLayouts.buttonPositions[this.index][1];
	    SpriteLayouts.slotStates[this.index] = 1;
	}
	
	
	@Override
	public synchronized void update() {
		// frame advancement, number of bitmaps displayed depends on framerate (fps)
		if (((frameCounter+1)/frameDivisor)<50) frameCounter++;
		
		if((gameModel.getFrameCount() - startTime) >= 400L) {
			// start the fade out after 400 ticks
			if (alpha - 20 >= 0) alpha -= 20;
			else alpha = 0;
			paint.setAlpha(alpha);
		}
	    
	    if (!done) {
	    	// these are for checking whether a touch event has been performed
	    	// you need state 1 or 2 & standing in the hit box
	    	if (((state==1) || (state==2)) && (clicked == false) && (gameModel.getTouchX()>posX) && (gameModel.getTouchX()<posX+128) && (gameModel.getTouchY()>posY) && (gameModel.getTouchY()<posY+128)) {
	    		// the hit has happened
	    		clicked = true;
	    		// and the touch position is moved off-screen
	    		gameModel.setTouch(-1000.0f, -1000.0f);
	    		// attaching the finished tile to the slot register table
	    		GameScene.insertIntoOrder(index);
	    		// count the points
	    		gameModel.setScore(gameModel.getScore() + 1);
	    		// is the level complete?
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
		if (clicked==false) {
			if (((frameCounter+1)/frameDivisor)<24) {
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				canvas.drawBitmap(greenImage, posX-SpriteLayouts.stageTiles[frameCounter/frameDivisor][0], posY-SpriteLayouts.stageTiles[frameCounter/frameDivisor][1], paint);
			    canvas.restore();
				state=1;
			}
			else if (((frameCounter+1)/frameDivisor)<44){
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				canvas.drawBitmap(orangeImage, posX-SpriteLayouts.stageTiles[frameCounter/frameDivisor][0], posY-SpriteLayouts.stageTiles[frameCounter/frameDivisor][1], paint);
			    canvas.restore();
				state=2;
			}
			else {
				// here the style changes, no more green/orange animation, now it's just RED
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				canvas.drawBitmap(redImage, posX-SpriteLayouts.fourCorners[variant][0], posY-SpriteLayouts.fourCorners[variant][1], paint); 
			    canvas.restore();
				// when RED, free the slot and lower the lives by one
				if(shown == 0) {
					GameScene.insertIntoOrder(index);
					shown++;
					done = true;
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
		} else {
			canvas.save();
			canvas.clipRect(posX, posY, posX+128, posY+128);
			// state still holds the value from the last untapped draw, so the hit frame keeps the
			// colour shown when tapped.
			if(state==1) canvas.drawBitmap(greenImage, posX-SpriteLayouts.fourPanels[phase][0], posY-SpriteLayouts.fourPanels[phase][1], paint);  
			else if(state==2) canvas.drawBitmap(orangeImage, posX-SpriteLayouts.fourPanels[phase][0], posY-SpriteLayouts.fourPanels[phase][1], paint);  
		    canvas.restore();
		    // Blocks further touches once the hit frame has been drawn.
		    done = true;
		}
	}

	@Override
	public int getRemoveFlag() {
		if(alpha==0 || (gameModel.isRoundFinished() && !finished)) return 1;
		else return 0;
	}
}
