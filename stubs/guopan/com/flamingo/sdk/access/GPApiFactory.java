// Stand-in for the Guopan SDK.
package com.flamingo.sdk.access;

import android.content.Context;

public class GPApiFactory {
    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        callback.onCallBack(GPApiStandIn.getInstance());
    }
}
