/*
 * Posts a request's JSON body to its base URL and, on HTTP 200, builds an instance of the reply
 * class from the parsed JSON answer. A non-200 status returns null without logging. Any exception,
 * from opening the connection through reading, parsing or reflection, is logged under the tag
 * RequestClient and also returns null, so callers must check for null.
 */
package common.net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request's JSON to its base URL and builds the reply class from the JSON answer
 * through its (JSONObject) constructor.
 */
public class RequestClient {

    public Object execute(Request request, Class<?> replyClass) {
        try {
            // request.baseUrl must be set through setBaseUrl first; a null or malformed URL throws
            // here and ends in the logged null return.
            HttpURLConnection conn = (HttpURLConnection) new URL(request.baseUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try {
                OutputStream os = conn.getOutputStream();
                os.write(request.getJson().toString().getBytes(StandardCharsets.UTF_8));
                os.close();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                is.close();
                JSONObject json = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
                // getConstructor finds only a public constructor taking exactly one JSONObject; a
                // reply class without one throws NoSuchMethodException, caught below.
                return replyClass.getConstructor(JSONObject.class).newInstance(json);
            } finally {
                // Runs on every exit from the inner block, including the early null return for a
                // non-200 status.
                conn.disconnect();
            }
        } catch (Exception e) {
            LogUtil.error("RequestClient", "request to " + request.baseUrl + " failed", e);
            return null;
        }
    }
}
