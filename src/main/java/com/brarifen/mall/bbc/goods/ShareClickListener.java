/*
 * Opens a share dialog for the goods on the detail page, but only once goodsJson has loaded;
 * earlier clicks do nothing. The title, notification label and site name come from app_name, and
 * the comment comes from the share string. The dialog is shown in dialog mode with silent sharing
 * turned off.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.brarifen.mall.bbc.R;

final class ShareClickListener implements View.OnClickListener{

    private GoodsDetailFragment fragment;
    ShareClickListener(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(this.fragment.goodsJson!=null){
            //一键分享
            OnekeyShare oks = new OnekeyShare();  
            oks.setNotification(R.drawable.ic_launcher,  view.getContext().getString(R.string.app_name));
            oks.setTitle(view.getContext().getString(R.string.app_name));  
            // Text and image are the fragment's shareText and shareDesc, which may still be null.
            oks.setText(this.fragment.shareText); 
            oks.setImageUrl(this.fragment.shareDesc); 
            oks.setComment(view.getContext().getString(R.string.share));  
            oks.setSite(view.getContext().getString(R.string.app_name));  
            // The site URL is this fixed address, whatever goods are shown.
            oks.setSiteUrl("http://www.mall.example");  
            oks.setSilent(false);  
            oks.setDialogMode();  
            oks.disableSSOWhenAuthorize();  
            oks.show(view.getContext());
            
        }
        
        
    }

}
