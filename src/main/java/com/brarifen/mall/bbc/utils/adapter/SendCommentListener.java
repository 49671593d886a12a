/*
 * The footer's send button broadcasts an Intent with action "send" through the host's activity,
 * for any receiver registered for that action.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.view.View;

final class SendCommentListener implements View.OnClickListener {

    private OrderCommentAdapter adapter;

    SendCommentListener(OrderCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 发布评价
        Intent intent = new Intent();
        intent.setAction("send");
        adapter.context.getActivity().sendBroadcast(intent);

    }

}
