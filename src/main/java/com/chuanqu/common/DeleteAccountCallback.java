/*
 * Reports a failed account deletion with a numeric code and message.
 */
package com.chuanqu.common;

public interface DeleteAccountCallback {
    void onFailed(int code, String message);
}
