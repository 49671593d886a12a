/*
 * Applies results that ParamCallback and CommentCallback post to the description fragment. Message
 * 1 binds the paramList those callbacks have already filled. Message 3 carries one page of
 * GoodsComment objects, which are appended to commentList and decide whether load-more stays on.
 * Both cases hide the progress bar, which clears the busy flag that loadTab and onLoadMore check.
 */
package com.brarifen.mall.bbc.goods;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.utils.adapter.ParamListAdapter;
import com.brarifen.mall.bbc.utils.model.GoodsComment;

import java.util.List;

final class DescriptionHandler extends Handler {
    private GoodsDescriptionFragment fragment;

    DescriptionHandler(GoodsDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (fragment.paramList != null) {
                    ParamListAdapter paramListAdapter = new ParamListAdapter(fragment, fragment.paramList);
                    fragment.paramListView.setAdapter(paramListAdapter);
                }
                fragment.progressBar.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                List<GoodsComment> commentArray = (List<GoodsComment>) msg.obj;
                // A page-1 result replaces earlier comments, so reloading the first page does not
                // duplicate entries.
                if (fragment.commentList.size() > 0 && fragment.commentPage == 1) {
                    fragment.commentList.clear();
                }
                fragment.commentList.addAll(commentArray);
                fragment.commentAdapter.notifyDataSetChanged();

                // A page shorter than pageLimit is treated as the last one. With pageLimit 5, a
                // page of 3 disables load-more; a full page of 5 enables it and moves commentPage
                // on to the next page.
                if (commentArray.size() < fragment.pageLimit) {
                    // 说明是最后一页了 false
                    fragment.commentListView.setPullLoadEnable(false);
                } else {
                    fragment.commentListView.setPullLoadEnable(true);
                    fragment.commentPage++;
                }
                fragment.commentListView.stopLoadMore();
                fragment.progressBar.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
