// Stand-in for the Guopan SDK.
package com.flamingo.sdk.access;

import android.content.Context;

public interface IGPApi {
    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv observer);

    void login(Context context, IGPUserObsv observer);

    void reLogin(Context context, IGPUserObsv observer);

    String getLoginUin();

    String getAccountName();

    String getLoginToken();

    void buy(GPSDKGamePayment payment, IGPPayObsv observer);

    void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer);

    void exit(IGPExitObsv observer);
}
