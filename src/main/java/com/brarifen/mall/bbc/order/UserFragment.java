/*
 * Builds the signed-in user's home page. onCreateView inflates the layout, fills the name and
 * member level from AppState and hides the news button and the four order-count badges. It then
 * attaches one listener per row or button, each of which opens a sub-page. onHiddenChanged
 * refreshes the name and level when the page is shown again, and onResume and onPause report the
 * page to MobclickAgent.
 */
package com.brarifen.mall.bbc.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.view.TitleView;

/**
 * 用户一级页面
 */

public final class UserFragment extends android.support.v4.app.Fragment {

    /**
     * Its left and right buttons lead to the notice page and the settings page.
     */
    private TitleView titleView;
    private TextView phoneText;
    private TextView typeText;

    private Button payOrderButton;
    private Button deliveryButton;
    private Button receiveButton;
    private Button commentButton;
    private RelativeLayout allOrderLayout;

    private RelativeLayout couponLayout;

    private Button newsButton;

    private RelativeLayout favLayout;

    private RelativeLayout lookHistoryLayout;


    private RelativeLayout modifyPswLayout;

    private RelativeLayout receiveAddrLayout;
    private RelativeLayout feedbackLayout;
    /**
     * The four order-count badges are hidden in onCreateView, and nothing in this class shows them
     * again.
     */
    private TextView payOrderNums;
    private TextView deliveryNums;
    private TextView receiveNums;
    private TextView commentNums;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user, container, false);

        this.titleView = (TitleView) rootView.findViewById(R.id.rl_toptitle);
        // The left and right actions named here are the buttons that receive the notice and
        // settings listeners further down.
        this.titleView.setTitleBar(getString(R.string.app_name), "mail", "setting", "");


        this.phoneText = (TextView) rootView.findViewById(R.id.phone);
        // The text reflects AppState at inflate time; a later login is picked up in onHiddenChanged
        // when the page is shown again.
        this.phoneText.setText(AppState.userName);

        this.typeText = (TextView) rootView.findViewById(R.id.type);
        this.typeText.setText(AppState.memberLvName);

        this.payOrderButton = (Button) rootView.findViewById(R.id.btn_wait_payorder);
        this.deliveryButton = (Button) rootView.findViewById(R.id.btn_wait_delivery);
        this.receiveButton = (Button) rootView.findViewById(R.id.btn_wait_receive);
        this.commentButton = (Button) rootView.findViewById(R.id.btn_wait_comment);
        this.allOrderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_all_order);


        this.couponLayout = (RelativeLayout) rootView.findViewById(R.id.rl_coupon);


        // The news button is hidden right after lookup and gets no listener.
        this.newsButton = (Button) rootView.findViewById(R.id.my_news);

        this.newsButton.setVisibility(View.GONE);

        this.favLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fav);

        this.lookHistoryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_look_history);


        // All four badges must be looked up before setVisibility, or the calls below would fail on
        // null fields.
        this.payOrderNums = (TextView) rootView.findViewById(R.id.wait_payorder_nums);
        this.deliveryNums = (TextView) rootView.findViewById(R.id.wait_delivery_nums);
        this.receiveNums = (TextView) rootView.findViewById(R.id.wait_receive_nums);
        this.commentNums = (TextView) rootView.findViewById(R.id.wait_comment_nums);

        this.payOrderNums.setVisibility(View.GONE);
        this.deliveryNums.setVisibility(View.GONE);
        this.receiveNums.setVisibility(View.GONE);
        this.commentNums.setVisibility(View.GONE);


        this.modifyPswLayout = (RelativeLayout) rootView.findViewById(R.id.rl_modify_psw);
        this.receiveAddrLayout = (RelativeLayout) rootView.findViewById(R.id.rl_receive_addr);

        this.feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.rl_feedback);

        // The left title action opens the notice page.
        this.titleView.leftButton.setOnClickListener(new NoticeClickListener(this));

        // The right title action opens the settings page.
        this.titleView.rightButton.setOnClickListener(new SettingClickListener(this));

        // Each of the four order shortcuts gets its own listener built from this fragment, one per
        // order state.
        this.payOrderButton.setOnClickListener(new UnpaidOrdersTabListener(this));

        this.deliveryButton.setOnClickListener(new ShipOrdersTabListener(this));

        this.receiveButton.setOnClickListener(new ShippedOrdersTabListener(this));

        this.commentButton.setOnClickListener(new CommentOrdersTabListener(this));


        //查看所有订单
        this.allOrderLayout.setOnClickListener(new AllOrdersTabListener(this));

        //红包列表
        this.couponLayout.setOnClickListener(new CouponClickListener(this));

        //收藏的商品
        this.favLayout.setOnClickListener(new FavoriteListClickListener(this));


        //浏览记录
        this.lookHistoryLayout.setOnClickListener(new RecordClickListener(this));


        //修改密码
        this.modifyPswLayout.setOnClickListener(new SecurityClickListener(this));

        //收货地址
        this.receiveAddrLayout.setOnClickListener(new AddressClickListener(this));

        //意见反馈
        this.feedbackLayout.setOnClickListener(new FeedbackClickListener(this));

        return rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // onHiddenChanged only fires when the fragment is hidden or shown through a fragment
        // transaction, not when it is first created, so onCreateView has to set the initial texts
        // itself.
        if (!hidden) {

            // Both the login flag and a non-null session are required. Otherwise the name and
            // level keep whatever they showed before.
            if (AppState.loggedIn && AppState.session != null) {
                this.phoneText.setText(AppState.userName);
                this.typeText.setText(AppState.memberLvName);

            }


        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name, so each visible stay on this page
        // is reported once.
        com.umeng.analytics.MobclickAgent.onPageStart("UserFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("UserFragment");
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


}
