/*
 * Account screen that shows the stored user name and offers a change-password entry. The name is
 * read from GMZSharedPreference when the view is built and again in onResume, so a login made in
 * another screen shows up on return. The password row opens GetPassWordActivity only when a stored
 * token exists; otherwise it shows a prompt and opens LoginActivity.
 */
package com.brabelio.dsx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;

/**
 * 账号信息
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back;
	private LinearLayout password;
	private TextView user_name;
	private int CHANGE_PASSWORD=3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A stored name of length 0 or 1 counts as not logged in, so a one-character name shows
		// the not-logged-in text.
		if (GMZSharedPreference.getUserName(AccountActivity.this).length()>1) {
			user_name.setText(GMZSharedPreference.getUserName(AccountActivity.this));
		}else {
			user_name.setText("未登录");
		}
	}

	private void initView() {
		View view = findViewById(R.id.title_bar);
		TextView  title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText(R.string.user_number);
		ImageView uploadScene = (ImageView) view.findViewById(R.id.upload_sceene);
		uploadScene.setVisibility(View.GONE);
		back = (RelativeLayout) view.findViewById(R.id.backBtn);
		user_name = (TextView) findViewById(R.id.user_name);
		if (GMZSharedPreference.getUserName(AccountActivity.this).length()>1) {
			user_name.setText(GMZSharedPreference.getUserName(AccountActivity.this));
		}else {
			user_name.setText("未登录");
		}

		password = (LinearLayout) findViewById(R.id.ll_title2);
		initclicklistener();
	}

	private void initclicklistener() {
		back.setOnClickListener(this);
		password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.ll_title2:
			// The token follows the same length rule as the name: a token of length 0 or 1 is
			// treated as no login.
			if (GMZSharedPreference.getTooken(AccountActivity.this).length()>1) {

				intent = new Intent(AccountActivity.this, GetPassWordActivity.class);
				// CHANGE_PASSWORD (3) tells GetPassWordActivity which mode to open in.
				intent.putExtra("isGet",CHANGE_PASSWORD);
				startActivity(intent);
			}else {
				OtherTools.ShowToast(AccountActivity.this, "请登录");
				// The login screen is started on top of this one and this screen is not finished,
				// so onResume refreshes the name when the user comes back.
				intent = new Intent(AccountActivity.this, LoginActivity.class);
				startActivity(intent);

			}
			break;
		default:
			break;
		}
	}
}
