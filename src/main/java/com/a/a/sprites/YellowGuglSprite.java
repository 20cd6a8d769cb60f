/*
 * Runs one yellow sprite in a 128-pixel slot with a 20-tile animation. On spawn it plays one of
 * two sounds at random and passes its slot to GameScene.removeFromOrder. update advances frames,
 * fades the sprite from 400 frames after spawn, and scores a tap inside the square. draw shows the
 * tiles, then either the red frame with one life taken once, or a still panel after a hit. draw
 * sets state and dying, which stop update from accepting taps, and reads the hit flag that update
 * sets.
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
 * Sprite with a shorter yellow animation. A tap scores a point; running out shows red and costs
 * one life.
 */
public final class YellowGuglSprite implements Screen {

	private GameScene game;

	private Bitmap yellowBitmap;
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
	private int randomIndex = (int) (Math.random() * 3);
	private boolean dying = false;
	private boolean finished = false;

	/**
	 * Create a new sprite.
	 * 
	 * @param resources
	 *            used to load resources
	 */
	public YellowGuglSprite(final Resources resources, GameScene game, int index) {
		this.game = game;

		spawnTime = this.game.getFrameCount();

		yellowBitmap = BitmapCache.loadBitmap(resources,
				R.drawable.gugl_yellow2);
		redBitmap = BitmapCache.loadBitmap(resources, R.drawable.gugl_red);

		this.index = index;
		originX = SpriteLayouts.buttonPositions[this.index][0];
		originY = SpriteLayouts.buttonPositions[this.index][1];
		// Marks this slot as taken in the shared slotStates table; nothing in this class clears
		// it.
		SpriteLayouts.slotStates[this.index] = 1;

		GameScene.removeFromOrder(this.index);

		// select is 0 or 1, so each sound plays about half the time, both at volume 0.8.
		int select = (int) (Math.random() * 2);
		if (select == 0) {
			this.game.playSound(SoundIds.piu1, 0.8f);
		} else {
			this.game.playSound(SoundIds.piu2, 0.8f);
		}

	}

	@Override
	public final synchronized void update() {

		// The counter stops at 77, past 58, where draw leaves the tiles, so tilesShort24 is
		// indexed at most at 19 by draw.
		if ((frameCounter + 1) / frameDivisor < 26) {
			frameCounter++;
		}

		// Drops 20 alpha per update from 400 frames after spawn; 255 reaches 0 on the 13th step.
		if (this.game.getFrameCount() - spawnTime >= 400) {
			if (alpha - 20 >= 0) {
				alpha -= 20;
			} else {
				alpha = 0;
			}

			paint.setAlpha(alpha);
		}

		// Only state 1 accepts a tap. After the red frame sets state 3, or a hit sets dying, taps
		// are ignored.
		if (!dying && (state == 1) && hit == false) {
			if (this.game.getTouchX() > originX
					&& this.game.getTouchX() < originX + 128
					&& this.game.getTouchY() > originY
					&& this.game.getTouchY() < originY + 128) {

				hit = true;
				// Moves the stored touch out of this square so the next update does not score the
				// same tap.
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
			// Tiles show while frameCounter is at most 58. At 59, (59 + 1) / 3 = 20, and the red
			// frame follows.
			if ((frameCounter + 1) / frameDivisor < 20) {
				canvas.save();
				canvas.clipRect(originX, originY, originX + 128, originY + 128);
				canvas.drawBitmap(
						yellowBitmap,
						originX
								- SpriteLayouts.tilesShort24[frameCounter
										/ frameDivisor][0],
						originY
								- SpriteLayouts.tilesShort24[frameCounter
										/ frameDivisor][1], paint);
				canvas.restore();
				state = 1;
			} else {
				canvas.save();
				canvas.clipRect(originX, originY, originX + 128, originY + 128);
				// randomVariant is 1 to 3, so fourCorners entry 0 is never picked.
				canvas.drawBitmap(redBitmap, originX
						- SpriteLayouts.fourCorners[randomVariant][0], originY
						- SpriteLayouts.fourCorners[randomVariant][1], paint);
				canvas.restore();

				// explodeStarted limits the order call, life loss and sound to the first red draw.
				if (explodeStarted == 0) {
					GameScene.insertIntoOrder(index);
					explodeStarted++;
					dying = true;
					// Lives floor is 0. Reaching 0 finishes the round.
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
			// After a hit, one still panel chosen at construction by randomIndex (0 to 2) is drawn
			// each frame.
			canvas.drawBitmap(yellowBitmap, originX
					- SpriteLayouts.threePanelsB[randomIndex][0], originY
					- SpriteLayouts.threePanelsB[randomIndex][1], paint);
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
