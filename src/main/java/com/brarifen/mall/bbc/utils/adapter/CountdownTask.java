/*
 * Runs one countdown tick for a CountdownHolder on its Handler. Each tick lowers remainingTime,
 * redraws the four time buttons and posts itself again a second later, until the count reaches
 * zero or the adapter's state is 1.
 */
package com.brarifen.mall.bbc.utils.adapter;

final class CountdownTask implements Runnable {

    private CountdownHolder holder;

    CountdownTask(CountdownHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.holder.adapter.state == 1) {
            this.holder.handler.removeCallbacks(holder.tickTask);
        } else {
            if (this.holder.totalSeconds > 0) {
                // First tick after startCountdown: -1 becomes totalSeconds - 1, so 90061 turns
                // into 90060, shown as 01天 01 01 00.
                if (this.holder.remainingTime == -1) {
                    this.holder.remainingTime = this.holder.totalSeconds - 1;
                } else
                    this.holder.remainingTime--;
                long resid = this.holder.remainingTime % 86400;

                // resid gives the hour, and secondsOfHour gives the minute and second; both are
                // remainders of remainingTime.
                long secondsOfHour = this.holder.remainingTime % 3600;
                long day = this.holder.remainingTime / 86400;
                long second = secondsOfHour % 60;
                long hour = resid / 3600;
                long minute = secondsOfHour / 60;

                this.holder.timeButtons[0].setText(String.format("%02d", day) + "天");

                this.holder.timeButtons[1].setText(String.format("%02d", hour));
                this.holder.timeButtons[2].setText(String.format("%02d", minute));
                this.holder.timeButtons[3].setText(String.format("%02d", second));
                // At zero the tick stops posting itself and sets the first logo's tag to the
                // string "1".
                if (this.holder.remainingTime == 0) {
                    this.holder.logos[0].setTag("1");
                    this.holder.handler.removeCallbacks(this.holder.tickTask);
                } else {// 1秒后重新计算要显示的新时间
                    this.holder.handler.postDelayed(this.holder.tickTask, 1000);
                }

            }
        }
    }

}
