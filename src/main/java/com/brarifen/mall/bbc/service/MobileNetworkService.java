/*
 * Service that receives connectivity-change broadcasts while it is alive: onCreate registers the
 * receiver and onDestroy unregisters it. Bound clients get a binder whose getService returns this
 * instance, so they can set the listener. NetworkChecker writes the package-visible flag and calls
 * the listener.
 */
package com.brarifen.mall.bbc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

/**
 *  网络服务
 * @Des  网络监听服务
 */
public class MobileNetworkService extends Service {
	
	public final void setNetworkListener(NetworkListener networkListener){
		this.networkListener = networkListener;
	}
	
	private BroadcastReceiver networkReceiver;
	private Binder binder;
	public MobileNetworkService(){
		networkReceiver = new NetworkReceiver(this);
		binder = new MobileNetworkBinder(this);
	}
	
	/**
	 * Reads as available until a check stores a result.
	 */
	boolean networkAvailable = true;
	NetworkListener networkListener;
	
	public IBinder onBind(Intent intent){
		return binder;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		unregisterReceiver(networkReceiver);//取消注册receiver
	}
	
	@Override
	public void onCreate() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);		
	}
}
