package com.brarifen.mall.bbc.utils;

import com.brarifen.mall.bbc.constants.ListKeys;

/**
 * Process-wide static state. It is lost when the process dies.
 */
public final class AppState {
		
	/**
	 * Broadcast actions. Receivers must register these same strings.
	 */
	public static String cartRefreshAction = "refreshgoodscart";//刷新购物车动作
	public static String addressRefreshAction = "refreshaddress";//刷新地址动作
	public static String session;
	public static String deviceId;//设备ID
	public static String channelId;//渠道ID
	public static String shopId;//店铺ID
	public static String imageHost;//图片服务器
	public static String apiHost;//接口服务器
	public static Boolean isDebug;
	public static Boolean isFirstStart;	
	public static String cityName;
	public static int screenWidth;//屏幕宽度
	public static int screenHeight;//屏幕高度
	public static int densityDpi;//像素密度
	public static float density;//密度与标准密度之间的比率
	public static int retryCount = 0;//重试计数
	public static String searchKeyword;
	/**
	 * goBack checks this together with loggedIn to decide whether backing out of a login
	 * page returns home.
	 */
	public static String defaultTab = "1";
		
	public static String cartId = null;//购物车ID
	public static String pendingOrderId = null;//待支付订单ID
	public static Boolean loggedIn = false;//是否登录了
	
	public static String listMode = ListKeys.listKey;
	public static String imageSize = "commonpattern";
	public static int pageSize = 20;
	
	public static String networkType;//网络类型, NetworkTypes
	public static int statusBarHeight;//状态栏高度
	public static int indentUnit = 20;//分类每级缩进
	public static Boolean isAutoLogin = false;//是否自动登录
	public static String userId;//会员ID
	public static String userName;
	public static String realName;
	public static String sex;
	public static String userPassword;
	public static String point;
	public static String advance;
	public static String memberLvName;//会员等级
}
