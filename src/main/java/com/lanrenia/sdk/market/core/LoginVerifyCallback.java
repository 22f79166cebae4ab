/*
 * Passes the outcome of a login verification request back to the LoginCallback held by a
 * LoginVerifyHolder, turning any error into code -1 with a fixed message.
 */
package com.lanrenia.sdk.market.core;

import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.callback.ResultCallback;

class LoginVerifyCallback implements ResultCallback {
    final LoginVerifyHolder holder;

    LoginVerifyCallback(LoginVerifyHolder holder) {
        this.holder = holder;
    }

    // Reports a fixed test account regardless of the response data
    public void onSuccess(String code, Object data) {
        this.holder.callback.onSuccess(new IUserInfo("cc7477", "测试账号", "123456"));
    }

    /**
     * Both errCode and tr are dropped, so the caller never sees the underlying cause.
     */
    public void onError(String errCode, Throwable tr) {
        this.holder.callback.onFaild(-1, "服务器验签错误");
    }
}
