/*
 * Collects a new password twice and, depending on the "isGet" extra, registers a new account,
 * resets a forgotten password or changes the current one. onCreate finds the views and hooks up
 * the two fields, the show/hide toggle and the confirm button. The confirm click checks that the
 * entries match and are 6 to 20 characters long. It then either binds a push alias through
 * setAlias, whose callback calls register, or calls setPassword directly. Both request methods
 * store their endpoint in the shared url field, which the response callbacks reuse for error
 * handling, and on success they move to the menu or login screen and finish this activity.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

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

import java.util.Date;
import java.util.Set;

/**
 * 密码界面
 */
public class PassWordActivity extends Activity implements OnEditorActionListener {
	private RelativeLayout back;
	private ImageView sure;
	private EditText password, confirmPassword;
	private ImageView iv_password1;
	/**
	 * Records whether both fields currently show plain text; the toggle flips this flag and the
	 * input types of both fields together.
	 */
	private Boolean passwordShown = false;
	/**
	 * Mode read from the "isGet" extra: "1" registers, "0" resets a forgotten password and "3"
	 * changes it. Without the extra it stays empty, and then the confirm button sends nothing.
	 */
	private String type = "";
	/**
	 * Endpoint of the last request, written before sending so that the response callbacks can pass
	 * it to ErrorCodeUtils.
	 */
	private String url;
	private InputMethodManager imm;
	private String phoneNumber;
	/**
	 * Sent as the "word" extra to the login screen. onCreate also compares its string form "1", so
	 * registration gets the same title as a password change.
	 */
	int UPDATE_PASSWORD = 1;
	/**
	 * Mode value for changing the password; setPassword adds the stored token header only in this
	 * mode.
	 */
	String CHANGE_PASSWORD = "3";
	int FROM_PASSWORD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		View view;
		TextView confirmLabel = (TextView) findViewById(R.id.pswtv2);
		password = (EditText) findViewById(R.id.psw_tv);
		confirmPassword = (EditText) findViewById(R.id.psw_tv2);
		// Both fields share this activity's editor listener, which only hides the keyboard on
		// Enter.
		confirmPassword.setOnEditorActionListener(this);
		password.setOnEditorActionListener(this);

		iv_password1 = (ImageView) findViewById(R.id.iv_password1);
		// addListener uses password, confirmPassword and iv_password1, so it must run after those
		// three lookups.
		addListener();
		sure = (ImageView) findViewById(R.id.new_psw);
		view = findViewById(R.id.title_bar);
		TextView title_bar_title = (TextView) view
				.findViewById(R.id.title_bar_title);
		title_bar_title.setText(R.string.set_password);

