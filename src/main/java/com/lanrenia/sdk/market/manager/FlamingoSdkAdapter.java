/*
 * Wraps the platform game SDK's IGPApi behind init, login, pay, upload and exit calls, and reports
 * the results to the caller's common callbacks. Each public call stores the caller's callback in a
 * field and passes one of the fixed observer fields to the SDK. When the SDK answers, that
 * observer reads the stored field and maps the SDK's numeric result code to onSuccess or onFaild.
 * init must run first: it gets the api instance asynchronously, and only the init observer's
 * success branch sets initialized, which login checks. Each callback slot holds a single
 * reference, so a second call of the same kind before the first answers replaces the callback that
 * the observer will use.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.util.Log;

import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.SDKYXCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

/**
 * <pre>
 *     desc   : 7477平台SDK适配器
 * </pre>
 */
public class FlamingoSdkAdapter {

    /**
     * Null until the factory callback inside init runs; every other method calls through it.
     */
    private IGPApi api;
    /**
     * Set to true only in onInitFinish on code 0 and never cleared, so once init succeeds, later
     * init calls return early.
     */
    private boolean initialized = false; // 标记sdk是否初始化
    private PayCallback payCallback;
    /**
     * Kept from pay so that the success branch can hand the same object back to payCallback.
     */
    private IPayInfo payInfo;
    private InitCallback initCallback;
    private LoginCallback loginCallback;
    private ExitCallback exitCallback;

    /**
     * exitCallback is only invoked when the SDK reports result code 1; the other handled codes
     * only log.
     */
    public void exit(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
        api.exit(exitObserver);
    }

    private final IGPSDKInitObsv initObserver = new IGPSDKInitObsv() {
        /**
         * 初始化结果回调接口。
         * @param result 初始化结果 {@link com.flamingo.sdk.access.GPSDKInitResult }
         */
        @Override
        public void onInitFinish(GPSDKInitResult result) {
            Log.i("7477GP", "GPSDKInitResult mInitErrCode: " + result.mInitErrCode);
            // A code outside 0–3 matches no case, and initCallback is not called at all.
            switch(result.mInitErrCode) {
                case 0: {
                    log("初始化回调:初始化成功");
                    // Set before onSuccess so that a login started from inside the success
                    // callback already passes the initialized check.
                    initialized = true;
                    initCallback.onSuccess();
                    break;
                }
                case 2: {
                    log("初始化回调:初始化配置错误");
                    initCallback.onFaild(result.mInitErrCode, "初始化配置错误");
                    break;
                }
                case 1: {
                    log("初始化回调:初始化网络错误");
                    initCallback.onFaild(result.mInitErrCode, "初始化网络错误");
                    break;
                }
                case 3: {
                    log("初始化回调:游戏需要更新");
                    initCallback.onFaild(result.mInitErrCode, "游戏需要更新");
                    break;
                }
            }
        }
    };

    private final IGPUserObsv userObserver = new IGPUserObsv() {
        /**
         * 用户登录回调接口。
         */
        @Override
        public void onFinish(GPUserResult result) {
            // Only codes 0 and 1 reach loginCallback; any other code is ignored.
            switch(result.mErrCode) {
                case 1: {
                    log("登录回调:登录失败");
                    loginCallback.onFaild(result.mErrCode, "登录失败");
                    break;
                }
                case 0: {
                    log("登录回调:登录成功");
                    log("可通过getLoginUin获取用户唯一uid");
                    log("可通过getLoginToken获取用户的令牌");
                    // The uid, account name and token are read from the api when the callback
                    // runs, not taken from the result object.
                    loginCallback.onSuccess(new IUserInfo(api.getLoginUin(), api.getAccountName(), api.getLoginToken()));
                    break;
                }
            }
        }
    };

