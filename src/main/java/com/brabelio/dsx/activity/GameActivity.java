/*
 * Shows a paged, pull-to-refresh list of activity entries under one of three categories (all, in,
 * out), each with its own cached list and page counter. Requests go through getListInfoByPageNum,
 * whose response handler reads SCHOOL_DATA and MORE_REFRESH to pick which list to fill and whether
 * to append or replace. onCreate wires the views and starts both a version check and the first
 * page load; onResume reloads the avatar and refetches when the login token or a saved change flag
 * says the data is stale. A version mismatch can download an APK, which is installed only if its
 * signature matches the running app.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelio.dsx.R;
import com.brabelio.dsx.WelcomeUI;
import com.brabelio.dsx.adapter.GameAdapter;
import com.brabelio.dsx.bean.ACTIVITY_DETIAL;
import com.brabelio.dsx.bean.GameRoot;
import com.brabelio.dsx.bean.VersionResult;
import com.brabelio.dsx.bean.VersionRoot;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.PersonPopupWindow;
import com.brabelio.dsx.views.XListView2;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the list's refresh/load-more listener and as the click handler for the avatar, title bar
 * and the three category buttons.
 */
public class GameActivity extends Activity implements XListView2.IXListViewListener,
		View.OnClickListener {
	/** 是否退出 **/
	private static Boolean isExit = false;
	int FROM_PASSWORD;
	private Context context;
	private XListView2 listView;
	private View fresh_view;
	RelativeLayout mSearchlayout;
	PersonPopupWindow dialog;
	private GameAdapter adapter;
	private GameRoot gameRoot;
	private String version;
	private CircleImageView game_center;
	private ImageView sign_iv;
	private TextView tv_title;
	private ImageView mArrow;
	private LinearLayout mllCity;
	private ListView mPopListView;
	private PopupWindow popupWindow;
	private boolean arrow;
	private ImageView school_all;
	private ImageView school_in;
	private ImageView school_out;
	/**
	 * Holds one of SCHOOL_ALL, SCHOOL_IN or SCHOOL_OUT and selects the list, the page counter and
	 * the URL form used by every request. It must be set before the first request, which is why
	 * onCreate assigns it before intit.
	 */
	String SCHOOL_DATA;
	/**
	 * The IN and OUT values are also sent to the server verbatim as the sort parameter.
	 */
	String SCHOOL_IN = "ACTIVITY_SORT_SCHOOL_IN";
	String SCHOOL_OUT = "ACTIVITY_SORT_SCHOOL_OUT";
	String SCHOOL_ALL = "ACTIVITY_SORT_SCHOOL_ALL";
	private ProgressDialog progress;
	private String target;
	private RelativeLayout rlgame_center;
	private ImageView game_title_image;

	ProgressBar pb_load;
	boolean show;

	/**
	 * Page counters start at 1 and grow by one only when a load-more response is appended; refresh
	 * responses leave them unchanged.
	 */
	private int pageNumber = 1;
	private int pageNumber2 = 1;
	private int pageNumber3 = 1;

	private List<ACTIVITY_DETIAL> list = new ArrayList<ACTIVITY_DETIAL>();
	private List<ACTIVITY_DETIAL> list2 = new ArrayList<ACTIVITY_DETIAL>();
	private List<ACTIVITY_DETIAL> list3 = new ArrayList<ACTIVITY_DETIAL>();

	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	String token;
	protected boolean frist = true;
	/**
	 * Credential of the most recent request; the response handler compares it with MORE to choose
	 * between appending and replacing.
	 */
	String MORE_REFRESH = "";
	/**
	 * Marker passed as the credential for a load-more request.
	 */
	String MORE = "";
	private String url;
	String shouye = "首页";
	/**
	 * Counts onStop calls so onResume can tell a first resume from a return to this screen.
	 */
	int stopCount = 0;
	private int height;
	String url1;
	/**
	 * Compared with the stored user key in onResume to decide whether the sign image is shown.
	 */
	String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		context = this;
		SCHOOL_DATA = SCHOOL_ALL;

		rlgame_center = (RelativeLayout) findViewById(R.id.rlgamecenter);
		game_center = (CircleImageView) findViewById(R.id.game_center);
		sign_iv = (ImageView) findViewById(R.id.sign_iv);
		// Cached so onResume can detect a login or logout by comparing it with the stored token.
		token = GMZSharedPreference.getTooken(GameActivity.this);
		url = GMZSharedPreference.getUrl(GameActivity.this);

		game_center.setOnClickListener(this);
		intit();

	}

	private void intit() {
		mArrow = (ImageView) findViewById(R.id.iv_arrow);
		mllCity = (LinearLayout) findViewById(R.id.ll_city);
		mllCity.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);

		school_all = (ImageView) findViewById(R.id.school_all);
		school_in = (ImageView) findViewById(R.id.school_in);
		school_out = (ImageView) findViewById(R.id.school_out);
		game_title_image = (ImageView) findViewById(R.id.game_title_image);

		// 下拉刷新
		fresh_view = findViewById(R.id.layout);
		listView = (XListView2) findViewById(R.id.game_list_refresh);
		listView.setBelowView(fresh_view);
		mSearchlayout = (RelativeLayout) findViewById(R.id.rl_title);
		pb_load = (ProgressBar) findViewById(R.id.pb_load);
		// Routes pull-down to onRefresh and pull-up to onLoadMore.
		listView.setXListViewListener(this);
		initdata();

	}

	private void initdata() {
		school_all.setOnClickListener(this);
		school_in.setOnClickListener(this);
		school_out.setOnClickListener(this);

		listView.setPullLoadEnable(true);
		listView.showFoot(false);

		// The adapter starts on the "all" list; setAdapter later points it at list2 or list3 when
		// the category changes.
		adapter = new GameAdapter(GameActivity.this, list, shouye);
		listView.setAdapter(adapter);
		height = mSearchlayout.getHeight();
		// 版本检测
		checkVersion();
		// First load asks for page 1 in load-more mode, so the response clears list, appends, and
		// moves pageNumber to 2.
		getListInfoByPageNum(pageNumber, MORE);
	}

	/**
	 * Handles no messages; it serves as a main-thread timer for the postDelayed calls below.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// After 2000 ms, refetches the current category with the last item's credential, which
		// puts the response into replace mode. With an empty list there is nothing to refresh, so
		// only the indicators are stopped.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (SCHOOL_DATA.equals(SCHOOL_ALL)) {
					if (list == null || list.size() <= 0) {
						onLoad();
					} else {
						getListInfoByPageNum(pageNumber, list.get(
								list.size() - 1).getCredential());
					}
				}
				if (SCHOOL_DATA.equals(SCHOOL_IN)) {
					if (list2 == null || list2.size() <= 0) {
						onLoad();
					} else {
						getListInfoByPageNum(pageNumber2, list2.get(
								list2.size() - 1).getCredential());
					}
				}
				if (SCHOOL_DATA.equals(SCHOOL_OUT)) {
					if (list3 == null || list3.size() <= 0) {
						onLoad();
					} else {
						getListInfoByPageNum(pageNumber3, list3.get(
								list3.size() - 1).getCredential());
					}
				}
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// After 2000 ms, requests the current category's next page with MORE so the result is
		// appended and its counter advanced.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (SCHOOL_DATA.equals(SCHOOL_ALL)) {
					getListInfoByPageNum(pageNumber, MORE);
				}
				if (SCHOOL_DATA.equals(SCHOOL_IN)) {
					getListInfoByPageNum(pageNumber2, MORE);
				}
				if (SCHOOL_DATA.equals(SCHOOL_OUT)) {
					getListInfoByPageNum(pageNumber3, MORE);
				}
			}
		}, 2000);
	}

	/**
	 * Ends both the header and footer animations and stamps the refresh time; called after every
	 * outcome so the list never stays in a loading state.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(OtherTools.getCurrentDate());
	}

	private void setAdapter(List arrayList) {
		adapter.setlist(arrayList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a relative URL with a fixed page size of 3, e.g. page 2 of "all" gives
	 * "activity?limitPage=2&limitNum=3&credential=" plus the credential, while other categories
	 * use "activity/sort?sort=" plus SCHOOL_DATA.
	 */
	protected void getListInfoByPageNum(int page, String credential) {
		pb_load.setVisibility(View.VISIBLE);
		if (SCHOOL_DATA.equals(SCHOOL_ALL)) {
			url1 = "activity?limitPage=" + page + "&limitNum=" + 3
					+ "&credential=" + credential;
		} else {
			url1 = "activity/sort?" + "sort=" + SCHOOL_DATA + "&limitPage="
					+ page + "&limitNum=" + 3 + "&credential="
					+ credential;
		}
		// Stored in a field, so the response handler uses the mode of the latest request made, not
		// the argument of this call.
		MORE_REFRESH = credential;

		LoginHttp http = new LoginHttp(GameActivity.this, url1);
		http.doGet(new HttpBase.OnFinishListener() {
			@Override
			public void onSucess(String json) {
				Log.e("game啊成功", "onSuccess啊" + json);
				pb_load.setVisibility(View.GONE);
				gameRoot = new Gson().fromJson(json, GameRoot.class);

				// Only a success value of "1" fills lists; anything else goes to the two
				// error-code handlers.
				if ((gameRoot.getSuccess().equals("1"))) {
					if (gameRoot.getResult() != null) {
						List<ACTIVITY_DETIAL> result = gameRoot.getResult();
						// An empty page shows a toast and returns, leaving the cached list and
						// page counter as they were.
						if (result.size() < 1) {
							OtherTools.ShowToast(context, getString(R.string.no_game));
							onLoad();
							return;
						}
						listView.showFoot(true);
						// The target list is chosen by SCHOOL_DATA at response time, not at
						// request time.
						if (SCHOOL_DATA.equals(SCHOOL_ALL)) {
							// A counter still at 1 means nothing has been appended yet, so any
							// leftover entries are dropped first.
							if (pageNumber == 1) {
								list.clear();
							}
							if (result.size() > 0) {
								// Load-more: e.g. pageNumber 2 with 3 cached items becomes 6 items
								// and pageNumber 3. Refresh: the list is replaced by the 3
								// returned items and the counter stays put.
								if (MORE_REFRESH.equals(MORE)) {
									list.addAll(result);
									pageNumber = pageNumber + 1;
								} else {
									list.clear();
									list.addAll(result);
								}
								// addAll has already copied the element references into list, so
								// clearing the parsed result leaves the shown list intact.
								result.clear();
							}
							setAdapter(list);
						} else if (SCHOOL_DATA.equals(SCHOOL_IN)) {

							if (pageNumber2 == 1) {
								list2.clear();
							}
							if (result.size() > 0) {
								if (MORE_REFRESH.equals(MORE)) {
									list2.addAll(result);
									pageNumber2 = pageNumber2 + 1;
								} else {
									list2.clear();
									list2.addAll(result);
								}

								result.clear();
							}
							setAdapter(list2);
						} else if (SCHOOL_DATA.equals(SCHOOL_OUT)) {
							if (pageNumber3 == 1) {
								list3.clear();
							}
							if (result.size() > 0) {
								if (MORE_REFRESH.equals(MORE)) {
									list3.addAll(result);
									pageNumber3 = pageNumber3 + 1;
								} else {
									list3.clear();
									list3.addAll(result);
								}
							}
							result.clear();
							setAdapter(list3);
						}
					}
					// Revealed only after a successful response.
					fresh_view.setVisibility(View.VISIBLE);
					onLoad();
				} else {

					OtherTools
							.checkError(context, gameRoot.getErrorCode());
					ErrorCodeUtils.checkError(url1, context,
							gameRoot.getErrorCode());
				}

			}

			@Override
			public void onFailure(int errNo, String msg) {
				pb_load.setVisibility(View.GONE);
				onLoad();
			}

		});
	}

	public void setArrow(boolean arrow) {
		this.arrow = arrow;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_center:
			GMZSharedPreference
			.getBoolean(GameActivity.this, "firstOpenGame", true);
			Intent intent = new Intent(GameActivity.this, MineActiviy.class);
			startActivity(intent);


			break;
		// Toggles a full-screen popup under the title bar; arrow is true exactly while a popup
		// created in the else branch is showing, so dismiss has a window to act on.
		case R.id.ll_city:
			if (arrow == true) {
				tv_title.setClickable(true);
				mArrow.setBackgroundResource(R.drawable.game_title_more);
				game_center.setVisibility(View.VISIBLE);
				rlgame_center.setVisibility(View.VISIBLE);

				popupWindow.dismiss();
				arrow = false;
			} else {
				tv_title.setClickable(false);
				// A new popup is inflated on each opening and the avatar is hidden while it is up.
				View rootView = View.inflate(this, R.layout.popwindow, null);
				mPopListView = (ListView) rootView.findViewById(R.id.listview);
				popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				game_center.setVisibility(View.GONE);
				rlgame_center.setVisibility(View.INVISIBLE);

				popupWindow.showAsDropDown(mSearchlayout);

				mArrow.setBackgroundResource(R.drawable.game_title_shouqi);
				arrow = true;
			}

			break;
		case R.id.tv_title:
			// show tracks whether the three category buttons are expanded; expanding runs their
			// slide-in animation.
			if (show) {
				show = false;
				school_all.setVisibility(View.GONE);
				school_in.setVisibility(View.GONE);
				school_out.setVisibility(View.GONE);
			} else {
				show = true;
				initAnimation();
			}
			break;
		case R.id.school_all:
			// Re-tapping "all" with an empty cache retries the load; otherwise it switches and
			// either shows the cached list scrolled to the top or fetches it.
			if (SCHOOL_DATA.equals(SCHOOL_ALL) && list.size() < 1) {
				getListInfoByPageNum(pageNumber, MORE);
			} else {
				SCHOOL_DATA = SCHOOL_ALL;
				if (list.size() > 0) {
					setAdapter(list);
					listView.setSelection(0);
				} else {
					getListInfoByPageNum(pageNumber, MORE);
				}
			}

			// Every category tap collapses the button menu, whether or not the category changed.
			show = false;
			school_all.setVisibility(View.GONE);
			school_in.setVisibility(View.GONE);
			school_out.setVisibility(View.GONE);
			break;
		case R.id.school_in:
			// Tapping the category already selected changes nothing but closes the menu.
			if (!SCHOOL_DATA.equals(SCHOOL_IN)) {
				SCHOOL_DATA = SCHOOL_IN;
				if (list2.size() > 0) {
					setAdapter(list2);
					listView.setSelection(0);
				} else {
					getListInfoByPageNum(pageNumber2, MORE);
				}
			}
			show = false;
			school_all.setVisibility(View.GONE);
			school_in.setVisibility(View.GONE);
			school_out.setVisibility(View.GONE);
			break;

		case R.id.school_out:
			if (!SCHOOL_DATA.equals(SCHOOL_OUT)) {
				SCHOOL_DATA = SCHOOL_OUT;
				if (list3.size() > 0) {
					setAdapter(list3);
					listView.setSelection(0);
				} else {
					getListInfoByPageNum(pageNumber3, MORE);
				}
			}
			show = false;
			school_all.setVisibility(View.GONE);
			school_in.setVisibility(View.GONE);
			school_out.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/** 版本检测 **/
	public void checkVersion() {

		// Sends the client version and token as headers; a failure is only logged and the screen
		// keeps working.
		final String url = Constant.HOST + "set/version";
		RequestParams params = new RequestParams();
		params.addHeader("clientVersion", Constant.VERSION);
		params.addHeader("token", GMZSharedPreference.getTooken(this));
		HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.GET,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("啊loginmine", "onFailure");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("version", "onSuccess啊" + responseInfo.result);
						VersionRoot root = new Gson().fromJson(
								responseInfo.result, VersionRoot.class);
						final List<VersionResult> result = root.getResult();
						// Only the first entry is used, and any version string differing from the
						// installed version name, older or newer, triggers the prompt.
						if (result != null && result.size() > 0) {
							version = result.get(0).getVersion();
							if (!version.equals(OtherTools
									.getVersionName(GameActivity.this))) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										GameActivity.this);
								builder.setTitle(R.string.game_version);
								builder.setMessage(result.get(0).getInfo());
								builder.setPositiveButton(
										R.string.game_version_sure,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												/** 下载apk **/
												progress = new ProgressDialog(
														context);
												progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
												progress.setCanceledOnTouchOutside(false);
												progress.show();
												downloadApk(result.get(0)
														.getUrl());
											}
										});
								builder.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						}
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks that the activity has left the foreground at least once.
		stopCount++;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 加载头像
		url = GMZSharedPreference.getUrl(GameActivity.this);

		if (GMZSharedPreference.getTooken(context) == null
				|| "".equals(GMZSharedPreference.getTooken(context))) {
			game_center.setImageResource(R.drawable.photo_moren);
		} else {
			// A logged-in user with a stored avatar URL gets it loaded; an empty URL keeps
			// whatever image is already set.
			if (url.length() > 0) {
				imageLoader.displayImage(url, game_center);
			}
		}

		// 是否显示签到图片
		if (GMZSharedPreference.getTooken(context) == null
				|| !maiya_id.equals(GMZSharedPreference.getUserKey(context))) {
			sign_iv.setVisibility(View.GONE);
		} else {
			sign_iv.setVisibility(View.VISIBLE);
		}

		// 登录信息改变
		if (!GMZSharedPreference.getTooken(GameActivity.this).equals(token)) {
			token = GMZSharedPreference.getTooken(GameActivity.this);
			list.clear();
			list2.clear();
			list3.clear();
			pageNumber = 1;
			pageNumber2 = 1;
			pageNumber3 = 1;
			SCHOOL_DATA = SCHOOL_ALL;
			getListInfoByPageNum(pageNumber, MORE);
		} else if ((stopCount > 0) && list != null && list.size() > 0
				&& GMZSharedPreference.getChange(context)) {
			GMZSharedPreference.setChange(false, context);
			if (SCHOOL_DATA.equals(SCHOOL_ALL) && list.size() > 0) {
				getListInfoByPageNum(pageNumber, list.get(list.size() - 1)
						.getCredential());
			}
			if (SCHOOL_DATA.equals(SCHOOL_IN) && list2.size() > 0) {
				getListInfoByPageNum(pageNumber2, list2.get(list2.size() - 1)
						.getCredential());

			}
			if (SCHOOL_DATA.equals(SCHOOL_OUT) && list3.size() > 0) {
				getListInfoByPageNum(pageNumber3, list3.get(list3.size() - 1)
						.getCredential());
			}
		}

	}

	/** 下载apk **/
	private void downloadApk(String url) {
		HttpUtils httpUtils = new HttpUtils();
		// The APK is written to the app's internal files directory under a name built from the
		// server version.
		target = getFilesDir().getAbsolutePath()
				+ "/dashix_" + version + ".apk";
		httpUtils.download(url, target, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// A file whose signer differs from the installed app is deleted and reported as a
				// failed download.
				if (!hasSameSigner(target)) {
					new File(target).delete();
					progress.dismiss();
					OtherTools.ShowToast(context, "下载失败，请重试");
					return;
				}
				// Made readable by all so the system package installer can open a file kept in
				// private storage.
				new File(target).setReadable(true, false);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(Uri.fromFile(new File(target)),
						"application/vnd.android.package-archive");
				startActivityForResult(intent, 99);
				// The process is ended right after the installer is launched.
				Process.killProcess(Process.myPid());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progress.dismiss();
				OtherTools.ShowToast(context, "下载失败，请重试");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				progress.setMax(100);
				// Percent of bytes received, e.g. 500,000 of 2,000,000 gives 25.
				progress.setProgress((int) (current * 100 / total));
			}

		});
	}

	/**
	 * Returns false if the archive can't be parsed, has no signatures or has another package name;
	 * otherwise compares its signature array with the installed app's element by element, so count
	 * and order must both match.
	 */
	private boolean hasSameSigner(String apkPath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 退出程序
	 */
	private void exitBy2Click() {
		// A first press arms the flag and shows a hint; a second press inside the 2000 ms window
		// ends the process.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, not the main thread.
					isExit = false;
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, whatever the request code, clears the stored preferences and restarts from
		// WelcomeUI, ending this screen.
		GMZSharedPreference.putBoolean(GameActivity.this,
				"is_open_main_pager_key", false);
		GMZSharedPreference.clearShared(context);
		Intent intent = new Intent(GameActivity.this, WelcomeUI.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Offers to open PersonalActivity; declining only closes the dialog.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("“男女”有别，现在就去完善吧");
		builder.setPositiveButton(R.string.game_to_personnal,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(GameActivity.this,
								PersonalActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.game_to_personnal_no,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	};

	void initAnimation() {
		AnimationSet animationSet1 = new AnimationSet(false);
		AnimationSet animationSet2 = new AnimationSet(false);
		AnimationSet animationSet3 = new AnimationSet(false);
		// Each button slides in from two of its own heights above its place to its place.
		TranslateAnimation animation1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -2f,
				Animation.RELATIVE_TO_SELF, 0f);
		TranslateAnimation animation2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -2f,
				Animation.RELATIVE_TO_SELF, 0f);
		TranslateAnimation animation3 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -2f,
				Animation.RELATIVE_TO_SELF, 0f);

		// Made visible before the animations start so the slide is seen; fillAfter keeps them at
		// the end position.
		school_all.setVisibility(View.VISIBLE);
		school_in.setVisibility(View.VISIBLE);
		school_out.setVisibility(View.VISIBLE);

		animation1.setDuration(300);
		animation1.setFillAfter(true);
		animation2.setDuration(300);
		animation2.setFillAfter(true);
		animation3.setDuration(300);
		animation3.setFillAfter(true);

		// Offsets of 0, 100 and 200 ms over a 300 ms duration make the three buttons drop in one
		// after another.
		animation2.setStartOffset(100);
		animation3.setStartOffset(200);

		animationSet1.addAnimation(animation1);
		animationSet2.addAnimation(animation2);
		animationSet3.addAnimation(animation3);

		school_all.startAnimation(animationSet1);
		school_in.startAnimation(animationSet2);
		school_out.startAnimation(animationSet3);

	}
}
