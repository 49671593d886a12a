package com.brarifen.mall.bbc.goods;

import android.view.View;

import cn.sharesdk.a.r;
import com.brarifen.mall.bbc.R;

/**
 * Share does nothing until goodsJson has loaded, because shareText and shareDesc come from the
 * detail.
 */
final class ShareClickListener implements View.OnClickListener{

    private GoodsDetailFragment fragment;
    ShareClickListener(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(this.fragment.goodsJson!=null){
            //一键分享
            r oks = new r();  
            oks.a(R.drawable.ic_launcher,  view.getContext().getString(R.string.app_name));
            oks.d(view.getContext().getString(R.string.app_name));  
            // Title and description are the fragment's shareText and shareDesc, which may still be
            // null.
            oks.e(this.fragment.shareText); 
            oks.f(this.fragment.shareDesc); 
            oks.h(view.getContext().getString(R.string.share));  
            oks.i(view.getContext().getString(R.string.app_name));  
            oks.j("http://www.mall.example");  
            oks.a(false);  
            oks.j();  
            oks.i();  
            oks.i(view.getContext());
            
        }
        
        
    }

}
