package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderListCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    private UserOrderFragment fragment;

    OrderListCallback(UserOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int paramInt1, int paramInt2) {
    }

    @Override
    public final void onFailure(Throwable paramThrowable) {
        System.out.println(paramThrowable);
        UiHelper.showToast(this.fragment.getActivity(), CommonUtils.empty());
        this.fragment.loadProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onSuccess(byte[] paramArrayOfByte) {
        System.out.println(new String(paramArrayOfByte));
        try {
            JSONObject json = new JSONObject(new String(paramArrayOfByte));
            boolean success = json.getBoolean("success");
            System.out.println(":" + success);
            if (!success || json.isNull("result")) {
                String msg = json.getString("msg");
                UiHelper.showToast(this.fragment.getActivity(), msg);
                this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            } else {
                JSONObject result = json.getJSONObject("result");
                Message message = new Message();
                message.what = 5;
                message.obj = result.get("array");
                this.fragment.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
    }
}
