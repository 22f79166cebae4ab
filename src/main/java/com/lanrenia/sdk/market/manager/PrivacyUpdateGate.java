/*
 * Runs two startup gates, and each one ends by calling the given EventCallback. checkPrivacy takes
 * one of three paths: show the privacy dialog in every process until it is agreed in memory, show
 * it until agreement is saved through SpUtils, or skip it and treat the player as having agreed.
 * Every path that lets the player continue reports a "startUpGame" event through CoreManager. The
 * first and third paths check startUpReported before they report. checkUpdate compares the
 * configured version name with the installed one and blocks entry with an UpdateDialog when the
 * config is newer.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.chuanqu.common.EventCallback;
import com.lanrenia.sdk.market.app.dialog.PrivacyDialog;
import com.lanrenia.sdk.market.app.dialog.UpdateDialog;
import com.lanrenia.sdk.market.config.AppConfig;
import com.lanrenia.sdk.market.core.CoreManager;
import com.lanrenia.sdk.market.util.SpUtils;
import com.lanrenia.sdk.market.util.VersionUtils;

/**
 * 描    述：更新弹框 和 隐私弹框
 */
public class PrivacyUpdateGate {

    private static volatile PrivacyUpdateGate instance;
    /**
     * Held in memory only, so in this mode the dialog shows again in each new process.
     */
    private boolean privacyAgreed = false;

    public static PrivacyUpdateGate getInstance() {
        if (null == instance) {
            synchronized (PrivacyUpdateGate.class) {
                if (null == instance) {
                    instance = new PrivacyUpdateGate();
                }
            }
        }
        return instance;
    }

    public void checkPrivacy(Activity context, EventCallback callback) {
        // When "privacy_forever_show" is set, the saved agreement flag is ignored.
        if (ConfigManager.getInstance().getBoolean("privacy_forever_show")) {
            // 本次运行中同意过则不再弹框
            if (privacyAgreed) {
                callback.onSuccess();
            } else {
                PrivacyDialog privacyDialog = new PrivacyDialog(context, AppConfig.getValue("privacy_link"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check keeps the startup event from being reported twice in one
                            // process.
                            if (!CoreManager.getInstance().startUpReported) {
                                CoreManager.getInstance().startUpReported = true;
                                CoreManager.getInstance().reportEvent(context, "startUpGame");
                            }
                            privacyAgreed = true;
                            callback.onSuccess();
                        }
                    });
                privacyDialog.show();
            }
        } else if ((ConfigManager.getInstance().getBoolean("privacy_link")
                || URLUtil.isNetworkUrl(ConfigManager.getInstance().getString("privacy_link"))) &&
                         !SpUtils.getBoolean(context, "MIX_SDK_IS_AGREE_PRIVACY",
                           false)) {
            // Reached when "privacy_link" is set as a boolean or holds a network URL, and no
            // agreement has been saved yet.
            PrivacyDialog privacyDialog = new PrivacyDialog(context, AppConfig.getValue("privacy_link"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reported here without checking the flag first.
                        CoreManager.getInstance().startUpReported = true;
                        CoreManager.getInstance().reportEvent(context, "startUpGame");
                        // Saved so that later launches take the third path and skip the dialog.
                        SpUtils.putBoolean(context,
                          "MIX_SDK_IS_AGREE_PRIVACY", true);
                        callback.onSuccess();
                    }
                });
            privacyDialog.show();
        } else {
            // Without a dialog, the player counts as having agreed, and the agreement is saved.
            if (!CoreManager.getInstance().startUpReported) {
                CoreManager.getInstance().startUpReported = true;
                CoreManager.getInstance().reportEvent(context, "startUpGame");
            }
            SpUtils.putBoolean(context, "MIX_SDK_IS_AGREE_PRIVACY", true);
            callback.onSuccess();
        }
    }

    public void checkUpdate(Activity context, EventCallback callback) {
        String latestVersion = ConfigManager.getInstance()
                            .getString("gameVersionName");
        // An empty version name or a false "update_show" lets the game start without a check.
        if (TextUtils.isEmpty(latestVersion) || !ConfigManager.getInstance()
                .getBoolean("update_show")) {
            //隐藏或者传空的版本号表示隐藏更新弹框，直接进入游戏
            callback.onSuccess();
            return;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager()
                                      .getPackageInfo(context.getPackageName(), 0);
            // The branch below treats a positive result as the configured version being newer than
            // the installed one.
            int result = VersionUtils.compareVersion(latestVersion, packageInfo.versionName);
            if (result > 0) { //有新版本，弹出更新弹框，不进入游戏
                UpdateDialog updateDialog = new UpdateDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's button reports onFailed, so onSuccess is never called on
                        // this path and the game is not entered.
                        callback.onFailed();
                    }
                });
                updateDialog.show();

            } else {
                callback.onSuccess();
            }
        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, lets the game continue rather than
            // block.
            e.printStackTrace();
            callback.onSuccess();
        }
    }

}
