/*
 * Reports login with the user's info, or failure with code and message.
 */
package com.chuanqu.common;

import com.chuanqu.common.data.IUserInfo;

public interface LoginCallback {
    void onSuccess(IUserInfo userInfo);

    void onFaild(int code, String message);
}
