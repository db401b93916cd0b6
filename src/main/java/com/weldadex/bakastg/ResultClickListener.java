/*
 * Handles the result dialog's Exit button: it returns the stage and difficulty as RESULT_OK extras
 * to the activity running the game, then finishes that activity.
 */
package com.weldadex.bakastg;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ResultClickListener implements DialogInterface.OnClickListener {
    final ResultDialog dialog;
    private final int stage;
    private final int difficulty;

    ResultClickListener(ResultDialog dialog, int stage, int difficulty) {
        this.dialog = dialog;
        this.stage = stage;
        this.difficulty = difficulty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) this.dialog.gameView.getContext();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // STAGE carries the 0-based index from showScore, so a score[2] of 3 is sent as 2.
        bundle.putInt("STAGE", this.stage);
        bundle.putInt("DIFF", this.difficulty);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
