/*
 * Plays 13 sound effects, each with its own SoundPool that allows 2 streams at once on the music
 * stream. Index i of the playSounds array, pool i and sound i line up, so a 1 at index 3 plays
 * shot0 from pool 3 at the shared volume. release frees every pool.
 */
package com.weldadex.bakastg;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer2 {

    public SoundPlayer2(Context context, float volume) {
        for (int i = 0; i < 13; i++) {
            pools[i] = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }
        soundIds[0] = pools[0].load(context, R.raw.pdel, 1);
        soundIds[1] = pools[1].load(context, R.raw.change, 1);
        soundIds[2] = pools[2].load(context, R.raw.bom, 1);
        soundIds[3] = pools[3].load(context, R.raw.shot0, 1);
        soundIds[4] = pools[4].load(context, R.raw.shot1, 1);
        soundIds[5] = pools[5].load(context, R.raw.shot2, 1);
        soundIds[6] = pools[6].load(context, R.raw.shot3, 1);
        soundIds[7] = pools[7].load(context, R.raw.changedir, 1);
        soundIds[8] = pools[8].load(context, R.raw.lazer, 1);
        soundIds[9] = pools[9].load(context, R.raw.rain, 1);
        soundIds[10] = pools[10].load(context, R.raw.bossdel, 1);
        soundIds[11] = pools[11].load(context, R.raw.item, 1);
        soundIds[12] = pools[12].load(context, R.raw.bossbla, 1);
        this.volume = volume;
    }

    public void release() {
        for (int i = 0; i < 13; i++) {
            pools[i].release();
        }
    }

    protected SoundPool[] pools = new SoundPool[13];
    protected int[] soundIds = new int[13];
    /**
     * Used for both the left and the right channel of every effect.
     */
    private float volume;

    public void playSounds(int[] whichAreToBePlayed) {
        for (int i = 0; i < 13; i++) {
            if(whichAreToBePlayed[i] == 1){
                // Priority 0, no loop and normal rate 1.0.
                pools[i].play(soundIds[i], volume, volume, 0, 0, 1.0f);
            }
        }
    }
}
