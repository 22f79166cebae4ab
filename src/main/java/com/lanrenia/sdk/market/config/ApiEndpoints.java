/*
 * HttpClient appends these paths directly to server_url with no separator, so server_url must end
 * with a slash: "X/" becomes "X/api/config".
 */
package com.lanrenia.sdk.market.config;

/**
 * Backend paths, relative to the server_url setting.
 */
public class ApiEndpoints {
    public static final String configPath = "api/config";
    public static final String orderPath = "api/order/create";
    public static final String queryOrderPath = "api/order/query";
    public static final String loginVerifyPath = "api/login/verify";
    public static final String recordPath = "api/record";
    public static final String switchPath = "api/switch";
}
