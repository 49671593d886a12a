/*
 * Turns the product parameter response into name/value rows for GoodsDescriptionFragment. On
 * success it rebuilds paramList from the optional brand, brief, bn and category fields plus the
 * ext_attr array. It then posts message 1 so that DescriptionHandler binds the rows and hides the
 * progress bar. A false success flag shows the server message as a toast and hides the bar. A
 * network error or malformed outer JSON only hides the bar.
 */
package com.brarifen.mall.bbc.goods;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.model.NameValuePair;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ParamCallback extends AsyncHttpResponseHandler {
    private GoodsDescriptionFragment fragment;

    ParamCallback(GoodsDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int progress, int total) {
    }

    @Override
    public final void onFailure(Throwable error) {
        System.out.println(error);
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onSuccess(byte[] responseBody) {
        System.out.println(new String(responseBody));

        try {
            JSONObject jsonObject = new JSONObject(new String(responseBody));
            boolean result = jsonObject.getBoolean("success");
            // msg is stored in the fragment's shared message field, which CommentCallback also
            // writes.
            fragment.message = jsonObject.getString("msg");
            System.out.println(":" + fragment.message);

            if (result) {
                JSONObject paramObject = new JSONObject(jsonObject.getString("result"));
                // A fresh list is built on each response, so a refresh replaces the rows instead
                // of appending to them.
                fragment.paramList = new ArrayList();
                // Errors inside this block are caught here, so rows read before the error are kept
                // and still shown. For example, a missing ext_attr array still leaves the brand,
                // brief, bn and category rows in place.
                try {
                    // isNull is true for a missing key and for a JSON null, so either case skips
                    // the row.
                    if (!paramObject.isNull("brand")) {
                        // brand and category are objects, and only their name fields are shown.
                        // brief and bn are shown as plain text.
                        JSONObject brandObject = paramObject.getJSONObject("brand");
                        NameValuePair nameValuePair = new NameValuePair();
                        nameValuePair.setName("品牌");
                        nameValuePair.setValue(brandObject.getString("brand_name"));
                        fragment.paramList.add(nameValuePair);
                    }

                    if (!paramObject.isNull("brief")) {
                        NameValuePair nameValuePair = new NameValuePair();
                        nameValuePair.setName("简介");
                        nameValuePair.setValue(paramObject.getString("brief"));
                        fragment.paramList.add(nameValuePair);
                    }

                    if (!paramObject.isNull("bn")) {
                        NameValuePair nameValuePair = new NameValuePair();
                        nameValuePair.setName("商品编号");
                        nameValuePair.setValue(paramObject.getString("bn"));
                        fragment.paramList.add(nameValuePair);
                    }

                    if (!paramObject.isNull("category")) {
                        JSONObject catObject = paramObject.getJSONObject("category");
                        NameValuePair nameValuePair = new NameValuePair();
                        nameValuePair.setName("分类");
                        nameValuePair.setValue(catObject.getString("cat_name"));
                        fragment.paramList.add(nameValuePair);
                    }

                    // Each ext_attr entry becomes one row, in array order, after the fixed rows.
                    JSONArray jsonArray = paramObject.getJSONArray("ext_attr");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NameValuePair nameValuePair = new NameValuePair();
                        nameValuePair.setName(jsonArray.getJSONObject(i).getString("name"));
                        nameValuePair.setValue(jsonArray.getJSONObject(i).getString("value"));
                        fragment.paramList.add(nameValuePair);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This message is sent even when the inner block stopped part way, so the partial
                // list is still bound and the progress bar still hidden.
                Message msg = new Message();
                msg.what = 1;
                fragment.handler.sendMessage(msg);
            } else {
                UiHelper.showToast(fragment.getActivity(), fragment.message);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onFinish() {
    }
}
