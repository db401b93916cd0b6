/*
 * Resolves the launcher activity through the package manager instead of naming Title, so if the
 * manifest's entry point changes, the caller meets a class cast error.
 */
package com.weldadex.bakastg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as its launcher does and waits for Title's load. */
final class Launch {
    static ActivityController<Title> title() throws Exception {
        // Every media source loads as a 1000 ms clip with no prepare delay, so MediaPlayer.create
        // in SoundPlayer succeeds under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        ActivityController<Title> controller = (ActivityController<Title>) Robolectric.buildActivity(launcher, launch).setup();
        until(() -> !controller.get().loadingDialog.isShowing());
        return controller;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Sleeping between idles gives the loader's worker thread time to post; once the five
        // seconds pass the loop simply ends without failing, and the caller's asserts must catch
        // it.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
