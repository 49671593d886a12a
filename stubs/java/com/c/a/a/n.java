/*
 * The shortened name under which most of the app fills request parameters
 * (com.loopj.android.http.RequestParams in stubs/). Not a library of its own: put hands on.
 */
package com.c.a.a;

import com.loopj.android.http.RequestParams;

public class n extends RequestParams {

    /** put */
    public void a(String key, String value) {
        put(key, value);
    }
}
