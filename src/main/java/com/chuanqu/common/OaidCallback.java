/*
 * Signals success of the getOaid2 step; it passes no data.
 */
package com.chuanqu.common;

public interface OaidCallback {
    void onSuccess();
}
