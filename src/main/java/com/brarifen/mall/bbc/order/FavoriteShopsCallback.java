/*
 * Handles the response to a favorite-shops request. The body is parsed as JSON with success, msg
 * and result fields, and each result entry becomes a ShopItem. The finished list is posted to the
 * fragment's handler as message 2, where the shop list is updated. Every failure path hides the
 * progress bar and calls finishLoading itself, so the favorites page never stays stuck in its busy
 * state.
 */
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

final class FavoriteShopsCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    //外部类
    private FavoriteFragment fragment;

    FavoriteShopsCallback(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public final void onFailure(Throwable error) {
        // 请求失败
        System.out.println(error);
        // A transport failure shows a toast with the text from CommonUtils.empty() and sends no
        // message.
        UiHelper.showToast(this.fragment.getActivity(), CommonUtils.empty());
        // Since no handler message follows, the busy state has to be cleared here.
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.finishLoading();
    }

    @Override
    public final void onSuccess(byte[] responseBody) {
        // 请求成功
        System.out.println(new String(responseBody));

        JSONObject res;

        try {
            res = new JSONObject(new String(responseBody));

            // getBoolean and getString throw JSONException when the key is missing or has the
            // wrong type, which the outer catch handles.
            boolean success = res.getBoolean("success");
            System.out.println(":" + success);

            String msg = res.getString("msg");
            System.out.println(":" + msg);

            if (success) {
                try {


                    final List<ShopItem> shops = new ArrayList<ShopItem>();


                    // isNull is true both for a missing key and for JSON null. In that case an
                    // empty list is still posted, so the handler clears the entries of page 1 and
                    // turns load-more off.
                    if (!res.isNull("result")) {
                        JSONArray result = res.getJSONArray("result");

                        if (result.length() > 0) {
                            for (int index = 0; index < result.length(); index++) {

                                final ShopItem shop = new ShopItem();
                                // getString throws if any entry lacks one of these keys. The inner
                                // catch then drops the whole page, and no message is sent.
                                shop.setShopName(result.getJSONObject(index).getString(ShopKeys.shopNameKey));
                                result.getJSONObject(index).getString(ShopKeys.accountIdKey);
                                shop.setStoreName(result.getJSONObject(index).getString(ShopKeys.storeNameKey));
                                shop.setStoreId(result.getJSONObject(index).getString(ShopKeys.storeIdKey));

                                result.getJSONObject(index).getString(ShopKeys.imageKey);
                                shop.setFavCount(result.getJSONObject(index).getString(ShopKeys.favCountKey));
                                shop.setImageDefaultId(result.getJSONObject(index).getString(ShopKeys.imageDefaultIdKey));
                                shops.add(shop);

                            }
                        } else {
                            // The server's msg is only toasted for the first page, so an empty
                            // later page while loading more stays silent.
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

                    // The list is posted even when empty, because the handler is where the busy
                    // state ends on the success path.
                    final Message message = new Message();
                    message.what = 2;
                    message.obj = shops;
                    this.fragment.handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.fragment.progressBar.setVisibility(View.INVISIBLE);
                    this.fragment.finishLoading();
                }
            } else {
                // 提示错误
                String message = res.getString("msg");
                UiHelper.showToast(this.fragment.getActivity(), message);
                // When the server reports failure, load-more is disabled so the list does not keep
                // asking for further pages.
                this.fragment.shopList.setPullLoadEnable(false);
                this.fragment.progressBar.setVisibility(View.INVISIBLE);
                this.fragment.finishLoading();
            }

        } catch (JSONException e1) {
            this.fragment.progressBar.setVisibility(View.INVISIBLE);
            this.fragment.finishLoading();
            e1.printStackTrace();
        }

    }

    @Override
    public final void onFinish() {

    }


}
