/*
 * The shortened name under which most of the app's HTTP callbacks are written
 * (com.loopj.android.http.AsyncHttpResponseHandler in stubs/). Not a library of its own: each
 * callback of the replacement hands on to the short name the subclasses override.
 */
package com.c.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class g extends AsyncHttpResponseHandler {

    /** onProgress */
    public void a(int bytesWritten, int totalSize) {
    }

    /** onFailure */
    public void a(Throwable error) {
    }

    /** onSuccess */
    public void a(byte[] body) {
    }

    /** onFinish */
    public void b() {
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        a(bytesWritten, totalSize);
    }

    @Override
    public void onFailure(Throwable error) {
        a(error);
    }

    @Override
    public void onSuccess(byte[] body) {
        a(body);
    }

    @Override
    public void onFinish() {
        b();
    }
}
