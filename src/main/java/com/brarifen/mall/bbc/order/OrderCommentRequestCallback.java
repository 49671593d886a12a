/*
 * Parses the order comment data response into a fresh OrderCommentInfo on the fragment and then
 * signals OrderCommentHandler to show it. Store rating types come from "comment_store_type", and
 * the ordered goods come from "order_info". Each goods entry is carried in a Profile object whose
 * member fields hold the goods values.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.OrderCommentInfo;
import com.brarifen.mall.bbc.utils.model.RatingType;
import com.brarifen.mall.bbc.utils.model.Profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderCommentRequestCallback extends AsyncHttpResponseHandler {
    private OrderCommentFragment fragment;

    OrderCommentRequestCallback(OrderCommentFragment fragment) {
        this.fragment = fragment;
    }

    public final void onProgress(int bytesWritten, int totalSize) {
    }

    /**
     * Only hides the progress bar and shows a toast with CommonUtils.empty(); orderInfo keeps
     * whatever value it had before.
     */
    public final void onFailure(Throwable error) {
        System.out.println(error);
        UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    public final void onSuccess(byte[] responseBody) {
        System.out.println(new String(responseBody));
        try {
            JSONObject json = new JSONObject(
                    new String(responseBody));
            boolean success = json.getBoolean("success");
            System.out.println(":" + success);
            if (success) {
                try {
                    // orderInfo is replaced before parsing, so the handler and SendReceiver see
                    // only this response's data.
                    fragment.orderInfo = new OrderCommentInfo();
                    // "result" is read as a string and parsed again, so it may arrive either as a
                    // nested object or as a JSON-encoded string.
                    JSONObject result = new JSONObject(
                            json.getString("result"));
                    if (!result.isNull("comment_store_type")) {
                        JSONArray types = result
                                .getJSONArray("comment_store_type");
                        for (int i = 0; i < types.length(); i++) {
                            JSONObject type = types
                                    .getJSONObject(i);
                            RatingType typeItem = new RatingType(fragment.orderInfo);
                            String typeId = type.getString("type_id");
                            String typeName = type.getString("name");
                            // Rating type id goes into typeId and its label into label; SendReceiver
                            // sends typeId as type_id.
                            typeItem.setTypeId(typeId);
                            typeItem.setLabel(typeName);
                            fragment.orderInfo.getRatingTypes().add(typeItem);
                        }
                    }
                    // point_status is stored only when it is present and not null; nullToEmpty
                    // normalizes the value before it is stored.
                    if (!result.isNull("point_status"))
                        fragment.orderInfo.setPointStatus(CommonUtils
                                .nullToEmpty(result
                                        .getString("point_status")));

                    if (!result.isNull("order_info")) {
                        JSONArray orderItems = result
                                .getJSONArray("order_info");
                        // The order id is taken from the first entry only. An empty array throws
                        // here, which the inner catch handles before any goods are added.
                        String orderId = orderItems.getJSONObject(0).getString(
                                "order_id");
                        fragment.orderInfo.setOrderId(orderId);
                        int j = 0;
                        while (j < orderItems.length()) {
                            // Each order_info entry must hold an "items" object. A missing one
                            // throws and stops the loop, but goods already added stay in place.
                            JSONObject item = orderItems
                                    .getJSONObject(j).getJSONObject("items");
                            Profile profile = new Profile();
                            String itemId = item.getString("goods_id");
                            String name = item.getString("name");
                            String img = item.getString("image");
                            // optString returns an empty string when a key is missing, so
                            // comment_id, comment and time are optional, while goods_id, name and
                            // image are required.
                            String commentId = item
                                    .optString("comment_id");
                            String comment = item.optString("comment");
                            String time = item.optString("time");
                            // Profile fields are reused for goods data: name holds goods_id,
                            // mobile holds the goods name, email holds the image, sign holds
                            // comment_id, flag holds the comment and status holds the time.
                            // SendReceiver reads goods_id back from getMemberName and comment_id
                            // back from getMemberSign.
                            profile.setMemberName(itemId);
                            profile.setMemberMobile(name);
                            profile.setMemberEmail(img);
                            profile.setMemberSign(commentId);
                            profile.setMemberFlag(comment);
                            profile.setMemberStatus(time);
                            fragment.orderInfo.getGoods().add(profile);
                            j++;
                        }
                    }

                } catch (Exception e) {
                    // Any parsing error after orderInfo was created is printed, and the message is
                    // still sent, so the handler shows whatever was parsed up to that point.
                    e.printStackTrace();
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                }
                // Message 1 is sent on every successful response, even one whose parse stopped
                // early.
                Message message = new Message();
                message.what = 1;
                fragment.handler.sendMessage(message);
            } else {
                // When "success" is false, the server's "msg" is shown and no message is sent, so
                // the list keeps its previous adapter.
                String msg = json.getString("msg");
                UiHelper.showToast(fragment.getActivity(), msg);

                fragment.progressBar.setVisibility(View.INVISIBLE);

            }
        } catch (JSONException e) {
            // Reached when the body is not JSON or has no "success" or "msg"; the trace is printed
            // and the progress bar is not changed.
            e.printStackTrace();
        }
    }

    public final void onFinish() {
    }
}
