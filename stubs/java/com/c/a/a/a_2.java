/*
 * The shortened name under which most of the app calls the HTTP client replacement
 * (com.loopj.android.http.AsyncHttpClient in stubs/). Not a library of its own: each member hands on.
 */
package com.c.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class a_2 extends AsyncHttpClient {

    /** setTimeout */
    public void a(int ms) {
        setTimeout(ms);
    }

    /** post */
    public void a(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }
}
