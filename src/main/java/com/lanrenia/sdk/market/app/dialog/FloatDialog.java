/*
 * Notice dialog whose only button reports onClose to the caller's callback.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Activity;
import android.view.View;

/**
 * The dialog that the float icon opens: the configured title and content, and a close button.
 */
public class FloatDialog extends NoticeDialog {

    public interface FloatDialogCallback {
        void onClose();
    }

    public FloatDialog(Activity activity, String title, String content, final FloatDialogCallback callback) {
        super(activity, title, content, "关闭");
        // The click only calls onClose; dismissing is left to the callback, so the dialog stays
        // open until the callback closes it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClose();
            }
        });
    }
}
