// A stand-in for the mall's API server: the catalogue methods (start-up category tree, home page,
// activities, search, goods, shops), computed from the in-memory data of MallApiServer.
package stub.mallapi;

import static stub.mallapi.MallApiServer.json;
import static stub.mallapi.MallApiServer.list;
import static stub.mallapi.MallApiServer.num;
import static stub.mallapi.MallApiServer.page;
import static stub.mallapi.MallApiServer.put;
import static stub.mallapi.MallApiServer.toArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class CatalogApi {

    private CatalogApi() {
    }

    static void register(MallApiServer s) {
        s.on("virtualcat.tree", r -> categoryTree(s, r));
        s.on("homepage.banner.getbannerlist", r -> banners(s, r));
        s.on("homepage.banner.getartid", r -> tips(s));
        s.on("homepage.column.gettotalinfo", r -> floors(s));
        s.on("activities.get_activity", r -> activities(s, r));
        s.on("activities.get_gallery", r -> gallery(s, r));
        s.on("goods.search.get", r -> searchGoods(s, r));
        s.on("shop.search.get", r -> searchShops(s, r));
        s.on("shop.getgoodsbycat", r -> shopGoodsByCat(s, r));
        s.on("shop.goods.search.get", r -> shopGoodsSearch(s, r));
        s.on("shop.getallgoods", r -> shopAllGoods(s, r));
        s.on("shop.getnextcat", r -> shopNextCat(s, r));
        s.on("shop.getstoreinfo", r -> storeInfo(s, r));
        s.on("goods.get_goods", r -> goodsDetail(s, r));
        s.on("goods.get_description", r -> s.needGoods(r.need("goods_id", "缺少商品")).optString("description", "null"));
        s.on("goods.get_extparams", r -> extParams(s, r));
        s.on("goods.get_discuss", r -> discuss(s, r));
    }

    // ---------------------------------------------------------------- categories

    /** result {cache_key, data[]}: the three-level tree; the key is a hash of the tree's data. */
    private static Object categoryTree(MallApiServer s, MallApiServer.Request r) {
        JSONArray cats = s.data.optJSONArray("categories");
        String id = r.param("id");
        JSONArray data = treeOf(s, cats, 0);
        if (!id.isEmpty() && !id.equals("0")) {
            JSONObject c = findCategory(cats, id);
            if (c == null) {
                throw new MallApiServer.ApiError("分类不存在");
            }
            data = treeOf(s, c.optJSONArray("child"), c.optInt("cat_id"));
        }
        return json("cache_key", MallApiServer.md5(String.valueOf(cats)), "data", data);
    }

    private static JSONArray treeOf(MallApiServer s, JSONArray cats, int parentId) {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(cats)) {
            out.put(json("cat_id", c.optInt("cat_id"), "cat_name", c.optString("cat_name"),
                    "image", s.img(c.optString("image")), "parent_id", parentId,
                    "child", treeOf(s, c.optJSONArray("child"), c.optInt("cat_id"))));
        }
        return out;
    }

    static JSONObject findCategory(JSONArray cats, String id) {
        for (JSONObject c : list(cats)) {
            if (c.optString("cat_id").equals(id)) {
                return c;
            }
            JSONObject inner = findCategory(c.optJSONArray("child"), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The id and the ids of all categories under it. */
    private static Set<String> withDescendants(JSONObject c, String idKey) {
        Set<String> ids = new HashSet<>();
        if (c != null) {
            ids.add(c.optString(idKey));
            for (JSONObject child : list(c.optJSONArray("child"))) {
                ids.addAll(withDescendants(child, idKey));
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- home

    private static Object banners(MallApiServer s, MallApiServer.Request r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : list(s.data.optJSONArray("banners"))) {
            rows.add(json("image_id", s.img(b.optString("image")), "associate_type", b.optString("associate_type"),
                    "associate_id", b.optString("associate_id")));
        }
        rows = page(rows, r, "nPage", "pagelimit", 6);
        if (rows.isEmpty()) {
            r.msg = "暂无广告";
            return null;
        }
        return toArray(rows);
    }

    private static Object tips(MallApiServer s) {
        JSONObject t = s.data.optJSONObject("tips");
        return t == null ? null : json("title", t.optString("title"), "article_id", t.optString("article_id"));
    }

    /** result {concentration[], column[]{columntype_name, goods{goods[]{image_id, col_id}, brands[]}}} */
    private static Object floors(MallApiServer s) {
        JSONObject f = s.data.optJSONObject("floors");
        JSONArray concentration = new JSONArray();
        JSONArray column = new JSONArray();
        if (f != null) {
            for (JSONObject c : list(f.optJSONArray("concentration"))) {
                concentration.put(json("columntype_name", c.optString("columntype_name"),
                        "columntype_description", c.optString("columntype_description"),
                        "image_id", s.img(c.optString("image")), "cat_id", c.optString("cat_id")));
            }
            for (JSONObject c : list(f.optJSONArray("column"))) {
                JSONArray goods = new JSONArray();
                for (String id : MallApiServer.strings(c.optJSONArray("goods"))) {
                    JSONObject g = s.findGoods(id);
                    if (g != null) {
                        goods.put(json("image_id", s.img(firstImage(g)), "col_id", id, "name", g.optString("name")));
                    }
                }
                JSONArray brands = new JSONArray();
                for (JSONObject b : list(c.optJSONArray("brands"))) {
                    brands.put(json("image_id", s.img(b.optString("image")), "col_id", b.optString("cat_id")));
                }
                column.put(json("columntype_name", c.optString("columntype_name"),
                        "goods", json("goods", goods, "brands", brands)));
            }
        }
        return json("concentration", concentration, "column", column);
    }

    // ---------------------------------------------------------------- activities

    static boolean running(MallApiServer s, JSONObject act) {
        long now = s.now();
        return s.rel(act, "starts_in") <= now && now < s.rel(act, "ends_in");
    }

    private static JSONObject activityRow(MallApiServer s, JSONObject a) {
        return json("act_id", a.optString("act_id"), "act_name", a.optString("act_name"),
                "banner", s.img(a.optString("banner")), "logo", s.img(a.optString("logo")),
                "layout", a.optInt("layout", 0), "object_type", a.optString("object_type", "normal"),
                "start_time", String.valueOf(s.rel(a, "starts_in")), "end_time", String.valueOf(s.rel(a, "ends_in")));
    }

    /** position=index: the running activities that have a home slot (layout); otherwise all, paged. */
    private static Object activities(MallApiServer s, MallApiServer.Request r) {
        List<JSONObject> rows = new ArrayList<>();
        boolean home = r.param("position").equals("index");
        for (JSONObject a : list(s.data.optJSONArray("activities"))) {
            if (home ? running(s, a) && a.optInt("layout", 0) > 0 : s.now() < s.rel(a, "ends_in")) {
                rows.add(activityRow(s, a));
            }
        }
        if (!home) {
            rows = page(rows, r, "nPage", "pagelimit", 5);
        }
        if (rows.isEmpty()) {
            r.msg = "暂无活动";
            return null;
        }
        return toArray(rows);
    }

    private static Object gallery(MallApiServer s, MallApiServer.Request r) {
        JSONObject a = MallApiServer.findBy(s.data.optJSONArray("activities"), "act_id", r.need("act_id", "缺少活动"));
        if (a == null) {
            throw new MallApiServer.ApiError("活动不存在");
        }
        String type = a.optString("object_type", "normal");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject ag : list(a.optJSONArray("goods"))) {
            JSONObject g = s.findGoods(ag.optString("goods_id"));
            if (g != null) {
                rows.add(json("goods_id", g.optString("goods_id"), "name", g.optString("name"),
                        "image", s.img(firstImage(g)), "real_price", MallApiServer.money(num(ag.optString("price", g.optString("price")))),
                        "price", g.optString("price"), "mktprice", g.optString("mktprice"),
                        "freight_bear", g.optString("freight_bear", "business"), "object_type", type,
                        "end_time", String.valueOf(s.rel(a, "ends_in")), "buy_m_count", g.optString("buy_m_count", "0")));
            }
        }
        rows = page(rows, r);
        if (rows.isEmpty()) {
            r.msg = "暂无商品";
        }
        return json("act_id", a.optString("act_id"), "act_name", a.optString("act_name"), "object_type", type,
                "gallery", rows.isEmpty() ? JSONObject.NULL : toArray(rows));
    }

    /** The running activity of that type (not normal) that holds the goods, or null. */
    static JSONObject activityOf(MallApiServer s, String goodsId, String type) {
        if (type == null || type.isEmpty() || type.equals("normal")) {
            return null;
        }
        for (JSONObject a : list(s.data.optJSONArray("activities"))) {
            if (type.equals(a.optString("object_type")) && running(s, a)
                    && MallApiServer.findBy(a.optJSONArray("goods"), "goods_id", goodsId) != null) {
                return a;
            }
        }
        return null;
    }

    /** The price of the goods in that activity (or its own price). */
    static double activityPrice(JSONObject act, JSONObject goods, double own) {
        if (act == null) {
            return own;
        }
        JSONObject ag = MallApiServer.findBy(act.optJSONArray("goods"), "goods_id", goods.optString("goods_id"));
        return ag != null && ag.has("price") ? num(ag.optString("price")) : own;
    }

    // ---------------------------------------------------------------- search and lists

    static String firstImage(JSONObject g) {
        JSONArray images = g.optJSONArray("images");
        return images != null && images.length() > 0 ? images.optString(0) : "";
    }

    static int favCount(MallApiServer s, String key, String id, int base) {
        int n = base;
        for (JSONObject m : list(s.data.optJSONArray("members"))) {
            if (MallApiServer.strings(m.optJSONArray(key)).contains(id)) {
                n++;
            }
        }
        return n;
    }

    /** One goods row as the lists read it. */
    static JSONObject goodsRow(MallApiServer s, JSONObject g) {
        JSONObject shop = s.findShop(g.optString("store_id"));
        String image = s.img(firstImage(g));
        return json("goods_id", g.optString("goods_id"), "name", g.optString("name"),
                "mktprice", g.optString("mktprice"), "price", g.optString("price"),
                "buy_m_count", g.optString("buy_m_count", "0"), "image", image, "image_default_id", image,
                "freight_bear", g.optString("freight_bear", "business"),
                "area", shop == null ? "" : s.areaOf(shop.optString("region_id")),
                "store_name", shop == null ? "" : shop.optString("store_name"), "store_id", g.optString("store_id"),
                "fav_count", String.valueOf(favCount(s, "favorite_goods", g.optString("goods_id"), g.optInt("fav_count"))),
                "act_type", JSONObject.NULL);
    }

    private static boolean matches(String key, String... texts) {
        if (key.isEmpty()) {
            return true;
        }
        String k = key.toLowerCase(Locale.ROOT);
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** 7 popularity, 9 sales, 5 price up, 4 price down, 10 shop credit, else (13) by id. */
    private static Comparator<JSONObject> goodsOrder(MallApiServer s, String orderby) {
        Comparator<JSONObject> byId = Comparator.comparingInt(g -> g.optInt("goods_id"));
        switch (orderby) {
            case "7":
                return Comparator.<JSONObject>comparingInt(g -> -g.optInt("view_count")).thenComparing(byId);
            case "9":
                return Comparator.<JSONObject>comparingInt(g -> -g.optInt("buy_m_count")).thenComparing(byId);
            case "5":
                return Comparator.<JSONObject>comparingDouble(g -> num(g.optString("price"))).thenComparing(byId);
            case "4":
                return Comparator.<JSONObject>comparingDouble(g -> -num(g.optString("price"))).thenComparing(byId);
            case "10":
                return Comparator.<JSONObject>comparingInt(g -> {
                    JSONObject shop = s.findShop(g.optString("store_id"));
                    return shop == null ? 0 : -shop.optInt("credit");
                }).thenComparing(byId);
            default:
                return byId;
        }
    }

    private static Object goodsPage(MallApiServer s, MallApiServer.Request r, List<JSONObject> found, String orderby) {
        found.sort(goodsOrder(s, orderby));
        JSONArray rows = new JSONArray();
        for (JSONObject g : page(found, r)) {
            rows.put(goodsRow(s, g));
        }
        if (rows.length() == 0) {
            r.msg = "没有找到相关商品";
        }
        return json("data", rows, "total", found.size());
    }

    /** cat_id (with the categories under it) and key; result {data[], total}. */
    private static Object searchGoods(MallApiServer s, MallApiServer.Request r) {
        String catId = r.param("cat_id");
        String key = r.param("key");
        Set<String> cats = catId.isEmpty() ? null
                : withDescendants(findCategory(s.data.optJSONArray("categories"), catId), "cat_id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : list(s.data.optJSONArray("goods"))) {
            if ((cats == null || cats.contains(g.optString("cat_id")))
                    && matches(key, g.optString("name"), g.optString("brand_name"), g.optString("brief"))) {
                found.add(g);
            }
        }
        return goodsPage(s, r, found, r.param("orderby"));
    }

    /** One shop row as the lists read it. */
    static JSONObject shopRow(MallApiServer s, JSONObject shop) {
        String logo = s.img(shop.optString("logo"));
        return json("store_id", shop.optString("store_id"), "store_name", shop.optString("store_name"),
                "shop_name", shop.optString("shop_name"), "account_id", shop.optString("account_id"),
                "logo", logo, "image", logo, "image_default_id", logo,
                "goods_count", String.valueOf(shopGoods(s, shop.optString("store_id")).size()),
                "issue_type", shop.optString("issue_type", "1"), "area", s.areaText(shop.optString("region_id")),
                "brand", shop.optJSONArray("brand") == null ? new JSONArray() : shop.optJSONArray("brand"),
                "fav_count", String.valueOf(favCount(s, "favorite_stores", shop.optString("store_id"), shop.optInt("fav_count"))),
                "credit", shop.optInt("credit"));
    }

    /** key on the shop's name and brands; 7 popularity (favourites), 10 credit. */
    private static Object searchShops(MallApiServer s, MallApiServer.Request r) {
        String key = r.param("key");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject shop : list(s.data.optJSONArray("shops"))) {
            if (matches(key, shop.optString("store_name"), shop.optString("shop_name"),
                    String.valueOf(shop.optJSONArray("brand")), shop.optString("store_region"))) {
                found.add(shopRow(s, shop));
            }
        }
        Comparator<JSONObject> byId = Comparator.comparingInt(o -> o.optInt("store_id"));
        String orderby = r.param("orderby");
        if (orderby.equals("7")) {
            found.sort(Comparator.<JSONObject>comparingInt(o -> -o.optInt("fav_count")).thenComparing(byId));
        } else if (orderby.equals("10")) {
            found.sort(Comparator.<JSONObject>comparingInt(o -> -o.optInt("credit")).thenComparing(byId));
        } else {
            found.sort(byId);
        }
        List<JSONObject> rows = page(found, r);
        if (rows.isEmpty()) {
            r.msg = "没有找到相关店铺";
        }
        return json("data", toArray(rows), "total", found.size());
    }

    static List<JSONObject> shopGoods(MallApiServer s, String storeId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : list(s.data.optJSONArray("goods"))) {
            if (g.optString("store_id").equals(storeId)) {
                out.add(g);
            }
        }
        return out;
    }

    /** store_id and custom_cat_id (0 or empty: all the shop's goods). */
    private static Object shopGoodsByCat(MallApiServer s, MallApiServer.Request r) {
        JSONObject shop = s.needShop(r.need("store_id", "缺少店铺"));
        String catId = r.param("custom_cat_id");
        Set<String> cats = catId.isEmpty() || catId.equals("0") ? null
                : withDescendants(findCustomCat(shop.optJSONArray("categories"), catId), "custom_cat_id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : shopGoods(s, shop.optString("store_id"))) {
            if (cats == null || cats.contains(g.optString("custom_cat_id"))) {
                found.add(g);
            }
        }
        return goodsPage(s, r, found, r.param("orderby"));
    }

    private static Object shopGoodsSearch(MallApiServer s, MallApiServer.Request r) {
        String storeId = r.param("shop_id").isEmpty() ? r.param("store_id") : r.param("shop_id");
        JSONObject shop = s.needShop(storeId);
        String key = r.param("key");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : shopGoods(s, shop.optString("store_id"))) {
            if (matches(key, g.optString("name"), g.optString("brand_name"), g.optString("brief"))) {
                found.add(g);
            }
        }
        return goodsPage(s, r, found, r.param("orderby"));
    }

    /** Without orderby: the newest goods first; orderby 13: all goods. */
    private static Object shopAllGoods(MallApiServer s, MallApiServer.Request r) {
        JSONObject shop = s.needShop(r.need("store_id", "缺少店铺"));
        List<JSONObject> found = shopGoods(s, shop.optString("store_id"));
        String orderby = r.param("orderby");
        if (orderby.isEmpty()) {
            found.sort(Comparator.comparingInt(g -> -g.optInt("goods_id")));
            JSONArray rows = new JSONArray();
            for (JSONObject g : page(found, r)) {
                rows.put(goodsRow(s, g));
            }
            return json("data", rows, "total", found.size());
        }
        return goodsPage(s, r, found, orderby);
    }

    static JSONObject findCustomCat(JSONArray cats, String id) {
        for (JSONObject c : list(cats)) {
            if (c.optString("custom_cat_id").equals(id)) {
                return c;
            }
            JSONObject inner = findCustomCat(c.optJSONArray("child"), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The shop's top categories, or the children of custom_cat_id; data null when there are none. */
    private static Object shopNextCat(MallApiServer s, MallApiServer.Request r) {
        JSONObject shop = s.needShop(r.need("store_id", "缺少店铺"));
        String catId = r.param("custom_cat_id");
        JSONArray cats = shop.optJSONArray("categories");
        if (!catId.isEmpty() && !catId.equals("0")) {
            JSONObject c = findCustomCat(cats, catId);
            if (c == null) {
                throw new MallApiServer.ApiError("分类不存在");
            }
            cats = c.optJSONArray("child");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject c : list(cats)) {
            rows.put(json("custom_cat_id", c.optString("custom_cat_id"), "cat_name", c.optString("cat_name")));
        }
        return json("store_id", shop.optString("store_id"), "data", rows.length() == 0 ? JSONObject.NULL : rows);
    }

    private static Object storeInfo(MallApiServer s, MallApiServer.Request r) {
        JSONObject shop = s.needShop(r.need("store_id", "缺少店铺"));
        JSONObject m = r.member();
        if (m != null) {
            MemberApi.recordHistory(s, m, "history_stores", shop.optString("store_id"));
        }
        JSONObject row = shopRow(s, shop);
        put(row, "store_region", shop.optString("store_region"));
        put(row, "img_url", row.optString("logo"));
        put(row, "tel", shop.optString("tel"));
        put(row, "company_ctel", shop.optString("company_ctel"));
        put(row, "approved_time", String.valueOf(s.startTime - 86400L * shop.optLong("approved_days_ago")));
        put(row, "store_point", shop.optJSONArray("store_point") == null ? new JSONArray() : shop.optJSONArray("store_point"));
        put(row, "is_fav", m != null && MallApiServer.strings(m.optJSONArray("favorite_stores")).contains(shop.optString("store_id")) ? 1 : 0);
        return row;
    }

    // ---------------------------------------------------------------- goods

    /** The product with its spec_desc and spec_info filled in from the goods' specs. */
    static JSONObject productOut(JSONObject g, JSONObject p, double price) {
        JSONArray desc = new JSONArray();
        StringBuilder info = new StringBuilder();
        for (String pid : MallApiServer.strings(p.optJSONArray("spec"))) {
            for (JSONObject spec : list(g.optJSONArray("spec"))) {
                JSONObject opt = MallApiServer.findBy(spec.optJSONArray("option"), "private_spec_value_id", pid);
                if (opt != null) {
                    desc.put(json("spec_id", spec.optString("spec_id"), "spec_value_id", opt.optString("spec_value_id"),
                            "spec_value", opt.optString("spec_value"), "private_spec_value_id", pid));
                    info.append(info.length() > 0 ? "、" : "").append(spec.optString("spec_name")).append("：")
                            .append(opt.optString("spec_value"));
                }
            }
        }
        return json("product_id", p.optString("product_id"), "goods_id", g.optString("goods_id"),
                "price", MallApiServer.money(price), "store", String.valueOf(p.optInt("store")),
                "spec_desc", desc, "spec_info", info.toString());
    }

    /** goods_id, object_type, session: the detail; process_time at the top; a member's view is recorded. */
    private static Object goodsDetail(MallApiServer s, MallApiServer.Request r) {
        JSONObject g = s.needGoods(r.need("goods_id", "缺少商品"));
        String goodsId = g.optString("goods_id");
        JSONObject m = r.member();
        put(g, "view_count", g.optInt("view_count") + 1);
        if (m != null) {
            MemberApi.recordHistory(s, m, "history_goods", goodsId);
        }
        JSONObject act = activityOf(s, goodsId, r.param("object_type"));
        String actType = act == null ? "normal" : act.optString("object_type");
        JSONArray images = new JSONArray();
        for (String name : MallApiServer.strings(g.optJSONArray("images"))) {
            images.put(s.img(name));
        }
        JSONArray products = new JSONArray();
        for (JSONObject p : list(g.optJSONArray("product"))) {
            products.put(productOut(g, p, activityPrice(act, g, num(p.optString("price")))));
        }
        JSONArray specs = g.optJSONArray("spec");
        JSONObject shop = s.findShop(g.optString("store_id"));
        JSONObject out = json("goods_id", goodsId, "name", g.optString("name"), "brief", g.optString("brief"),
                "images", images, "act_type", actType,
                "is_fav", m != null && MallApiServer.strings(m.optJSONArray("favorite_goods")).contains(goodsId) ? 1 : 0,
                "price", g.optString("mktprice"), "mktprice", g.optString("mktprice"),
                "current_price", MallApiServer.money(activityPrice(act, g, num(g.optString("price")))),
                "buy_m_count", g.optString("buy_m_count", "0"),
                "comments_count", commentsOf(s, goodsId).size(),
                "store_id", g.optString("store_id"), "store_name", shop == null ? "" : shop.optString("store_name"),
                "store_info", shop == null || shop.optJSONArray("store_point") == null ? new JSONArray() : shop.optJSONArray("store_point"),
                "spec", specs == null || specs.length() == 0 ? JSONObject.NULL : specs,
                "product", products, "freight_bear", g.optString("freight_bear", "business"),
                "fav_count", String.valueOf(favCount(s, "favorite_goods", goodsId, g.optInt("fav_count"))));
        if (act != null) {
            put(out, "act_id", act.optString("act_id"));
            put(out, "act_detail", json("score", act.optString("score", "0"),
                    "personlimit", act.has("personlimit") ? act.optString("personlimit") : JSONObject.NULL,
                    "start_time", String.valueOf(s.rel(act, "starts_in")), "end_time", String.valueOf(s.rel(act, "ends_in"))));
        }
        put(r.extra, "process_time", String.valueOf(s.now()));
        return out;
    }

    private static Object extParams(MallApiServer s, MallApiServer.Request r) {
        JSONObject g = s.needGoods(r.need("goods_id", "缺少商品"));
        JSONObject cat = findCategory(s.data.optJSONArray("categories"), g.optString("cat_id"));
        return json("brand", g.has("brand_name") ? json("brand_name", g.optString("brand_name")) : JSONObject.NULL,
                "brief", g.has("brief") ? g.optString("brief") : JSONObject.NULL,
                "bn", g.has("bn") ? g.optString("bn") : JSONObject.NULL,
                "category", cat == null ? JSONObject.NULL : json("cat_name", cat.optString("cat_name")),
                "ext_attr", g.optJSONArray("ext_attr") == null ? new JSONArray() : g.optJSONArray("ext_attr"));
    }

    /** The goods' comments, newest first. */
    static List<JSONObject> commentsOf(MallApiServer s, String goodsId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : list(s.data.optJSONArray("comments"))) {
            if (c.optString("goods_id").equals(goodsId)) {
                out.add(c);
            }
        }
        out.sort(Comparator.<JSONObject>comparingLong(c -> -commentTime(s, c)).thenComparing(c -> -c.optInt("comment_id")));
        return out;
    }

    static long commentTime(MallApiServer s, JSONObject c) {
        return c.has("time") ? c.optLong("time") : s.startTime - 86400L * c.optLong("days_ago");
    }

    /** goods_id, pageLimit, nPage: result {total, data[]{comment_id, comment, author, time, goods_point}}. */
    private static Object discuss(MallApiServer s, MallApiServer.Request r) {
        s.needGoods(r.need("goods_id", "缺少商品"));
        List<JSONObject> all = commentsOf(s, r.param("goods_id"));
        JSONArray rows = new JSONArray();
        for (JSONObject c : page(all, r, "nPage", "pageLimit", 5)) {
            String text = c.optString("comment");
            if (!c.optString("addition").isEmpty()) {
                text = text + "\n[追加] " + c.optString("addition");
            }
            rows.put(json("comment_id", c.optString("comment_id"), "comment", text, "author", c.optString("author"),
                    "time", String.valueOf(commentTime(s, c)), "goods_point", c.optInt("goods_point", 5)));
        }
        if (rows.length() == 0) {
            r.msg = "暂无评价";
        }
        return json("total", String.valueOf(all.size()), "data", rows);
    }
}
