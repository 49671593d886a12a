package com.brarifen.mall.bbc.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.order.OrderDetailFragment;
import com.brarifen.mall.bbc.order.ReceiveAddressFragment;
import com.brarifen.mall.bbc.order.UserOrderFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.mallapi.MallApiServer;

/** Cart, create order and the pay step of the order pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CartCheckoutTest {

    /**
     * Upper bound in milliseconds for every poll; idleUntil returns false at that point and the
     * surrounding assert fails.
     */
    private static final long WAIT = 5000;

    private MallApiServer server;

    @Before
    public void setUp() {
        server = MallTestSupport.reset();
        // Logs in by setting AppState directly, with no login request, so each test starts with a
        // session for testuser.
        MallTestSupport.login("testuser");
    }

    @Test
    public void cartShowsWhatGoodsDetailAdded() {
        MainActivity main = MallTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        // Opens the cart once while it is empty, waiting for cart.get_cart and the empty state's
        // button, before going to the goods page.
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("cart.get_cart") != null
                && cartView(main).findViewById(R.id.btn_look).isShown(), WAIT));
        ((RadioButton) main.findViewById(R.id.tab_rb_a)).performClick();
        MallTestSupport.idleFor(50);
        // Goods 3 goes through its add-to-cart button, with quantity 2 typed before OK.
        Fragment buy = openBuyPage(main, "3", R.id.goodscart_add);
        ((EditText) buy.getView().findViewById(R.id.txtnum)).setText("2");
        buy.getView().findViewById(R.id.btn_OK).performClick();
        // The server cart is read under its lock; one entry means the add request arrived.
        assertTrue(MallTestSupport.idleUntil(() -> serverCart().length() == 1, WAIT));

        // the tab's refresh action reloads the cart that was already open
        ListView list = openCart(main);
        assertEquals("碎花雪纺连衣裙", ((TextView) rows(list, R.id.goodsname).get(0)).getText().toString());
        assertEquals("2", ((TextView) rows(list, R.id.nums).get(0)).getText().toString());
        // 398.00 is the cost of the two units of goods 3 just added.
        assertEquals("￥398.00", ((TextView) cartView(main).findViewById(R.id.cost)).getText().toString());

        // The title bar's left button leaves the cart for the home tab.
        cartView(main).findViewById(R.id.rl_toptitle).findViewById(R.id.btn_left).performClick();
        MallTestSupport.idleFor(50);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_a)).isChecked());
    }

    @Test
    public void editQuantityAndDeleteChangeServerCart() throws Exception {
        // Seeds goods 1 then goods 6, each with quantity 1, so row 0 is goods 1.
        addToServerCart("1", "11", 1);
        addToServerCart("6", "61", 1);
        MainActivity main = MallTestSupport.startMain();
        ListView list = openCart(main);
        View cart = cartView(main);

        rows(list, R.id.nums).get(0).performClick();
        MallTestSupport.idleFor(50);
        View edit = cart.findViewById(R.id.view_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("1", ((EditText) edit.findViewById(R.id.num)).getText().toString());
        // jia raises the panel's quantity from 1 to 2, and OK then sends cart.update_item for that
        // line.
        edit.findViewById(R.id.jia).performClick();
        edit.findViewById(R.id.btn_ok).performClick();
        // With goods 6 alone later at 999.00, the 1157.00 here is 999.00 plus 158.00 for the two
        // units of goods 1.
        assertTrue(MallTestSupport.idleUntil(() -> "￥1157.00".equals(((TextView) cart.findViewById(R.id.cost)).getText().toString()), WAIT));
        assertEquals(2, serverCart().optJSONObject(0).optInt("quantity"));
        // obj_ident has the form goods_<goods_id>_<product_id>, as addToServerCart seeds it.
        assertEquals("goods_1_11", server.lastParams("cart.update_item").get("obj_ident"));
        assertEquals("2", ((TextView) rows(list, R.id.nums).get(0)).getText().toString());

        // Deleting row 0 removes goods 1, leaving goods 6 as the only line and row.
        rows(list, R.id.del).get(0).performClick();
        MallTestSupport.idleFor(50);
        View delete = cart.findViewById(R.id.view_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.findViewById(R.id.btn_ok).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> "￥999.00".equals(((TextView) cart.findViewById(R.id.cost)).getText().toString()), WAIT));
        assertEquals("6", serverCart().optJSONObject(0).optString("goods_id"));
        assertEquals("智能手机 Lite", ((TextView) rows(list, R.id.goodsname).get(0)).getText().toString());

        // Deleting the last line brings up the empty state, whose btn_look button returns to the
        // home tab.
        rows(list, R.id.del).get(0).performClick();
        MallTestSupport.idleFor(50);
        delete.findViewById(R.id.btn_ok).performClick();
        View empty = cart.findViewById(R.id.btn_look);
        assertTrue(MallTestSupport.idleUntil(empty::isShown, WAIT));
        assertEquals(0, serverCart().length());
        empty.performClick();
        MallTestSupport.idleFor(50);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_a)).isChecked());
    }

    @Test
    public void quantityTooLongForAnIntIsRefusedInTheEditPanel() throws Exception {
        addToServerCart("1", "11", 1);
        MainActivity main = MallTestSupport.startMain();
        ListView list = openCart(main);
        rows(list, R.id.nums).get(0).performClick();
        MallTestSupport.idleFor(50);
        View edit = cartView(main).findViewById(R.id.view_edit);
        EditText num = edit.findViewById(R.id.num);

        // Eleven digits exceed Integer.MAX_VALUE (2147483647). The panel must stay open with the
        // toast shown and no cart.update_item sent.
        num.setText("99999999999");
        edit.findViewById(R.id.btn_ok).performClick();
        MallTestSupport.idleFor(100);
        assertEquals("数量不能小于0", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertNull(server.lastParams("cart.update_item"));
        // The asserts pin down that btn_jian leaves this text as it is and jia resets it to 1.
        edit.findViewById(R.id.btn_jian).performClick();
        assertEquals("99999999999", num.getText().toString());
        edit.findViewById(R.id.jia).performClick();
        assertEquals("1", num.getText().toString());
    }

    @Test
    public void checkoutWithPickedAddressAndShippingSubmitsThatOrder() throws Exception {
        // Goods 3, quantity 1; the checkout cost starts at 209.00.
        addToServerCart("3", "31", 1);
        MainActivity main = MallTestSupport.startMain();
        CreateOrderFragment checkout = openCheckout(main);
        View page = checkout.getView();
        assertEquals("张三", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals("￥209.00", ((TextView) page.findViewById(R.id.cost)).getText().toString());

        // Tapping the address row pushes ReceiveAddressFragment on the cart tab's stack, index 3.
        page.findViewById(R.id.rl_address).performClick();
        MallTestSupport.idleFor(50);
        ReceiveAddressFragment addresses = (ReceiveAddressFragment) top(main, 3);
        ListView addressList = addresses.getView().findViewById(R.id.ls);
        assertTrue(MallTestSupport.idleUntil(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() > 2, WAIT));
        // Picking list position 2 returns to the checkout page, whose consignee name changes; the
        // order later records addr_id 2.
        addressList.performItemClick(null, 2, 2);
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 3) == checkout
                && "李四".equals(((TextView) page.findViewById(R.id.user_name)).getText().toString()), WAIT));

        ListView list = page.findViewById(R.id.ls);
        // btn02 on the first store row opens the shipping panel on the same page.
        rows(list, R.id.btn02).get(0).performClick();
        MallTestSupport.idleFor(50);
        View ship = page.findViewById(R.id.view_selectship);
        assertEquals(View.VISIBLE, ship.getVisibility());
        ((ListView) ship.findViewById(R.id.ls)).performItemClick(null, 1, 1);
        assertTrue(MallTestSupport.idleUntil(() -> "￥219.00".equals(((TextView) page.findViewById(R.id.cost)).getText().toString()), WAIT));
        assertEquals("[\"2\"]", server.lastParams("cart.update_total").get("shipping_id"));
        assertEquals("12", server.lastParams("cart.update_total").get("area_id"));

        EditText memo = (EditText) rows(list, R.id.memo).get(0);
        memo.setText("周末送货");
        // Calls the focus listener as if the field had lost focus, the point at which the page
        // takes the memo text.
        memo.getOnFocusChangeListener().onFocusChange(memo, false);
        page.findViewById(R.id.pay).performClick();
        // Submitting pushes OrderDetailFragment, whose order_id argument must match the first
        // order the server stored for testuser.
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 3) instanceof OrderDetailFragment, WAIT));

        JSONObject order = server.orders("testuser").get(0);
        assertEquals(top(main, 3).getArguments().getString("order_id"), order.getString("order_id"));
        assertEquals("nopayed", order.getString("status"));
        assertEquals("2", order.getJSONObject("shipping").getString("shipping_id"));
        assertEquals("219.00", order.getString("total_amount"));
        assertEquals("2", order.getJSONObject("consignee").getString("addr_id"));
        assertEquals("周末送货", order.getString("memo"));
        // The submitted order empties the server cart.
        assertEquals(0, serverCart().length());
    }

    @Test
    public void pickedCouponAndPickupStoreGoIntoTheSubmittedOrder() throws Exception {
        addToServerCart("3", "31", 1);
        MainActivity main = MallTestSupport.startMain();
        CreateOrderFragment checkout = openCheckout(main);
        View page = checkout.getView();
        ListView list = page.findViewById(R.id.ls);

        // btn05 pushes the coupon list on the cart stack; position 1 there is coupon CPN1001.
        rows(list, R.id.btn05).get(0).performClick();
        MallTestSupport.idleFor(50);
        ListView coupons = top(main, 3).getView().findViewById(R.id.ls);
        assertTrue(MallTestSupport.idleUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() > 2, WAIT));
        coupons.performItemClick(null, 1, 1);
        // The coupon takes 10.00 off, from 209.00 to 199.00, and cart.add_coupon carries the
        // coupon code in goods_id with area_id 9.
        assertTrue(MallTestSupport.idleUntil(() -> page.isShown()
                && "￥199.00".equals(((TextView) page.findViewById(R.id.cost)).getText().toString()), WAIT));
        assertEquals("CPN1001", server.lastParams("cart.add_coupon").get("goods_id"));
        assertEquals("9", server.lastParams("cart.add_coupon").get("area_id"));
        assertEquals("CPN1001", ((TextView) rows(list, R.id.store_offers).get(0)).getText().toString());

        rows(list, R.id.btn02).get(0).performClick();
        MallTestSupport.idleFor(50);
        ((ListView) page.findViewById(R.id.view_selectship).findViewById(R.id.ls)).performItemClick(null, 2, 2);
        assertTrue(MallTestSupport.idleUntil(() -> "￥189.00".equals(((TextView) page.findViewById(R.id.cost)).getText().toString()), WAIT));
        page.findViewById(R.id.pay).performClick();
        MallTestSupport.idleFor(50);
        assertEquals("到店自提请指定门店", ShadowToast.getTextOfLatestToast());

        // btn03 loads stores through order.getmyshop for area 9 and shows the store panel;
        // position 1 there becomes pickup_shop_id 2.
        rows(list, R.id.btn03).get(0).performClick();
        View stores = page.findViewById(R.id.view_selectstore);
        assertTrue(MallTestSupport.idleUntil(() -> stores.getVisibility() == View.VISIBLE, WAIT));
        assertEquals("9", server.lastParams("order.getmyshop").get("area_id"));
        ((ListView) stores.findViewById(R.id.ls)).performItemClick(null, 1, 1);
        MallTestSupport.idleFor(50);
        assertEquals("徐汇自提点", ((TextView) rows(list, R.id.store).get(0)).getText().toString());
        page.findViewById(R.id.pay).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 3) instanceof OrderDetailFragment, WAIT));

        JSONObject order = server.orders("testuser").get(0);
        assertEquals("3", order.getJSONObject("shipping").getString("shipping_id"));
        assertEquals("2", order.getString("pickup_shop_id"));
        assertEquals("CPN1001", order.getString("coupon"));
        assertEquals("189.00", order.getString("total_amount"));
    }

    @Test
    public void submitWithoutAddressIsRefused() throws Exception {
        // Clearing the member's addresses under the server lock leaves checkout with no consignee,
        // so submitting sends no order.create and keeps the cart line.
        synchronized (server) {
            server.member("testuser").put("addresses", new JSONArray());
        }
        addToServerCart("3", "31", 1);
        MainActivity main = MallTestSupport.startMain();
        CreateOrderFragment checkout = openCheckout(main);
        checkout.getView().findViewById(R.id.pay).performClick();
        MallTestSupport.idleFor(100);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("order.create"));
        assertEquals(1, serverCart().length());
    }

    @Test
    public void buyNowThenAlipayUnpaidKeepsOrderNopayed() throws Exception {
        MainActivity main = MallTestSupport.startMain();
        // buy_now leads to checkout on the home tab's stack, index 0, not the cart tab's, and
        // order.create then carries status fastbuy.
        Fragment buy = openBuyPage(main, "3", R.id.buy_now);
        buy.getView().findViewById(R.id.btn_OK).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 0) instanceof CreateOrderFragment
                && top(main, 0).getView() != null, WAIT));
        View page = top(main, 0).getView();
        assertEquals("￥209.00", ((TextView) page.findViewById(R.id.cost)).getText().toString());
        page.findViewById(R.id.pay).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 0) instanceof OrderDetailFragment, WAIT));
        OrderDetailFragment detail = (OrderDetailFragment) top(main, 0);
        String orderId = detail.getArguments().getString("order_id");
        assertEquals("fastbuy", server.lastParams("order.create").get("status"));

        ListView list = detail.getView().findViewById(R.id.ls);
        assertTrue(MallTestSupport.idleUntil(() -> !rows(list, R.id.action).isEmpty(), WAIT));
        // The row's action button starts payment through PayTask; its UNPAID text is expected in
        // the toast, and the order stays nopayed.
        rows(list, R.id.action).get(0).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> PayTask.UNPAID.contains(String.valueOf(ShadowToast.getTextOfLatestToast())), WAIT));
        assertEquals("nopayed", server.order(orderId).getString("status"));
        JSONArray bills = server.data().getJSONArray("payment_bills");
        // The order info passed to PayTask must carry the newest payment bill's payment_id as
        // out_trade_no and 209.00 as total_fee.
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"" + bills.getJSONObject(bills.length() - 1).getString("payment_id") + "\""));
        assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"209.00\""));
        assertTrue(top(main, 0) instanceof OrderDetailFragment);
    }

    @Test
    public void unionPayFromOrderListReachesPluginMissingDialog() throws Exception {
        synchronized (server) {
            // Setting pay_app_id to upmp on this seeded order sends its payment through
            // payment.mpay.pay and UPPayAssistEx.
            server.order("201601010001").put("pay_app_id", "upmp");
        }
        MainActivity main = MallTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.tab_rb_e)).performClick();
        MallTestSupport.idleFor(50);
        // Index 4 is the user tab; btn_wait_payorder opens its list of orders waiting for payment.
        top(main, 4).getView().findViewById(R.id.btn_wait_payorder).performClick();
        MallTestSupport.idleFor(50);
        ListView list = ((UserOrderFragment) top(main, 4)).getView().findViewById(R.id.ls);
        assertTrue(MallTestSupport.idleUntil(() -> !rows(list, R.id.action).isEmpty(), WAIT));
        rows(list, R.id.action).get(0).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        // The AlertDialog's message is checked word for word, and the tn given to UPPayAssistEx
        // must be the newest payment bill's payment_id.
        assertEquals("完成购买需要安装银联支付控件，是否安装？",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("[\"201601010001\"]", server.lastParams("payment.mpay.pay").get("order_id"));
        JSONArray bills = server.data().getJSONArray("payment_bills");
        assertEquals(bills.getJSONObject(bills.length() - 1).getString("payment_id"), UPPayAssistEx.lastTn);
        assertEquals("nopayed", server.order("201601010001").getString("status"));
    }

    // ---------------------------------------------------------------- helpers

    private void addToServerCart(String goodsId, String productId, int quantity) throws Exception {
        // Writes straight into the server's data under its lock, since the server answers on its
        // own threads; obj_ident follows goods_<goods_id>_<product_id>.
        synchronized (server) {
            server.member("testuser").getJSONArray("cart").put(new JSONObject().put("obj_ident", "goods_" + goodsId + "_" + productId)
                    .put("goods_id", goodsId).put("product_id", productId).put("quantity", quantity).put("type", "normal"));
        }
    }

    /** Opens the goods' detail on the home tab and taps the button that leads to its buy page. */
    private Fragment openBuyPage(MainActivity main, String goodsId, int button) {
        // Shows the detail fragment through UiHelper, then waits for goods.get_goods and for its
        // progress view to be hidden before tapping.
        GoodsDetailFragment detail = new GoodsDetailFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("goods_id", goodsId);
        detail.setArguments(args);
        UiHelper.showFragment(main, detail);
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("goods.get_goods") != null
                && detail.getView().findViewById(R.id.load_progress).getVisibility() != View.VISIBLE, WAIT));
        detail.getView().findViewById(button).performClick();
        MallTestSupport.idleFor(100);
        // The page the tapped button opened is expected on top of the home tab's stack, index 0.
        return top(main, 0);
    }

    private JSONArray serverCart() {
        synchronized (server) {
            // optJSONArray returns null instead of throwing when the member has no cart.
            return server.member("testuser").optJSONArray("cart");
        }
    }

    /** Opens the cart tab and taps its checkout button; waits for the checkout's answer. */
    private CreateOrderFragment openCheckout(MainActivity main) {
        openCart(main);
        cartView(main).findViewById(R.id.pay).performClick();
        MallTestSupport.idleFor(50);
        // Checkout is pushed on the cart tab's stack and is ready once its progress view is no
        // longer visible.
        CreateOrderFragment checkout = (CreateOrderFragment) top(main, 3);
        assertTrue(MallTestSupport.idleUntil(() -> checkout.getView().findViewById(R.id.load_progress).getVisibility()
                != View.VISIBLE, WAIT));
        return checkout;
    }

    private static Fragment top(MainActivity main, int tab) {
        // getBackStacks holds one stack per tab; these tests use 0 home, 1 category, 3 cart and 4
        // user, and peek gives the fragment shown.
        return (Fragment) main.getBackStacks()[tab].peek();
    }

    private static View cartView(MainActivity main) {
        // Element 0 is the cart tab's root fragment, which stays under pushed pages, so its view
        // stays reachable while checkout is on top.
        return ((Fragment) main.getBackStacks()[3].get(0)).getView();
    }

    /** Taps the cart tab and waits for the cart's list. */
    private ListView openCart(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        MallTestSupport.idleFor(50);
        ListView list = cartView(main).findViewById(R.id.ls);
        // Waits for rows to be laid out, since rows() reads only laid-out children.
        assertTrue(MallTestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, WAIT));
        return list;
    }

    /** The laid-out views with that id in the list's rows, in order. */
    private static List<View> rows(ListView list, int id) {
        return MallTestSupport.views(list, id);
    }
}

