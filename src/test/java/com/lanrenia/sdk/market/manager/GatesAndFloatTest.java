/*
 * Exercises ConfigManager's readers, PrivacyUpdateGate's privacy and update checks and
 * FloatWindowManager's icon, each after serving a config through loadConfig. Gates report through
 * gateCallback into calls. Dialogs are taken from Robolectric's latest-dialog record, and their
 * first Button is found and clicked by a depth-first walk of the view tree. The stored privacy
 * flag and CoreManager's startUpReported survive between checks and tests, so the tests set them
 * before relying on them, and the FloatWindowManager singleton is cleared by reflection to drop
 * earlier state.
 */
package com.lanrenia.sdk.market.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chuanqu.common.EventCallback;
import com.lanrenia.sdk.market.SdkTestBase;
import com.lanrenia.sdk.market.app.dialog.FloatDialog;
import com.lanrenia.sdk.market.app.dialog.PrivacyDialog;
import com.lanrenia.sdk.market.app.dialog.UpdateDialog;
import com.lanrenia.sdk.market.app.widget.FloatIconView;
import com.lanrenia.sdk.market.config.AppConfig;
import com.lanrenia.sdk.market.core.CoreManager;
import com.lanrenia.sdk.market.util.SpUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GatesAndFloatTest extends SdkTestBase {

    @Test
    public void remoteConfigIsReadBack() throws Exception {
        loadConfig("{\"gameVersionName\": \"2.1.0\", \"update_show\": true, \"floatInfo\": {\"float_title\": \"福利\"}}");
        ConfigManager config = ConfigManager.getInstance();
        assertEquals("2.1.0", config.getString("gameVersionName"));
        assertTrue(config.getBoolean("update_show"));
        assertEquals("福利", config.getJSONObject("floatInfo").getString("float_title"));
        // Missing keys give defaults rather than errors: an empty string, false and null.
        assertEquals("", config.getString("absent"));
        assertFalse(config.getBoolean("absent"));
        assertNull(config.getJSONObject("absent"));
    }

    @Test
    public void privacyGateTakesItsThreePathsAndReportsStartUp() throws Exception {
        // Reset and then baselined, so start-up reports are counted from here whatever earlier
        // tests logged.
        CoreManager.getInstance().startUpReported = false;
        long reported = logLines("/api/record", "event=startUpGame");
        PrivacyUpdateGate gate = PrivacyUpdateGate.getInstance();

        loadConfig("{\"privacy_forever_show\": true}");
        gate.checkPrivacy(activity, gateCallback("privacy"));
        // First path: the dialog shows and agreeing passes the gate; the second check passes with
        // no dialog showing.
        agree(PrivacyDialog.class);
        gate.checkPrivacy(activity, gateCallback("privacy"));
        assertEquals("[config ok, privacy ok, privacy ok]", calls.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        loadConfig("{}");
        gate.checkPrivacy(activity, gateCallback("privacy"));
        // Second path: after this check the stored agreement flag must be true.
        assertTrue(SpUtils.getBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false));

        SpUtils.putBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false);
        // Third path, with the flag cleared: privacy_link true puts the link from the local
        // settings into the dialog.
        loadConfig("{\"privacy_link\": true}");
        gate.checkPrivacy(activity, gateCallback("privacy"));
        Dialog dialog = agree(PrivacyDialog.class);
        assertTrue(SpUtils.getBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false));
        gate.checkPrivacy(activity, gateCallback("privacy"));
        // The latest dialog is still the agreed one, so the check after agreeing showed no new
        // dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The first path adds 3 entries, the second adds 2 (config ok, privacy ok) and this one
        // adds 3, making 8.
        assertEquals(8, calls.size());
        assertTrue(texts(dialog).contains(AppConfig.getValue("privacy_link")));

        SpUtils.putBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false);
        // A string link takes the same agree path.
        loadConfig("{\"privacy_link\": \"https://example.com/privacy.html\"}");
        gate.checkPrivacy(activity, gateCallback("privacy"));
        agree(PrivacyDialog.class);

        // the forever-show path reports once; the saved-agreement path reports as it saves
        await(() -> logLines("/api/record", "event=startUpGame") == reported + 3);
    }

    @Test
    public void updateGateShowsTheDialogOnlyForANewerVersion() throws Exception {
        // Sets the installed version that the update gate compares with.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0.9";
        PrivacyUpdateGate gate = PrivacyUpdateGate.getInstance();
        // As numbers 10 is greater than 9, so 1.0.10 is newer than 1.0.9, although as text it
        // sorts before it.
        loadConfig("{\"update_show\": true, \"gameVersionName\": \"1.0.10\"}");
        gate.checkUpdate(activity, gateCallback("update"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        // The dialog cannot be cancelled with back, and its first button fails the gate.
        assertFalse(shadowOf(dialog).isCancelable());
        find(dialog.getWindow().getDecorView(), Button.class, 0).performClick();
        assertEquals("[config ok, update failed]", calls.toString());

        // An equal version, an empty version and update_show left unset must all pass with no
        // dialog.
        for (String config : new String[]{"{\"update_show\": true, \"gameVersionName\": \"1.0.9\"}",
                "{\"update_show\": true, \"gameVersionName\": \"\"}", "{\"gameVersionName\": \"1.0.10\"}"}) {
            calls.clear();
            loadConfig(config);
            gate.checkUpdate(activity, gateCallback("update"));
            assertEquals(config, "[config ok, update ok]", calls.toString());
        }
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void floatIconShowsOpensItsDialogAndCloses() throws Exception {
        // The image URL points at the backend server, so a real bitmap can load.
        String floatInfo = "\"floatInfo\": {\"float_title\": \"福利中心\", \"float_content\": \"每日登录领好礼\","
                + " \"float_image\": \"" + AppConfig.getValue("server_url") + "float.png\"}}";
        loadConfig("{\"float_show\": true, " + floatInfo);
        FloatWindowManager manager = freshFloatWindowManager();
        manager.showFloatIcon(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The icon is added by a delayed task, not during showFloatIcon; idling one second lets
        // that task run.
        assertNull(find(content, FloatIconView.class, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FloatIconView icon = (FloatIconView) find(content, FloatIconView.class, 0);
        await(() -> icon.getDrawable() instanceof BitmapDrawable);
        manager.collapseFloatIcon();
        // Collapsing shifts the icon left by half its width, so an icon 100 px wide gets
        // translationX -50.
        assertEquals(-icon.getLayoutParams().width / 2f, icon.getTranslationX(), 0.01f);

        icon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FloatDialog && dialog.isShowing());
        // Texts come in tree order: title, content, then the close button's label.
        assertTrue(texts(dialog), texts(dialog).contains("福利中心 每日登录领好礼 关闭"));
        find(dialog.getWindow().getDecorView(), Button.class, 0).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog removes the icon as well.
        assertNull(find(content, FloatIconView.class, 0));

        manager.showFloatIcon(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same manager shows no icon again once it has been closed.
        assertNull(find(content, FloatIconView.class, 0));

        loadConfig("{\"float_show\": false, " + floatInfo);
        // A fresh manager with float_show false shows no icon either, so this absence comes from
        // the switch.
        freshFloatWindowManager().showFloatIcon(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(find(content, FloatIconView.class, 0));
    }

    private static FloatWindowManager freshFloatWindowManager() throws Exception {
        Field instance = FloatWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return FloatWindowManager.getInstance();
    }

    /**
     * Clicks the agree button of the showing dialog, which must be of the given type.
     */
    private Dialog agree(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        int before = calls.size();
        // The dialog's agree button is taken to be its first Button in tree order.
        find(dialog.getWindow().getDecorView(), Button.class, 0).performClick();
        assertEquals(before + 1, calls.size());
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /**
     * The index-th view of the given type in the tree, depth first, or null.
     */
    private static View find(View view, Class<? extends View> type, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(view, type, found);
        // Indexes past the end give null instead of throwing.
        return index < found.size() ? found.get(index) : null;
    }

    private static void collect(View view, Class<? extends View> type, java.util.List<View> found) {
        // Pre-order: a matching group is added before its children.
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static String texts(Dialog dialog) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, found);
        StringBuilder texts = new StringBuilder();
        for (View view : found) {
            // A space after each text lets contains checks span neighbouring views.
            texts.append(((TextView) view).getText()).append(' ');
        }
        return texts.toString();
    }

    private EventCallback gateCallback(String gate) {
        return new EventCallback() {
            @Override
            public void onSuccess() {
                calls.add(gate + " ok");
            }

            @Override
            public void onFailed() {
                calls.add(gate + " failed");
            }
        };
    }
}
