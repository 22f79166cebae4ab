/*
 * Base class for channel integrations. It gives each lifecycle, activity, permission and account
 * hook a logging default, and it drives the shared order and login network flows. pay shows the
 * shared loading dialog, asks SdkRequests to create an order and hands the reply to
 * CreateOrderCallback. That reply leads to channelPay2 or launchChannelPay, and a confirmed
 * channel payment comes back through startPay to an order query handled by PayQueryCallback.
 * verifyLogin sends the channel's login parameters to the server and turns the reply into an
 * IUserInfo, with an extra switch check on emulators. The loadingDialog, handler and canRetry
 * fields are read and written by those callback classes.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.OaidCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.api.channel.ISdkAccountHandler;
import com.lanrenia.sdk.market.api.channel.ISdkActivityHooks;
import com.lanrenia.sdk.market.api.channel.ISdkAppHooks;
import com.lanrenia.sdk.market.api.channel.ISdkLifecycle;
import com.lanrenia.sdk.market.api.channel.ISdkPayHandler;
import com.lanrenia.sdk.market.api.channel.ISdkPermissionHandler;
import com.lanrenia.sdk.market.manager.SdkConfig;
import com.lanrenia.sdk.market.manager.ResponseListener;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.net.HttpCallback;
import com.lanrenia.sdk.market.util.DialogFactory;
import com.lanrenia.sdk.market.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractChannelSdk implements
        ISdkLifecycle,
        ISdkActivityHooks,
        ISdkPayHandler,
        ISdkAppHooks,
        ISdkAccountHandler,
        ISdkPermissionHandler {
    /**
     * Created lazily from the first activity passed to pay or verifyLogin and reused afterwards.
     * The callback classes dismiss this one instance on their outcomes, so it exists before any
     * request is sent.
     */
    protected Dialog loadingDialog;
    /**
     * Used only to post the delayed payment query when shouldDelayRetry returns true. This class
     * never assigns it, so a subclass that returns true has to set it first.
     */
    protected Handler handler;
    /**
     * Lets a query answered with code -104 be repeated once. PayQueryCallback clears it before the
     * repeat and sets it back to true on every final success or failure. There is one flag per
     * channel instance, shared by all payments made through it.
     */
    protected boolean canRetry = true;

    @Override
    public void onRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults) {
        Logger.i("onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
    }

    @Override
    public void handleIntent(Intent intent) {
        Logger.d("handIntent");
    }

    @Override
    public void updateGame2(Activity activity) {
        Logger.i("updateGame() called");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult");
    }


    @Override
    public void deleteAccount2(Activity activity, List<GameRoleInfo> allRoleInfo, DeleteAccountCallback callback) {
        Logger.i("deleteAccount() called with: activity = [" + activity + "], allRoleInfo = [" + allRoleInfo + "], callback = [" + callback + "]");
        // The default cannot delete accounts, so the callback always gets -1 with a not-supported
        // message; callback must not be null.
        callback.onFailed(-1, "暂不支持");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.d("onNewIntent");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i("onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
    }



    @Override
    public void onCreate(Activity activity) {
        Logger.i("onCreate() called with: activity = [" + activity + "]");
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.d("onDestroy");

        // Ends the whole app process, not just the activity, so anything a subclass must do on
        // destroy has to run before calling this.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onPause(Activity activity) {
        Logger.d("onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.d("onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        Logger.d("onResume");
    }

    @Override
    public void onStart(Activity activity) {
        Logger.d("onStart");
    }

    @Override
    public void onStop(Activity activity) {
        Logger.d("onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.i("onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        Logger.d("onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow(Activity activity) {
        Logger.d("onDetachedFromWindow");
    }

    /**
     * Shows the dialog before the order request so it stays up through order creation.
     * CreateOrderCallback or the later payment callbacks dismiss it.
     */
    @Override
    public void pay(final Activity activity, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final PayCallback callback) {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(activity);
        }
        loadingDialog.show();

        SdkRequests.getInstance().createOrder(activity, gameRoleInfo, orderInfo, getCreateOrderExtras(activity, gameRoleInfo, orderInfo), new CreateOrderCallback(this, callback, activity, gameRoleInfo, orderInfo));
    }

    /**
     * Hook for channel-specific extra data sent with order creation. The default adds nothing by
     * returning an empty string.
     */
    public String getCreateOrderExtras(final Activity activity, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo) {
        Logger.i("getCreateOrderSExtrasParams() called with: activity = [" + activity + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "]");
        return "";
    }

    /**
     * Called by CreateOrderCallback, after the loading dialog is dismissed, only when channelPay2
     * returned true. It receives the game's original PayCallback.
     */
    abstract void launchChannelPay(Activity activity, JSONObject data, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback);

    /**
     * When true, a payment query answered with -104 is repeated after 3000 ms through handler
     * instead of immediately.
     */
    protected boolean shouldDelayRetry() {
        return false;
    }


    /**
     * The default returns true, so CreateOrderCallback dismisses the dialog and calls
     * launchChannelPay. An override returning false leaves the dialog up and reports through
     * callback: onSuccess there leads to startPay, and onFaild passes the failure to the game.
     */
    protected boolean channelPay2(Activity activity, JSONObject data, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, IPayInfo iPayInfo, String sOrderId, PayCallback callback) {
        Logger.i("channelPay() called with: activity = [" + activity + "], data = [" + data + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "], iPayInfo = [" + iPayInfo + "], sOrderId = [" + sOrderId + "], callback = [" + callback + "]");
        return true;
    }

    /**
     * Builds the order query body from the server order id and the role's user id. For example,
     * orderId A1 and userId 42 give {orderId=A1, uid=42}; overrides can add fields taken from
     * data, the create-order reply.
     */
    protected Map<String, Object> getQueryOrderParams2(Activity activity, JSONObject data, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, IPayInfo iPayInfo, String sOrderId) {
        Logger.i("getQueryOrderParams() called with: activity = [" + activity + "], data = [" + data + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "], iPayInfo = [" + iPayInfo + "], sOrderId = [" + sOrderId + "]");
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", sOrderId);
        params.put("uid", gameRoleInfo.getUserId());
        return params;
    }

    /**
     * Sends the order query. PayQueryCallback keeps every argument, including params, so a -104
     * reply can resend the same request.
     */
    protected void startPay(final Activity activity, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final IPayInfo iPayInfo, final String sOrderId, final Map<String, Object> params, final PayCallback callback) {
        SdkRequests.getInstance().queryOrder(activity, params, new PayQueryCallback(this, activity, gameRoleInfo, orderInfo, sOrderId, callback, iPayInfo, params));
    }

    @Override
    public void attachBaseContext2(Context base) {
        Logger.i("attachBaseContext() called with: base = [" + base + "]");
    }


    @Override
    public void getOaid2(Context base, OaidCallback listener) {
        Logger.i("getOaid() called with: context = [" + base + "], oaidCallback = [" + listener + "]");
        // The default fetches no OAID and reports success at once.
        listener.onSuccess();
    }

    /**
     * Code 1 with a data object yields an IUserInfo of uid, username and an optional token. Any
     * other code is passed to callback with the server's msg, and parse errors or request failure
     * report -2.
     */
    protected void verifyLogin(Activity activity, IUserInfo iUserInfo, Map<String, Object> params, LoginCallback callback) {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(activity);
        }
        loadingDialog.show();

        SdkRequests.getInstance().requestLoginVerify(activity, params, new HttpCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                // Dismissed first, so every branch below, including parse errors and the emulator
                // check, runs with the dialog closed.
                loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    int iCode = json.getInt("code");
                    if (iCode != 1) {
                        callback.onFaild(iCode, json.getString("msg"));
                        return;
                    }
                    JSONObject jData = json.getJSONObject("data");
                    try {
                        // A missing second_channel field falls back to "0" instead of failing the
                        // login.
                        SdkConfig.getInstance().setSecondChannel(jData.getString("second_channel"));
                    } catch (Exception e1) {
                        SdkConfig.getInstance().setSecondChannel("0");
                    }
                    // The token stays empty when the reply has no loginCallBackToken; the login
                    // still succeeds.
                    String loginToken = "";
                    try {
                        Log.i("loginCallBackToken", "onResponse: loginCallBackToken");
                        loginToken = jData.getString("loginCallBackToken");
                    } catch (Exception e) {

                    }
                    // With the "camel_case" switch on, the server must confirm the login first
                    if (SdkConfig.getInstance().isEmulator() && SdkConfig.getInstance().isSwitchOn("camel_case")) {
                        checkEmulatorLogin(activity, new IUserInfo(jData.getString("uid"), jData.getString("username"), loginToken), callback);
                    } else {
                        callback.onSuccess(new IUserInfo(jData.getString("uid"), jData.getString("username"), loginToken));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Also reached when uid, username, code or data is missing from the reply.
                    callback.onFaild(-2, "服务器验签错误");
                }
            }

            @Override
            public void onFailure(String tag, Throwable throwable) {
                loadingDialog.dismiss();
                callback.onFaild(-2, "服务器验签错误");
            }
        });
    }

    /**
     * On denial or request failure a message is shown and the login callback receives onFaild.
     */
    private void checkEmulatorLogin(Activity activity, IUserInfo iUserInfo, LoginCallback callback) {
        // Asks the server for the camel_case switch for this user id. Only a reply whose data
        // holds camel_case true passes the already built iUserInfo to onSuccess; an unparsable
        // reply counts as denied.
        SdkRequests.getInstance().querySwitch(activity, "camel_case", iUserInfo.getUserId(), new HttpCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                boolean bCanLogin = false;
                try {
                    JSONObject jRet = new JSONObject(response.toString());
                    bCanLogin = jRet.getJSONObject("data").getBoolean("camel_case");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (bCanLogin) {
                    callback.onSuccess(iUserInfo);
                } else {
                    ResponseListener.getInstance().showMessage(activity, "游戏暂不支持模拟器设备登录");
                    callback.onFaild(-1, "游戏暂不支持模拟器设备登录");
                }
            }

            @Override
            public void onFailure(String tag, Throwable throwable) {
                ResponseListener.getInstance().showMessage(activity, "游戏暂不支持模拟器设备登录");
                callback.onFaild(-1, "游戏暂不支持模拟器设备登录");
            }
        });
    }

}
