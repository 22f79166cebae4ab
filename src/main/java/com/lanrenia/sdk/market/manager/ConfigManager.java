/*
 * Loads the remote config through SdkRequests and keeps its data object for later typed lookups,
 * which SdkConfig.isSwitchOn also reads.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;

import com.chuanqu.common.EventCallback;
import com.lanrenia.sdk.market.core.SdkRequests;
import com.lanrenia.sdk.market.net.HttpCallback;
import com.lanrenia.sdk.market.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote config that the server's config answer holds. The game loads it first.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Starts empty, so lookups before a successful load return null, false or an empty string.
     */
    private JSONObject config = new JSONObject();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void loadConfig(Activity activity, final EventCallback callback) {
        SdkRequests.getInstance().fetchConfig(activity, new HttpCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // Only code 1 counts as success: {"code":1,"data":{...}} replaces the config.
                    // Any other code keeps the previous config and reports failure.
                    if (json.getInt("code") != 1) {
                        Logger.e("config: " + json.optString("msg"));
                        callback.onFailed();
                        return;
                    }
                    // A data field that is missing or not an object throws JSONException, so the
                    // old config stays and onFailed runs.
                    config = json.getJSONObject("data");
                    callback.onSuccess();
                } catch (JSONException e) {
                    Logger.e("config: " + e);
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(String tag, Throwable throwable) {
                Logger.e("config: " + throwable);
                // A network or HTTP failure reports the same onFailed as a bad answer.
                callback.onFailed();
            }
        });
    }

    public JSONObject getJSONObject(String key) {
        return config.optJSONObject(key);
    }

    public boolean getBoolean(String key) {
        return config.optBoolean(key, false);
    }

    public String getString(String key) {
        return config.optString(key, "");
    }
}
