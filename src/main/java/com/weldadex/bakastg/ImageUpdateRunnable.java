/*
 * When run, posts a StarUpdateRunnable for one stage index to the given Handler, so the select
 * screen's views are changed on that handler's thread.
 */
package com.weldadex.bakastg;

import android.os.Handler;

class ImageUpdateRunnable implements Runnable {
    final Select select;
    private final Handler handler;
    private final int index;

    ImageUpdateRunnable(Select select, Handler handler, int index) {
        this.select = select;
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void run() {
        handler.post(new StarUpdateRunnable(this, index));
    }
}
