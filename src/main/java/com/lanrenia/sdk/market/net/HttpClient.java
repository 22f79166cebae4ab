/*
 * post queues each request on a shared pool. The worker sends the form through send, then posts
 * either the body or the IOException back to the main looper. The request path is used as the
 * callback's tag.
 */
package com.lanrenia.sdk.market.net;

import android.os.Handler;
import android.os.Looper;

import com.lanrenia.sdk.market.config.AppConfig;
import com.lanrenia.sdk.market.util.ParamEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs forms to the backend off the main thread and answers on the main thread.
 */
public class HttpClient {
    /**
     * A cached pool starts a new thread whenever all threads are busy and reuses idle ones, so
     * concurrent posts don't wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void post(final String path, final Map<String, Object> params, final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Handler main = new Handler(Looper.getMainLooper());
                try {
                    // The URL is plain concatenation: server_url "X/" and path "api/config" give
                    // "X/api/config". A malformed result throws MalformedURLException, which is an
                    // IOException and so reaches onFailure.
                    final String body = send(AppConfig.getValue("server_url") + path, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(path, body);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(path, e);
                        }
                    });
                }
            }
        });
    }

    private static String send(String url, Map<String, Object> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting may take up to 10 s and reading up to 15 s; a timeout is an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(ParamEncoder.toForm(params).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status other than 200, even another 2xx, becomes an IOException, and the
            // response body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the server declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception path.
            connection.disconnect();
        }
    }
}
