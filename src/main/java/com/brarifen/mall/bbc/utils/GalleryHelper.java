package com.brarifen.mall.bbc.utils;

import android.os.Handler;
import android.widget.Gallery;

import java.util.Timer;

//自动浏览帮助器
public final class GalleryHelper {
	
	public Gallery gallery;
	private ScrollTask scrollTask = null;
	final Handler handler = new ScrollHandler(this);
	private Timer timer = new Timer();	
	
	/**
	 * Advances the gallery every 5 seconds, after an initial 5-second delay. A new ScrollTask is
	 * made on each call, because a TimerTask can be scheduled only once.
	 */
	public final void start(Gallery gallery){
		this.gallery = gallery;
		try {
			if (scrollTask != null)
				scrollTask.cancel();//a later call replaces the earlier task
			scrollTask = new ScrollTask(this);//初始化定时任务
			timer.scheduleAtFixedRate(scrollTask, 5000, 5000);//定时开启线程
		}catch(Exception e) {
			e.printStackTrace();//捕获异常
		}
	}

	/**
	 * Ends the auto scroll and the timer's thread, for the screen to call when it is destroyed.
	 */
	public final void stop(){
		timer.cancel();
	}

}
