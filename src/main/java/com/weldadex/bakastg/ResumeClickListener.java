/*
 * Dialog button listener that tells native code to resume on any click.
 */
package com.weldadex.bakastg;

import android.content.DialogInterface;

class ResumeClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ResumeClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JNI.Resume();
    }
}
