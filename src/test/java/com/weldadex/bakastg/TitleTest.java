/*
 * Robolectric tests that drive the Title activity through the controller from Launch.title(). They
 * check that a fresh launch hides the loading dialog, leaves GameConfig and GameState at the
 * asserted values and plays background music. They then click each title button in turn, checking
 * the intent each one starts, and cycle the controller through pause, stop, restart and resume to
 * check when the music keeps playing.
 */
package com.weldadex.bakastg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {
    @Test
    public void startsFromLauncherAndLoadsDefaults() throws Exception {
        Title title = Launch.title().get();
        assertFalse(title.loadingDialog.isShowing());
        assertTrue(GameConfig.bgmEnabled && GameConfig.seEnabled && GameConfig.animEnabled);
        assertEquals(0, GameConfig.debugKey);
        // A delta of 0f means only exactly 0.5f passes.
        assertEquals(0.5f, GameState.seVolume, 0f);
        assertEquals(120, GameState.touchRange);
        assertTrue(GameConfig.bgm.isPlaying());
    }

    @Test
    public void buttonsOpenScreensAndMusicFollowsTitle() throws Exception {
        ActivityController<Title> controller = Launch.title();
        Title title = controller.get();
        title.findViewById(R.id.start).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so each check sees only
        // the intent from the click just before it.
        assertEquals(Select.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
        // This stands in for Select covering the title screen, and the music must survive that
        // stop.
        controller.pause().stop();
        assertTrue(GameConfig.bgm.isPlaying());
        controller.restart().resume();

        title.findViewById(R.id.options).performClick();
        assertEquals(Option.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        assertTrue(GameConfig.bgm.isPlaying());
        controller.restart().resume();

        title.findViewById(R.id.credits).performClick();
        Intent market = shadowOf(title).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.weldadex.bakastg", market.getDataString());
        controller.pause().stop();
        // Unlike Select and Option, leaving for the store page must stop the music, and the
        // restart and resume below must start it again.
        assertFalse(GameConfig.bgm.isPlaying());
        controller.restart().resume();
        assertTrue(GameConfig.bgm.isPlaying());

        title.findViewById(R.id.exit).performClick();
        assertTrue(title.isFinishing());
    }
}
