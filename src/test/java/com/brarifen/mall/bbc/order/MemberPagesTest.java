/*
 * Exercises the member pages reached from the user centre against the MallApiServer: favourites,
 * browse history, receiving addresses, coupons, notices, feedback, the hotline, settings and
 * about. setUp resets the server and logs testuser in through MallTestSupport before MainActivity
 * starts, then opens the user tab and keeps the centre's view. Every page then lands on back stack
 * 4, which top reads. open clicks an entry and waits for the page to load, while texts and rows
 * read the visible views of a ListView by id. member and address look into the server's stored
 * data, so each action in the UI is checked against what the server kept.
 */
package com.brarifen.mall.bbc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.mallapi.MallApiServer;

/**
 * Member pages but logout: favourites, browse history, addresses, coupons,
 * notices, feedback, hotline, settings and about, from the user centre against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesTest {

    /**
     * Time limit for each asynchronous wait through idleUntil.
     */
    private static final long WAIT = 5000;

    private MallApiServer server;
    private MainActivity main;
    private View centre;

    @Before
    public void setUp() {
        server = MallTestSupport.reset();
        // The member is logged in before the activity starts, so the user tab shows the centre
        // directly instead of the login page.
        MallTestSupport.login("testuser");
        main = MallTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.tab_rb_e)).performClick();
        MallTestSupport.idleFor(50);
        centre = ((UserFragment) top()).getView();
    }

    /**
     * The favourites goods list holds one item. Switching to shops and back reloads the goods tab,
     * hence the wait on the progress bar before deleting. The delete sends the goods id and
     * empties favourite_goods, while favourite_stores keeps its one entry.
     */
    @Test
    public void deletingFavouriteGoodsRemovesItOnServerAndFromList() {
        View page = open(centre, R.id.rl_fav).getView();
        ListView goods = page.findViewById(R.id.ls_goods);
        assertEquals(Arrays.asList("智能手机 X1"), texts(goods, R.id.name_one, 1));

        page.findViewById(R.id.btn_shop).performClick();
        ListView shops = page.findViewById(R.id.ls_shop);
        assertEquals(Arrays.asList("山野食品铺"), texts(shops, R.id.name_one, 1));
        page.findViewById(R.id.btn_goods).performClick();
        loaded(page);

        rows(goods, R.id.btn_del).get(0).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> rows(goods, R.id.name_one).isEmpty(), WAIT));
        assertEquals("5", server.lastParams("member.favorite.delgoods").get("goods_id"));
        assertEquals(0, member().optJSONArray("favorite_goods").length());
        assertEquals(1, member().optJSONArray("favorite_stores").length());
    }

    @Test
    public void historyShowsGoodsViewedBeforeAndLongPressDeleteRemovesOne() throws Exception {
        // The member record is the server's own data, which its request handling also reads, so
        // history is seeded while holding the server's lock.
        synchronized (server) {
            member().put("history_goods", new JSONArray().put("9"));
        }
        // The favourite's detail page is a view the stand-in records.
        View favourites = open(centre, R.id.rl_fav).getView();
        ListView favList = favourites.findViewById(R.id.ls_goods);
        // Only waits for the single favourite row. The click uses position 1 because child 0 of
        // these lists is the header.
        texts(favList, R.id.name_one, 1);
        favList.performItemClick(favList.getChildAt(1), 1, 0);
        MallTestSupport.idleFor(50);
        assertTrue(top() instanceof GoodsDetailFragment);
        // Waiting for goods.get_goods makes sure the view reached the server before the page is
        // left.
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("goods.get_goods") != null, WAIT));
        // Two backs: from the detail page to favourites, then to the centre.
        back();
        back();

        View page = open(centre, R.id.rl_look_history).getView();
        ListView list = page.findViewById(R.id.ls);
        // The goods just viewed comes first, ahead of the seeded goods 9.
        assertEquals(Arrays.asList("智能手机 X1", "原味腰果"), texts(list, R.id.name, 2));

        // Long-pressing position 1, the first row, opens an options dialog whose first item
        // deletes; goods 5 goes, leaving only the seeded 9 on the server.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(options.isShowing());
        shadowOf(options).clickOnItem(0);
        assertTrue(MallTestSupport.idleUntil(() -> rows(list, R.id.name).size() == 1, WAIT));
        assertEquals(Arrays.asList("原味腰果"), texts(list, R.id.name, 1));
        assertEquals("5", server.lastParams("member.history.delgoods").get("goods_id"));
        assertEquals("[\"9\"]", member().optJSONArray("history_goods").toString());
    }

    /**
     * The new-address form refuses a mobile the app rejects and sends nothing. Once the mobile is
     * corrected, saving posts the region id of the district chosen last and returns to the list,
     * which shows the new address third.
     */
    @Test
    public void addedAddressSendsChosenDistrictAfterBadMobileIsRefused() {
        ReceiveAddressFragment list = (ReceiveAddressFragment) open(centre, R.id.rl_receive_addr);
        ListView rows = list.getView().findViewById(R.id.ls);
        assertEquals(Arrays.asList("张三", "李四"), texts(rows, R.id.name, 2));

        list.getView().findViewById(R.id.btn_right).performClick();
        MallTestSupport.idleFor(100);
        View form = top().getView();
        type(form, R.id.name, "王五");
        type(form, R.id.mobile, "12345678901");
        type(form, R.id.zipcode, "518000");
        type(form, R.id.et_receiveaddress, "深南大道1号");
        // Order matters: each choice fills the next spinner, so province, city and district are
        // picked in turn.
        choose(form, R.id.province, "广东省");
        choose(form, R.id.city, "深圳市");
        choose(form, R.id.place, "福田区");

        form.findViewById(R.id.btn_save).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        MallTestSupport.idleFor(100);
        assertNull(server.lastParams("member.address.saveaddr"));

        type(form, R.id.mobile, "13712345678");
        form.findViewById(R.id.btn_save).performClick();
        // Requires both at once: back on the same list fragment, and the list reloaded with three
        // rows.
        assertTrue(MallTestSupport.idleUntil(() -> top() == list && rows(rows, R.id.name).size() == 3, WAIT));
        assertEquals(Arrays.asList("张三", "李四", "王五"), texts(rows, R.id.name, 3));
        assertEquals("16", server.lastParams("member.address.saveaddr").get("region_id"));
        JSONObject added = member().optJSONArray("addresses").optJSONObject(2);
        assertEquals("16", added.optString("region_id"));
        assertEquals("13712345678", added.optString("mobile"));
        assertEquals("深南大道1号", added.optString("addr"));
    }

    /**
     * Editing the second address (addr_id 2) must load its stored district into the third spinner,
     * which is filled last, so the wait covers that; saving posts addr_id with region id 12.
     * Setting it as default then moves it to the top of the list and swaps def_addr on the server
     * between addresses 2 and 1.
     */
    @Test
    public void editShowsStoredDistrictAndSetDefaultMovesDefaultOnServer() {
        ReceiveAddressFragment list = (ReceiveAddressFragment) open(centre, R.id.rl_receive_addr);
        ListView rows = list.getView().findViewById(R.id.ls);
        texts(rows, R.id.name, 2);
        rows(rows, R.id.btn_edit).get(1).performClick();
        MallTestSupport.idleFor(50);
        View form = top().getView();
        assertTrue(MallTestSupport.idleUntil(() -> "李四".equals(text(form, R.id.name))
                && "天河区".equals(String.valueOf(((Spinner) form.findViewById(R.id.place)).getSelectedItem())), WAIT));
        assertEquals("广东省", String.valueOf(((Spinner) form.findViewById(R.id.province)).getSelectedItem()));
        assertEquals("广州市", String.valueOf(((Spinner) form.findViewById(R.id.city)).getSelectedItem()));
        type(form, R.id.et_receiveaddress, "天河路2号");
        form.findViewById(R.id.ok).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top() == list, WAIT));
        assertEquals("2", server.lastParams("member.address.saveaddr").get("addr_id"));
        assertEquals("12", server.lastParams("member.address.saveaddr").get("region_id"));
        assertEquals("天河路2号", address("2").optString("addr"));

        // The list reloads after the edit; waiting for the new text and then for the progress bar
        // makes sure the default buttons belong to the fresh rows.
        assertTrue(MallTestSupport.idleUntil(() -> texts(rows, R.id.address_detail, 2).contains("天河路2号"), WAIT));
        loaded(list.getView());
        rows(rows, R.id.btn_default).get(1).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> Arrays.asList("李四", "张三").equals(texts(rows, R.id.name, 2)), WAIT));
        assertEquals("1", address("2").optString("def_addr"));
        assertEquals("0", address("1").optString("def_addr"));
        // The first row, now the default, offers to cancel the default instead.
        assertEquals("取消默认", ((TextView) rows(rows, R.id.btn_default).get(0)).getText().toString());
    }

    /**
     * Only valid coupons are requested (isinvalid N); the first one shows its period and a price
     * of 10.
     */
    @Test
    public void couponsShowUsableCouponsWithTheirTerms() {
        View page = open(centre, R.id.rl_coupon).getView();
        ListView list = page.findViewById(R.id.ls);
        assertEquals(Arrays.asList("订单满100元可用", "订单满50元可用"), texts(list, R.id.condition, 2));
        assertEquals("N", server.lastParams("member.coupon.getlist").get("isinvalid"));
        String period = ((TextView) rows(list, R.id.period).get(0)).getText().toString();
        // Either rendering passes, computed for now or for 60 seconds earlier, so a date boundary
        // crossed since the server's data was made does not fail the test.
        assertTrue(period, period.equals(day(-2592000, "yyyy.MM.dd", 0) + "至" + day(7776000, "yyyy.MM.dd", 0))
                || period.equals(day(-2592000, "yyyy.MM.dd", 60) + "至" + day(7776000, "yyyy.MM.dd", 60)));
        assertEquals("10", ((TextView) rows(list, R.id.btn_price).get(0)).getText().toString());
    }

    /**
     * Two notices are shown, and position 2 is the second row after the header, so the detail must
     * show notice 1 of the server data. It must carry that notice's title, its content and a date
     * ten days back, checked with the same two-instant tolerance as the coupons.
     */
    @Test
    public void noticeTapShowsTitleDateAndHtml() throws Exception {
        View page = open(centre, R.id.btn_left).getView();
        ListView list = page.findViewById(R.id.ls);
        assertTrue(MallTestSupport.idleUntil(() -> shown(list) == 2, WAIT));
        list.performItemClick(list.getChildAt(2), 2, 0);
        MallTestSupport.idleFor(50);
        Fragment detail = top();
        assertTrue(detail instanceof UserNoticeDetailFragment);
        JSONObject notice = server.data().getJSONArray("notices").getJSONObject(1);
        String html = shadowOf((WebView) detail.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(notice.getString("title")));
        assertTrue(html.contains(notice.getString("comment")));
        assertTrue(html.contains(day(-86400L * 10, "yyyy-MM-dd", 0)) || html.contains(day(-86400L * 10, "yyyy-MM-dd", 60)));
    }

    /**
     * Content alone is refused in the app with no request. With a contact as well, the feedback is
     * stored on the server under member 1 and the page returns to the centre.
     */
    @Test
    public void feedbackWithEmptyFieldSendsNothingAndFullOneIsStored() throws Exception {
        View page = open(centre, R.id.rl_feedback).getView();
        type(page, R.id.content, "希望增加夜间模式");
        page.findViewById(R.id.commit).performClick();
        assertEquals("内容和联系方式不能为空", ShadowToast.getTextOfLatestToast());
        MallTestSupport.idleFor(100);
        assertNull(server.lastParams("member.feedback.add"));

        type(page, R.id.contact, "13800138000");
        page.findViewById(R.id.commit).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top() instanceof UserFragment, WAIT));
        JSONArray stored = server.data().getJSONArray("feedback");
        assertEquals(1, stored.length());
        assertEquals("希望增加夜间模式", stored.getJSONObject(0).getString("content"));
        assertEquals("13800138000", stored.getJSONObject(0).getString("contact"));
        assertEquals("1", stored.getJSONObject(0).getString("member_id"));
    }

    /**
     * Children 1 and 2 are the two numbers after the header. Tapping one only shows the confirm
     * panel; no activity starts until its OK button is pressed, which starts an ACTION_CALL to
     * that number.
     */
    @Test
    public void hotlineListsNumbersAndDialsTheChosenOneAfterConfirm() {
        View settings = open(centre, R.id.btn_right).getView();
        View page = open(settings, R.id.rl_contact).getView();
        ListView list = page.findViewById(R.id.ls);
        assertTrue(MallTestSupport.idleUntil(() -> shown(list) == 2, WAIT));
        assertEquals("400-800-8888", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("400-800-9999", ((TextView) list.getChildAt(2)).getText().toString());

        list.performItemClick(list.getChildAt(2), 2, 0);
        View ask = page.findViewById(R.id.call_view);
        assertEquals(View.VISIBLE, ask.getVisibility());
        assertEquals("服务电话:400-800-9999", text(ask, R.id.phonenum));
        assertNull(shadowOf(main).getNextStartedActivity());
        ask.findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-9999", call.getDataString());
    }

    /**
     * A 4x4 bitmap is put in both of the image loader's caches, and the clear row must empty the
     * memory cache and delete the disk file. Each settings row then opens its page, checked by
     * exact class, and back returns to the same settings fragment.
     */
    @Test
    public void settingsClearsImageCachesAndOpensItsPages() throws Exception {
        SettingFragment settings = (SettingFragment) open(centre, R.id.btn_right);
        View page = settings.getView();
        ImageLoader loader = ImageLoader.getInstance();
        loader.getMemoryCache().put("http://127.0.0.1/a.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        loader.getDiskCache().save("http://127.0.0.1/a.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(loader.getDiskCache().get("http://127.0.0.1/a.png").exists());
        page.findViewById(R.id.clear).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(loader.getMemoryCache().keys().isEmpty());
        assertFalse(loader.getDiskCache().get("http://127.0.0.1/a.png").exists());

        int[] rowsIds = {R.id.rl_about, R.id.rl_modify_psw, R.id.rl_receive_addr, R.id.rl_feedback, R.id.rl_contact};
        Class<?>[] pages = {AboutFragment.class, PasswordRecoveryFragment.class, ReceiveAddressFragment.class,
                FeedbackFragment.class, HotlineFragment.class};
        for (int i = 0; i < rowsIds.length; i++) {
            assertEquals(pages[i], open(page, rowsIds[i]).getClass());
            back();
            assertEquals(settings, top());
        }
    }

    /**
     * The about page loads the server's description into its WebView unchanged, and the request
     * carries type description.
     */
    @Test
    public void aboutShowsServersText() throws Exception {
        View settings = open(centre, R.id.btn_right).getView();
        View page = open(settings, R.id.rl_about).getView();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(MallTestSupport.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, WAIT));
        assertEquals(server.data().getJSONObject("about").getString("description"),
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("description", server.lastParams("member.feedback.getappinfo").get("type"));
    }

    // ---------------------------------------------------------------- steps

    private Fragment top() {
        // Always reads the user tab's stack, since every page in these tests opens there.
        return (Fragment) main.getBackStacks()[4].peek();
    }

    private Fragment open(View from, int id) {
        from.findViewById(id).performClick();
        MallTestSupport.idleFor(50);
        // Pages with a load_progress view are waited on until it is hidden; pages without one are
        // returned after the fixed pause.
        if (top().getView().findViewById(R.id.load_progress) != null) {
            loaded(top().getView());
        }
        return top();
    }

    /** Waits until the page's request is answered (its progress bar is hidden again). */
    private static void loaded(View page) {
        View progress = page.findViewById(R.id.load_progress);
        // Passes as soon as the bar is hidden, so calling this after a load has already ended
        // returns at once.
        assertTrue(MallTestSupport.idleUntil(() -> progress.getVisibility() != View.VISIBLE, WAIT));
    }

    private void back() {
        // Only the key-down event is sent; the pause lets the back stack pop.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MallTestSupport.idleFor(50);
    }

    private JSONObject member() {
        return server.member("testuser");
    }

    private JSONObject address(String addrId) {
        JSONArray all = member().optJSONArray("addresses");
        for (int i = 0; i < all.length(); i++) {
            // Matches on addr_id as a string; returns null when no address has that id.
            if (addrId.equals(all.optJSONObject(i).optString("addr_id"))) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    /** The date the app shows for now + offset seconds, as seen that many seconds ago (the server started). */
    private static String day(long offset, String pattern, long secondsAgo) {
        // For example, at now 1000 with offset -100 and secondsAgo 60, the Unix time 840 is
        // formatted. The app's own DateUtils does the formatting, so the result matches what pages
        // show.
        return DateUtils.formatUnixTime(String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo + offset), pattern);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(View page, int id, String text) {
        EditText edit = page.findViewById(id);
        edit.setText(text);
    }

    /** Picks the entry on the form's spinner as a user does; its listener fills the next one. */
    private static void choose(View form, int id, String label) {
        Spinner spinner = form.findViewById(id);
        // The spinner's entries arrive by request, so this waits until there are some; a label
        // that is not offered fails with an AssertionError naming it.
        assertTrue(MallTestSupport.idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0, WAIT));
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                // setSelection fires the spinner's listener, and the pause lets it fill the next
                // spinner.
                spinner.setSelection(i);
                MallTestSupport.idleFor(50);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    /** Waits for the list to show that many rows, then gives the texts of that view in its rows. */
    private static List<String> texts(ListView list, int id, int count) {
        // The wait's result is ignored. On timeout the rows present are returned, and the caller's
        // equality check fails showing both lists.
        MallTestSupport.idleUntil(() -> rows(list, id).size() == count, WAIT);
        List<String> out = new ArrayList<>();
        for (View v : rows(list, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** How many of the list's own rows are laid out (the list's header and footer left out). */
    private static int shown(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Fewer than two children means at most the header is laid out, so the result is 0. For
        // example, a wrapped count of 2 with four children (header, two rows, footer) and one
        // header gives min(2, 3) = 2.
        return adapter == null || list.getChildCount() < 2 ? 0
                : Math.min(adapter.getWrappedAdapter().getCount(), list.getChildCount() - adapter.getHeadersCount());
    }

    /** The laid-out views with that id in the list's rows, in order. */
    private static List<View> rows(ListView list, int id) {
        List<View> out = MallTestSupport.views(list, id);
        // Drops views that are not shown, such as rows of the hidden tab's list, so only what a
        // user sees is counted.
        out.removeIf(v -> !v.isShown());
        return out;
    }
}
