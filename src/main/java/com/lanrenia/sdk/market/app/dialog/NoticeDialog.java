/*
 * Builds a vertical layout in code, with a bold title, a text and one button, and sets it as the
 * dialog's content. Subclasses add their own behaviour through the two fields.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The layout that the library's notices share: a title, a text and one button, built in code.
 */
class NoticeDialog extends Dialog {
    /**
     * Package-private so subclasses can add links to the text and give the button its click
     * action.
     */
    final TextView textView;
    final Button button;

    NoticeDialog(Context context, String title, String text, String buttonText) {
        super(context);
        // 16 dp in pixels; at density 2.0 that is 32 px, used on all four sides and again above
        // and below the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(titleView);
        textView = new TextView(context);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(text);
        layout.addView(textView);
        button = new Button(context);
        button.setText(buttonText);
        layout.addView(button);
        setContentView(layout);
    }
}
