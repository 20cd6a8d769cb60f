/*
 * Runs one level of the game as a frame-driven scene: the constructor starts an intro, and each
 * update() call first waits out the intro, then spawns a random sprite into a random lane at a
 * level-dependent frame interval, then prunes and updates every sprite. Lanes are chosen through
 * the static laneOrder table, which removeFromOrder and insertIntoOrder edit, and the sprites are
 * kept in six lists by lane range. Every timer compares getFrameCount() with lastTime, which
 * spawns, holds and the intro end reset. Sprites receive this scene and can use its public
 * getters, setters and flags; finishRound() stops spawning and leads to a ResultScreen, which
 * draw() then shows alone.
 */
package com.ObvoVo.game.SmackThatGugl;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;

import com.ObvoVo.game.basic.GameSettings;
import com.ObvoVo.game.basic.GameState;
import com.ObvoVo.game.basic.Screen;
import com.zaldarel.sound.SoundIds;
import com.zaldarel.sound.SoundPlayer;
import com.a.a.sprites.BlueGuglTile;
import com.a.a.sprites.CamoBlueGuglTile;
import com.a.a.sprites.CamoGuglTile;
import com.a.a.sprites.GreenGuglTile;
import com.a.a.sprites.GuglOrangeSprite;
import com.a.a.sprites.LifeHud;
import com.a.a.sprites.PlagueSprite;
import com.a.a.sprites.ResultScreen;
import com.a.a.sprites.WhiteScreen;
import com.a.a.sprites.YellowGuglSprite;

import java.util.ArrayList;

public final class GameScene extends com.ObvoVo.game.basic.GameScene {

    /**
     * Static, so every GameScene shares it and its edits persist from one round to the next;
     * removeFromOrder and insertIntoOrder only move entries at indices 0 to 20, so entries 21 to
     * 26 keep their starting values.
     */
    public static int laneOrder[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};

    /**
     * Order matters because draw() reads by index: 0 is the WhiteScreen and 1 is the LifeHud (both
     * added when the intro ends), and 2 is the ResultScreen added after finishRound().
     */
    private ArrayList<Screen> overlays;
    /**
     * Sprites are grouped four lanes per list: lanes 0-3 go to lane0Items, 4-7 to lane1Items, up
     * to 20-23 in lane5Items; draw() paints the lists in this order, so a later list paints over
     * an earlier one.
     */
    private ArrayList<Screen> lane0Items;
    private ArrayList<Screen> lane1Items;
    private ArrayList<Screen> lane2Items;
    private ArrayList<Screen> lane3Items;
    private ArrayList<Screen> lane4Items;
    private ArrayList<Screen> lane5Items;
    private GameActivity activity;
    private Resources re;
    /**
     * Frame count at the last timer event (construction, intro end, each spawn, hold start and
     * hold end); every wait in update() is measured from it.
     */
    private long lastTime;
	private GameSettings store;
	private boolean newRecord;
    private boolean lost;

    private boolean levelCleared;

    private float touchY;
    private float touchX;

    /**
     * True from construction until 30 frames have passed; draw() paints nothing while it is true.
     */
    private boolean intro;
    private boolean roundFinished;
    private boolean held;
    private boolean ended;
    /**
     * 0 until the ResultScreen is added, then 1; draw() switches to the result view on 1.
     */
    private int phase;
    /**
     * Lane the next sprite spawns in; it starts as a random 0 to 19 and later comes from
     * laneOrder.
     */
    private int lane;
    private int lives;
    private int level;
    /**
     * Goes from 0 to 1 on the first spawning frame, so the sound refresh and level 0's message
     * happen once per scene.
     */
    private int pauseSent;
    private int score;

    /**
     * Both this and update() are synchronized on the scene, so a reset cannot run partway through
     * a frame; the state is set after super.reset() so it is not overwritten by it.
     */
    @Override
    public final synchronized void reset() {
        super.reset();
        setState(GameState.GameStart);
    }

    /**
     * Until the first call, the touch point is -1000,-1000 from the constructor, a point outside
     * the screen.
     */
    public final void setTouch(float x, float y) {
        touchX = x;
        touchY = y;
    }

