/*
 * Adapts the Guopan channel to the shared channel interface by forwarding each call to the one
 * FlamingoSdkAdapter held by a lazily created singleton. init must run before logout, because it
 * stores the Activity that logout later passes to reLogin. Login and payment go to the adapter
 * first, and on success hand their result to the inherited verifyLogin and startPay with a
 * parameter map built here. Failures pass straight to the caller's callback. Role reports become a
 * GPSDKPlayerInfo that is uploaded, and initApplication only reports success.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Application;

import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitApplicationCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.lanrenia.sdk.market.config.AppConfig;
import com.lanrenia.sdk.market.manager.FlamingoSdkAdapter;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuopanChannel extends AbstractChannelSdk {

    /**
     * Public, static and not final, so any code can change the name that getChannelName returns.
     */
    public static String channelName = "guopan";
    /**
     * Since there is a single instance, every call goes through this one adapter.
     */
    private final FlamingoSdkAdapter sdk = new FlamingoSdkAdapter();
    /**
     * Set only by init and null until then, so a logout before init passes null to reLogin.
     */
    private Activity activity;

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed object.
     */
    private static volatile GuopanChannel instance;

    private GuopanChannel() {
    }

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static GuopanChannel getInstance() {
        if (instance == null) {
            synchronized (GuopanChannel.class) {
                if (instance == null) {
                    instance = new GuopanChannel();
                }
            }
        }
        return instance;
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public void logout(LogoutCallback callback) {
        // Uses the Activity stored by init, not one passed in, and reports success as soon as the
        // call returns without waiting for any result from reLogin.
        sdk.reLogin(activity);
        callback.onSuccess();
    }

    @Override
    public boolean supportsLogout() {
        return true;
    }

    @Override
    public void login(final Activity activity, final LoginCallback callback) {

        // The inner callback wraps the caller's, so on success the caller hears back only through
        // verifyLogin, never directly from the channel login.
        sdk.login(activity, new LoginCallback() {
            @Override
            public void onSuccess(IUserInfo userInfo) {
                Map<String, Object> loginParams = new HashMap<>();
                // The channel user id goes out under game_uin and the token under token, and
                // verifyLogin receives these keys.
                loginParams.put("game_uin", userInfo.getUserId());
                loginParams.put("token", userInfo.getUserToken());
                verifyLogin(activity, userInfo, loginParams, callback);
            }

            @Override
            public void onFaild(int code, String message) {
                callback.onFaild(code, message);
            }
        });
    }

    @Override
    public void exit(final Activity activity, ExitCallback callback) {
        // The activity argument is ignored, and the adapter receives only the callback.
        sdk.exit(callback);
    }

    @Override
    public void initApplication(Application application, InitApplicationCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void init(Activity activity, InitCallback callback) {
        this.activity = activity;
        // Credentials are read from AppConfig at call time, and the Activity is stored before this
        // call, so logout can use it even if initialisation then fails.
        sdk.init(activity, AppConfig.getValue("app_id"), AppConfig.getValue("app_key"), callback);
    }

    @Override
    public boolean supportsExit() {
        return true;
    }

    @Override
    public void submitRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
        // Map the role event type to the Guopan SDK's type code
        switch (gameRoleInfo.getType()) {
            // Type 1 maps to 102, 2 to 101, 3 to 100 and 4 to 103, while any other type matches no
            // case and mType keeps the object's default.
            case 1:
                playerInfo.mType = 102;
                break;
            case 2:
                playerInfo.mType = 101;
                break;
            case 3:
                playerInfo.mType = 100;
                break;
            case 4:
                playerInfo.mType = 103;
                break;
        }
        playerInfo.mGameLevel = String.valueOf(gameRoleInfo.getGameRoleLevel());
        playerInfo.mPlayerId = String.valueOf(gameRoleInfo.getGameRoleID());
        playerInfo.mPlayerNickName = gameRoleInfo.getGameRoleName();
        playerInfo.mServerId = gameRoleInfo.getServerID();
        playerInfo.mServerName = gameRoleInfo.getServerName();
        playerInfo.mPartyName = gameRoleInfo.getPartyName();
        playerInfo.mGameVipLevel = String.valueOf(gameRoleInfo.getVipLevel());
        // parseFloat throws on a null or non-numeric balance: "12.5" gives 12.5, but "" throws
        // NumberFormatException, and then nothing is uploaded.
        playerInfo.mBalance = Float.parseFloat(gameRoleInfo.getBalance());
        sdk.uploadPlayerInfo(playerInfo);
    }

    @Override
    void launchChannelPay(final Activity activity, final JSONObject orderData, final GameRoleInfo roleInfo, final OrderInfo orderInfo, final PayCallback callback) {
        String orderId = "";
        // If orderData has no orderId, the exception is only printed and orderId stays empty, so
        // payment goes on with an empty serial number.
        try {
            orderId = orderData.getString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mItemName = orderInfo.getProductName();
        payment.mPaymentDes = orderInfo.getProductDesc();
        // Float division by 100, so an amount of 600 becomes 6.0, and price and original price are
        // always the same here.
        payment.mItemPrice = orderInfo.getAmount() / 100f;
        payment.mItemOrigPrice = orderInfo.getAmount() / 100f;
        payment.mItemId = orderInfo.getProductID();
        payment.mSerialNumber = orderId;
        payment.mCurrentActivity = activity;
        payment.mPlayerId = roleInfo.getGameRoleID();
        payment.mPlayerNickName = roleInfo.getGameRoleName();
        payment.mServerId = roleInfo.getServerID();
        payment.mServerName = roleInfo.getServerName();
        // intValue drops any fraction, so a rate of 10.9 becomes 10.
        payment.mRate = orderInfo.getExchangeRate().intValue();

        // Copied into a final local so the anonymous callback can capture it, because orderId
        // itself is reassigned inside the try block.
        final String tempOrderId = orderId;
        sdk.pay(new IPayInfo(orderInfo.getProductID(), orderInfo.getCPOrderID(), orderInfo.getProductName(), ""), payment, new PayCallback() {
            @Override
            public void onSuccess(IPayInfo payInfo) {
                Map<String, Object> params = new HashMap<>();
                // startPay gets the channel order id and the role's user id, together with the
                // payInfo the channel returned.
                params.put("orderId", tempOrderId);
                params.put("uid", roleInfo.getUserId());
                startPay(activity, roleInfo, orderInfo, payInfo, tempOrderId, params, callback);
            }

            @Override
            public void onFaild(int code, String message) {
                callback.onFaild(code, message);
            }
        });
    }
}
