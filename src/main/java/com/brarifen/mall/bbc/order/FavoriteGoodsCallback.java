/*
 * Parses one page of favourite goods from the server's JSON and passes it to the fragment's
 * handler as a message with what 1 and a list of Profile objects. A reply is expected to carry
 * success, msg and, on success, a result array. Every error path hides the progress bar and stops
 * load-more on both lists so the next request can start.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarifen.mall.bbc.constants.GoodsBriefKeys;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;

final class FavoriteGoodsCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private FavoriteFragment owner ;

	FavoriteGoodsCallback(FavoriteFragment owner){
		this.owner = owner ;
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(byte[] response) {
		System.out.println(new String(response));
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(new String(response));	
    	    // success and msg are both read before branching. If either is missing, the outer
    	    // catch treats the reply as a parse error.
    	    boolean success = jsonObject.getBoolean("success");
    	    System.out.println(":"+success);
    	    String message = jsonObject.getString("msg");
    	    System.out.println(":"+message);
            if(success){
            	try{
            		List profiles = new ArrayList() ;
					JSONArray jsonArray ;
    				if(!jsonObject.isNull("result")){
    					jsonArray = jsonObject.getJSONArray("result");
    					if(jsonArray.length() > 0){
    						for(int i=0; i< jsonArray.length();i++){
    							// Profile's member fields are used as slots: name holds the goods
    							// id, email the default image id, birthday the price, mobile the
    							// goods name and city the favourite count. A missing key throws
    							// into the inner catch, which drops the whole page.
    							Profile profile = new Profile() ;
    							profile.setMemberName(jsonArray.getJSONObject(i).getString(GoodsBriefKeys.goodsIdKey));
    							profile.setMemberEmail(jsonArray.getJSONObject(i).getString(GoodsBriefKeys.imageDefaultIdKey));
    							profile.setMemberBirthday(jsonArray.getJSONObject(i).getString(GoodsBriefKeys.priceKey));
    							profile.setMemberMobile(jsonArray.getJSONObject(i).getString(GoodsBriefKeys.nameKey));
    							profile.setMemberCity(jsonArray.getJSONObject(i).getString(GoodsBriefKeys.favCountKey));
    							profiles.add(profile) ;
    						}
    					}else{
    						// An empty page is reported by toast only on page 1; later pages show
    						// no toast.
    						if(owner.goodsPage == 1){
    							message = jsonObject.getString("msg");
                      		  	UiHelper.showToast(owner.getActivity(), message);
    						}
    					}
    				}else{
    					if(owner.goodsPage == 1){
      					  message = jsonObject.getString("msg");
    					  UiHelper.showToast(owner.getActivity(), message);
    					}
     				}
    				// The message is sent even when the list is empty, so the handler also
    				// receives empty pages. This path leaves the progress bar as it is.
    				Message msg = new Message() ;
    				msg.what = 1 ;
    				msg.obj = profiles ;
    				owner.handler.sendMessage(msg);
    			} catch (Exception ex) {
    				ex.printStackTrace();
    				owner.progressBar.setVisibility(View.INVISIBLE);
					owner.shopList.stopLoadMore();
					owner.goodsList.stopLoadMore();
    			}
			}else{
				message = jsonObject.getString("msg");
				UiHelper.showToast(owner.getActivity(), message) ;
				// A rejected request also turns off load-more for goods.
				owner.goodsList.setPullLoadEnable(false);
				owner.progressBar.setVisibility(View.INVISIBLE);
				owner.shopList.stopLoadMore();
				owner.goodsList.stopLoadMore();
			}
		} catch (JSONException e) {
			owner.progressBar.setVisibility(View.INVISIBLE);
			owner.shopList.stopLoadMore();
			owner.goodsList.stopLoadMore();
			e.printStackTrace();
		}
	}
	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error) ;
        // A network failure shows CommonUtils.empty() as the toast text and clears the busy state
        // like the other error paths.
        UiHelper.showToast(owner.getActivity(), CommonUtils.empty());
        owner.progressBar.setVisibility(View.INVISIBLE);
        owner.shopList.stopLoadMore();
        owner.goodsList.stopLoadMore();
	}
	@Override
    public final void onProgress(int bytesWritten, int totalSize) {
    }

	@Override
	public final void onFinish() {
		
	}

}
