/*
 * Ticks the offer countdown once per run. It decrements timestamp (seconds left), shows it as days
 * and hh:mm:ss, and then either re-posts itself one second later or, at zero, reloads the goods
 * detail. ProductDetailMessageHandler first schedules it as refreshRunnable when an offer still
 * has time left.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

/**
 * 用于更新展示倒计时的界面的任务
 *
 */
final class CountdownTask implements Runnable {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    CountdownTask(GoodsDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public final void run() {
        // Decrements before formatting: a remaining 90061 becomes 90060, which splits into 1 day,
        // 3660 s left, giving 01 hour, 01 minute, 00 seconds.
        detailFragment.timestamp--;
        
        // 天数
        long days = detailFragment.timestamp / 86400;
        // 小时
        long hours = detailFragment.timestamp % 86400 / 3600;
        // 分钟
        long minutes = detailFragment.timestamp % 86400 % 3600 / 60;
        // 秒数
        long seconds = detailFragment.timestamp % 86400 % 3600 % 60;

        detailFragment.countdown.setText("倒计时:" + String.format("%02d", days) + "天:" + String.format("%02d", hours) + ":"
                + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

        // At zero or below, the reload goes back through the message handler, which works out a
        // new countdown from the server's end time.
        if (detailFragment.timestamp <= 0) {
            if (detailFragment.countdownLayout.getVisibility() != View.VISIBLE) {
                detailFragment.timerHandler.removeCallbacks(detailFragment.refreshRunnable);
            }

            detailFragment.loadProgress.setVisibility(View.VISIBLE);
            detailFragment.loadGoodsDetail();
        } else {
            // This re-post is what keeps the ticker going; without it the display would stop after
            // a single second.
            detailFragment.messageHandler.postDelayed(detailFragment.refreshRunnable, 1000);
        }
    }
}