		ImageView scene = (ImageView) view.findViewById(R.id.upload_sceene);
		scene.setVisibility(View.GONE);
		back = (RelativeLayout) view.findViewById(R.id.backBtn);
		// Extras are optional; without them phoneNumber stays null and type stays empty.
		if (getIntent() != null && getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("phoneNumber") != null) {
				phoneNumber = getIntent().getExtras().getString("phoneNumber");
			}
			if (getIntent().getExtras().getString("isGet") != null) {
				type = getIntent().getExtras().getString("isGet");
				// Modes "3" and "1" share one title, and every other value, including "0", gets
				// the reset title.
				if (type.equals(CHANGE_PASSWORD)) {
					title_bar_title.setText("设置密码");
				} else if (type.equals(UPDATE_PASSWORD + "")) {
					title_bar_title.setText("设置密码");
				} else {
					title_bar_title.setText("重置密码");
				}
				if (!type.equals("")) {
					confirmLabel.setText("确认密码");
				}
			}
		}

		// onEditorAction uses this manager to hide the keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Click listeners are attached last, once sure and back have been looked up.
		addClickListeners();
	}

	private void addListener() {
		// The DigitsKeyListener limits the field to the characters of the register_name_digits
		// string resource, so any other typed character is dropped.
		password.setKeyListener(new DigitsKeyListener() {

			@Override
			public int getInputType() {
				// Reports a password variation to the keyboard that this listener drives.
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				return getString(R.string.register_name_digits)
						.toCharArray();
			}

		});

		// Changes both fields at once so they always share one visibility state, and the icon
		// swaps to match.
		iv_password1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (passwordShown) {
					password.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordShown = false;
					confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_password1.setBackgroundResource(R.drawable.password_two);
				} else {
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passwordShown = true;
					confirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_password1.setBackgroundResource(R.drawable.password_one);
				}
			}
		});

		// The confirm field gets the same character set so that both entries can match.
		confirmPassword.setKeyListener(new DigitsKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				return getString(R.string.register_name_digits)
						.toCharArray();
			}

		});
	}

	private void addClickListeners() {

		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entries are trimmed, so leading or trailing spaces count toward neither the
				// comparison nor the length.
				String pwd1 = password.getText().toString().trim();

				// Accepts only equal trimmed entries of 6 to 20 characters: "12345" fails the
				// length check, while "123456" typed twice passes.
				if (password.getText().toString().trim()
						.equals(confirmPassword.getText().toString().trim())
						&& pwd1.length() > 5 && pwd1.length() <= 20) {
					// Mode "1" goes through setAlias, whose callback performs the registration;
					// modes "0" and "3" go straight to setPassword.
					if (type.equals("1")) {
						// 注册
						setAlias();
					} else if (type.equals("0") || type.equals(CHANGE_PASSWORD)) {
						// 忘记密码 / 修改密码
						setPassword();
					}
				} else {
					// The mismatch message takes priority, so entries that differ and are also too
					// short show only the mismatch toast.
					if (!password.getText().toString().trim()
							.equals(confirmPassword.getText().toString().trim())) {
						Toast.makeText(PassWordActivity.this, "两次密码不一致",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PassWordActivity.this, "密码不可小于6位或大于20位",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back closes the screen without sending anything.
				PassWordActivity.this.finish();
			}
		});

	}

	/**
	 * Runs from the push alias callback with the alias the push service reported back, and sends
	 * the new password by PUT with the phone number as the user name.
	 */
	private void register(String alias) {

		try {
			RequestParams params = new RequestParams();

			// Only registration adds the alias and this device's push registration id to the body.
			if (type.equals("1")) {
				// 注册
				url = Constant.HOST + "user/me/add";
				// 绑定 别名 注册id

				// 绑定 别名
				params.addBodyParameter("alias", alias);
				// 绑定 注册id
				params.addBodyParameter("registration_id",
						JPushInterface.getRegistrationID(getApplicationContext()));

			} else if (type.equals("0")) {
				// 重置密码
				url = Constant.HOST + "user/me/password/forget";

			}
			params.addHeader("clientVersion", Constant.VERSION);

			params.addBodyParameter("agentType", "Android");
			params.addBodyParameter("agentString", "4.0.1");
			// Sends the same trimmed text that the length check validated.
			params.addBodyParameter("passWord", password.getText().toString()
					.trim());

			params.addBodyParameter("userName", phoneNumber);

			params.addBodyParameter("userType", "USER_TYPE_STUDENT");
			params.addBodyParameter("encode", "0");
			HttpConnection.requestByUrl(url, params,
					HttpRequest.HttpMethod.PUT, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {

							Log.d("啊loginmine", "onFailure" + msg);
							ErrorCodeUtils.checkError(url,
									PassWordActivity.this, msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// the response carries the session token, so it is not logged
							Log.e("login啊成功", "onSuccess啊");
							// Parses the body into LoginRequest, where a success value of "1"
							// means the server accepted the request.
							LoginRequest loginRequest = new Gson().fromJson(
									response.result, LoginRequest.class);
							if (loginRequest.success.equals("1")) {

								if (type.equals("1")) {
									// 注册成功
									LoginDetail loginDetail = loginRequest.result
											.get(0);
									// 保存到本地
									GMZSharedPreference.setTooken(
											loginDetail.token,
											PassWordActivity.this);
									GMZSharedPreference.setUserName(
											loginDetail.username,
											PassWordActivity.this);
									GMZSharedPreference.setUserKey(
											loginDetail.Id,
											PassWordActivity.this);
									GMZSharedPreference.setUrl(
											loginDetail.avatar_url,
											PassWordActivity.this);

									GMZSharedPreference.setNickName(
											PassWordActivity.this,
											loginDetail.name);

									Intent intent = new Intent(
											PassWordActivity.this,
											MenuActivity.class);
									intent.putExtra("from_password",
											FROM_PASSWORD);
									// Sets a stored flag that the user arrived here through
									// registration.
									GMZSharedPreference.setRegistToGame(
											PassWordActivity.this, true);

									// NEW_TASK with CLEAR_TASK drops the existing back stack, so
									// Back from the menu cannot return to the sign-up screens.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									OtherTools
											.ShowToast(
													getApplicationContext(),
													"恭喜您成为麦芽用户");
									PassWordActivity.this.finish();

								} else {
									// 忘记密码重置成功，回到登录页面
									Intent intent = new Intent(
											PassWordActivity.this,
											LoginActivity.class);
									// After a reset, the login screen receives the same "word"
									// extra that setPassword sends.
									intent.putExtra("word", UPDATE_PASSWORD);

									startActivity(intent);
									PassWordActivity.this.finish();
								}
							} else {
								if (!loginRequest.success.equals("1")) {

									// Server-reported failures are both shown to the user and
									// passed with the endpoint to the error checker.
									ErrorCodeUtils.showToast(
											PassWordActivity.this,
											loginRequest.errorCode);
									ErrorCodeUtils.checkError(url,
											PassWordActivity.this,
											loginRequest.errorCode);
								}
							}
						}
					});

		} catch (Exception e) {
		}

	}

	/**
	 * Sends the new password by POST, to the forget endpoint for mode "0" or the modify endpoint
	 * for mode "3". In mode "3" the stored token goes in a header so that the server can identify
	 * the signed-in user.
	 */
	private void setPassword() {

		RequestParams params = new RequestParams();
		try {
			if (type.equals("0")) {
				// 重置密码
				url = Constant.HOST + "user/me/password/forget";
			} else if (type.equals(CHANGE_PASSWORD)) {
				// 设置密码
				url = Constant.HOST + "user/me/password/modify";
				params.addHeader("token", GMZSharedPreference
						.getTooken(PassWordActivity.this));
			}

			params.addHeader("clientVersion", Constant.VERSION);
			params.addBodyParameter("passWord", password.getText().toString()
					.trim());

			params.addBodyParameter("userName", phoneNumber);
			params.addBodyParameter("encode", "0");
			HttpConnection.requestByUrl(url, params,
					HttpRequest.HttpMethod.POST, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {

							Log.d("啊loginmine", "onFailure" + msg);
							ErrorCodeUtils.checkError(url,
									PassWordActivity.this, msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Log.e("login啊成功", "onSuccess啊" + response.result);
							LoginRequest loginRequest = new Gson().fromJson(
									response.result, LoginRequest.class);
							// On success, the stored token, user name, id, avatar and nickname are
							// all blanked, so the user must log in again with the new password.
							if (loginRequest.success.equals("1")) {
								// 重置密码成功，回到登录页面
								GMZSharedPreference.setTooken("",
										PassWordActivity.this);
								GMZSharedPreference.setUserName("",
										PassWordActivity.this);
								GMZSharedPreference.setUserKey("",
										PassWordActivity.this);
								GMZSharedPreference.setUrl("",
										PassWordActivity.this);

								GMZSharedPreference.setNickName(
										PassWordActivity.this, "");
								Intent intent = new Intent(
										PassWordActivity.this,
										LoginActivity.class);
								intent.putExtra("word", UPDATE_PASSWORD);
								startActivity(intent);
								OtherTools.ShowToast(getApplicationContext(),
										"设置成功,请登录");
								PassWordActivity.this.finish();
							} else {

								// Unlike register, the error check runs before the toast here.
								ErrorCodeUtils.checkError(url,
										PassWordActivity.this,
										loginRequest.errorCode);
								ErrorCodeUtils.showToast(PassWordActivity.this,
										loginRequest.errorCode);
							}
						}
					});

		} catch (Exception e) {
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int id, KeyEvent event) {
		// Per the Android contract, event is non-null only when an Enter key triggered the action,
		// so IME action buttons do nothing here.
		if (event != null) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ENTER:
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				break;
			default:
				break;
			}
		}
		// Returning false leaves the field's default editor handling in place.
		return false;
	}

	public void setAlias() {
		// Phone number followed by the current time in milliseconds, so each attempt produces a
		// new alias.
		String alias = phoneNumber + new Date().getTime();
		// Registration waits for this callback, and register then runs with the alias reported
		// back, whatever responseCode is.
		JPushInterface.setAliasAndTags(getApplicationContext(), alias, null,
				new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String boundAlias, Set<String> tags) {
						System.out.println("极光  响应" + responseCode + "  别名" + boundAlias
								+ "regist id"
								+ JPushInterface.getRegistrationID(getApplicationContext()));
						register(boundAlias);
					}
				});
	}
}
