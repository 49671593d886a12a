package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.constants.ShopKeys;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.ShopItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP callback for the favorite shops request; it parses the result and hands the list to the
 * fragment's handler as what 2.
 */
final class ListCallback extends com.c.a.a.g {
    //外部类
    private FavoriteFragment fragment;

    ListCallback(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(int bytesWritten, int totalSize) {
    }

    /**
     * On network failure, shows a toast, then clears the busy state so the tabs and reload work
     * again.
     */
    @Override
    public final void a(Throwable arg1) {
        // 请求失败
        System.out.println(arg1);
        UiHelper.showToast(this.fragment.getActivity(), CommonUtils.empty());
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.finishLoading();
    }

    @Override
    public final void a(byte[] arg0) {
        // 请求成功
        System.out.println(new String(arg0));

        JSONObject res;

        try {
            res = new JSONObject(new String(arg0));

            boolean success = res.getBoolean("success");
            System.out.println(":" + success);

            String msg = res.getString("msg");
            System.out.println(":" + msg);

            if (success) {
                try {


                    final List<ShopItem> profiles = new ArrayList<ShopItem>();


                    // A null or absent result, and an empty array, both still send an empty list
                    // to the handler, so page 1 is cleared and load-more is disabled.
                    if (res.isNull("result") != true) {
                        JSONArray result = res.getJSONArray("result");

                        if (result.length() > 0) {
                            // Every listed key must be present as a string in each element; one
                            // missing key aborts the whole page through the inner catch, and
                            // nothing is sent.
                            for (int index = 0; index < result.length(); index++) {

                                final ShopItem nearbyProfile = new ShopItem();
                                nearbyProfile.setShopName(result.getJSONObject(index).getString(ShopKeys.shopNameKey));
                                // accountId is read but not stored; a missing value still throws.
                                result.getJSONObject(index).getString(ShopKeys.accountIdKey);
                                nearbyProfile.setStoreName(result.getJSONObject(index).getString(ShopKeys.storeNameKey));
                                nearbyProfile.setStoreId(result.getJSONObject(index).getString(ShopKeys.storeIdKey));

                                result.getJSONObject(index).getString(ShopKeys.imageKey);
                                nearbyProfile.setFavCount(result.getJSONObject(index).getString(ShopKeys.favCountKey));
                                nearbyProfile.setImageDefaultId(result.getJSONObject(index).getString(ShopKeys.imageDefaultIdKey));
                                profiles.add(nearbyProfile);

                            }
                        } else {
                            // An empty first page shows the server msg; an empty later page stays
                            // silent at the end of the list.
                            if (this.fragment.shopPage == 1) {
                                String msg2 = res.getString("msg");
                                UiHelper.showToast(this.fragment.getActivity(), msg2);
                            }
                        }

                    } else {
                        if (this.fragment.shopPage == 1) {
                            String msg2 = res.getString("msg");
                            UiHelper.showToast(this.fragment.getActivity(), msg2);
                        }
                    }

                    // Posting through the handler keeps list and adapter updates in one place,
                    // where page counting and clearing happen.
                    final Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.obj = profiles;
                    this.fragment.handler.sendMessage(msg1);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.fragment.progressBar.setVisibility(View.INVISIBLE);
                    this.fragment.finishLoading();
                }
            } else {
                // 提示错误
                String msg1 = res.getString("msg");
                UiHelper.showToast(this.fragment.getActivity(), msg1);
                // A server-reported failure also disables load-more for shops, stopping repeated
                // failing page requests.
                this.fragment.shopList.setPullLoadEnable(false);
                this.fragment.progressBar.setVisibility(View.INVISIBLE);
                this.fragment.finishLoading();
            }

        } catch (JSONException e1) {
            // A malformed body only resets the busy state; no toast is shown.
            this.fragment.progressBar.setVisibility(View.INVISIBLE);
            this.fragment.finishLoading();
            e1.printStackTrace();
        }

    }

    @Override
    public final void b() {

    }


}