    public final void setScore(final int value) {
        this.score = value;
    }

    private Handler uiHandler;

    /**
     * Builds the scene for one level: the score starts at level * 100 (level 3 gives 300), and
     * lastTime is taken here so the 30-frame intro wait counts from construction.
     */
    public GameScene(GameActivity activity, Handler uiHandler, int level) {

        super(activity, uiHandler);
        
        intro = true;
        touchX = -1000;
        touchY = -1000;
        pauseSent = 0;
        roundFinished = false;

        this.uiHandler = uiHandler;
        this.activity = activity;
        // Math.random() * 20 is in [0,20), so the cast gives a lane from 0 to 19.
        lane = (int) (0 + (Math.random() * 20));
        phase = 0;

        this.level = level;
        lives = 5;
        held = false;
        ended = false;
        
        this.store = new GameSettings(); 
        this.score = level * 100;
        
        re = activity.getResources();
        
        // The global play count goes up once for every scene built, whether or not the round is
        // finished.
        GameSettings.setPlayTimes(GameSettings.getPlayTimes() + 1);

        overlays = new ArrayList<Screen>(8);
        lane0Items = new ArrayList<Screen>(8);
        lane1Items = new ArrayList<Screen>(8);
        lane2Items = new ArrayList<Screen>(8);
        lane3Items = new ArrayList<Screen>(8);
        lane4Items = new ArrayList<Screen>(8);
        lane5Items = new ArrayList<Screen>(8);
        lastTime = getFrameCount();
    }

    /**
     * Finds the first of the first 20 entries equal to ref and shifts entries start+1 to 20 left
     * by one. Example: on the starting table, ref 5 is at index 5; afterwards indices 5 to 19 hold
     * 6 to 20 and index 20 still holds 20, so 20 now appears twice.
     */
    public static void removeFromOrder(int ref) {
        int start = 0;
        for (int ii = 0; ii < 20; ++ii) {
            if (laneOrder[ii] == ref) {
                start = ii;
                break;
            }
        }
        // start stays 0 both when ref is not among the first 20 entries and when it is at index 0,
        // and in both cases the table is left unchanged.
        if (start != 0) {
            for (int ii = start; ii < 20; ++ii) {
                laneOrder[ii] = laneOrder[ii + 1];
            }
        }
    }

    /**
     * Finds where ref belongs in ascending order among the first 20 entries and shifts the rest
     * right to make room. Example: after removing 5 as above, the first entry greater than 5 is 6
     * at index 5; entries 5 to 19 move to 6 to 20 and ref goes in at 5, giving 0 to 20 again.
     */
    public static void insertIntoOrder(int ref) {
        int start = 0;
        for (int ii = 0; ii < 20; ++ii) {
            if (laneOrder[ii] == ref) {
                break;
            } else if (laneOrder[ii] > ref) {
                start = ii;
                break;
            }
        }
        // start stays 0 when ref is already present, when no entry is greater, or when the greater
        // entry is at index 0, and then nothing is inserted, so ref is never added twice.
        if (start != 0) {
            for (int ii = 20; ii > start; --ii) {
                laneOrder[ii] = laneOrder[ii - 1];
            }
            laneOrder[start] = ref;
        }
    }

    /**
     * Goes through the SoundPlayer instance obtained for the activity's base context, passing the
     * volume on as given.
     */
    public final void playSound(SoundIds soundId, float volume) {

        SoundPlayer.getInstance((activity.getBaseContext())).play(soundId, volume);
    }

    /**
     * Returns false only for exactly 320 wide by 480 high; any other size, including 480 by 320,
     * returns true.
     */
    @Override
    public final boolean onSizeChanged(int w, int h) {

        boolean success = true;
        if (h == 480 && w == 320) {
            success = false;
        }
        return success;
    }

    /**
     * Overridden only to make the call synchronized on this scene, the same lock as update() and
     * reset().
     */
    @Override
    public final synchronized boolean setState(GameState state) {

        return super.setState(state);
    }

