/*
 * Drives the logged-in member's order screens under Robolectric against a stub mall API server,
 * checking both the rendered UI and the state the server records. Before each test the server is
 * reset, "testuser" logs in, MainActivity starts and the tab backed by back stack 4 is selected.
 * Helpers tap user-centre buttons to push order lists, tap rows to push detail or comment pages,
 * and poll idleUntil until answers arrive. Expected text comes from the server's own order, shop
 * and comment JSON. The scripted PayTask answer is cleared after each test.
 */
package com.brarifen.mall.bbc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.view.TitleView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.mallapi.MallApiServer;

/** Orders: the list by status, the detail with cancel and pay, and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3200dp")
public class OrdersTest {

    /**
     * Timeout handed to every idleUntil poll in this class; a condition not met within it makes
     * the surrounding assertTrue fail.
     */
    private static final long WAIT = 5000;

    /**
     * Reset in setUp. Tests read its order, shop and member JSON and the parameters last sent for
     * each API method.
     */
    private MallApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        // The reset runs first, so the login and the activity start work against fresh fixture
        // data.
        server = MallTestSupport.reset();
        MallTestSupport.login("testuser");
        main = MallTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.tab_rb_e)).performClick();
        MallTestSupport.idleFor(50);
    }

    @After
    public void tearDown() {
        // PayTask's answer is static, so clearing it here keeps a scripted payment result from
        // reaching the next test.
        PayTask.setAnswer(null);
    }

    @Test
    public void listByStatusShowsMembersOrdersInTheirTabs() {
        // assertTabShows checks exact id lists. Each status tab must therefore hold exactly one
        // order here, and the all tab must hold all five, in this order.
        assertTabShows(R.id.btn_wait_payorder, "201601010001");
        assertTabShows(R.id.btn_wait_delivery, "201601010002");
        // The returned ListView lets this line also check that the shipped order's only visible
        // action is the confirm-receipt label.
        assertEquals(Arrays.asList("确认收货"), texts(assertTabShows(R.id.btn_wait_receive, "201601010003"), R.id.action));
        assertTabShows(R.id.btn_wait_comment, "201601010004");
        assertTabShows(R.id.rl_all_order, "201601010001", "201601010002", "201601010003", "201601010004", "201601010005");
        // lastParams reflects the final request, from the all-orders tab. It asked for 10 per page
        // with an empty ordertype.
        assertEquals("10", server.lastParams("member.order.getlist").get("pagelimit"));
        assertEquals("", server.lastParams("member.order.getlist").get("ordertype"));
    }

    @Test
    public void confirmReceiptMovesOrderToCommentTab() {
        UserOrderFragment shipped = openList(R.id.btn_wait_receive);
        // The first row's action on this tab is the confirm-receipt button checked in the previous
        // test.
        views(shipped.listView, R.id.action).get(0).performClick();
        // Waits for both the gofinish request and the list reloading to empty, because the order
        // leaves this status.
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("order.gofinish") != null
                && shipped.emptyView.getVisibility() == View.VISIBLE, WAIT));
        assertEquals("comment", server.order("201601010003").optString("status"));
        assertTrue(orderIds(shipped).isEmpty());
        // Back returns to the user centre. The comment tab then lists the moved order ahead of the
        // one already there.
        back();
        assertEquals(Arrays.asList("201601010003", "201601010004"), orderIds(openList(R.id.btn_wait_comment)));
    }

    @Test
    public void cancelFromDetailCancelsOrderOnServer() {
        // openDetail taps the first row, and 201601010001 is the only unpaid order.
        OrderDetailFragment detail = openDetail(openList(R.id.btn_wait_payorder));
        View page = detail.getView();
        JSONObject cons = server.order("201601010001").optJSONObject("consignee");
        assertEquals(cons.optString("name"), ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals(cons.optString("mobile"), ((TextView) page.findViewById(R.id.phone)).getText().toString());
        assertEquals(Arrays.asList("去付款"), texts(detail.listView, R.id.action));

        View cancel = page.findViewById(R.id.btn_cancel_order);
        assertTrue(cancel.isShown());
        cancel.performClick();
        View panel = page.findViewById(R.id.view_cancel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // btn_cancle only hides the panel and sends nothing, so the server status stays nopayed.
        panel.findViewById(R.id.btn_cancle).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals("nopayed", server.order("201601010001").optString("status"));

        cancel.performClick();
        // The second attempt confirms with btn_ok. The server then marks the order dead and
        // records the id sent to order.gocancel.
        panel.findViewById(R.id.btn_ok).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> "dead".equals(server.order("201601010001").optString("status")), WAIT));
        assertEquals("201601010001", server.lastParams("order.gocancel").get("order_id"));
    }

    @Test
    public void detailConfirmsReceiptAndOffersCallWhileWaitingForDelivery() {
        OrderDetailFragment shipped = openDetail(openList(R.id.btn_wait_receive));
        assertEquals(Arrays.asList("确认收货"), texts(shipped.listView, R.id.action));
        views(shipped.listView, R.id.action).get(0).performClick();
        // Waits on the fragment's own order model turning to comment and the progress bar hiding,
        // not only on the server.
        assertTrue(MallTestSupport.idleUntil(() -> "comment".equals(shipped.order.getOrderStatus())
                && shipped.progressBar.getVisibility() != View.VISIBLE, WAIT));
        assertEquals("comment", server.order("201601010003").optString("status"));
        // Two backs are needed: detail to list, then list to user centre.
        back();
        back();

        OrderDetailFragment waiting = openDetail(openList(R.id.btn_wait_delivery));
        // On an order waiting for delivery, the action opens a dialog carrying the shop's phone
        // and does not change the status.
        views(waiting.listView, R.id.action).get(0).performClick();
        MallTestSupport.idleFor(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String storeId = server.order("201601010002").optString("store_id");
        // The expected phone comes from scanning the shops fixture for the order's store_id.
        String phone = "";
        for (int i = 0; i < server.data().optJSONArray("shops").length(); i++) {
            JSONObject shop = server.data().optJSONArray("shops").optJSONObject(i);
            if (shop.optString("store_id").equals(storeId)) {
                phone = shop.optString("tel");
            }
        }
        assertEquals(phone, shadowOf(dialog).getMessage().toString());
        // The negative button places the call. Robolectric records the started intent instead of
        // launching it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MallTestSupport.idleFor(50);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }

    @Test
    public void commentWithPointsIsStoredAndOrderLeavesCommentTab() throws Exception {
        UserOrderFragment list = openList(R.id.btn_wait_comment);
        views(list.listView, R.id.btn_comment).get(0).performClick();
        MallTestSupport.idleFor(50);
        OrderCommentFragment page = (OrderCommentFragment) top();
        // Waits until three rows carry rating buttons. The taps below pick one star level in each
        // of those rows, which the server stores in order as 5, 4, 3.
        assertTrue(MallTestSupport.idleUntil(() -> page.listView.getAdapter() != null
                && views(page.listView, R.id.btn05).size() == 3, WAIT));
        // The page requests setcomment for the order while it loads.
        assertEquals("201601010004", server.lastParams("member.order.setcomment").get("order_id"));

        // Two comment fields, filled in order. The stored comments must come back in the same
        // order.
        List<View> edits = views(page.listView, R.id.goodscomment);
        assertEquals(2, edits.size());
        type((EditText) edits.get(0), "质量很好");
        type((EditText) edits.get(1), "很合身");
        views(page.listView, R.id.btn05).get(0).performClick();
        MallTestSupport.idleFor(50);
        views(page.listView, R.id.btn04).get(1).performClick();
        MallTestSupport.idleFor(50);
        views(page.listView, R.id.btn03).get(2).performClick();
        MallTestSupport.idleFor(50);
        views(page.listView, R.id.btn_comment).get(0).performClick();
        // Sending the comment pops the page, leaving the list fragment on top.
        assertTrue(MallTestSupport.idleUntil(() -> top() == list, WAIT));

        JSONObject order = server.order("201601010004");
        // After a first comment the server moves the order to addition, the status the
        // append-comment test also reaches.
        assertEquals("addition", order.optString("status"));
        JSONArray points = order.getJSONArray("store_point");
        assertEquals(Arrays.asList(5, 4, 3), Arrays.asList(points.getJSONObject(0).getInt("point"),
                points.getJSONObject(1).getInt("point"), points.getJSONObject(2).getInt("point")));
        List<String> stored = new ArrayList<>();
        // Stored comments are filtered by order id in array order, so they must match the field
        // order.
        for (int i = 0; i < server.data().getJSONArray("comments").length(); i++) {
            JSONObject c = server.data().getJSONArray("comments").getJSONObject(i);
            if ("201601010004".equals(c.optString("order_id"))) {
                stored.add(c.getString("comment"));
            }
        }
        assertEquals(Arrays.asList("质量很好", "很合身"), stored);

        ((TitleView) list.getView().findViewById(R.id.rl_toptitle)).rightButton.performClick();
        // The title's right button reloads the list. The order, now in addition, no longer
        // appears, so the list shows empty.
        assertTrue(MallTestSupport.idleUntil(() -> list.emptyView.getVisibility() == View.VISIBLE, WAIT));
        assertTrue(orderIds(list).isEmpty());
    }

    @Test
    public void appendCommentFromAllOrdersAddsToEarlierComment() throws Exception {
        UserOrderFragment all = openList(R.id.rl_all_order);
        // Row four of the all-orders list is the order waiting for comment.
        assertEquals("201601010004", orderIds(all).get(3));
        // The index is counted among visible action labels, the same way openAndSend counts, so
        // the two stay aligned.
        openAndSend(all, texts(all.listView, R.id.action).indexOf("我要评价"), "质量很好");
        assertTrue(MallTestSupport.idleUntil(() -> "addition".equals(server.order("201601010004").optString("status")), WAIT));
        ((TitleView) all.getView().findViewById(R.id.rl_toptitle)).rightButton.performClick();
        // Waits for the reload started by the right button before reading the labels again.
        assertTrue(MallTestSupport.idleUntil(() -> all.loadProgress.getVisibility() != View.VISIBLE, WAIT));
        MallTestSupport.idleFor(50);
        // After the first comment, that row's label switches to the append-comment one.
        assertTrue(texts(all.listView, R.id.action).contains("追加评价"));

        openAndSend(all, texts(all.listView, R.id.action).indexOf("追加评价"), "穿了一个月还不错");
        // The second submission finishes the order and sends tocomment with type "3".
        assertTrue(MallTestSupport.idleUntil(() -> "finish".equals(server.order("201601010004").optString("status")), WAIT));
        assertEquals("3", server.lastParams("member.order.tocomment").get("type"));
        // The entry read is second from the end of the comments array. The appended text must sit
        // on it under addition.
        JSONObject first = server.data().getJSONArray("comments").getJSONObject(server.data().getJSONArray("comments").length() - 2);
        assertEquals("穿了一个月还不错", first.optString("addition"));
    }

    /**
     * Taps the index-th visible action and waits for a comment page with two fields. It fills only
     * the first field, submits, and waits until the list is on top again. An index of -1 from a
     * missing label throws.
     */
    private void openAndSend(UserOrderFragment list, int index, String text) {
        List<View> actions = new ArrayList<>();
        for (View v : views(list.listView, R.id.action)) {
            if (v.getVisibility() == View.VISIBLE) {
                actions.add(v);
            }
        }
        actions.get(index).performClick();
        MallTestSupport.idleFor(50);
        OrderCommentFragment page = (OrderCommentFragment) top();
        assertTrue(MallTestSupport.idleUntil(() -> page.listView.getAdapter() != null
                && views(page.listView, R.id.goodscomment).size() == 2, WAIT));
        type((EditText) views(page.listView, R.id.goodscomment).get(0), text);
        views(page.listView, R.id.btn_comment).get(0).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top() == list, WAIT));
    }

    @Test
    public void successPageShowsPaidOrdersAddressAndTotal() {
        OrderDetailFragment detail = openDetail(openList(R.id.btn_wait_payorder));
        PayTask.setAnswer("resultStatus={9000};memo={支付成功};result={success=\"true\"}");
        views(detail.listView, R.id.action).get(0).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top() instanceof UserChoosePageFragment, WAIT));
        MallTestSupport.idleFor(50);

        JSONObject o = server.order("201601010001");
        JSONObject cons = o.optJSONObject("consignee");
        View page = top().getView();
        assertEquals(cons.optString("name"), ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.user_address)).getText().toString().endsWith(cons.optString("addr")));
        assertEquals(o.optString("total_amount"), ((TextView) page.findViewById(R.id.total_money)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private Fragment top() {
        // Peeks the top of back stack 4, the tab chosen in setUp. Callers cast the result, so an
        // unexpected screen fails with ClassCastException.
        return (Fragment) main.getBackStacks()[4].peek();
    }

    private void back() {
        // Uses the title bar's left button, as a user would, then idles so the pop completes.
        top().getView().findViewById(R.id.rl_toptitle).findViewById(R.id.btn_left).performClick();
        MallTestSupport.idleFor(50);
    }

    /** Taps the user centre's button and waits for the order list's answer. */
    private UserOrderFragment openList(int buttonId) {
        // Element 0 of that stack is the user centre, which holds the order buttons whatever is
        // pushed above it.
        View user = ((Fragment) main.getBackStacks()[4].get(0)).getView();
        user.findViewById(buttonId).performClick();
        MallTestSupport.idleFor(50);
        UserOrderFragment list = (UserOrderFragment) top();
        // Waits for the load progress to hide, then idles once more so the rows are laid out
        // before views() reads them.
        assertTrue(MallTestSupport.idleUntil(() -> list.loadProgress.getVisibility() != View.VISIBLE, WAIT));
        MallTestSupport.idleFor(50);
        return list;
    }

    /** Opens the tab's list: it holds those orders and shows their goods; goes back; returns the list. */
    private ListView assertTabShows(int buttonId, String... orderIds) {
        UserOrderFragment list = openList(buttonId);
        assertEquals(Arrays.asList(orderIds), orderIds(list));
        List<String> names = new ArrayList<>();
        for (String id : orderIds) {
            // Expected goods names are flattened by order and then by item, matching the row order
            // in the list.
            JSONArray items = server.order(id).optJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                names.add(items.optJSONObject(i).optString("name"));
            }
        }
        assertEquals(names, texts(list.listView, R.id.goodsname));
        back();
        // Returned after back, the ListView still holds its rows for the caller's further checks.
        return list.listView;
    }

    /** Taps the first order's detail button and waits for the detail. */
    private OrderDetailFragment openDetail(UserOrderFragment list) {
        views(list.listView, R.id.detail).get(0).performClick();
        MallTestSupport.idleFor(50);
        OrderDetailFragment detail = (OrderDetailFragment) top();
        assertTrue(MallTestSupport.idleUntil(() -> detail.listView.getAdapter() != null
                && detail.progressBar.getVisibility() != View.VISIBLE, WAIT));
        MallTestSupport.idleFor(50);
        return detail;
    }

    private static void type(EditText edit, String text) {
        // Focus is given before and taken away after setText, so handlers tied to focus changes
        // run as with real input.
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
    }

    private static List<String> orderIds(UserOrderFragment list) {
        List<String> out = new ArrayList<>();
        for (Object o : list.orders) {
            // Each entry in orders is cast to Cart for its id. Any other element type fails the
            // cast.
            out.add(((com.brarifen.mall.bbc.utils.model.Cart) o).getOrderId());
        }
        return out;
    }

    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(list, id)) {
            // Hidden views are skipped, so labels line up with the buttons a user can see.
            if (v.getVisibility() == View.VISIBLE) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The laid-out views with that id in the list's rows, in order. */
    private static List<View> views(ListView list, int id) {
        return MallTestSupport.views(list, id);
    }
}
