/*
 * Verifies a phone number with a code before the flow chosen by type continues. The get-code
 * button checks the number's format and, when a user name is already stored, that the number
 * matches it; it then disables itself and asks MemberController to send a code. The next button
 * needs a well-formed number and a code of at least 6 characters, then disables itself and hands
 * both, with type, to MemberController for checking. Pressing Enter in the code field hides the
 * keyboard.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.MemberController;
import com.brabelio.dsx.utils.OtherTools;

/**
 * Phone verification screen. type comes from the "isGet" extra and is passed through to
 * MemberController to pick the flow.
 */
public class GetPassWordActivity extends Activity implements TextView.OnEditorActionListener{
	
	private Button nextBtn;
	private RelativeLayout back;
	private EditText phonenumber;
	private EditText secCode;
	private TextView getCode;
	private String phoneNumber;
	Context context;
	MemberController member;
	/**
	 * Stays 0 when the intent carries no extras.
	 */
	private int type = 0;
	private InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpass);
		context = this;
		member = new MemberController(this);
		if(getIntent().getExtras() != null){
			type = (Integer) getIntent().getExtras().get("isGet");
		}
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initView();
		onClick();
	}

	private void initView() {
		nextBtn = (Button) findViewById(R.id.nextBtn);
		View view = findViewById(R.id.title_bar);
		TextView title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText("验证手机号");
		ImageView uploadScene = (ImageView) view.findViewById(R.id.upload_sceene);
		uploadScene.setVisibility(View.GONE);
		back = (RelativeLayout) view.findViewById(R.id.backBtn);
		secCode = (EditText)findViewById(R.id.secCode);
		getCode = (TextView) findViewById(R.id.getSecCodeBtn);
		phonenumber = (EditText) findViewById(R.id.username);
		secCode.setOnEditorActionListener(this);
	}
	
	
	private void onClick() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String user = phonenumber.getText().toString();
				String seccode = secCode.getText().toString();
				// A malformed phone or a code shorter than 6 characters gets a toast; only a
				// well-formed pair goes to verification.
				if(!OtherTools.isMobile(user) || seccode.length() < 6){
					if(!OtherTools.isMobile(user)){
						OtherTools.ShowToast(GetPassWordActivity.this, "填写正确的手机号");
					}else if(seccode.length() < 6){
						OtherTools.ShowToast(GetPassWordActivity.this, "填写正确的验证码");
					}
				}else{
					// Disabled before the call so repeated taps do nothing; the button itself is
					// passed to MemberController along with the inputs.
					nextBtn.setClickable(false);
					member.VerifySecNumber(nextBtn,user,seccode,GetPassWordActivity.this,type,GetPassWordActivity.this);
				}
			}
		});
		
		getCode.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String number = phonenumber.getText().toString();
				if(OtherTools.isMobile(number)){
					// A stored user name restricts codes to that number: if one exists and differs
					// from the typed number, a toast asks for the login number and no code is
					// requested.
					if(GMZSharedPreference.getUserName(context).length() > 0
							&&
								! GMZSharedPreference.getUserName(context).equals(number)){
						OtherTools.ShowToast(GetPassWordActivity.this, "填写登录手机号！");
					}else{
						// Disabled before the request; the view is passed on to MemberController
						// with the number and type.
						getCode.setClickable(false);
						member.VerifyPhoneNumber(number,getCode,type,GetPassWordActivity.this);
					}
				}else{	
					OtherTools.ShowToast(GetPassWordActivity.this, "填写正确手机号！");
				}
			}
		});	
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Android passes a null event for IME action buttons, so only a real Enter key hides the
		// keyboard; returning false leaves the event to default handling.
		if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //强制隐藏键盘
		}
		return false;
	}
}
