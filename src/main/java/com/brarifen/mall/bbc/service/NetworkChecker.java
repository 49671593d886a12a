/*
 * Timer task that works out whether the network can be used and publishes the answer through the
 * service. It first asks for the active network. Only when that network is missing or unavailable
 * does it look at the Wi-Fi network, and the result is true if either one is available. The value
 * is stored in the service's flag and then passed to the service's listener, if one is set.
 */
package com.brarifen.mall.bbc.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.TimerTask;

//网络检查器
final class NetworkChecker extends TimerTask {

	private Context netContext;
	private MobileNetworkService mobileNetworkService;
	
	public NetworkChecker(MobileNetworkService mobileNetworkService, Context context) {
		this.mobileNetworkService = mobileNetworkService;
		netContext = context;
	}
	
	public final void run() {
				
		ConnectivityManager manager;
        NetworkInfo activeInfo;
        NetworkInfo wifiInfo;
        boolean activeAvailable;//当前活动网络是否可用
        boolean wifiAvailable;//WiFi网络是否可用
        boolean networkAvailable;//是否可以使用网络

        //变量初始化
        activeAvailable = false;
        manager = null;
        activeInfo = null;

        wifiAvailable = false;        
        wifiInfo = null;
        networkAvailable = false;

        //判断当前活动网络状态
        if (netContext != null) {

            // getActiveNetworkInfo returns null when there is no default network, and that case
            // counts as unavailable.
            manager = (ConnectivityManager) netContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeInfo = manager.getActiveNetworkInfo();
            if (activeInfo == null) {
                activeAvailable = false;
            } else {
                activeAvailable = activeInfo.isAvailable();
            }
        }

        //判断WiFi状态
        if (activeAvailable == false) {

            // With a null context neither check runs, so the stored result is false.
            if (netContext != null) {
                manager = (ConnectivityManager) netContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo == null) {
                    wifiAvailable = false;
                } else {
                    wifiAvailable = wifiInfo.isAvailable();
                }
            }

            if (wifiAvailable == false) {
            	mobileNetworkService.networkAvailable = false;
            } else {
            	mobileNetworkService.networkAvailable = true;
            }
        } else {
        	mobileNetworkService.networkAvailable = true;
        }	
		
		networkAvailable = mobileNetworkService.networkAvailable;
						
		// The listener is called on every run, not only when the value differs from the last one.
		if(mobileNetworkService.networkListener != null){
			mobileNetworkService.networkListener.onNetworkChanged(networkAvailable);
			Log.i("mylog", "\u901a\u77e5\u7f51\u7edc\u72b6\u6001\u6539\u53d8:" + networkAvailable);
		}
		    		
	}

}
