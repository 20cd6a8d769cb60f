/*
 * Drives GameActivity through whole rounds and checks what the player sees and hears. Each test
 * launches a fresh activity and steps its scene by hand with frame, which updates, draws and then
 * delivers the messages the handler queued, so view changes show only after that delivery. Helpers
 * reach the scene through the activity's package-private fields and reflection: tapSlot sends
 * touch events through the view, spawn calls the scene's private spawns, and sounds reads played
 * resources off the shared pool. Only the first test lets the game run its own loop, on a
 * BitmapSurface bitmap.
 */
package com.ObvoVo.game.SmackThatGugl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ObvoVo.game.basic.BasicGameView;
import com.ObvoVo.game.basic.GameSettings;
import com.zaldarel.layout.SpriteLayouts;
import com.zaldarel.sound.SoundPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The game's jobs, through GameActivity as Android starts it; a 640x960 screen scales by 2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w320dp-h480dp-xhdpi", shadows = BitmapSurface.class)
public class GameActivityTest {

  private GameActivity activity;
  /**
   * Matches the 640x960 pixel game view, so each draw in frame works at the view's own size.
   */
  private Canvas canvas = new Canvas(Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888));

  @Before
  public void launch() {
    // Clearing the played sounds makes each test check only the effects it caused itself.
    activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    sounds().clearPlayed();
  }

  /** One frame as RenderThread runs it, 30 ms after the last; then GameHandler's messages. */
  private void frame() throws InterruptedException {
    Thread.sleep(30);
    activity.logic.update();
    activity.logic.draw(canvas);
    // Idling after the draw delivers what this frame posted, so a view's text or visibility is
    // current when the test reads it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void frames(int count) throws InterruptedException {
    for (int i = 0; i < count; i++) {
      frame();
    }
  }

  private void until(BooleanSupplier done) throws InterruptedException {
    // At most 400 frames, at least 12 seconds at 30 ms each; the closing assert fails an unmet
    // condition instead of letting the test hang.
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      frame();
    }
    assertTrue(done.getAsBoolean());
  }

  private void pastIntro() throws InterruptedException {
    until(() -> activity.pauseButton.getVisibility() == View.VISIBLE);
  }

  private void until(View view) throws InterruptedException {
    until(() -> view.getVisibility() == View.VISIBLE);
  }

  /** A round at a level, at the given score, that a gugl left alone ends by taking the last life. */
  private void endRound(int level, int score) throws InterruptedException {
    // With one life left, the blue gugl in slot 5 ends the round when left alone.
    activity.logic.setLevel(level);
    pastIntro();
    activity.logic.setScore(score);
    activity.logic.setLives(1);
    activity.logic.spawnBlue(5);
  }

  /** A tap on the game view at the centre of a slot, in game coordinates. */
  private void tapSlot(int lane) {
    View view = activity.findViewById(R.id.game_view);
    // Adding 64 to the slot's corner gives its centre, then the view scale maps game units to
    // pixels: on the 640-pixel-wide view a game x of 100 becomes 200, which onTouch scales back to
    // 100.
    float x = (SpriteLayouts.buttonPositions[lane][0] + 64) * view.getWidth() / 320f;
    float y = (SpriteLayouts.buttonPositions[lane][1] + 64) * view.getHeight() / 480f;
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
  }

  /** The scene's own private spawns, as update calls them. */
  private void spawn(String type, int lane) {
    // spawnBlue is called directly; the other spawns are reached by building their name, such as
    // spawnCamo, and passing the lane as an int.
    ReflectionHelpers.callInstanceMethod(activity.logic, "spawn" + type,
        ReflectionHelpers.ClassParameter.from(int.class, lane));
  }

  private ShadowSoundPool sounds() {
    // The pool is private to the single SoundPlayer, so reflection fetches it and its shadow
    // reports which resources were played.
    SoundPool pool = ReflectionHelpers.getField(SoundPlayer.getInstance(activity), "pool");
    return shadowOf(pool);
  }

  private boolean played(int... raws) {
    for (int raw : raws) {
      // True when any given effect played, for checks where any of several effects, such as the
      // ten ouch sounds, may be the one heard.
      if (sounds().wasResourcePlayed(raw)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void startRunsTheGameLoopToThePlayField() throws Exception {
    BasicGameView view = activity.findViewById(R.id.game_view);
    // 320 dp at xhdpi's density of 2 gives 640 pixels, the width onTouch divides by.
    assertEquals(640, view.getWidth());
    assertEquals(View.VISIBLE, activity.bottomPanel.getVisibility());
    BitmapSurface.Holder surface = BitmapSurface.of(view);
    // Creating the surface runs the view's callbacks, letting the game loop draw; the wait below
    // allows up to five seconds, 250 steps of 20 ms.
    surface.create(view.getWidth(), view.getHeight());
    try {
      for (int i = 0; i < 250 && activity.pauseButton.getVisibility() != View.VISIBLE; i++) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
      }
    } finally {
      surface.destroy();
    }
    assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());
    assertEquals(View.GONE, activity.bottomPanel.getVisibility());
    // The field and the HUD: five lives and the score, in the game's font.
    activity.logic.draw(canvas);
    ShadowLegacyCanvas drawn = Shadow.extract(canvas);
    // Splitting the canvas description on the life drawable's name yields one part more than the
    // draws, so five lives give six parts.
    assertEquals(5, drawn.getDescription().split("drawable/life ").length - 1);
    assertEquals("0", drawn.getDrawnTextEvent(0).text);
    assertNotNull(drawn.getDrawnTextEvent(0).paint.getTypeface());
  }

  @Test
  public void tapOnAGuglScoresWithAnOuch() throws Exception {
    pastIntro();
    // Play posts its pause message on the first frame, not on every frame.
    frame();
    // This update's messages stay undelivered, so the queue shows whether an update after the
    // first posts a pause message again.
    activity.logic.update();
    Handler handler = ReflectionHelpers.getField(activity, "handler");
    assertFalse(handler.hasMessages(R.id.msg_pause_v));
    activity.logic.spawnBlue(5);
    tapSlot(5);
    frame();
    assertEquals(1, activity.logic.getScore());
    assertTrue(played(R.raw.ouch00, R.raw.ouch01, R.raw.ouch02, R.raw.ouch03, R.raw.ouch04,
        R.raw.ouch05, R.raw.ouch06, R.raw.ouch07, R.raw.ouch08, R.raw.ouch09));
  }

  @Test
  public void camoNeedsTwoTapsAndCamoBlueSpawnsTwoGugls() throws Exception {
    pastIntro();
    spawn("Camo", 5);
    tapSlot(5);
    frames(2);
    assertEquals(0, activity.logic.getScore());
    assertTrue(played(R.raw.clic2x));
    tapSlot(5);
    frame();
    assertEquals(1, activity.logic.getScore());

    // The camo blue gugl's tap sounds a piu and leaves two gugls, each costing a life when
    // ignored, taking five lives to three.
    spawn("CamoBlue", 14);
    tapSlot(14);
    frames(2);
    assertTrue(played(R.raw.piu1, R.raw.piu2));
    // The two new gugls, left alone, run out.
    frames(62);
    assertEquals(3, activity.logic.getLives());
  }

  @Test
  public void guglLeftAloneTurnsRedAndCostsALife() throws Exception {
    pastIntro();
    activity.logic.spawnBlue(5);
    frames(62);
    assertEquals(4, activity.logic.getLives());
    assertTrue(played(R.raw.red));
  }

  @Test
  public void plagueHintHoldsOnAListedPlayCountAndATapOtherwiseExplodes() throws Exception {
    assertEquals(1, GameSettings.getPlayTimes());
    pastIntro();
    spawn("Plague", 5);
    tapSlot(5);
    frame();
    // At this play count the tap shows the hint and holds the scene instead of costing a life.
    assertTrue(activity.logic.isHeld());
    assertEquals(2, GameSettings.getPlayTimes());
    until(() -> !activity.logic.isHeld());
    frames(2);
    assertEquals(5, activity.logic.getLives());

    // The same tap once the hint has passed explodes the plague and takes a life.
    tapSlot(5);
    frames(2);
    assertEquals(4, activity.logic.getLives());
  }

  @Test
  public void reachingTheTargetShowsTheLevelScreenAndGoStartsTheNextLevel() throws Exception {
    pastIntro();
    // One point short: the tap brings the score to 100, reaching the target and saving 100 as
    // level 0's record.
    activity.logic.setScore(99);
    activity.logic.spawnBlue(5);
    tapSlot(5);
    until(activity.goButton);
    assertEquals("2", activity.levelText.getText().toString());
    assertEquals("200", activity.scoreText.getText().toString());
    assertEquals(100L, GameSettings.getRecord(0));
    assertTrue(played(R.raw.level));

    // Go restarts at the scene's level, already raised to 1, carrying the score of 100.
    activity.goButton.performClick();
    assertEquals(1, activity.logic.getLevel());
    assertEquals(100, activity.logic.getScore());
    assertEquals(View.GONE, activity.background.getVisibility());
  }

  @Test
  public void newRecordIsSavedAndPlayAgainKeepsTheLevel() throws Exception {
    endRound(1, 150);
    until(activity.playAgainButton);
    assertEquals(View.VISIBLE, activity.onlineButton.getVisibility());
    assertEquals("150", activity.scoreText.getText().toString());
    assertEquals(50L, GameSettings.getRecord(1));
    assertTrue(played(R.raw.hiscore));

    activity.onlineButton.performClick();
    // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT, whose text carries the score.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("150"));

    activity.playAgainButton.performClick();
    assertEquals(1, activity.logic.getLevel());
    // Records and the play count outlast the activity.
    Robolectric.buildActivity(GameActivity.class).setup();
    assertEquals(50L, GameSettings.getRecord(1));
    assertEquals(3, GameSettings.getPlayTimes());
  }

  @Test
  public void lostRoundShowsTheScoreToBeatAndRestartGoesBackToLevelOne() throws Exception {
    // With 30 stored for level 2 beforehand, this round leaves the record at 30 and ends on the
    // retry screen.
    GameSettings.saveRecord(2, 30);
    endRound(2, 230);
    until(activity.retryButton);
    assertEquals("230", activity.scoreText.getText().toString());
    assertEquals("230", activity.newHighScoreText.getText().toString());
    assertEquals(30L, GameSettings.getRecord(2));
    assertTrue(played(R.raw.fail1, R.raw.fail2, R.raw.fail3));

    activity.retryButton.performClick();
    assertEquals(2, activity.logic.getLevel());
    activity.restartButton.performClick();
    assertEquals(0, activity.logic.getLevel());
    activity.clearButton.performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aSlotLeavesTheLaneOrderAndComesBackInPlace() {
    int[] order = java.util.stream.IntStream.range(0, 27).toArray();
    // laneOrder is static, so a known order of 27 slots is set without a running scene.
    GameScene.laneOrder = order.clone();
    // Removing 7 shifts each later entry one place left, so index 7 holds 8 and index 19 holds 20;
    // inserting 7 restores the full 0 to 26 order.
    GameScene.removeFromOrder(7);
    assertEquals(8, GameScene.laneOrder[7]);
    assertEquals(20, GameScene.laneOrder[19]);
    GameScene.insertIntoOrder(7);
    assertEquals(java.util.Arrays.toString(order), java.util.Arrays.toString(GameScene.laneOrder));
  }

  @Test
  public void pauseStopsTheFramesAndResumeGoesOn() throws Exception {
    pastIntro();
    activity.pauseButton.performClick();
    assertTrue(activity.logic.isPaused());
    // update waits while paused, so it runs on its own thread; it must still wait after 300 ms and
    // end within a second of resuming, and an interrupt fails the test.
    Thread renderer = new Thread(() -> {
      try {
        activity.logic.update();
      } catch (InterruptedException e) {
        fail();
      }
    });
    renderer.start();
    renderer.join(300);
    assertTrue(renderer.isAlive());
    activity.pauseButton.performClick();
    renderer.join(1000);
    assertFalse(renderer.isAlive());
  }
}
