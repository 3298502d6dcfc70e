/*
 * Shows another user's profile: the "id" extra selects the user, network fetches "user/<id>" and
 * parses a PersonRoot with Gson, and initdata fills the header from the first result entry. Three
 * tabs sit in a ViewPager fed by FragmentAdapter; tab clicks move the pager and page swipes update
 * the tabs, and both apply the same checked states and backgrounds. root and result are shared
 * between the network callback and the avatar click, which opens ImagePagerActivity only when the
 * loaded profile has an avatar url.
 */
package com.brabelio.dsx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.bean.PersonResult;
import com.brabelio.dsx.bean.PersonRoot;
import com.brabelio.dsx.fragment2.FragmentAdapter;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TheyActiviy extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private RadioButton main_tab_state, main_tab_attention,
			main_tab_apply;
	private LinearLayout ll_main_tab_state, ll_main_tab_attention,
			ll_main_tab_apply;
	/**
	 * Pager indices of the three tabs; the switches below use the literal values 0, 1 and 2.
	 */
	public static final int TAB_STATE = 0x00;
	public static final int TAB_ATTENTION = 0x01;
	public static final int TAB_APPLY = 0x02;

	private ImageView sign_iv;
	private RelativeLayout rl_pic;
	private CircleImageView photo;
	/**
	 * Static, so it is shared by every instance and overwritten in each onCreate with the latest
	 * "id" extra.
	 */
	public static String id;
	private EditText signature;
	private TextView name;
	/**
	 * Set from each successful response and null until then, which the avatar click checks.
	 */
	private PersonRoot root;
	/**
	 * First result entry of root, or null when the response had none; initdata reads it.
	 */
	private PersonResult result;
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	private int displayWidth;
	private RelativeLayout backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ta);
		id = getIntent().getStringExtra("id");
		// A null or empty id skips the request, so the header keeps its layout and initview
		// defaults.
		if (id != null) {
			if (!id.equals("") && id.length() >= 1) {
				network();

			}
		}

		initview();
		addListener();
	}

	private void addListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The selected tab gets radiobutton_background and a checked RadioButton, while
				// the other two get the flat #ffd241 colour and are unchecked; the onClick tab
				// cases apply the same scheme.
				switch (position) {
				case 0:
					main_tab_state.setChecked(true);
					main_tab_state.setChecked(true);
					main_tab_attention.setChecked(false);
					main_tab_apply.setChecked(false);

					ll_main_tab_state
							.setBackgroundResource(R.drawable.radiobutton_background);
					ll_main_tab_attention
							.setBackgroundColor(Color.parseColor("#ffd241"));
					ll_main_tab_apply
							.setBackgroundColor(Color.parseColor("#ffd241"));
					break;
				case 1:
					main_tab_attention.setChecked(true);
					main_tab_state.setChecked(false);
					main_tab_attention.setChecked(true);
					main_tab_apply.setChecked(false);
					ll_main_tab_state
							.setBackgroundColor(Color.parseColor("#ffd241"));
					ll_main_tab_attention
							.setBackgroundResource(R.drawable.radiobutton_background);
					ll_main_tab_apply
							.setBackgroundColor(Color.parseColor("#ffd241"));
					break;
				case 2:
					main_tab_apply.setChecked(true);
					main_tab_state.setChecked(false);
					main_tab_attention.setChecked(false);
					main_tab_apply.setChecked(true);
					ll_main_tab_state
							.setBackgroundColor(Color.parseColor("#ffd241"));
					ll_main_tab_attention
							.setBackgroundColor(Color.parseColor("#ffd241"));
					ll_main_tab_apply
							.setBackgroundResource(R.drawable.radiobutton_background);

					break;
				}
			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		main_tab_state = (RadioButton) findViewById(R.id.main_tab_home);
		main_tab_attention = (RadioButton) findViewById(R.id.main_tab_catagory);
		main_tab_apply = (RadioButton) findViewById(R.id.main_tab_car);
		ll_main_tab_state = (LinearLayout) findViewById(R.id.ll_main_tab_home);
		ll_main_tab_attention = (LinearLayout) findViewById(R.id.ll_main_tab_catagory);
		ll_main_tab_apply = (LinearLayout) findViewById(R.id.ll_main_tab_car);

		main_tab_state.setOnClickListener(this);
		main_tab_attention.setOnClickListener(this);
		main_tab_apply.setOnClickListener(this);
		// The tab handlers address pages 0, 1 and 2 of this adapter.
		FragmentAdapter adapter = new FragmentAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		rl_pic = (RelativeLayout) findViewById(R.id.iv_pic);
		// Placeholder background until initdata replaces it with the man or lady drawable.
		rl_pic.setBackgroundResource(R.drawable.mine_ceshi);
		rl_pic.setOnClickListener(this);
		photo = (CircleImageView) findViewById(R.id.iv_pi);
		photo.setOnClickListener(this);
		sign_iv = (ImageView) findViewById(R.id.sign_iv);
		name = (TextView) findViewById(R.id.tv_title);
		signature = (EditText) findViewById(R.id.edt_content);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 监听
	 */

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.iv_pi:
			// Requires a first result entry with a non-empty avatar url; that entry is the same
			// object network stored in result.
			if (root != null && root.getResult() != null
					&& root.getResult().size() > 0
					&& root.getResult().get(0).getAvatar_url() != null
					&& root.getResult().get(0).getAvatar_url().length() > 0) {

				// ImagePagerActivity receives a one-element "array" extra holding the avatar url.
				String avatar_url[] = { result.getAvatar_url() };
				Intent intent = new Intent(this,
						ImagePagerActivity.class);
				intent.putExtra("array", avatar_url);
				startActivity(intent);
			} else {
				OtherTools.ShowToast(this, "他(她)还没有头像哦");
			}
			break;
		case R.id.main_tab_home:

			// setCurrentItem also fires onPageSelected when the page changes, which applies the
			// same tab states again.
			viewPager.setCurrentItem(0);
			main_tab_state.setChecked(true);
			main_tab_attention.setChecked(false);
			main_tab_apply.setChecked(false);
			ll_main_tab_state
					.setBackgroundResource(R.drawable.radiobutton_background);
			ll_main_tab_attention.setBackgroundColor(Color.parseColor("#ffd241"));
			ll_main_tab_apply.setBackgroundColor(Color.parseColor("#ffd241"));
			break;
		case R.id.main_tab_catagory:
			viewPager.setCurrentItem(1);
			main_tab_state.setChecked(false);
			main_tab_attention.setChecked(true);
			main_tab_apply.setChecked(false);
			ll_main_tab_state.setBackgroundColor(Color.parseColor("#ffd241"));
			ll_main_tab_attention
					.setBackgroundResource(R.drawable.radiobutton_background);
			ll_main_tab_apply.setBackgroundColor(Color.parseColor("#ffd241"));
			break;
		case R.id.main_tab_car:
			viewPager.setCurrentItem(2);
			main_tab_state.setChecked(false);
			main_tab_attention.setChecked(false);
			main_tab_apply.setChecked(true);
			ll_main_tab_state.setBackgroundColor(Color.parseColor("#ffd241"));
			ll_main_tab_attention.setBackgroundColor(Color.parseColor("#ffd241"));
			ll_main_tab_apply
					.setBackgroundResource(R.drawable.radiobutton_background);
			break;
		}
	}

	/**
	 * 网络请求
	 */
	private void network() {
		// Relative path passed to LoginHttp, for example id "42" gives "user/42".
		final String url = "user/" + id;
		LoginHttp lh = new LoginHttp(this, url);
		lh.doGet(new HttpBase.OnFinishListener() {

			@Override
			public void onSucess(String json) {
				Log.e("啊mine", "onSuccess" + json);
				root = new Gson().fromJson(json, PersonRoot.class);
				// Cleared first so a response without entries does not leave the previous entry in
				// place.
				result = null;
				// success is compared as the string "1"; any other value shows a toast for
				// errorCode.
				if (root.getSuccess().equals("1")) {
					if (root.getResult().size() > 0) {
						if (root != null)
							result = root.getResult().get(0);
					}

					if (root.getResult().size() > 0
							&& root.getResult().get(0) != null) {
						// initdata runs only when the first entry is present.
						initdata();
					}

				} else {
					ErrorCodeUtils.showToast(TheyActiviy.this,
							root.getErrorCode());
				}
			}

			@Override
			public void onFailure(int errNo, String errMsg) {
				// Failures are only logged; the header keeps its defaults.
				Log.e("啊", "onfalil" + errMsg);
			}
		});
	}

	private void initdata() {
		// Any sex value other than the man string resource, including a different spelling,
		// selects the lady drawable.
		if (result.getSex().equals(getResources().getString(R.string.man))) {
			rl_pic.setBackgroundResource(R.drawable.man);
		} else {
			rl_pic.setBackgroundResource(R.drawable.lady);

		}
		// With an empty avatar url nothing is loaded and photo keeps its layout image; otherwise
		// the image loader loads the url into photo.
		if (result.getAvatar_url() == null || result.getAvatar_url() == ""
				|| result.getAvatar_url().length() <= 0) {
		} else {
			imageLoader.displayImage(result.getAvatar_url(), photo);

		}
		// sign_iv is shown only when the profile id equals this fixed string and hidden for every
		// other id.
		String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";
		// This local id is the id from the response and shadows the static field.
		String id = result.getId();
		if (id != null && id.equals(maiya_id)) {
			sign_iv.setVisibility(View.VISIBLE);
		} else {
			sign_iv.setVisibility(View.GONE);
		}

		// An empty name keeps the layout's text; a null or empty signature likewise leaves the
		// EditText unchanged.
		if (result.getName().length() > 0) {
			name.setText(result.getName());
		}
		if (result.getSignature() != null && result.getSignature().length() > 0) {
			signature.setText(result.getSignature());
		}

	}
}
