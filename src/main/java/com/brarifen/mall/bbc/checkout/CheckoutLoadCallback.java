/*
 * Parses the checkout load response and hands a non-empty result object to
 * CreateOrderFragment.updateCheckout, while a false success flag shows the server's message as a
 * toast. onFinish hides loadProgress after success or failure alike, which also re-enables the
 * refresh and pay buttons that test its visibility.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckoutLoadCallback extends com.loopj.android.http.AsyncHttpResponseHandler
{
    private CreateOrderFragment fragment;

    CheckoutLoadCallback(final CreateOrderFragment fragment)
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
            // A null or empty result is ignored, leaving the page as it was.
            if (isSuccess)
            {
                if (!respJson.isNull("result"))
                {
                    JSONObject jsonObj = respJson.getJSONObject("result");
                    if (jsonObj.length() > 0)
                    {
                        CreateOrderFragment.updateCheckout(fragment, jsonObj);
                    }
                }
            }
            else
            {
                // The failure text is read from the key "message"; if that key is missing, the
                // JSONException is caught and printed and no toast appears.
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
