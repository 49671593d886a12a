/*
 * Handles the response to one comment page request sent by GoodsDescriptionFragment.loadComments.
 * A successful body is parsed into a list, which is posted to the fragment's handler as message 3;
 * DescriptionHandler then merges the list and advances the page. A false success flag, malformed
 * JSON or a network error is handled here instead: each stops the load-more footer and hides the
 * progress bar, which the fragment uses as its busy flag. The fragment fields message,
 * commentPage, commentListView and progressBar are read and written directly.
 */
package com.brarifen.mall.bbc.goods;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.model.GoodsComment;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of comments into GoodsComment objects: the comment, its author, its time and
 * its goods_point score.
 */
final class CommentCallback extends AsyncHttpResponseHandler {
    private GoodsDescriptionFragment fragment;

    CommentCallback(GoodsDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int progress, int total) {
    }

    @Override
    public final void onFailure(Throwable error) {
        System.out.println(error);

        fragment.commentListView.stopLoadMore();
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onSuccess(byte[] responseBody) {
        System.out.println(new String(responseBody));

        try {
            JSONObject jsonObject = new JSONObject(new String(responseBody));
            // getBoolean and getString throw JSONException when success or msg is absent, and that
            // exception lands in the catch below.
            boolean result = jsonObject.getBoolean("success");
            fragment.message = jsonObject.getString("msg");
            System.out.println(":" + fragment.message);

            if (result) {
                // result is read as text and then parsed again to reach its data array.
                JSONObject dataObject = new JSONObject(jsonObject.getString("result"));
                JSONArray jsonArray = dataObject.getJSONArray("data");

                GoodsComment coupon;

                List<GoodsComment> coupons = new ArrayList<GoodsComment>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    coupon = new GoodsComment();
                    coupon.setComment(object.getString("comment"));
                    coupon.setAuthor(object.getString("author"));
                    coupon.setTime(object.getString("time"));
                    coupon.setPoint(object.getInt("goods_point"));
                    coupons.add(coupon);
                }

                // The server total appears on the button only with page 1. It replaces the count
                // the fragment showed from its arguments.
                if (fragment.commentPage == 1) {
                    fragment.commentButton.setText("评价  " + dataObject.getString("total"));
                }
                // Only the handler updates the list and adapter. The footer and progress bar are
                // reset there on this path.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = coupons;
                fragment.handler.sendMessage(msg);
            } else {
                // A false flag after page 1 is taken as running past the last page, so load-more
                // is switched off without a message. On page 1 the server's msg is shown as a
                // toast.
                if (fragment.commentPage > 1) {
                    // 说明是最后一页了
                    fragment.commentListView.setPullLoadEnable(false);
                } else {
                    UiHelper.showToast(fragment.getActivity(), fragment.message);
                }
                fragment.commentListView.stopLoadMore();
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.commentListView.stopLoadMore();
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onFinish() {
    }
}
