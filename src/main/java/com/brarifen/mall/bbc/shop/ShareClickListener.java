/*
 * Opens the share dialog for the current store. It uses the app name for the title, notification
 * and site, the store name as the text and the store's imageUrl as the picture.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brarifen.mall.bbc.R;

final class ShareClickListener implements View.OnClickListener
{
	private ShopDetailFragment store;
	ShareClickListener(ShopDetailFragment store){
		this.store=store;
	}
	@Override
	public final void onClick(View v)
	{
		OnekeyShare s=new OnekeyShare();
		s.setNotification(R.drawable.ic_launcher, v.getContext().getString(R.string.app_name));
		s.setTitle(v.getContext().getString(R.string.app_name));
		// storeName and imageUrl are read from ShopDetailFragment at click time, so the values
		// current at that moment are shared.
		s.setText(store.storeName);
		s.setImageUrl(store.imageUrl);
		s.setUrl("http://www.shop.example");
		s.setComment(v.getContext().getString(R.string.share));
		s.setSite(v.getContext().getString(R.string.app_name));
		s.setSiteUrl("http://www.shop.example");
		
		s.setSilent(false);
		s.setDialogMode();
		s.disableSSOWhenAuthorize();
		s.show(v.getContext());
	}
}
