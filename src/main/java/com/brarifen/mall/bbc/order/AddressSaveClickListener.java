/*
 * Checks the form in a fixed order: name, mobile, mobile format, postcode, address. The first
 * failing check shows its toast and stops, and saveAddress runs only when all of them pass.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AddressSaveClickListener implements View.OnClickListener {
	
	private ReceiveAddressAddFragment fragment;

	AddressSaveClickListener(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		if (fragment.nameInput.getText().toString().equals("")) {
			UiHelper.showToast(fragment.getActivity(), "收货人不能为空");
		} else {
			System.out.print(fragment.mobileInput.getText());
			// 手机号码为空
			if (fragment.mobileInput.getText().length() == 0) {
				UiHelper.showToast(fragment.getActivity(), "填写手机号码");
			} else {
				// 定义正则表达式
				Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])"
						+ "|(170)|(18[0,5-9]))\\d{8}$");
				// The number is trimmed only here, so input of spaces alone passes the emptiness
				// test above and fails this one.
				CharSequence inputStr = fragment.mobileInput.getText()
						.toString().trim();
				Matcher m = p.matcher(inputStr);
				if (!m.find()) {
					UiHelper.showToast(fragment.getActivity(), "手机号格式不正确");
				} else {
					if (fragment.zipcodeInput.getText().toString().equals("")) {
						UiHelper.showToast(fragment.getActivity(), "邮政编码不能为空");
					} else {
						if (fragment.addressInput.getText().toString()
								.equals("")) {
							UiHelper.showToast(fragment.getActivity(), "收货地址不能为空");
						} else {
							ReceiveAddressAddFragment.saveAddress(fragment);
						}
					}
				}
			}
		}

	}

}
