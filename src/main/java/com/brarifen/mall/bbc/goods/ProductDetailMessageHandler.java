/*
 * Applies network results to GoodsDetailFragment's views on the thread whose looper it was built
 * on. Message 1 follows ProductDetailResponseHandler's storing of goodsJson. It rebuilds the
 * gallery and its dots, then sets prices, offer type, countdown, buy buttons, comment count, store
 * name and up to three store rating rows. Codes 2 to 6 show toasts for load errors and for
 * favorite and cart results, and code 2 also opens the cart. Message 1 also writes objectType,
 * favState, commentCount, timestamp and timerHandler, which the click listeners and CountdownTask
 * read later.
 */
package com.brarifen.mall.bbc.goods;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.AdvImageAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理商品数据加载完毕后的消息，并进行异步加载数据和视图
 *
 */
final class ProductDetailMessageHandler extends Handler {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    ProductDetailMessageHandler(GoodsDetailFragment fragment) {
        // The no-argument Handler constructor binds to the creating thread's looper, and the view
        // changes made here are only allowed on the UI thread.
        super();
        detailFragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 商品信息加载成功后，异步更新视图上显示的信息
            case 1:
                // Progress is hidden first, so it disappears even if parsing below fails.
                detailFragment.loadProgress.setVisibility(View.INVISIBLE);

