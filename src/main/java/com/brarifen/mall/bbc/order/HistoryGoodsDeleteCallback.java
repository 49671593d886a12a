/*
 * Handles the server reply to a goods-history delete posted by OptionClickListener. The reply is
 * JSON with a boolean "success" and a "msg" text, and msg is toasted in both cases. On success the
 * goods tab reloads from page 1, and the progress bar stays up until HistoryHandler hides it. On
 * failure, a transport error or unparsable JSON, the progress bar is hidden to end the busy state.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.constants.TabKeys;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 删除商品浏览记录的回调，成功后重新加载商品列表
 *
 */

class HistoryGoodsDeleteCallback extends AsyncHttpResponseHandler {
    private HistoryFragment owner;

    HistoryGoodsDeleteCallback(HistoryFragment fragment) {
        super();
        owner = fragment;
    }


    @Override
    public void onProgress(int done, int total) {

    }

    @Override
    public void onFailure(Throwable e) {
        System.out.println(e);
        // Transport failures toast CommonUtils.empty() instead of a server message.
        UiHelper.showToast(owner.getActivity(), CommonUtils.empty());
        owner.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(byte[] responseBody) {
        System.out.println(new String(responseBody));
        try {
            JSONObject jo = new JSONObject(new String(responseBody));

            boolean success = jo.getBoolean("success");
            System.out.println(":" + success);
            // A missing "msg" or "success" key throws JSONException and lands in the catch below.
            String name = jo.getString("msg");
            System.out.println(":" + name);
            if (success) {
                UiHelper.showToast(owner.getActivity(), name);
                // Page 1 makes HistoryHandler replace goodsList with the reloaded first page, so
                // the deleted row disappears.
                owner.page = 1;
                owner.currentTab = TabKeys.goodsKey;
                owner.loadGoods();
            } else {
                UiHelper.showToast(owner.getActivity(), name);
                owner.progressBar.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            // Hiding the bar here keeps a malformed reply from leaving every busy-guarded action
            // blocked.
            owner.progressBar.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {

    }
}
