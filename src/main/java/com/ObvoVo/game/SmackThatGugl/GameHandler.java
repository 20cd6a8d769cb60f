/*
 * Turns messages from the game loop into changes to the activity's views, so the views change on
 * this handler's looper thread and not on the thread that sends the message. Each message id shows
 * one overlay state (lost, new high score, level cleared) or toggles the pause button, reading
 * score, level and record from the activity's logic and store objects; ids with no case are
 * ignored.
 */
package com.ObvoVo.game.SmackThatGugl;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class GameHandler extends Handler {

    /**
     * The activity whose views, logic and store every case reads and writes.
     */
    final GameActivity activity;

    GameHandler(GameActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {

        // Loss screen: pick a random background, show the score, and show the level's base score
        // plus its stored record.
        case R.id.msg_lose:
            // Math.random() is in [0,1), so the product is in [0,4) and the cast gives 0 to 3;
            // every value has a case.
            switch ((int) (0 + (Math.random() * 4))) {
            case 0:
                activity.background.setBackgroundResource(R.drawable.badscore01);
                break;

            case 1:
                activity.background.setBackgroundResource(R.drawable.badscore02);
                break;

            case 2:
                activity.background.setBackgroundResource(R.drawable.badscore03);
                break;

            case 3:
                activity.background.setBackgroundResource(R.drawable.badscore04);
                break;
            }

            activity.scoreText.setText("" + activity.logic.getScore());

            // Example: at level 2 with a stored record of 35, the text shown is 2 * 100 + 35 =
            // 235.
            int nextLevelScore = (activity.logic.getLevel()) * 100;
            
            long recordScore = activity.store.getRecord(activity.logic.getLevel());
            
            activity.newHighScoreText.setText("" + (int) (nextLevelScore + recordScore));

            activity.background.setVisibility(View.VISIBLE);
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.restartButton.setVisibility(View.VISIBLE);
            activity.retryButton.setVisibility(View.VISIBLE);
            break;
            
        case R.id.msg_newhighscore:
            
            activity.background.setBackgroundResource(R.drawable.newhighscore_bk);
            
            activity.background.setVisibility(View.VISIBLE);
            activity.playAgainButton.setVisibility(View.VISIBLE);
            activity.onlineButton.setVisibility(View.VISIBLE);
            activity.clearButton.setVisibility(View.VISIBLE);

            activity.scoreText.setText("" + activity.logic.getScore());
            
            break;
            
        //消失
        case R.id.msg_pause_iv:
            activity.pauseButton.setVisibility(View.INVISIBLE);
            break;

            //显示暂停按钮
         case R.id.msg_go_gone:       
            activity.pauseButton.setVisibility(View.VISIBLE);
            activity.bottomPanel.setVisibility(View.GONE);

            break;
            
        // Level-cleared screen: both texts come from level + 1, the same (level + 1) * 100 formula
        // as GameScene.getNextLevelScore; at level 2 it shows "3" and "300".
        case R.id.msg_updata:
            activity.background.setBackgroundResource(R.drawable.levelt_bk);

            activity.background.setVisibility(View.VISIBLE);
            activity.goButton.setVisibility(View.VISIBLE);
            activity.clearButton.setVisibility(View.VISIBLE);

            activity.levelText.setText(""
                    + (activity.logic.getLevel() + 1));

            int nextLevel = (activity.logic.getLevel() + 1) * 100;

            activity.scoreText.setText("" + nextLevel);

            break;
        }
    }
}
