/*
 * Signals that logout has finished; only a success path exists.
 */
package com.chuanqu.common;

public interface LogoutCallback {
    void onSuccess();
}
