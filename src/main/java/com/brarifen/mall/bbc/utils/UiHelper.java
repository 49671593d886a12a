/*
 * Holds two unrelated parts. The static methods drive MainActivity navigation over per-tab
 * fragment stacks: showFragment hides the top page and pushes a new one, goBack pops the top and
 * shows the one below, and goHome unwinds the first tab to its bottom page. The instance part does
 * DataCache's bookkeeping: a scan thread loads sizes and times, trackFile enforces the count and
 * byte limits by evicting the least recently used file, and the static header helpers detect and
 * strip the expiry header.
 */
package com.brarifen.mall.bbc.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.order.HotlineFragment;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.adapter.TabSwitcher;
import com.brarifen.mall.bbc.utils.view.PopupDialog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 *  用户界面助手
 *  Ui是UserInterface的缩写
 */
public class UiHelper {
	
	/**
	 * The confirm button gets ExitOnClickListener and cancel dismisses. The window is sized from
	 * the default display, e.g. 1080x1920 gives 864 wide and 768 high.
	 */
	public static void showQuitDialog(final MainActivity activity){
		final PopupDialog  dialog = new PopupDialog(activity);
		dialog.setOkListener(new ExitOnClickListener(activity, dialog));
		dialog.setCancelListener(new DismissOnClickListener(dialog));
		dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_quit_background));
		WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Window dialogWindow = dialog.getWindow();
		Display d = m.getDefaultDisplay(); //获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.4); //高度设置为屏幕的0.4
		p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * A null context shows nothing and raises no error.
	 */
	public static void showToast(Context context, String text){
		if(context != null){
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();//提示消息
		}		
	}
	
	public static void goHome(MainActivity activity) {
		if(activity != null) {
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();		
			// Size is read once before popping, because pop shrinks the stack; e.g. 3 entries give
			// 2 removals, leaving the bottom page.
			int count = activity.getBackStacks()[0].size();		
			for(int i = 0;i < count - 1;i++) {
				transaction.remove((Fragment) activity.getBackStacks()[0].pop());
			}		
		    // The bottom page is shown if already added and added to the tab content otherwise;
		    // peek on an empty stack throws EmptyStackException.
		    if(((Fragment) activity.getBackStacks()[0].peek()).isAdded()) {
		      transaction.show((Fragment) activity.getBackStacks()[0].peek());
		    } else {
		      transaction.add(R.id.tab_content, (Fragment) activity.getBackStacks()[0].peek());
		    }
			transaction.commit();
			TabSwitcher.checkTab(0);
		}
	 }
	
    public static void goBack(MainActivity activity){
		
		if(activity != null){
			int selectedIndex = activity.getTabController().getCurrentTab();
			Stack stack = activity.getBackStacks()[selectedIndex];
			
	        if (stack.isEmpty() || stack == null) {
	          return;
	        }
	     
	        // 隐藏软键盘
	        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        if (activity.getCurrentFocus() != null) {
	        	manager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }

	        // On tab 3 or 4, when the user is not logged in or defaultTab is null and the login
	        // page is on top, back goes home instead of popping.
	        if((selectedIndex == 3 || selectedIndex == 4) && !(AppState.loggedIn && AppState.defaultTab != null) && stack.peek() instanceof UserLoginFragment) {
	        	UiHelper.goHome(activity);
	        	return;
	        }	        	  
	         	        
	        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
	        // The stack must hold at least two pages here: after popping a single entry, peek
	        // would throw EmptyStackException.
	        ft.remove((Fragment) stack.pop());
	        // The page below may already be added and only hidden by showFragment, in which case
	        // it is shown rather than added again.
	        if (((Fragment) stack.peek()).isAdded()) {
	          ft.show((Fragment) stack.peek());
	        } else {
	          ft.add(activity.getTabController().getContentId(), (Fragment) stack.peek());
	        }
	        ft.commit();
		}		 
	 }
	
	//跳转到新界面
	public static void showFragment(MainActivity activity, Fragment fragment){
		
		// The new fragment is pushed onto the selected tab's stack, so goBack can pop it
		// later.
		if(activity != null){
			Stack stack = activity.getBackStacks()[activity.getTabController().getCurrentTab()];
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			// The current top is hidden, not removed, so goBack can show it again; peek requires a
			// non-empty stack.
			transaction.hide((Fragment) stack.peek()).add(activity.getTabController().getContentId(), fragment);			
		    transaction.commit();
		    stack.push(fragment);
		}
	}
	
	//发送广播
	public static void sendBroadcast(MainActivity activity, String action){
		if(activity != null){
			Intent intent = new Intent();
			intent.setAction(action);
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * After logout (the caller has popped and removed the page above the tab's page): the tab
	 * shows the login page again, as the user tab's own request (103) does.
	 */
	public static void backToAccount(MainActivity activity){
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putInt("requestCode", 103);
		UserLoginFragment userLoginFragment = new UserLoginFragment();
		userLoginFragment.setArguments(bundle);
		showFragment(activity, userLoginFragment);
	}
	
	//切换到购物车选项卡(第4个)
	public static void showCart(MainActivity activity){
		if(activity != null){
			((android.widget.RadioGroup) activity.findViewById(R.id.tabs_rg)).check(R.id.tab_rb_d);
		}
	}
	
	//客服热线
	public static void callService(MainActivity activity){
		showFragment(activity, new HotlineFragment());
	}
	
	/**
	 * Pay button of the order detail page: sends the same "detailpay" broadcast as the list's pay
	 * button, with the order id of the page on top of the selected tab.
	 */
	public static void handleClick(MainActivity activity){
		if(activity != null){
			// The top page must carry arguments with "order_id"; if getArguments returns null this
			// throws NullPointerException.
			Fragment fragment = (Fragment) activity.getBackStacks()[activity.getTabController().getCurrentTab()].peek();
			Intent intent = new Intent();
			intent.setAction("detailpay");
			intent.putExtra("order_id", fragment.getArguments().getString("order_id"));
			activity.sendBroadcast(intent);
		}
	}
	
	
	final AtomicInteger fileCount;
	final AtomicLong cacheSize;
	/**
	 * Maps each tracked File to the millisecond time it was last written or read; the smallest
	 * value is evicted first.
	 */
	final Map fileTimes;
	final long maxSize;
	final int maxCount;
	protected File cacheDir;
		
	/**
	 * Counters start at zero and hold the directory's totals only once the scan thread has
	 * finished.
	 */
	UiHelper(DataCache dataCache, File file, long maxSize, int maxFileNumber){
		fileTimes = Collections.synchronizedMap(new HashMap());	
		cacheDir = file;
		this.maxSize = maxSize;
		maxCount = maxFileNumber;
		cacheSize = new AtomicLong();
		fileCount = new AtomicInteger();
		
		new Thread(new CacheScanner(this)).start();
	}
	
	final long evictOldest() {
		
		long evictedSize = 0L;
		if (!fileTimes.isEmpty()) {
			File evictedFile = null;
			Long oldestTime = null;
			Set entrySet = fileTimes.entrySet();
			// Iterating a synchronizedMap's view needs a manual lock on the map, or concurrent
			// puts could break the iteration.
			synchronized(fileTimes) {
				for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
					java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
					// Linear search for the smallest time, e.g. {a:100, b:50, c:70} picks b.
					if (evictedFile == null) {
						evictedFile = (File) entry.getKey();
						oldestTime = (Long) entry.getValue();
					}else{
						Long fileTime = (Long) entry.getValue();
						if (fileTime < oldestTime) {
							evictedFile = (File) entry.getKey();
							oldestTime = fileTime;
						}
					}
				}				
			}
			// Length is read before deletion, because a deleted file reports 0. The entry is
			// dropped only if the delete succeeded, and an empty map returns 0.
			evictedSize = evictedFile.length();
			if (evictedFile.delete())
				fileTimes.remove(evictedFile);
		}
		
		return evictedSize;
	}
	
	private static int indexOfSpace(byte[] content, char c) {
		for (int i = 0; i < content.length; i++) 
			if (content[i] == c)
				return i;
		return -1;
	}

	static String stripHeader(String content) {
		if ((content != null) && (isValidHeader(content.getBytes()))) {
			// Everything up to and including the first space is dropped, e.g. "0000000001000-60 v"
			// gives "v".
			content = content.substring(content.indexOf(' ') + 1, content.length());
		}
		return content;
	}
	
	static boolean isExpired(String content) {
		
		byte[] contentBytes = content.getBytes();
		String[] headerStr = null;
		// Header layout: 13 digits of save time in milliseconds, a '-' at index 13, then expiry
		// seconds up to the first space.
		if (isValidHeader(contentBytes)) {
			headerStr = new String[] {
				new String(copyRange(contentBytes, 0, 13)), 
				new String(copyRange(contentBytes, 14, indexOfSpace(contentBytes, ' ')))};
		}
		if ((headerStr != null) && (headerStr.length == 2)) {
			String timeStr = headerStr[0];
			// E.g. "0000000001000" becomes "1000"; with expiry "60" the entry is expired once the
			// clock passes 1000 + 60000 = 61000 ms.
			while (timeStr.startsWith("0")){
				timeStr = timeStr.substring(1, timeStr.length());
			}
			long time = Long.valueOf(timeStr);
			long expireTime = Long.valueOf(headerStr[1]);
			if (System.currentTimeMillis() > time + 1000L * expireTime) {
				return true;
			}
		}
		return false;
	}
	
	private static boolean isValidHeader(byte[] content) {
		// Needs more than 15 bytes, a '-' at index 13 and the first space after index 14, so at
		// least one expiry digit is present.
		return (content != null) 
				&& (content.length > 15) 
				&& (content[13] == '-') 
				&& (indexOfSpace(content, ' ') > 14);
	}
	
	static byte[] copyRange(byte[] original, int from, int to) {
		// Works like Arrays.copyOfRange: a 'to' below 'from' throws, and positions past the end of
		// original stay zero.
		int count = to - from;
		if (count < 0) {
			throw new IllegalArgumentException(from + " > " + to);
		}
		byte[] copy = new byte[count];
		System.arraycopy(original, from, copy, 0, Math.min(original.length - from, count));
		return copy;
	}
	
	void trackFile(File file){
		
		// Count phase: while one more file would exceed maxCount, the oldest file is evicted, its
		// size is subtracted and the count is lowered. The count is then raised by one for the new
		// file.
		int i = fileCount.get();
		while (true)
			if (i + 1 <= maxCount) {
				fileCount.addAndGet(1);
				break;
			}else{
				long freedSize = evictOldest();
				cacheSize.addAndGet(-freedSize);
				i = fileCount.addAndGet(-1);
			}
		
		long fileSize = file.length();
		long freedSize;
		// Each pass subtracts whatever evictOldest freed. The loop stops once usage plus the new
		// file fits, or once nothing is left to evict.
		for (long usedSize = cacheSize.get(); usedSize + fileSize > maxSize && !fileTimes.isEmpty(); usedSize = cacheSize.addAndGet(-freedSize)){
			freedSize = evictOldest();
		}
		
		cacheSize.addAndGet(fileSize);
		
	    // The same timestamp goes on disk and in the map, making this file the newest and the last
	    // to be evicted.
	    Long currentTime = Long.valueOf(System.currentTimeMillis());
	    file.setLastModified(currentTime.longValue());
	    fileTimes.put(file, currentTime);
	}
	
	File touchFile(String key) {
		    // Marks the file as used now even if it does not exist yet, and returns it without
		    // creating it.
		    File file = fileFor(key);
		    Long currentTime = Long.valueOf(System.currentTimeMillis());
		    file.setLastModified(currentTime.longValue());
		    fileTimes.put(file, currentTime);
		    return file;
	}
	  
	final File fileFor(String key) {
		// The file name is the key's hashCode in decimal, e.g. key "a" gives "97", so keys with
		// equal hash codes share one file.
		return new File(cacheDir, Integer.valueOf(key.hashCode()).toString());
	}
	
}
