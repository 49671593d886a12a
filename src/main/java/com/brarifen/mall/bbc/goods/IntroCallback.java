/*
 * Handles the product introduction response for GoodsDescriptionFragment. When success is true, it
 * stores result as introHtml and renders it in specWebView unless the text is "null". The progress
 * bar, which the fragment uses as its busy flag, is hidden on a network failure, on a parsed
 * response and on malformed JSON, so loadTab can run again.
 */
package com.brarifen.mall.bbc.goods;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class IntroCallback extends AsyncHttpResponseHandler {
    private GoodsDescriptionFragment fragment;

    IntroCallback(GoodsDescriptionFragment fragment) {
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
            String message = jsonObject.getString("msg");
            System.out.println(":" + message);

            if (result) {
                fragment.introHtml = jsonObject.getString("result");
                System.out.println(fragment.introHtml);

                // getString on a JSON null yields the text "null", so this marks a product without
                // an introduction.
                if (!fragment.introHtml.equals("null")) {
                    String ret = fragment.specWebView.getSettings().getDefaultTextEncodingName();
                    Log.i("intro", "Default Encoding = " + ret);
                    // The HTML is loaded as UTF-8 text with an empty base URL, and the WebView's
                    // default text encoding is then set to UTF-8.
                    fragment.specWebView.loadDataWithBaseURL("", fragment.introHtml, "text/html", "utf-8", "");
                    fragment.specWebView.getSettings().setDefaultTextEncodingName("utf-8");
                }
            }
            fragment.progressBar.setVisibility(View.INVISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onFinish() {
    }
}
