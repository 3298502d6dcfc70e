/*
 * Locks portrait and removes the window title. The title request must come before content is set,
 * so subclasses call super.onCreate before setContentView.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

/**
 * Activity基类
 */
public class BaseActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 //屏幕竖立
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
