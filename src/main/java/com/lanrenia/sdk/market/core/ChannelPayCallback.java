/*
 * Turns a channel's payment result into the shared order query. On success it builds query params
 * with getQueryOrderParams2 and calls startPay, using the activity, role, order and game callback
 * stored in ChannelPayHolder plus the server order id and create-order data kept here. On failure
 * it dismisses the channel's loading dialog and passes the code and message to the game callback.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

import org.json.JSONObject;

class ChannelPayCallback implements PayCallback {
    final ChannelPayHolder holder;
    final String orderId;
    final JSONObject data;

    ChannelPayCallback(ChannelPayHolder holder, String orderId, JSONObject data) {
        this.holder = holder;
        this.orderId = orderId;
        this.data = data;
    }

    @Override
    public void onFaild(int i, String s) {
        holder.channel.loadingDialog.dismiss();
        holder.callback.onFaild(i, s);
    }

    @Override
    public void onSuccess(IPayInfo iPayInfo) {
        AbstractChannelSdk channel = holder.channel;
        Activity activity = holder.activity;
        GameRoleInfo gameRoleInfo = holder.gameRoleInfo;
        OrderInfo orderInfo = holder.orderInfo;

        channel.startPay(activity, gameRoleInfo, orderInfo, iPayInfo, orderId,
                channel.getQueryOrderParams2(activity, data, gameRoleInfo, orderInfo, iPayInfo, orderId),
                holder.callback);
    }
}
