/*
 * The account side that a channel implements. Login and logout answer through their callbacks, and
 * deleteAccount2 answers through a callback that can only report failure. submitRoleInfo and
 * updateGame2 return nothing.
 */
package com.lanrenia.sdk.market.api.channel;

import android.app.Activity;

import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

import java.util.List;

public interface ISdkAccountHandler {
    void login(Activity activity, LoginCallback callback);

    void logout(LogoutCallback callback);

    boolean supportsLogout();

    void submitRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    void deleteAccount2(Activity activity, List<GameRoleInfo> allRoleInfo, DeleteAccountCallback callback);

    void updateGame2(Activity activity);
}
