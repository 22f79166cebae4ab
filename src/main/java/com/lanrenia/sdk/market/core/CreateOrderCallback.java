/*
 * Handles the server reply to the order-creation request sent by pay. Code 1 with data yields the
 * server order id. That id is recorded through OrderRecorder and offered to channelPay2 together
 * with an IPayInfo built from the product id, CP order id and product name. Any other code, a
 * parse error or a request failure dismisses the loading dialog and fails the game's PayCallback.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.net.HttpCallback;
import com.lanrenia.sdk.market.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderCallback implements HttpCallback {
    final AbstractChannelSdk channel;
    final PayCallback payCallback;
    final Activity activity;
    final GameRoleInfo gameRoleInfo;
    final OrderInfo orderInfo;

    CreateOrderCallback(AbstractChannelSdk channel, PayCallback payCallback, Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        this.channel = channel;
        this.payCallback = payCallback;
        this.activity = activity;
        this.gameRoleInfo = gameRoleInfo;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onResponse(String tag, Object response) {
        try {
            JSONObject json = new JSONObject(response.toString());
            int iCode = json.getInt("code");
            if (iCode != 1) {
                channel.loadingDialog.dismiss();
                payCallback.onFaild(iCode, json.getString("msg"));
                return;
            }
            JSONObject jData = json.getJSONObject("data");
            String sOrderId = jData.getString("orderId");
            // Recorded as soon as the server order id is known, before any channel payment step
            // runs.
            OrderRecorder.getInstance().onOrderCreated(activity, gameRoleInfo, orderInfo, sOrderId);

            // A false result means the channel handles the payment itself
            boolean bPay = channel.channelPay2(activity, jData, gameRoleInfo, orderInfo, new IPayInfo(orderInfo.getProductID(), orderInfo.getCPOrderID(), orderInfo.getProductName()), sOrderId, new PayRetryCallback(this, sOrderId, jData));
            // The dialog is dismissed only on this path. When channelPay2 returns false it stays
            // visible until PayRetryCallback or the query reply closes it.
            if (bPay) {
                channel.loadingDialog.dismiss();
                channel.launchChannelPay(activity, jData, gameRoleInfo, orderInfo, payCallback);
            }
        } catch (JSONException e) {

            Logger.e(tag + e);

            e.printStackTrace();
            channel.loadingDialog.dismiss();
            // Code -2 here covers a missing code, msg, data or orderId field as well as unparsable
            // text.
            payCallback.onFaild(-2, "订单创建异常，解析数据失败");
        }
    }

    @Override
    public void onFailure(String tag, Throwable throwable) {
        channel.loadingDialog.dismiss();
        payCallback.onFaild(-2, "订单创建异常");
    }
}
