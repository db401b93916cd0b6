/*
 * Click listener that finishes the title activity.
 */
package com.weldadex.bakastg;

import android.view.View;

class TitleExitListener implements View.OnClickListener {
    final Title title;

    TitleExitListener(Title title) {
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        title.finish();
    }
}
