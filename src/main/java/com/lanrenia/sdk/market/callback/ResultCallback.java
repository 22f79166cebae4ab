/*
 * Reports success with a code and data, or an error code with its throwable.
 */
package com.lanrenia.sdk.market.callback;

public interface ResultCallback {
    void onSuccess(String code, Object data);

    void onError(String errCode, Throwable tr);
}
