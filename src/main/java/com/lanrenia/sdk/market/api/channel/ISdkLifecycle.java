/*
 * The lifecycle a channel implements: init and exit answer through callbacks, and supportsExit
 * returns a boolean. The remaining methods each take the activity for one lifecycle stage.
 */
package com.lanrenia.sdk.market.api.channel;

import android.app.Activity;

import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitCallback;

public interface ISdkLifecycle {
    void init(Activity activity, InitCallback callback);

    void exit(Activity activity, ExitCallback callback);

    boolean supportsExit();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
