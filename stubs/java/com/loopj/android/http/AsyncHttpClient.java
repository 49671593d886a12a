/*
 * Replacement for com.loopj.android.http.AsyncHttpClient (loopj android-async-http), written for
 * this app from its callers. It is not that library: it only sends form-encoded POST requests with
 * HttpURLConnection on a small background executor and hands the results to the main looper.
 */
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests off the main thread and delivers each answer to its handler on the main looper.
 */
public class AsyncHttpClient {

    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncHttpClient-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    private int timeout = DEFAULT_TIMEOUT;

    public AsyncHttpClient() {
    }

    /** Connect and read timeout of later requests, in milliseconds. */
    public void setTimeout(int ms) {
        this.timeout = ms;
    }

    /**
     * POSTs the parameters form-encoded (UTF-8) to url. The network work runs on a background
     * thread; the handler's callbacks are posted to the main looper.
     */
    public void post(final String url, RequestParams params, final AsyncHttpResponseHandler handler) {
        final String body = params == null ? "" : params.encode();
        final int ms = timeout;
        // Callbacks always go to the main looper. The library posts them to the looper of the
        // thread that created the handler.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                byte[] answer = null;
                Throwable error = null;
                // Only one attempt is made. The library retries a failed request several times
                // before it calls onFailure.
                try {
                    answer = send(url, body, ms);
                } catch (IOException e) {
                    error = e;
                } catch (RuntimeException e) {
                    // Any other failure of the request goes to onFailure as well.
                    error = e;
                }
                main.post(new Delivery(handler, answer, error));
            }
        });
    }

    private static byte[] send(String url, String body, int ms) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(ms);
            conn.setReadTimeout(ms);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] out = body.getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(out);
            } finally {
                os.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                InputStream es = conn.getErrorStream();
                if (es != null) {
                    es.close();
                }
                throw new IOException("HTTP " + status + " " + conn.getResponseMessage() + ": " + url);
            }
            InputStream is = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = is.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return buf.toByteArray();
            } finally {
                is.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Runs on the main looper: success or failure, then finish. */
    private static final class Delivery implements Runnable {
        private final AsyncHttpResponseHandler handler;
        private final byte[] body;
        private final Throwable error;

        Delivery(AsyncHttpResponseHandler handler, byte[] body, Throwable error) {
            this.handler = handler;
            this.body = body;
            this.error = error;
        }

        @Override
        public void run() {
            if (handler == null) {
                return;
            }
            try {
                if (error == null) {
                    handler.onProgress(body.length, body.length);
                    handler.onSuccess(body);
                } else {
                    handler.onFailure(error);
                }
            } finally {
                handler.onFinish();
            }
        }
    }
}
