/*
 * Handles the order submission reply. On success it takes the first id in result.orders and swaps
 * the checkout page for an OrderDetailFragment opened as unpaid. The swap works on MainActivity's
 * per-tab back stack, so the checkout page is no longer on that tab's stack afterwards. A false
 * success flag shows the "msg" text, and onFinish hides loadProgress, letting the pay button be
 * used again.
 */
package com.brarifen.mall.bbc.checkout;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.order.OrderDetailFragment;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SubmitCallback extends com.loopj.android.http.AsyncHttpResponseHandler
{
    private CreateOrderFragment fragment;

    SubmitCallback(final CreateOrderFragment fragment)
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
                // A successful reply with a null result does nothing beyond hiding the spinner.
                if (!respJson.isNull("result"))
                {
                    JSONObject jsonObj = respJson.getJSONObject("result");
                    JSONArray orders = jsonObj.getJSONArray("orders");
                    Bundle args = new Bundle();
                    // Only the first order id is used even when the array holds several; an empty
                    // array throws, and the caught JSONException skips navigation.
                    args.putString("order_id", orders.getString(0));
                    args.putString("order_status", OrderStatus.nopayedStatus);

                    OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                    orderDetailFragment.setArguments(args);
                    MainActivity activity = (MainActivity)fragment.getActivity();
                    // replace the current fragment of the active tab with the order detail
                    Stack stack = activity.getBackStacks()[activity.getTabController().getCurrentTab()];
                    android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // The popped fragment is removed and the detail added in one transaction.
                    // Pushing the detail afterwards keeps the stack at the same depth it had
                    // before.
                    transaction.remove((android.support.v4.app.Fragment)stack.pop());
                    transaction.add(activity.getTabController().getContentId(), orderDetailFragment);
                    transaction.commit();
                    stack.push(orderDetailFragment);
                }
            }
            else
            {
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
