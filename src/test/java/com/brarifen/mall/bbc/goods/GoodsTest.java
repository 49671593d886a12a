/*
 * Tests the goods detail page, its description tabs (spec, parameters, comments), and the buy page
 * where a spec and quantity are chosen before adding to the cart or buying now. Each test resets
 * the MallApiServer, logs in where the case needs a member, and opens a GoodsDetailFragment
 * through openDetail, starting MainActivity on first use. Taps are made on real views and the
 * looper is idled until the page, a server record or a toast shows the expected outcome. Server
 * data is changed or read inside synchronized (server) where its records are touched from the
 * test. The other helpers reach pages by the same taps a user makes.
 */
package com.brarifen.mall.bbc.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.checkout.CreateOrderFragment;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.shop.ShopDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.view.SpecRadioGroup;
import com.brarifen.mall.bbc.utils.view.XListFooterView;
import com.brarifen.mall.bbc.utils.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stub.mallapi.MallApiServer;

/**
 * Goods: the detail page, its description tabs, and choosing spec and quantity to
 * add to the cart or buy now, against the stand-in server. A goods page is opened as the lists
 * open it: GoodsDetailFragment with goods_id and object_type pushed on the current tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * The member used by login is always "testuser"; member records are read back from the server
     * to check what the app stored.
     */
    private MallApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        // main is left null here so openDetail starts it, except in the promotion test, which
        // starts it before its own reset.
        server = MallTestSupport.reset();
    }

    @Test
    public void detailShowsServerGoodsAndItsButtonsLeadOn() throws Exception {
        MallTestSupport.login("testuser");
        // Server data is edited under the server's lock, the same lock favourites() takes when it
        // reads member data.
        synchronized (server) {
            server.data().getJSONArray("shops").getJSONObject(0).getJSONArray("store_point").getJSONObject(0).put("avg_percent", "");
        }
        GoodsDetailFragment detail = openDetail("1", null);
        View page = detail.getView();
        assertEquals("纯棉圆领T恤", text(page, R.id.goods_brief));
        assertEquals("￥79.00", text(page, R.id.currentprice));
        assertEquals("￥129.00", text(page, R.id.mktprice));
        assertEquals("320", text(page, R.id.buy_m_count));
        assertEquals("累加评价(7)", text(page, R.id.tv_comment));
        assertEquals("潮流服饰旗舰店", text(page, R.id.lblshopname));
        assertEquals("描述相符", text(page, R.id.lblpin1));
        // The shop's first rating has an empty avg_percent and is shown as 0%.
        assertEquals("0%", text(page, R.id.btn_pin1));
        assertEquals("服务态度", text(page, R.id.lblpin2));
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.gallery_point_linear01)).getChildCount());
        // Goods 1 is opened without an object_type, so no countdown row is shown.
        assertEquals(View.GONE, page.findViewById(R.id.rl_countdown).getVisibility());
        // Opening the detail while logged in records the goods id first in the member's history.
        assertEquals("1", server.member("testuser").getJSONArray("history_goods").getString(0));

        page.findViewById(R.id.btn_contact).performClick();
        View call = page.findViewById(R.id.call_view);
        // The call panel is revealed after the contact tap, so the test waits for it to become
        // visible.
        assertTrue(MallTestSupport.idleUntil(() -> call.getVisibility() == View.VISIBLE, 5000));
        assertEquals("卖家手机:021-55550001", text(call, R.id.mobilenum));
        assertEquals("卖家电话:400-820-0001", text(call, R.id.phonenum));
        call.findViewById(R.id.btn_phone).performClick();
        // The phone button dials the landline number, not the mobile one, with ACTION_CALL, then
        // hides the panel again.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-820-0001", dial.getDataString());
        assertEquals(View.INVISIBLE, call.getVisibility());

        // OnekeyShare exposes a static counter and the last shared text and image, so the share
        // button's effect is checked by the counter's change.
        int shares = OnekeyShare.shareCount;
        detail.getView().findViewById(R.id.btn_right1).performClick();
        assertEquals(shares + 1, OnekeyShare.shareCount);
        assertEquals("纯棉圆领T恤", OnekeyShare.lastText);
        // The shared image is the goods' first picture, as a full URL on the server's host.
        assertEquals(server.hostUrl() + "/images/goods_1a.png", OnekeyShare.lastImageUrl);

        page.findViewById(R.id.btn_shop).performClick();
        MallTestSupport.idleFor(50);
        Fragment shop = top();
        assertTrue(shop instanceof ShopDetailFragment);
        assertEquals("1", shop.getArguments().getString("store_id"));

        // The back button is expected to leave the detail with tab d (index 3) checked and
        // current.
        page.findViewById(R.id.btn_left).performClick();
        MallTestSupport.idleFor(50);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_d)).isChecked());
        assertEquals(3, main.getTabController().getCurrentTab());
    }

    @Test
    public void promotionCountsDownToItsEndAndThenReloads() throws Exception {
        // main is started before the reset and before is taken in between, so ends_in can be set
        // relative to a known time.
        main = MallTestSupport.startMain();
        long before = System.currentTimeMillis() / 1000;
        server = MallTestSupport.reset();
        synchronized (server) {
            JSONObject groupBuy = server.data().getJSONArray("activities").getJSONObject(0);
            assertEquals("groupbuy", groupBuy.getString("object_type"));
            // ends_in becomes the seconds elapsed since before plus 4, which the detail page is
            // expected to count down to a few seconds after it opens.
            groupBuy.put("ends_in", System.currentTimeMillis() / 1000 - before + 4);
        }
        GoodsDetailFragment detail = openDetail("3", "groupbuy");
        View page = detail.getView();
        assertEquals("￥149.00", text(page, R.id.currentprice));
        assertEquals("每个ID限购2个", text(page, R.id.salelimit));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_countdown).getVisibility());
        // While the group buy runs, add-to-cart is hidden and the countdown row is shown with the
        // promotion price and limit.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.goodscart_add).getVisibility());
        TextView countdown = page.findViewById(R.id.countdown);
        // The prefix matches once fewer than ten seconds remain, with days, hours and minutes all
        // zero.
        assertTrue(MallTestSupport.idleUntil(() -> countdown.getText().toString().startsWith("倒计时:00天:00:00:0"), 4000));

        // When the countdown reaches its end the page reloads, which can take several seconds,
        // hence the 10 s wait.
        assertTrue(MallTestSupport.idleUntil(
                () -> page.findViewById(R.id.rl_countdown).getVisibility() == View.GONE, 10000));
        // The reload requests the goods again as groupbuy and then shows the regular price with
        // add-to-cart visible again.
        assertEquals("groupbuy", server.lastParams("goods.get_goods").get("object_type"));
        assertEquals("￥199.00", text(page, R.id.currentprice));
        assertEquals(View.VISIBLE, page.findViewById(R.id.goodscart_add).getVisibility());
    }

    @Test
    public void favouriteWhileLoggedOutOpensLogin() {
        GoodsDetailFragment detail = openDetail("1", null);
        detail.getView().findViewById(R.id.fav).performClick();
        MallTestSupport.idleFor(50);
        // A logged-out favourite tap opens the login page and sends no add request.
        assertTrue(top() instanceof UserLoginFragment);
        assertNull(server.lastParams("member.favorite.addgoods"));
    }

    @Test
    public void favouriteWhileLoggedInAddsAndRemovesOnTheServer() throws Exception {
        MallTestSupport.login("testuser");
        GoodsDetailFragment detail = openDetail("1", null);
        View fav = detail.getView().findViewById(R.id.fav);
        // por_collect_hov is the drawable shown while goods 1 is not yet a favourite; por_collect
        // replaces it after adding.
        assertEquals(R.drawable.por_collect_hov, shadowOf(fav.getBackground()).getCreatedFromResId());

        fav.performClick();
        assertTrue(MallTestSupport.idleUntil(() -> favourites().contains("1"), 5000));
        MallTestSupport.idleFor(50);
        // The 50 ms idle lets the reply's handler swap the drawable and show the toast after the
        // server has recorded the change.
        assertEquals(R.drawable.por_collect, shadowOf(fav.getBackground()).getCreatedFromResId());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        fav.performClick();
        assertTrue(MallTestSupport.idleUntil(() -> !favourites().contains("1"), 5000));
        MallTestSupport.idleFor(50);
        assertEquals(R.drawable.por_collect_hov, shadowOf(fav.getBackground()).getCreatedFromResId());
        // Removing goods 1 leaves the member's other favourite, goods 5, in place.
        assertTrue(favourites().contains("5"));
    }

    @Test
    public void specAndParamRowsOpenDescriptionTabs() {
        GoodsDetailFragment detail = openDetail("1", null);
        detail.getView().findViewById(R.id.rl_specification).performClick();
        MallTestSupport.idleFor(50);
        GoodsDescriptionFragment description = (GoodsDescriptionFragment) top();
        // The spec row opens the description page with the spec tab already selected.
        assertTrue(description.specButton.isSelected());
        assertTrue(MallTestSupport.idleUntil(() -> description.introHtml != null, 5000));
        // The intro HTML is loaded into the web view with loadDataWithBaseURL, read back through
        // Robolectric's shadow.
        assertEquals("<p>纯棉圆领T恤，四季百搭。</p>",
                shadowOf(description.specWebView).getLastLoadDataWithBaseURL().data);

        description.paramButton.performClick();
        XListView params = description.getView().findViewById(R.id.ls_productparam);
        // The param tab fills paramList from the server; the idle after it lets the list adapter
        // be refreshed before its rows are read.
        assertTrue(MallTestSupport.idleUntil(() -> description.paramList != null, 5000));
        MallTestSupport.idleFor(50);
        // Each parameter row reads as "name value", in the order the server returns them.
        List<String> rows = rows(params, R.id.tv_name, R.id.tv_value);
        assertEquals("[品牌 UrbanWear, 简介 100%纯棉，舒适透气, 商品编号 G0001, 分类 T恤, 材质 棉, 产地 上海]",
                rows.toString());
    }

    @Test
    public void commentTabLoadsSecondPage() {
        GoodsDescriptionFragment description = openComments();
        XListView comments = description.getView().findViewById(R.id.ls_comment);
        // The comment button shows the total count, 7, while only the first page of 5 is listed.
        assertEquals("评价  7", description.commentButton.getText().toString());
        // The request parameter is spelled pageLimit here, unlike pagelimit in the activity
        // requests.
        assertEquals("5", server.lastParams("goods.get_discuss").get("pageLimit"));

        HeaderViewListAdapter adapter = (HeaderViewListAdapter) comments.getAdapter();
        // Tapping the footer view from the outer adapter loads page two, bringing the list to all
        // 7 comments.
        adapter.getView(adapter.getCount() - 1, null, comments).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> description.commentList.size() == 7, 5000));
        assertEquals("2", server.lastParams("goods.get_discuss").get("nPage"));
        assertEquals(7, rows(comments, R.id.author, R.id.comment).size());

        // the title's refresh lists the comments again from the first page
        description.getView().findViewById(R.id.btn_right).performClick();
        // Refreshing replaces the list with page one, so the count drops back from 7 to 5.
        assertTrue(MallTestSupport.idleUntil(() -> description.commentList.size() == 5, 5000));
        assertEquals("1", server.lastParams("goods.get_discuss").get("nPage"));
    }

    @Test
    public void chosenSpecAndQuantityTwoGoIntoTheMembersCart() throws Exception {
        MallTestSupport.login("testuser");
        GoodsBuyFragment buy = openAddToCart("1");
        View page = buy.getView();
        List<SpecRadioGroup> specs = specGroups(page);
        // Goods 1 has two spec groups; group order follows the layout, as collect walks it depth
        // first.
        assertEquals(2, specs.size());
        // Picking option 1 of the second group with the first group's default gives product 12
        // with stock 15.
        specs.get(1).getChildAt(1).performClick();
        assertEquals("12", buy.productId);
        assertEquals("库存:15件", text(page, R.id.txt_store));
        page.findViewById(R.id.btn_jia).performClick();
        assertEquals("2", text(page, R.id.txtnum));
        // Two of goods 1 at ￥79.00 each show ￥158.00.
        assertEquals("￥158.00", text(page, R.id.price));

        page.findViewById(R.id.btn_OK).performClick();
        // optJSONArray is used because the member may have no cart array until the first item is
        // added.
        assertTrue(MallTestSupport.idleUntil(() -> server.member("testuser").optJSONArray("cart").length() > 0, 5000));
        JSONObject line = server.member("testuser").getJSONArray("cart").getJSONObject(0);
        assertEquals("12", line.getString("product_id"));
        assertEquals(2, line.getInt("quantity"));
        // An add-to-cart request sends an empty status, while buy now sends "fastbuy".
        assertEquals("", server.lastParams("cart.set_cart").get("status"));
        MallTestSupport.idleFor(50);
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quantityAboveStockIsHeldBack() {
        MallTestSupport.login("testuser");
        GoodsBuyFragment buy = openAddToCart("1");
        View page = buy.getView();
        List<SpecRadioGroup> specs = specGroups(page);
        // Option 1 in both groups selects product 14, whose stock of 8 is used for the limits
        // below.
        specs.get(0).getChildAt(1).performClick();
        specs.get(1).getChildAt(1).performClick();
        assertEquals("14", buy.productId);
        assertEquals("库存:8件", text(page, R.id.txt_store));

        EditText num = page.findViewById(R.id.txtnum);
        // Entered text above 10000 is cut back to 10000 as soon as it is set.
        num.setText("20000");
        assertEquals("10000", num.getText().toString());
        num.setText("8");
        // At the stock limit of 8 the plus button keeps 8 and shows the over-stock toast.
        page.findViewById(R.id.btn_jia).performClick();
        assertEquals("8", num.getText().toString());
        assertEquals("超出库存", ShadowToast.getTextOfLatestToast());
        num.setText("9");
        // A quantity of 9, above stock, is refused before any cart request is sent.
        page.findViewById(R.id.btn_OK).performClick();
        MallTestSupport.idleFor(200);
        assertEquals("超出库存", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("cart.set_cart"));
    }

    @Test
    public void clearedOrTooLongQuantityIsRefusedOnTheBuyPage() {
        MallTestSupport.login("testuser");
        GoodsBuyFragment buy = openAddToCart("1");
        View page = buy.getView();
        EditText num = page.findViewById(R.id.txtnum);

        num.setText("");
        // Minus on an empty field shows a toast rather than failing to parse.
        page.findViewById(R.id.btn_jian).performClick();
        assertEquals("数量不能小于0", ShadowToast.getTextOfLatestToast());
        // Choosing a spec resets the quantity to 1 even though the field was empty.
        specGroups(page).get(1).getChildAt(1).performClick();
        assertEquals("12", buy.productId);
        assertEquals("1", num.getText().toString());

        // a number too long for an int pasted in, then one more digit typed
        num.setText("99999999999");
        // The appended digit makes twelve digits, more than an int holds, and the text is kept as
        // typed.
        num.getText().append("9");
        assertEquals("999999999999", num.getText().toString());
        // Confirming that value shows the not-positive toast and sends no cart request.
        page.findViewById(R.id.btn_OK).performClick();
        MallTestSupport.idleFor(200);
        assertEquals("数量不能小于等于0", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("cart.set_cart"));
        // Plus on the too-long value resets the quantity to 1.
        page.findViewById(R.id.btn_jia).performClick();
        assertEquals("1", num.getText().toString());
    }

    @Test
    public void buyNowOpensCreateOrderWithTheReply() throws Exception {
        GoodsDetailFragment detail = openDetail("1", null);
        detail.getView().findViewById(R.id.buy_now).performClick();
        // Logged out, buy now shows a dialog and the detail stays on top.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(top() instanceof GoodsDetailFragment);

        MallTestSupport.login("testuser");
        detail.getView().findViewById(R.id.buy_now).performClick();
        MallTestSupport.idleFor(50);
        // Logged in, buy now opens the same buy page as add-to-cart, with its confirm button
        // labelled for buying now.
        GoodsBuyFragment buy = (GoodsBuyFragment) top();
        assertEquals("立即购买", text(buy.getView(), R.id.btn_OK));
        buy.getView().findViewById(R.id.btn_OK).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top() instanceof CreateOrderFragment, 5000));
        Bundle args = top().getArguments();
        // The order page is told this is a fast buy of normal goods.
        assertEquals("fastbuy", args.getString("checkoutstatus"));
        assertEquals("normal", args.getString("checkouttype"));
        // fastbuyinfodic carries the server's reply as JSON text, parsed here to check success and
        // result.
        JSONObject reply = new JSONObject(args.getString("fastbuyinfodic"));
        assertTrue(reply.getBoolean("success"));
        assertNotNull(reply.getJSONObject("result"));
        assertEquals("fastbuy", server.lastParams("cart.set_cart").get("status"));
        // Without a spec chosen, goods 1 is bought as product 11, recorded in the member's fastbuy
        // list while the cart stays empty.
        assertEquals("11", server.member("testuser").getJSONArray("fastbuy").getJSONObject(0).getString("product_id"));
        assertEquals(0, server.member("testuser").optJSONArray("cart").length());
    }

    @Test
    public void specOptionsFillTheRowsTheirGroupMeasures() {
        MallTestSupport.login("testuser");
        GoodsBuyFragment buy = openAddToCart("1");
        for (SpecRadioGroup spec : specGroups(buy.getView())) {
            // The group's measured height must reach the bottom of its last option, so options
            // wrapped onto more rows are not cut off.
            View last = spec.getChildAt(spec.getChildCount() - 1);
            assertEquals(last.getBottom(), spec.getHeight());
        }
    }

    @Test
    public void shortPullOnTheCommentsFooterSpringsBackWithoutLoading() {
        GoodsDescriptionFragment description = openComments();
        XListView comments = description.getView().findViewById(R.id.ls_comment);
        // Selecting the last row puts the list at its end, where an upward drag stretches the
        // footer.
        comments.setSelection(comments.getCount() - 1);
        MallTestSupport.idleFor(50);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) comments.getAdapter();
        // The footer is fetched from the outer adapter's last position and cast to XListFooterView
        // to read its bottom margin.
        XListFooterView footer = (XListFooterView) adapter.getView(adapter.getCount() - 1, null, comments);

        // drags 60 px up (a 33 px stretch, short of the 50 that loads) and lets go
        long t = SystemClock.uptimeMillis();
        // Synthetic events share the down time t, with later event times for the move and up.
        comments.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        comments.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 240, 0));
        // During the drag the footer's bottom margin grows above zero.
        assertTrue(footer.getBottomMargin() > 0);
        comments.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 240, 0));
        // no frames are drawn here, so each pass runs the scroll step a drawn frame would
        assertTrue(MallTestSupport.idleUntil(() -> {
            // Each pass calls computeScroll to advance the spring-back until the margin returns to
            // zero.
            comments.computeScroll();
            return footer.getBottomMargin() == 0;
        }, 2000));
        // A pull that springs back asks for no further page, so the last comments request is still
        // page one.
        assertEquals("1", server.lastParams("goods.get_discuss").get("nPage"));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts MainActivity and opens the goods page as a list item does; waits for its detail. */
    private GoodsDetailFragment openDetail(String goodsId, String objectType) {
        // main is reused when a test has already started it, so the detail opens in that activity.
        if (main == null) {
            main = MallTestSupport.startMain();
        }
        Bundle args = new Bundle();
        args.putString("goods_id", goodsId);
        // A null object_type stands for normal goods, as in most tests here.
        args.putString("object_type", objectType);
        GoodsDetailFragment detail = new GoodsDetailFragment();
        detail.setArguments(args);
        // UiHelper.showFragment pushes the detail on the current tab's back stack.
        UiHelper.showFragment(main, detail);
        // The page counts as loaded once the goods brief has text, which comes from the server
        // reply.
        assertTrue(MallTestSupport.idleUntil(() -> detail.getView() != null
                && ((TextView) detail.getView().findViewById(R.id.goods_brief)).getText().length() > 0, 5000));
        return detail;
    }

    /** Opens goods 1's comment tab as its detail row does; waits for the first 5 comments. */
    private GoodsDescriptionFragment openComments() {
        GoodsDetailFragment detail = openDetail("1", null);
        // The comment row opens the description page on its comment tab.
        detail.getView().findViewById(R.id.rl_comment).performClick();
        MallTestSupport.idleFor(50);
        GoodsDescriptionFragment description = (GoodsDescriptionFragment) top();
        assertTrue(MallTestSupport.idleUntil(() -> description.commentList.size() == 5, 5000));
        return description;
    }

    private Fragment top() {
        // Peeks the back stack of the current tab, where each page opened here is pushed.
        return (Fragment) main.getBackStacks()[main.getTabController().getCurrentTab()].peek();
    }

    private List<String> favourites() {
        // The member record is read under the server's lock and copied out as strings.
        synchronized (server) {
            JSONArray a = server.member("testuser").optJSONArray("favorite_goods");
            List<String> out = new ArrayList<>();
            // A member without a favourite_goods array yields an empty list.
            for (int i = 0; a != null && i < a.length(); i++) {
                out.add(a.optString(i));
            }
            return out;
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows as "a b" from the two text views of each row. */
    private static List<String> rows(XListView list, int first, int second) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        // Only data rows of the wrapped adapter are read; the header and footer are skipped.
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            View row = adapter.getWrappedAdapter().getView(i, null, list);
            out.add(text(row, first) + " " + text(row, second));
        }
        return out;
    }

    private static List<SpecRadioGroup> specGroups(View root) {
        List<SpecRadioGroup> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<SpecRadioGroup> out) {
        // A SpecRadioGroup is collected without searching inside it, so groups come out in layout
        // order.
        if (v instanceof SpecRadioGroup) {
            out.add((SpecRadioGroup) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens the goods detail and taps "add to cart": the spec and quantity page. */
    private GoodsBuyFragment openAddToCart(String goodsId) {
        GoodsDetailFragment detail = openDetail(goodsId, null);
        // The add-to-cart button opens GoodsBuyFragment, which the 50 ms idle lets reach the top
        // of the current tab.
        detail.getView().findViewById(R.id.goodscart_add).performClick();
        MallTestSupport.idleFor(50);
        return (GoodsBuyFragment) top();
    }
}
