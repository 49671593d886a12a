/*
 * Payment result page: it fills the title and order views from values kept in shared preferences
 * and offers three ways out. The home button shows a new HomeFragment, and the order detail button
 * pops the fragment manager's back stack. The title back button calls UiHelper.goBack through
 * BackToMainListener. onResume and onPause report page start and end to MobclickAgent.
 */
package com.brarifen.mall.bbc.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class UserChoosePageFragment extends android.support.v4.app.Fragment {
	

	// 控件的声明
		private Button mainButton, orderDetailButton;

		public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View view = layoutInflater.inflate(R.layout.user_choosepage, viewGroup, false);

			// Control initialization
			TitleView titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
			TextView orderStatus = (TextView) view.findViewById(R.id.order_status);
			//实例化订单地址
			TextView addressText = (TextView) view.findViewById(R.id.user_address);
			//用户名
			TextView userNameText = (TextView) view.findViewById(R.id.user_name);
			// 支付的金额
			TextView moneyText = (TextView) view.findViewById(R.id.total_money);
			
			mainButton = (Button) view.findViewById(R.id.button_main);
			orderDetailButton = (Button) view.findViewById(R.id.button_orderDetail);

			//用于存取个人数据的实例
			SharedPreferences sharedPreference = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);

			//设置标题
			titleView.setTitleBar("支付成功", "back", "", "");

			//获取用户订单数据
			String siteValue = sharedPreference.getString("address", "");
			// Missing keys fall back to defaults: address and username to an empty string, phone
			// and total_money to a single space, so absent data shows blank.
			String userNameValue = sharedPreference.getString("username", "");
			String phone = sharedPreference.getString("phone", " ");
			String value = sharedPreference.getString("total_money", " ");
			// 在订单详情那里设置用户名
			userNameText.setText(userNameValue);
			// 设置用户地址
			addressText.setText(siteValue);
			// The status text is fixed; nothing read from preferences decides it, and phone is
			// only written to the log.
			orderStatus.setText(" 成功, 我们会尽快给您发货");
			
			// 要支付的金额数量
			moneyText.setText(value);

			//打印到日志中
			Log.d("UserChoosePageFragment", "用户地址----" + siteValue);
			Log.d("UserChoosePageFragment", " 用户名字----" + userNameValue);
			Log.d("UserChoosePageFragment", " 用户电话----" + phone);

			// 控制重新回到主界面
			mainButton.setOnClickListener(new HomePageClickListener(this));
			// 控制重新回到订单详情
			orderDetailButton.setOnClickListener(new PopBackListener(this));
			// back button operation
			titleView.leftButton.setOnClickListener(new BackToMainListener(this));
			// The listeners keep a reference to this fragment and read its activity or fragment
			// manager only when tapped.
			return view;
		}

		public final void onResume() {
			super.onResume();
			com.umeng.analytics.MobclickAgent.onPageStart("UserChoosePageFragment");
		}

		public final void onPause() {
			super.onPause();
			com.umeng.analytics.MobclickAgent.onPageEnd("UserChoosePageFragment");
	}
	  
}
