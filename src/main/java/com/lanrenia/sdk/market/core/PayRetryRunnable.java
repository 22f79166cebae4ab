package com.lanrenia.sdk.market.core;

/**
 * Runs the delayed -104 retry by repeating the same order query with the stored params and
 * callback.
 */
class PayRetryRunnable implements Runnable {
    final PayQueryCallback payQueryCallback;

    PayRetryRunnable(PayQueryCallback payQueryCallback) {
        this.payQueryCallback = payQueryCallback;
    }

    @Override
    public void run() {
        PayQueryCallback loginCallback = payQueryCallback;
        loginCallback.channel.startPay(loginCallback.activity, loginCallback.gameRoleInfo, loginCallback.orderInfo, loginCallback.payInfo, loginCallback.orderId, loginCallback.params, loginCallback.callback);
    }
}
