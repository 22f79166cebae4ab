/*
 * Singleton holding the sub-channel setting, an emulator check based on build properties, and
 * switch lookups in the remote config.
 */
package com.lanrenia.sdk.market.manager;

import android.os.Build;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    /**
     * The sub-channel that the login verification names; "0" when it names none.
     */
    private String secondChannel = "0";

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public void setSecondChannel(String secondChannel) {
        this.secondChannel = secondChannel;
    }

    /**
     * Reads the markers that Android's emulator images set in android.os.Build.
     */
    public boolean isEmulator() {
        // Any one marker is enough: HARDWARE "ranchu" alone returns true.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk");
    }

    /**
     * Returns false until the remote config has loaded, and for any name the config lacks.
     */
    public boolean isSwitchOn(String name) {
        return ConfigManager.getInstance().getBoolean(name);
    }
}
