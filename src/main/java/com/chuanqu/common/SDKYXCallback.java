/*
 * Process-wide holder for the channel logout listener: there is one instance, and its single field
 * is set by one side and read back by another. The field is null until set, and each later set
 * replaces the earlier listener.
 */
package com.chuanqu.common;

/**
 * Holds the callbacks that the game registers once and the channel calls later.
 */
public class SDKYXCallback {

    public interface ChannelLogoutCallback {
        void channelLogout();
    }

    private static final SDKYXCallback INSTANCE = new SDKYXCallback();
    private ChannelLogoutCallback channelLogoutCallback;

    public static SDKYXCallback getInstance() {
        return INSTANCE;
    }

    public ChannelLogoutCallback getChannelLogoutCallback() {
        return channelLogoutCallback;
    }

    public void setChannelLogoutCallback(ChannelLogoutCallback channelLogoutCallback) {
        this.channelLogoutCallback = channelLogoutCallback;
    }
}
