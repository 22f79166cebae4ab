// Stand-in for the Guopan SDK.
package com.flamingo.sdk.access;

public interface Callback {
    void onCallBack(IGPApi api);
}
