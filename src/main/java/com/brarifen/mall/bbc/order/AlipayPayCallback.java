package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class AlipayPayCallback extends com.c.a.a.g {

    private UserOrderFragment fragment;

    AlipayPayCallback(UserOrderFragment paramUserOrderFragment) {
        this.fragment = paramUserOrderFragment;
    }

    @Override
    public final void a(int paramInt1, int paramInt2) {
    }

    @Override
    public final void a(Throwable paramThrowable) {
        System.out.println(paramThrowable);
        UiHelper.showToast(this.fragment.getActivity(), CommonUtils.empty());
        this.fragment.loadProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void a(byte[] paramArrayOfByte) {
        String str = new String(paramArrayOfByte);
        System.out.println(str);
        try {
            JSONObject resultJo = new JSONObject(new String(paramArrayOfByte));
            boolean flag = resultJo.getBoolean("success");
            System.out.println(":" + flag);
            if (!flag || resultJo.isNull("result")) {
                String msg = resultJo.getString("msg");
                UiHelper.showToast(this.fragment.getActivity(), msg);
                this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            } else {
                JSONObject localJSONObject = resultJo.getJSONObject("result");
                Message localMessage = new Message();
                localMessage.what = 5;
                localMessage.obj = localJSONObject.get("array");
                this.fragment.handler.sendMessage(localMessage);
            }
        } catch (JSONException localJSONException) {
            this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            localJSONException.printStackTrace();
        }
    }

    @Override
    public final void b() {
    }
}
