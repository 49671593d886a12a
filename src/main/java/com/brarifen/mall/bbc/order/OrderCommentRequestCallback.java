package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.c.a.a.g;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.OrderCommentInfo;
import com.brarifen.mall.bbc.utils.model.RatingType;
import com.brarifen.mall.bbc.utils.model.Profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the order's rating types and items into orderInfo, then signals the handler.
 */
final class OrderCommentRequestCallback extends g {
    private OrderCommentFragment fragment;

    OrderCommentRequestCallback(OrderCommentFragment fragment) {
        this.fragment = fragment;
    }

    public final void a(int paramInt1, int paramInt2) {
    }

    public final void a(Throwable paramThrowable) {
        System.out.println(paramThrowable);
        UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    public final void a(byte[] paramArrayOfByte) {
        System.out.println(new String(paramArrayOfByte));
        try {
            JSONObject localJSONObject = new JSONObject(
                    new String(paramArrayOfByte));
            boolean bool = localJSONObject.getBoolean("success");
            System.out.println(":" + bool);
            if (bool) {
                try {
                    // orderInfo is replaced with a fresh object on every successful reply, so
                    // earlier entries are dropped.
                    fragment.orderInfo = new OrderCommentInfo();
                    JSONObject localJSONObject2 = new JSONObject(
                            localJSONObject.getString("result"));
                    if (!localJSONObject2.isNull("comment_store_type")) {
                        JSONArray localJSONArray1 = localJSONObject2
                                .getJSONArray("comment_store_type");
                        for (int i = 0; i < localJSONArray1.length(); i++) {
                            JSONObject localJSONObject4 = localJSONArray1
                                    .getJSONObject(i);
                            OrderCommentInfo localCategory1 = fragment.orderInfo;
                            RatingType localCategoryItem = new RatingType(localCategory1);
                            String str5 = localJSONObject4.getString("type_id");
                            String str4 = localJSONObject4.getString("name");
                            // Rating type id goes into typeId and its label into label; SendReceiver
                            // sends typeId as type_id.
                            localCategoryItem.setTypeId(str5);
                            localCategoryItem.setLabel(str4);
                            fragment.orderInfo.getRatingTypes().add(localCategoryItem);
                        }
                    }
                    if (!localJSONObject2.isNull("point_status"))
                        fragment.orderInfo.setPointStatus(CommonUtils
                                .nullToEmpty(localJSONObject2
                                        .getString("point_status")));

                    if (!localJSONObject2.isNull("order_info")) {
                        JSONArray localJSONArray2 = localJSONObject2
                                .getJSONArray("order_info");
                        // The order id is taken from the first entry only; an empty order_info
                        // array throws and is caught below.
                        String str1 = localJSONArray2.getJSONObject(0).getString(
                                "order_id");
                        fragment.orderInfo.setOrderId(str1);
                        int j = 0;
                        while (j < localJSONArray2.length()) {
                            JSONObject localJSONObject3 = localJSONArray2
                                    .getJSONObject(j).getJSONObject("items");
                            Profile profile = new Profile();
                            // Goods id, name and image are required; comment id, comment and time
                            // default to empty when missing.
                            String itemId = localJSONObject3.getString("goods_id");
                            String name = localJSONObject3.getString("name");
                            String img = localJSONObject3.getString("image");
                            String commentId = localJSONObject3
                                    .optString("comment_id");
                            String comment = localJSONObject3.optString("comment");
                            String time = localJSONObject3.optString("time");
                            // Profile fields hold item data: name is goods id, mobile the title,
                            // email the image, sign the comment id, flag the comment, status the
                            // time.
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

                } catch (Exception localException) {
                    localException.printStackTrace();
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                }
                Message localMessage = new Message();
                localMessage.what = 1;
                fragment.handler.sendMessage(localMessage);
            } else {
                String str = localJSONObject.getString("msg");
                UiHelper.showToast(fragment.getActivity(), str);

                fragment.progressBar.setVisibility(View.INVISIBLE);

            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    public final void b() {
    }
}
