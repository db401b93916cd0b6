/*
 * Loads the title screen's data in order: keys, preferences, a 500 ms pause, settings, then
 * message 0 to title.handler. An interrupted sleep is ignored and loading carries on.
 */
package com.weldadex.bakastg;

class TitleLoadRunnable implements Runnable {
    final Title title;

    TitleLoadRunnable(Title title) {
        this.title = title;
    }

    @Override
    public void run() {
        title.initKeys();
        title.initPreferences();
        try {
            Thread.sleep(500L);
        } catch (Exception e) {
            // ignore
        }
        title.loadSettings();
        title.handler.sendEmptyMessage(0);
    }
}
