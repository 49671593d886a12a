/*
 * Broadcasts a "store" intent with the shop and slip indices of the clicked footer, resolved from
 * its position through getItemViewType. The store button gets this listener only when the slip has
 * a shipping choice.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class StoreClickListener implements View.OnClickListener {
	private CheckoutAdapter adapter;
	
	StoreClickListener(CheckoutAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		int position = Integer.parseInt(v.getTag().toString());
		// updates the adapter's group and child indices for this position
		adapter.getItemViewType(position);
		
		Bundle bundle = new Bundle();
		bundle.putInt("shopindex", this.adapter.groupIndex);
		bundle.putInt("slipindex", this.adapter.childIndex);
		Intent intent = new Intent();
		intent.setAction("store");
		intent.putExtras(bundle);
		this.adapter.context.getActivity().sendBroadcast(intent);
	}

}
