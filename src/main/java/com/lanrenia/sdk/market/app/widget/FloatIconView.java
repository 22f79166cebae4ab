/*
 * Floating icon that attaches itself, when built, to the activity's content frame, centred
 * vertically at the start edge. It shows an orange circle until setFloatIcon downloads an image on
 * its own thread and swaps it in on the UI thread. show and collapse move the icon only by
 * horizontal translation, and remove detaches it. Clicks go to the callback given at construction.
 */
package com.lanrenia.sdk.market.app.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrenia.sdk.market.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The float icon, added over the activity's content at its left edge. A plain orange circle shows
 * until the configured image has loaded.
 */
public class FloatIconView extends ImageView {

    public interface FloatIconCallback {
        void onIconClick();
    }

    /**
     * Kept so the download thread can hand the finished bitmap back to the UI thread.
     */
    private final Activity activity;

    public FloatIconView(Activity activity, final FloatIconCallback callback) {
        super(activity);
        this.activity = activity;
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(0xFFFF8C00);
        setImageDrawable(placeholder);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onIconClick();
            }
        });
        // 48 dp in pixels, used for both sides; at density 3.0 that is 144 px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Building the view already attaches it, so building a second one adds a second icon.
        content.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void show() {
        setVisibility(VISIBLE);
        setTranslationX(0);
    }

    /**
     * Tucks the icon half behind the screen's left edge.
     */
    public void collapse() {
        // Uses half the layout width: a 144 px icon moves 72 px to the left.
        setTranslationX(-getLayoutParams().width / 2f);
    }

    public void remove() {
        ViewGroup parent = (ViewGroup) getParent();
        // A second call, or a call on a view that was never attached, finds no parent and does
        // nothing.
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Loads the image off the main thread and shows it once loaded.
     */
    public void setFloatIcon(final String url) {
        // Every call starts its own thread, and nothing cancels it. With two calls, whichever
        // bitmap is posted last stays shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                    // decodeStream returns null for data that isn't an image, and the current
                    // image then stays.
                    if (bitmap == null) {
                        Logger.e("float icon: not an image: " + url);
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a bad URL or a network error, is only logged, and the
                    // current image stays.
                    Logger.e("float icon: " + url + " " + e);
                }
            }
        }).start();
    }
}
