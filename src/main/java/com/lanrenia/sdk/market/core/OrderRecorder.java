/*
 * Process-wide singleton that sends order events through CoreManager.sendRecord. The created and
 * paid records share one shape and differ only in the event name.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the order events on the server.
 */
public class OrderRecorder {
    private static final OrderRecorder INSTANCE = new OrderRecorder();

    public static OrderRecorder getInstance() {
        return INSTANCE;
    }

    public void onOrderCreated(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String orderId) {
        record(activity, "orderCreated", gameRoleInfo, orderInfo, orderId);
    }

    public void onOrderPaid(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String orderId) {
        record(activity, "orderPaid", gameRoleInfo, orderInfo, orderId);
    }

    /**
     * Builds five keys: event, orderId, uid from the role, and productId and amount from the
     * order. The uid is null when the role never received one from login, and the int amount is
     * boxed into the map.
     */
    private void record(Activity activity, String event, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("orderId", orderId);
        params.put("uid", gameRoleInfo.getUserId());
        params.put("productId", orderInfo.getProductID());
        params.put("amount", orderInfo.getAmount());
        CoreManager.getInstance().sendRecord(activity, params);
    }
}
