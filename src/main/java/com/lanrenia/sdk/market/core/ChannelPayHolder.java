/*
 * Immutable bundle, built once per payment, of the channel, activity, role, order and game
 * callback. It holds references, not copies, so any change the game makes to the role or order
 * after paying is seen by whoever reads the holder.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

/**
 * The state of one payment that ChannelPayCallback carries into the order query.
 */
class ChannelPayHolder {
    final AbstractChannelSdk channel;
    final Activity activity;
    final GameRoleInfo gameRoleInfo;
    final OrderInfo orderInfo;
    final PayCallback callback;

    ChannelPayHolder(AbstractChannelSdk channel, Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback) {
        this.channel = channel;
        this.activity = activity;
        this.gameRoleInfo = gameRoleInfo;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }
}
