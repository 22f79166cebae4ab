/*
 * Privacy notice that turns web URLs in its text into links and can be ended only by its agree
 * button.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;

/**
 * The privacy notice. Its agree button closes it and calls the listener.
 */
public class PrivacyDialog extends NoticeDialog {

    public PrivacyDialog(Context context, String link, final View.OnClickListener listener) {
        super(context, "用户协议与隐私政策", "请阅读并同意隐私政策后进入游戏：\n" + link, "同意并进入游戏");
        // Neither back nor a touch outside closes it, so the agree button is the only way out.
        setCancelable(false);
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener sees the dialog already
                // closed.
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
