/*
 * Asks for confirmation first: only the positive button continues, through
 * AddressDeleteConfirmListener, while the negative button just closes the dialog.
 */
package com.brarifen.mall.bbc.order;

import android.app.AlertDialog;
import android.view.View;

/**
 * 监听新建/编辑地址页面的地址信息删除按钮
 * 
 * */
final class AddressDeleteClickListener implements View.OnClickListener {

	ReceiveAddressAddFragment fragment;

	AddressDeleteClickListener(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(fragment.getActivity()).setTitle("地址删除")
				.setMessage("是否删除选择的地址？")
				.setPositiveButton("是", new AddressDeleteConfirmListener(this))
				.setNegativeButton("否", null).show();
	}
}
