/*
 * Runs the app's main tabbed screen. onCreate builds three tabs, each backed by its own activity,
 * shows one-time guide overlays and, right after registration, a profile form in a
 * PersonPopupWindow, then fetches start-page data. Push payloads reach the static handler, which
 * updates the unread badge on the message tab, sets static flags and forwards the raw JSON to a
 * single registered PushMessage listener. The form's avatar comes from a gallery or camera result,
 * which goes through the system crop activity and returns as a bitmap to onActivityResult. The
 * handler reads the static tabHost, so its messages need initView to have run first.
 */
package com.brabelio.dsx.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.bean.PushBean;
import com.brabelio.dsx.bean.StartPage;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.BitmapUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.utils.RecycleBitmap;
import com.brabelio.dsx.views.PersonPopupWindow;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class MenuActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener {

	/**
	 * Static so the static handler can reach the tab widget; it is null until initView assigns it.
	 */
	public static TabHost tabHost;

	private RelativeLayout guid_game2, guid_find;

	/**
	 * Set to true by the handler when a push of the matching type arrives; nothing in this class
	 * resets them.
	 */
	public static boolean HAS_GAME = false;
	public static boolean HAS_ZAN = false;
	public static boolean HAS_DISCUSS = false;

	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	String IS_GAME="", IS_ZAN="", IS_DISCUSS="";

	private Context context;
	private LinearLayout find_guid_dismiss;
	private ImageView find_guid_iv_dismiss, find_search_dismiss, find_search_arrow_dismiss,
			find_classify_search_dismiss, find_classify_search_arrow_dismiss,
			find_cdn_dismiss, find_cdn_text_dismiss, find_shift_dismiss,
			find_shift_text_dismiss, find_tab_mine_dismiss,find_tab_mine_text_dismiss;
	/**
	 * Refreshed on every tab change but not read anywhere in this class.
	 */
	private boolean isFirstOpenFind;

	PersonPopupWindow personPopupWindow;
	/**
	 * Request codes that onActivityResult uses to tell the gallery pick (10), crop (200) and
	 * camera (22, below) results apart.
	 */
	private int IMAGE_CODE = 10;
	private int PHOTO_REQUEST_CUT = 200;//调用系统裁剪
	/**
	 * Holds the last cropped avatar bitmap taken from the crop result.
	 */
	public Bitmap revitionImageSize;

	private boolean isFromRegist;

	/**
	 * Callback that receives each push payload's raw JSON string after the handler has updated the
	 * badge and flags.
	 */
	public interface PushMessage
	{
		void getMessage(String params);
	}

	/**
	 * Last push payload seen by the handler; case 3 resets it to an empty string.
	 */
	public static String json = "";
	/**
	 * Index of the message tab, which is the second tab added by setTabs.
	 */
	static int TAB_MESSAGE = 1;
	/**
	 * Compared with PushBean's message type to decide which HAS_ flag a push sets.
	 */
	static String gamePush = "MESSAGE_TYPE_ACTIVITY";
	static String discussPush = "MESSAGE_TYPE_DISCUSS";
	static String zanPush = "MESSAGE_TYPE_PRAISE";

	/**
	 * Only one listener is held; each setPushListener call replaces the previous one.
	 */
	static PushMessage pushMessage;

	int CAMERA = 22;
	public String address;

	/**
	 * Message 0 carries a push JSON string in obj and shows the badge; message 3 hides the badge
	 * again. Both assume tabHost is set and the message tab's indicator contains
	 * R.id.message_count.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					TabWidget tabWidget = tabHost.getTabWidget();
					View showView = tabWidget.getChildAt(TAB_MESSAGE);
					TextView count = (TextView) showView
							.findViewById(R.id.message_count);
					count.setVisibility(View.VISIBLE);
					json = (String) msg.obj;
					// A type string that matches none of the three constants sets no flag, but the
					// payload is still forwarded and the count is still shown.
					PushBean bean = new Gson().fromJson(json,PushBean.class);
					if(bean.getMessage_type().equals(gamePush))
					{
						HAS_GAME = true;
					}
					if(bean.getMessage_type().equals(discussPush))
					{
						HAS_DISCUSS = true;
					}
					if(bean.getMessage_type().equals(zanPush))
					{
						HAS_ZAN = true;
					}
					if(pushMessage != null)
					{
						pushMessage.getMessage(json);
					}

					// Counts of up to two characters are shown as they are, for example "7" or
					// "99", while "100" becomes "...".
					if(bean.getUnread_message_count().length() < 3)
					{
						count.setText(bean.getUnread_message_count());
					}else
					{
						count.setText("...");
					}

					break;

				case 3:
					TabWidget tabWidget1 = tabHost.getTabWidget();
					View showView2 = tabWidget1.getChildAt(TAB_MESSAGE);
					TextView count2 = (TextView) showView2
							.findViewById(R.id.message_count);
					json="";
					count2.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		this.context = this;
		// Must be read before initView, which decides from it whether to show the profile form.
		isFromRegist = GMZSharedPreference.getRegistToGame(this, false);
		initView();
		getStartPage();
	}

	private void initView() {

		// Assigned before setTabs, because addTab adds each spec to this host.
		tabHost = this.getTabHost();

		setTabs();
		initGuid();

		View dialog_1 = findViewById(R.id.dialog_first_login);
		// personPopupWindow is created only on this path, so dispatchKeyEvent and onActivityResult
		// treat a non-null popup as "profile form open". The flag is cleared at once, so the form
		// appears only after the registration that set it.
		if(isFromRegist){
			dialog_1.setVisibility(View.VISIBLE);
			personPopupWindow = new PersonPopupWindow(this,dialog_1);
			GMZSharedPreference.setRegistToGame(context, false);
		}else{
			dialog_1.setVisibility(View.GONE);
		}

	}

	private void initGuid() {

		boolean firstGame = GMZSharedPreference.getFirstGame(this, false);

		guid_game2 = (RelativeLayout) findViewById(R.id.guid_game2);
		guid_game2.setOnClickListener(this);

		find_search_dismiss = (ImageView) findViewById(R.id.find_search_dismiss);
		find_search_arrow_dismiss = (ImageView)findViewById(R.id.find_search_arrow_dismiss);
		find_classify_search_dismiss = (ImageView)findViewById(R.id.find_classify_search_dismiss);
		find_classify_search_arrow_dismiss = (ImageView)findViewById(R.id.find_classify_search_arrow_dismiss);

		find_cdn_dismiss = (ImageView)findViewById(R.id.find_cdn_dismiss);
		find_cdn_text_dismiss = (ImageView)findViewById(R.id.find_cdn_text_dismiss);
		find_shift_dismiss = (ImageView)findViewById(R.id.find_shift_dismiss);
		find_shift_text_dismiss = (ImageView)findViewById(R.id.find_shift_text_dismiss);
		find_tab_mine_dismiss = (ImageView)findViewById(R.id.find_tab_mine_dismiss);
		find_tab_mine_text_dismiss = (ImageView)findViewById(R.id.find_tab_mine_text_dismiss);

		guid_find = (RelativeLayout) findViewById(R.id.guid_find);
		guid_find.setOnClickListener(this);

		find_guid_dismiss = (LinearLayout) findViewById(R.id.find_guid_dismiss);
		find_guid_iv_dismiss = (ImageView) findViewById(R.id.find_guid_iv_dismiss);

			// The stored flag is set to true here, so this first guide step appears only on the
			// first launch; onClick then moves it through its later steps.
			if (!firstGame) {

				guid_game2.setVisibility(View.VISIBLE);
				guid_game2.setBackgroundResource(R.drawable.guid_game_bg);
				GMZSharedPreference.setFirstGame(this, true);

				find_search_dismiss.setVisibility(View.VISIBLE);
				find_search_arrow_dismiss.setVisibility(View.VISIBLE);
				find_classify_search_dismiss.setVisibility(View.VISIBLE);
				find_classify_search_dismiss.setBackgroundResource(R.drawable.find_classify_search_dismiss);
				find_classify_search_arrow_dismiss.setVisibility(View.VISIBLE);
				find_classify_search_arrow_dismiss.setBackgroundResource(R.drawable.find_classify_search_arrow_dismiss);
			}

	}

	/**
	 * 设置Tab标签
	 */
	private void setTabs() {
		addTab("活动", R.drawable.tab_home, FindActivity.class);
		addTab("消息", R.drawable.tab_message, MessageActivity.class);
		addTab("我的", R.drawable.tab_mine, MineActiviy.class);
	}

	/**
	 * Tab标签设置
	 */
	private void addTab(String labelId, int drawableId, Class<?> c) {
		Intent intent = new Intent(this, c);
		// The tag is "tab" plus the label, and onTabChanged matches this exact string to spot the
		// message tab.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);

		// attachToRoot is false because the TabHost attaches the indicator itself when the spec is
		// added.
		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title_tab);
		title.setText(labelId);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);

		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
		// Registered again for each tab, always with this same listener, so the repeats have no
		// further effect.
		tabHost.setOnTabChangedListener(MenuActivity.this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is intercepted and consumed; every other key event goes
		// to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(personPopupWindow != null){
				if(firstback){
					firstback = false;
					System.exit(0);
				}else {
					// While the profile form is open, back does not leave. The toast differs
					// depending on whether name, school, sex and avatar are all filled in.
					if (personPopupWindow.name_edit.getText().length() <=0
					|| personPopupWindow.school_tv.getText().length() <= 0
					|| personPopupWindow.sex.length() <=0
					      || !personPopupWindow.avatarChosen){
						OtherTools.ShowToast(context,"哼，不填完不让走~");
					}else{
						OtherTools.ShowToast(context,"请点击完成~~");
					}
				}
			}else{
				// With no form open, back first closes FindActivity's dropdown and restores its
				// title views; only a back press with no dropdown open exits the process.
				if(FindActivity.arrow){
					FindActivity.arrow = false;
					FindActivity.popupWindow.dismiss();
					FindActivity.mArrow.setBackgroundResource(R.drawable.game_title_more);

					FindActivity.rl_find_to_search.setVisibility(View.VISIBLE);
					FindActivity.find_title_tv.setVisibility(View.VISIBLE);
				}else{
					System.exit(0);
				}

			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** 控件的点击事件 **/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.guid_game2:

				// The first guide runs in two clicks. The break inside this block stops the second
				// step from running on the same click.
				if(count == 1){

					find_search_dismiss.setVisibility(View.GONE);
					find_search_arrow_dismiss.setVisibility(View.GONE);
					find_classify_search_dismiss.setVisibility(View.GONE);
					find_classify_search_arrow_dismiss.setVisibility(View.GONE);

					RecycleBitmap.setDrawable(find_classify_search_dismiss, R.drawable.find_classify_search_dismiss);
					RecycleBitmap.setDrawable(find_classify_search_arrow_dismiss,R.drawable.find_classify_search_arrow_dismiss);

					find_cdn_dismiss.setVisibility(View.VISIBLE);
					find_cdn_text_dismiss.setVisibility(View.VISIBLE);
					find_shift_dismiss.setVisibility(View.VISIBLE);
					find_shift_text_dismiss.setVisibility(View.VISIBLE);
					find_tab_mine_dismiss.setVisibility(View.VISIBLE);
					find_tab_mine_text_dismiss.setVisibility(View.VISIBLE);

					find_cdn_dismiss.setBackgroundResource(R.drawable.find_cdn_dismiss);
					find_cdn_text_dismiss.setBackgroundResource(R.drawable.find_cdn_text_dismiss);
					find_shift_text_dismiss.setBackgroundResource(R.drawable.find_shift_text_dismiss);
					find_tab_mine_dismiss.setBackgroundResource(R.drawable.find_tab_mine_dismiss);
					find_tab_mine_text_dismiss.setBackgroundResource(R.drawable.find_tab_mine_text_dismiss);

					count = 2;
					break;
				}

				// Second click hides the overlay and every remaining hint and hands each image
				// view to RecycleBitmap.setDrawable with the drawable it showed.
				if(count == 2){
					guid_game2.setVisibility(View.GONE);

					RecycleBitmap.setDrawable(guid_game2, R.drawable.guid_game_bg);

					find_cdn_dismiss.setVisibility(View.GONE);
					find_cdn_text_dismiss.setVisibility(View.GONE);
					find_shift_dismiss.setVisibility(View.GONE);
					find_shift_text_dismiss.setVisibility(View.GONE);
					find_tab_mine_dismiss.setVisibility(View.GONE);
					find_tab_mine_text_dismiss.setVisibility(View.GONE);

					RecycleBitmap.setDrawable(find_cdn_dismiss, R.drawable.find_cdn_dismiss);
					RecycleBitmap.setDrawable(find_cdn_text_dismiss, R.drawable.find_cdn_text_dismiss);
					RecycleBitmap.setDrawable(find_shift_text_dismiss, R.drawable.find_shift_text_dismiss);
					RecycleBitmap.setDrawable(find_tab_mine_dismiss, R.drawable.find_tab_mine_dismiss);
					RecycleBitmap.setDrawable(find_tab_mine_text_dismiss, R.drawable.find_tab_mine_text_dismiss);
				}
				 break;

			case R.id.guid_find:
				// Dismisses the find guide with a single click, unlike the two-step game guide.
				guid_find.setVisibility(View.GONE);
				RecycleBitmap.setDrawable(guid_find, R.drawable.guid_game_bg);
				find_guid_dismiss.setVisibility(View.GONE);
				find_guid_iv_dismiss.setVisibility(View.GONE);
			    RecycleBitmap.setDrawable(find_guid_iv_dismiss, R.drawable.find_guid_text_dismiss);
				break;

			default:
				break;
		}

	}

	public boolean firstback = false;
	@Override
	public void onTabChanged(String tabId) {
		// Selecting the message tab hides its unread badge, the same result as handler message 3,
		// but json is left unchanged.
		if (tabId.equals("tab消息")) {
			TabWidget tabWidget = tabHost.getTabWidget();
			View animView = tabWidget.getChildAt(TAB_MESSAGE);
			TextView count2 = (TextView)animView.findViewById(R.id.message_count);
			count2.setVisibility(View.GONE);
		}
		isFirstOpenFind = GMZSharedPreference.getFirstFind(this,false);
	}

	/**
	 * Step counter for the game guide's clicks: 1 shows the second set of hints, 2 hides the
	 * guide.
	 */
	int count = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//选择学校返回
		if (resultCode == 25 && data.getStringExtra("search_school") != null) {
			personPopupWindow.school_tv.setText(data.getStringExtra("search_school"));
			personPopupWindow.schoolChosen = true;
			// The done button turns active only when all four parts of the profile form are
			// complete.
			if (personPopupWindow.nameFilled && personPopupWindow.sexChosen && personPopupWindow.schoolChosen && personPopupWindow.avatarChosen){
				personPopupWindow.finish_iv.setBackgroundResource(R.drawable.person_window_done);
			} else {
				personPopupWindow.finish_iv.setBackgroundResource(R.drawable.person_window_done_false);
			}
		}

		// Gallery and camera results both go to crop, and the crop comes back under
		// PHOTO_REQUEST_CUT.
		if (requestCode == IMAGE_CODE) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if(requestCode == CAMERA){
			// The camera writes to the popup's tempFile, so only a successful capture is cropped.
			if(resultCode == RESULT_OK){
				crop(Uri.fromFile(personPopupWindow.tempFile));
			}
		}
		else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			if (data != null) {
				// The cropped bitmap arrives in the "data" extra because crop sets return-data to
				// true.
				Bitmap bitmap = data.getParcelableExtra("data");
				this.revitionImageSize = bitmap;
				personPopupWindow.camera_iv.setImageBitmap(bitmap);

				// The pattern gives eight date digits, an underscore and six time digits (hh is
				// the 12-hour clock), so address becomes "/" plus that, plus ".jpg".
				String str = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
				String images_name = str + ".jpg";


				String filename = "/" + images_name;

				address = filename;

				personPopupWindow.avatarChosen = true;
				// Re-checks all four form flags now that the avatar is set, the same check as for
				// the school result.
				if (personPopupWindow.nameFilled && personPopupWindow.sexChosen && personPopupWindow.schoolChosen && personPopupWindow.avatarChosen){
					personPopupWindow.finish_iv.setBackgroundResource(R.drawable.person_window_done);
				} else {
					personPopupWindow.finish_iv.setBackgroundResource(R.drawable.person_window_done_false);
				}

				try {
					// The camera's temporary file is deleted once its crop has been shown; any
					// exception is only printed.
					personPopupWindow.tempFile.delete();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Sends the image to the system crop activity for a square (1:1) crop scaled to 250 by 250
	 * pixels.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, this.PHOTO_REQUEST_CUT);
	}


	/**
	 * Replaces any earlier listener; the handler calls it for every push that follows.
	 */
	public static void setPushListener(PushMessage message)
	{
				pushMessage = message;
	}

	/**
	 * Fetches start-page data and caches its welcome image only when the server's version differs
	 * from the one stored.
	 */
	void getStartPage(){

		String url = "startpage";
		LoginHttp http = new LoginHttp(context,url);
		http.doGet(new HttpBase.OnFinishListener() {
			@Override
			public void onSucess(String result) {

				StartPage page = new Gson().fromJson(result, StartPage.class);
				// Only the first result entry is used, so the response must hold at least one.
				String version = page.getResult().get(0).getVersion();

				//判断版本号
				if(!version.equals(GMZSharedPreference.getPageVersion(context))){

					// The new version is stored before success is checked, so a response whose
					// success is not "1" still marks that version as handled.
					GMZSharedPreference.setPageVersion(version, context);

					if(page.getSuccess().equals("1")){
						final String image_url = page.getResult().get(0).getImg_url();

						// An empty image URL removes the cached welcome image file instead of
						// downloading one.
						if(image_url.length() < 1){

							File f = new File(BitmapUtils.SDPATH, "dsx_wellcome" + ".JPEG");
							f.delete();

						}else{

							// loadImageSync blocks, so the download and file write run on a
							// separate thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									Bitmap bitmap = imageLoader.loadImageSync(image_url);
									BitmapUtils.writeBitmap(bitmap, "dsx_wellcome", context);
								}
							}).start();
						}

					}

				}
			}

			@Override
			public void onFailure(int errNo, String errMsg) {

			}
		});

	}

}
