/*
 * Drives GuopanChannel end to end against GPApiStandIn and the local backend process, checking the
 * strings its callbacks append to calls, including their codes and messages. Each test clears the
 * channel singleton by reflection. GPApiStandIn, though, is one object for the whole JVM, so its
 * account counter and last payment carry over, and tests compare with values read at the time.
 * Asynchronous steps are awaited by count, and the main looper is idled one second wherever a pay
 * result is posted with a delay. Server-side effects are checked through request lines in the
 * server log.
 */
package com.lanrenia.sdk.market.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.SDKYXCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.flamingo.sdk.access.GPApiStandIn;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.lanrenia.sdk.market.SdkTestBase;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.manager.ConfigManager;
import com.lanrenia.sdk.market.manager.FlamingoSdkAdapter;
import com.lanrenia.sdk.market.net.HttpCallback;
import com.lanrenia.sdk.market.net.HttpClient;
import com.lanrenia.sdk.market.util.ParamEncoder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class GuopanChannelTest extends SdkTestBase {
    private final GPApiStandIn guopan = GPApiStandIn.getInstance();
    private GuopanChannel channel;

    @Before
    public void freshChannel() throws Exception {
        // The field name must match GuopanChannel's static field, or this throws
        // NoSuchFieldException before the test runs.
        Field instance = GuopanChannel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        channel = GuopanChannel.getInstance();
    }

    @After
    public void unpaid() {
        // Returns GPApiStandIn to unpaid mode, so a later test's buy reports code 4 unless that
        // test turns paying on.
        guopan.setPaying(false);
    }

    @Test
    public void initLoginLogoutAndTheSdksOwnLogout() throws Exception {
        channel.init(activity, initCallback());
        // Read with no wait, so init must report synchronously.
        assertEquals("init ok", calls.get(0));

        channel.login(activity, loginCallback());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must be showing as soon as login returns and must be closed once the
        // login reports.
        assertTrue(loading.isShowing());
        awaitCalls(2);
        String uin = guopan.getLoginUin();
        // The user id is the uin, the name is guopan_ plus the uin, and the token is 16 lowercase
        // hex digits, e.g. login gp10001 guopan_gp10001 followed by the token.
        assertTrue(calls.get(1), calls.get(1).matches("login " + uin + " guopan_" + uin + " [0-9a-f]{16}"));
        assertFalse(loading.isShowing());

        channel.logout(() -> calls.add("logout ok"));
        // Logout reports and then logs in again as the next account, hence two entries and a
        // changed uin.
        awaitCalls(4);
        assertEquals("logout ok", calls.get(2));
        assertTrue(calls.get(3), calls.get(3).startsWith("login " + guopan.getLoginUin() + " "));
        assertFalse(uin.equals(guopan.getLoginUin()));

        // A logout from the SDK's own menu reaches the observer set during init and must call the
        // channel logout callback at once.
        SDKYXCallback.getInstance().setChannelLogoutCallback(() -> calls.add("channel logout"));
        guopan.logoutFromMenu();
        assertEquals("channel logout", calls.get(4));
    }

    @Test
    public void initAndLoginErrors() throws Exception {
        // Login before init must fail with -1.
        channel.login(activity, loginCallback());
        // An empty app key makes GPApiStandIn answer init with code 2.
        new FlamingoSdkAdapter().init(activity, "gp_app_1001", "", initCallback());
        HashMap<String, Object> noToken = new HashMap<>(Collections.singletonMap("game_uin", "gp1"));
        // game_uin without a token must give -3.
        channel.verifyLogin(activity, null, noToken, loginCallback());
        awaitCalls(3);
        assertEquals("[login failed -1 未初始化, init failed 2 初始化配置错误, login failed -3 登录参数错误]", calls.toString());
    }

    @Test
    public void emulatorLoginNeedsTheServersSwitch() throws Exception {
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AE3A/1:user/release-keys");
        // Loaded with an empty uid list; the list written below is the one that counts.
        loadConfig("{\"camel_case\": true, \"camel_case_uids\": []}");
        channel.init(activity, initCallback());
        channel.login(activity, loginCallback());
        // Written once login has produced the uin; the success that follows shows the uid list is
        // read at verification time, not from the config loaded above.
        writeConfig("{\"camel_case_uids\": [\"" + guopan.getLoginUin() + "\"]}");
        awaitCalls(3);
        assertTrue(calls.get(2), calls.get(2).startsWith("login " + guopan.getLoginUin() + " "));

        writeConfig("{\"camel_case_uids\": []}");
        channel.login(activity, loginCallback());
        awaitCalls(4);
        // Without the uin in the list, the emulator login is refused with a toast and with -1
        // carrying the same message.
        assertEquals("游戏暂不支持模拟器设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals("login failed -1 游戏暂不支持模拟器设备登录", calls.get(3));
        // Resets the config so later tests do not inherit the emulator switch.
        loadConfig("{}");
    }

    @Test
    public void paidOrderIsQueriedAndRecorded() throws Exception {
        channel.init(activity, initCallback());
        // buy is reached asynchronously, so the test waits for the last payment reference to
        // change from this snapshot.
        GPSDKGamePayment before = guopan.getLastPayment();
        guopan.setPaying(true);
        channel.pay(activity, role(1), order(600), payCallback());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> guopan.getLastPayment() != before);
        GPSDKGamePayment payment = guopan.getLastPayment();
        // Amount 600 with rate 10 gives an item price of 6.0, so amounts are hundredths of the
        // price.
        assertEquals(6.0f, payment.mItemPrice, 0.001f);
        assertEquals(10, payment.mRate);
        assertEquals("gem60", payment.mItemId);
        // The serial number is the order id the server knows, and the notify and record checks
        // below use it.
        String orderId = payment.mSerialNumber;

        Map<String, Object> notify = new HashMap<>();
        // Notifies payment in the encoding the protocol uses: data holds the Base64 of
        // orderId=<id>.
        notify.put("data", ParamEncoder.encode(Collections.singletonMap("orderId", orderId)));
        HttpClient.post("api/order/notify", notify, new HttpCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                calls.add("notified");
            }

            @Override
            public void onFailure(String tag, Throwable throwable) {
                calls.add("notify failed");
            }
        });
        awaitCalls(2);
        // Delivers the pay result that GPApiStandIn posts one second later; pay ok follows only
        // once the server reports the order paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitCalls(3);
        assertEquals("[init ok, notified, pay ok cp-1]", calls.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Records may land after the callback, hence the wait; exactly one orderPaid line must
        // carry this order, uid u1 and amount 600.
        await(() -> logLines("/api/record", "event=orderPaid", orderId, "uid=u1", "amount=600") == 1);
        assertEquals(1, logLines("/api/record", "event=orderCreated", orderId, "productId=gem60"));
    }

    @Test
    public void refusedCancelledAndUnpaidOrders() throws Exception {
        channel.init(activity, initCallback());
        // Amount 0 is refused with -1 and the order-parameter message.
        channel.pay(activity, role(1), order(0), payCallback());
        awaitCalls(2);
        assertEquals("pay failed -1 订单参数错误", calls.get(1));

        channel.pay(activity, role(1), order(600), payCallback());
        // Still in unpaid mode, so GPApiStandIn answers code 4, which must come back as a cancel.
        awaitPayment();
        awaitCalls(3);
        assertEquals("pay failed -1 用户取消", calls.get(2));

        guopan.setPaying(true);
        channel.pay(activity, role(1), order(600), payCallback());
        String orderId = awaitPayment();
        awaitCalls(4);
        assertEquals("pay failed -104 订单未支付", calls.get(3));
        // Paid mode but no notify: by the time the order is reported unpaid, two queries for it
        // have reached the server.
        assertEquals(2, logLines("/api/order/query", "orderId=" + orderId));
    }

    @Test
    public void submitRoleInfoMapsTheRoleEventTypes() {
        channel.init(activity, initCallback());
        // Event types 1 to 4 map to 102, 101, 100 and 103, so type 3 must arrive as 100.
        int[] guopanTypes = {102, 101, 100, 103};
        for (int type = 1; type <= 4; type++) {
            channel.submitRoleInfo(activity, role(type));
            GPSDKPlayerInfo info = guopan.getLastPlayerInfo();
            assertEquals(guopanTypes[type - 1], info.mType);
            assertEquals("r1 勇者 12 s1 一区 公会 3", String.join(" ", info.mPlayerId, info.mPlayerNickName,
                    info.mGameLevel, info.mServerId, info.mServerName, info.mPartyName, info.mGameVipLevel));
            // The balance string 88.5 arrives as a float.
            assertEquals(88.5f, info.mBalance, 0.001f);
        }
    }

    @Test
    public void exitAndTheHooksThatTheBaseAnswers() {
        channel.init(activity, initCallback());
        channel.exit(activity, () -> calls.add("exit"));
        channel.deleteAccount2(activity, Collections.singletonList(role(1)), (code, message) -> calls.add(code + " " + message));
        channel.getOaid2(activity, () -> calls.add("oaid"));
        channel.initApplication(activity.getApplication(), () -> calls.add("application"));
        // exit and the OAID and application hooks call back at once, while deleteAccount2 answers
        // -1 as unsupported.
        assertEquals("[init ok, exit, -1 暂不支持, oaid, application]", calls.toString());

        channel.attachBaseContext2(activity);
        channel.onCreate(activity);
        channel.onStart(activity);
        channel.onResume(activity);
        channel.onNewIntent(new Intent());
        channel.onActivityResult(1, 0, null);
        channel.onRequestPermissionsResult2(1, new String[]{"android.permission.CAMERA"}, new int[]{0});
        channel.onConfigurationChanged(new Configuration());
        channel.onPause(activity);
        channel.onStop(activity);
        channel.onDestroy(activity);
        // onDestroy ends by killing the app's own process, which Robolectric only records.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void unreachableServerGivesTheFailureCodes() throws Exception {
        // With no server every network step fails; the finally block restarts it for later tests.
        stopServer();
        try {
            ConfigManager.getInstance().loadConfig(activity, configCallback());
            channel.init(activity, initCallback());
            channel.login(activity, loginCallback());
            channel.pay(activity, role(1), order(600), payCallback());
            channel.startPay(activity, role(1), order(600), null, "SO1", new HashMap<>(), payCallback());
            awaitCalls(5);
            // Sorted because the failures do not arrive in a fixed order.
            Collections.sort(calls);
            // Init succeeds with no server, while config, login and both pay paths fail with their
            // codes.
            assertEquals("[config failed, init ok, login failed -2 服务器验签错误, pay failed -1 支付失败, pay failed -2 订单创建异常]",
                    calls.toString());
        } finally {
            startServer();
        }
    }

    /**
     * Waits for the next buy, then idles one second so its delayed result is delivered, and
     * returns the serial number that was sent.
     */
    private String awaitPayment() throws Exception {
        GPSDKGamePayment before = guopan.getLastPayment();
        await(() -> guopan.getLastPayment() != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return guopan.getLastPayment().mSerialNumber;
    }

    private InitCallback initCallback() {
        return new InitCallback() {
            @Override
            public void onSuccess() {
                calls.add("init ok");
            }

            @Override
            public void onFaild(int code, String message) {
                calls.add("init failed " + code + " " + message);
            }
        };
    }

    private LoginCallback loginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(IUserInfo userInfo) {
                calls.add("login " + userInfo.getUserId() + " " + userInfo.getUserName() + " " + userInfo.getUserToken());
            }

            @Override
            public void onFaild(int code, String message) {
                calls.add("login failed " + code + " " + message);
            }
        };
    }

    private PayCallback payCallback() {
        return new PayCallback() {
            @Override
            public void onSuccess(IPayInfo payInfo) {
                calls.add("pay ok " + payInfo.getCpOrderId());
            }

            @Override
            public void onFaild(int code, String message) {
                calls.add("pay failed " + code + " " + message);
            }
        };
    }

    /**
     * One fixed role in which only the event type varies; the submitRoleInfo assertions expect
     * exactly these fields.
     */
    static GameRoleInfo role(int type) {
        GameRoleInfo role = new GameRoleInfo();
        role.setUserId("u1");
        role.setServerID("s1");
        role.setServerName("一区");
        role.setGameRoleID("r1");
        role.setGameRoleName("勇者");
        role.setGameRoleLevel("12");
        role.setVipLevel("3");
        role.setPartyName("公会");
        role.setBalance("88.5");
        role.setType(type);
        return role;
    }

    /**
     * One fixed order in which only the amount varies; the payment checks expect product gem60,
     * order cp-1 and rate 10.
     */
    static OrderInfo order(int amount) {
        OrderInfo order = new OrderInfo();
        order.setProductID("gem60");
        order.setCPOrderID("cp-1");
        order.setProductName("60钻石");
        order.setProductDesc("60颗钻石");
        order.setAmount(amount);
        order.setCount(60);
        order.setExchangeRate(10);
        order.setExtrasParams("");
        return order;
    }
}
