/*
 * Stands in for Umeng's update server, which cannot be had. It is not that server: it answers the
 * check that com.umeng.update.net.UpdateCheckTask posts (JSON with the app's version_code) with
 * whether its own setting, the latest version, is newer than the one sent, and with the fields
 * that com.umeng.update.net.UpdateInfo reads. JDK HttpServer on 127.0.0.1, on a free port.
 */
package com.umeng.update.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The update server: a check with a version_code below the latest one gets
 * {"update":"Yes","version_code":..,"version":..,"target_size":..}, any other {"update":"No"}.
 */
public final class UpdateServer {

    private final HttpServer server;
    private final int versionCode;
    private final String version;
    private final int targetSize;

    /** Starts the server; the latest version is versionCode / version, its package targetSize bytes. */
    public UpdateServer(int versionCode, String version, int targetSize) throws IOException {
        this.versionCode = versionCode;
        this.version = version;
        this.targetSize = targetSize;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                check(exchange);
            }
        });
        server.start();
    }

    /** The address to give AnalyticsConstants.updateUrls (or the property umeng.update.url). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
    }

    public void stop() {
        server.stop(0);
    }

    private void check(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject reply = new JSONObject();
        try {
            InputStream is = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            JSONObject request = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            if (!"POST".equals(exchange.getRequestMethod()) || !request.has("version_code")) {
                code = 400;
                reply.put("update", "No");
            } else if (request.getInt("version_code") < versionCode) {
                reply.put("update", "Yes");
                reply.put("version_code", versionCode);
                reply.put("version", version);
                reply.put("target_size", targetSize);
            } else {
                reply.put("update", "No");
            }
        } catch (Exception e) {
            code = 400;
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }
}
