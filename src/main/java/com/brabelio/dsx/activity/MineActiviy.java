/*
 * Shows the user's "mine" screen: a header with avatar, name, a background chosen by sex and an
 * editable signature, above a three-page ViewPager driven by three tab radio buttons. onCreate
 * reads the stored token and first-visit flag, builds the views in initview, then wires the pager
 * listener. onResume reads the token again and either shows visitor defaults or calls network(),
 * which fetches "user/me", stores the first PersonResult in result and lets initdata fill the
 * header. The firstClick flag is shared by onClick, the focus listener and submit, and switches
 * the send icon between "start editing" and "submit". submit posts the trimmed signature through
 * updateSignature, which replaces result when the server accepts it.
 */
package com.brabelio.dsx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.bean.PersonResult;
import com.brabelio.dsx.bean.PersonRoot;
import com.brabelio.dsx.fragment.FragmentAdapter;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.utils.RecycleBitmap;
import com.brabelio.dsx.views.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MineActiviy extends FragmentActivity implements View.OnClickListener {
	/**
	 * Page indices for the ViewPager, matched in onPageSelected and passed to setCurrentItem, so
	 * they must follow the page order FragmentAdapter uses.
	 */
	public static final int TAB_STATE = 0;
	public static final int TAB_ATTENTION = 1;
	public static final int TAB_APPLY = 2;
	private RadioButton main_tab_state;
	private RadioButton main_tab_attention;
	private RadioButton main_tab_apply;
	private LinearLayout ll_main_tab_state;
	private LinearLayout ll_main_tab_attention;
	private LinearLayout ll_main_tab_apply;
	private ViewPager viewPager;
	private RelativeLayout rl_pic;
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	private CircleImageView photo; // 头像
	private TextView name;
	private RelativeLayout setup;
	private EditText signature;
	private ImageView iv_send;
	/**
	 * Latest profile from the server; null until a fetch succeeds and reset at the start of every
	 * fetch response. The avatar click needs it to be non-null, and initdata reads it without a
	 * null check.
	 */
	private PersonResult result;
	private Context context;
	/**
	 * True while the signature is not being edited: the next send press enters edit mode. False
	 * while editing: the next send or title press submits.
	 */
	private boolean firstClick = true;
	private String tooken;
	private String userName;
	/**
	 * Stored flag; false means the guide overlay has not been shown yet.
	 */
	private boolean isFirstOpenMine;
	private boolean listening;
	private RelativeLayout guid_mine, rl_dismiss,signature_dismiss;
	private ImageView iv_text2,signature_text_dismiss;
	private RelativeLayout rl_msg,titleLyout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// imm is assigned here, before initview and any click, because every keyboard call in
		// onClick and submit uses it.
		context = MineActiviy.this;
		isFirstOpenMine = GMZSharedPreference.getFirstMine(MineActiviy.this,false);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Pan mode moves the window so the focused signature field stays visible above the
		// keyboard, instead of resizing the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		tooken = GMZSharedPreference.getTooken(MineActiviy.this);
		userName = GMZSharedPreference.getUserName(MineActiviy.this);
		// initview must run first, because addListener uses viewPager and the tab views it finds.
		initview();
		addListener();
	}

	private void addListener() {
		// Keeps the tab buttons in step when the user swipes: the selected tab gets the drawable
		// background and the other two get the color resource. The click handler applies the same
		// highlighting, but with a parsed color.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case TAB_STATE:
					main_tab_state.setChecked(true);
					main_tab_state.setChecked(true);
					main_tab_attention.setChecked(false);
					main_tab_apply.setChecked(false);
					ll_main_tab_state
							.setBackgroundResource(R.drawable.radiobutton_background);
					ll_main_tab_attention
							.setBackgroundColor(getResources().getColor(R.color.color_backgroud));
					ll_main_tab_apply
							.setBackgroundColor(getResources().getColor(R.color.color_backgroud));
					break;
				case TAB_ATTENTION:

					main_tab_attention.setChecked(true);
					main_tab_state.setChecked(false);
					main_tab_attention.setChecked(true);
					main_tab_apply.setChecked(false);
					ll_main_tab_state
							.setBackgroundColor(getResources().getColor(R.color.color_backgroud));
					ll_main_tab_attention
							.setBackgroundResource(R.drawable.radiobutton_background);
					ll_main_tab_apply
							.setBackgroundColor(getResources().getColor(R.color.color_backgroud));
					break;
				case TAB_APPLY:
					main_tab_apply.setChecked(true);
					main_tab_state.setChecked(false);
					main_tab_attention.setChecked(false);
					main_tab_apply.setChecked(true);
					ll_main_tab_state
							.setBackgroundColor(getResources().getColor(R.color.color_backgroud));
					ll_main_tab_attention
							.setBackgroundColor(getResources().getColor(R.color.color_backgroud));
					ll_main_tab_apply
							.setBackgroundResource(R.drawable.radiobutton_background);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private InputMethodManager imm;

	/**
	 * The state, attention and apply tabs are bound to the main_tab_home, main_tab_catagory and
	 * main_tab_car views, and onClick switches on those ids.
	 */
	private void initview() {
		rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		main_tab_state = (RadioButton) findViewById(R.id.main_tab_home);
		main_tab_attention = (RadioButton) findViewById(R.id.main_tab_catagory);
		main_tab_apply = (RadioButton) findViewById(R.id.main_tab_car);
		ll_main_tab_state = (LinearLayout) findViewById(R.id.ll_main_tab_home);
		ll_main_tab_attention = (LinearLayout) findViewById(R.id.ll_main_tab_catagory);
		ll_main_tab_apply = (LinearLayout) findViewById(R.id.ll_main_tab_car);
		titleLyout=(RelativeLayout)findViewById(R.id.titleLyout);
		titleLyout.setOnClickListener(this);
		guid_mine = (RelativeLayout) findViewById(R.id.guid_mine);
		signature_dismiss=(RelativeLayout)findViewById(R.id.signature_dismiss);
		signature_text_dismiss=(ImageView)findViewById(R.id.iv_text1);
		iv_text2=(ImageView)findViewById(R.id.iv_text2);
		guid_mine.setOnClickListener(this);
		rl_dismiss = (RelativeLayout) findViewById(R.id.rl_dismiss);

		main_tab_state.setOnClickListener(this);
		main_tab_attention.setOnClickListener(this);
		main_tab_apply.setOnClickListener(this);
		// Each pager position supplied by this adapter lines up with a TAB_* constant.
		FragmentAdapter adapter = new FragmentAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		rl_pic = (RelativeLayout) findViewById(R.id.iv_pic);
		rl_pic.setOnClickListener(this);
		photo = (CircleImageView) findViewById(R.id.iv_pi); // 头像
		photo.setOnClickListener(this);
		setup = (RelativeLayout) findViewById(R.id.ll_title2);
		name = (TextView) findViewById(R.id.tv_title);
		signature = (EditText) findViewById(R.id.edt_content);
		signature.setOnClickListener(this);
		setup.setOnClickListener(this);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_send.setOnClickListener(this);
		//如果是第一次进入，则显示背景
		if(!isFirstOpenMine){
			guid_mine.setVisibility(View.VISIBLE);
			guid_mine.setBackgroundResource(R.drawable.guid_game_bg);
			rl_dismiss.setVisibility(View.VISIBLE);
			GMZSharedPreference.setFirstMine(MineActiviy.this, true);

			signature_dismiss.setVisibility(View.VISIBLE);
			signature_dismiss.setBackgroundResource(R.drawable.signature_dismiss);
			
			signature_text_dismiss.setVisibility(View.VISIBLE);
			signature_text_dismiss.setBackgroundResource(R.drawable.mine_signature_iv);
			
			iv_text2.setVisibility(View.VISIBLE);
			iv_text2.setBackgroundResource(R.drawable.mine_photo_text_dismiss);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The token is read on every resume, so returning from LoginActivity or SetupActivity
		// refreshes the header. An empty token shows visitor defaults; otherwise the profile is
		// fetched again.
		tooken = GMZSharedPreference.getTooken(MineActiviy.this);
		if (tooken.equals("") || tooken.length() < 1 || tooken == null) {
			rl_pic.setBackgroundResource(R.drawable.mine_ceshi);
			photo.setImageResource(R.drawable.photo_moren);
			name.setText(getResources().getString(R.string.visitor));
			signature.setHint(getResources().getString(
					R.string.maiya_user_signature));
		} else {
			userName = GMZSharedPreference.getUserName(MineActiviy.this);
			network();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLyout:
			// Tapping the title commits the signature only while in edit mode.
			if(!firstClick){
				submit();
			}
			break;
		case R.id.ll_title2:
			Intent intent2 = new Intent(this, SetupActivity.class);
			startActivity(intent2);
			break;
		case R.id.backBtn:
			// The keyboard is hidden before finishing.
			imm.hideSoftInputFromWindow(signature.getWindowToken(), 0);
			finish();
			break;
		
		case R.id.iv_pi:
			// Without a token the user is sent to login. With a token, the loaded profile is
			// passed as a Serializable under "result", inside a Bundle stored under the extra
			// "key"; PersonalActivity has to read the same two keys. If no profile has loaded,
			// only a toast appears.
			if (tooken.equals("") || tooken.length() < 1 || tooken == null) {
				OtherTools.ShowToast(this,
						getResources().getString(R.string.login_first));
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (result != null) {
					Intent intent = new Intent(this, PersonalActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("result", result);
					intent.putExtra("key", b);
					startActivity(intent);
				} else {
					OtherTools.ShowToast(context, "请检查网络！");
				}

			}
			break;
		case R.id.edt_content:
			if (tooken.equals("") || tooken.length() < 1 || tooken == null) {
				OtherTools.ShowToast(this, "请登录");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// The first tap on the field enters edit mode by switching the icon and showing
				// the cursor; later taps change nothing until submit resets firstClick.
				if (firstClick) {
					firstClick = false;
					iv_send.setBackgroundResource(R.drawable.signature_ta);
					signature.setCursorVisible(true);
				}
			}
			break;
		case R.id.iv_send:

			if (tooken.equals("") || tooken.length() < 1 || tooken == null) {
				OtherTools.ShowToast(this, "请登录");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// The first press focuses the field and puts the cursor at the trimmed length: for
				// "hello " that is 5, just before the trailing space. It then forces the keyboard
				// and enters edit mode. The second press submits.
				if (firstClick) {
					signature.requestFocus();
					signature.setSelection(signature.getText().toString().trim()
							.length());
					imm.showSoftInput(signature, InputMethodManager.SHOW_FORCED);
					iv_send.setBackgroundResource(R.drawable.signature_ta);
					firstClick = false;
				} else {
					submit();

				}
			}
			break;
		case R.id.main_tab_home:
			// Changing the page also fires onPageSelected, which sets the same checked states
			// again.
			viewPager.setCurrentItem(TAB_STATE);
			main_tab_state.setChecked(true);
			main_tab_attention.setChecked(false);
			main_tab_apply.setChecked(false);
			ll_main_tab_state
					.setBackgroundResource(R.drawable.radiobutton_background);
			ll_main_tab_attention.setBackgroundColor(Color.parseColor("#ffd241"));
			ll_main_tab_apply.setBackgroundColor(Color.parseColor("#ffd241"));
			break;
		case R.id.main_tab_catagory:
			viewPager.setCurrentItem(TAB_ATTENTION);
			main_tab_state.setChecked(false);
			main_tab_attention.setChecked(true);
			main_tab_apply.setChecked(false);
			ll_main_tab_state.setBackgroundColor(Color.parseColor("#ffd241"));
			ll_main_tab_attention
					.setBackgroundResource(R.drawable.radiobutton_background);
			ll_main_tab_apply.setBackgroundColor(Color.parseColor("#ffd241"));
			break;
		case R.id.main_tab_car:
			viewPager.setCurrentItem(TAB_APPLY);
			main_tab_state.setChecked(false);
			main_tab_attention.setChecked(false);
			main_tab_apply.setChecked(true);
			ll_main_tab_state.setBackgroundColor(Color.parseColor("#ffd241"));
			ll_main_tab_attention.setBackgroundColor(Color.parseColor("#ffd241"));
			ll_main_tab_apply
					.setBackgroundResource(R.drawable.radiobutton_background);
			break;
		case R.id.guid_mine:
			// Dismissing the guide hides all four overlay views and passes each one, with the
			// drawable initview gave it, to RecycleBitmap.setDrawable.
			guid_mine.setVisibility(View.GONE);
			RecycleBitmap.setDrawable(guid_mine,R.drawable.guid_game_bg);
			rl_dismiss.setVisibility(View.GONE);
			
			signature_dismiss.setVisibility(View.GONE);
			RecycleBitmap.setDrawable(signature_dismiss,R.drawable.signature_dismiss);
			
			signature_text_dismiss.setVisibility(View.GONE);
			RecycleBitmap.setDrawable(signature_text_dismiss,R.drawable.mine_signature_iv);
			
			iv_text2.setVisibility(View.GONE);
			RecycleBitmap.setDrawable(iv_text2,R.drawable.mine_photo_text_dismiss);
			break;
		}
	}

	/**
	 * The same "user/me" path that network() reads with GET; submit POSTs the new signature to it.
	 */
	String profileUrl = Constant.HOST + "user/me";
	/**
	 * Last signature loaded from the server, set only in initdata.
	 */
	String result_signature;

	private void network() {
		// LoginHttp is given a relative path, while updateSignature uses the full profileUrl.
		LoginHttp http = new LoginHttp(this, "user/me");
		http.doGet(new HttpBase.OnFinishListener() {

			@Override
			public void onSucess(String result) {
				Log.e("啊mine", "onSuccess" + result);
				PersonRoot root = new Gson().fromJson(result, PersonRoot.class);

				// Clearing result first means a response with no items leaves it null, so the
				// avatar click then shows the toast instead of opening a stale profile.
				MineActiviy.this.result = null;
				if (root == null) {
					return;
				}

				// Only success "1" with at least one item stores the profile and fills the header.
				// Any other success value passes the error code to both OtherTools.checkError and
				// ErrorCodeUtils.checkError.
				if (root.getSuccess().equals("1")) {
					if (root.getResult().size() > 0 && root != null) {
						MineActiviy.this.result = root.getResult().get(0);
					}
					if (root.getResult().size() > 0 && root.getResult().get(0) != null) {
						initdata();
					}
				} else {
					OtherTools.checkError(context, root.getErrorCode());
					ErrorCodeUtils.checkError("user/me", MineActiviy.this,
							root.getErrorCode());
				}
			}

			@Override
			public void onFailure(int errNo, String strMsg) {
				// A failed request is only logged, so the header keeps whatever it showed before.
				Log.e("啊", "onfalil" + strMsg);
			}
		});
	}

	private void initdata() {
		// Sex is compared with the R.string.man text; any other value, including an empty one,
		// gets the lady background.
		if (result.getSex().equals(getResources().getString(R.string.man))) {
			rl_pic.setBackgroundResource(R.drawable.man);
		} else {
			rl_pic.setBackgroundResource(R.drawable.lady);
		}
		// When there is no avatar URL the photo view keeps its previous image.
		if (result.getAvatar_url() != null && result.getAvatar_url() != ""
				&& result.getAvatar_url().length() > 0) {
			imageLoader.displayImage(result.getAvatar_url(), photo);
		}
		// A blank name falls back to the generic user label when a token is stored.
		if (result.getName().trim().length() > 0) {
			name.setText(result.getName());
		} else if (GMZSharedPreference.getTooken(MineActiviy.this).length() > 0) {
			name.setText(getResources().getString(R.string.maiya_user));
		}
		if (result.getSignature() != null && result.getSignature().length() > 0) {
			// The signature is shown as a hint, not as text, so the field stays empty and typing
			// starts fresh.
			signature.setHint(result.getSignature());
			result_signature = result.getSignature();
		}
		// This runs after every successful profile load; the listeners are added on the first
		// only, so each keystroke runs one text watcher.
		if (!listening) {
			addEditTextChangeListener();
			listening = true;
		}
	}

	private void addEditTextChangeListener() {
		/**
		 * 设置edittext的输入长度位18位
		 */
		signature.setFilters(OtherTools.setEdittextLength(MineActiviy.this, 18));
		/**
		 * edittext焦点变化的监听
		 */
		signature.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus while not editing enters edit mode. Any other focus change,
				// whether losing focus or gaining it while already editing, resets to the
				// non-editing icon and state.
				if (hasFocus && firstClick) {
					iv_send.setBackgroundResource(R.drawable.signature_ta);
					firstClick = false;
				}
				else
				{
					iv_send.setBackgroundResource(R.drawable.signature_me);
					firstClick = true;
				}
			}

		});

		/**
		 * edittext输入内容监听
		 */
		signature.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows a warning toast whenever the field holds more than 18 characters.
				if (signature.getText().toString().length() > 18) {
					OtherTools.ShowToast(MineActiviy.this, "Oops，超出输入限制啦");
				}
				// The generic hint comes back when the trimmed text is empty, not the loaded
				// signature; otherwise the hint is cleared so it does not sit behind typed text.
				if (signature.getText().toString().trim().length() < 1) {
					signature.setHint(getString(R.string.maiya_user_signature));
				} else {
					signature.setHint("");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	private void submit() {
		// Edit mode always ends here: cursor hidden, icon reset, firstClick set true, keyboard
		// hidden. This happens even when nothing is sent. Blank or whitespace-only text sends no
		// request, so the stored signature stays.
		String newSignature = signature.getText().toString().trim();
		signature.setCursorVisible(false);
		iv_send.setBackgroundResource(R.drawable.signature_me);
		firstClick = true;
		imm.hideSoftInputFromWindow(signature.getWindowToken(), 0);
		if (newSignature.length() > 0) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("signature", "" + newSignature + "");
			updateSignature(params, profileUrl);
		}
	}

	private void updateSignature(RequestParams params, String url) {
		// The headers are read fresh on each call, so the token current at submit time is sent.
		params.addHeader("clientVersion", Constant.VERSION);
		params.addHeader("token", GMZSharedPreference.getTooken(this));
		HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.POST,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("personnal", "onFailure");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.e("啊personnal", "啊onSuccess" + result.result);
						PersonRoot root = new Gson().fromJson(result.result,
								PersonRoot.class);

						// A null root or a success value other than "1" shows the failure toast.
						// "1" with at least one item replaces result and shows the success toast;
						// "1" with an empty list shows nothing. The header views are not refreshed
						// here; the field keeps the typed text.
						if (root == null) {
							OtherTools.ShowToast(MineActiviy.this, "修改失败啦");
						} else {
							if (root.getSuccess().equals("1")) {
								if (root.getResult().size() > 0) {
									MineActiviy.this.result = root.getResult().get(0);
									OtherTools.ShowToast(MineActiviy.this,
											"修改成功啦");
								}
							} else {
								OtherTools.ShowToast(MineActiviy.this, "修改失败啦");
							}
						}
					}
				});
	}
}
