package com.ObvoVo.game.SmackThatGugl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ObvoVo.game.basic.BasicGameView;
import com.ObvoVo.game.basic.GameSettings;
import com.zaldarel.layout.FontInitializer;

/**
 * The launcher activity: it sets the game up, starts each round and passes the player's taps and
 * buttons to the scene. GameHandler shows on these views what the scene reports.
 */
public final class GameActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener {

    View background;
    TextView scoreText;
    TextView newHighScoreText;
    TextView levelText;
    View clearButton;
    View restartButton;
    View retryButton;
    View playAgainButton;
    View onlineButton;
    View goButton;
    View pauseButton;
    View bottomPanel;
    GameScene logic;
    GameSettings store;

    private GameHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It configures the window, so it runs before any layout is shown.
        FontInitializer.initialize(this);
        GameSettings.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        store = new GameSettings();
        handler = new GameHandler(this);
        startRound(0);
    }

    /**
     * Shows the layout anew, so that the game view gets a fresh surface, whose render thread
     * takes the new scene.
     */
    private void startRound(int level) {
        setContentView(R.layout.game);
        background = findViewById(R.id.background);
        scoreText = findViewById(R.id.score_text);
        newHighScoreText = findViewById(R.id.new_high_score_text);
        levelText = findViewById(R.id.level_text);
        clearButton = findViewById(R.id.clear_button);
        restartButton = findViewById(R.id.restart_button);
        retryButton = findViewById(R.id.retry_button);
        playAgainButton = findViewById(R.id.play_again_button);
        onlineButton = findViewById(R.id.online_button);
        goButton = findViewById(R.id.go_button);
        pauseButton = findViewById(R.id.pause_button);
        bottomPanel = findViewById(R.id.bottom_panel);
        View[] buttons = { clearButton, restartButton, retryButton, playAgainButton,
                onlineButton, goButton, pauseButton };
        for (View button : buttons) {
            button.setOnClickListener(this);
        }

        logic = new GameScene(this, handler, level);
        logic.reset();
        BasicGameView gameView = findViewById(R.id.game_view);
        gameView.setGameCallback(logic);
        gameView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The render thread scales the 320x480 game area to the view's size.
            logic.setTouch(event.getX() * 320 / view.getWidth(),
                    event.getY() * 480 / view.getHeight());
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == pauseButton) {
            if (logic.isPaused()) {
                logic.resume();
            } else {
                logic.pause();
            }
        } else if (view == restartButton) {
            startRound(0);
        } else if (view == clearButton) {
            finish();
        } else if (view == onlineButton) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.share_text, logic.getScore(), logic.getLevel() + 1));
            startActivity(Intent.createChooser(send, null));
        } else {
            // Go, retry and play again: after a cleared level ResultScreen has already raised the
            // scene's level.
            startRound(logic.getLevel());
        }
    }
}
