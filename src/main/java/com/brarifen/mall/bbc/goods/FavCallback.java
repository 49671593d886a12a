/*
 * Handles the server reply to the delete-favourite request that FavClickListener sends when
 * favState is above zero. Unlike AddFavoriteCallback, it changes the fragment's views directly. It
 * toasts the server's "msg" in both outcomes. On success it sets the por_collect_hov image and
 * sets favState to 0, so the next click adds the favourite. A network failure shows a toast with
 * CommonUtils.empty() and hides loadProgress.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FavCallback extends AsyncHttpResponseHandler{

    private FavClickListener listener;
    FavCallback(FavClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(int progress, int total) {
        
        
    }

    @Override
    public void onFailure(Throwable error) {
        System.out.println(error);
        // This runs on a failed request, so no JSON is parsed and favState stays as it was.
        UiHelper.showToast(this.listener.fragment.getActivity(), CommonUtils.empty());
        listener.fragment.loadProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(byte[] responseBody) {
        System.out.println(new String(responseBody));
        JSONObject responseJson;
        try {
            responseJson = new JSONObject(new String(responseBody));
            boolean success=responseJson.getBoolean("success");
            System.out.println(":"+success);
            // If "msg" or "success" is missing, JSONException skips both the toast and the icon
            // change.
            String message=responseJson.getString("msg");
            System.out.println(":"+message);
            
            if(success){
                UiHelper.showToast(this.listener.fragment.getActivity(), message);
                //改变图标
                this.listener.fragment.favButton.setBackgroundResource(R.drawable.por_collect_hov);
                this.listener.fragment.favState=0;
                
            }else{
                UiHelper.showToast(this.listener.fragment.getActivity(), message);
                // On a refused delete, favState is left as it was, so the next click tries the
                // delete again.
                this.listener.fragment.favButton.setBackgroundResource(R.drawable.por_collect);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFinish() {
        
        
    }

}
