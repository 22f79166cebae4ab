/*
 * Runnable that FloatWindowManager posts with a delay to put the floating icon on screen. On its
 * first run it creates the icon view, whose click opens the manager's dialog; on later runs it
 * re-shows the existing view. It then applies the configured image URL, reading and writing the
 * manager's package-private fields directly.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrenia.sdk.market.app.widget.FloatIconView;

/*展示浮标的任务*/
class FloatShowTask implements Runnable {

    private final FloatWindowManager floatWindowManager;
    private final Activity activity;

    FloatShowTask(FloatWindowManager floatWindowManager, Activity activity) {
        this.floatWindowManager = floatWindowManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The click handler captures this task's activity, so the dialog opens on the activity
        // that asked for the icon.
        if (floatWindowManager.floatIcon == null) {
            floatWindowManager.floatIcon = new FloatIconView(activity,
              new FloatIconView.FloatIconCallback() {
                  @Override
                  public void onIconClick() {
                      floatWindowManager.showDialog(activity);
                  }
              });
        } else {
            floatWindowManager.floatIcon.show();
        }
        if (!TextUtils.isEmpty(floatWindowManager.imageUrl)) {
            floatWindowManager.floatIcon.setFloatIcon(
              floatWindowManager.imageUrl.startsWith("http") ? floatWindowManager.imageUrl
                : "https:" + floatWindowManager.imageUrl);
        }
    }
}
