/*
 * Opens stage select, then sets title.returning to true.
 */
package com.weldadex.bakastg;

import android.view.View;

class TitleStartListener implements View.OnClickListener {
    final Title title;

    TitleStartListener(Title title) {
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        title.startSelect();
        title.returning = true;
    }
}
