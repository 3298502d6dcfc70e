/*
 * Shows a discover screen of activities: a looping banner pager on top, a filter row, and a
 * pull-to-refresh list that can switch to a grid. initView builds the headers, then starts a
 * version check, the banner request and the first page request. The discover callbacks fill the
 * shared list, which feeds both GameAdapter and FindGridAdapter. The filter dialogs and onResume
 * change the time, rank or classify fields or page, then call discoverNetWork again. A background
 * thread ticks every five seconds to advance the banner through handler until onDestroy clears
 * isLoop.
 */
package com.brabelio.dsx.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.CitySelectecdAdapter;
import com.brabelio.dsx.adapter.FindGridAdapter;
import com.brabelio.dsx.adapter.FindPagerAdapter;
import com.brabelio.dsx.adapter.GameAdapter;
import com.brabelio.dsx.bean.ACTIVITY_DETIAL;
import com.brabelio.dsx.bean.DISCOVER_HEAD_DETIAL;
import com.brabelio.dsx.bean.DiscoverRoot;
import com.brabelio.dsx.bean.Discover_Head_Root;
import com.brabelio.dsx.bean.VersionResult;
import com.brabelio.dsx.bean.VersionRoot;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.FindSortDialog;
import com.brabelio.dsx.views.FindTimeDialog;
import com.brabelio.dsx.views.FindTypeDialog;
import com.brabelio.dsx.views.XListView2;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own view clicks and the list's pull-refresh and load-more callbacks, so this
 * activity both wires the views and drives the requests.
 */
