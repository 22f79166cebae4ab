/*
 * toForm builds the form string from a parameter map, and encode Base64-encodes that string's
 * UTF-8 bytes.
 */
package com.lanrenia.sdk.market.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Request encoding of the backend protocol: the params as URL-encoded key=value pairs, in Base64.
 */
public class ParamEncoder {
    public static String encode(Map<String, Object> params) {
        // NO_WRAP keeps the output on one line; for example the map {a=1} gives the form a=1,
        // encoded as YT0x.
        return Base64.encodeToString(toForm(params).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The params as URL-encoded key=value pairs joined with '&', as a form body carries them.
     */
    public static String toForm(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, so a HashMap gives no fixed order; an empty
            // map gives an empty string.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // String.valueOf turns a null value into the text null; URLEncoder escapes & and =
                // and writes spaces as +.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
