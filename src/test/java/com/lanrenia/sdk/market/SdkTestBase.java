/*
 * Before each test the shared server process is started if needed and a fresh Activity is built.
 * SDK callbacks append strings to calls, and await pumps the main looper until enough entries have
 * arrived. Readiness and server-side effects are both judged by counting matching lines in the
 * appended log. writeConfig only rewrites the file given to the server, while loadConfig also
 * makes ConfigManager fetch it and checks that the fetch succeeded.
 */
package com.lanrenia.sdk.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chuanqu.common.EventCallback;
import com.lanrenia.sdk.market.config.AppConfig;
import com.lanrenia.sdk.market.manager.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the backend stand-in (stubs/server) on the port that the settings name, with a config
 * file that the tests rewrite, and gives each test an Activity and a list of the callbacks' calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final File CONFIG = new File("target/test-server/config.json");
    protected static final File LOG = new File("target/test-server/server.log");
    /**
     * Static, so one process serves every test in the JVM until it dies or stopServer ends it.
     */
    private static Process server;

    protected Activity activity;
    protected final List<String> calls = new ArrayList<>();

    @Before
    public void setUpActivity() throws Exception {
        startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static synchronized void startServer() throws Exception {
        // Starting a JVM is slow, so a server that is still running is reused.
        if (server != null && server.isAlive()) {
            return;
        }
        CONFIG.getParentFile().mkdirs();
        if (!CONFIG.exists()) {
            Files.writeString(CONFIG.toPath(), "{}");
        }
        // The log is appended across starts, so the server counts as ready only once the listening
        // count rises above this baseline.
        long starts = logLines("listening");
        // The port comes from the server_url setting, so the SDK reaches this process; a URL
        // without a port gives -1.
        String port = String.valueOf(URI.create(AppConfig.getValue("server_url")).getPort());
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/SdkServer.java", port, CONFIG.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start();
        // A local copy, so the hook and the wait below keep watching this process even if the
        // static field is later replaced.
        Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        long end = System.currentTimeMillis() + 30000;
        // Polls every 50 ms for up to 30 s and fails with the whole log once the process dies or
        // the time runs out.
        while (logLines("listening") == starts) {
            assertTrue("backend stand-in did not start: " + serverLog(), started.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    protected static void stopServer() throws Exception {
        // Throws NullPointerException if no server was ever started; waitFor makes sure the
        // process has exited before the test goes on.
        server.destroy();
        server.waitFor();
    }

    protected static String serverLog() {
        try {
            return LOG.exists() ? Files.readString(LOG.toPath()) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The number of server log lines that hold all the given parts.
     */
    protected static long logLines(String... parts) {
        return serverLog().lines().filter(line -> {
            for (String part : parts) {
                if (!line.contains(part)) {
                    return false;
                }
            }
            return true;
        }).count();
    }

    /**
     * Lets the main looper run, as the game's main thread would, until the condition holds.
     */
    protected static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Tasks posted to the main looper run only when it is idled here, so callbacks
            // delivered on the main thread wait for this loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void awaitCalls(int count) throws Exception {
        // count is a total, not a number of new entries.
        await(() -> calls.size() >= count);
    }

    protected void writeConfig(String json) throws Exception {
        Files.writeString(CONFIG.toPath(), json);
    }

    protected void loadConfig(String json) throws Exception {
        writeConfig(json);
        int before = calls.size();
        ConfigManager.getInstance().loadConfig(activity, configCallback());
        awaitCalls(before + 1);
        // Fails unless the very next entry after the load is a success.
        assertTrue(calls.toString(), calls.get(before).equals("config ok"));
    }

    protected EventCallback configCallback() {
        return new EventCallback() {
            @Override
            public void onSuccess() {
                calls.add("config ok");
            }

            @Override
            public void onFailed() {
                calls.add("config failed");
            }
        };
    }
}
