/*
 * Runs the phone-verification step of registration: the user enters a phone number, requests an
 * SMS code, ticks the agreement box and submits the code. onCreate sets the layout, creates the
 * MemberController, finds the views, attaches the click listeners and then gets the
 * InputMethodManager. Requesting a code and verifying it are both handed to MemberController with
 * the same REGIST value. The local checks before each call only decide which toast to show or
 * whether the request is sent. The Enter key on either text field hides the soft keyboard.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.MemberController;
import com.brabelio.dsx.utils.OtherTools;

public class RegisteActivity extends Activity implements TextView.OnEditorActionListener{
	private RelativeLayout backBtn;
	private TextView  getCode,agreement;
	private EditText secCode,phonenumber;
	private Button nextBtn;
	/**
	 * Passed as the mode argument to both VerifyPhoneNumber and VerifySecNumber, so sending and
	 * checking the code use the same value, 1.
	 */
	private int REGIST = 1;
	private CheckBox check;
	private InputMethodManager imm;
	MemberController member;
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		member = new MemberController(this);
		initView();
		onClick();
		// Assigned after the listeners are attached. That is enough, because imm is only read in
		// onEditorAction, and no key event can arrive before onCreate returns.
		imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);;
	}
	private void initView() {
		nextBtn = (Button)findViewById(R.id.nextBtn);
		View header = findViewById(R.id.title_bar);
		TextView title = (TextView) header.findViewById(R.id.title_bar_title);
		title.setText("验证手机号");
		final ImageView upload_sceene = (ImageView) header.findViewById(R.id.upload_sceene);
		upload_sceene.setVisibility(View.GONE);
		backBtn = (RelativeLayout) header.findViewById(R.id.backBtn);
		secCode = (EditText)findViewById(R.id.secCode);
		getCode = (TextView)findViewById(R.id.getSecCodeBtn);
		phonenumber = (EditText)findViewById(R.id.username);
		check = (CheckBox)findViewById(R.id.register_check);//协议是否勾选
		agreement = (TextView)findViewById(R.id.textView2);
		// Both text fields send their editor actions to this activity's onEditorAction.
		secCode.setOnEditorActionListener(this);
		phonenumber.setOnEditorActionListener(this);
		
		
	}
	/**
	 * 设置各按钮的点击监听
	 */
	private void onClick() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user = phonenumber.getText().toString();
				String seccode = secCode.getText().toString();
				if (check.isChecked()) {
					// Verification is sent only for a well-formed phone and a code of 6 or more
					// characters; otherwise the checks below say which one is wrong.
					if (OtherTools.isMobile(user) && seccode.length() >= 6) {
						// The button is made unclickable before the request so a second tap cannot
						// send the code twice. The button is passed to VerifySecNumber, and
						// nothing in this class makes it clickable again.
						nextBtn.setClickable(false);
						//判断验证码是否正确
						member.VerifySecNumber(nextBtn, user, seccode,RegisteActivity.this,REGIST,RegisteActivity.this);
					} else if (!OtherTools.isMobile(user)) {
						OtherTools.ShowToast(RegisteActivity.this, "填写正确的手机号");
					} else if (seccode.length() < 6) {
						OtherTools.ShowToast(RegisteActivity.this, "填写正确的验证码");
					}
				} else {
					OtherTools.ShowToast(RegisteActivity.this, "请先同意协议");
				}
			}
		});
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored token is cleared on every tap, before the number is validated, so
				// even a rejected number wipes it.
				GMZSharedPreference.setTooken("",RegisteActivity.this);
				String number = phonenumber.getText().toString();
				if (OtherTools.isMobile(number)) {
					//发送验证码
					member.VerifyPhoneNumber(number, getCode, REGIST, RegisteActivity.this);
				} else {
					OtherTools.ShowToast(RegisteActivity.this, "填写正确手机号！");
				}
			}
		});
		agreement.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisteActivity.this,AgreenActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// The event is null when the action comes from an IME action button rather than a key, so
		// only a real Enter key press hides the keyboard. Returning false leaves the default
		// editor handling in place.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return false;
	}
}
