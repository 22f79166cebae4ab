/*
 * Sends the payment query again with the same arguments held by the PayQueryCallback that
 * scheduled it. That callback posts it through the channel's handler with a 3000 ms delay.
 */
package com.lanrenia.sdk.market.core;

class PayRetryRunnable implements Runnable {
    final PayQueryCallback payQueryCallback;

    PayRetryRunnable(PayQueryCallback payQueryCallback) {
        this.payQueryCallback = payQueryCallback;
    }

    @Override
    public void run() {
        payQueryCallback.channel.startPay(payQueryCallback.activity, payQueryCallback.gameRoleInfo, payQueryCallback.orderInfo, payQueryCallback.payInfo, payQueryCallback.orderId, payQueryCallback.params, payQueryCallback.callback);
    }
}
