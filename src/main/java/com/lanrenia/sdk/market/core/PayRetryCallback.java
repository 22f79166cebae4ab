/*
 * Given to channelPay2 so the channel can report its payment result. Success turns into an order
 * query via startPay, with params from getQueryOrderParams2. It uses the create-order data and
 * server order id kept here, and the activity, role, order and game callback from the originating
 * CreateOrderCallback. Failure dismisses the loading dialog and forwards the code and message to
 * the game.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

import org.json.JSONObject;

class PayRetryCallback implements PayCallback {
    final CreateOrderCallback createOrderCallback;
    final String orderId;
    final JSONObject data;

    PayRetryCallback(CreateOrderCallback createOrderCallback, String orderId, JSONObject data) {
        this.createOrderCallback = createOrderCallback;
        this.orderId = orderId;
        this.data = data;
    }

    @Override
    public void onFaild(int i, String s) {
        createOrderCallback.channel.loadingDialog.dismiss();
        createOrderCallback.payCallback.onFaild(i, s);
    }

    @Override
    public void onSuccess(IPayInfo iPayInfo) {
        AbstractChannelSdk channel = createOrderCallback.channel;
        Activity activity = createOrderCallback.activity;
        GameRoleInfo gameRoleInfo = createOrderCallback.gameRoleInfo;
        OrderInfo orderInfo = createOrderCallback.orderInfo;

        channel.startPay(activity, gameRoleInfo, orderInfo, iPayInfo, orderId,
                channel.getQueryOrderParams2(activity, data, gameRoleInfo, orderInfo, iPayInfo, orderId),
                createOrderCallback.payCallback);
    }
}
