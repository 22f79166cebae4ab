/*
 * Update notice that can't be cancelled. Its button runs the listener but doesn't dismiss the
 * dialog, so the dialog stays up unless the listener closes it.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.content.Context;
import android.view.View;

/**
 * The new-version notice. It can't be cancelled; its button calls the listener.
 */
public class UpdateDialog extends NoticeDialog {

    public UpdateDialog(Context context, View.OnClickListener listener) {
        super(context, "发现新版本", "游戏已有新版本，请更新后再进入游戏。", "立即更新");
        setCancelable(false);
        button.setOnClickListener(listener);
    }
}
