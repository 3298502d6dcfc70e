/*
 * Collects a free-text message and sends it to the server's join endpoint. A text watcher keeps a
 * live character count. The submit listener rejects blank input and input equal to the hint.
 * send() issues a PUT with the client version and stored token as headers and the text as the
 * "info" body field. The field is cleared as soon as the request is queued, and the failure
 * callback puts the text back.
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

public class JoinMeActivity extends Activity {
	private EditText et;
	private RelativeLayout back,submit;
	/**
	 * Read once from the layout so submit can treat text equal to the hint as if nothing was
	 * typed.
	 */
	private String hint;
	/**
	 * Written by the submit listener before send() runs; both send() and its failure callback read
	 * the text from here, not from the EditText.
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
		TextView title = (TextView)view.findViewById(R.id.title_bar_title);
		title.setText("加入我们");
		ImageView upload = (ImageView) view.findViewById(R.id.upload_sceene);
		upload.setVisibility(View.GONE);
		back = (RelativeLayout) view.findViewById(R.id.backBtn);
		submit = (RelativeLayout) findViewById(R.id.submit);
		et = (EditText) findViewById(R.id.join_et);
		hint = et.getHint().toString();
		tv_current_len = (TextView) findViewById(R.id.tv_current_len);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the full untrimmed text after every edit, so "ab " shows 3 even though
				// submit would trim it to "ab".
				tv_current_len.setText(""+s.toString().length());
			}
		});

		initclicklistener() ;
	}

	private void initclicklistener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content = et.getText().toString().trim();
				// Trimming first makes whitespace-only input count as empty.
				if (content.equals(hint) || content.equals("")) {
					OtherTools.ShowToast(JoinMeActivity.this,"请填写内容");
				} else {
					// The field is emptied right after this call, without waiting for the
					// response; on failure the callback refills it from content.
					send();
					et.setText("");
					et.setHint(hint);
				}

			}
		});
	}

	private void send() {
		try {
			String url = Constant.HOST+"set/joinUs";
			RequestParams params = new RequestParams();
			params.addHeader("clientVersion", Constant.VERSION);
			params.addBodyParameter("info", content);
			params.addHeader("token", GMZSharedPreference.getTooken(JoinMeActivity.this));// 保存本地登录成功后返回的token
			HttpConnection.requestByUrl (url, params, HttpRequest.HttpMethod.PUT,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String s) {
								Log.d("啊login" + "mine", "onFailure");
								OtherTools.ShowToast(JoinMeActivity.this, "请检查网络");
								et.setText(content);
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								Log.e("login" + "啊成功", "onSuccess啊" + response.result);
								OtherTools.ShowToast(JoinMeActivity.this, "提交成功，感谢您的支持");
							}
						});
		} catch (Exception e) {

		}
	}

}
