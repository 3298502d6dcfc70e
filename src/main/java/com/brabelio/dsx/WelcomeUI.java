/*
 * Shows a cached splash image from external storage when the file exists, then after two seconds
 * picks the next screen from a stored flag and finishes itself, so Back never returns to the
 * splash.
 */
package com.brabelio.dsx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.brabelio.dsx.activity.MenuActivity;
import com.brabelio.dsx.utils.BitmapUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;

import java.io.File;

/**
 * Launcher splash: shows the start-page image MenuActivity cached, then opens the guide on the
 * first run or the main menu.
 */
public class WelcomeUI extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		File f = new File(BitmapUtils.SDPATH, "dsx_wellcome" + ".JPEG");
		// Without the cached file the image from the layout stays in place.
		if (f.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
			((ImageView) findViewById(R.id.welcome_iv)).setImageBitmap(bitmap);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent;
				// The flag defaults to false, so a fresh install, or any install where the key was
				// never stored, goes to the guide.
				if (GMZSharedPreference.getBoolean(WelcomeUI.this, "is_open_main_pager_key", false)) {
					intent = new Intent(WelcomeUI.this, MenuActivity.class);
				} else {
					intent = new Intent(WelcomeUI.this, GuideUIActivity.class);
				}
				startActivity(intent);
				finish();
			}
		}, 2000);
	}
}
