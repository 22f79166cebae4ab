/*
 * Drives the library through a game's whole session under Robolectric: remote config, privacy and
 * update checks, init, login, role submission, float icon, payment, logout and exit, printing each
 * answer. A shared counter, pending, ties the steps together. It rises before each call that
 * answers through a callback and falls in print, and waitForAnswers runs the main looper until it
 * reaches zero. So each step starts only after the one before has answered or run out of time.
 * submitRoleInfo and showFloatIcon take no callback and leave the counter alone.
 */
package com.lanrenia.sdk.market.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.chuanqu.common.EventCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.app.widget.FloatIconView;
import com.lanrenia.sdk.market.core.GuopanChannel;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.manager.ConfigManager;
import com.lanrenia.sdk.market.manager.FloatWindowManager;
import com.lanrenia.sdk.market.manager.PrivacyUpdateGate;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part: calls the library in the order a game does and prints each callback's result.
 * Run by the README's example command, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Answers still awaited: step and the explicit increments add to it, and print takes away one
     * per answer. A call that never answers keeps it above zero until the wait's round limit runs
     * out.
     */
    private int pending;

    @Test
    public void playTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the activity's package a version name in Robolectric's package data, so the name
        // is there when the library calls begin.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0.0";
        GuopanChannel channel = GuopanChannel.getInstance();

        ConfigManager.getInstance().loadConfig(activity, step("remote config"));
        waitForAnswers();
        PrivacyUpdateGate.getInstance().checkPrivacy(activity, step("privacy"));
        waitForAnswers();
        PrivacyUpdateGate.getInstance().checkUpdate(activity, step("update"));
        waitForAnswers();

        pending++;
        channel.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                print("init: ok");
            }

            @Override
            public void onFaild(int code, String message) {
                print("init: failed " + code + " " + message);
            }
        });
        waitForAnswers();

        GameRoleInfo role = new GameRoleInfo();
        pending++;
        channel.login(activity, new LoginCallback() {
            @Override
            public void onSuccess(IUserInfo userInfo) {
                // The uid from login goes into the role, which later carries it into
                // submitRoleInfo and pay; after a failed login it stays null.
                role.setUserId(userInfo.getUserId());
                print("login: uid " + userInfo.getUserId() + ", name " + userInfo.getUserName());
            }

            @Override
            public void onFaild(int code, String message) {
                print("login: failed " + code + " " + message);
            }
        });
        waitForAnswers();

        role.setServerID("1");
        role.setServerName("一区");
        role.setGameRoleID("10086");
        role.setGameRoleName("勇者");
        role.setGameRoleLevel("1");
        role.setVipLevel("0");
        role.setPartyName("");
        role.setBalance("0");
        role.setType(2);
        channel.submitRoleInfo(activity, role);
        System.out.println("submitRoleInfo: sent (create role)");

        FloatWindowManager.getInstance().showFloatIcon(activity);
        waitForAnswers();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The icon adds itself to the activity's content frame, which is empty in this bare
        // activity, so the first child is the icon whenever showFloatIcon built one.
        System.out.println("showFloatIcon: icon shown " + (content.getChildAt(0) instanceof FloatIconView));

        OrderInfo order = new OrderInfo();
        order.setProductID("gem60");
        // The current time in milliseconds gives the game's order id a different value on every
        // run.
        order.setCPOrderID("cp" + System.currentTimeMillis());
        order.setProductName("60钻石");
        order.setProductDesc("60颗钻石");
        order.setAmount(600);
        order.setCount(60);
        order.setExchangeRate(10);
        order.setExtrasParams("");
        pending++;
        channel.pay(activity, role, order, new PayCallback() {
            @Override
            public void onSuccess(IPayInfo payInfo) {
                print("pay: paid " + payInfo.getCpOrderId());
            }

            @Override
            public void onFaild(int code, String message) {
                print("pay: failed " + code + " " + message);
            }
        });
        waitForAnswers();

        pending += 2;
        channel.logout(() -> print("logout: ok"));
        waitForAnswers();
        pending++;
        channel.exit(activity, () -> print("exit: confirmed"));
        waitForAnswers();
    }

    /**
     * Counts the step as pending as soon as its callback is made, so the wait that follows
     * includes it.
     */
    private EventCallback step(String name) {
        pending++;
        return new EventCallback() {
            @Override
            public void onSuccess() {
                print(name + ": ok");
            }

            @Override
            public void onFailed() {
                print(name + ": failed");
            }
        };
    }

    private void print(String line) {
        System.out.println(line);
        pending--;
    }

    /**
     * Lets the main looper run, as the game's main thread does, until every answer has come.
     */
    private void waitForAnswers() throws InterruptedException {
        // Up to 300 rounds. Each round sleeps 20 ms of real time so network threads can post their
        // answers, then runs 100 ms of main-looper time to deliver them. The loop ends as soon as
        // pending is zero, or after about 6 s of sleeping.
        for (int i = 0; i < 300 && pending > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One more second of looper time runs delayed main-thread work, such as UI changes posted
        // after the last answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
