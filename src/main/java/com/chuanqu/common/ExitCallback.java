/*
 * Signals that the exit flow has finished; it carries no data.
 */
package com.chuanqu.common;

public interface ExitCallback {
    void exitFinish();
}
