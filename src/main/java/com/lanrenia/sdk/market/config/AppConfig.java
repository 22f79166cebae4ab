/*
 * Loads the settings file lazily under a class-wide lock and serves lookups, returning an empty
 * string for any missing key.
 */
package com.lanrenia.sdk.market.config;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The library's settings, read once from lanrenia_sdk.properties on the class path.
 */
public class AppConfig {
    private static Properties properties;

    public static synchronized String getValue(String key) {
        // The first call loads the file. If the resource is absent, the null stream makes the
        // reader fail, and that error comes out as IllegalStateException.
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("lanrenia_sdk.properties")) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("lanrenia_sdk.properties can't be read", e);
            }
        }
        return properties.getProperty(key, "");
    }

    public static String getChannelCode() {
        return getValue("channel_code");
    }
}
