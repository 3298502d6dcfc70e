/*
 * Checks both fields locally and posts them with the push registration id. On success it stores
 * the returned session fields in shared preferences, and then done() picks where to go. Errors are
 * reported in two ways: a toast through OtherTools and a per-URL check in ErrorCodeUtils. Register
 * and forgot-password open their own screens on top of this one.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.brabelio.dsx.R;
import com.brabelio.dsx.bean.LoginDetail;
import com.brabelio.dsx.bean.LoginRequest;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Phone + password log-in; stores the same prefs as register, then goes back to where it was
 * opened from ("tv": result 250, "guid": the main menu).
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText phone, password;
	private String url = Constant.HOST + "login";
	/**
	 * Result code handed back to an opener that passed the "tv" extra.
	 */
	int FROM_LOGIN = 250;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phone = (EditText) findViewById(R.id.login_phone);
		password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_btn:
			// Both values are trimmed, so input made only of spaces counts as empty and is
			// rejected below.
			String user = phone.getText().toString().trim();
			String psw = password.getText().toString().trim();
			if (user.length() < 1) {
				OtherTools.ShowToast(this, "请输入手机号");
			} else if (psw.length() < 1) {
				OtherTools.ShowToast(this, "请输入密码");
			} else {
				login(user, psw);
			}
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisteActivity.class));
			break;
		case R.id.login_forget:
			startActivity(new Intent(this, GetPassWordActivity.class));
			break;
		default:
			break;
		}
	}

	private void login(String user, String psw) {
		RequestParams params = new RequestParams();
		// The client version goes in a header, while the credentials and registration id go in the
		// POST body.
		params.addHeader("clientVersion", Constant.VERSION);
		params.addBodyParameter("userName", user);
		params.addBodyParameter("passWord", psw);
		params.addBodyParameter("registration_id",
				JPushInterface.getRegistrationID(getApplicationContext()));
		HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.POST,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						OtherTools.ShowToast(LoginActivity.this, "请检查网络");
						// msg is the library's failure text, which is passed on to the per-URL
						// error check.
						ErrorCodeUtils.checkError(url, LoginActivity.this, msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LoginRequest loginRequest = new Gson().fromJson(response.result, LoginRequest.class);
						// The server sends success as the string "1"; any other value takes the
						// error path with errorCode.
						if (loginRequest.success.equals("1")) {
							// Only the first element of result is read, because the user record
							// arrives in a one-element list.
							LoginDetail loginDetail = loginRequest.result.get(0);
							// The token, login name, user id, avatar and display name are all
							// written before done(), so the next screen already reads the
							// logged-in state.
							GMZSharedPreference.setTooken(loginDetail.token, LoginActivity.this);
							GMZSharedPreference.setUserName(loginDetail.username, LoginActivity.this);
							GMZSharedPreference.setUserKey(loginDetail.Id, LoginActivity.this);
							GMZSharedPreference.setUrl(loginDetail.avatar_url, LoginActivity.this);
							GMZSharedPreference.setNickName(LoginActivity.this, loginDetail.name);
							done();
						} else {
							OtherTools.checkError(LoginActivity.this, loginRequest.errorCode);
							ErrorCodeUtils.checkError(url, LoginActivity.this, loginRequest.errorCode);
						}
					}
				});
	}

	// Returns to the opener: TV reloads on 250, the guide has nothing below so the menu is opened.
	private void done() {
		Intent intent = getIntent();
		// If neither extra is present, the activity only finishes and the screen below shows
		// again.
		if (intent.getStringExtra("tv") != null) {
			setResult(FROM_LOGIN);
		} else if (intent.getStringExtra("guid") != null) {
			startActivity(new Intent(this, MenuActivity.class));
		}
		// setResult comes before finish so that the opener receives code 250 when this activity
		// closes.
		finish();
	}
}
