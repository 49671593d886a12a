/*
 * Exercises the shop pages under Robolectric against the stub server. Each test opens a
 * ShopDetailFragment for a fixture store id, taps through to category, search, description or
 * goods-list fragments, and checks rendered text and the last request parameters. setUp only
 * resets the server, and main is created inside openShop, so top() works only after openShop.
 * openShop maps store id n to shops index n-1, so fixture order matters. Only the favourite test
 * logs in.
 */
package com.brarifen.mall.bbc.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.mallapi.MallApiServer;

/** Shop pages: shop home, description, categories and the shop's goods list. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private MallApiServer server;
    /**
     * Null until openShop starts the activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // No login here, since only the favourite test needs a member.
        server = MallTestSupport.reset();
    }

    @Test
    public void shopHomeShowsServersShopAndNewGoods() {
        View home = openShop("1").getView();
        assertEquals("所在地：上海 上海市 浦东新区", text(home, R.id.tv_area));
        assertEquals("主营：男装 女装", text(home, R.id.tv_major_business));
        assertEquals("收藏数：12", text(home, R.id.tv_fav));
        // The goods sections load after the shop info, so the test polls until their first titles
        // are filled.
        assertTrue(MallTestSupport.idleUntil(() -> text(home, R.id.goods_new_title1).length() > 0
                && text(home, R.id.goods_all_title1).length() > 0, 5000));
        assertEquals(Arrays.asList("亚麻休闲衬衫", "碎花雪纺连衣裙", "修身牛津纺衬衫", "纯棉圆领T恤"),
                Arrays.asList(text(home, R.id.goods_new_title1), text(home, R.id.goods_new_title2),
                        text(home, R.id.goods_new_title3), text(home, R.id.goods_new_title4)));
        assertEquals("￥139.00", text(home, R.id.goods_new_price1));
        assertEquals("纯棉圆领T恤", text(home, R.id.goods_all_title1));
        // The home page asks shop.getallgoods for four goods, one per slot shown.
        assertEquals("4", server.lastParams("shop.getallgoods").get("pagelimit"));

        // Tapping the first new-goods logo pushes a GoodsDetailFragment whose goods_id argument is
        // "4".
        home.findViewById(R.id.goods_new_logo1).performClick();
        assertTrue(top() instanceof GoodsDetailFragment);
        assertEquals("4", top().getArguments().getString("goods_id"));
    }

    @Test
    public void favouriteWhileLoggedInAddsStoreToMembersFavourites() {
        MallTestSupport.login("testuser");
        View home = openShop("2").getView();
        home.findViewById(R.id.btn_fav).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The member's favorite_stores gets the store id as the string "2" at index 0.
        assertEquals("2", server.member("testuser").optJSONArray("favorite_stores").optString(0));
    }

    @Test
    public void categoriesStepDownToLeafAndListItsGoods() {
        openShop("1").getView().findViewById(R.id.btn_category).performClick();
        View page = top().getView();
        ListView cats = page.findViewById(R.id.ls);
        assertTrue(MallTestSupport.idleUntil(() -> rows(cats, R.id.tv_title).size() == 3, 5000));
        assertEquals(Arrays.asList("所有商品", "上装", "裙装"), rows(cats, R.id.tv_title));

        // Tapping the second row expands it in place, growing the adapter to five entries and
        // sending its custom_cat_id 101.
        cats.performItemClick(null, 1, 1);
        assertTrue(MallTestSupport.idleUntil(() -> cats.getAdapter().getCount() == 5, 5000));
        assertEquals("101", server.lastParams("shop.getnextcat").get("custom_cat_id"));
        // subList(2, 4) picks the two added children among the rows that have a subtitle view.
        assertEquals(Arrays.asList("T恤", "衬衫"), rows(cats, R.id.tv_sub_title).subList(2, 4));

        // Position 3 opens a leaf category's goods list, which requests getgoodsbycat with
        // custom_cat_id 103.
        cats.performItemClick(null, 3, 3);
        ListView goods = top().getView().findViewById(R.id.lsgoods);
        assertTrue(MallTestSupport.idleUntil(() -> rows(goods, R.id.tv_goods_title).size() == 2, 5000));
        assertEquals("103", server.lastParams("shop.getgoodsbycat").get("custom_cat_id"));
        assertEquals(Arrays.asList("修身牛津纺衬衫", "亚麻休闲衬衫"), rows(goods, R.id.tv_goods_title));
    }

    @Test
    public void sortingShopGoodsByPriceReversesWithSecondTap() {
        View home = openShop("1").getView();
        ((EditText) home.findViewById(R.id.et_search_shop)).setText("衬衫");
        home.findViewById(R.id.btn_search).performClick();
        View list = top().getView();
        ListView goods = list.findViewById(R.id.lsgoods);
        assertTrue(MallTestSupport.idleUntil(() -> rows(goods, R.id.tv_goods_title).size() == 2, 5000));
        assertEquals("衬衫", server.lastParams("shop.goods.search.get").get("key"));

        list.findViewById(R.id.btn_goods_price).performClick();
        // The first price tap sends orderby 5 and puts the 139.00 shirt first.
        assertTrue(MallTestSupport.idleUntil(() -> "5".equals(server.lastParams("shop.goods.search.get").get("orderby"))
                && rows(goods, R.id.tv_price).get(0).equals("￥139.00"), 5000));
        // Waits for the load progress to hide before the second tap. This wait is not asserted.
        MallTestSupport.idleUntil(() -> list.findViewById(R.id.load_progress).getVisibility() != View.VISIBLE, 5000);

        list.findViewById(R.id.btn_goods_price).performClick();
        // The second tap sends orderby 4 and puts the 159.00 shirt first, so the two titles swap.
        assertTrue(MallTestSupport.idleUntil(() -> "4".equals(server.lastParams("shop.goods.search.get").get("orderby"))
                && rows(goods, R.id.tv_price).get(0).equals("￥159.00"), 5000));
        assertEquals(Arrays.asList("修身牛津纺衬衫", "亚麻休闲衬衫"), rows(goods, R.id.tv_goods_title));
    }

    @Test
    public void descriptionShowsShopAndItsButtonsWorkAsOnShopHome() {
        openShop("3").getView().findViewById(R.id.iv_logo).performClick();
        View page = top().getView();
        ListView info = page.findViewById(R.id.lv_description);
        assertTrue(MallTestSupport.idleUntil(() -> info.getAdapter() != null, 5000));
        // Checks the first five description values; the first one is empty.
        assertEquals(Arrays.asList("", "广州山野食品有限公司", "广东省 广州市 天河区", "9", "4"),
                rows(info, R.id.tv_value).subList(0, 5));

        page.findViewById(R.id.btn_share).performClick();
        // OnekeyShare.lastText records what was shared, here the shop name.
        assertEquals("山野食品铺", OnekeyShare.lastText);

        page.findViewById(R.id.btn_category).performClick();
        Fragment cats = top();
        assertTrue(cats instanceof ShopCategoryFragment);
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("shop.getnextcat") != null, 5000));
        assertEquals("3", server.lastParams("shop.getnextcat").get("store_id"));
        // Back from the category page returns to the description page.
        cats.getView().findViewById(R.id.btn_left).performClick();
        assertTrue(top() instanceof ShopDescriptionFragment);

        page.findViewById(R.id.btn_goods).performClick();
        ListView goods = top().getView().findViewById(R.id.lsgoods);
        assertTrue(MallTestSupport.idleUntil(() -> rows(goods, R.id.tv_goods_title).size() == 4, 5000));
        assertEquals("3", server.lastParams("shop.goods.search.get").get("store_id"));
    }

    @Test
    public void goodsOfAShopWithoutRegionListWithAnEmptyPlace() throws Exception {
        // Edits the fixture under the server's lock, the same lock openShop takes when reading
        // shop data.
        synchronized (server) {
            // Index 2 is store "3". Without region_id, every goods row's address must be empty.
            server.data().getJSONArray("shops").getJSONObject(2).remove("region_id");
        }
        openShop("3").getView().findViewById(R.id.btn_goods).performClick();
        View list = top().getView();
        ListView goods = list.findViewById(R.id.lsgoods);
        assertTrue(MallTestSupport.idleUntil(() -> rows(goods, R.id.tv_goods_title).size() == 4, 5000));
        assertEquals(Arrays.asList("", "", "", ""), rows(goods, R.id.tv_addr));
        // The progress view ends INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.load_progress).getVisibility());
    }

    /** Opens the shop as the shop rows of search, favourites and history do, and waits for its info. */
    private ShopDetailFragment openShop(String storeId) {
        // Each call starts a fresh MainActivity, then pushes the shop fragment onto the current
        // tab with UiHelper.
        main = MallTestSupport.startMain();
        Bundle args = new Bundle();
        args.putString("store_id", storeId);
        ShopDetailFragment shop = new ShopDetailFragment();
        shop.setArguments(args);
        UiHelper.showFragment(main, shop);
        String name;
        synchronized (server) {
            // Store id "n" is read from shops index n-1. For example, "3" gives index 2.
            name = server.data().optJSONArray("shops").optJSONObject(Integer.parseInt(storeId) - 1).optString("store_name");
        }
        // Ready once the title equals the fixture's store name and the favourites count has text.
        assertTrue(MallTestSupport.idleUntil(() -> shop.getView() != null
                && text(shop.getView(), R.id.title).equals(name) && text(shop.getView(), R.id.tv_fav).length() > 0, 5000));
        return shop;
    }

    private Fragment top() {
        // Idles first, so a transition from the last tap has landed before the peek.
        MallTestSupport.idleFor(50);
        // Reads the back stack of whichever tab is current, unlike OrdersTest's fixed index.
        return (Fragment) main.getBackStacks()[main.getTabController().getCurrentTab()].peek();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the view with the id in each row the list's adapter shows (header rows skipped). */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // With a null convertView the adapter builds each row afresh, so rows that are not
            // laid out on screen are read too.
            View row = adapter.getView(i, null, list);
            TextView t = row == null ? null : row.findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }
}
