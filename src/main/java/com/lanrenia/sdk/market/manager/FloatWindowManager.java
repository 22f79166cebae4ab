/*
 * Lazy singleton that owns the floating icon and its dialog and reads the title, content and image
 * from ConfigManager's "floatInfo" object. getInstance retries that load while imageUrl is still
 * empty. floatShown gates every icon operation. The dialog's close button removes the icon and
 * clears floatShown; because imageUrl is non-empty by then, no reload runs, and the icon stays off
 * for the rest of the process.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.lanrenia.sdk.market.app.dialog.FloatDialog;
import com.lanrenia.sdk.market.app.widget.FloatIconView;

//control the float dialog & float icon
public class FloatWindowManager {

    /**
     * 浮标弹框的标题和内容
     */
    private String title, content;
    /**
     * Package-private so that FloatShowTask can read it.
     */
    String imageUrl;
    /**
     * 默认不开启浮标功能
     */
    private boolean floatShown = false;
    private FloatDialog dialog;
    /**
     * 游戏界面中展示的浮动图标
     */
    FloatIconView floatIcon;

    private FloatWindowManager() {
    }

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile FloatWindowManager instance;

    public static FloatWindowManager getInstance() {
        if (null == instance) {
            synchronized (FloatWindowManager.class) {
                if (null == instance) {
                    instance = new FloatWindowManager();
                }
            }
        }
        //若浮标信息为空，就加载一下
        if (TextUtils.isEmpty(instance.imageUrl)) {
            // Runs on every getInstance call while imageUrl is empty, so config that arrives later
            // can still turn the icon on.
            instance.loadFloatInfo();
        }
        return instance;
    }

    private void loadFloatInfo() {
        JSONObject jsonObject = ConfigManager.getInstance()
                                .getJSONObject("floatInfo");
        // If a key is missing partway, title and content are reset to "" but imageUrl keeps its
        // earlier value, which is null on the first load.
        try {
            title = jsonObject.getString("float_title");
            content = jsonObject.getString("float_content");
            imageUrl = jsonObject.getString("float_image");
        } catch (Exception e) {
            e.printStackTrace();
            title = "";
            content = "";
        }
        // The icon is enabled only when both an image URL exists and the "float_show" flag is
        // true.
        floatShown = !TextUtils.isEmpty(imageUrl) && ConfigManager.getInstance()
                     .getBoolean("float_show");
    }

    /**
     * 关闭浮标icon
     */
    public void removeFloatIcon() {
        if (!floatShown) {
            return;
        }
        if (floatIcon == null) {
            return;
        }
        floatIcon.remove();
        // Nulled so that the next FloatShowTask builds a fresh view instead of calling show on a
        // removed one.
        floatIcon = null;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a Looper
     * thread; each call posts another task that runs after 1000 ms.
     */
    public void showFloatIcon(final Activity activity) {
        if (!floatShown) {
            return;
        }
        // 延迟1秒展示浮标
        new Handler().postDelayed(new FloatShowTask(this, activity), 1000);

    }

    /**
     * 收起浮标
     */
    public void collapseFloatIcon() {
        if (!floatShown) {
            return;
        }
        if (floatIcon == null) {
            return;
        }
        floatIcon.collapse();
    }

    /**
     * Builds a new dialog on every click and overwrites the previous reference.
     */
    final void showDialog(Activity activity) {
        dialog = new FloatDialog(activity, title, content,
            new FloatDialog.FloatDialogCallback() {
                @Override
                public void onClose() {
                    dismissDialog();
                    removeFloatIcon();
                    // Cleared only after removeFloatIcon, because that method returns early when
                    // floatShown is false and would leave the icon on screen.
                    floatShown = false;
                }
            });
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        dialog = null;
    }
}
