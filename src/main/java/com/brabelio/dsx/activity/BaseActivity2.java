/*
 * Fragment-capable base activity that locks portrait and picks a window mode based on the device's
 * keys.
 */
package com.brabelio.dsx.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * Activity基类
 */
public class BaseActivity2 extends FragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 //屏幕竖立
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);  
			  
			boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);  
			  
			// Only devices that report both hardware back and home keys, and run KitKat or later,
			// get a translucent status and navigation bar that lets content draw behind them.
			// Every other case, including older releases, falls back to full screen.
			if (hasBackKey && hasHomeKey)  
			{  
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				}
				else
				{
			        // 全屏显示
			        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
			                             WindowManager.LayoutParams.FLAG_FULLSCREEN);  
				}
			}  
			else  
			{  
		        // 全屏显示
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                             WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			}
		 
	}
}
