package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ReceiveCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    private UserOrderFragment fragment;

    ReceiveCallback(UserOrderFragment paramUserOrderFragment) {
        this.fragment = paramUserOrderFragment;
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
        String str = new String(paramArrayOfByte);
        System.out.println(str);
        try {
            JSONObject resultJo = new JSONObject(new String(paramArrayOfByte));
            boolean flag = resultJo.getBoolean("success");
            String msg = resultJo.getString("msg");
            UiHelper.showToast(this.fragment.getActivity(), msg);
            this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            if (flag) {
                this.fragment.listView.setPullLoadEnable(false);
                this.fragment.page = 1;
                this.fragment.loadOrders();
            }
        } catch (JSONException localJSONException) {
            this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            localJSONException.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
    }
}
