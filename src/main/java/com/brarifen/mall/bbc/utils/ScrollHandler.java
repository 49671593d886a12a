/*
 * Handler built by GalleryHelper; for messages with what 1 it selects the Gallery item at the
 * bundled "pos", on the handler's thread.
 */
package com.brarifen.mall.bbc.utils;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {

	private GalleryHelper helper;	

	ScrollHandler(GalleryHelper helper) {
		this.helper = helper;
	}

	public final void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			helper.gallery.setSelection(msg.getData().getInt("pos"));
			break;
		}
	}

}
