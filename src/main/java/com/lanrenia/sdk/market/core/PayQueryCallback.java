/*
 * Handles the reply to an order query and settles the payment result. It keeps every input of
 * startPay so the same query can be sent again. Code 1 records the order as paid through
 * OrderRecorder and succeeds. Code -104 is retried once, either immediately or after 3000 ms via
 * PayRetryRunnable, and a second -104 fails. Any other code, an unparsable reply or a request
 * failure fails the game's callback. Each final outcome dismisses the shared loading dialog and
 * restores canRetry to true.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.net.HttpCallback;
import com.lanrenia.sdk.market.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PayQueryCallback implements HttpCallback {
    final AbstractChannelSdk channel;
    final Activity activity;
    final GameRoleInfo gameRoleInfo;
    final OrderInfo orderInfo;
    final String orderId;
    final PayCallback callback;
    final IPayInfo payInfo;
    final Map<String, Object> params;

    PayQueryCallback(AbstractChannelSdk channel, Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String orderId, PayCallback callback, IPayInfo payInfo, Map<String, Object> params) {
        this.channel = channel;
        this.activity = activity;
        this.gameRoleInfo = gameRoleInfo;
        this.orderInfo = orderInfo;
        this.orderId = orderId;
        this.callback = callback;
        this.payInfo = payInfo;
        this.params = params;
    }

    @Override
    public void onResponse(String tag, Object response) {
        try {
            JSONObject json = new JSONObject(response.toString());
            int iCode = json.getInt("code");
            if (iCode == 1) {
                channel.loadingDialog.dismiss();
                // Reset so the next payment on this channel again gets one -104 retry.
                channel.canRetry = true;
                OrderRecorder.getInstance().onOrderPaid(activity, gameRoleInfo, orderInfo, orderId);
                callback.onSuccess(payInfo);
            } else if (iCode == -104) {
                // Code -104 gets one more query before the failure is reported
                if (channel.canRetry) {
                    channel.canRetry = false;

                    if(channel.shouldDelayRetry()){
                        channel.handler.postDelayed(new PayRetryRunnable(this), 3000);
                    }else{
                        channel.startPay(activity, gameRoleInfo, orderInfo, payInfo, orderId, params, callback);
                    }
                } else {
                    channel.loadingDialog.dismiss();
                    channel.canRetry = true;
                    callback.onFaild(iCode, json.getString("msg"));
                }
            } else {
                channel.loadingDialog.dismiss();
                channel.canRetry = true;
                callback.onFaild(iCode, json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            channel.loadingDialog.dismiss();
            channel.canRetry = true;
            // Also reached when msg is missing for a non-success code.
            callback.onFaild(-1, "支付失败");
        }
    }

    @Override
    public void onFailure(String tag, Throwable throwable) {

        Logger.e(tag + throwable);

        channel.loadingDialog.dismiss();
        channel.canRetry = true;
        callback.onFaild(-1, "支付失败");
    }
}
