package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ObvoVo.game.SmackThatGugl.GameScene;
import com.ObvoVo.game.SmackThatGugl.R;
import com.ObvoVo.game.basic.BitmapCache;
import com.ObvoVo.game.basic.Screen;
import com.zaldarel.layout.SpriteLayouts;

/* This is the Camo Blue Gugl - when tapped, it spawns
 * two new tiles in neighbouring free slots.
 *  */


public final class CamoBlueGuglTile implements Screen {

	/**
	 * A tap spawns a yellow tile at high and a blue tile at low, taken from laneOrder around this
	 * slot; a miss frees the slot and costs one life without a sound.
	 */
	private GameScene gameModel; 
	private Bitmap image;
	private Paint paint;
	
	private int posX;
	private int posY;
	
	private int frameCounter;
	private int frameDivisor;
	private int shown;
	
	private int alpha;
	private int state;
	private boolean clicked;
	private boolean done;
	
	private int high;
	private int low;
	private int stage;
	
	private boolean finished;
	
	private long startTime;
	
	private int index;
	
	public CamoBlueGuglTile(Resources resources, GameScene gameModel, int index) {
		paint = new Paint();
		posX = 0;
		posY = 0;
		frameCounter = 0;
		frameDivisor = 3;
		// counting the animations shown
		shown = 0;
		alpha = 255;
		state = 1;
		clicked = false;
		done = false;
		// these shall be the 2 slots used when tapped
		// it sends 1 yellow and 1 blue
		high = 1;
		low = 2;
		stage = 0;
		finished = false;
		
		this.gameModel = gameModel;
		startTime = this.gameModel.getFrameCount();
		// this is the blue part of the camo image
		image = BitmapCache.loadBitmap(resources, R.drawable.gugl_camoblue);
		
		this.index = index;
	    posX = SpriteLayouts.buttonPositions[this.index][0];
	    posY = SpriteLayouts.buttonPositions[this.index][1];
	    SpriteLayouts.slotStates[this.index] = 1;
	    GameScene.removeFromOrder(this.index);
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
	    	}
	    }
	}

	
	@Override
	public synchronized void draw(Canvas canvas) {
		// this is for the normal animation UP-DOWN
		if (clicked==false) {
			if (((frameCounter+1)/frameDivisor)<24) {
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				canvas.drawBitmap(image, posX-SpriteLayouts.tilesWide[frameCounter/frameDivisor][0], posY-SpriteLayouts.tilesWide[frameCounter/frameDivisor][1], paint);
			    canvas.restore();
				state=1;
			}
			else if (((frameCounter+1)/frameDivisor)<44){
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				canvas.drawBitmap(image, posX-SpriteLayouts.tilesWide[frameCounter/frameDivisor][0], posY-SpriteLayouts.tilesWide[frameCounter/frameDivisor][1], paint);
			    canvas.restore();
				state=2;
			}
			else {
				// here the animation ends on a static frame
				canvas.save();
				canvas.clipRect(posX, posY, posX+128, posY+128);
				// Single fixed frame once the up-down animation runs out.
				canvas.drawBitmap(image, posX-128, posY-384, paint); 
			    canvas.restore();
				// missed: free the slot and lower the lives by one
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
				}
				state=3;
			}
		} else {
			// this is for the TWO TYPES LOGIC - yellow and blue!
			// GOAL: you want to analyze the playing board while it's shown, and act consequently
			if (stage == 0) {
				// skip the trailing '24' entries of the laneOrder
				int traverser = 23;
				while((traverser >= 0)&&(GameScene.laneOrder[traverser]==24)) traverser--;
				// The cases compare index with laneOrder[0] and the last non-24 entry among
				// indices 0 to 23, so they assume ascending order; at least two entries must come
				// before the 24 filler, or traverser-1 goes below 0.
				if (GameScene.laneOrder[traverser] < index) {
					// take the last two entries
					low = GameScene.laneOrder[traverser-1];
					high = GameScene.laneOrder[traverser];
				}
				else if (GameScene.laneOrder[0] <= index) {
					// when here, we are IN THE MIDDLE
					// go to set up the correct high/low slots
					while(traverser >= 0) {
						// find the two entries around the index
						if ((GameScene.laneOrder[traverser]>index) && ((GameScene.laneOrder[traverser-1]<index))) {
							// If no pair straddles the index, high and low keep their starting
							// values 1 and 2.
							low = GameScene.laneOrder[traverser-1];
							high = GameScene.laneOrder[traverser];
							break;
						}
						traverser--;
					}
				}
				else {
					// take the first two entries, the free slots nearest this one
					low = GameScene.laneOrder[0];
					high = GameScene.laneOrder[1];	
				}
				// Spawn first, then return this slot and take the two spawned slots out of
				// laneOrder so later searches skip them; stage keeps this to one run.
				gameModel.spawnYellow(high);
				gameModel.spawnBlue(low);
				done = true;
				stage++;
				GameScene.insertIntoOrder(index);
				GameScene.removeFromOrder(high);
				GameScene.removeFromOrder(low);
			}
		}
	}

	@Override
	public int getRemoveFlag() {
		if(alpha==0 || (gameModel.isRoundFinished() && !finished)) return 1;
		else return 0;
	}
	
}
