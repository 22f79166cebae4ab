/*
 * Process-wide singleton that turns game events into server records. reportEvent builds a map
 * holding only the event name. sendRecord, which OrderRecorder also uses, hands any map to
 * SdkRequests. Answers and failures are only logged: callers get no result, and nothing is
 * retried.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.lanrenia.sdk.market.net.HttpCallback;
import com.lanrenia.sdk.market.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();
    /**
     * Set once startUpGame has been reported in this process.
     */
    public boolean startUpReported = false;

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Activity activity, String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        sendRecord(activity, params);
    }

    /**
     * Sends an event record to the server and logs the answer.
     */
    void sendRecord(Activity activity, final Map<String, Object> params) {
        SdkRequests.getInstance().sendRecord(activity, params, new HttpCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                Logger.d("record " + params.get("event") + ": " + response);
            }

            @Override
            public void onFailure(String tag, Throwable throwable) {
                Logger.e("record " + params.get("event") + " failed: " + throwable);
            }
        });
    }
}