    /**
     * The list is picked by lane range, e.g. lane 13 falls in 12-15 and goes to lane3Items; a lane
     * outside 0 to 23, such as 24, adds no sprite.
     */
    public final void spawnBlue(int lane) {

        if (lane >= 0 && lane < 4) {
            lane0Items.add(new BlueGuglTile(re, this, lane));
        } else if (lane >= 4 && lane < 8) {
            lane1Items.add(new BlueGuglTile(re, this, lane));
        } else if (lane >= 8 && lane < 12) {
            lane2Items.add(new BlueGuglTile(re, this, lane));
        } else if (lane >= 12 && lane < 16) {
            lane3Items.add(new BlueGuglTile(re, this, lane));
        } else if (lane >= 16 && lane < 20) {
            lane4Items.add(new BlueGuglTile(re, this, lane));
        } else if (lane >= 20 && lane < 24) {
            lane5Items.add(new BlueGuglTile(re, this, lane));
        }
    }
    
    private void spawnGreen(int lane) {
        // This uses the same lane-to-list mapping as spawnBlue; only the sprite class differs.
        if (lane >= 0 && lane < 4) {
            lane0Items.add(new GreenGuglTile(re, this, lane));
        } else if (lane >= 4 && lane < 8) {
            lane1Items.add(new GreenGuglTile(re, this, lane));
        } else if (lane >= 8 && lane < 12) {
            lane2Items.add(new GreenGuglTile(re, this, lane));
        } else if (lane >= 12 && lane < 16) {
            lane3Items.add(new GreenGuglTile(re, this, lane));
        } else if (lane >= 16 && lane < 20) {
            lane4Items.add(new GreenGuglTile(re, this, lane));
        } else if (lane >= 20 && lane < 24) {
            lane5Items.add(new GreenGuglTile(re, this, lane));
        }
    }
    
    private void spawnOrange(int lane) {
        if (lane >= 0 && lane < 4) {
            lane0Items.add(new GuglOrangeSprite(re, this, lane));
        } else if (lane >= 4 && lane < 8) {
            lane1Items.add(new GuglOrangeSprite(re, this, lane));
        } else if (lane >= 8 && lane < 12) {
            lane2Items.add(new GuglOrangeSprite(re, this, lane));
        } else if (lane >= 12 && lane < 16) {
            lane3Items.add(new GuglOrangeSprite(re, this, lane));
        } else if (lane >= 16 && lane < 20) {
            lane4Items.add(new GuglOrangeSprite(re, this, lane));
        } else if (lane >= 20 && lane < 24) {
            lane5Items.add(new GuglOrangeSprite(re, this, lane));
        }
    }
    
    private void spawnCamo(int lane) {
        if (lane >= 0 && lane < 4) {
            lane0Items.add(new CamoGuglTile(re, this, lane));
        } else if (lane >= 4 && lane < 8) {
            lane1Items.add(new CamoGuglTile(re, this, lane));
        } else if (lane >= 8 && lane < 12) {
            lane2Items.add(new CamoGuglTile(re, this, lane));
        } else if (lane >= 12 && lane < 16) {
            lane3Items.add(new CamoGuglTile(re, this, lane));
        } else if (lane >= 16 && lane < 20) {
            lane4Items.add(new CamoGuglTile(re, this, lane));
        } else if (lane >= 20 && lane < 24) {
            lane5Items.add(new CamoGuglTile(re, this, lane));
        }
    }
    
    private void spawnCamoBlue(int lane) {
        if (lane >= 0 && lane < 4) {
            lane0Items.add(new CamoBlueGuglTile(re, this, lane));
        } else if (lane >= 4 && lane < 8) {
            lane1Items.add(new CamoBlueGuglTile(re, this, lane));
        } else if (lane >= 8 && lane < 12) {
            lane2Items.add(new CamoBlueGuglTile(re, this, lane));
        } else if (lane >= 12 && lane < 16) {
            lane3Items.add(new CamoBlueGuglTile(re, this, lane));
        } else if (lane >= 16 && lane < 20) {
            lane4Items.add(new CamoBlueGuglTile(re, this, lane));
        } else if (lane >= 20 && lane < 24) {
            lane5Items.add(new CamoBlueGuglTile(re, this, lane));
        }
    }
    
