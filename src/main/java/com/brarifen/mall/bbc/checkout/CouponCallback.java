/*
 * Applies the server's reply to a coupon request. On success with a non-empty result, it updates
 * per-store counts, the money figures and the order detail, then redraws the page. A false success
 * flag shows the "message" text as a toast, and onFinish hides loadProgress whatever the outcome.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class CouponCallback extends com.loopj.android.http.AsyncHttpResponseHandler
{
    private CreateOrderFragment fragment;

    CouponCallback(final CreateOrderFragment fragment)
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
                if (!respJson.isNull("result"))
                {
                    JSONObject jsonObj = respJson.getJSONObject("result");
                    if (jsonObj.length() > 0)
                    {
                        // The three objects are applied in order. If a later key is missing,
                        // getJSONObject throws, the earlier updates stay applied and refreshViews
                        // is skipped, so the page can show stale values.
                        JSONObject storeCount = jsonObj.getJSONObject("store_count");
                        CreateOrderFragment.applyCouponResult(fragment, storeCount);

                        JSONObject moneyFormat = jsonObj.getJSONObject("money_format");
                        CreateOrderFragment.updateMoneyFormat(fragment, moneyFormat);

                        JSONObject orderDetail = jsonObj.getJSONObject("order_detail");
                        CreateOrderFragment.updateOrderDetail(fragment, orderDetail);

                        // Views are redrawn once, after all three updates.
                        fragment.refreshViews();
                    }
                }
            }
            else
            {
                String message = respJson.getString("message");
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
