/*
 * Signals that application setup has succeeded; there is no failure path.
 */
package com.chuanqu.common;

public interface InitApplicationCallback {
    void onSuccess();
}
