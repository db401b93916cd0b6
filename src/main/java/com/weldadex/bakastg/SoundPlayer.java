/*
 * Wraps a single looping MediaPlayer that is rebuilt for each track and released on stop, and
 * keeps the volume so it carries over to the next track.
 */
package com.weldadex.bakastg;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The one music player. Track 0 is the title music and 1 to 7 the stages; a track loops, and plays
 * only while BGM is on.
 */
public class SoundPlayer {
    private static final int[] tracks = {R.raw.title, R.raw.stage1, R.raw.stage2, R.raw.stage3,
            R.raw.stage4, R.raw.stage5, R.raw.stage6, R.raw.stage7};
    private final Context context;
    MediaPlayer player;
    private float volume = 1.0f;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    public void play(int track) {
        // Releasing first keeps at most one player alive, and with BGM off a call to play still
        // silences the old track.
        stop();
        if (!GameConfig.bgmEnabled) {
            return;
        }
        player = MediaPlayer.create(context, tracks[track]);
        player.setLooping(true);
        player.setVolume(volume, volume);
        player.start();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void setVolume(float volume) {
        // Kept even when no player exists, so the next play starts at this level.
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }
}
