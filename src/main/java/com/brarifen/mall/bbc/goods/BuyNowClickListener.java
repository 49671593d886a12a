/*
 * Handles the buy-now button on the goods detail page. Nothing happens until the fragment's
 * goodsJson has loaded. A user who is not logged in gets a confirm dialog whose buttons go to
 * LoginDialogOkListener and DialogDismissListener. A logged-in user gets a GoodsBuyFragment whose
 * arguments Bundle is copied from goodsJson with view flag "fastbuy".
 */
package com.brarifen.mall.bbc.goods;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;

final class BuyNowClickListener implements View.OnClickListener{

    GoodsDetailFragment fragment;
    BuyNowClickListener(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks made before the detail response fills goodsJson are ignored.
        if(this.fragment.goodsJson!=null)
        {
            //是否登录
            if(!(AppState.loggedIn && AppState.session!=null)){
                // When the fragment is detached, getActivity() is null, so no dialog is shown and
                // the click does nothing.
                if(this.fragment.getActivity()!=null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(this.fragment.getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("您还没有登录，请登录.");
                    builder.setPositiveButton(
                        "确定", new LoginDialogOkListener(this));
                    builder.setNegativeButton("取消",new DialogDismissListener(this));
                    AlertDialog d = builder.create();  
                    d.show();
                }
            }else{
                Bundle buyBundle=new Bundle();                
                try {
                    //检查有无spec
                    
                    if(!this.fragment.goodsJson.isNull("spec")){
                        // Both branches put "store" from the first product; "arrayspec" is added
                        // only when goodsJson has a non-null "spec".
                        buyBundle.putString("arrayspec", this.fragment.goodsJson.getJSONArray("spec").toString());
                        // getJSONObject(0) throws JSONException on an empty product array, and the
                        // catch below swallows it.
                        buyBundle.putString("store", this.fragment.goodsJson.getJSONArray("product").getJSONObject(0).getString("store"));
                    }else{
                        buyBundle.putString("store", this.fragment.goodsJson.getJSONArray("product").getJSONObject(0).getString("store"));
                    }
                    buyBundle.putString("arrayproduct", this.fragment.goodsJson.getJSONArray("product").toString());
                    buyBundle.putString("goodname", this.fragment.goodsJson.getString("name"));
                    buyBundle.putString("goodid", this.fragment.goodsId);
                    //goodimgurl
                    if(!this.fragment.goodsJson.isNull("images")){
                        // Only the first image is passed on; a missing, null or empty "images"
                        // array gives "imgurl" an empty string instead of leaving the key out.
                        JSONArray imgArray=this.fragment.goodsJson.getJSONArray("images");
                        if(imgArray.length()>0){
                          buyBundle.putString("imgurl", imgArray.getString(0));
                        }else{
                          buyBundle.putString("imgurl", "");
                        }
                    }else{
                        buyBundle.putString("imgurl", "");
                    }
                    buyBundle.putString("viewflag", "fastbuy");
                    buyBundle.putString("act_type", this.fragment.objectType);
                    //current price
                    buyBundle.putString("currentprice", this.fragment.goodsJson.getString("current_price"));
                    
                } catch (JSONException e) {
                    // A JSONException stops the bundle at the failing key, but the buy fragment
                    // below is still shown with the keys put before it.
                    e.printStackTrace();
                }
                GoodsBuyFragment buyFragment=new GoodsBuyFragment();
                buyFragment.setArguments(buyBundle);
                // The host activity is cast to MainActivity, so this screen assumes it is hosted
                // there.
                UiHelper.showFragment((MainActivity)this.fragment.getActivity(), buyFragment);
                
            }
        }
        
    }

}