    private void spawnPlague(int lane) {
        if (lane >= 0 && lane < 4) {
            lane0Items.add(new PlagueSprite(re, this, lane));
        } else if (lane >= 4 && lane < 8) {
            lane1Items.add(new PlagueSprite(re, this, lane));
        } else if (lane >= 8 && lane < 12) {
            lane2Items.add(new PlagueSprite(re, this, lane));
        } else if (lane >= 12 && lane < 16) {
            lane3Items.add(new PlagueSprite(re, this, lane));
        } else if (lane >= 16 && lane < 20) {
            lane4Items.add(new PlagueSprite(re, this, lane));
        } else if (lane >= 20 && lane < 24) {
            lane5Items.add(new PlagueSprite(re, this, lane));
        }
    }
    
    /**
     * Public like spawnBlue, so code holding this scene can add yellow sprites with the same
     * lane-to-list mapping.
     */
    public final void spawnYellow(int lane) {
        if (lane >= 0 && lane < 4) {
            lane0Items.add(new YellowGuglSprite(re, this, lane));
        } else if (lane >= 4 && lane < 8) {
            lane1Items.add(new YellowGuglSprite(re, this, lane));
        } else if (lane >= 8 && lane < 12) {
            lane2Items.add(new YellowGuglSprite(re, this, lane));
        } else if (lane >= 12 && lane < 16) {
            lane3Items.add(new YellowGuglSprite(re, this, lane));
        } else if (lane >= 16 && lane < 20) {
            lane4Items.add(new YellowGuglSprite(re, this, lane));
        } else if (lane >= 20 && lane < 24) {
            lane5Items.add(new YellowGuglSprite(re, this, lane));
        }
    }
    
