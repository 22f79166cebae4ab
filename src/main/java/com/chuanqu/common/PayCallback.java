package com.chuanqu.common;

import com.chuanqu.common.data.IPayInfo;

/**
 * Reports payment with its IPayInfo, or failure with code and message.
 */
public interface PayCallback {
    void onSuccess(IPayInfo payInfo);

    void onFaild(int code, String message);
}
