/*
 * Drives the whole program under Robolectric, from the title through stage select into a stage,
 * with the test calling the GLSurfaceView renderer methods itself since there is no GL thread. The
 * helpers build each screen from the intent the previous one started, then draw frames until the
 * result dialog appears. The tests check the saved scores and stars, the result handed back to
 * Select, pausing and leaving, the touch debug key, and how EglConfigChooser picks among the
 * configs it is offered.
 */
package com.weldadex.bakastg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private GameView view;

    /** Title -> Select -> Start on stage 2, Normal, as the program joins them; the surface is 480 x 800. */
    private ActivityController<MainActivity> startStage2Normal() throws Exception {
        Title title = Launch.title().get();
        title.findViewById(R.id.start).performClick();
        Select select = Robolectric.buildActivity(Select.class, shadowOf(title).getNextStartedActivity()).setup().get();
        ((Spinner) select.findViewById(R.id.stage)).setSelection(1);
        ((RadioGroup) select.findViewById(R.id.difficulty)).check(R.id.normal);
        // Runs pending main-thread work, such as the spinner's selection callback, so that Select
        // holds stage index 1 before Start is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(R.id.start).performClick();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, shadowOf(select).getNextStartedActivity()).setup();
        view = (GameView) shadowOf(game.get()).getContentView();
        // No GL thread runs here, so the surface size is given by hand before any frame is drawn.
        view.onSurfaceChanged(null, 480, 800);
        return game;
    }

    /** Draws frames as the GL thread would, until the result dialog shows or 700 frames pass. */
    private AlertDialog play() {
        // Clears older dialogs, such as a pause dialog, so that only a dialog shown during these
        // frames ends the loop.
        ShadowAlertDialog.reset();
        for (int i = 0; i < 700 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            view.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static SharedPreferences scores() {
        // The same preference file and keys that Select reads, so the asserts see what the game
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("baka_STG", Context.MODE_PRIVATE);
    }

    @Test
    public void stagePlaysToResultAndReturnsIt() throws Exception {
        MainActivity game = startStage2Normal().get();
        assertTrue(GameConfig.bgm.isPlaying());
        // A touch at the centre of the 480 x 800 surface, followed by one frame, plays a shot
        // sound.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
        view.onDrawFrame(null);
        // soundPlayer is private, so reflection reaches the SoundPlayer2 whose fourth pool plays
        // shot0.
        Field sounds = GameView.class.getDeclaredField("soundPlayer");
        sounds.setAccessible(true);
        List<org.robolectric.shadows.ShadowSoundPool.Playback> shots =
                shadowOf(((SoundPlayer2) sounds.get(view)).pools[3]).getResourcePlaybacks(R.raw.shot0);
        // Half volume is the default SE value 50 divided by 100 in Title.loadSettings.
        assertEquals(0.5f, shots.get(0).leftVolume, 0f);

        AlertDialog result = play();
        // The keys are the difficulty letter N plus the one-based stage 2; this run scores 500100
        // with clear rank 1.
        assertEquals(500100, scores().getInt("Nstage2", 0));
        assertEquals(1, scores().getInt("Nclear2", 0));
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // The game hands the stage back zero-based, so stage 2 returns as 1, along with difficulty
        // 1 for Normal.
        assertEquals(1, shadowOf(game).getResultIntent().getIntExtra("STAGE", -1));
        assertEquals(1, shadowOf(game).getResultIntent().getIntExtra("DIFF", -1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void lowerScoreKeepsStoredBestAndFailedRunKeepsStars() throws Exception {
        // Seeds a higher best and more stars than this run earns, to show that neither is lowered.
        scores().edit().putInt("Nstage2", 999999).putInt("Nclear2", 2).commit();
        startStage2Normal();
        play();
        assertEquals(999999, scores().getInt("Nstage2", 0));
        assertEquals(2, scores().getInt("Nclear2", 0));
    }

    @Test
    public void backPausesNoResumesYesFinishesAndLeavingStopsMusicAndSurface() throws Exception {
        ActivityController<MainActivity> controller = startStage2Normal();
        MainActivity game = controller.get();
        // Back opens the pause dialog, and while it is up 700 frames pass without any result.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog pause = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(play());
        pause.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button resumes the stage, so the same frames now reach the result.
        assertTrue(play() != null);

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On the second pause, the negative button ends the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        controller.pause();
        // Creating and destroying the surface after the pause, as the system does, must leave the
        // view's GL thread holding no surface.
        view.surfaceCreated(view.getHolder());
        view.surfaceDestroyed(view.getHolder());
        assertFalse(GameConfig.bgm.isPlaying());
        // mGLThread and mHasSurface are private fields of the framework's GLSurfaceView, so they
        // are read by reflection.
        Field thread = GLSurfaceView.class.getDeclaredField("mGLThread");
        thread.setAccessible(true);
        Field hasSurface = thread.getType().getDeclaredField("mHasSurface");
        hasSurface.setAccessible(true);
        assertFalse(hasSurface.getBoolean(thread.get(view)));
    }

    @Test
    public void secondFingerEndsStageOnlyWhenDebugKeyIsTouch() throws Exception {
        startStage2Normal();
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer 1 goes down while pointer 0 is held, so the action carries index 1 shifted into
        // its pointer bits.
        MotionEvent second = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0);
        ((Activity) view.getContext()).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The menu key leaves GAMESTATE at 0, while the second finger below ends the stage and
        // sets it to 1.
        view.onDrawFrame(null);
        assertEquals(0, JNI.GAMESTATE());
        view.onTouchEvent(second);
        view.onDrawFrame(null);
        assertEquals(1, JNI.GAMESTATE());
    }

    /** EGL10 test double that offers the given configs with the given channel sizes (red, green, blue, alpha). */
    private static final class OfferingEgl implements EGL10 {
        private final EGLConfig[] configs;
        private final int[][] sizes;

        OfferingEgl(EGLConfig[] configs, int[][] sizes) {
            this.configs = configs;
            this.sizes = sizes;
        }

        /**
         * Serves the two-call use of eglChooseConfig: with a null array it only reports the count,
         * otherwise it also copies the first size configs.
         */
        public boolean eglChooseConfig(EGLDisplay d, int[] attributes, EGLConfig[] out, int size, int[] count) {
            if (out != null)
                System.arraycopy(configs, 0, out, 0, size);
            count[0] = configs.length;
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
            // The config is found by identity in the offered array, and the attribute by its place
            // in red, green, blue, alpha order.
            int channel = List.of(EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE).indexOf(attribute);
            value[0] = sizes[List.of(configs).indexOf(config)][channel];
            return true;
        }

        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] n) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int which) { return null; }
        public EGLDisplay eglGetDisplay(Object id) { return null; }
        public int eglGetError() { return EGL_SUCCESS; }
        public boolean eglInitialize(EGLDisplay d, int[] version) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int name) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
    }

    @Test
    public void chooserTakesExactRgb565OrThrowsWhenNoneQualifies() {
        EGLConfig rgb888 = new EGLConfig() {}, rgb565alpha = new EGLConfig() {}, rgb565 = new EGLConfig() {};
        EGL10 offers = new OfferingEgl(new EGLConfig[] {rgb888, rgb565alpha, rgb565}, new int[][] {{8, 8, 8, 0}, {5, 6, 5, 8}, {5, 6, 5, 0}});
        EglConfigChooser chooser = new EglConfigChooser(5, 6, 5, 0);
        // Only an exact 5, 6, 5, 0 match is taken: the config with 8 alpha bits is passed over
        // even though its colour sizes match.
        assertSame(rgb565, chooser.chooseConfig(offers, null));
        // An offer with no match gives null, while an empty offer throws.
        assertNull(chooser.chooseConfig(new OfferingEgl(new EGLConfig[] {rgb888}, new int[][] {{8, 8, 8, 0}}), null));
        assertThrows(IllegalArgumentException.class, () -> chooser.chooseConfig(new OfferingEgl(new EGLConfig[0], null), null));
    }
}
