/*
 * Dialog button listener that finishes the given MainActivity on any click, whichever button was
 * pressed.
 */
package com.weldadex.bakastg;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FinishClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
