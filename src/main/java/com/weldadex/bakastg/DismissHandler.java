/*
 * Closes the title screen's loading dialog whenever any message arrives; every message has the
 * same effect, whatever its what value.
 */
package com.weldadex.bakastg;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({"HandlerLeak"})
class DismissHandler extends Handler {
    final Title title;

    DismissHandler(Title title) {
        this.title = title;
    }

    @Override
    public void handleMessage(Message msg) {
        title.loadingDialog.dismiss();
    }
}
