/*
 * Holds the game's LoginCallback, fixed at construction, for a later answer.
 */
package com.lanrenia.sdk.market.core;

import com.chuanqu.common.LoginCallback;

class LoginVerifyHolder {
    final LoginCallback callback;

    LoginVerifyHolder(LoginCallback callback) {
        this.callback = callback;
    }
}
