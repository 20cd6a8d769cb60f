/*
 * Runs one plague sprite in a 128-pixel slot, playing a sound on entry and another near the end of
 * its 24-tile animation. A tap inside the square during the animation either pauses the game and
 * shows an avoid hint, on the play counts listed below, or marks the sprite hit. After a hit, draw
 * shows a still panel and takes one life once. If the animation runs out untapped, draw passes the
 * slot to the order once and draws nothing more, with no life lost.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ObvoVo.game.SmackThatGugl.GameScene;
import com.ObvoVo.game.SmackThatGugl.R;
import com.ObvoVo.game.basic.BitmapCache;
import com.ObvoVo.game.basic.GameSettings;
import com.ObvoVo.game.basic.Screen;
import com.zaldarel.layout.SpriteLayouts;
import com.zaldarel.sound.SoundIds;

/**
 * Sprite the player should not tap. A timely tap costs one life. On some play counts the
 * tap pauses the game and shows a hint instead.
 */
public final class PlagueSprite implements Screen {

	private GameScene game;
	private GameSettings settings = new GameSettings();

	private Bitmap plagueBitmap;
	private Bitmap avoidBitmap;

	private Paint paint = new Paint();
	private int originX = 0;
	private int originY = 0;

	private int frameCounter = 0;

	private int frameDivisor = 3;

	private int explodeStarted = 0;
	private long spawnTime;
	private int endStarted = 0;

	private int alpha = 255;

	private int state = 1;
	private boolean hit = false;
	private int index;
	private int randomIndex = (int) (Math.random() * 3);
	private boolean dying = false;
	private int labelX = 0;
	private int labelY = 0;
	private boolean finished = false;

	/**
	 * Create a new sprite.
	 * 
	 * @param resources
	 *            used to load resources
	 */
	public PlagueSprite(final Resources resources, GameScene game, int index) {
		this.game = game;

		spawnTime = this.game.getFrameCount();

		plagueBitmap = BitmapCache.loadBitmap(resources, R.drawable.gugl_plague);
		avoidBitmap = BitmapCache.loadBitmap(resources, R.drawable.avoidplagued);

		this.index = index;
		originX = SpriteLayouts.buttonPositions[this.index][0];
		originY = SpriteLayouts.buttonPositions[this.index][1];
		SpriteLayouts.slotStates[this.index] = 1;
		this.game.playSound(SoundIds.plague_in, 1);
	}

	@Override
	public final synchronized void update() {

		// The counter can reach 149, since (149 + 1) / 3 = 50. That is well past 70, where draw
		// stops showing tiles.
		if ((frameCounter + 1) / frameDivisor < 50) {
			frameCounter++;
		}

		// Fades by 20 alpha per update from 400 frames after spawn, reaching 0 after 13 steps.
		if (this.game.getFrameCount() - spawnTime >= 400) {
			if (alpha - 20 >= 0) {
				alpha -= 20;
			} else {
				alpha = 0;
			}

			paint.setAlpha(alpha);
		}

		// Only state 1 is ever set here, so this check reduces to: no hit yet and draw has not
		// started the hit sequence.
		if (!dying && (state == 1 || state == 2) && hit == false) {
			if (this.game.getTouchX() > originX
					&& this.game.getTouchX() < originX + 128
					&& this.game.getTouchY() > originY
					&& this.game.getTouchY() < originY + 128) {

				// On certain play counts the game pauses and shows the avoid hint
				if (settings.getPlayTimes() == 1
						|| settings.getPlayTimes() == 5
						|| settings.getPlayTimes() == 15
						|| settings.getPlayTimes() == 25
						|| settings.getPlayTimes() == 45) {
					this.game.hold();
					// The hint takes the tap, so it does not explode the sprite once the hold ends.
					this.game.setTouch(-1000, -1000);

					// The hint goes 120 pixels left of and 170 above the slot, clamped at 0. From
					// originX 200, 80 is replaced by 170 because 200 + 150 passes 320. From
					// originX 100, -20 becomes 0.
					labelX = originX - 120;
					if (labelX < 0) {
						labelX = 0;
					} else if (originX + 150 > 320) {
						labelX = 170;
					}
					labelY = originY - 170;
					if (labelY < 0) {
						labelY = 0;
					}

					// None of the listed counts follows another, so after this increment the next
					// tap is treated as a hit.
					settings.setPlayTimes(settings.getPlayTimes() + 1);
				} else {
					// A tap after the last tile (frameCounter above 70) is ignored and the touch
					// is left in place.
					if ((frameCounter + 1) / frameDivisor < 24) {
						hit = true;
						this.game.setTouch(-1000, -1000);
						GameScene.insertIntoOrder(index);
					}
				}
			}
		}
	}

	@Override
	public final synchronized void draw(final Canvas canvas) {

		if (!hit) {
			if ((frameCounter + 1) / frameDivisor < 24) {
				canvas.save();
				canvas.clipRect(originX, originY, originX + 128, originY + 128);
				canvas.drawBitmap(
						plagueBitmap,
						originX
								- SpriteLayouts.tilesLong52[frameCounter
										/ frameDivisor][0],
						originY
								- SpriteLayouts.tilesLong52[frameCounter
										/ frameDivisor][1], paint);
				canvas.restore();
				state = 1;

				// The exit sound plays on each draw while frameCounter is 59 to 61, where
				// (frameCounter + 1) / 3 equals 20.
				if ((frameCounter + 1) / frameDivisor == 20) {
					this.game.playSound(SoundIds.plague_out, 1);
				}

				// While the game is held, the hint is drawn at the position update computed.
				if (this.game.isHeld()) {
					canvas.drawBitmap(avoidBitmap, labelX, labelY, paint);
				}
			} else {
				// Untapped past the last tile, the sprite draws nothing, and endStarted limits the
				// order call to the first such draw.
				if (endStarted == 0) {
					GameScene.insertIntoOrder(index);
					endStarted++;
				}
			}
		} else {
			canvas.save();
			canvas.clipRect(originX, originY, originX + 128, originY + 128);
			// After a hit, one still panel chosen at construction by randomIndex (0 to 2) is drawn
			// each frame.
			canvas.drawBitmap(plagueBitmap, originX
					- SpriteLayouts.threePanels[randomIndex][0], originY
					- SpriteLayouts.threePanels[randomIndex][1], paint);
			canvas.restore();

			// explodeStarted limits the life loss, round check and sound to the first draw after a
			// hit. A life loss that leaves 0 ends the round, and finished keeps this sprite.
			if (explodeStarted == 0) {
				dying = true;
				GameScene.insertIntoOrder(index);
				if (this.game.getLives() - 1 >= 0) {
					this.game.setLives(this.game.getLives() - 1);
				}
				if (this.game.getLives() == 0) {
					this.finished = true;
					this.game.finishRound();
				}
				this.game.playSound(SoundIds.red, 1);
				explodeStarted++;
			}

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