    private final IGPUploadPlayerInfoObsv uploadObserver = new IGPUploadPlayerInfoObsv() {
        /**
         * 上报数据回调接口。
         */
        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult result) {
            // The result is only logged; no caller callback is notified.
            if (result.mResultCode == 0) {
                log("上报数据回调:成功");
            } else {
                log("上报数据回调:失败");
            }
        }
    };

    private final IGPPayObsv payObserver = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult result) {
            // A null result returns without calling payCallback.
            if (result == null)
                return;
            switch (result.mErrCode) {
                case 0: {
                    log("支付回调:购买成功");
                    payCallback.onSuccess(payInfo);
                    break;
                }
                case 4: {
                    log("支付回调:用户取消");
                    // Every failure passes -1 instead of the SDK code, so the caller can tell
                    // cancel from other errors only by the message text; the other branches append
                    // the result's toString.
                    payCallback.onFaild(-1, "用户取消");
                    break;
                }
                case 1000: {
                    log("支付回调:其他错误");
                    payCallback.onFaild(-1, "其他错误：" + result);
                    break;
                }
                default: {
                    log("支付回调:未知错误 " + result);
                    payCallback.onFaild(-1, "未知错误：" + result);
                    break;
                }
            }
        }
    };


    private final IGPExitObsv exitObserver = new IGPExitObsv() {
        /**
         * 退出接口的回调。详细内容见{@link GPExitResult}
         */
        @Override
        public void onExitFinish(GPExitResult result) {
            // Only code 1 calls exitFinish; for 7 (dialog closed) and 6 (dialog failed to show),
            // the game keeps running.
            switch (result.mResultCode) {
                case 7: {
                    log("退出回调:调用关闭退出弹框");
                    break;
                }
                case 1: {
                    log("退出回调:调用退出游戏，请执行退出逻辑");
                    exitCallback.exitFinish();
                    break;
                }
                case 6: {
                    log("退出回调:调用退出弹框失败");
                    break;
                }
            }
        }
    };

    public void init(Activity context, String appId, String appKey, InitCallback initCallback) {
        // The callback is stored even when init has already finished, but on that early return it
        // is not called.
        this.initCallback = initCallback;
        if (initialized) {
            log("初始化已完成，请调用登录");
            return;
        }
        // The SDK delivers its api instance through this callback, so api is assigned
        // asynchronously.
        GPApiFactory.getGPApiForMarshmellow(context, new Callback() {
            @Override
            public void onCallBack(IGPApi iGPApi) {
                api = iGPApi;
                // Registered before initSdk, so an SDK-side logout is forwarded to the channel
                // logout callback of the SDKYXCallback singleton; a switch-account event does
                // nothing.
                api.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        log("sdk登出回调:登录成功");
                        SDKYXCallback.getInstance()
                                        .getChannelLogoutCallback().channelLogout();
                    }

                    @Override
                    public void onSdkSwitchAccount() {

                    }
                });
                // initObserver receives the result and fires the stored initCallback.
                api.initSdk(context, appId, appKey, initObserver);
            }
        });
    }

    public void login(Activity context, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (initialized) {
            // The SDK gets the Application rather than the Activity.
            api.login(context.getApplication(), userObserver);
        } else {
            // Fails at once with -1 and does not try to initialize.
            loginCallback.onFaild(-1, "未初始化");
        }
    }

    public void reLogin(Activity context) {
        // Reuses userObserver, so the result goes to whichever loginCallback the last login call
        // stored.
        api.reLogin(context.getApplication(), userObserver);
    }

    /**
     * payInfo is the caller's order record that is echoed back on success; payment is what the SDK
     * is asked to charge.
     */
    public void pay(IPayInfo payInfo, GPSDKGamePayment payment, PayCallback payCallback) {
        this.payCallback = payCallback;
        this.payInfo = payInfo;
        api.buy(payment, payObserver);
    }

    public void uploadPlayerInfo(GPSDKPlayerInfo gpsdkPlayerInfo) {
        api.uploadPlayerInfo(gpsdkPlayerInfo, uploadObserver);
    }

    public void log(String message) {
        // Uses the same log tag as the raw init-code line in onInitFinish.
        Log.d("7477GP", message);
    }
}
