/*
 * Payment entry a channel implements: the role and order describe the purchase, and the outcome
 * comes back through PayCallback.
 */
package com.lanrenia.sdk.market.api.channel;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

public interface ISdkPayHandler {
    void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback);
}
