// Stand-in for the Guopan SDK.
package com.flamingo.sdk.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public final class GPApiStandIn implements IGPApi {
    private static final GPApiStandIn INSTANCE = new GPApiStandIn();

    private IGPSDKInnerEventObserver innerEventObserver;
    private int nextAccount = 10001;
    private String loginUin;
    private String accountName;
    private String loginToken;
    private boolean paying;
    private GPSDKGamePayment lastPayment;
    private GPSDKPlayerInfo lastPlayerInfo;

    private GPApiStandIn() {
    }

    public static GPApiStandIn getInstance() {
        return INSTANCE;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public GPSDKGamePayment getLastPayment() {
        return lastPayment;
    }

    public GPSDKPlayerInfo getLastPlayerInfo() {
        return lastPlayerInfo;
    }

    public void logoutFromMenu() {
        if (innerEventObserver != null) {
            innerEventObserver.onSdkLogout();
        }
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        innerEventObserver = observer;
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv observer) {
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
        observer.onInitFinish(result);
    }

    @Override
    public void login(Context context, IGPUserObsv observer) {
        // Each call logs in at once as a new account, with no login screen, unlike the real SDK,
        // where the player signs in through the SDK's own interface.
        int number = nextAccount++;
        loginUin = "gp" + number;
        accountName = "果盘玩家" + number;
        loginToken = UUID.randomUUID().toString();
        GPUserResult result = new GPUserResult();
        result.mErrCode = 0;
        observer.onFinish(result);
    }

    @Override
    public void reLogin(Context context, IGPUserObsv observer) {
        login(context, observer);
    }

    @Override
    public String getLoginUin() {
        return loginUin;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public String getLoginToken() {
        return loginToken;
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
        // The result is fixed by setPaying, 0 or 4, and arrives one second later with no payment
        // screen, whereas in the real SDK the player completes the payment in the SDK's own
        // interface.
        lastPayment = payment;
        final GPPayResult result = new GPPayResult();
        result.mErrCode = paying ? 0 : 4;
        new Handler(Looper.getMainLooper()).postDelayed(() -> observer.onPayFinish(result), 1000);
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer) {
        lastPlayerInfo = playerInfo;
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = 0;
        observer.onUploadFinish(result);
    }

    @Override
    public void exit(IGPExitObsv observer) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = 1;
        observer.onExitFinish(result);
    }
}
