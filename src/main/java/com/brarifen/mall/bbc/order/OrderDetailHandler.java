/*
 * Turns three message codes into work for an OrderDetailFragment. Code 1 renders the loaded order
 * into the fragment's views. Code 5 carries an order JSONObject and starts the Alipay flow on a
 * PayThread. Code 3 handles the result string that PayThread posts back when that flow ends. The
 * handler reads and writes the fragment's package-visible views and order fields directly, so the
 * fragment must have filled them before a message arrives. Codes 5 and 3 form one chain: case 5
 * starts the thread, the thread sends code 3 to the fragment's handler field, and case 3 reloads
 * the order and opens a follow-up page.
 */
package com.brarifen.mall.bbc.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.OrderDetailAdapter;

import java.util.Stack;

import org.json.JSONObject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

final class OrderDetailHandler extends Handler {

    /**
     * Package-visible so PayThread can reach the fragment, its activity and its handler field
     * through this reference.
     */
    OrderDetailFragment fragment;

    OrderDetailHandler(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            // order details loaded
            case 1:

                // The message may arrive after the fragment has left its activity. getActivity()
                // then returns null, and the whole render is skipped, including the preferences
                // write and hiding the progress bar.
                if (this.fragment.getActivity() != null) {
                    // A new adapter per message replaces any previous one, so a repeated load
                    // redraws from the fragment's current order.
                    OrderDetailAdapter adapter = new OrderDetailAdapter(this.fragment, this.fragment.order, this.fragment.imageLoader, this.fragment.displayOptions);
                    this.fragment.listView.setAdapter(adapter);
                    // A blank status skips the title and footer step entirely. Unpaid, to-ship and
                    // shipped orders only reset the title bar; any other status also fills the
                    // footer.
                    if (!fragment.order.getOrderStatus().equals("")) {
                        if (this.fragment.order.getOrderStatus().equals(OrderStatus.nopayedStatus)) {
                            fragment.titleView.setTitleBar("", "back", "", "");
                        } else if (fragment.order.getOrderStatus().equals(OrderStatus.shipStatus)) {
                            fragment.titleView.setTitleBar(
                                    "", "back", "", "");
                        } else if (fragment.order.getOrderStatus().equals(
                                OrderStatus.shippedStatus)) {
                            fragment.titleView.setTitleBar(
                                    "", "back", "", "");
                        } else {
                            fragment.titleView.setTitleBar("", "back", "", "");
                            // The page has this footer only when it opened on such a status (not after confirming receipt here)
                            if (fragment.shipView != null) {
                            // Both prices pass through CommonUtils.formatPrice: the footer shows
                            // the shipping cost and the order total.
                            fragment.shipView.setText("" + CommonUtils.formatPrice(fragment.order.getShippingCost().getCost()));
                            fragment.costView.setText("" + CommonUtils.formatPrice(fragment.order.getTotalAmount()));
                            }
                        }
                    }

                    // Area and street are joined with no separator, the same string that goes into
                    // the address preference below.
                    fragment.addressView.setText(new StringBuilder(String.valueOf(fragment.order.getShippingAddress().getShipAddrArea()))
                            .append(fragment.order.getShippingAddress().getShipAddr()).toString());
                    fragment.userNameView.setText(fragment.order.getShippingAddress().getShipName());
                    fragment.phoneView.setText(fragment.order.getShippingAddress().getShipMobile());
                    fragment.zipView.setText(fragment.order.getShippingAddress().getShipZip());
                    // Saves the shipping contact and the formatted total into private shared
                    // preferences under the keys address, username, phone and total_money.
                    // commit() writes them synchronously before the handler moves on.
                    SharedPreferences prefs = fragment.getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("address", "" + fragment.order.getShippingAddress().getShipAddrArea() + fragment.order.getShippingAddress().getShipAddr());
                    editor.putString("username", fragment.order.getShippingAddress().getShipName());
                    editor.putString("phone", fragment.order.getShippingAddress().getShipMobile());
                    editor.putString("total_money", "" + CommonUtils.formatPrice(fragment.order.getTotalAmount()));
                    editor.commit();
                    Log.d("UserOrderDetailFragment", "" + this.fragment.addressView);
                    Log.d("UserOrderDetailFragment", "" + this.fragment.userNameView);
                    Log.d("UserOrderDetailFragment", "" + this.fragment.phoneView);
                    // Hiding the progress bar marks the detail load as finished.
                    this.fragment.progressBar.setVisibility(View.INVISIBLE);
                }
                break;

            // Alipay result
            case 3:
                // obj is the raw string that PayThread got from PayTask.pay; parse() must run
                // before getMemo and getResultStatus read from it.
                com.alipay.sdk.app.PayResult payResult = new com.alipay.sdk.app.PayResult((String) paramMessage.obj);
                payResult.parse();
                String memo = payResult.getMemo();
                // The memo is shown for every outcome, while the follow-up below runs only for
                // status 9000.
                UiHelper.showToast(this.fragment.getActivity(), memo);
                String resultStatus = payResult.getResultStatus();
                if ("9000".equals(resultStatus)) {
                    com.umeng.analytics.MobclickAgent.onEvent(this.fragment.getActivity(), "Alipay_Success");
                    // Shows the progress bar again and asks the fragment to reload the order
                    // detail before the next page is opened.
                    this.fragment.progressBar.setVisibility(View.VISIBLE);
                    this.fragment.loadOrderDetail();
                    MainActivity activity = (MainActivity) this.fragment.getActivity();
                    UserChoosePageFragment newFragment = new UserChoosePageFragment();
                    // MainActivity keeps one fragment stack per tab; the stack for the current tab
                    // is the one this page sits on.
                    Stack stack = activity.getBackStacks()[activity.getTabController().getCurrentTab()];
                    FragmentTransaction trans = this.fragment.getFragmentManager().beginTransaction();
                    // peek() runs before the push below, so the fragment hidden is the current top
                    // and not the new page. This local named fragment shadows the field, which is
                    // why the field is written as this.fragment above.
                    Fragment fragment = (Fragment) stack.peek();
                    trans.hide(fragment);

                    int layoutId = activity.getTabController().getContentId();
                    // The new page goes into the tab content container and onto the fragment back
                    // stack. commitAllowingStateLoss lets the commit go through even after the
                    // activity has saved its state. The manual push keeps MainActivity's per-tab
                    // stack in step with the transaction.
                    trans.add(layoutId, newFragment);
                    trans.addToBackStack((String) null);
                    trans.commitAllowingStateLoss();
                    stack.push(newFragment);
                }
                break;

            // payment parameters received, start Alipay
            case 5:
                try {
                    JSONObject orderJo = (JSONObject) paramMessage.obj;
                    // Builds the order-info string for the Alipay SDK from the order JSON; the
                    // string is also logged and written to the app log.
                    String info = CommonUtils.buildPayParams(orderJo);
                    Log.v("orderInfo", info);
                    CommonUtils.writeLog(this.fragment.getActivity(), info);
                    // PayThread is itself a Thread but is passed here as a Runnable, so the new
                    // Thread calls its run(), which posts code 3 back when payment ends.
                    Runnable payRunnable = new PayThread(this, info);
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    UiHelper.showToast(this.fragment.getActivity(), "exception");
                }
                this.fragment.progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
