/*
 * Opens the options screen, then sets title.returning to true.
 */
package com.weldadex.bakastg;

import android.view.View;

class TitleOptionsListener implements View.OnClickListener {
    final Title title;

    TitleOptionsListener(Title title) {
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        title.openOption();
        title.returning = true;
    }
}
