/*
 * Handles a response carrying recomputed money figures and order detail. On success with a
 * non-empty result, it applies money_format, then order_detail, then redraws the page. A failed
 * request shows a toast with CommonUtils.empty(), and onFinish hides loadProgress in every case.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ShippingCallback extends com.loopj.android.http.AsyncHttpResponseHandler
{
    private CreateOrderFragment fragment;

    ShippingCallback(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize){}

    @Override
    public final void onFailure(Throwable error)
    {
        System.out.println(error);
        UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
    }

    @Override
    public final void onSuccess(byte[] response)
    {
        System.out.println(new String(response));

        JSONObject respJson = null;

        try
        {
            respJson = new JSONObject(new String(response));
            boolean isSuccess = respJson.getBoolean("success");
            if (isSuccess)
            {
                // A null or empty result changes nothing except hiding the spinner in onFinish.
                if (!respJson.isNull("result"))
                {
                    JSONObject jsonObj = respJson.getJSONObject("result");
                    if (jsonObj.length() > 0)
                    {
                        // If order_detail is missing, the money update is already applied but
                        // refreshViews is not reached.
                        JSONObject moneyFormat = jsonObj.getJSONObject("money_format");
                        CreateOrderFragment.updateMoneyFormat(fragment, moneyFormat);
                        JSONObject orderDetail = jsonObj.getJSONObject("order_detail");
                        CreateOrderFragment.updateOrderDetail(fragment, orderDetail);
                        fragment.refreshViews();
                    }
                }
            }
            else
            {
                // Unlike the checkout load and coupon replies, this reply reads its error text
                // from "msg".
                String message = respJson.getString("msg");
                UiHelper.showToast(fragment.getActivity(), message);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish()
    {
        fragment.loadProgress.setVisibility(View.INVISIBLE);
    }
}
