/*
 * Checks stage select against saved scores: each choice shows the right portrait, star image,
 * title and padded high score, Start sends the game a one-based stage and the difficulty, and only
 * an OK result changes what is shown. A second test checks that the portrait fade follows the
 * animation setting. Each screen is reached by launching Title and pressing Start, so Title's
 * settings load runs first.
 */
package com.weldadex.bakastg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {
    private static Select openSelect() throws Exception {
        Title title = Launch.title().get();
        title.findViewById(R.id.start).performClick();
        Select select = Robolectric.buildActivity(Select.class, shadowOf(title).getNextStartedActivity()).setup().get();
        // Idling for a second lets the spinner's posted selection and any fade finish before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return select;
    }

    private static void choose(Select select, int stage, int difficultyId) {
        ((Spinner) select.findViewById(R.id.stage)).setSelection(stage);
        ((RadioGroup) select.findViewById(R.id.difficulty)).check(difficultyId);
    }

    private static void assertShown(Select select, int portrait, int star, String title, String score) {
        // Drawables are compared by the resource id they were made from.
        assertEquals(portrait, shadowOf(select.portraitImage.getDrawable()).getCreatedFromResId());
        assertEquals(star, shadowOf(select.starImage.getDrawable()).getCreatedFromResId());
        assertEquals(title, select.stageText.getText().toString());
        assertEquals(score, select.hiScoreText.getText().toString());
    }

    @Test
    public void choiceShowsSavedScoreStartsGameAndTakesResult() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("baka_STG", Context.MODE_PRIVATE).edit()
                .putInt("Nstage3", 12345).putInt("Nclear3", 2).commit();
        Select select = openSelect();
        choose(select, 2, R.id.normal);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The score is zero-padded to eight digits.
        assertShown(select, R.drawable.medicine, R.drawable.star2, "Stage 3 Medicine", "00012345");

        select.findViewById(R.id.start).performClick();
        Intent game = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("STAGE", 0));
        assertEquals(1, game.getIntExtra("DIFF", -1));

        // Scores saved while the screen is open show only when it reloads.
        app.getSharedPreferences("baka_STG", Context.MODE_PRIVATE).edit()
                .putInt("Hstage5", 777).putInt("Hclear5", 3).commit();
        shadowOf(select).receiveResult(game, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A canceled result neither reloads nor moves the choice, so stage 3 Normal is still
        // shown.
        assertShown(select, R.drawable.medicine, R.drawable.star2, "Stage 3 Medicine", "00012345");

        shadowOf(select).receiveResult(game, Activity.RESULT_OK, new Intent().putExtra("STAGE", 4).putExtra("DIFF", 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An OK result moves to index 4 on Hard and reloads, showing the newly saved 777 with
        // three stars.
        assertShown(select, R.drawable.sanae, R.drawable.star3, "Stage 5 Sanae", "00000777");
    }

    @Test
    public void portraitFadesInOnlyWithAnimationOn() throws Exception {
        Select select = openSelect();
        choose(select, 1, R.id.easy);
        // Right after the choice the fade has just begun, so alpha is near 0.
        assertEquals(0f, select.portraitImage.getAlpha(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, select.portraitImage.getAlpha(), 0f);

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("check_Anim", false).commit();
        // A fresh launch makes Title reload the switch, so this Select skips the fade and alpha
        // stays at 1.
        select = openSelect();
        choose(select, 1, R.id.hard);
        assertEquals(1f, select.portraitImage.getAlpha(), 0f);
    }
}
