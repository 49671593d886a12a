package com.brarifen.mall.bbc.shop;

import android.view.View;

import cn.sharesdk.a.r;

import com.brarifen.mall.bbc.R;

/**
 * Builds a share request from the app name, the store name and the store image, then launches it.
 */
final class ShareClickListener implements View.OnClickListener
{
	private ShopDetailFragment store;
	ShareClickListener(ShopDetailFragment store){
		this.store=store;
	}
	@Override
	public final void onClick(View v)
	{
		r s=new r();
		s.a(R.drawable.ic_launcher, v.getContext().getString(R.string.app_name));
		s.d(v.getContext().getString(R.string.app_name));
		s.e(store.storeName);
		s.f(store.imageUrl);
		// Both link setters use the same fixed address.
		s.g("http://www.shop.example");
		s.h(v.getContext().getString(R.string.share));
		s.i(v.getContext().getString(R.string.app_name));
		s.j("http://www.shop.example");
		
		s.a(false);
		s.j();
		s.i();
		s.i(v.getContext());
	}
}
