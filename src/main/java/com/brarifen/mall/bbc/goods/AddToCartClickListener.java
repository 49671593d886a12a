/*
 * Opens the purchase-options page in add-to-cart mode for the product shown by
 * GoodsDetailFragment, or the login page when there is no active session. onClick reads the
 * fragment's goodsJson, goodsId and objectType and copies the needed fields into a Bundle of
 * strings. It then hands a new GoodsBuyFragment to UiHelper.showFragment on the hosting
 * MainActivity. Package offers and other items use different JSON shapes: a package has its store
 * and an "items" array at the top level, while other items take the store from the first element
 * of "product".
 */
package com.brarifen.mall.bbc.goods;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 将商品添加到购物车的点击事件
 *
 */
final class AddToCartClickListener implements View.OnClickListener {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    AddToCartClickListener(GoodsDetailFragment fragment) {
        // Keeps the fragment itself, so each click reads the fragment's current fields rather than
        // values captured when the listener was built.
        detailFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // goodsJson stays null until ProductDetailResponseHandler stores a successful result, so
        // clicks before the first load do nothing.
        if (detailFragment.goodsJson != null) {
            // Both the flag and a non-null session are needed; if either is missing the user is
            // sent to UserLoginFragment instead.
            if (AppState.loggedIn && AppState.session != null) {
                Bundle args = new Bundle();

                // objectType is copied from "act_type" by the message handler; "package" offers
                // carry "items" where other types carry "product".
                if (detailFragment.objectType.equals("package")) {
                    try {
                        // "arrayspec" is only added when "spec" exists and is not JSON null, so
                        // the buy page can receive a Bundle without it.
                        if (!detailFragment.goodsJson.isNull("spec")) {
                            args.putString("arrayspec", detailFragment.goodsJson.getJSONArray("spec").toString());
                        }

                        args.putString("store", detailFragment.goodsJson.getString("store"));
                        args.putString("arrayproduct", detailFragment.goodsJson.getJSONArray("items").toString());
                        args.putString("goodid", detailFragment.goodsId);
                        args.putString("viewflag", "addcart");
                        args.putString("act_type", detailFragment.objectType);
                        args.putString("currentprice", detailFragment.goodsJson.getString("current_price"));
                    } catch (JSONException ex) {
                        // A JSONException stops filling the Bundle part way through; keys already
                        // put stay, and the buy page still opens below with that partial set.
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        if (!detailFragment.goodsJson.isNull("spec")) {
                            args.putString("arrayspec", detailFragment.goodsJson.getJSONArray("spec").toString());
                            // The store comes from the first "product" entry, so an empty or
                            // missing "product" array throws here and skips every later key.
                            args.putString("store", detailFragment.goodsJson.getJSONArray("product").getJSONObject(0).getString("store"));
                        } else {
                            args.putString("store", detailFragment.goodsJson.getJSONArray("product").getJSONObject(0).getString("store"));
                        }

                        args.putString("arrayproduct", detailFragment.goodsJson.getJSONArray("product").toString());
                        args.putString("goodname", detailFragment.goodsJson.getString("name"));
                        args.putString("goodid", detailFragment.goodsId);

                        // imgurl is the first gallery image, or an empty string when "images" is
                        // missing, null or empty, so the key is set whenever this point is
                        // reached.
                        if (!detailFragment.goodsJson.isNull("images")) {
                            JSONArray gallery = detailFragment.goodsJson.getJSONArray("images");

                            if (gallery.length() > 0) {
                                args.putString("imgurl", gallery.getString(0));
                            } else {
                                args.putString("imgurl", "");
                            }
                        } else {
                            args.putString("imgurl", "");
                        }

                        args.putString("viewflag", "addcart");
                        args.putString("act_type", detailFragment.objectType);
                        args.putString("currentprice", detailFragment.goodsJson.getString("current_price"));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Reached after either branch, including when parsing failed part way.
                GoodsBuyFragment buyFrag = new GoodsBuyFragment();
                buyFrag.setArguments(args);
                UiHelper.showFragment((MainActivity) detailFragment.getActivity(), buyFrag);
            } else {
                // No session means no Bundle; the login page opens with no arguments.
                UserLoginFragment loginFrag = new UserLoginFragment();
                UiHelper.showFragment((MainActivity) detailFragment.getActivity(), loginFrag);
            }
        }
    }
}