                try {
                    // When "images" is missing or null, the array gets one empty string, so the
                    // adapter and the dot row each get exactly one entry.
                    JSONArray gallery = new JSONArray();

                    if (!detailFragment.goodsJson.isNull("images")) {
                        gallery = detailFragment.goodsJson.getJSONArray("images");

                        if (gallery.length() > 0) {
                            // shareDesc takes the first image address; an empty array leaves its
                            // earlier value.
                            detailFragment.shareDesc = gallery.getString(0);
                        }
                    } else {
                        gallery.put("");
                    }
                    
                    // A detached fragment has no activity to build views with; the break skips the
                    // rest of the update while progress is already hidden.
                    if(detailFragment.getActivity() == null){
                    	break;
                    }

                    AdvImageAdapter galleryAdapter = new AdvImageAdapter(gallery, detailFragment.getActivity(),detailFragment.imageLoader,detailFragment.displayOptions);
                    detailFragment.goodsGallery.setAdapter(galleryAdapter);
                    // Clearing the old dots first keeps a reload from adding a second row.
                    detailFragment.galleryPointLayout.removeAllViews();
                    

                    // One dot per gallery entry: the first is red and the rest grey, matching the
                    // indexes GalleryPageSelectedListener uses.
                    for (int k = 0; k < gallery.length(); k++) {
                        ImageView pointImg = new ImageView(detailFragment.getActivity());
                        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // LayoutParams margins are in pixels, so this gap does not scale with
                        // screen density.
                        pointParams.rightMargin = 10;
                        pointImg.setLayoutParams(pointParams);

                        if (k == 0) {
                            pointImg.setBackgroundResource(R.drawable.red_d);
                        } else {
                            pointImg.setBackgroundResource(R.drawable.hui_d);
                        }

                        detailFragment.galleryPointLayout.addView(pointImg);
                    }

                    // objectType drives every later branch; the values tested in this handler are
                    // "package", "score", "normal" and "gift".
                    detailFragment.objectType = detailFragment.goodsJson.getString("act_type");

                    // Package offers have no favorite state, so the button is hidden; otherwise
                    // is_fav above zero shows the collected drawable.
                    if (!detailFragment.objectType.equals("package")) {
                        detailFragment.favState = detailFragment.goodsJson.getInt("is_fav");
                        if (detailFragment.favState > 0) {
                            detailFragment.favButton.setBackgroundResource(R.drawable.por_collect);
                        } else {
                            detailFragment.favButton.setBackgroundResource(R.drawable.por_collect_hov);
                        }
                    } else {
                        detailFragment.favButton.setVisibility(View.INVISIBLE);
                    }

                    detailFragment.goodsBrief.setText(detailFragment.goodsJson.getString("name"));
                    detailFragment.shareText = detailFragment.goodsJson.getString("name");
                    // The strikethrough spans the whole string, currency sign included.
                    String mktPriceStr = "￥" + CommonUtils.formatPrice(detailFragment.goodsJson.getString("price"));
                    SpannableString mktPriceSpan = new SpannableString(mktPriceStr);
                    mktPriceSpan.setSpan(new StrikethroughSpan(), 0, mktPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    detailFragment.mktPrice.setText(mktPriceSpan);

                    detailFragment.currentPrice.setText("￥"
                            + CommonUtils.formatPrice(detailFragment.goodsJson.getString("current_price")));

                    // Only "score" offers read act_detail.score, shown as the points needed.
                    if (detailFragment.objectType.equals("score")) {
                        detailFragment.scoreBuy.setText("换购积分:" + detailFragment.goodsJson.getJSONObject("act_detail").getString("score"));
                        detailFragment.scoreBuy.setVisibility(View.VISIBLE);
                    } else {
                        detailFragment.scoreBuy.setText("");
                        detailFragment.scoreBuy.setVisibility(View.INVISIBLE);
                    }

                    // Every type except "normal" must carry act_detail; if it is missing,
                    // getJSONObject throws and the buy count, buttons, comments and store rows
                    // below are skipped.
                    if (!detailFragment.objectType.equals("normal")) {
                        JSONObject actJson = detailFragment.goodsJson.getJSONObject("act_detail");
                        if (!actJson.isNull("personlimit")) {
                            detailFragment.saleLimit.setText("每个ID限购" + actJson.getString("personlimit") + "个");
                            detailFragment.saleLimit.setVisibility(View.VISIBLE);
                        } else {
                            detailFragment.saleLimit.setText("");
                            detailFragment.saleLimit.setVisibility(View.INVISIBLE);
                        }

                        detailFragment.countdownLayout.setVisibility(View.VISIBLE);

                        // end_time is formatted by DateUtils and compared with the current time in
                        // the same pattern.
                        String endTime = actJson.getString("end_time");
                        detailFragment.detailResponse.getString("process_time");
                        String timeStr = DateUtils.formatUnixTime(endTime, "yyyy/MM/dd HH:mm:ss");
                        Log.v("strtotime", timeStr);
                        String processStr = DateUtils.formatDateWithOffset(0, "yyyy/MM/dd HH:mm:ss");
                        Log.v("strprocess", processStr);

                        // The millisecond difference becomes seconds: 90061000 gives 90061, which
                        // CountdownTask's first tick shows as 01天:01:01:00; a positive result is
                        // treated as time left.
                        long timeLong = DateUtils.getTimeDifference(timeStr, processStr,
                                "yyyy/MM/dd HH:mm:ss");
                        timeLong /= 1000;

                        Log.v("time", String.valueOf(timeLong));

                        detailFragment.timestamp = timeLong;

                        // Only a positive remainder starts the ticker, on a new Handler created
                        // for each such load, with the first tick one second later.
                        if (detailFragment.timestamp > 0) {
                            detailFragment.timerHandler = new Handler();
                            detailFragment.timerHandler.postDelayed(detailFragment.refreshRunnable, 1000);
                        } else {
                            // An offer with no time left hides the countdown row.
                            detailFragment.countdownLayout.setVisibility(View.GONE);
                        }
                    } else {
                        detailFragment.saleLimit.setText("");
                        detailFragment.countdownLayout.setVisibility(View.GONE);
                    }

                    detailFragment.buyCount.setText(detailFragment.goodsJson.getString("buy_m_count"));

                    // Button rules: "normal" and "gift" show both buttons, "package" shows only
                    // add-to-cart, and any other type (such as "score") shows only buy-now.
                    if (detailFragment.objectType.equals("normal") || detailFragment.objectType.equals("gift")) {
                        detailFragment.buyNowButton.setVisibility(View.VISIBLE);
                        detailFragment.cartAddButton.setVisibility(View.VISIBLE);
                    } else if (detailFragment.objectType.equals("package")) {
                        detailFragment.buyNowButton.setVisibility(View.GONE);
                        detailFragment.cartAddButton.setVisibility(View.VISIBLE);
                    } else {
                        detailFragment.buyNowButton.setVisibility(View.VISIBLE);
                        detailFragment.cartAddButton.setVisibility(View.INVISIBLE);
                    }

                    // The section listeners pass commentCount on as "count".
                    detailFragment.commentCount = detailFragment.goodsJson.getInt("comments_count");
                    // For example, 12 comments display as 累加评价(12).
                    detailFragment.commentText.setText("累加评价(" + detailFragment.commentCount + ")");

                    detailFragment.shopNameText.setText(detailFragment.goodsJson.getString("store_name"));

                    // store_info supplies the rating rows; when it is missing, null or empty, the
                    // rows keep what an earlier load showed.
                    if (!detailFragment.goodsJson.isNull("store_info")) {
                        JSONArray pinJsonArr = detailFragment.goodsJson.getJSONArray("store_info");

                        if (pinJsonArr.length() > 0) {
                            Resources res = detailFragment.getResources();
                            // setCompoundDrawables uses each drawable's existing bounds, so the
                            // bounds are set once here at minimum size and the two drawables are
                            // shared by every row.
                            Drawable highImage = res.getDrawable(R.drawable.comm_high);
                            highImage.setBounds(0, 0, highImage.getMinimumWidth(),
                                    highImage.getMinimumHeight());
                            Drawable lowImage = res.getDrawable(R.drawable.comm_low);
                            lowImage.setBounds(0, 0, lowImage.getMinimumWidth(),
                                    lowImage.getMinimumHeight());

                            // All three rows are hidden first, then only as many as there are
                            // entries, capped at three, are shown again; leftover rows from a
                            // longer earlier list disappear.
                            for (int i = 0; i < 3; i++) {
                                detailFragment.pinLayouts[i].setVisibility(View.INVISIBLE);
                            }

                            for (int i = 0; i < Math.min(pinJsonArr.length(), 3); i++) {
                                String percentStr = "0";
                                JSONObject pinJson = pinJsonArr.getJSONObject(i);

                                if (!pinJson.isNull("avg_percent")) {
                                    percentStr = CommonUtils.nullToEmpty(pinJson
                                            .getString("avg_percent"));
                                }
                                // An empty or non-numeric value shows as 0, like a missing one.
                                try {
                                    // The parsed value is thrown away; this call only checks that
                                    // the string is a number.
                                    Double.parseDouble(percentStr);
                                } catch (NumberFormatException e) {
                                    percentStr = "0";
                                }

                                detailFragment.pinLayouts[i].setVisibility(View.VISIBLE);

                                // A negative percentage shows red with its sign removed, e.g.
                                // "-5.2" shows "5.2%"; zero or above shows green.
                                if (Double.parseDouble(percentStr) < 0) {
                                    // Negative values get the comm_high drawable in red; other
                                    // values get comm_low in green.
                                    detailFragment.pinButtons[i].setCompoundDrawables(highImage, null, null, null);
                                    detailFragment.pinButtons[i].setTextColor(res.getColor(
                                            R.color.red));
                                    detailFragment.pinButtons[i].setText(percentStr.substring(1) + "%");
                                } else {
                                    detailFragment.pinButtons[i].setCompoundDrawables(lowImage, null, null, null);
                                    detailFragment.pinButtons[i].setTextColor(res.getColor(
                                            R.color.green));
                                    detailFragment.pinButtons[i].setText(percentStr + "%");
                                }

                                // Each entry must have "name"; without it a JSONException ends the
                                // update at this row.
                                detailFragment.pinTexts[i].setText(pinJson.getString("name"));
                            }
                        }
                    }
                } catch (JSONException ex) {
                    // Fields and views set before the exception keep their new values; the rest
                    // keep their old ones.
                    ex.printStackTrace();
                }

                break;
            // 显示错误信息并跳转到购物车
            case 2:
                // errorMessage is read from the fragment, so whoever sends code 2 must set it
                // first.
                detailFragment.loadProgress.setVisibility(View.INVISIBLE);

                UiHelper.showToast(detailFragment.getActivity(), detailFragment.errorMessage);
                UiHelper.showCart((MainActivity) detailFragment.getActivity());
                break;
            // 收藏成功
            case 3:
                // Setting 1 matches the is_fav above zero rule used when the detail loads.
                detailFragment.favState = 1;
                detailFragment.favButton.setBackgroundResource(R.drawable.por_collect);
                UiHelper.showToast(detailFragment.getActivity(), "收藏成功");
                break;
            // 显示错误信息
            case 4:
                // Codes 4 and 6 behave the same: a toast showing errorMessage.
                UiHelper.showToast(detailFragment.getActivity(), detailFragment.errorMessage);
                break;
            // 添加购物车成功
            case 5:
                UiHelper.showToast(detailFragment.getActivity(), "添加购物车成功");
                break;
            // 显示错误信息
            case 6:
                UiHelper.showToast(detailFragment.getActivity(), detailFragment.errorMessage);
                break;
        }
    }
}
