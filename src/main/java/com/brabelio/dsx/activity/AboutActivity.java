/*
 * About screen that shows the installed version name and routes taps on its three rows. Back
 * closes the screen, the version row opens VersionActivity and the join row opens JoinMeActivity.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;

/**
 * 关于页面
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	private RelativeLayout back;
	private RelativeLayout join, version;
	TextView tv_version_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	private void initView() {
		View view = findViewById(R.id.title_bar);
		TextView  title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText("关于麦芽");
		// The shared title bar layout carries an upload icon, which this screen hides.
		ImageView uploadScene = (ImageView) view.findViewById(R.id.upload_sceene);
		uploadScene.setVisibility(View.GONE);
		back = (RelativeLayout) view.findViewById(R.id.backBtn);
		version = (RelativeLayout) findViewById(R.id.about_version);
		join = (RelativeLayout) findViewById(R.id.about_join);
		// Listeners are attached before the version lookup, so the rows stay clickable even if
		// that lookup fails.
		initclicklistener();
		tv_version_info = (TextView) findViewById(R.id.tv_version_info);
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			// Flag 0 asks for no extra package details, since only versionName is used. Inside
			// this block the local String version hides the row field of the same name.
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			String version = packInfo.versionName;
			tv_version_info.setText("v " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initclicklistener() {
		back.setOnClickListener(this);
		version.setOnClickListener(this);
		join.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.about_version:
			intent = new Intent(AboutActivity.this, VersionActivity.class);
			startActivity(intent);
			break;
		case R.id.about_join:
			intent = new Intent(AboutActivity.this, JoinMeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
