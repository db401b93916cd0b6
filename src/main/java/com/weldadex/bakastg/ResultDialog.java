/*
 * Shows the layout built by GameView.showScore in an alert that cannot be cancelled, so the Exit
 * button, handled by ResultClickListener, is the only way out; showScore runs it on the UI thread
 * through runOnUiThread.
 */
package com.weldadex.bakastg;

import android.app.AlertDialog;

class ResultDialog implements Runnable {
    final GameView gameView;
    private final int stage;
    private final int difficulty;

    ResultDialog(GameView gameView, int stage, int difficulty) {
        this.gameView = gameView;
        this.stage = stage;
        this.difficulty = difficulty;
    }

    @Override
    public void run() {
        AlertDialog.Builder ad = new AlertDialog.Builder(gameView.context);
        ad.setCancelable(false);
        ad.setView(gameView.infoLayout);
        ad.setPositiveButton(gameView.getResources().getText(R.string.Exit), new ResultClickListener(this, stage, difficulty));
        ad.create();
        ad.show();
    }
}
