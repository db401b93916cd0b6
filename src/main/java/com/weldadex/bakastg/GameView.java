/*
 * Runs one stage of the game: the view is its own GLSurfaceView renderer, and each frame steps
 * native code, plays the sound effects it reports and, once the native game state is 1, shows the
 * score. onSurfaceChanged uploads the textures for the chosen stage and difficulty, passes the
 * surface size to native code and starts the stage music. Touches are scaled into the range held
 * by scaleX and scaleY before native code gets them, and scores persist in the baka_STG
 * preferences.
 */
package com.weldadex.bakastg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private int stage;
    private int difficulty;
    /**
     * Overwritten each frame by JNI.getSE and then passed to the sound player, where an entry of 1
     * plays the effect at that index.
     */
    private int[] soundEffects = new int[12];
    private SoundPlayer2 soundPlayer;
    /**
     * Width of the range that touch x values are mapped into; the constructor sets both scales
     * once from GameState.touchRange.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Size from the last onSurfaceChanged, used to turn touch pixels into fractions of the
     * surface; both are 0 until that callback runs.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Preference keys for high scores, indexed [difficulty 0-2][stage index 0-6]; clearNames holds
     * the matching keys for the stored clear value.
     */
    private String[][] stageNames = new String[3][7];
    private String[][] clearNames = new String[3][7];
    /**
     * Stays true until the result screen has been queued once.
     */
    private boolean resultPending;
    /**
     * Shared by every loadTexture call and configured by the static block before any instance
     * exists.
     */
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    LinearLayout infoLayout;
    Context context;

    /**
     * Decodes a drawable and hands it to the given native texture slot. The bitmap is recycled
     * right after, so it must not be used again here.
     */
    private void loadTexture(int resourceId, int textureSlot) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, decodeOptions);
        JNI.setTexture(textureSlot, bitmap);
        bitmap.recycle();
    }

    static {
        // With inScaled false, drawables are not resized for screen density, so native code gets
        // the same pixel sizes on every device.
        decodeOptions.inScaled = false;
        // ARGB_8888 gives each texture an alpha channel at 4 bytes per pixel.
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    public GameView(Context context, int stage, int difficulty) {
        super(context);

        this.context = context;
        initStageNames();
        // GameState.seVolume is used as the playback volume for every effect.
        this.soundPlayer = new SoundPlayer2(context, GameState.seVolume);
        this.stage = stage;
        this.difficulty = difficulty;
        this.resultPending = true;
        setupRenderer();

        // タッチ座標を変換する範囲(調整値0は120として扱う)
        int touchRange = GameState.touchRange;
        touchRange = touchRange == 0 ? 120 : touchRange;

        // Worked example: a range of 0 or 120 gives 400 x 600, and 140 gives 20 * 3.5 + 400 = 470
        // by 670.
        this.scaleX = touchRange - 120;
        this.scaleY = touchRange - 120;
        this.scaleX = (float) (this.scaleX * 3.5D);
        this.scaleY = (float) (this.scaleY * 3.5D);
        this.scaleX = this.scaleX + 400.0F;
        this.scaleY = this.scaleY + 600.0F;

        JNI.init();
    }

    private void setupRenderer() {
        this.setEGLContextFactory(new EglContextFactory());
        // The chooser accepts only a config with exactly 5 red, 6 green, 5 blue and 0 alpha bits.
        this.setEGLConfigChooser(new EglConfigChooser(5, 6, 5, 0));
        this.setRenderer(this);
    }

    private void initStageNames() {
        this.stageNames[0][0] = "Estage1";
        this.stageNames[0][1] = "Estage2";
        this.stageNames[0][2] = "Estage3";
        this.stageNames[0][3] = "Estage4";
        this.stageNames[0][4] = "Estage5";
        this.stageNames[0][5] = "Estage6";
        this.stageNames[0][6] = "Estage7";
        this.stageNames[1][0] = "Nstage1";
        this.stageNames[1][1] = "Nstage2";
        this.stageNames[1][2] = "Nstage3";
        this.stageNames[1][3] = "Nstage4";
        this.stageNames[1][4] = "Nstage5";
        this.stageNames[1][5] = "Nstage6";
        this.stageNames[1][6] = "Nstage7";
        this.stageNames[2][0] = "Hstage1";
        this.stageNames[2][1] = "Hstage2";
        this.stageNames[2][2] = "Hstage3";
        this.stageNames[2][3] = "Hstage4";
        this.stageNames[2][4] = "Hstage5";
        this.stageNames[2][5] = "Hstage6";
        this.stageNames[2][6] = "Hstage7";
        this.clearNames[0][0] = "Eclear1";
        this.clearNames[0][1] = "Eclear2";
        this.clearNames[0][2] = "Eclear3";
        this.clearNames[0][3] = "Eclear4";
        this.clearNames[0][4] = "Eclear5";
        this.clearNames[0][5] = "Eclear6";
        this.clearNames[0][6] = "Eclear7";
        this.clearNames[1][0] = "Nclear1";
        this.clearNames[1][1] = "Nclear2";
        this.clearNames[1][2] = "Nclear3";
        this.clearNames[1][3] = "Nclear4";
        this.clearNames[1][4] = "Nclear5";
        this.clearNames[1][5] = "Nclear6";
        this.clearNames[1][6] = "Nclear7";
        this.clearNames[2][0] = "Hclear1";
        this.clearNames[2][1] = "Hclear2";
        this.clearNames[2][2] = "Hclear3";
        this.clearNames[2][3] = "Hclear4";
        this.clearNames[2][4] = "Hclear5";
        this.clearNames[2][5] = "Hclear6";
        this.clearNames[2][6] = "Hclear7";
    }

    protected void loadTextures() {
        int resourceId;

        loadTexture(R.drawable.tewi, 1);
        loadTexture(R.drawable.pb, 2);
        loadTexture(R.drawable.bullet, 3);

        // Stages 1 to 7 each pick their own image for slot 4; any other stage value falls back to
        // the bullet sheet and logs STAGE_ERROR.
        resourceId = stage == 1 ?
                R.drawable.rumia : stage == 2 ?
                R.drawable.chen : stage == 3 ?
                R.drawable.medicine : stage == 4 ?
                R.drawable.daichan : stage == 5 ?
                R.drawable.sanae : stage == 6 ?
                R.drawable.nitori : stage == 7 ?
                R.drawable.fran : R.drawable.bullet;

        if (resourceId == R.drawable.bullet) {
            Log.e("GLES", "STAGE_ERROR");
        }
        loadTexture(resourceId, 4);
        loadTexture(R.drawable.hex, 5);
        loadTexture(R.drawable.kuro, 6);
        loadTexture(R.drawable.num, 7);
        loadTexture(R.drawable.tt2, 8);
        loadTexture(R.drawable.effect, 9);

        // Same stage mapping for the cut-in image in slot 10, this time falling back to the effect
        // sheet.
        resourceId = stage == 1 ?
                R.drawable.rumyacut : stage == 2 ?
                R.drawable.chencut : stage == 3 ?
                R.drawable.medicinecut : stage == 4 ?
                R.drawable.daichancut : stage == 5 ?
                R.drawable.sanaecut : stage == 6 ?
                R.drawable.nitoricut : stage == 7 ?
                R.drawable.francut : R.drawable.effect;

        if (resourceId == R.drawable.effect) {
            Log.e("GLES", "STAGE_ERROR");
        }
        loadTexture(resourceId, 10);

        if (difficulty == 0) {
            resourceId = R.drawable.bg_easy;
        } else if (difficulty == 1) {
            resourceId = R.drawable.bg_normal;
        } else if (difficulty == 2) {
            resourceId = R.drawable.bg_hard;
        }

        loadTexture(resourceId, 11);
        // Only stage 7 fills slots 12 and 13 with its own images; every other stage loads the pb
        // image there, so both slots still get a texture.
        resourceId = this.stage == 7 ? R.drawable.remy : R.drawable.pb;
        loadTexture(resourceId, 12);
        resourceId = this.stage == 7 ? R.drawable.remycut : R.drawable.pb;
        loadTexture(resourceId, 13);

        System.gc();
    }

    protected void showScore(int[] score) {
        TextView scoreLabel = new TextView(this.getContext());
        // score is read as [0] a value that adds a bonus and is kept as the clear value, [1] the
        // points, [2] the 1-based stage and [3] the difficulty; stage 3, for example, uses column
        // 2.
        int difficulty = score[3];
        int stageIndex = score[2] - 1;
        SharedPreferences pref = this.context.getSharedPreferences("baka_STG", Context.MODE_PRIVATE);
        int highScore = pref.getInt(this.stageNames[difficulty][stageIndex], 0);
        int clearScore = pref.getInt(this.clearNames[difficulty][stageIndex], 0);

        if (score[0] == 0) {
            scoreLabel.setText("SCORE\n");
        } else {
            scoreLabel.setText("SCORE\n");
            // The stored clear value only rises: it is replaced when score[0] is larger.
            if (clearScore < score[0]) {
                clearScore = score[0];
            }

            // Each unit of score[0] adds 500000 points, so score[0] 2 with 1000000 points gives
            // 2000000, shown as 02000000.
            score[1] += score[0] * 500000;
        }

        scoreLabel.setTextSize(30.0F);
        scoreLabel.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
        scoreLabel.setGravity(Gravity.CENTER);
        scoreLabel.setTextColor(Color.WHITE);
        TextView scoreText = new TextView(this.getContext());
        scoreText.setText(String.format("%1$08d", score[1]));
        scoreText.setTextSize(25.0F);
        scoreText.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
        scoreText.setGravity(Gravity.CENTER);
        scoreText.setTextColor(Color.WHITE);
        TextView spacer = new TextView(this.getContext());
        spacer.setText(" ");
        spacer.setTextSize(30.0F);
        this.infoLayout = new LinearLayout(this.getContext());
        this.infoLayout.setOrientation(LinearLayout.VERTICAL);
        this.infoLayout.addView(scoreLabel);
        this.infoLayout.addView(scoreText);
        this.infoLayout.addView(spacer);
        // The high score key keeps the larger of this run's total and the stored value, so a lower
        // run never reduces it.
        int bestScore = score[1] > highScore ? score[1] : highScore;
        pref.edit().putInt(this.stageNames[difficulty][stageIndex], bestScore).commit();
        pref.edit().putInt(this.clearNames[difficulty][stageIndex], clearScore).commit();

        ((Activity) this.getContext()).runOnUiThread(new ResultDialog(this, stageIndex, difficulty));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The native step runs first so that getSE and GAMESTATE reflect this frame.
        JNI.onDrawFrame();
        this.soundEffects = JNI.getSE();
        this.soundPlayer.playSounds(this.soundEffects);
        // resultPending makes the result show once, even though GAMESTATE stays 1 on later frames.
        if (JNI.GAMESTATE() == 1 && this.resultPending) {
            this.showScore(JNI.getSCORE());
            this.resultPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The super call pauses the renderer first, then every sound pool is released.
        this.soundPlayer.release();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Every surface change reloads textures for slots 1 to 13 and restarts the stage music,
        // not only the first change.
        this.loadTextures();
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // Native code receives 0 for portrait and 1 otherwise.
        int orientation = GameState.portrait ? 0 : 1;
        JNI.onSurfaceChanged(this.surfaceWidth, this.surfaceHeight, this.stage, this.difficulty, orientation);
        GameState.stageMusic.play(this.stage);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        GameState.stageMusic.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        int pointerCount = e.getPointerCount();
        // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN matches whichever
        // finger went down.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Example: on a surface 1080 pixels wide with scaleX 400, a touch at x 540 becomes
                // 0.5 * 400 = 200.
                JNI.TouchD((e.getX() / this.surfaceWidth) * this.scaleX, (e.getY() / this.surfaceHeight) * this.scaleY);
                break;
            case MotionEvent.ACTION_MOVE:
                JNI.TouchM((e.getX() / this.surfaceWidth) * this.scaleX, (e.getY() / this.surfaceHeight) * this.scaleY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger triggers TouchDebug only while the debug key setting is 0.
                if (pointerCount == 2 && GameConfig.debugKey == 0) {
                    JNI.TouchDebug();
                }
        }
        // Every event is reported as handled, including ones the switch ignores, so this view
        // keeps receiving the rest of each gesture.
        return true;
    }
}
