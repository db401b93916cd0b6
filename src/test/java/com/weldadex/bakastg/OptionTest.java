/*
 * Opens Option from a loaded Title, works its preference rows as a user would, then returns to
 * Title to check that the values reached the static settings the game reads. openOption reuses one
 * Title per test, and backToTitle restarts it so that its onRestart reloads the preferences. The
 * tests cover the live music volume, the SE and touch range values, the check boxes, the debug key
 * list and a refused touch range change.
 */
package com.weldadex.bakastg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {
    private ActivityController<Title> title;

    private ActivityController<Option> openOption() throws Exception {
        if (title == null)
            title = Launch.title();
        title.get().findViewById(R.id.options).performClick();
        // Pauses and stops Title as Option covering it would; the music has to survive this, since
        // musicVolume reads the live player afterwards.
        title.pause().stop();
        return Robolectric.buildActivity(Option.class, shadowOf(title.get()).getNextStartedActivity()).setup();
    }

    private void backToTitle(ActivityController<Option> option) {
        option.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        option.pause().stop().destroy();
        // Restarting Title runs onRestart, which reads the preferences Option just saved.
        title.restart().resume();
    }

    /** Clicks the row of a preference as the user does; returns the row's view. */
    private static android.view.View click(Option option, String key) {
        ListView list = option.getListView();
        // Rows are matched by identity with the preference object, and getView then builds a fresh
        // row whose seek bar is bound to that preference.
        for (int i = 0; ; i++) {
            if (list.getAdapter().getItem(i) == option.findPreference(key)) {
                list.performItemClick(null, i, 0);
                return list.getAdapter().getView(i, null, list);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float musicVolume() {
        return shadowOf(GameConfig.bgm.player).getLeftVolume();
    }

    @Test
    public void settingsTakeEffectAndReachTheNextGame() throws Exception {
        ActivityController<Option> controller = openOption();
        Option option = controller.get();
        SeekBar volume = click(option, "seekbar_BGM").findViewById(R.id.seekbar_pref);
        // Moving the bar changes the playing volume at once: 20 becomes 0.2.
        volume.setProgress(20);
        assertEquals(0.2f, musicVolume(), 0f);
        // setProgress fires only the progress callback, so the end of the drag is sent by hand.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        SeekBar effects = click(option, "seekbar_SE").findViewById(R.id.seekbar_pref);
        effects.setProgress(80);
        shadowOf(effects).getOnSeekBarChangeListener().onStopTrackingTouch(effects);

        click(option, "check_Anim");
        assertFalse(GameConfig.animEnabled);
        click(option, "list_preference");
        idle();
        // Item 3 of the debug key list sets GameConfig.debugKey to 3 at once, without going back
        // to Title.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
        idle();
        assertEquals(3, GameConfig.debugKey);

        click(option, "seekbar_touch");
        // OK with the bar untouched keeps the default, shown as 120%.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Touch range　　　120%", option.findPreference("seekbar_touch").getSummary().toString());
        click(option, "seekbar_touch");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar_touch)).setProgress(30);
        assertEquals("130%", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Touch range　　　130%", option.findPreference("seekbar_touch").getSummary().toString());

        backToTitle(controller);
        assertTrue(GameConfig.bgm.isPlaying());
        assertEquals(0.2f, musicVolume(), 0f);
        assertEquals(0.8f, GameState.seVolume, 0f);
        assertEquals(130, GameState.touchRange);
    }

    @Test
    public void checkBoxesSwitchBothWays() throws Exception {
        ActivityController<Option> controller = openOption();
        click(controller.get(), "check_BGM");
        // Turning BGM off stops the music at once, and Title's reload does not restart it.
        assertFalse(GameConfig.bgm.isPlaying());
        click(controller.get(), "check_SE");
        backToTitle(controller);
        assertFalse(GameConfig.bgm.isPlaying());
        assertEquals(0f, GameState.seVolume, 0f);

        controller = openOption();
        click(controller.get(), "check_BGM");
        // Turning BGM on again starts the music without leaving Option, and pausing Option stops
        // it.
        assertTrue(GameConfig.bgm.isPlaying());
        click(controller.get(), "check_SE");
        controller.pause();
        assertFalse(GameConfig.bgm.isPlaying());
        controller.stop().destroy();
        title.restart().resume();
        // With SE back on, the default bar value 50 gives 0.5.
        assertEquals(0.5f, GameState.seVolume, 0f);
    }

    @Test
    public void touchRangeKeepsOldValueWhenChangeIsRefused() throws Exception {
        Option option = openOption().get();
        // A listener that refuses every change must leave both the stored value and the summary at
        // 120.
        option.findPreference("seekbar_touch").setOnPreferenceChangeListener((pref, value) -> false);
        click(option, "seekbar_touch");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar_touch)).setProgress(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(120, option.findPreference("seekbar_touch").getSharedPreferences().getInt("seekbar_touch", 0));
        assertEquals("Touch range　　　120%", option.findPreference("seekbar_touch").getSummary().toString());
    }
}
