/*
 * Click listener that starts the game at the stage Select currently holds in selectedStage.
 */
package com.weldadex.bakastg;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final Select select;

    SelectClickListener(Select select) {
        this.select = select;
    }

    @Override
    public void onClick(View view) {
        select.startGame(this.select.selectedStage);
    }
}