    /**
     * Runs one frame. The round-end branch comes before the intro, and the intro comes before
     * spawning, so once finishRound() is called no more sprites spawn. After that the sprite lists
     * are pruned and updated.
     */
    @Override
    public final synchronized boolean update()
            throws InterruptedException {
        // The base result decides whether sprites are pruned and updated this frame, and it is
        // also what update() returns.
        boolean success = super.update();

        
        // No lastTime update happens in this branch, so the ResultScreen wait keeps counting from
        // the last spawn or hold event.
        if (roundFinished) {     
            if (phase == 0) {              
                // The 50 frames count from the last time lastTime was set, not from finishRound()
                // call. Setting phase to 1 keeps the ResultScreen from being added twice.
                if (getFrameCount() - lastTime >= 50L) {                   
                    overlays.add(new ResultScreen(re, this, uiHandler, activity));
                    phase = 1;
                }
            }
            
        } else if (intro) {
            // Intro end: the 30-frame wait is measured from the constructor's lastTime.
            if (getFrameCount() - lastTime >= 30L) {
                // GameHandler handles this id by showing the pause button and hiding the bottom
                // panel.
                uiHandler.sendMessage(uiHandler.obtainMessage(R.id.msg_go_gone));

                overlays.add(new WhiteScreen());
                overlays.add(new LifeHud(re, this));

                intro = false;
                // Restarting the timer here makes the first spawn wait a full interval after the
                // intro.
                lastTime = getFrameCount();
            }
            
        } else if (level == 0) {
            // Only level 0 also sends msg_pause_v; the other levels just refresh the sound player
            // once.
            if (pauseSent == 0) {
                uiHandler.sendMessage(uiHandler.obtainMessage(R.id.msg_pause_v));
                SoundPlayer.getInstance(activity).refresh();
                pauseSent = 1;
            }
            // While held, nothing spawns; after 100 frames the hold ends and lastTime is reset.
            // Example at level 0: hold() at frame 1000 ends at 1100, and the next spawn comes at
            // 1145.
            if (held) {
                if (getFrameCount() - lastTime >= 100L) {
                    lastTime = getFrameCount();
                    held = false;
                }
                
            } else {
                // Spawn intervals are 45, 38, 30, 30, 25 and 20 frames for levels 0, 1, 2, 3, 4
                // and any other level.
                if (getFrameCount() - lastTime >= 45L) {             	
                	
                    // A random 0 or 1 picks between the two spawn sounds at volume 0.8.
                    if ((int) (0 + (Math.random() * 2)) == 0) {
                        playSound(SoundIds.piu1, 0.8f);
                    } else {
                        playSound(SoundIds.piu2, 0.8f);
                    }

                    // The current lane leaves laneOrder before the sprite is placed there, so the
                    // next random pick cannot give it back unless it sat at index 0.
                    removeFromOrder(lane);

                    // Level 0 odds are green 2/5, orange 2/5 and plague 1/5.
                    int pick = (int) (0 + (Math.random() * 5));
                    if (pick == 0 || pick == 1) {
                        spawnGreen(lane);
                    } else if ((pick == 2 || pick == 3)) {
                        spawnOrange(lane);
                    } else if (pick == 4) {
                        spawnPlague(lane);
                    } else {
                        spawnCamo(lane);
                    }

                    // back becomes the highest index from 19 down to 1 whose entry is not 20. On
                    // the starting table laneOrder[19] is 19, so back is 19; after one removal
                    // index 19 holds 20, so back is 18. If indices 1 to 19 all hold 20, back keeps
                    // the current lane number.
                    int back = lane;
                    for (int ii = 19; ii > 0; --ii) {
                        if (laneOrder[ii] != 20) {
                            back = ii;
                            break;
                        }
                    }

                    // Math.random() * back gives an index from 0 to back - 1, and laneOrder turns
                    // that index into a lane number; e.g. with back 18 the index is 0 to 17.
                    lane = (int) (0 + (Math.random() * back));
                    lane = laneOrder[lane];

                    // Stamping the spawn frame makes the interval count from this spawn, not from
                    // the last check.
                    lastTime = getFrameCount();
                }
            }
        } else if (level == 1) {
            if (pauseSent == 0) {
                SoundPlayer.getInstance(activity).refresh();
                pauseSent = 1;
            }
            if (held) {
                if (getFrameCount() - lastTime >= 100L) {
                    lastTime = getFrameCount();
                    held = false;
                }
            } else {
                // Level 1: same flow as level 0 with a 38-frame interval and no msg_pause_v.
                if (getFrameCount() - lastTime >= 38L) {                 

                    if ((int) (0 + (Math.random() * 2)) == 0) {
                        playSound(SoundIds.piu1, 0.8f);
                    } else {
                        playSound(SoundIds.piu2, 0.8f);
                    }
                    
                    removeFromOrder(lane);

                    // Level 1 gives green, orange, camo and plague 1/4 each.
                    int pick = (int)(0 + (Math.random() * 4));
                    if (pick == 0) {
                        spawnGreen(lane);
                    } else if (pick == 1) {
                        spawnOrange(lane);
                    } else if (pick == 2) {
                        spawnCamo(lane);
                    } else if (pick == 3) {
                        spawnPlague(lane);
                    }

                    int back = lane;
                    for (int ii = 19; ii > 0; --ii) {
                        if (laneOrder[ii] != 20) {
                            back = ii;
                            break;
                        }
                    }
                    lane = (int) (0 + (Math.random() * back));
                    lane = laneOrder[lane];

                    lastTime = getFrameCount();
                }
            }
        } else if (level == 2) {
            if (pauseSent == 0) {
                SoundPlayer.getInstance(activity).refresh();
                pauseSent = 1;
            }
            if (held) {
                if (getFrameCount() - lastTime >= 100L) {
                    lastTime = getFrameCount();
                    held = false;
                }
                
            } else {
                // Level 2 adds camo blue sprites to the mix and shortens the interval to 30
                // frames.
                if (getFrameCount() - lastTime >= 30L) {                 
                	
                    if ((int) (0 + (Math.random() * 2)) == 0) {
                        playSound(SoundIds.piu1, 0.8f);
                    } else {
                        playSound(SoundIds.piu2, 0.8f);
                    }

                    removeFromOrder(lane);

                    // Level 2 gives green, orange, camo, camo blue and plague 1/5 each.
                    int pick = (int) (0 + (Math.random() * 5));
                    if (pick == 0) {
                        spawnGreen(lane);
                    } else if (pick == 1) {
                        spawnOrange(lane);
                    } else if (pick == 2) {
                        spawnCamo(lane);
                    } else if (pick == 3) {
                        spawnCamoBlue(lane);
                    } else if (pick == 4) {
                        spawnPlague(lane);
                    }

                    int back = lane;
                    for (int ii = 19; ii > 0; --ii) {
                        if (laneOrder[ii] != 20) {
                            back = ii;
                            break;
                        }
                    }
                    lane = (int) (0 + (Math.random() * back));
                    lane = laneOrder[lane];

                    lastTime = getFrameCount();
                }
            }
        } else if (level == 3) {
            if (pauseSent == 0) {
                SoundPlayer.getInstance(activity).refresh();
                pauseSent = 1;
            }
            if (held) {
                if (getFrameCount() - lastTime >= 100L) {
                    lastTime = getFrameCount();
                    held = false;
                }
            } else {
                // Level 3 keeps the 30-frame interval but weights the pick toward the two camo
                // kinds.
                if (getFrameCount() - lastTime >= 30L) {            	
                	
                    if ((int)(0 + (Math.random() * 2)) == 0) {
                        playSound(SoundIds.piu1, 0.8f);
                    } else {
                        playSound(SoundIds.piu2, 0.8f);
                    }

                    removeFromOrder(lane);

                    // Level 3 gives camo 3/9, camo blue 3/9, and green, orange and plague 1/9 each.
                    int pick = (int)(0 + (Math.random() * 9));
                    if (pick == 0) {
                        spawnGreen(lane);
                    } else if (pick == 1) {
                        spawnOrange(lane);
                    } else if (pick == 2 || pick == 4 || pick == 7) {
                        spawnCamo(lane);
                    } else if (pick == 3 || pick == 5 || pick == 6) {
                        spawnCamoBlue(lane);
                    } else if (pick == 8) {
                        spawnPlague(lane);
                    }

                    int back = lane;
                    for (int ii = 19; ii > 0; --ii) {
                        if (laneOrder[ii] != 20) {
                            back = ii;
                            break;
                        }
                    }
                    lane = (int)(0 + (Math.random() * back));
                    lane = laneOrder[lane];

                    lastTime = getFrameCount();
                }
            }
        } else if (level == 4) {
            if (pauseSent == 0) {
                SoundPlayer.getInstance(activity).refresh();
                pauseSent = 1;
            }
            if (held) {
                if (getFrameCount() - lastTime >= 100L) {
                    lastTime = getFrameCount();
                    held = false;
                }
            } else {
                // Level 4 shortens the interval to 25 frames.
                if (getFrameCount() - lastTime >= 25L) {                	
                	
                    if ((int)(0 + (Math.random() * 2)) == 0) {
                        playSound(SoundIds.piu1, 0.8f);
                    } else {
                        playSound(SoundIds.piu2, 0.8f);
                    }

                    removeFromOrder(lane);

                    // Level 4 gives camo 3/10, camo blue 3/10, orange 2/10, green 1/10 and
                    // plague 1/10.
                    int pick = (int)(0 + (Math.random() * 10));
                    if (pick == 0) {
                        spawnGreen(lane);
                    } else if (pick == 1 || pick == 8) {
                        spawnOrange(lane);
                    } else if (pick == 2 || pick == 4 || pick == 6) {
                        spawnCamo(lane);
                    } else if (pick == 3 || pick == 5 || pick == 7) {
                        spawnCamoBlue(lane);
                    } else if (pick == 9) {
                        spawnPlague(lane);
                    }

                    int back = lane;
                    for (int ii = 19; ii > 0; --ii) {
                        if (laneOrder[ii] != 20) {
                            back = ii;
                            break;
                        }
                    }
                    lane = (int)(0 + (Math.random() * back));
                    lane = laneOrder[lane];

                    lastTime = getFrameCount();
                }
            }
        } else {
            // Any level not matched above, including 5 and higher and negative values, uses level
            // 4's odds with a 20-frame interval.
            if (pauseSent == 0) {
                SoundPlayer.getInstance(activity).refresh();
                pauseSent = 1;
            }
            if (held) {
                if (getFrameCount() - lastTime >= 100L) {
                    lastTime = getFrameCount();
                    held = false;
                }
            } else {
                if (getFrameCount() - lastTime >= 20L) {               
                	
                    if ((int) (0 + (Math.random() * 2)) == 0) {
                        playSound(SoundIds.piu1, 0.8f);
                    } else {
                        playSound(SoundIds.piu2, 0.8f);
                    }

                    removeFromOrder(lane);

                    int pick = (int) (0 + (Math.random() * 10));
                    if (pick == 0) {
                        spawnGreen(lane);
                    } else if (pick == 1 || pick == 8) {
                        spawnOrange(lane);
                    } else if (pick == 2 || pick == 4 || pick == 6) {
                        spawnCamo(lane);
                    } else if (pick == 3 || pick == 5 || pick == 7) {
                        spawnCamoBlue(lane);
                    } else if (pick == 9) {
                        spawnPlague(lane);
                    }

                    int back = lane;
                    for (int ii = 19; ii > 0; --ii) {
                        if (laneOrder[ii] != 20) {
                            back = ii;
                            break;
                        }
                    }
                    lane = (int)(0 + (Math.random() * back));
                    lane = laneOrder[lane];

                    lastTime = getFrameCount();
                }
            }
        }

        // This is skipped when super.update() returns false or while held, so sprites freeze
        // during a hold. Items whose getRemoveFlag() is 1 are removed, and every other item is
        // updated.
        if (success && !held) {
            for (int j = 0; j < overlays.size(); j++) {
                if (overlays.get(j).getRemoveFlag() == 1) {
                    // Stepping j back after remove() keeps the item that shifted into slot j from
                    // being skipped; a removed item gets no final update.
                    overlays.remove(j--);
                } else {
                    overlays.get(j).update();
                }
            }

            for (int j = 0; j < lane0Items.size(); j++) {
                if (lane0Items.get(j).getRemoveFlag() == 1) {
                    lane0Items.remove(j--);
                } else {
                    lane0Items.get(j).update();
                }
            }

            for (int j = 0; j < lane1Items.size(); j++) {
                if (lane1Items.get(j).getRemoveFlag() == 1) {
                    lane1Items.remove(j--);
                } else {
                    lane1Items.get(j).update();
                }
            }

            for (int j = 0; j < lane2Items.size(); j++) {
                if (lane2Items.get(j).getRemoveFlag() == 1) {
                    lane2Items.remove(j--);
                } else {
                    lane2Items.get(j).update();
                }
            }

            for (int j = 0; j < lane3Items.size(); j++) {
                if (lane3Items.get(j).getRemoveFlag() == 1) {
                    lane3Items.remove(j--);
                } else {
                    lane3Items.get(j).update();
                }
            }

            for (int j = 0; j < lane4Items.size(); j++) {
                if (lane4Items.get(j).getRemoveFlag() == 1) {
                    lane4Items.remove(j--);
                } else {
                    lane4Items.get(j).update();
                }
            }

            for (int j = 0; j < lane5Items.size(); j++) {
                if (lane5Items.get(j).getRemoveFlag() == 1) {
                    lane5Items.remove(j--);
                } else {
                    lane5Items.get(j).update();
                }
            }
        }
        return success;
    }

