/*
 * Holds the views of one ActiveGoodsListAdapter row and runs the countdown of a group-buy row.
 * startCountdown turns the end time into a seconds total, writes the first day, hour, minute and
 * second values, and posts CountdownTask. From then on the task counts down through remainingTime
 * about once a second on the same Handler. The holder and its task share totalSeconds,
 * remainingTime, handler and tickTask, so startCountdown must set them before the first tick runs.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.utils.DateUtils;

/**
 * Row views for ActiveGoodsListAdapter plus the countdown state of a group-buy row; arrays hold one
 * slot per cell, two in pair mode.
 */
final class CountdownHolder {

    public RelativeLayout secondItemLayout;

    public ImageView[] logos;
    public TextView[] titles;
    public TextView[] prices;
    public TextView[] realPrices;

    public Button[] timeButtons;// 0:day 1:hour 2:minute 3:second

    public TextView personSum;
    public Button buyButton;

    public ImageView topLine;
    public ImageView bottomLine;

    private String endTime;// 活动结束时间字符串
    /**
     * Seconds from now to the end, kept with their sign, so zero or less means the activity has
     * ended.
     */
    long totalSeconds; // 总共多少秒
    /**
     * -1 means no tick has run yet; the first tick replaces it with totalSeconds - 1.
     */
    long remainingTime;// 计数器

    /**
     * Created on the first startCountdown call and bound to the calling thread's Looper, here the
     * UI thread that runs getView.
     */
    Handler handler;
    Runnable tickTask;

    final ActiveGoodsListAdapter adapter;

    CountdownHolder(ActiveGoodsListAdapter adapter) {
        this.adapter = adapter;
        this.logos = new ImageView[2];
        this.titles = new TextView[2];
        this.prices = new TextView[2];
        this.realPrices = new TextView[2];

        this.timeButtons = new Button[4];

        // One task per holder, so removeCallbacks can find the tick that was posted.
        this.tickTask = new CountdownTask(this);
    }

    /**
     * @param endTime 活动结束时间字符串
     */
    public void startCountdown(String endTime, int position) {
        // One Handler for the holder, so removeCallbacks here cancels a tick an earlier call
        // posted.
        if (handler == null)
            handler = new Handler();
        handler.removeCallbacks(this.tickTask);
        this.endTime = endTime;
        // 结束时间
        String endDate = DateUtils.formatUnixTime(this.endTime, "yyyy/MM/dd HH:mm:ss");
        // 现在时间
        String now = DateUtils.formatDateWithOffset(0, "yyyy/MM/dd HH:mm:ss");
        Log.v("todate", endDate);
        Log.v("spnow", now);
        // The difference between the end and the current time, both in the same pattern; dividing
        // by 1000 below turns milliseconds into whole seconds.
        long millis = DateUtils.getTimeDifference(endDate, now, "yyyy/MM/dd HH:mm:ss");
        // 获取差多少秒
        long seconds = millis / 1000;
        Log.v("seconds", String.valueOf(seconds));
        totalSeconds = seconds;

        // 初始化
        seconds = seconds < 0 ? 0 : seconds;
        // Negative totals are shown as all zeros, while totalSeconds keeps its sign. Example:
        // 90061 seconds give dayReal 1 and resid 3661, so hour 1, minute 1 and second 1, shown as
        // 01天 01 01 01.
        long resid = seconds % 86400;

        long hour = resid % 86400 / 3600;
        long minute = resid % 86400 % 3600 / 60;
        long second = resid % 86400 % 60;

        // 倒计时
        long dayReal = seconds / 86400;

        this.timeButtons[0].setText(String.format("%02d", dayReal) + "天");
        this.timeButtons[1].setText(String.format("%02d", hour));
        this.timeButtons[2].setText(String.format("%02d", minute));
        this.timeButtons[3].setText(String.format("%02d", second));

        // Resets the sentinel so the first tick restarts from totalSeconds.
        remainingTime = -1;

        // For an ended activity the buy button is hidden. The tick posted next still runs but
        // changes nothing, because CountdownTask acts only when totalSeconds is above 0.
        if (totalSeconds <= 0L) {
            this.buyButton.setVisibility(View.INVISIBLE);
            handler.removeCallbacks(this.tickTask);
        }

        handler.postDelayed(tickTask, 1000);

    }
}
