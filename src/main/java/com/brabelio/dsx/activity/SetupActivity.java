/*
 * Settings screen: the shared title bar gets the set_up title and its upload icon hidden, and taps
 * open the account, about and feedback screens or log out. logout works in a fixed order: it
 * disables the logout row, reads the token, removes the stored login keys from the "GMZ"
 * preferences, starts LoginActivity as a fresh task, finishes, and only then posts to the logout
 * endpoint. The request callbacks only log and make the row clickable again.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class SetupActivity extends Activity implements View.OnClickListener {

	private RelativeLayout back;
	private LinearLayout password;
	private LinearLayout about;
	private LinearLayout idea;
	private RelativeLayout logoff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The shared title bar is searched first so the title, upload icon and back button are
		// found inside it; the other rows are looked up in the whole layout.
		View view = findViewById(R.id.title_bar);
		TextView title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText(R.string.set_up);
		ImageView uploadScene=(ImageView) view.findViewById(R.id.upload_sceene);
		uploadScene.setVisibility(View.GONE);
		back = (RelativeLayout) view.findViewById(R.id.backBtn);
		password = (LinearLayout) findViewById(R.id.ll_title);
		about = (LinearLayout) findViewById(R.id.ll_title2);
		idea = (LinearLayout) findViewById(R.id.ll_title3);
		logoff = (RelativeLayout) findViewById(R.id.setup_off);
		
		initclicklistener();
	}

	

	/**
	 * 监听
	 */
	private void initclicklistener() {
		back.setOnClickListener(this);
		password.setOnClickListener(this);
		about.setOnClickListener(this);
		idea.setOnClickListener(this);
		logoff.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cases match the ids given listeners in initclicklistener; any other id does nothing.
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.ll_title:
			Intent intent = new Intent(this, AccountActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_title2:
			Intent intent1 = new Intent(this, AboutActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_title3:
			Intent intent2 = new Intent(this, FeedBackActivity.class);
			startActivity(intent2);
			break;
		case R.id.setup_off:
			logout();
			break;
		}

	}

	public void logout() {
		// Blocks a second tap from starting another logout while this one runs; both request
		// callbacks turn it back on.
		logoff.setClickable(false);
		String token = GMZSharedPreference.getTooken(this);
		SharedPreferences sp=getSharedPreferences("GMZ", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.remove("tooken");
		editor.remove("userurl");
		editor.remove("userName");
		editor.remove("userkey");
		// commit writes synchronously, so the keys are gone from storage before LoginActivity is
		// started.
		editor.commit();
		Intent intent1 = new Intent(this, LoginActivity.class);
		 // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK: the
		 // logged-in screens go, so logging in again opens the menu as it does from the guide.
		 intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		 intent1.putExtra("guid", "guid");
		startActivity(intent1);
		OtherTools.ShowToast(this, "已退出");
		finish();
		
		// The path is Constant.HOST followed directly by "logout", with no separator added here.
		String path = Constant.HOST + "logout";
		RequestParams params = new RequestParams();
		params.addHeader("clientVersion", Constant.VERSION);
		// The token was read before "tooken" was removed, so the server can end that session.
		params.addHeader("token", token);
		// The request goes out after finish, so its outcome changes nothing but the log and the
		// row's clickable state.
		HttpConnection.requestByUrl(path, params,
				HttpRequest.HttpMethod.POST, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("啊loginmine", "onFailure");
						logoff.setClickable(true);

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("注销啊成功", "onSuccess啊" + response.result);
						logoff.setClickable(true);
						
						
					}

				});
	}
}
