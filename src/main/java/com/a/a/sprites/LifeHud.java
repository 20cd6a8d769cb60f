package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ObvoVo.game.SmackThatGugl.GameScene;
import com.ObvoVo.game.SmackThatGugl.R;
import com.ObvoVo.game.basic.BitmapCache;
import com.ObvoVo.game.basic.Screen;
import com.zaldarel.util.FontLoader;

/**
 * HUD showing the lives as icons, plus the score.
 */
public final class LifeHud implements Screen {

	private GameScene game;

	private Paint paint = new Paint();
	private Bitmap lifeBitmap;
	private Bitmap lifeDieBitmap;

	private int baseX = 10;
	private int baseY = 6;

	public LifeHud(final Resources resources, GameScene game) {

		this.game = game;

		FontLoader.applyTo(paint);
		paint.setTextSize(20);
		paint.setAntiAlias(true);

		lifeBitmap = BitmapCache.loadBitmap(resources, R.drawable.life);
		lifeDieBitmap = BitmapCache.loadBitmap(resources, R.drawable.life_die);

		paint.setColor(resources.getColor(R.color.score_color));

	}

	@Override
	public final synchronized void update() {

	}

	@Override
	public final synchronized void draw(final Canvas canvas) {

		// One full icon per life, spaced 18 pixels apart.
		for (int i = 0; i < this.game.getLives(); i++) {
			canvas.drawBitmap(lifeBitmap, baseX + (i * 18), baseY, paint);
		}

		// Lost lives fill the remaining slots up to five: with 3 lives, i = 4 and 5 draw at slots
		// 3 and 4.
		for (int i = this.game.getLives() + 1; i < 6; i++) {
			canvas.drawBitmap(lifeDieBitmap, baseX + ((i - 1) * 18), baseY + 1,
					paint);
		}

		// The score is drawn at a fixed position, (150, 30).
		canvas.drawText("" + this.game.getScore(), 150, 30, paint);

	}

	@Override
	public final int getRemoveFlag() {
		return 0;
	}

}
