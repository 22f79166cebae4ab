/*
 * Builds and posts the SDK's server requests, all along one path. A public method fills a map with
 * its own fields, request adds the shared fields, and the whole map is encoded into one data value
 * posted to an ApiEndpoints path. The posted body holds only appId and data, so every other field
 * travels encoded. The instance has no state and is created lazily through a holder class, so all
 * callers share it.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.lanrenia.sdk.market.config.ApiEndpoints;
import com.lanrenia.sdk.market.config.AppConfig;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.net.HttpCallback;
import com.lanrenia.sdk.market.net.HttpClient;
import com.lanrenia.sdk.market.util.DeviceUtils;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.util.ParamEncoder;
import com.lanrenia.sdk.market.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class SdkRequests {

    private SdkRequests() {
    }

    public static SdkRequests getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Adds the common fields and wraps the encoded parameters into the request body
    private Map<String, Object> buildParams(Context context, Map<String, Object> params) {
        params.put("appId", AppConfig.getValue("game_id"));
        params.put("channelCode", AppConfig.getChannelCode());
        params.put("version", "1.3.2");
        // Whole seconds as a string, so 1234567 milliseconds becomes "1234".
        params.put("time", System.currentTimeMillis() / 1000 + "");
        // Sends the real device id only after the flag stored under MIX_SDK_IS_AGREE_PRIVACY is
        // true, and the literal "1" otherwise.
        params.put("device", SpUtils.getBoolean(context, "MIX_SDK_IS_AGREE_PRIVACY", false) ? DeviceUtils.getDeviceId(context) : "1");
        params.put("platform", "android");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);
        params.put("oaid", SpUtils.getString(context, "OAID", ""));
        params.put("imei", "");

        Logger.d("getParams:" + params);
        Map<String, Object> post = new HashMap<>();
        post.put("appId", AppConfig.getValue("game_id"));
        // appId is in both the encoded data and the plain body, so it can be read without
        // decoding.
        post.put("data", ParamEncoder.encode(params));
        return post;
    }

    private void request(Context context, String path, Map<String, Object> params, HttpCallback callback) {
        // Reassigned to the wrapped two-key body, so the post sends that body rather than the
        // caller's map.
        params = buildParams(context, params);
        HttpClient.post(path, params, callback);
    }

    public void fetchConfig(Activity context, HttpCallback callback) {
        request(context, ApiEndpoints.configPath, new HashMap<String, Object>(), callback);
    }

    public void createOrder(Activity context, GameRoleInfo gameRole, OrderInfo orderInfo, String orderId, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", gameRole.getUserId());
        params.put("gameServerId", gameRole.getServerID());
        params.put("gameServerName", gameRole.getServerName());
        params.put("amount", orderInfo.getAmount());
        params.put("productId", orderInfo.getProductID());
        params.put("productName", orderInfo.getProductName());
        params.put("productDesc", orderInfo.getProductDesc());
        params.put("getCoin", orderInfo.getCount());
        params.put("cpOrderId", orderInfo.getCPOrderID());
        params.put("extrasParams", orderInfo.getExtrasParams());
        params.put("gameRoleId", gameRole.getGameRoleID());
        params.put("gameRoleName", gameRole.getGameRoleName());
        params.put("gameRoleLevel", gameRole.getGameRoleLevel());
        // Server id and name were already added under gameServerId and gameServerName and are sent
        // again under these keys.
        params.put("serverID", gameRole.getServerID());
        params.put("serverName", gameRole.getServerName());
        // The order id passed in travels under sExtrasParams.
        params.put("sExtrasParams", orderId);
        request(context, ApiEndpoints.orderPath, params, callback);
    }

    public void requestLoginVerify(Activity context, Map<String, Object> params, HttpCallback callback) {
        request(context, ApiEndpoints.loginVerifyPath, params, callback);
    }

    public void queryOrder(Activity context, Map<String, Object> params, HttpCallback callback) {
        request(context, ApiEndpoints.queryOrderPath, params, callback);
    }

    public void sendRecord(Activity context, Map<String, Object> params, HttpCallback callback) {
        request(context, ApiEndpoints.recordPath, params, callback);
    }

    public void querySwitch(Activity context, String type, String uid, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("switchCode", type);
        params.put("uid", uid);
        request(context, ApiEndpoints.switchPath, params, callback);
    }

    /**
     * The JVM initialises this class only on the first getInstance call and does it once, so
     * exactly one instance is created without explicit locking.
     */
    private static final class SingletonHolder {
        static final SdkRequests INSTANCE = new SdkRequests();
    }
}
