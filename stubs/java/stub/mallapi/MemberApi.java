// A stand-in for the mall's API server: the member methods (login, sign-up, SMS codes, password,
// favourites, browse history, addresses, coupons, notices, feedback, hotline, about), computed from
// the in-memory data of MallApiServer. SMS codes are kept in the server, never sent.
package stub.mallapi;

import static stub.mallapi.MallApiServer.arr;
import static stub.mallapi.MallApiServer.json;
import static stub.mallapi.MallApiServer.list;
import static stub.mallapi.MallApiServer.page;
import static stub.mallapi.MallApiServer.put;
import static stub.mallapi.MallApiServer.strings;
import static stub.mallapi.MallApiServer.toArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MemberApi {

    private static final String MOBILE = "^1[3-9]\\d{9}$";

    private MemberApi() {
    }

    static void register(MallApiServer s) {
        s.on("member.login", r -> login(s, r));
        s.on("member.signup", r -> signup(s, r));
        s.on("member.getCellphoneCode", r -> sendCode(s, r));
        s.on("member.chkCellphoneCode", r -> checkCode(s, r));
        s.on("member.recover", r -> recover(s, r));
        s.on("member.security", r -> security(s, r));
        s.on("member.logout", r -> logout(s, r));
        s.on("member.favorite.goods", r -> goodsList(s, r, "favorite_goods"));
        s.on("member.favorite.store", r -> storeList(s, r, "favorite_stores"));
        s.on("member.favorite.addgoods", r -> add(s, r, "favorite_goods", "goods_id"));
        s.on("member.favorite.addstore", r -> add(s, r, "favorite_stores", "store_id"));
        s.on("member.favorite.delgoods", r -> remove(s, r, "favorite_goods", "goods_id"));
        s.on("member.favorite.delstore", r -> remove(s, r, "favorite_stores", "store_id"));
        s.on("member.history.goods", r -> goodsList(s, r, "history_goods"));
        s.on("member.history.store", r -> storeList(s, r, "history_stores"));
        s.on("member.history.delgoods", r -> remove(s, r, "history_goods", "goods_id"));
        s.on("member.history.delstore", r -> remove(s, r, "history_stores", "store_id"));
        s.on("member.address.getlist", r -> addresses(s, r));
        s.on("member.address.saveaddr", r -> saveAddress(s, r));
        s.on("member.address.setdefault", r -> setDefault(s, r, true));
        s.on("member.address.canceldefault", r -> setDefault(s, r, false));
        s.on("member.address.deladdr", r -> deleteAddress(s, r));
        s.on("member.coupon.getlist", r -> coupons(s, r));
        s.on("shop.getnotice", r -> notices(s, r));
        s.on("member.feedback.add", r -> feedback(s, r));
        s.on("member.cusphone.getlist", r -> hotlines(s, r));
        s.on("member.feedback.getappinfo", r -> appInfo(s, r));
    }

    // ---------------------------------------------------------------- account

    /** result {member_id, session, uname, sex, name, point, advance, member_lv_name, mobile} */
    static JSONObject memberOut(JSONObject m, String session) {
        return json("member_id", m.optString("member_id"), "session", session, "uname", m.optString("uname"),
                "sex", m.optString("sex", "0"), "name", m.optString("name"), "point", m.optString("point", "0"),
                "advance", m.optString("advance", "0.00"), "member_lv_name", m.optString("member_lv_name"),
                "mobile", m.optString("mobile"));
    }

    private static JSONObject byNameOrMobile(MallApiServer s, String name) {
        for (JSONObject m : list(s.data.optJSONArray("members"))) {
            if (name.equals(m.optString("uname")) || name.equals(m.optString("mobile"))) {
                return m;
            }
        }
        return null;
    }

    private static Object login(MallApiServer s, MallApiServer.Request r) {
        String uname = r.need("uname", "请输入用户名");
        String password = r.need("password", "请输入密码");
        JSONObject m = byNameOrMobile(s, uname);
        if (m == null || !password.equals(m.optString("password"))) {
            throw new MallApiServer.ApiError("用户名或密码错误");
        }
        r.msg = "登录成功";
        return memberOut(m, s.newSession(m));
    }

    private static String needMobile(MallApiServer.Request r, String key) {
        String mobile = r.need(key, "请输入手机号码");
        if (!mobile.matches(MOBILE)) {
            throw new MallApiServer.ApiError("手机号码格式不正确");
        }
        return mobile;
    }

    /** mobile [, type=recove]: issues a 6-digit code, kept for lastSmsCode(mobile). */
    private static Object sendCode(MallApiServer s, MallApiServer.Request r) {
        String mobile = needMobile(r, "mobile");
        boolean known = byNameOrMobile(s, mobile) != null;
        if (r.param("type").startsWith("recove")) {
            if (!known) {
                throw new MallApiServer.ApiError("该手机号码尚未注册");
            }
        } else if (known) {
            throw new MallApiServer.ApiError("该手机号码已注册");
        }
        String code = s.randomDigits(6);
        s.smsCodes.put(mobile, code);
        s.smsTexts.put(mobile, "您的验证码是" + code);
        s.verifiedMobiles.remove(mobile);
        r.msg = "验证码已发送";
        return json("mobile", mobile);
    }

    private static void checkCodeOf(MallApiServer s, String mobile, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(mobile))) {
            throw new MallApiServer.ApiError("验证码错误");
        }
    }

    private static Object checkCode(MallApiServer s, MallApiServer.Request r) {
        String mobile = needMobile(r, "mobile");
        checkCodeOf(s, mobile, r.param("cellphonevcode"));
        s.verifiedMobiles.put(mobile, true);
        r.msg = "验证成功";
        return null;
    }

    /** uname (= mobile), password, cellphonevcode: a new member, logged in. */
    private static Object signup(MallApiServer s, MallApiServer.Request r) {
        String mobile = needMobile(r, "uname");
        String password = r.need("password", "请输入密码");
        if (password.length() < 4) {
            throw new MallApiServer.ApiError("密码长度不能少于4位");
        }
        checkCodeOf(s, mobile, r.param("cellphonevcode"));
        if (byNameOrMobile(s, mobile) != null) {
            throw new MallApiServer.ApiError("该手机号码已注册");
        }
        int id = 0;
        for (JSONObject m : list(s.data.optJSONArray("members"))) {
            id = Math.max(id, m.optInt("member_id"));
        }
        JSONObject m = json("member_id", String.valueOf(id + 1), "uname", mobile, "mobile", mobile, "password", password,
                "sex", "0", "name", "", "point", "0", "advance", "0.00", "member_lv_name", "普通会员");
        JSONArray coupons = arr(m, "coupons");
        for (String cpnsId : strings(s.data.optJSONArray("signup_coupons"))) {
            coupons.put(json("memc_code", "N" + (id + 1) + "C" + cpnsId + s.randomDigits(4), "cpns_id", cpnsId, "used", false));
        }
        arr(s.data, "members").put(m);
        s.smsCodes.remove(mobile);
        r.msg = "注册成功";
        return memberOut(m, s.newSession(m));
    }

    /** mobile (checked by member.chkCellphoneCode first): a new password, "sent" by SMS. */
    private static Object recover(MallApiServer s, MallApiServer.Request r) {
        String mobile = needMobile(r, "mobile");
        JSONObject m = byNameOrMobile(s, mobile);
        if (m == null) {
            throw new MallApiServer.ApiError("该手机号码尚未注册");
        }
        if (s.verifiedMobiles.remove(mobile) == null) {
            throw new MallApiServer.ApiError("请先验证手机号码");
        }
        String password = s.randomDigits(6);
        put(m, "password", password);
        s.smsCodes.remove(mobile);
        s.smsTexts.put(mobile, "您的新密码是" + password);
        r.msg = "新密码已通过短信发送到您的手机";
        return null;
    }

    private static Object security(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        String old = r.need("old_password", "请输入原密码");
        String pw = r.need("new_password", "请输入新密码");
        if (!old.equals(m.optString("password"))) {
            throw new MallApiServer.ApiError("原密码错误");
        }
        if (pw.length() < 4) {
            throw new MallApiServer.ApiError("密码长度不能少于4位");
        }
        if (!pw.equals(r.param("passwd_re"))) {
            throw new MallApiServer.ApiError("两次输入的密码不一致");
        }
        put(m, "password", pw);
        r.msg = "密码修改成功";
        return null;
    }

    private static Object logout(MallApiServer s, MallApiServer.Request r) {
        r.needMember();
        s.sessions.remove(r.param("session"));
        r.msg = "退出成功";
        return null;
    }

    // ---------------------------------------------------------------- favourites and history

    /** Puts the id first in the member's history list (no duplicates, at most 50). */
    static void recordHistory(MallApiServer s, JSONObject m, String key, String id) {
        JSONArray a = arr(m, key);
        int at = strings(a).indexOf(id);
        if (at >= 0) {
            a.remove(at);
        }
        List<String> ids = strings(a);
        ids.add(0, id);
        put(m, key, toArray(ids.subList(0, Math.min(50, ids.size()))));
    }

    private static Object goodsList(MallApiServer s, MallApiServer.Request r, String key) {
        JSONObject m = r.needMember();
        List<JSONObject> rows = new ArrayList<>();
        for (String id : strings(m.optJSONArray(key))) {
            JSONObject g = s.findGoods(id);
            if (g != null) {
                rows.add(CatalogApi.goodsRow(s, g));
            }
        }
        rows = page(rows, r);
        if (rows.isEmpty()) {
            r.msg = "暂无商品";
            return null;
        }
        return toArray(rows);
    }

    private static Object storeList(MallApiServer s, MallApiServer.Request r, String key) {
        JSONObject m = r.needMember();
        List<JSONObject> rows = new ArrayList<>();
        for (String id : strings(m.optJSONArray(key))) {
            JSONObject shop = s.findShop(id);
            if (shop != null) {
                rows.add(CatalogApi.shopRow(s, shop));
            }
        }
        rows = page(rows, r);
        if (rows.isEmpty()) {
            r.msg = "暂无店铺";
            return null;
        }
        return toArray(rows);
    }

    private static Object add(MallApiServer s, MallApiServer.Request r, String key, String idParam) {
        JSONObject m = r.needMember();
        String id = r.need(idParam, "参数错误");
        if (idParam.equals("goods_id")) {
            s.needGoods(id);
        } else {
            s.needShop(id);
        }
        List<String> ids = strings(m.optJSONArray(key));
        if (ids.contains(id)) {
            throw new MallApiServer.ApiError("已经收藏过了");
        }
        ids.add(0, id);
        put(m, key, toArray(ids));
        r.msg = "收藏成功";
        return null;
    }

    private static Object remove(MallApiServer s, MallApiServer.Request r, String key, String idParam) {
        JSONObject m = r.needMember();
        String id = r.need(idParam, "参数错误");
        JSONArray a = arr(m, key);
        int at = strings(a).indexOf(id);
        if (at < 0) {
            throw new MallApiServer.ApiError(key.startsWith("favorite") ? "没有收藏该项" : "没有该浏览记录");
        }
        a.remove(at);
        r.msg = "删除成功";
        return null;
    }

    // ---------------------------------------------------------------- addresses

    static JSONObject addressOut(MallApiServer s, JSONObject a) {
        return json("addr_id", a.optString("addr_id"), "region_id", a.optString("region_id"),
                "area", s.areaOf(a.optString("region_id")), "area_text", s.areaText(a.optString("region_id")),
                "addr", a.optString("addr"), "mobile", a.optString("mobile"), "name", a.optString("name"),
                "zip", a.optString("zip"), "def_addr", a.optString("def_addr", "0"));
    }

    /** The member's address by id, or the default one when addrId is empty; null when none. */
    static JSONObject addressOf(JSONObject m, String addrId) {
        List<JSONObject> all = list(m.optJSONArray("addresses"));
        if (!addrId.isEmpty()) {
            return MallApiServer.findBy(m.optJSONArray("addresses"), "addr_id", addrId);
        }
        for (JSONObject a : all) {
            if (a.optString("def_addr").equals("1")) {
                return a;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    /** session, nPage, pagelimit [, addr_id]: the default address first. */
    private static Object addresses(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        List<JSONObject> all = list(m.optJSONArray("addresses"));
        all.sort(Comparator.<JSONObject>comparingInt(a -> a.optString("def_addr").equals("1") ? 0 : 1)
                .thenComparingInt(a -> a.optInt("addr_id")));
        String addrId = r.param("addr_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : all) {
            if (addrId.isEmpty() || a.optString("addr_id").equals(addrId)) {
                rows.add(addressOut(s, a));
            }
        }
        if (addrId.isEmpty()) {
            rows = page(rows, r);
        }
        if (rows.isEmpty()) {
            r.msg = addrId.isEmpty() ? "暂无收货地址" : "地址不存在";
            return null;
        }
        return toArray(rows);
    }

    private static JSONObject needAddress(JSONObject m, MallApiServer.Request r) {
        JSONObject a = MallApiServer.findBy(m.optJSONArray("addresses"), "addr_id", r.need("addr_id", "缺少地址"));
        if (a == null) {
            throw new MallApiServer.ApiError("地址不存在");
        }
        return a;
    }

    /** [addr_id], name, mobile, addr, region_id, zipcode: adds or edits; the first address is the default. */
    private static Object saveAddress(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        String name = r.need("name", "请填写收货人姓名");
        String mobile = r.need("mobile", "请填写手机号码");
        if (!mobile.matches(MOBILE)) {
            throw new MallApiServer.ApiError("手机号码格式不正确");
        }
        String addr = r.need("addr", "请填写详细地址");
        String regionId = r.param("region_id");
        if (s.findRegion(regionId) == null) {
            throw new MallApiServer.ApiError("请选择所在地区");
        }
        String zip = r.param("zipcode");
        if (!zip.isEmpty() && !zip.matches("\\d{6}")) {
            throw new MallApiServer.ApiError("邮编格式不正确");
        }
        JSONArray list = arr(m, "addresses");
        JSONObject a;
        if (r.param("addr_id").isEmpty()) {
            if (list.length() >= 10) {
                throw new MallApiServer.ApiError("最多保存10个收货地址");
            }
            int id = 0;
            for (JSONObject mm : list(s.data.optJSONArray("members"))) {
                for (JSONObject x : list(mm.optJSONArray("addresses"))) {
                    id = Math.max(id, x.optInt("addr_id"));
                }
            }
            a = json("addr_id", String.valueOf(id + 1), "def_addr", list.length() == 0 ? "1" : "0");
            list.put(a);
        } else {
            a = needAddress(m, r);
        }
        put(a, "name", name);
        put(a, "mobile", mobile);
        put(a, "addr", addr);
        put(a, "region_id", regionId);
        put(a, "zip", zip);
        r.msg = "保存成功";
        return addressOut(s, a);
    }

    private static Object setDefault(MallApiServer s, MallApiServer.Request r, boolean on) {
        JSONObject m = r.needMember();
        JSONObject a = needAddress(m, r);
        if (on) {
            for (JSONObject x : list(m.optJSONArray("addresses"))) {
                put(x, "def_addr", "0");
            }
        }
        put(a, "def_addr", on ? "1" : "0");
        r.msg = on ? "已设为默认地址" : "已取消默认地址";
        return null;
    }

    private static Object deleteAddress(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        JSONObject a = needAddress(m, r);
        JSONArray all = arr(m, "addresses");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i) == a) {
                all.remove(i);
                break;
            }
        }
        if (a.optString("def_addr").equals("1") && all.length() > 0) {
            put(all.optJSONObject(0), "def_addr", "1");
        }
        r.msg = "删除成功";
        return null;
    }

    // ---------------------------------------------------------------- coupons

    /** The coupon rule of a member's coupon. */
    static JSONObject ruleOf(MallApiServer s, JSONObject memberCoupon) {
        return MallApiServer.findBy(s.data.optJSONArray("coupons"), "cpns_id", memberCoupon.optString("cpns_id"));
    }

    /** Unused and within its time. */
    static boolean usable(MallApiServer s, JSONObject memberCoupon) {
        JSONObject rule = ruleOf(s, memberCoupon);
        long now = s.now();
        return rule != null && !memberCoupon.optBoolean("used")
                && s.rel(rule, "from_in") <= now && now < s.rel(rule, "to_in");
    }

    /** isinvalid=N: the usable coupons; otherwise the used or expired ones. */
    private static Object coupons(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        boolean valid = !r.param("isinvalid").equalsIgnoreCase("Y");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : list(m.optJSONArray("coupons"))) {
            JSONObject rule = ruleOf(s, c);
            if (rule == null || usable(s, c) != valid) {
                continue;
            }
            JSONObject shop = s.findShop(rule.optString("store_id"));
            rows.add(json("memc_code", c.optString("memc_code"), "cpns_id", rule.optString("cpns_id"),
                    "cpns_name", rule.optString("name"), "memc_status", c.optBoolean("used") ? "1" : "0",
                    "store_id", rule.optString("store_id"), "storename", shop == null ? "全场通用" : shop.optString("store_name"),
                    "time", json("from_time", String.valueOf(s.rel(rule, "from_in")), "to_time", String.valueOf(s.rel(rule, "to_in"))),
                    "description", json("description", rule.optString("name"), "conditions", rule.optString("conditions"),
                            "solutions", rule.optString("solutions"), "solutions_value", rule.optString("solutions_value"))));
        }
        rows = page(rows, r);
        if (rows.isEmpty()) {
            r.msg = "暂无优惠券";
            return null;
        }
        return toArray(rows);
    }

    // ---------------------------------------------------------------- notices, feedback, hotline, about

    private static Object notices(MallApiServer s, MallApiServer.Request r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : list(s.data.optJSONArray("notices"))) {
            rows.add(json("comment_id", n.optString("comment_id"), "title", n.optString("title"),
                    "comment", n.optString("comment"), "time", String.valueOf(s.startTime - 86400L * n.optLong("days_ago"))));
        }
        rows.sort(Comparator.comparingLong(n -> -n.optLong("time")));
        rows = page(rows, r);
        if (rows.isEmpty()) {
            r.msg = "暂无公告";
            return null;
        }
        return toArray(rows);
    }

    private static Object feedback(MallApiServer s, MallApiServer.Request r) {
        JSONObject m = r.needMember();
        String content = r.need("content", "请填写反馈内容");
        String contact = r.need("contact", "请填写联系方式");
        JSONArray all = arr(s.data, "feedback");
        all.put(json("feedback_id", String.valueOf(all.length() + 1), "member_id", m.optString("member_id"),
                "content", content, "contact", contact, "time", String.valueOf(s.now())));
        r.msg = "感谢您的反馈";
        return null;
    }

    private static Object hotlines(MallApiServer s, MallApiServer.Request r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : list(s.data.optJSONArray("hotlines"))) {
            rows.add(json("phone_id", h.optString("phone_id"), "phone_number", h.optString("phone_number"),
                    "remark", h.optString("remark")));
        }
        rows = page(rows, r);
        if (rows.isEmpty()) {
            r.msg = "暂无客服电话";
            return null;
        }
        return toArray(rows);
    }

    /** type description | license | copyright: result {text} (HTML). */
    private static Object appInfo(MallApiServer s, MallApiServer.Request r) {
        JSONObject about = s.data.optJSONObject("about");
        String type = r.need("type", "缺少类型");
        if (about == null || !about.has(type)) {
            throw new MallApiServer.ApiError("没有该信息");
        }
        return json("type", type, "text", about.optString(type));
    }
}
