/*
 * Starts the app: wires the four title buttons, creates the shared music player once per process,
 * and loads the settings off the main thread while a dialog covers the screen. loadSettings copies
 * the preferences into the static GameConfig and GameState fields and starts the title track, and
 * onRestart runs it again so that changes made in Option take effect on return. Leaving for any
 * screen while returning is false stops the music.
 */
package com.weldadex.bakastg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * Launcher screen. Loads the settings on a worker thread behind a loading dialog and plays the
 * title music while it or a screen it opened is in front.
 */
public class Title extends Activity {
    ProgressDialog loadingDialog;
    final Handler handler = new DismissHandler(this);
    /**
     * Set when Select or Option is opened, so that onPause keeps the music playing into them.
     */
    boolean returning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title);
        findViewById(R.id.start).setOnClickListener(new TitleStartListener(this));
        findViewById(R.id.options).setOnClickListener(new TitleOptionsListener(this));
        findViewById(R.id.credits).setOnClickListener(new TitleCreditsListener(this));
        findViewById(R.id.exit).setOnClickListener(new TitleExitListener(this));
        // The player is static, so a second Title reuses it instead of starting another track, and
        // the game side gets the same instance.
        if (GameConfig.bgm == null) {
            GameConfig.bgm = new SoundPlayer(getApplicationContext());
            GameState.stageMusic = GameConfig.bgm;
        }
        loadingDialog = ProgressDialog.show(this, null, getText(R.string.Loading));
        new Thread(new TitleLoadRunnable(this)).start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from another screen or from the background: what Options changed is read again.
        returning = false;
        loadSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!returning)
            GameConfig.bgm.stop();
    }

    void initKeys() {
        // The key that calls TouchDebug in the game; 0 is a second finger.
        String key = PreferenceManager.getDefaultSharedPreferences(this).getString("list_preference", "0");
        GameConfig.debugKey = Integer.parseInt(key);
    }

    void initPreferences() {
        // Stores the defaults of preferences.xml on first run.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    }

    void loadSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        GameConfig.bgmEnabled = prefs.getBoolean("check_BGM", true);
        GameConfig.seEnabled = prefs.getBoolean("check_SE", true);
        GameConfig.animEnabled = prefs.getBoolean("check_Anim", true);
        // With SE on, the seek bar percentage becomes a fraction, so 80 gives 0.8; with SE off the
        // volume is 0 whatever the bar holds.
        GameState.seVolume = GameConfig.seEnabled ? prefs.getInt("seekbar_SE", 50) / 100f : 0;
        GameState.touchRange = prefs.getInt("seekbar_touch", 0);
        GameState.portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The volume applies to the current track at once; the check keeps a track that is already
        // playing from restarting, and with BGM off play(0) only stops.
        GameConfig.bgm.setVolume(prefs.getInt("seekbar_BGM", 50) / 100f);
        if (!GameConfig.bgm.isPlaying())
            GameConfig.bgm.play(0);
    }

    void startSelect() {
        startActivity(new Intent(this, Select.class));
    }

    void openOption() {
        startActivity(new Intent(this, Option.class));
    }

    void openMarket() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
