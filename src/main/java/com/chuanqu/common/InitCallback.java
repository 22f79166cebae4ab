/*
 * Reports initialization success, or failure with a code and message.
 */
package com.chuanqu.common;

public interface InitCallback {
    void onSuccess();

    void onFaild(int code, String message);
}
