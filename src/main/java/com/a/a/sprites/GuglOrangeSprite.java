/*
 * Runs one orange sprite in a 128-pixel square slot. update advances its frame count, fades it out
 * from 400 game frames after spawn, and turns a tap inside the square into a point. draw then
 * picks the animation tile, the red frame with one life taken, or a still panel after a hit.
 * update sets hit, while draw sets state and dying, which stop update from accepting later taps.
 */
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
import com.zaldarel.sound.SoundIds;

/**
 * Sprite that runs an orange animation in one 128-pixel slot. Tapping it in time scores a point;
 * letting the animation run out shows a red frame and costs one life.
 */
public final class GuglOrangeSprite implements Screen {

	private GameScene game;

	private Bitmap orangeBitmap;
	private Bitmap redBitmap;

	private Paint paint = new Paint();
	private int originX = 0;
	private int originY = 0;

	private int frameCounter = 0;

	private int frameDivisor = 3;

	private int randomVariant = (int) (1 + Math.random() * 3);

	private int explodeStarted = 0;

	private long spawnTime;

	private int alpha = 255;

	private int state = 1;
	private boolean hit = false;
	private int index;
	private int randomIndex = (int) (Math.random() * 4);
	private boolean dying = false;
	private boolean finished = false;

	/**
	 * Create a new sprite.
	 * 
	 * @param resources
	 *            used to load resources
	 */
	public GuglOrangeSprite(final Resources resources, GameScene game, int index) {
		this.game = game;

		spawnTime = this.game.getFrameCount();

		orangeBitmap = BitmapCache.loadBitmap(resources, R.drawable.gugl_orange);
		redBitmap = BitmapCache.loadBitmap(resources, R.drawable.gugl_red);

		this.index = index;
		originX = SpriteLayouts.buttonPositions[this.index][0];
		originY = SpriteLayouts.buttonPositions[this.index][1];
		// Marks this slot as taken in the shared slotStates table; nothing in this class sets it
		// back.
		SpriteLayouts.slotStates[this.index] = 1;
	}

	@Override
	public final synchronized void update() {

		// With a divisor of 3 each tile lasts three updates. The counter stops at 77, since (77 +
		// 1) / 3 = 26, so frameCounter / 3 never passes 25.
		if ((frameCounter + 1) / frameDivisor < 26) {
			frameCounter++;
		}

		// From 400 frames after spawn, alpha drops by 20 per update and is clamped at 0. Starting
		// at 255 it reaches 15 after 12 steps and 0 on the 13th.
		if (this.game.getFrameCount() - spawnTime >= 400) {
			if (alpha - 20 >= 0) {
				alpha -= 20;
			} else {
				alpha = 0;
			}

			paint.setAlpha(alpha);
		}

		// A tap counts only while draw still shows the animation (state 1 or 2) and nothing has
		// ended the sprite. Once the red frame sets state 3, taps are ignored. The strict
		// comparisons below also ignore a touch exactly on the square's edge.
		if (!dying && (state == 1 || state == 2) && hit == false) {
			if (this.game.getTouchX() > originX
					&& this.game.getTouchX() < originX + 128
					&& this.game.getTouchY() > originY
					&& this.game.getTouchY() < originY + 128) {

				hit = true;
				// Moves the stored touch out of this square so the same tap is not scored again on
				// the next update.
				this.game.setTouch(-1000, -1000);
				GameScene.insertIntoOrder(index);
				this.game.setScore(this.game.getScore() + 1);
				// Reaching the next level's score ends the round, and finished keeps getRemoveFlag
				// from dropping this sprite.
				if (this.game.getScore() >= this.game.getNextLevelScore()) {
					this.finished = true;
					this.game.finishRound();
				}
				this.game.playOuchSound();
			}
		}
	}

	@Override
	public final synchronized void draw(final Canvas canvas) {

		if (!hit) {
			// Tiles show while frameCounter is at most 70. At 71, (71 + 1) / 3 = 24, and the red
			// frame takes over.
			if ((frameCounter + 1) / frameDivisor < 24) {
				canvas.save();
				canvas.clipRect(originX, originY, originX + 128, originY + 128);
				canvas.drawBitmap(
						orangeBitmap,
						originX
								- SpriteLayouts.stageTilesAlt[frameCounter
										/ frameDivisor][0],
						originY
								- SpriteLayouts.stageTilesAlt[frameCounter
										/ frameDivisor][1], paint);
				canvas.restore();
				state = 1;
			} else {
				canvas.save();
				canvas.clipRect(originX, originY, originX + 128, originY + 128);
				// randomVariant is 1 to 3, so fourCorners entry 0 is never used here.
				canvas.drawBitmap(redBitmap, originX
						- SpriteLayouts.fourCorners[randomVariant][0], originY
						- SpriteLayouts.fourCorners[randomVariant][1], paint);
				canvas.restore();
				// explodeStarted limits the order call, life loss and sound to the first red draw,
				// although this branch runs on every later draw.
				if (explodeStarted == 0) {
					GameScene.insertIntoOrder(index);
					explodeStarted++;
					dying = true;
					// Lives are never taken below 0. Reaching 0 ends the round.
					if (this.game.getLives() - 1 >= 0) {
						this.game.setLives(this.game.getLives() - 1);
					}
					if (this.game.getLives() == 0) {
						this.finished = true;
						this.game.finishRound();
					}
					this.game.playSound(SoundIds.red, 1);
				}

				state = 3;
			}
		} else {
			canvas.save();
			canvas.clipRect(originX, originY, originX + 128, originY + 128);
			// After a hit, one still panel chosen at construction by randomIndex (0 to 3) is drawn
			// on every frame.
			if (state == 1) {
				canvas.drawBitmap(orangeBitmap, originX
						- SpriteLayouts.fourPanels[randomIndex][0], originY
						- SpriteLayouts.fourPanels[randomIndex][1], paint);
			} else if (state == 2) {
				canvas.drawBitmap(orangeBitmap, originX
						- SpriteLayouts.fourPanels[randomIndex][0], originY
						- SpriteLayouts.fourPanels[randomIndex][1], paint);
			}
			canvas.restore();
			dying = true;
		}

	}

	@Override
	public final int getRemoveFlag() {
		// Returns 1 once fully faded, or when the round has finished and this sprite did not
		// finish it; otherwise 0.
		if (alpha != 0) {
			if (!this.game.isRoundFinished() || finished) {
				return 0;
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}
}