    /**
     * Paints nothing during the intro; once phase is 1 only the ResultScreen is painted;
     * otherwise, unless markEnded() was called, the WhiteScreen goes first, then lane lists 0 to
     * 5, then the LifeHud on top.
     */
    @Override
    public final void draw(Canvas canvas) {

        if (!intro) {
            if (phase == 1) {
                overlays.get(2).draw(canvas);
                
            } else {
                if (!ended) {
                    overlays.get(0).draw(canvas);

                    for (int j = 0; j < lane0Items.size(); j++) {
                        lane0Items.get(j).draw(canvas);
                    }

                    for (int j = 0; j < lane1Items.size(); j++) {
                        lane1Items.get(j).draw(canvas);
                    }

                    for (int j = 0; j < lane2Items.size(); j++) {
                        lane2Items.get(j).draw(canvas);
                    }

                    for (int j = 0; j < lane3Items.size(); j++) {
                        lane3Items.get(j).draw(canvas);
                    }

                    for (int j = 0; j < lane4Items.size(); j++) {
                        lane4Items.get(j).draw(canvas);
                    }

                    for (int j = 0; j < lane5Items.size(); j++) {
                        lane5Items.get(j).draw(canvas);
                    }
                    overlays.get(1).draw(canvas);
                }
            }
        }
    }

