/*
 * Shows a message as a short toast on the given activity; like any toast, it needs a thread with a
 * looper, normally the main one.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.widget.Toast;

public class ResponseListener {
    private static final ResponseListener INSTANCE = new ResponseListener();

    public static ResponseListener getInstance() {
        return INSTANCE;
    }

    public void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
