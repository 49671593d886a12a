/*
 * Replacement for com.loopj.android.http.AsyncHttpResponseHandler (loopj android-async-http),
 * written for this app from its callers. It is not that library: its callbacks are the four the app
 * overrides, and AsyncHttpClient calls them on the main looper.
 */
package com.loopj.android.http;

/**
 * Callbacks of one request, all on the main thread: onProgress and onSuccess with the body for a
 * 2xx answer, or onFailure on a network error or another status; then onFinish after either.
 */
public class AsyncHttpResponseHandler {

    public AsyncHttpResponseHandler() {
    }

    /** Bytes of the body read and its total length; called once, before onSuccess. */
    public void onProgress(int bytesWritten, int totalSize) {
    }

    /** The body of a 2xx answer. */
    public void onSuccess(byte[] body) {
    }

    /** An IOException, or an IOException naming the status of a non-2xx answer. */
    public void onFailure(Throwable error) {
    }

    /** Called after onSuccess or onFailure. */
    public void onFinish() {
    }
}
