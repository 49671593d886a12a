// A stand-in for the mall's API server (the real one cannot be had): HTTP, the reply envelope,
// dispatch by the "method" parameter, the in-memory data seeded from stubs/data/mall.json, and
// the member sessions. The methods themselves live in CatalogApi, MemberApi and CartOrderApi.
package stub.mallapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Start with {@link #start()}, point the app's system property {@code mall.api.url} at
 * {@link #baseUrl()}, and {@link #stop()} when done. Every reply is
 * {"success": bool, "msg": text, "message": text, "result": ...}.
 */
public final class MallApiServer {

    /** One API method: returns the result, or throws {@link ApiError} for a failure reply. */
    interface Method {
        Object call(Request r) throws Exception;
    }

    /** A failure reply with its text. */
    static final class ApiError extends RuntimeException {
        ApiError(String msg) {
            super(msg);
        }
    }

    /** One call: its parameters, the reply's text and any extra top-level reply fields. */
    final class Request {
        final String method;
        final Map<String, String> params;
        String msg = "操作成功";
        final JSONObject extra = new JSONObject();

        Request(String method, Map<String, String> params) {
            this.method = method;
            this.params = params;
        }

        /** The parameter, or "" when absent. */
        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name, String missingMsg) {
            String v = param(name);
            if (v.isEmpty()) {
                throw new ApiError(missingMsg);
            }
            return v;
        }

        int intParam(String name, int dflt) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** The member of the "session" parameter, or null. */
        JSONObject member() {
            String memberId = sessions.get(param("session"));
            return memberId == null ? null : findMember(memberId);
        }

        /** The member of the "session" parameter; a wrong or missing session fails the call. */
        JSONObject needMember() {
            JSONObject m = member();
            if (m == null) {
                throw new ApiError("请先登录");
            }
            return m;
        }
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private final HttpServer http;
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Random random = new SecureRandom();
    /** The whole in-memory model, as loaded from the data file and changed by the calls. */
    final JSONObject data;
    /** session -> member_id */
    final Map<String, String> sessions = new HashMap<>();
    /** mobile -> the last code issued, and the last text "sent" to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> smsTexts = new HashMap<>();
    /** Mobiles whose code has been checked, for member.recover. */
    final Map<String, Boolean> verifiedMobiles = new HashMap<>();
    /** When the data was loaded (unix seconds); the data file's relative times count from it. */
    final long startTime = System.currentTimeMillis() / 1000;

    private MallApiServer(JSONObject data, int port) throws IOException {
        this.data = data;
        CatalogApi.register(this);
        MemberApi.register(this);
        CartOrderApi.register(this);
        CartOrderApi.seedOrders(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Loads the data file (system property mall.data, else stubs/data/mall.json) and starts on a free port. */
    public static MallApiServer start() {
        return start(0);
    }

    public static MallApiServer start(int port) {
        String path = System.getProperty("mall.data", "stubs/data/mall.json");
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            return new MallApiServer(new JSONObject(text), port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot start the mall API stand-in with " + path, e);
        }
    }

    /** The value for the app's mall.api.url: the app appends method + "&api_version=...&sign". */
    public String baseUrl() {
        return hostUrl() + "/index.php/openapi/cellphone/api?method=";
    }

    /** http://127.0.0.1:PORT */
    public String hostUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        MallApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    // ---------------------------------------------------------------- for tests

    /** The last SMS code issued to the mobile (nothing is sent), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The last SMS text "sent" to the mobile (codes, recovered passwords), or null. */
    public synchronized String lastSms(String mobile) {
        return smsTexts.get(mobile);
    }

    /** The parameters of the last call of the method, or null. */
    public synchronized Map<String, String> lastParams(String method) {
        return lastParams.get(method);
    }

    /** The live in-memory model; change it inside synchronized (server) when the server is running. */
    public JSONObject data() {
        return data;
    }

    /** The member by uname or mobile (live object: cart, favorites, addresses, ...), or null. */
    public synchronized JSONObject member(String uname) {
        for (JSONObject m : list(data.optJSONArray("members"))) {
            if (uname.equals(m.optString("uname")) || uname.equals(m.optString("mobile"))) {
                return m;
            }
        }
        return null;
    }

    /** Logs the member in as member.login does and returns the session. */
    public synchronized String sessionFor(String uname) {
        JSONObject m = member(uname);
        return m == null ? null : newSession(m);
    }

    /** The live order, or null. */
    public synchronized JSONObject order(String orderId) {
        return findOrder(orderId);
    }

    /** The member's orders (live objects), newest first. */
    public synchronized List<JSONObject> orders(String uname) {
        JSONObject m = member(uname);
        return m == null ? new ArrayList<>() : CartOrderApi.ordersOf(this, m.optString("member_id"), "");
    }

    /** Replaces the home banners: each {image, associate_type, associate_id}. */
    public synchronized void setBanners(JSONArray banners) {
        put(data, "banners", banners);
    }

    /** Replaces the category tree: each {cat_id, cat_name, image, child[]}; the cache_key follows. */
    public synchronized void setCategories(JSONArray categories) {
        put(data, "categories", categories);
    }

    /** Marks the order (or the payment id of payment.mpay.pay) paid, as the payment notice does. */
    public synchronized boolean markPaid(String orderOrPaymentId) {
        return CartOrderApi.markPaid(this, orderOrPaymentId);
    }

    /** The seller ships the order: ship -> shipped. */
    public synchronized boolean shipOrder(String orderId) {
        return CartOrderApi.ship(this, orderId);
    }

    // ---------------------------------------------------------------- HTTP

    void on(String method, Method m) {
        methods.put(method, m);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type;
            if (path.contains("/images/")) {
                body = PNG;
                type = "image/png";
            } else if (path.startsWith("/notify/")) {
                boolean ok;
                synchronized (this) {
                    String status = params.get("trade_status");
                    ok = (status == null || status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED"))
                            && CartOrderApi.markPaid(this, String.valueOf(params.get("out_trade_no")));
                }
                body = (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                body = dispatch(params).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject dispatch(Map<String, String> params) {
        String name = params.containsKey("method") ? params.get("method") : "";
        params.remove("method");
        params.remove("api_version");
        params.remove("sign");
        lastParams.put(name, new LinkedHashMap<>(params));
        Request r = new Request(name, params);
        JSONObject reply = new JSONObject();
        try {
            Method m = methods.get(name);
            if (m == null) {
                throw new ApiError("未知的接口: " + name);
            }
            Object result = m.call(r);
            reply.put("success", true);
            reply.put("msg", r.msg);
            reply.put("message", r.msg);
            reply.put("result", result == null ? JSONObject.NULL : result);
            for (String k : keys(r.extra)) {
                reply.put(k, r.extra.get(k));
            }
        } catch (ApiError e) {
            failure(reply, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            failure(reply, "参数错误: " + e.getMessage());
        }
        return reply;
    }

    private static void failure(JSONObject reply, String msg) {
        put(reply, "success", false);
        put(reply, "msg", msg);
        put(reply, "message", msg);
        put(reply, "result", JSONObject.NULL);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- shared helpers for the areas

    /** Absolute URL of an image name from the data file (served by this server as a tiny PNG). */
    String img(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name == null ? "" : name;
        }
        return hostUrl() + "/images/" + name;
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time given in the data file as seconds relative to the start (e.g. "ends_in": 86400). */
    long rel(JSONObject o, String key) {
        return startTime + o.optLong(key, 0);
    }

    String newSession(JSONObject member) {
        String s = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(s, member.optString("member_id"));
        return s;
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    JSONObject findMember(String memberId) {
        return findBy(data.optJSONArray("members"), "member_id", memberId);
    }

    JSONObject findGoods(String goodsId) {
        return findBy(data.optJSONArray("goods"), "goods_id", goodsId);
    }

    JSONObject needGoods(String goodsId) {
        JSONObject g = findGoods(goodsId);
        if (g == null) {
            throw new ApiError("商品不存在");
        }
        return g;
    }

    JSONObject findShop(String storeId) {
        return findBy(data.optJSONArray("shops"), "store_id", storeId);
    }

    JSONObject needShop(String storeId) {
        JSONObject s = findShop(storeId);
        if (s == null) {
            throw new ApiError("店铺不存在");
        }
        return s;
    }

    JSONObject findOrder(String orderId) {
        return findBy(data.optJSONArray("orders"), "order_id", orderId);
    }

    JSONObject findRegion(String regionId) {
        return findBy(data.optJSONArray("regions"), "region_id", regionId);
    }

    /** The goods and product of a product id, as {goods, product}, or null. */
    JSONObject[] findProduct(String productId) {
        for (JSONObject g : list(data.optJSONArray("goods"))) {
            for (JSONObject p : list(g.optJSONArray("product"))) {
                if (p.optString("product_id").equals(productId)) {
                    return new JSONObject[] {g, p};
                }
            }
        }
        return null;
    }

    /** Region names from the province down, e.g. [上海, 上海市, 浦东新区]. */
    List<JSONObject> regionPath(String regionId) {
        List<JSONObject> path = new ArrayList<>();
        JSONObject r = findRegion(regionId);
        while (r != null && path.size() < 5) {
            path.add(0, r);
            r = findRegion(r.optString("p_region_id"));
        }
        return path;
    }

    /** The region in the mall's area form "mainland:上海/上海市/浦东新区:3". */
    String areaOf(String regionId) {
        StringBuilder names = new StringBuilder();
        for (JSONObject r : regionPath(regionId)) {
            names.append(names.length() > 0 ? "/" : "").append(r.optString("local_name"));
        }
        return "mainland:" + names + ":" + regionId;
    }

    /** The region names joined by spaces, e.g. "上海 上海市 浦东新区". */
    String areaText(String regionId) {
        StringBuilder names = new StringBuilder();
        for (JSONObject r : regionPath(regionId)) {
            names.append(names.length() > 0 ? " " : "").append(r.optString("local_name"));
        }
        return names.toString();
    }

    static JSONObject findBy(JSONArray arr, String key, String value) {
        for (JSONObject o : list(arr)) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The objects of a JSON array (null gives an empty list). */
    static List<JSONObject> list(JSONArray arr) {
        List<JSONObject> out = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** The strings of a JSON array. */
    static List<String> strings(JSONArray arr) {
        List<String> out = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                out.add(arr.optString(i));
            }
        }
        return out;
    }

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        java.util.Iterator<String> it = o.keys();
        while (it.hasNext()) {
            out.add(it.next());
        }
        return out;
    }

    /** The member's array field, created when missing. */
    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            put(o, key, a);
        }
        return a;
    }

    static JSONObject obj(JSONObject o, String key) {
        JSONObject a = o.optJSONObject(key);
        if (a == null) {
            a = new JSONObject();
            put(o, key, a);
        }
        return a;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A JSON object from alternating keys and values. */
    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONArray toArray(List<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.put(o);
        }
        return a;
    }

    static void removeAt(JSONArray a, int i) {
        a.remove(i);
    }

    /** Page nPage (from 1) of pagelimit items (the parameter names may be given). */
    static <T> List<T> page(List<T> all, Request r, String pageParam, String limitParam, int dfltLimit) {
        int page = Math.max(1, r.intParam(pageParam, 1));
        int limit = r.intParam(limitParam, dfltLimit);
        if (limit <= 0) {
            limit = dfltLimit;
        }
        int from = (page - 1) * limit;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static <T> List<T> page(List<T> all, Request r) {
        return page(all, r, "nPage", "pagelimit", 10);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v + 1e-9);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** Parses a JSON object parameter; an empty or broken one fails the call with the text given. */
    static JSONObject jsonParam(Request r, String name, String badMsg) {
        try {
            return new JSONObject(r.need(name, badMsg));
        } catch (JSONException e) {
            throw new ApiError(badMsg);
        }
    }

    static JSONArray jsonArrayParam(Request r, String name) {
        String v = r.param(name);
        if (v.isEmpty()) {
            return new JSONArray();
        }
        try {
            return new JSONArray(v);
        } catch (JSONException e) {
            JSONArray one = new JSONArray();
            one.put(v);
            return one;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
