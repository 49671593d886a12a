// A stand-in for the mall's API server: the cart, checkout, order, payment and order-comment
// methods, computed from the in-memory data of MallApiServer (carts and checkout choices per
// member, orders in data "orders").
package stub.mallapi;

import static stub.mallapi.MallApiServer.arr;
import static stub.mallapi.MallApiServer.json;
import static stub.mallapi.MallApiServer.list;
import static stub.mallapi.MallApiServer.money;
import static stub.mallapi.MallApiServer.num;
import static stub.mallapi.MallApiServer.obj;
import static stub.mallapi.MallApiServer.put;
import static stub.mallapi.MallApiServer.strings;
import static stub.mallapi.MallApiServer.toArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class CartOrderApi {

    private CartOrderApi() {
    }

    static void register(MallApiServer s) {
        s.on("cart.get_cart", r -> cartOut(s, r.needMember()));
        s.on("cart.set_cart", r -> setCart(s, r));
        s.on("cart.update_item", r -> updateItem(s, r, false));
        s.on("cart.delete_item", r -> updateItem(s, r, true));
        s.on("cart.checkout", r -> checkout(s, r));
        s.on("cart.update_total", r -> updateTotal(s, r));
        s.on("cart.add_coupon", r -> addCoupon(s, r));
        s.on("order.getmyshop", r -> pickupStores(s, r));
        s.on("order.create", r -> createOrder(s, r));
        s.on("member.order.getlist", r -> orderList(s, r));
        s.on("member.order.detail", r -> orderOut(s, needOrder(s, r)));
        s.on("order.gocancel", r -> cancel(s, r));
        s.on("order.gofinish", r -> finish(s, r));
        s.on("payment.mpay.pay", r -> pay(s, r));
        s.on("member.order.setcomment", r -> commentForm(s, r, "comment"));
        s.on("member.order.setaddition", r -> commentForm(s, r, "addition"));
        s.on("member.order.tocomment", r -> toComment(s, r));
    }

    // ---------------------------------------------------------------- cart lines

    /** One cart (or buy-now) line with its goods, product and unit price. */
    static final class Line {
        JSONObject goods;
        JSONObject product;
        String type;
        String objIdent;
        int quantity;
        double price;

        double subtotal() {
            return price * quantity;
        }
    }

    private static Line line(MallApiServer s, JSONObject raw) {
        JSONObject[] gp = s.findProduct(raw.optString("product_id"));
        if (gp == null) {
            return null;
        }
        Line l = new Line();
        l.goods = gp[0];
        l.product = gp[1];
        l.type = raw.optString("type", "normal");
        l.objIdent = raw.optString("obj_ident");
        l.quantity = raw.optInt("quantity");
        JSONObject act = CatalogApi.activityOf(s, l.goods.optString("goods_id"), l.type);
        l.price = CatalogApi.activityPrice(act, l.goods, num(l.product.optString("price")));
        return l;
    }

    /** The member's cart lines, or the buy-now line when fastbuy. */
    static List<Line> lines(MallApiServer s, JSONObject m, boolean fastbuy) {
        List<Line> out = new ArrayList<>();
        for (JSONObject raw : list(m.optJSONArray(fastbuy ? "fastbuy" : "cart"))) {
            Line l = line(s, raw);
            if (l != null) {
                out.add(l);
            }
        }
        return out;
    }

    /** Lines grouped by shop, in store_id order. */
    private static Map<String, List<Line>> byStore(List<Line> lines) {
        Map<String, List<Line>> out = new TreeMap<>(Comparator.comparingInt(Integer::parseInt));
        for (Line l : lines) {
            out.computeIfAbsent(l.goods.optString("store_id"), k -> new ArrayList<>()).add(l);
        }
        return out;
    }

    private static JSONObject productLine(MallApiServer s, Line l) {
        JSONObject p = CatalogApi.productOut(l.goods, l.product, l.price);
        return json("image", s.img(CatalogApi.firstImage(l.goods)), "goods_id", l.goods.optString("goods_id"),
                "product_id", l.product.optString("product_id"), "name", l.goods.optString("name"),
                "buy_price", money(l.price), "price", money(l.price), "quantity", String.valueOf(l.quantity),
                "subtotal", money(l.subtotal()), "object_type", "goods", "obj_ident", l.objIdent,
                "spec_info", p.optString("spec_info"), "store", p.optString("store"), "type", l.type);
    }

    private static JSONObject itemOf(MallApiServer s, Line l) {
        return json("obj_ident", l.objIdent, "subtotal_prefilter_after", money(l.subtotal()),
                "product", toArray(java.util.Collections.singletonList(productLine(s, l))),
                "adjunct", new JSONArray(), "package", new JSONArray());
    }

    /** result {subtotal_prefilter, enable_object[]{store_id, store_name, items[]}}, or null for an empty cart. */
    static Object cartOut(MallApiServer s, JSONObject m) {
        List<Line> all = lines(s, m, false);
        if (all.isEmpty()) {
            return null;
        }
        double total = 0;
        int count = 0;
        JSONArray stores = new JSONArray();
        for (Map.Entry<String, List<Line>> e : byStore(all).entrySet()) {
            JSONObject shop = s.findShop(e.getKey());
            JSONArray items = new JSONArray();
            double sub = 0;
            for (Line l : e.getValue()) {
                items.put(itemOf(s, l));
                sub += l.subtotal();
                count += l.quantity;
            }
            total += sub;
            stores.put(json("store_id", e.getKey(), "store_name", shop == null ? "" : shop.optString("store_name"),
                    "subtotal", money(sub), "items", items));
        }
        return json("subtotal_prefilter", money(total), "subtotal", money(total), "items_count", count,
                "enable_object", stores);
    }

    /** session, goods_id, type, status (""|fastbuy), products {"product_id"}, num. */
    private static Object setCart(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        JSONObject g = s.needGoods(r.need("goods_id", "缺少商品"));
        String type = r.param("type").isEmpty() ? "normal" : r.param("type");
        String productId = MallApiServer.jsonParam(r, "products", "请选择商品规格").optString("product_id");
        JSONObject p = MallApiServer.findBy(g.optJSONArray("product"), "product_id", productId);
        if (p == null) {
            throw new MallApiServer.ApiError("请选择商品规格");
        }
        int n = r.intParam("num", 0);
        if (n < 1) {
            throw new MallApiServer.ApiError("购买数量不正确");
        }
        boolean fastbuy = r.param("status").equals("fastbuy");
        JSONObject act = CatalogApi.activityOf(s, g.optString("goods_id"), type);
        if (!type.equals("normal") && !type.equals("gift") && act == null) {
            throw new MallApiServer.ApiError("活动已结束");
        }
        if (act != null && act.has("personlimit") && n > act.optInt("personlimit")) {
            throw new MallApiServer.ApiError("每个ID限购" + act.optInt("personlimit") + "个");
        }
        String objIdent = "goods_" + g.optString("goods_id") + "_" + productId;
        if (fastbuy) {
            if (n > p.optInt("store")) {
                throw new MallApiServer.ApiError("库存不足");
            }
            JSONArray one = new JSONArray();
            one.put(json("obj_ident", objIdent, "goods_id", g.optString("goods_id"), "product_id", productId,
                    "quantity", n, "type", type));
            put(m, "fastbuy", one);
            r.msg = "立即购买";
            return checkoutOut(s, m, true, "").toJson(s);
        }
        if (act != null) {
            throw new MallApiServer.ApiError("活动商品请立即购买");
        }
        JSONObject existing = MallApiServer.findBy(m.optJSONArray("cart"), "obj_ident", objIdent);
        int total = n + (existing == null ? 0 : existing.optInt("quantity"));
        if (total > p.optInt("store")) {
            throw new MallApiServer.ApiError("库存不足");
        }
        if (existing == null) {
            arr(m, "cart").put(json("obj_ident", objIdent, "goods_id", g.optString("goods_id"), "product_id", productId,
                    "quantity", total, "type", "normal"));
        } else {
            put(existing, "quantity", total);
        }
        r.msg = "加入购物车成功";
        return cartOut(s, m);
    }

    /** session, obj_ident, type, object {"quantity": n} (or {} to delete). */
    private static Object updateItem(MallApiServer s, MallApiServer.Request r, boolean delete) {
        JSONObject m = r.needMember();
        JSONArray cart = arr(m, "cart");
        String objIdent = r.need("obj_ident", "缺少购物车商品");
        int at = -1;
        for (int i = 0; i < cart.length(); i++) {
            if (cart.optJSONObject(i).optString("obj_ident").equals(objIdent)) {
                at = i;
            }
        }
        if (at < 0) {
            throw new MallApiServer.ApiError("购物车中没有该商品");
        }
        if (delete) {
            cart.remove(at);
            r.msg = "删除成功";
            return cartOut(s, m);
        }
        JSONObject object;
        try {
            String raw = r.param("object");
            object = raw.startsWith("[") ? new JSONArray(raw).getJSONObject(0) : new JSONObject(raw);
        } catch (JSONException e) {
            throw new MallApiServer.ApiError("数量不正确");
        }
        int n = object.optInt("quantity", -1);
        if (n < 1) {
            throw new MallApiServer.ApiError("数量不能小于1");
        }
        JSONObject[] gp = s.findProduct(cart.optJSONObject(at).optString("product_id"));
        if (gp == null || n > gp[1].optInt("store")) {
            throw new MallApiServer.ApiError("库存不足");
        }
        put(cart.optJSONObject(at), "quantity", n);
        r.msg = "修改成功";
        return cartOut(s, m);
    }

    // ---------------------------------------------------------------- checkout

    /** One shop's part of a checkout. */
    static final class StoreSlip {
        JSONObject shop;
        List<Line> lines;
        JSONObject shipping;
        boolean protect;
        String coupon = "";
        double subtotal;
        double discount;

        double freight() {
            return shipping == null ? 0 : num(shipping.optString("money"))
                    + (protect ? num(shipping.optString("protect_money")) : 0);
        }
    }

    /** A computed checkout: the address, the shops with shipping and coupon, the totals. */
    static final class Checkout {
        JSONObject member;
        JSONObject address;
        List<StoreSlip> stores = new ArrayList<>();
        String md5;

        double items() {
            double t = 0;
            for (StoreSlip st : stores) {
                t += st.subtotal;
            }
            return t;
        }

        double freight() {
            double t = 0;
            for (StoreSlip st : stores) {
                t += st.freight();
            }
            return t;
        }

        double discount() {
            double t = 0;
            for (StoreSlip st : stores) {
                t += st.discount;
            }
            return t;
        }

        JSONObject orderDetail() {
            double total = items() + freight() - discount();
            return json("total_amount", money(total), "cost_item", money(items()), "cost_freight", money(freight()),
                    "pmt_order", money(discount()), "no_shipping", "false", "totalGainScore", String.valueOf((int) items()),
                    "real_usage_point", "0", "discount_rate", "1");
        }

        StoreSlip store(String storeId) {
            for (StoreSlip st : stores) {
                if (st.shop.optString("store_id").equals(storeId)) {
                    return st;
                }
            }
            return null;
        }

        JSONObject toJson(MallApiServer s) {
            JSONArray orderItems = new JSONArray();
            for (StoreSlip st : stores) {
                JSONArray shipping = new JSONArray();
                for (JSONObject dt : list(st.shop.optJSONArray("shipping"))) {
                    boolean chosen = dt == st.shipping;
                    shipping.put(json("dt_id", dt.optString("dt_id"), "dt_name", dt.optString("dt_name"),
                            "store_id", st.shop.optString("store_id"), "protect", dt.optString("protect", "0"),
                            "protect_money", dt.optString("protect_money", "0.00"),
                            "protect_text", dt.optString("protect", "0").equals("1") ? "保价费" + dt.optString("protect_money") + "元" : "",
                            "money", money(num(dt.optString("money"))), "default_type", chosen ? "true" : "false",
                            "is_self", dt.optString("is_self", "0")));
                }
                JSONArray items = new JSONArray();
                int count = 0;
                for (Line l : st.lines) {
                    items.put(itemOf(s, l));
                    count += l.quantity;
                }
                JSONArray slips = new JSONArray();
                slips.put(json("slip_id", "1", "shipping", shipping, "items", items));
                orderItems.put(json("store_id", st.shop.optString("store_id"), "store_name", st.shop.optString("store_name"),
                        "coupon", st.coupon, "goods_count", String.valueOf(count), "goods_preferential", money(st.discount),
                        "store_slip_subtotal", money(st.subtotal), "cost_freight", money(st.freight()), "slips", slips));
            }
            JSONObject delivery = address == null ? null : json("addr_id", address.optString("addr_id"),
                    "area_id", address.optString("region_id"), "member_id", member.optString("member_id"),
                    "ship_addr", address.optString("addr"), "ship_addr_area", s.areaText(address.optString("region_id")),
                    "ship_area", s.areaOf(address.optString("region_id")), "ship_mobile", address.optString("mobile"),
                    "ship_name", address.optString("name"), "ship_zip", address.optString("zip"));
            return json("md5_cart_info", md5, "delivery", delivery, "pay_info", payInfo(s), "money_format", moneyFormat(),
                    "order_detail", orderDetail(), "order_items", orderItems);
        }
    }

    static JSONArray payInfo(MallApiServer s) {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(s.data.optJSONArray("payments"))) {
            out.put(json("payment_id", p.optString("payment_id"), "payment_name", p.optString("payment_name"),
                    "payout_type", p.optString("payout_type", "online")));
        }
        return out;
    }

    static JSONObject moneyFormat() {
        return json("cur_code", "CNY", "decimals", "2", "dec_point", ".", "thousands_sep", "",
                "fonttend_decimal_type", "0", "fonttend_decimal_remain", "2", "sign", "￥");
    }

    /**
     * Computes the checkout of the cart (or the buy-now line) with the member's remembered choices:
     * address (addrId, else the one chosen before, else the default), shipping per shop (else the
     * first) and coupon per shop (dropped when no longer usable).
     */
    static Checkout checkoutOut(MallApiServer s, JSONObject m, boolean fastbuy, String addrId) {
        List<Line> all = lines(s, m, fastbuy);
        if (all.isEmpty()) {
            throw new MallApiServer.ApiError(fastbuy ? "请重新选择商品" : "购物车是空的");
        }
        JSONObject state = obj(m, fastbuy ? "checkout_fastbuy" : "checkout");
        Checkout c = new Checkout();
        c.member = m;
        if (!addrId.isEmpty() && MemberApi.addressOf(m, addrId) != null) {
            put(state, "addr_id", addrId);
        }
        c.address = MemberApi.addressOf(m, state.optString("addr_id"));
        if (c.address == null) {
            c.address = MemberApi.addressOf(m, "");
        }
        StringBuilder sig = new StringBuilder(m.optString("member_id"));
        Set<String> protect = new HashSet<>(strings(state.optJSONArray("protect")));
        for (Map.Entry<String, List<Line>> e : byStore(all).entrySet()) {
            StoreSlip st = new StoreSlip();
            st.shop = s.findShop(e.getKey());
            st.lines = e.getValue();
            for (Line l : st.lines) {
                st.subtotal += l.subtotal();
                sig.append('|').append(l.product.optString("product_id")).append('x').append(l.quantity)
                        .append('@').append(money(l.price));
            }
            List<JSONObject> options = list(st.shop.optJSONArray("shipping"));
            st.shipping = MallApiServer.findBy(st.shop.optJSONArray("shipping"), "dt_id",
                    obj(state, "shipping").optString(e.getKey()));
            if (st.shipping == null && !options.isEmpty()) {
                st.shipping = options.get(0);
            }
            st.protect = st.shipping != null && st.shipping.optString("protect").equals("1")
                    && protect.contains(st.shipping.optString("dt_id"));
            String code = obj(state, "coupons").optString(e.getKey());
            if (!code.isEmpty() && couponDiscount(s, m, code, st) >= 0) {
                st.coupon = code;
                st.discount = couponDiscount(s, m, code, st);
            }
            c.stores.add(st);
        }
        c.md5 = MallApiServer.md5(sig.toString());
        return c;
    }

    /** The coupon's discount on the shop's part, or -1 when it cannot be used there. */
    static double couponDiscount(MallApiServer s, JSONObject m, String code, StoreSlip st) {
        JSONObject mc = MallApiServer.findBy(m.optJSONArray("coupons"), "memc_code", code);
        if (mc == null || !MemberApi.usable(s, mc)) {
            return -1;
        }
        JSONObject rule = MemberApi.ruleOf(s, mc);
        String store = rule.optString("store_id", "0");
        if (!store.equals("0") && !store.equals(st.shop.optString("store_id"))) {
            return -1;
        }
        if (st.subtotal < num(rule.optString("solutions_value"))) {
            return -1;
        }
        return Math.min(st.subtotal, num(rule.optString("solutions")));
    }

    private static boolean isFastbuy(MallApiServer.Request r) {
        return r.param("status").equals("fastbuy");
    }

    private static Object checkout(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        return checkoutOut(s, m, isFastbuy(r), r.param("addr_id")).toJson(s);
    }

    /** area_id (the address's region; freight here does not vary by it), shipping_id ["dt_id"...], is_protect ["dt_id"...]: result {money_format, order_detail}. */
    private static Object updateTotal(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        boolean fastbuy = isFastbuy(r);
        Checkout c = checkoutOut(s, m, fastbuy, "");
        JSONObject state = obj(m, fastbuy ? "checkout_fastbuy" : "checkout");
        List<String> chosen = strings(MallApiServer.jsonArrayParam(r, "shipping_id"));
        for (StoreSlip st : c.stores) {
            for (String id : chosen) {
                if (MallApiServer.findBy(st.shop.optJSONArray("shipping"), "dt_id", id) != null) {
                    put(obj(state, "shipping"), st.shop.optString("store_id"), id);
                }
            }
        }
        put(state, "protect", MallApiServer.jsonArrayParam(r, "is_protect"));
        JSONObject out = checkoutOut(s, m, fastbuy, "").toJson(s);
        r.msg = "运费已更新";
        return out;
    }

    /** goods_id = the coupon's memc_code, products {"store_id"}: the coupon applies to that shop. */
    private static Object addCoupon(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        boolean fastbuy = isFastbuy(r);
        String code = r.need("goods_id", "请选择优惠券");
        String storeId;
        try {
            storeId = new JSONObject(r.param("products")).optString("store_id");
        } catch (JSONException e) {
            storeId = r.param("store_id");
        }
        Checkout c = checkoutOut(s, m, fastbuy, "");
        StoreSlip st = c.store(storeId);
        if (st == null) {
            throw new MallApiServer.ApiError("该店铺没有要结算的商品");
        }
        JSONObject mc = MallApiServer.findBy(m.optJSONArray("coupons"), "memc_code", code);
        if (mc == null || !MemberApi.usable(s, mc)) {
            throw new MallApiServer.ApiError("优惠券不可用");
        }
        if (couponDiscount(s, m, code, st) < 0) {
            throw new MallApiServer.ApiError("订单不满足该优惠券的使用条件");
        }
        JSONObject coupons = obj(obj(m, fastbuy ? "checkout_fastbuy" : "checkout"), "coupons");
        for (String k : MallApiServer.keys(coupons)) {
            if (coupons.optString(k).equals(code)) {
                coupons.remove(k);
            }
        }
        put(coupons, storeId, code);
        c = checkoutOut(s, m, fastbuy, "");
        st = c.store(storeId);
        JSONObject out = c.toJson(s);
        put(out, "coupon", code);
        put(out, "economize", money(st.discount));
        put(out, "store_count", json("store_id", storeId, "coupon", code, "economize", money(st.discount),
                "md5_cart_info", c.md5, "store_slip_subtotal", money(st.subtotal), "goods_count", String.valueOf(st.lines.size())));
        r.msg = "优惠券使用成功";
        return out;
    }

    /** area_id (a region): the pickup stores in it or above it; null when there are none. */
    private static Object pickupStores(MallApiServer s, MallApiServer.Request r) {
        Set<String> path = new HashSet<>();
        for (JSONObject reg : s.regionPath(r.param("area_id"))) {
            path.add(reg.optString("region_id"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : list(s.data.optJSONArray("pickup_stores"))) {
            if (path.contains(p.optString("region_id"))) {
                out.put(json("shop_id", p.optString("shop_id"), "shop_name", p.optString("shop_name"),
                        "shop_addr", p.optString("shop_addr")));
            }
        }
        if (out.length() == 0) {
            r.msg = "没有自提门店";
            return null;
        }
        return out;
    }

    // ---------------------------------------------------------------- orders

    private static JSONObject log(MallApiServer s, String behavior, String text) {
        return json("result", "SUCCESS", "behavior", behavior, "alttime", String.valueOf(s.now()), "log_text", text);
    }

    private static String nextOrderId(MallApiServer s) {
        long max = 0;
        for (JSONObject o : list(s.data.optJSONArray("orders"))) {
            try {
                max = Math.max(max, Long.parseLong(o.optString("order_id")));
            } catch (NumberFormatException ignored) {
                // other ids do not count
            }
        }
        return String.valueOf(max == 0 ? 100001 : max + 1);
    }

    /** Builds an order of one shop's lines and takes the stock. */
    private static JSONObject newOrder(MallApiServer s, JSONObject m, StoreSlip st, JSONObject address,
                                       String payAppId, String memo, String pickupId, long created) {
        JSONArray items = new JSONArray();
        for (Line l : st.lines) {
            JSONObject p = CatalogApi.productOut(l.goods, l.product, l.price);
            items.put(json("goods_id", l.goods.optString("goods_id"), "product_id", l.product.optString("product_id"),
                    "name", l.goods.optString("name"), "price", money(l.price), "quantity", l.quantity,
                    "spec_info", p.optString("spec_info"), "image", CatalogApi.firstImage(l.goods), "type", l.type));
            put(l.product, "store", l.product.optInt("store") - l.quantity);
            put(l.goods, "buy_m_count", String.valueOf(l.goods.optInt("buy_m_count") + l.quantity));
        }
        double total = st.subtotal + st.freight() - st.discount;
        JSONObject o = json("order_id", nextOrderId(s), "member_id", m.optString("member_id"),
                "store_id", st.shop.optString("store_id"), "status", "nopayed", "created", created,
                "pay_app_id", payAppId, "items", items,
                "shipping", json("shipping_id", st.shipping.optString("dt_id"), "shipping_name", st.shipping.optString("dt_name"),
                        "is_protect", st.protect ? "true" : "false",
                        "cost_protect", money(st.protect ? num(st.shipping.optString("protect_money")) : 0),
                        "cost_shipping", money(num(st.shipping.optString("money")))),
                "pickup_shop_id", pickupId,
                "consignee", json("addr_id", address.optString("addr_id"), "name", address.optString("name"),
                        "addr", address.optString("addr"), "zip", address.optString("zip"),
                        "mobile", address.optString("mobile"), "region_id", address.optString("region_id")),
                "coupon", st.coupon, "discount", money(st.discount), "cost_item", money(st.subtotal),
                "total_amount", money(total), "memo", memo);
        arr(o, "logs").put(json("result", "SUCCESS", "behavior", "creates", "alttime", String.valueOf(created),
                "log_text", "订单创建成功"));
        if (!st.coupon.isEmpty()) {
            put(MallApiServer.findBy(m.optJSONArray("coupons"), "memc_code", st.coupon), "used", true);
        }
        arr(s.data, "orders").put(o);
        return o;
    }

    /**
     * md5_cart_info, delivery {addr_id...}, payment {pay_app_id...}, shipping {store_id: {slip_id:
     * {shipping_id, memo[, shop_id]}}}: one order per shop; the checked-out lines leave the cart.
     */
    private static Object createOrder(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        boolean fastbuy = isFastbuy(r);
        JSONObject delivery = MallApiServer.jsonParam(r, "delivery", "请选择收货地址");
        JSONObject address = delivery.optString("addr_id").isEmpty() ? null
                : MemberApi.addressOf(m, delivery.optString("addr_id"));
        if (address == null) {
            throw new MallApiServer.ApiError("请选择收货地址");
        }
        Checkout c = checkoutOut(s, m, fastbuy, address.optString("addr_id"));
        String md5 = r.param("md5_cart_info");
        if (!md5.isEmpty() && !md5.equals(c.md5)) {
            throw new MallApiServer.ApiError("购物车已变化，请重新结算");
        }
        String payAppId = MallApiServer.jsonParam(r, "payment", "请选择支付方式").optString("pay_app_id");
        if (MallApiServer.findBy(s.data.optJSONArray("payments"), "payment_id", payAppId) == null) {
            throw new MallApiServer.ApiError("请选择支付方式");
        }
        JSONObject shipping = MallApiServer.jsonParam(r, "shipping", "请选择配送方式");
        Map<StoreSlip, String[]> picks = new LinkedHashMap<>();
        for (StoreSlip st : c.stores) {
            String storeId = st.shop.optString("store_id");
            JSONObject slips = shipping.optJSONObject(storeId);
            JSONObject pick = slips == null ? null : slips.optJSONObject(slips.has("1") ? "1" : firstKey(slips));
            JSONObject dt = pick == null ? null
                    : MallApiServer.findBy(st.shop.optJSONArray("shipping"), "dt_id", pick.optString("shipping_id"));
            if (dt == null) {
                throw new MallApiServer.ApiError("请选择" + st.shop.optString("store_name") + "的配送方式");
            }
            String pickupId = "";
            if (dt.optString("is_self").equals("1")) {
                pickupId = pick.optString("shop_id");
                if (MallApiServer.findBy(s.data.optJSONArray("pickup_stores"), "shop_id", pickupId) == null) {
                    throw new MallApiServer.ApiError("请选择自提门店");
                }
            }
            if (dt != st.shipping) {
                st.shipping = dt;
                st.protect = false;
            }
            picks.put(st, new String[] {pick.optString("memo"), pickupId});
            for (Line l : st.lines) {
                if (l.quantity > l.product.optInt("store")) {
                    throw new MallApiServer.ApiError(l.goods.optString("name") + " 库存不足");
                }
            }
        }
        JSONArray ids = new JSONArray();
        long now = s.now();
        for (Map.Entry<StoreSlip, String[]> e : picks.entrySet()) {
            JSONObject o = newOrder(s, m, e.getKey(), address, payAppId, e.getValue()[0], e.getValue()[1], now);
            ids.put(o.optString("order_id"));
        }
        put(m, fastbuy ? "fastbuy" : "cart", new JSONArray());
        m.remove(fastbuy ? "checkout_fastbuy" : "checkout");
        r.msg = "订单提交成功";
        return json("orders", ids, "order_id", ids.optString(0), "total_amount", c.orderDetail().optString("total_amount"));
    }

    private static String firstKey(JSONObject o) {
        List<String> keys = MallApiServer.keys(o);
        return keys.isEmpty() ? "" : keys.get(0);
    }

    /** The member's orders with that status ("" all), newest first. */
    static List<JSONObject> ordersOf(MallApiServer s, String memberId, String status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(s.data.optJSONArray("orders"))) {
            if (o.optString("member_id").equals(memberId) && (status.isEmpty() || o.optString("status").equals(status))) {
                out.add(o);
            }
        }
        out.sort(Comparator.<JSONObject>comparingLong(o -> -o.optLong("created")).thenComparing(o -> o.optString("order_id"),
                Comparator.reverseOrder()));
        return out;
    }

    /** An order as the list and the detail read it. */
    static JSONObject orderOut(MallApiServer s, JSONObject o) {
        JSONObject shop = s.findShop(o.optString("store_id"));
        JSONArray objects = new JSONArray();
        for (JSONObject it : list(o.optJSONArray("items"))) {
            String image = s.img(it.optString("image"));
            JSONArray items = new JSONArray();
            items.put(json("name", it.optString("name"), "price", it.optString("price"),
                    "amount", money(num(it.optString("price")) * it.optInt("quantity")),
                    "quantity", String.valueOf(it.optInt("quantity")), "item_type", "product",
                    "products", json("product_id", it.optString("product_id"), "goods_id", it.optString("goods_id"),
                            "image_default_id", image, "spec_info", it.optString("spec_info").isEmpty()
                                    ? JSONObject.NULL : it.optString("spec_info"))));
            objects.put(json("obj_type", "goods", "order_items", items));
        }
        JSONObject cons = o.optJSONObject("consignee");
        JSONObject pickup = MallApiServer.findBy(s.data.optJSONArray("pickup_stores"), "shop_id", o.optString("pickup_shop_id"));
        JSONObject payment = MallApiServer.findBy(s.data.optJSONArray("payments"), "payment_id", o.optString("pay_app_id"));
        return json("order_id", o.optString("order_id"), "total_amount", o.optString("total_amount"),
                "discount_value", o.optString("discount", "0.00"), "cur_amount", o.optString("total_amount"),
                "cost_item", o.optString("cost_item"), "member_id", o.optString("member_id"), "source", "app",
                "store_id", o.optString("store_id"), "store_name", shop == null ? "" : shop.optString("store_name"),
                "seller_phone", shop == null ? "" : shop.optString("tel"), "order_status", o.optString("status"),
                "createtime", String.valueOf(o.optLong("created")), "memo", o.optString("memo"),
                "payinfo", json("pay_app_id", o.optString("pay_app_id"),
                        "pay_name", payment == null ? "" : payment.optString("payment_name")),
                "shipping", o.optJSONObject("shipping"),
                "pickup", pickup == null ? JSONObject.NULL : pickup,
                "consignee", json("area", s.areaText(cons.optString("region_id")), "name", cons.optString("name"),
                        "addr", cons.optString("addr"), "zip", cons.optString("zip"), "mobile", cons.optString("mobile")),
                "order_objects", objects, "orderlogs", o.optJSONArray("logs"));
    }

    /** session, nPage, pagelimit, ordertype (nopayed|ship|shipped|comment|"" all): result {data[] or null}. */
    private static Object orderList(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : MallApiServer.page(ordersOf(s, m.optString("member_id"), r.param("ordertype")), r)) {
            rows.add(orderOut(s, o));
        }
        if (rows.isEmpty()) {
            r.msg = "暂无订单";
        }
        return json("data", rows.isEmpty() ? JSONObject.NULL : toArray(rows));
    }

    private static JSONObject needOrder(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        JSONObject o = s.findOrder(r.need("order_id", "缺少订单号"));
        if (o == null || !o.optString("member_id").equals(m.optString("member_id"))) {
            throw new MallApiServer.ApiError("订单不存在");
        }
        return o;
    }

    private static void setStatus(MallApiServer s, JSONObject o, String status, String behavior, String text) {
        put(o, "status", status);
        arr(o, "logs").put(log(s, behavior, text));
    }

    /** A nopayed order is cancelled ("dead"): its stock and coupon come back. */
    private static Object cancel(MallApiServer s, MallApiServer.Request r) {
        JSONObject o = needOrder(s, r);
        if (!o.optString("status").equals("nopayed")) {
            throw new MallApiServer.ApiError("该订单不能取消");
        }
        for (JSONObject it : list(o.optJSONArray("items"))) {
            JSONObject[] gp = s.findProduct(it.optString("product_id"));
            if (gp != null) {
                put(gp[1], "store", gp[1].optInt("store") + it.optInt("quantity"));
            }
        }
        JSONObject m = s.findMember(o.optString("member_id"));
        JSONObject mc = m == null ? null : MallApiServer.findBy(m.optJSONArray("coupons"), "memc_code", o.optString("coupon"));
        if (mc != null) {
            put(mc, "used", false);
        }
        setStatus(s, o, "dead", "cancels", "订单已取消");
        r.msg = "订单已取消";
        return null;
    }

    /** Receipt confirmed: shipped -> comment (finished, open to comment). */
    private static Object finish(MallApiServer s, MallApiServer.Request r) {
        JSONObject o = needOrder(s, r);
        if (!o.optString("status").equals("shipped")) {
            throw new MallApiServer.ApiError("该订单不能确认收货");
        }
        setStatus(s, o, "comment", "finish", "已确认收货");
        r.msg = "确认收货成功";
        return null;
    }

    /** The seller ships: ship -> shipped. */
    static boolean ship(MallApiServer s, String orderId) {
        JSONObject o = s.findOrder(orderId);
        if (o == null || !o.optString("status").equals("ship")) {
            return false;
        }
        setStatus(s, o, "shipped", "delivery", "卖家已发货");
        return true;
    }

    /** The orders of a payment id, or the order itself. */
    static boolean markPaid(MallApiServer s, String id) {
        List<String> orderIds = new ArrayList<>();
        JSONObject payment = MallApiServer.findBy(s.data.optJSONArray("payment_bills"), "payment_id", id);
        if (payment != null) {
            orderIds.addAll(strings(payment.optJSONArray("order_ids")));
        } else {
            orderIds.add(id);
        }
        boolean any = false;
        for (String orderId : orderIds) {
            JSONObject o = s.findOrder(orderId);
            if (o != null && o.optString("status").equals("nopayed")) {
                setStatus(s, o, "ship", "payments", "订单已付款");
                any = true;
            }
        }
        return any;
    }

    /** session, pay_app_id (malipay | upmp), order_id ["id"...]: the payment's fields for the pay SDK. */
    private static Object pay(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        String payAppId = r.need("pay_app_id", "请选择支付方式");
        if (!payAppId.equals("malipay") && !payAppId.equals("upmp")) {
            throw new MallApiServer.ApiError("不支持的支付方式");
        }
        List<String> ids = strings(MallApiServer.jsonArrayParam(r, "order_id"));
        if (ids.isEmpty()) {
            throw new MallApiServer.ApiError("缺少订单号");
        }
        double total = 0;
        List<JSONObject> orders = new ArrayList<>();
        for (String id : ids) {
            JSONObject o = s.findOrder(id);
            if (o == null || !o.optString("member_id").equals(m.optString("member_id"))) {
                throw new MallApiServer.ApiError("订单不存在");
            }
            if (!o.optString("status").equals("nopayed")) {
                throw new MallApiServer.ApiError("该订单不需要支付");
            }
            orders.add(o);
            total += num(o.optString("total_amount"));
        }
        JSONArray bills = arr(s.data, "payment_bills");
        String paymentId = "P" + (System.currentTimeMillis() / 1000) + (bills.length() + 1);
        bills.put(json("payment_id", paymentId, "order_ids", toArray(ids), "pay_app_id", payAppId, "total", money(total)));
        for (JSONObject o : orders) {
            put(o, "pay_app_id", payAppId);
        }
        r.msg = "支付单已生成";
        if (payAppId.equals("upmp")) {
            JSONObject out = json("payment_id", paymentId, "tn", paymentId, "total_fee", money(total));
            put(out, "", paymentId);
            return out;
        }
        JSONObject alipay = s.data.optJSONObject("alipay");
        String subject = "订单" + String.join(",", ids);
        return json("payment_id", paymentId, "array", json(
                "partner", alipay == null ? "" : alipay.optString("partner"),
                "seller_id", alipay == null ? "" : alipay.optString("seller_id"),
                "out_trade_no", paymentId, "subject", subject, "body", subject, "total_fee", money(total),
                "notify_url", s.hostUrl() + "/notify/alipay", "service", "mobile.securitypay.pay",
                "payment_type", "1", "_input_charset", "utf-8", "it_b_pay", "30m", "return_url", "",
                "app_id", "", "appenv", "", "extern_token", "", "show_url", "", "sign_type", "RSA"));
    }

    // ---------------------------------------------------------------- comments

    /** status comment: the goods to comment and the store rating types; addition: the earlier comments. */
    private static Object commentForm(MallApiServer s, MallApiServer.Request r, String status) {
        JSONObject o = needOrder(s, r);
        if (!o.optString("status").equals(status)) {
            throw new MallApiServer.ApiError(status.equals("comment") ? "该订单不能评价" : "该订单不能追加评价");
        }
        JSONArray info = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (JSONObject it : list(o.optJSONArray("items"))) {
            String goodsId = it.optString("goods_id");
            if (!seen.add(goodsId)) {
                continue;
            }
            JSONObject c = MallApiServer.findBy(s.data.optJSONArray("comments"), "comment_id",
                    obj(o, "comments").optString(goodsId, "-"));
            info.put(json("order_id", o.optString("order_id"), "items", json("goods_id", goodsId,
                    "name", it.optString("name"), "image", s.img(it.optString("image")),
                    "comment_id", c == null ? "" : c.optString("comment_id"),
                    "comment", c == null ? "" : c.optString("comment"),
                    "time", c == null ? "" : String.valueOf(c.optLong("time")))));
        }
        return json("comment_store_type", s.data.optJSONArray("comment_store_types"),
                "point_status", status.equals("comment") ? "on" : "off", "order_info", info);
    }

    /**
     * type 1 (comment): sinfo {store_point[{type_id, point}]}, ginfo [{goods_id, comment}] ->
     * addition; type 3 (append): ginfo [{goods_id, comment, for_comment_id}] -> finish.
     */
    private static Object toComment(MallApiServer s, MallApiServer.Request r) {
        JSONObject o = needOrder(s, r);
        JSONObject m = r.needMember();
        String type = r.param("type");
        JSONArray ginfo;
        try {
            ginfo = new JSONArray(r.param("ginfo").isEmpty() ? "[]" : r.param("ginfo"));
        } catch (JSONException e) {
            throw new MallApiServer.ApiError("评价内容格式不正确");
        }
        Set<String> orderGoods = new HashSet<>();
        for (JSONObject it : list(o.optJSONArray("items"))) {
            orderGoods.add(it.optString("goods_id"));
        }
        JSONArray comments = arr(s.data, "comments");
        if (type.equals("1")) {
            if (!o.optString("status").equals("comment")) {
                throw new MallApiServer.ApiError("该订单不能评价");
            }
            JSONArray points = new JSONArray();
            double sum = 0;
            try {
                for (JSONObject p : list(new JSONObject(r.param("sinfo")).optJSONArray("store_point"))) {
                    int point = Math.max(0, Math.min(5, p.optInt("point")));
                    points.put(json("type_id", p.optString("type_id"), "point", point));
                    sum += point;
                }
            } catch (JSONException e) {
                throw new MallApiServer.ApiError("店铺评分格式不正确");
            }
            put(o, "store_point", points);
            int goodsPoint = points.length() == 0 || sum == 0 ? 5 : (int) Math.round(sum / points.length());
            for (JSONObject g : list(ginfo)) {
                String goodsId = g.optString("goods_id");
                if (!orderGoods.contains(goodsId) || g.optString("comment").trim().isEmpty()) {
                    continue;
                }
                int id = 0;
                for (JSONObject c : list(comments)) {
                    id = Math.max(id, c.optInt("comment_id"));
                }
                comments.put(json("comment_id", String.valueOf(id + 1), "goods_id", goodsId, "order_id", o.optString("order_id"),
                        "member_id", m.optString("member_id"),
                        "author", g.optString("hidden_name").equals("1") ? "匿名" : m.optString("uname"),
                        "comment", g.optString("comment").trim(), "goods_point", goodsPoint, "time", s.now()));
                put(obj(o, "comments"), goodsId, String.valueOf(id + 1));
            }
            setStatus(s, o, "addition", "comment", "已评价");
            r.msg = "评价成功";
        } else if (type.equals("3")) {
            if (!o.optString("status").equals("addition")) {
                throw new MallApiServer.ApiError("该订单不能追加评价");
            }
            for (JSONObject g : list(ginfo)) {
                String commentId = g.optString("for_comment_id");
                if (commentId.isEmpty()) {
                    commentId = obj(o, "comments").optString(g.optString("goods_id"));
                }
                JSONObject c = MallApiServer.findBy(comments, "comment_id", commentId);
                if (c != null && c.optString("order_id").equals(o.optString("order_id"))
                        && !g.optString("comment").trim().isEmpty()) {
                    put(c, "addition", g.optString("comment").trim());
                    put(c, "addition_time", s.now());
                }
            }
            setStatus(s, o, "finish", "comment", "已追加评价");
            r.msg = "追加评价成功";
        } else {
            throw new MallApiServer.ApiError("评价类型不正确");
        }
        return null;
    }

    // ---------------------------------------------------------------- seed orders

    /**
     * Expands the data file's short orders {order_id, member_id, status, items[{product_id,
     * quantity}], dt_id, addr_id, days_ago, pay_app_id} into full orders (stock is not taken).
     */
    static void seedOrders(MallApiServer s) {
        JSONArray seeds = s.data.optJSONArray("orders");
        JSONArray full = new JSONArray();
        put(s.data, "orders", full);
        for (JSONObject seed : list(seeds)) {
            JSONObject m = s.findMember(seed.optString("member_id"));
            StoreSlip st = new StoreSlip();
            st.lines = new ArrayList<>();
            for (JSONObject raw : list(seed.optJSONArray("items"))) {
                Line l = line(s, raw);
                if (l != null) {
                    st.lines.add(l);
                    st.subtotal += l.subtotal();
                }
            }
            if (m == null || st.lines.isEmpty()) {
                continue;
            }
            st.shop = s.findShop(st.lines.get(0).goods.optString("store_id"));
            st.shipping = MallApiServer.findBy(st.shop.optJSONArray("shipping"), "dt_id", seed.optString("dt_id"));
            if (st.shipping == null) {
                st.shipping = list(st.shop.optJSONArray("shipping")).get(0);
            }
            JSONObject address = MemberApi.addressOf(m, seed.optString("addr_id"));
            long created = s.startTime - 86400L * seed.optLong("days_ago");
            JSONObject o = newOrder(s, m, st, address, seed.optString("pay_app_id", "malipay"), "", "", created);
            for (Line l : st.lines) {
                put(l.product, "store", l.product.optInt("store") + l.quantity);
                put(l.goods, "buy_m_count", String.valueOf(l.goods.optInt("buy_m_count") - l.quantity));
            }
            put(o, "order_id", seed.optString("order_id"));
            String status = seed.optString("status", "nopayed");
            put(o, "status", status);
            List<String> later = java.util.Arrays.asList("ship", "shipped", "comment", "addition", "finish");
            if (later.contains(status)) {
                arr(o, "logs").put(json("result", "SUCCESS", "behavior", "payments", "alttime", String.valueOf(created + 600),
                        "log_text", "订单已付款"));
            }
            if (later.indexOf(status) >= 1) {
                arr(o, "logs").put(json("result", "SUCCESS", "behavior", "delivery", "alttime", String.valueOf(created + 3600),
                        "log_text", "卖家已发货"));
            }
        }
    }
}
