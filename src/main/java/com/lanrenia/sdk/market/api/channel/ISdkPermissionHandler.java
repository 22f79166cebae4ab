/*
 * Receives permission-request results, with permissions and grant results as parallel arrays.
 */
package com.lanrenia.sdk.market.api.channel;

public interface ISdkPermissionHandler {
    void onRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults);
}
