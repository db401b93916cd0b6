/*
 * Click listener that calls the title screen's openMarket on every click.
 */
package com.weldadex.bakastg;

import android.view.View;

class TitleCreditsListener implements View.OnClickListener {
    final Title title;

    TitleCreditsListener(Title title) {
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        title.openMarket();
    }
}
