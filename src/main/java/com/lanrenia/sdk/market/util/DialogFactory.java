/*
 * Builds a dialog, not yet shown, whose only content is a progress spinner; back cannot cancel it,
 * so the caller must dismiss it.
 */
package com.lanrenia.sdk.market.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class DialogFactory {
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        return dialog;
    }
}
