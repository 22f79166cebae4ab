/*
 * Application-level entry points a channel implements: setup with a success-only callback,
 * base-context attachment, and getOaid2 answering through OaidCallback.
 */
package com.lanrenia.sdk.market.api.channel;

import android.app.Application;
import android.content.Context;

import com.chuanqu.common.InitApplicationCallback;
import com.chuanqu.common.OaidCallback;

public interface ISdkAppHooks {
    void initApplication(Application application, InitApplicationCallback callback);

    void attachBaseContext2(Context base);

    void getOaid2(Context base, OaidCallback listener);
}
