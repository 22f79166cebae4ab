/*
 * Callbacks a channel implements for activity events: new intents, activity results, configuration
 * and focus changes, and window attach and detach.
 */
package com.lanrenia.sdk.market.api.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface ISdkActivityHooks {
    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void handleIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onAttachedToWindow(Activity activity);

    void onDetachedFromWindow(Activity activity);
}