    /**
     * Example: at level 2 this is 300, the starting score a scene built for level 3 gets from its
     * constructor.
     */
    public final int getNextLevelScore() {

        return (level + 1) * 100;
    }

    public final float getTouchY() {
        return this.touchY;
    }

    public final void setLives(int lives) {
        this.lives = lives;
    }

    public final int getLives() {
        return this.lives;
    }

    /**
     * Spawning stops on the next update(); the ResultScreen follows once 50 frames have passed
     * since lastTime.
     */
    public final void finishRound() {
        roundFinished = true;
    }

    public final boolean isRoundFinished() {
        return roundFinished;
    }

    /**
     * Stamping lastTime starts the 100-frame hold that update() counts; during it sprites are
     * neither spawned nor updated, but draw() keeps painting them.
     */
    public final void hold() {
        held = true;
        lastTime = getFrameCount();
    }

    public final boolean isHeld() {
        return held;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }

    /**
     * This flag and the lost and newRecord flags are only ever set to true here; no method in this
     * class sets them back to false.
     */
    public final void markLevelCleared() {
        levelCleared = true;
    }

    public final boolean isLevelCleared() {
        return levelCleared;
    }

    public final void markLost() {
        lost = true;
    }

    public final boolean isLost() {
        return lost;
    }

    public final float getTouchX() {
        return touchX;
    }

