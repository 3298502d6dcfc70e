/*
 * Feedback screen that reuses the activity_join layout: a text field with a live character count
 * and a submit button. Submitting trims the text and refuses an empty result with a toast;
 * otherwise it calls send and clears the field. send issues a PUT carrying the text and the stored
 * token, and on success thanks the user and closes the screen.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 意见反馈
 */
public class FeedBackActivity extends Activity {

	private RelativeLayout back, submit;
	private EditText et;
	private String hint;
	/**
	 * Trimmed text captured on submit and read by send, which takes no parameter of its own.
	 */
	private String content;
	TextView tv_current_len;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		initView();
	}

	private void initView() {

		View view = findViewById(R.id.title_bar);
		TextView title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText("意见反馈");
		ImageView uploadScene = (ImageView) view.findViewById(R.id.upload_sceene);
		uploadScene.setVisibility(View.GONE);
		back = (RelativeLayout) view.findViewById(R.id.backBtn);
		submit = (RelativeLayout) findViewById(R.id.submit);
		et = (EditText) findViewById(R.id.join_et);
		// ToDBC converts the hint text before display. The result is kept in hint so it
		// can be restored after a submit.
		String toDBC = OtherTools.ToDBC(getResources().getString(
				R.string.feedback2));
		et.setHint(toDBC);
		hint = et.getHint().toString();
		tv_current_len = (TextView) findViewById(R.id.tv_current_len);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the raw length, including spaces that submit later trims.
				tv_current_len.setText(s.toString().length() + "");

			}
		});
		initclicklistener();
	}

	private void initclicklistener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = et.getText().toString().trim();
				// Input made only of whitespace trims to an empty string and is rejected here.
				if (et.getText().equals("string") || content.equals("")) {
					OtherTools.ShowToast(FeedBackActivity.this, "请填写内容");
				} else {
					send();
					// The field is cleared and its hint restored right after send returns, without
					// waiting for the request's result, so on failure the typed text is already
					// gone.
					et.setText("");
					et.setHint(hint);

				}
			}
		});
	}

	private void send() {
		String url;
		// Any exception thrown while building or issuing the request is caught below and ignored,
		// so the user then sees no message.
		try {
			url = Constant.HOST + "set/joinUs";
			RequestParams params = new RequestParams();
			params.addHeader("clientVersion", Constant.VERSION);
			params.addBodyParameter("info", content);
			// The token header is added even when no login is stored, carrying whatever
			// GMZSharedPreference returns.
			params.addHeader("token",
					GMZSharedPreference.getTooken(FeedBackActivity.this));
			HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.PUT,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							OtherTools.ShowToast(FeedBackActivity.this,
									"请检查网络");
							Log.d("啊loginmine", "onFailure");
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Log.e("login啊成功", "onSuccess啊" + response.result);
							OtherTools.ShowToast(FeedBackActivity.this,
									"提交成功，感谢您的支持");
							FeedBackActivity.this.finish();
						}
					});
		} catch (Exception e) {
		}

	}

}
