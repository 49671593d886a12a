/*
 * Replacement for com.loopj.android.http.RequestParams (loopj android-async-http), written for this
 * app from its callers. It is not that library: it holds only the string parameters the app puts.
 */
package com.loopj.android.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String parameters of a request, sent form-encoded in the body of a POST.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    /**
     * Sets a parameter; a later put of the same key replaces the value. A null key or value is left
     * out of the request.
     */
    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            // A null value removes the key here. The library's put ignores a null value.
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /**
     * The parameters as an application/x-www-form-urlencoded string (UTF-8).
     */
    String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
