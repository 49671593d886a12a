/*
 * Dials the seller's company number that SellerContactResponseHandler stored in companyPhone,
 * after hiding the contact panel. The call is started only when a number is present and the
 * fragment is still attached to an activity.
 */
package com.brarifen.mall.bbc.goods;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 打电话给卖家公司电话
 */
final class CallSellerCompanyListener implements View.OnClickListener {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    CallSellerCompanyListener(GoodsDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The panel is hidden on every click, even when no call can be placed.
        detailFragment.callView.setVisibility(View.INVISIBLE);

        if (detailFragment.companyPhone != null && !detailFragment.companyPhone.equals("") && detailFragment.getActivity() != null) {
            // ACTION_CALL places the call directly instead of opening the dialer, which requires
            // the call-phone permission.
            Intent telAction = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + detailFragment.companyPhone));
            detailFragment.getActivity().startActivity(telAction);
        }
    }
}
