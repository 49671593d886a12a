/*
 * Handles the server reply to an add-favourite request sent by FavClickListener, and hands the
 * outcome to the detail fragment's messageHandler instead of changing views here. A success reply
 * sends what=3. A failed reply stores the server's "message" in errorMessage before sending
 * what=4, so the handler can read it. Network failures are only printed.
 */
package com.brarifen.mall.bbc.goods;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class AddFavoriteCallback extends AsyncHttpResponseHandler{

    private FavClickListener listener;
    
    AddFavoriteCallback(FavClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onProgress(int progress, int total) {
        
        
    }

    @Override
    public void onFailure(Throwable error) {
        System.out.println(error);
    }

    @Override
    public void onSuccess(byte[] responseBody) {
        System.out.println(new String(responseBody));
        JSONObject responseJson;
        try {
            // If the body is not JSON or has no "success" key, JSONException is thrown here, the
            // catch below prints it, and no message is sent.
            responseJson = new JSONObject(new String(responseBody));
            boolean success=responseJson.getBoolean("success");
            if(success){
                Message  message=new Message();
                message.what=3;
                this.listener.fragment.messageHandler.sendMessage(message);
                
            }else{
                this.listener.fragment.errorMessage=responseJson.getString("message");
                Message  message=new Message();
                message.what=4;
                this.listener.fragment.messageHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFinish() {
        
        
    }

}
