/*
 * Reports a step's outcome with no data: success or failure only.
 */
package com.chuanqu.common;

public interface EventCallback {
    void onSuccess();

    void onFailed();
}
