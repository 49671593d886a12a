/*
 * Timer task that GalleryHelper schedules every five seconds. Each run computes the Gallery's next
 * position and sends it to the helper's handler as message 1 with key "pos", so the selection
 * itself changes on the handler's thread.
 */
package com.brarifen.mall.bbc.utils;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

public final class ScrollTask extends TimerTask {
	
	private GalleryHelper helper;
	private int position = 0;
	private volatile boolean paused = true;
	
	public ScrollTask(GalleryHelper helper) {
		this.helper = helper;
	}

	public final void run() {
		synchronized(this) {//锁定这个对象
			while(!paused) {//标志为false时等待
			try {
				Thread.sleep(100L);//睡眠100毫秒
				    this.wait();//等待被唤醒
			}catch(InterruptedException e) {
				 Thread.interrupted();
				 }
			}
		}
		try {
			position = helper.gallery.getSelectedItemPosition();//获取当前位置
			// E.g. with 5 items, position 4 wraps to 0 and position 2 becomes 3.
			if (position >= helper.gallery.getCount() - 1){//如果到了最后一张，回到第一张
				position = 0;
			}else{			
				position++;
			}			
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("pos", position);//往出传值
			msg.setData(data);
			msg.what = 1;
			helper.handler.sendMessage(msg);
		}catch(Exception e) {
			e.printStackTrace();//捕获异常
		}
	}
	
}