public class FindActivity extends BaseActivity implements View.OnClickListener,
		XListView2.IXListViewListener {

	private XListView2 listView;

	/**
	 * Fed the same list as adapter, but its rows only show while header2, which holds its
	 * GridView, is attached (isClick true).
	 */
	private FindGridAdapter grid_adapter;
	private DiscoverRoot discoverRoot;
	private Discover_Head_Root discover_head_root;

	/**
	 * Rebuilt by initPagerData on every banner load, with one inflated page per banner item.
	 */
	private List<View> imageViewList = new ArrayList<View>();
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();

	String shouye = "首页";

	/**
	 * Next page number to request. It starts at 1 and becomes page_dis + 1 after each parsed
	 * discover response, so a failed request leaves it unchanged.
	 */
	private int page = 1;
	/**
	 * Mode value that makes discoverNetWork append to list; any other mode replaces it.
	 */
	String MORE = "more";
	String MORE_REFRESH = "";

	/**
	 * Activities shown so far, shared with GameAdapter and FindGridAdapter. A non-MORE response
	 * swaps in a new list object rather than clearing this one.
	 */
	private List<ACTIVITY_DETIAL> list = new ArrayList<ACTIVITY_DETIAL>();
	/**
	 * No code here adds to it. It is handed to GameAdapter while grid mode is on, so the list rows
	 * show nothing and only the grid header holds the items.
	 */
	private List<ACTIVITY_DETIAL> list_null = new ArrayList<ACTIVITY_DETIAL>();

	/**
	 * Sent as the time, rank and classify query parameters. The dialogs in onClick overwrite them,
	 * and these defaults are the values set by the "不限", "最新发布" and "全部" choices.
	 */
	String time = "DISCOVER_ACTIVITY_TIME_NULL";
	String rank = "DISCOVER_ACTIVITY_RANK_TIME";
	String classify = "DISCOVER_ACTIVITY_CLASSIFY_ALL";
	/**
	 * 网络请求地址变量
	 */
	String url1, url2;

	private int displayWidth;

	private Context context;

	private GridView gridView;
	private ListView mPopListView;
	/**
	 * True while the city popup is shown. Being static, one value is shared by every instance, and
	 * setArrow lets other code change it.
	 */
	public static boolean arrow = false;
	private LinearLayout mllCity;
	private LinearLayout ll_find;
	ImageView loading_iv;
	View header2, headerDismiss;
	private View fresh_view;
	/**
	 * Discovergame适配器
	 */
	private GameAdapter adapter;
	/** 上方的ViewPager */
	private ViewPager viewPager;
	ImageView iv_zhanwei2;
	ImageView find_cdn_iv;
	private ProgressDialog progress;
	private String version;

	public static PopupWindow popupWindow;
	public static TextView find_title_tv;
	FindSortDialog dialog3;
	FindTimeDialog dialog2;
	FindTypeDialog dialog1;
	RelativeLayout mSearchlayout;
	public static RelativeLayout rl_find_to_search;
	public static ImageView mArrow;
	ImageView find_shift_iv;
	ImageView find_shift_iv_dismiss;
	TextView tv_title1, tv_title2, tv_title3, tv_title1_dismiss,
			tv_title2_dismiss, tv_title3_dismiss;
	String token;
	String key;
	/**
	 * True while headerDismiss is attached to the list; it keeps consecutive empty responses from
	 * adding that header twice.
	 */
	boolean dismiss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find);
		context = this;

		displayWidth = OtherTools.getDisplayWidth(FindActivity.this);
		token = GMZSharedPreference.getTooken(this);
		initView();
		setPagerView();
	}

	/**
	 * Created during construction on the main thread, so messages from the timer thread run on the
	 * UI thread; each message moves the banner forward one page. The Runnables posted by onRefresh
	 * and onLoadMore use this same handler but never reach handleMessage.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}

	};

	/**
	 * The thread checks isLoop, sleeps 5000 ms, then sends message 0, and repeats. Because the
	 * check comes before the sleep, one last message can arrive up to five seconds after isLoop
	 * turns false.
	 */
	private void setPagerView() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isLoop) {
					SystemClock.sleep(5000);
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Must run after setContentView. It wires the views, attaches headerPager and then
	 * headerSelect to listView, and ends by starting the three network requests.
	 */
	private void initView() {
		mArrow = (ImageView) findViewById(R.id.iv_arrow);
		mllCity = (LinearLayout) findViewById(R.id.ll_city);
		mllCity.setOnClickListener(this);

		mSearchlayout = (RelativeLayout) findViewById(R.id.rl_title);
		rl_find_to_search = (RelativeLayout) findViewById(R.id.rl_find_to_search);
		rl_find_to_search.setOnClickListener(this);
		find_title_tv = (TextView) findViewById(R.id.tv_title);

		loading_iv = (ImageView) findViewById(R.id.loading_iv);

		ll_find = (LinearLayout) findViewById(R.id.ll_find_dismiss);
		RelativeLayout rl_sort2 = (RelativeLayout) findViewById(R.id.rl_sort2);
		RelativeLayout rl_time2 = (RelativeLayout) findViewById(R.id.rl_time2);
		RelativeLayout rl_type2 = (RelativeLayout) findViewById(R.id.rl_type2);
		rl_sort2.setOnClickListener(this);
		rl_time2.setOnClickListener(this);
		rl_type2.setOnClickListener(this);

		tv_title1_dismiss = (TextView) findViewById(R.id.tv_title1_dismiss);
		tv_title2_dismiss = (TextView) findViewById(R.id.tv_title2_dismiss);
		tv_title3_dismiss = (TextView) findViewById(R.id.tv_title3_dismiss);

		find_shift_iv_dismiss = (ImageView) findViewById(R.id.find_shift_iv2);
		find_shift_iv_dismiss.setOnClickListener(this);
		// gridView
		grid_adapter = new FindGridAdapter(context, list);

		// header2 is not attached here; onClick adds it to listView only when grid mode turns on.
		header2 = LayoutInflater.from(context).inflate(
				R.layout.gridview_school, null);
		gridView = (GridView) header2.findViewById(R.id.school_gridview);
		gridView.setAdapter(grid_adapter);

		fresh_view = findViewById(R.id.layout);
		// 发现的list
		listView = (XListView2) findViewById(R.id.find_listview);

		// adapter and grid_adapter both start on the same list object.
		adapter = new GameAdapter(FindActivity.this, list, shouye);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// The footer stays hidden until a discover response with a non-null result calls
		// showFoot(true).
		listView.showFoot(false);

		listView.setBelowView(fresh_view);

		// Right_Pager
		View headerPager = View.inflate(context, R.layout.activity_find1, null);

		viewPager = (ViewPager) headerPager.findViewById(R.id.vp_guide);

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		find_cdn_iv = (ImageView) headerPager.findViewById(R.id.find_cdn_iv);
		find_cdn_iv.setOnClickListener(this);

		// Right_Select
		View headerSelect = View.inflate(context, R.layout.activity_find2,
				null);
		RelativeLayout rl_sort = (RelativeLayout) headerSelect
				.findViewById(R.id.rl_sort);
		RelativeLayout rl_time = (RelativeLayout) headerSelect
				.findViewById(R.id.rl_time);
		RelativeLayout rl_type = (RelativeLayout) headerSelect
				.findViewById(R.id.rl_type);

		rl_sort.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		rl_type.setOnClickListener(this);

		tv_title1 = (TextView) headerSelect.findViewById(R.id.tv_title1);
		tv_title2 = (TextView) headerSelect.findViewById(R.id.tv_title2);
		tv_title3 = (TextView) headerSelect.findViewById(R.id.tv_title3);

		find_shift_iv = (ImageView) headerSelect
				.findViewById(R.id.find_shift_iv);
		find_shift_iv.setOnClickListener(this);

		// headerPager is added before headerSelect, so the banner sits above the inline filter
		// row.
		listView.addHeaderView(headerPager);
		listView.addHeaderView(headerSelect);
		headerDismiss = View.inflate(context, R.layout.activity_find4, null);
		iv_zhanwei2 = (ImageView) headerDismiss.findViewById(R.id.iv_zhanwei2);
		iv_zhanwei2.setBackgroundResource(R.drawable.find_no_game);
		// Keeps a 921:1242 height-to-width ratio. For example, a width of 1080 gives 1080 * 921 /
		// 1242 = 800 after integer division.
		OtherTools.setViewSize(iv_zhanwei2, displayWidth, displayWidth * 921
				/ 1242);
		// 列表滚过两个头部后显示悬浮的筛选栏
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// ll_find holds rl_sort2, rl_time2, rl_type2 and find_shift_iv2, which go to the
				// same onClick cases as the inline row, so the floating bar mirrors it.
				// firstVisibleItem counts header rows too.
				if (firstVisibleItem >= 2) {
					ll_find.setVisibility(View.VISIBLE);
				} else {
					ll_find.setVisibility(View.GONE);
				}
			}
		});

		// These three requests run at the same time and their callbacks may arrive in any order.
		checkVersion();
		initPagerView();
		discoverNetWork(page, "", classify, time, rank);
		// Starts the banner at item 5000000. Each timer tick then adds one from there.
		viewPager.setCurrentItem(5000000);
		
	}

	/**
	 * Points GameAdapter at list2 and redraws. Passing list_null empties the visible rows without
	 * touching list.
	 */
	private void setAdapter(List list2) {
		adapter.setlist(list2);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Requests up to six top activities. When any arrive, they replace pagerList and initPagerData
	 * rebuilds the banner; otherwise onLoad only ends the refresh indicators. The loading image
	 * started here is cleared only by discoverNetWork's callbacks.
	 */
	private void initPagerView() {
		loading_iv.setVisibility(View.VISIBLE);
		OtherTools.startLoadingAnimation(loading_iv);
		url2 = "activity/top?limitPage=1&limitNum=6";
		LoginHttp http = new LoginHttp(context, url2);
		http.doGet(new HttpBase.OnFinishListener() {

			@Override
			public void onSucess(String result) {
				Log.e("find啊HeadHead成功", "onSuccess啊" + result);
				Gson gson = new Gson();
				discover_head_root = gson.fromJson(result,
						Discover_Head_Root.class);
				// A null result and an empty result are handled alike, and the banner keeps its
				// previous pages.
				if (discover_head_root.getResult() != null) {
					List<DISCOVER_HEAD_DETIAL> list = discover_head_root
							.getResult();
					if (list.size() > 0) {
						pagerList.clear();
						pagerList.addAll(list);
						initPagerData();
					} else {
						onLoad();
					}
				} else {
					onLoad();
				}
			}

			@Override
			public void onFailure(int errNo, String strMsg) {
				onLoad();
			}
		});
	}

	/**
	 * Builds the query from the time, rank and classify fields and page_dis, asking for ten items
	 * per page. MORE appends and other modes replace. After a parsed result, page becomes page_dis
	 * + 1; for example, page_dis 2 sets page to 3.
	 */
	private void discoverNetWork(int page_dis, String mode,
			String type_dis, String time_dis, String rank_dis) {
		key = mode;
		loading_iv.setVisibility(View.VISIBLE);
		OtherTools.startLoadingAnimation(loading_iv);
		url1 = "activity/discover?time=" + time + "&rank=" + rank
				+ "&classify=" + classify + "&limitPage=" + page_dis
				+ "&limitNum=10";
		LoginHttp http = new LoginHttp(context, url1);
		http.doGet(new HttpBase.OnFinishListener() {

			@Override
			public void onSucess(String result) {
				Log.e("find啊gridview成功", "onSuccess啊" + result);
				loading_iv.clearAnimation();
				loading_iv.setVisibility(View.GONE);
				Gson gson = new Gson();
				discoverRoot = gson.fromJson(result, DiscoverRoot.class);
				// A null result leaves list and page as they are and shows fresh_view.
				if (discoverRoot.getResult() != null) {
					List<ACTIVITY_DETIAL> activities = discoverRoot.getResult();
					listView.showFoot(true);

					// The mode and page of this request, not of one started while it was on its way.
					if (mode.equals(MORE)) {
						list.addAll(activities);
						// In grid mode the list rows stay empty and only grid_adapter gets the
						// data; otherwise both adapters get it.
						if (isClick) {
							setAdapter(list_null);
							grid_adapter.setList(list);

						} else {
							grid_adapter.setList(list);
							setAdapter(list);

						}
						page = page_dis + 1;
					} else {
						// list now refers to the response's own list object, so each adapter is
						// handed it again just below.
						list = activities;
						if (isClick) {
							setAdapter(list_null);
							grid_adapter.setList(list);

						} else {
							grid_adapter.setList(list);
							setAdapter(list);

						}

						// 当返回json有内容时候,就移掉原布局，显示原json布局;没有的话就显示默认布局
						if (list != null && !list.equals("") && list.size() >= 1) {
							listView.removeHeaderView(headerDismiss);
							listView.setPullLoadEnable(true);
							dismiss = false;
						} else {
							if (!dismiss) {
								listView.addHeaderView(headerDismiss);
								dismiss = true;
							}
							listView.setPullLoadEnable(false);
						}
						page = page_dis + 1;
					}
					// onLoad runs on every outcome, so the pull and load-more indicators always
					// stop.
					onLoad();
				} else {
					fresh_view.setVisibility(View.VISIBLE);
					onLoad();
				}
			}

			@Override
			public void onFailure(int errNo, String strMsg) {
				// On failure, page and list stay unchanged, so the next load-more asks for the
				// same page again.
				loading_iv.clearAnimation();
				loading_iv.setVisibility(View.GONE);
				onLoad();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("find_onResume", "发现页的OnResume");
		// A stored token that differs from the cached one resets list, banner and page, then
		// reloads in replace mode.
		if (!GMZSharedPreference.getTooken(FindActivity.this).equals(token)) {
			token = GMZSharedPreference.getTooken(FindActivity.this);
			list.clear();
			initPagerView();
			page = 1;
			discoverNetWork(page, "Refresh", classify, time, rank);
		} else if (list != null && list.size() > 0) {
			if (GMZSharedPreference.getChange(context)) {
				GMZSharedPreference.setChange(false, context);
				list.clear();
				initPagerView();
				page = 1;
				discoverNetWork(page, MORE, classify, time, rank);
			}
		}
	}

	@Override
	protected void onDestroy() {
		isLoop = false; // ends the banner's timer thread
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// After a one-second delay on the main thread, page resets to 1 and a replace-mode request
		// reloads list along with the banner.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initPagerView();
				page = 1;
				discoverNetWork(page, "Refresh", classify, time, rank);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Uses the page left by the last parsed response, so repeated load-more calls walk
				// forward one page at a time.
				discoverNetWork(page, MORE, classify, time, rank);
			}
		}, 1000);
	}

	/**
	 * Ends both the pull-to-refresh and load-more states, whichever one was active, and stamps the
	 * current date as the refresh time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(OtherTools.getCurrentDate());
	}

	/**
	 * Banner items from the last non-empty top-activity response. Each item becomes one page and
	 * is also passed to FindPagerAdapter.
	 */
	List<DISCOVER_HEAD_DETIAL> pagerList = new ArrayList<DISCOVER_HEAD_DETIAL>();
	/**
	 * Volatile, because the timer thread reads it while onDestroy writes it on the main thread.
	 */
	private volatile boolean isLoop = true;

	private void initPagerData() {
		// A new list is made each time, so FindPagerAdapter gets a fresh view list rather than the
		// one already in use.
		imageViewList = new ArrayList<View>();
		Log.e("pagerList", pagerList.size()+"");
		// An empty pagerList returns early and leaves the pager adapter unchanged.
		if (pagerList == null || pagerList.size() <= 0)
			return;
		for (int i = 0; i < pagerList.size(); i++) {
			View view = View.inflate(context, R.layout.item_find_viewpager,
					null);

			ImageView iv = (ImageView) view.findViewById(R.id.content_iv);
			iv.setBackgroundResource(R.drawable.default_pic);
			// Only the part before the first "@@" is loaded; for example, "a.jpg@@b.jpg" loads
			// "a.jpg". default_pic stays as the background until then.
			imageLoader.displayImage(pagerList.get(i).getImg_url()
					.split("@@")[0], iv);

			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			title_tv.setText(pagerList.get(i).getName());
			// Title height is 98/1242 of the screen width; for example, 1080 * 98 / 1242 = 85 with
			// integer division.
			OtherTools.setViewSize(title_tv, displayWidth, displayWidth * 98
					/ 1242);

			TextView page_tv = (TextView) view.findViewById(R.id.page_tv);
			// The counter is 1-based, so the third of six items shows "3" and "/6".
			page_tv.setText((i + 1) + "");
			TextView count_tv = (TextView) view.findViewById(R.id.count_tv);
			count_tv.setText("/" + pagerList.size());

			imageViewList.add(view);

			// The adapter is set once, after the last view has been added.
			if (i == pagerList.size() - 1) {
				viewPager
						.setAdapter(new FindPagerAdapter(FindActivity.this, imageViewList,
								pagerList));

			}

		}
	}

	/**
	 * viewpager的滑动监听
	 * 
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * gridView的ViewHolder
	 * 
	 */
	class Holder3 {
		GridView gridView;
	}

	/**
	 * Sets the shared popup flag, which onClick reads to decide between opening and closing the
	 * popup.
	 */
	public void setArrow(boolean bln) {
		arrow = bln;
	}

	boolean isClick = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_city:
			// When arrow is set, this closes the popup and restores the search and title views. It
			// relies on popupWindow having been created by an earlier open, since both the flag
			// and the window are static.
			if (arrow) {
				rl_find_to_search.setVisibility(View.VISIBLE);
				find_title_tv.setVisibility(View.VISIBLE);
				mArrow.setBackgroundResource(R.drawable.game_title_more);
				popupWindow.dismiss();
				arrow = false;
			} else {
				rl_find_to_search.setVisibility(View.GONE);
				find_title_tv.setVisibility(View.GONE);
				View rootView = View.inflate(FindActivity.this,
						R.layout.popwindow, null);
				mPopListView = (ListView) rootView.findViewById(R.id.listview);
				// A new PopupWindow is built on every open and shown below mSearchlayout. The
				// adapter receives arrow while it is still false, because arrow flips only
				// afterward.
				popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				mPopListView.setAdapter(new CitySelectecdAdapter(FindActivity.this,
						mArrow,arrow,popupWindow));
				popupWindow.showAsDropDown(mSearchlayout);
				mArrow.setBackgroundResource(R.drawable.game_title_shouqi);
				arrow = true;
			}
			break;
		// 跳转搜索界面
		case R.id.rl_find_to_search:
			Intent intent2 = new Intent(context, SearchActivity.class);
			startActivity(intent2);
			break;
		// 跳转视频界面
		case R.id.find_cdn_iv:
			Intent intent22 = new Intent(FindActivity.this, MaiYaTVActivity.class);
			startActivity(intent22);
			break;
		// 切换实现筛选
		case R.id.find_shift_iv2:
		case R.id.find_shift_iv:
			// 点击后就代替原列表
			if (isClick) {
				listView.removeHeaderView(header2);
				setAdapter(list);
				isClick = false;
			} else {
				setAdapter(list_null);
				listView.addHeaderView(header2);

				grid_adapter.setList(list);
				isClick = true;

			}
			break;
		// 类型select
		case R.id.rl_type2:
		case R.id.rl_type:
			// Each dialog is built and sized only once and reused on later clicks, but its click
			// listener is replaced on every open.
			if (dialog1 == null) {
				dialog1 = new FindTypeDialog(this);

				showDialoga(dialog1);
			}
			dialog1.show();
			// Each choice updates both the inline and floating labels, sets classify, resets page
			// to 1 and reloads in replace mode; time and rank keep their values.
			dialog1.setClicklistener(new FindTypeDialog.ClickListenerInterface() {

				@Override
				public void doConfirm7() {
					dialog1.dismiss();
					tv_title1_dismiss.setText("其它");
					tv_title1.setText("其它");
					classify = "DISCOVER_ACTIVITY_CLASSIFY_OTHERS";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm6() {
					dialog1.dismiss();
					tv_title1_dismiss.setText("赛事");
					tv_title1.setText("赛事");
					classify = "DISCOVER_ACTIVITY_CLASSIFY_COMPETITION";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm5() {
					dialog1.dismiss();
					tv_title1_dismiss.setText("娱乐");
					tv_title1.setText("娱乐");
					classify = "DISCOVER_ACTIVITY_CLASSIFY_RECREATION";
				
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm4() {
					dialog1.dismiss();
					tv_title1_dismiss.setText("演艺");
					tv_title1.setText("演艺");
					classify = "DISCOVER_ACTIVITY_CLASSIFY_DEDUCTION";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm3() {
					dialog1.dismiss();
					tv_title1_dismiss.setText("展览");
					tv_title1.setText("展览");
					classify = "DISCOVER_ACTIVITY_CLASSIFY_EXHIBITION";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm2() {
					dialog1.dismiss();
					tv_title1_dismiss.setText("讲座");
					tv_title1.setText("讲座");
					classify = "DISCOVER_ACTIVITY_CLASSIFY_CHAIR";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm() {
					dialog1.dismiss();
					tv_title1_dismiss.setText("全部");
					tv_title1.setText("全部");
					classify = "DISCOVER_ACTIVITY_CLASSIFY_ALL";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

			});
			break;
		// 时间select
		case R.id.rl_time2:
		case R.id.rl_time:
			if (dialog2 == null) {
				dialog2 = new FindTimeDialog(this);
				showDialoga(dialog2);
			}
			dialog2.show();
			// Same pattern as the type dialog, but it sets time and keeps classify and rank.
			dialog2.setClicklistener2(new FindTimeDialog.ClickListenerInterface2() {

				@Override
				public void doConfirm4() {
					dialog2.dismiss();
					tv_title2_dismiss.setText("过往");
					tv_title2.setText("过往");
					time = "DISCOVER_ACTIVITY_TIME_PAST";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm3() {
					dialog2.dismiss();
					tv_title2_dismiss.setText("本周");
					tv_title2.setText("本周");
					time = "DISCOVER_ACTIVITY_TIME_TOMORROW";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm2() {
					dialog2.dismiss();
					tv_title2_dismiss.setText("今天");
					tv_title2.setText("今天");
					time = "DISCOVER_ACTIVITY_TIME_TODAY";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm() {
					dialog2.dismiss();
					tv_title2_dismiss.setText("不限");
					tv_title2.setText("不限");
					time = "DISCOVER_ACTIVITY_TIME_NULL";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

			});
			break;
		// 筛选
		case R.id.rl_sort2:
		case R.id.rl_sort:
			if (dialog3 == null) {
				dialog3 = new FindSortDialog(this);
				showDialoga(dialog3);
			}
			dialog3.show();
			// Same pattern again, but it sets rank and keeps classify and time.
			dialog3.setClicklistener3(new FindSortDialog.ClickListenerInterface3() {

				@Override
				public void doConfirm5() {
					dialog3.dismiss();
					tv_title3_dismiss.setText("校外");
					tv_title3.setText("校外");
					rank = "DISCOVER_ACTIVITY_RANK_SCHOOL_OUT";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm4() {
					dialog3.dismiss();
					tv_title3_dismiss.setText("校内");
					tv_title3.setText("校内");
					rank = "DISCOVER_ACTIVITY_RANK_SCHOOL_IN";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm3() {
					dialog3.dismiss();
					tv_title3_dismiss.setText("动态最多");
					tv_title3.setText("动态最多");
					rank = "DISCOVER_ACTIVITY_RANK_DISCUSS";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm2() {
					dialog3.dismiss();
					tv_title3_dismiss.setText("关注最多");
					tv_title3.setText("关注最多");
					rank = "DISCOVER_ACTIVITY_RANK_PRAISE";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

				@Override
				public void doConfirm() {
					dialog3.dismiss();
					tv_title3_dismiss.setText("最新发布");
					tv_title3.setText("最新发布");
					rank = "DISCOVER_ACTIVITY_RANK_TIME";
					page = 1;
					discoverNetWork(page, "Refresh", classify, time, rank);
				}

			});
			break;

		}

	}

	/**
	 * Sends clientVersion and token headers to set/version. If the first result's version string
	 * differs in any way from the installed version name, an update dialog offers the download; a
	 * failed request only logs.
	 */
	public void checkVersion() {
		String uri = Constant.HOST + "set/version";
		RequestParams rp = new RequestParams();
		rp.addHeader(
				"clientVersion", Constant.VERSION);
		rp.addHeader("token", GMZSharedPreference.getTooken(this));
		HttpConnection.requestByUrl(uri, rp, HttpRequest.HttpMethod.GET,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("啊loginmine", "onFailure");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("version", "onSuccess啊" + response.result);
						Gson gson = new Gson();
						final VersionRoot root = gson.fromJson(response.result,
								VersionRoot.class);
						final List<VersionResult> result = root.getResult();
						// A missing or empty result shows nothing.
						if (result != null && result.size() > 0) {
							version = result.get(0).getVersion();
							if (!version.equals(OtherTools
									.getVersionName(FindActivity.this)))
								{
								AlertDialog.Builder builder = new AlertDialog.Builder(
										FindActivity.this);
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
												// The progress bar is horizontal and can't be closed
												// by touching outside it. downloadApk receives it
												// along with the URL and version.
												progress = new ProgressDialog(
														context);
												progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
												progress.setCanceledOnTouchOutside(false);
												progress.show();
												OtherTools.downloadApk(result.get(
														0).getUrl(), context,
														progress, version);
											}
										});
								builder.setNegativeButton(
										R.string.cancel,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								AlertDialog dialog = builder.create();
								dialog.show();
							}
						}
					}
				});
	}
	/**
	 * 将dialog的大小设置成屏幕的0.65倍
	 * 
	 * @param dialog
	 */
	private void showDialoga(Dialog dialog) {
		// For example, a 1080 px display gives (int)(1080 * 0.65) = 702. Only the width is scaled;
		// the height wraps content and the window is centred.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		p.width = (int) (d.getWidth() * 0.65);
		p.height = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(Gravity.CENTER);
	}
}