    /**
     * Math.random() * 10 gives 0 to 9, and each value has its own sound case, played at full
     * volume.
     */
    public final void playOuchSound() {
        int choice = (int) (0 + (Math.random() * 10));

        switch (choice) {
            case 0: {
                playSound(SoundIds.ouch00, 1.0f);
                break;
            }
            case 1: {
                playSound(SoundIds.ouch01, 1.0f);
                break;
            }
            case 2: {
                playSound(SoundIds.ouch02, 1.0f);
                break;
            }
            case 3: {
                playSound(SoundIds.ouch03, 1.0f);
                break;
            }
            case 4: {
                playSound(SoundIds.ouch04, 1.0f);
                break;
            }
            case 5: {
                playSound(SoundIds.ouch05, 1.0f);
                break;
            }
            case 6: {
                playSound(SoundIds.ouch06, 1.0f);
                break;
            }
            case 7: {
                playSound(SoundIds.ouch07, 1.0f);
                break;
            }
            case 8: {
                playSound(SoundIds.ouch08, 1.0f);
                break;
            }
            case 9: {
                playSound(SoundIds.ouch09, 1.0f);
                break;
            }
        }
    }

    public final void markNewRecord() {
        newRecord = true;
    }

    public final boolean isNewRecord() {
        return newRecord;
    }

    /**
     * After this, draw() paints nothing until phase becomes 1.
     */
    public final void markEnded() {
        ended = true;
    }

    /**
     * Ends a lost round; ResultScreen calls it on every frame, and setting the same state again
     * changes nothing.
     */
    public final void handleLoss() {
        setState(GameState.GameEnd);
    }
    
    /**
     * Reads the default display on every call rather than storing the size; getScreenHeight does
     * the same.
     */
    public final int getScreenWidth() {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public final int getScreenHeight() {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public final int getScore() {
        return score;
    }
}
