package com.brabelio.dsx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import com.brabelio.dsx.activity.PassWordActivity;
import com.brabelio.dsx.bean.Request;
import com.brabelio.dsx.httputils.HttpConnection;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Phone verification for register (type 1), forgotten password (0) and password change (3): sends
 * the SMS code, then checks it and opens PassWordActivity.
 */
public class MemberController {

	/** Each call takes the activity it answers to. */
	public MemberController(Activity activity) {
	}

	/** POST to the type's SMS path sends the code; GET on the same path checks it. */
	private static String url(int type) {
		// Type 1 maps to GetSecurityCode and type 3 to UpdatesecNumber. Any other type, 0
		// included, maps to GetCodeForget.
		String path = type == 1 ? Constant.GetSecurityCode
				: type == 3 ? Constant.UpdatesecNumber : Constant.GetCodeForget;
		return Constant.HOST + path;
	}

	private RequestParams headers(Context context) {
		RequestParams params = new RequestParams();
		params.addHeader("clientVersion", Constant.VERSION);
		params.addHeader("token", GMZSharedPreference.getTooken(context));
		return params;
	}

	/** Requests the SMS code; the button counts 60 s down, then can be tapped again. */
	public void VerifyPhoneNumber(String phone, final TextView getCodeBtn, int type, final Activity activity) {
		// The label is kept so it can be restored when the countdown ends.
		final CharSequence label = getCodeBtn.getText();
		// The button stays blocked until an error, a network failure or the end of the countdown.
		getCodeBtn.setClickable(false);
		RequestParams params = headers(activity);
		params.addBodyParameter("userName", phone);
		HttpConnection.requestByUrl(url(type), params, HttpRequest.HttpMethod.POST,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Request request = new Gson().fromJson(info.result, Request.class);
						if (!"1".equals(request.success)) {
							OtherTools.checkError(activity, request.getErrorCode());
							getCodeBtn.setClickable(true);
							return;
						}
						// The text shows whole seconds left by integer division, for example 59999
						// ms shows "59s".
						new CountDownTimer(60000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								getCodeBtn.setText(millisUntilFinished / 1000 + "s");
							}

							@Override
							public void onFinish() {
								getCodeBtn.setText(label);
								getCodeBtn.setClickable(true);
							}
						}.start();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						OtherTools.ShowToast(activity, "请检查网络");
						getCodeBtn.setClickable(true);
					}
				});
	}

	/** Checks the code; on success opens PassWordActivity with "phoneNumber" and "isGet" = type. */
	public void VerifySecNumber(final Button next, final String phone, String code, final Context context,
			final int type, final Activity activity) {
		// The phone and code travel as query parameters of a GET on the same path used to send the
		// code.
		HttpConnection.requestByUrl(url(type) + "?userName=" + phone + "&code=" + code, headers(context),
				HttpRequest.HttpMethod.GET, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// next becomes clickable again on every reply, whatever its outcome.
						next.setClickable(true);
						Request request = new Gson().fromJson(info.result, Request.class);
						if ("1".equals(request.success)) {
							Intent intent = new Intent(activity, PassWordActivity.class);
							intent.putExtra("phoneNumber", phone);
							// The type is passed as text, for example "3" for a password change.
							intent.putExtra("isGet", String.valueOf(type));
							activity.startActivity(intent);
						} else {
							OtherTools.checkError(context, request.getErrorCode());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						next.setClickable(true);
						OtherTools.ShowToast(context, "请检查网络");
					}
				});
	}
}
