/*
 * Shows the detail screen for one activity, identified by the "id" extra: a banner pager, the
 * title, time and place, a sponsor logo, praising users, the two newest comment cards and the join
 * controls. On create, any cached JSON for the id is posted to the handler as a cached message
 * (arg1 0), and then the live detail is fetched. Each live success is cached and posted with arg1
 * 1 to the same handler, which parses it with Gson, fills the views and only then attaches the
 * click listeners. Praise, join, leave and the user-info check are REST calls: a praise success
 * fetches the detail again, while join and leave update the join controls directly. The first
 * entry of activity_DETIAL, images, iszan, isJoin and show are shared between onClick, the handler
 * and the network callbacks.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.GuidePagerAdapter;
import com.brabelio.dsx.bean.ACTIVITY_DETIAL;
import com.brabelio.dsx.bean.ACTIVITY_DISCUSS_TIME;
import com.brabelio.dsx.bean.ACTIVITY_PRAISE_USER;
import com.brabelio.dsx.bean.DetailResult;
import com.brabelio.dsx.bean.DetailRoot;
import com.brabelio.dsx.bean.GameRoot;
import com.brabelio.dsx.bean.Request;
import com.brabelio.dsx.bean.user_info_keys;
import com.brabelio.dsx.circle.PublishedActivity;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.js.CustomChromeClient;
import com.brabelio.dsx.js.HostJsScope;
import com.brabelio.dsx.utils.BuilderOptions;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.CustomShareBoard;
import com.brabelio.dsx.views.MyScrollView;
import com.brabelio.dsx.views.MyWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: GameDetailActivity3
 * @Description: 活动详情界面
 * 
 */
public class GameDetailActivity3 extends Activity implements View.OnClickListener, MyScrollView.OnScrollListener, GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * Holds this activity, so anonymous callbacks can use it for toasts, preferences, dialogs and
	 * intents.
	 */
	private Context context;
	// 活动id
	public String id;
	// 赞助商
	private CircleImageView sponsor;
	// 标题地点
	private TextView title, places;
	private ViewPager mViewPager;
	private LinearLayout llPointGroup;
	private View redPointView, list_title_view;
	/**
	 * One loader from ImageLoaderManager serves the banner, sponsor, avatar and comment pictures.
	 */
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	private RelativeLayout places_layout;
	private LinearLayout zan_person_ll;
	// 活动内容
	private TextView game_text;
	// 拾遗区域
	private TextView discuss_more;
	private TextView no_discuss;
	// 中间按钮
	private ImageView discuss_upload;
	// 已赞人
	private RelativeLayout zan_person, detail_zan_photo7;
	// 点赞人数
	private TextView zan_number;
	// 赞人头像
	private CircleImageView detail_zan_photo1, detail_zan_photo2, detail_zan_photo3, detail_zan_photo4, detail_zan_photo5, detail_zan_photo6;

	/**
	 * Display options from BuilderOptions, used only for avatar loads; banner and comment pictures
	 * load without them.
	 */
	private DisplayImageOptions builder2;

	// 中间区域include
	private View list_title;
	// 拾遗区域include
	private View include_discuss;
	// 活动时间
	private TextView detail_date_tv;
	// 加入活动
	private RelativeLayout rl_join;
	private RelativeLayout rl_join_detail;
	private TextView join_detail;
	private TextView join2;
	private TextView cancel_join;
	// 阿拉丁推荐
	private TextView maiya_recommend;
	private ProgressBar pb;
	// 拾遗模块详情
	private ImageView detail_discuss_pic1, detail_discuss_pic2;
	private TextView detail_discuss_text1, detail_discuss_text2;
	private CircleImageView detail_discuss_photo1, detail_discuss_photo2;
	private TextView detail_discuss_name1, detail_discuss_name2;
	private TextView detail_discuss_data1, detail_discuss_data2;
	private TextView zan_count1, zan_count2;

	// 拾遗模块
	private View discuss_item1, discuss_item2;
	// 拾遗模块阿拉丁签名
	private ImageView sign_iv_bottom1, sign_iv_bottom2;
	// 引导页
	private RelativeLayout guid_detail;

	// 点赞人的阿拉丁签名
	private ImageView sign_iv1, sign_iv2, sign_iv3, sign_iv4, sign_iv5, sign_iv6;
	// 中间播放动画
	private AnimationDrawable animation;
	// 拾遗人数
	private TextView discuss_number;
	// 没网显示
	private RelativeLayout nonet;
	// 卷播大图
	private String[] images;
	/**
	 * bianji opens or closes the fan of the three action buttons detail_zan, detail_share and
	 * detail_discuss.
	 */
	private ImageView bianji, detail_zan, detail_discuss, detail_share, progressImage;
	// 详情页布局
	private View detail_layout;
	// 收起隐藏的图片，文字
	private RelativeLayout shouqi,back;
	// 点赞人id
	private String detail_zan_id1, detail_zan_id2, detail_zan_id3, detail_zan_id4, detail_zan_id5, detail_zan_id6;
	// 更多模块
	private RelativeLayout more;
	// 活动说明链接
	private MyWebView webview;
	// 活动说明网页数据
	public static String js;
	/**
	 * Relative path set by initNetData; the handler reuses it when it reports an error from a live
	 * response.
	 */
	String detailUrl;
	// 控制点赞正确显示的重要变量
	boolean iszan;

	/**
	 * Sent as the "key" extra to PublishedActivity from both comment-posting buttons.
	 */
	String FROM_DETAIL = "0";
	int DISCUSS = 0;
	// 详情
	int DETAIL = 1;
	/**
	 * Stays empty unless the launching intent carried a "push" extra; both Back paths compare it
	 * with FROME_RECEIVER.
	 */
	String push = "";
	String FROME_RECEIVER = "push";
	// 活动列表集合
	private List<ACTIVITY_DETIAL> activity_DETIAL;
	/**
	 * Rebuilt from scratch on each initData call and handed to GuidePagerAdapter together with
	 * images.
	 */
	private List<ImageView> imageViewList;
	/**
	 * Read once in onCreate, whereas the click handlers read the token preference again each time,
	 * so they see a login made after this screen opened.
	 */
	private String tooken;
	private String userName;
	// 控制添加和减少的总变量
	private boolean show = false;
	/**
	 * Pixel distance between the first two indicator dots. It is 0 until measured after layout,
	 * and it stays 0 with a single image, so the red dot then never moves.
	 */
	private int basicWidth;
	/**
	 * Read once in onCreate; it drives the computed sizes of comment cards, avatars and dots.
	 */
	private int displayWidth;
	/**
	 * True when the server's is_apply is "1" or "2"; cancel_join does nothing while it is false.
	 */
	private boolean isJoin = false;
	//输入详细地址，获取经纬度
	private GeocodeSearch geocoderSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamedetail);

		context = this;
		// Results of address lookups started through this object arrive in onGeocodeSearched,
		// because this activity is its listener.
		geocoderSearch = new GeocodeSearch(this); 
		geocoderSearch.setOnGeocodeSearchListener(this); 
		// Every request URL is built from id. It belongs to this screen, so a second detail screen
		// opened on top of it does not change it.
		id = getIntent().getStringExtra("id");
		// A missing extra leaves push as "", so the later equals calls never see null.
		if (getIntent().getStringExtra("push") != null) {
			push = getIntent().getStringExtra("push");
		}
		tooken = GMZSharedPreference.getTooken(context);
		displayWidth=OtherTools.getDisplayWidth(this);
		

		// Must run before the cached message is handled and before initNetData, since both end in
		// handler code that writes to the views found here.
		initview();
		builder2 = BuilderOptions.getOptions();

		// 获取上次缓存数据
		String cachedJson = GMZSharedPreference.getJson(context, id);
		// Only a stored string longer than one character counts as a cache hit. The message goes
		// through the main-thread queue, so it is handled after onCreate returns, with arg1 0
		// marking it as cached.
		if (cachedJson.length() > 1) {
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = 0;
			msg.obj = cachedJson;
			handler.sendMessage(msg);

		}
		// 获取当前用户名
		userName = GMZSharedPreference.getUserName(context);
		// 获取数据
		initNetData();

	}

	/**
	 * Fetches "activity/<id>" (id "42" gives "activity/42") through LoginHttp. On success the JSON
	 * is stored under the id, the no-network view is hidden and the JSON is posted with arg1 1. On
	 * failure the no-network view is shown over whatever the cached render drew.
	 */
	void initNetData() {
		detailUrl = "activity" + "/" + id;
		LoginHttp http = new LoginHttp(context, detailUrl);
		http.doGet(new HttpBase.OnFinishListener() {

			@Override
			public void onSucess(String json) {

				Log.e("detail", "onSuccess" + json);
				// Caching before posting means the next screen opened for the same id renders this
				// response first, before its own fetch returns.
				GMZSharedPreference.setJson(json, context, id);
				nonet.setVisibility(View.GONE);
				Message msg = new Message();
				msg.arg1 = 1;
				msg.what = 0;
				msg.obj = json;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int errNo, String errMsg) {
				Log.e("gamedetail", "onfalil" + errMsg);
				nonet.setVisibility(View.VISIBLE);
				nonet.setBackgroundResource(R.drawable.nonet);
			}
		});

	}

	/**
	 * Fetches "activity/<id>/webview" each time "more" is tapped. A success is stored in the
	 * static js field with its quotes escaped; a failure stores a fixed error JSON. Either way
	 * initwebjs then loads the page.
	 */
	void initWebView() {
		String url = "activity" + "/" + id + "/webview";
		LoginHttp webhttp = new LoginHttp(context, url);
		webhttp.doGet(new HttpBase.OnFinishListener() {

			@Override
			public void onSucess(String json) {
				Log.e("detail_webview", "onSuccess" + json);
				// Each double quote becomes backslash-quote, so {"a":"b"} is stored as
				// {\"a\":\"b\"}.
				js = json.replace("\"", "\\\"");
				initwebjs();
			}

			@Override
			public void onFailure(int errNo, String errMsg) {
				js = "{\"errorCode\":20001,\"success\":0}";
				initwebjs();
			}
		});
	}

	/**
	 * Finds and sizes the views and wires the scroll, guide, back and pager listeners. All other
	 * click listeners wait for initClickListener, which runs once detail data exists.
	 */
	private void initview() {
		MyScrollView scrollview = (MyScrollView) findViewById(R.id.detail_scroll);
		scrollview.setOnScrollListener(this);
		rl_join_detail = (RelativeLayout) findViewById(R.id.rl_join_detail);

		detail_layout = findViewById(R.id.detail_web);

		shouqi = (RelativeLayout) detail_layout.findViewById(R.id.shouqi);

		webview = (MyWebView) detail_layout.findViewById(R.id.webview_detail);
		pb = (ProgressBar) detail_layout.findViewById(R.id.progressbar_image);
		no_discuss = (TextView) detail_layout.findViewById(R.id.no_discuss);

		guid_detail = (RelativeLayout) findViewById(R.id.guid_detail);
		guid_detail.setOnClickListener(this);
		// The guide overlay appears only on the first detail screen ever opened; the flag is
		// stored at once, so it stays hidden afterwards even if this overlay is never tapped.
		boolean firstDetail = GMZSharedPreference.getFirstDetail(context, false);
		if (!firstDetail) {
			guid_detail.setVisibility(View.VISIBLE);
			GMZSharedPreference.setFirstDetail(context, true);
		} else {
			guid_detail.setVisibility(View.GONE);
		}

		list_title = findViewById(R.id.detail_head);
		places_layout=(RelativeLayout) list_title.findViewById(R.id.places_relativelayout);
		list_title_view = list_title.findViewById(R.id.list_title_view);
		// 赞助商
		sponsor = (CircleImageView) list_title.findViewById(R.id.sponsor);
		// 阿拉丁推荐
		maiya_recommend = (TextView) list_title.findViewById(R.id.maiya_recommend);

		// 更多操作
		more = (RelativeLayout) list_title.findViewById(R.id.more);
		// 详细地点
		places = (TextView) list_title.findViewById(R.id.detail_places);
		// 标题
		title = (TextView) list_title.findViewById(R.id.list_title);

		game_text = (TextView) list_title.findViewById(R.id.game_text);
		// 活动期间
		detail_date_tv = (TextView) list_title.findViewById(R.id.detail_date_tv);

		// 拾遗include
		include_discuss = findViewById(R.id.include_discuss);
		// 查看更多拾遗
		discuss_more = (TextView) include_discuss.findViewById(R.id.discuss_more);
		// 发布拾遗
		discuss_upload = (ImageView) include_discuss.findViewById(R.id.discuss_upload);

		// 拾遗区域item 1 头像
		detail_discuss_photo1 = (CircleImageView) include_discuss.findViewById(R.id.detail_discuss_photo1);
		// 拾遗区域item 2 头像
		detail_discuss_photo2 = (CircleImageView) include_discuss.findViewById(R.id.detail_discuss_photo3);

		// 阿拉丁签名
		// 1
		sign_iv_bottom1 = (ImageView) include_discuss.findViewById(R.id.sign_iv1);
		// 2
		sign_iv_bottom2 = (ImageView) include_discuss.findViewById(R.id.sign_iv2);

		// 吐槽1
		detail_discuss_text1 = (TextView) include_discuss.findViewById(R.id.detail_discuss_text1);
		// 名字1
		detail_discuss_name1 = (TextView) include_discuss.findViewById(R.id.detail_discuss_name1);
		// 名字2
		detail_discuss_name2 = (TextView) include_discuss.findViewById(R.id.detail_discuss_name2);
		// 吐槽2
		detail_discuss_text2 = (TextView) include_discuss.findViewById(R.id.detail_discuss_text22);
		// 拾遗模块图片
		detail_discuss_pic1 = (ImageView) include_discuss.findViewById(R.id.detail_discuss_pic);
		detail_discuss_pic2 = (ImageView) include_discuss.findViewById(R.id.detail_discuss_pic2);
		// 拾遗模块日期1
		detail_discuss_data1 = (TextView) include_discuss.findViewById(R.id.detail_discuss_data1);
		// 拾遗模块日期2
		detail_discuss_data2 = (TextView) include_discuss.findViewById(R.id.detail_discuss_data2);
		// 赞和拾遗区域数字1
		zan_count1 = (TextView) include_discuss.findViewById(R.id.zan_count1);
		// 赞和拾遗区域数字2
		zan_count2 = (TextView) include_discuss.findViewById(R.id.zan_count2);

		//item2的显示隐藏
		discuss_item2=include_discuss.findViewById(R.id.discuss_item2);
		//item1
		discuss_item1=include_discuss.findViewById(R.id.discuss_item1);
		//根据手机分辨率设置控件大小
		OtherTools.setViewWidth(discuss_item1, (displayWidth*4)/9);
		OtherTools.setViewWidth(discuss_item2, (displayWidth*4)/9);
		
		
		
		// 点赞的人---------------------------------------------------------
		// 控制点赞人
		zan_person = (RelativeLayout) list_title.findViewById(R.id.zan_person);

		zan_person_ll = (LinearLayout) list_title.findViewById(R.id.zan_person_ll);

		// 六个头像点赞人头像
		detail_zan_photo1 = (CircleImageView) list_title.findViewById(R.id.detail_zan_photo1);
		detail_zan_photo2 = (CircleImageView) list_title.findViewById(R.id.detail_zan_photo2);
		detail_zan_photo3 = (CircleImageView) list_title.findViewById(R.id.detail_zan_photo3);
		detail_zan_photo4 = (CircleImageView) list_title.findViewById(R.id.detail_zan_photo4);
		detail_zan_photo5 = (CircleImageView) list_title.findViewById(R.id.detail_zan_photo5);
		detail_zan_photo6 = (CircleImageView) list_title.findViewById(R.id.detail_zan_photo6);
		// +n的头像
		detail_zan_photo7 = (RelativeLayout) list_title.findViewById(R.id.detail_zan_photo7);
		sign_iv1 = (ImageView) list_title.findViewById(R.id.sign_iv1);

		sign_iv2 = (ImageView) list_title.findViewById(R.id.sign_iv2);

		sign_iv3 = (ImageView) list_title.findViewById(R.id.sign_iv3);

		sign_iv4 = (ImageView) list_title.findViewById(R.id.sign_iv4);

		sign_iv5 = (ImageView) list_title.findViewById(R.id.sign_iv5);

		sign_iv6 = (ImageView) list_title.findViewById(R.id.sign_iv6);
		//根据手机分辨率设置控件大小
		OtherTools.setViewSize(detail_zan_photo1, displayWidth/9, displayWidth/9);
		OtherTools.setViewSize(detail_zan_photo2, displayWidth/9, displayWidth/9);
		OtherTools.setViewSize(detail_zan_photo3, displayWidth/9, displayWidth/9);
		OtherTools.setViewSize(detail_zan_photo4, displayWidth/9, displayWidth/9);
		OtherTools.setViewSize(detail_zan_photo5, displayWidth/9, displayWidth/9);
		OtherTools.setViewSize(detail_zan_photo6, displayWidth/9, displayWidth/9);

		// 赞的数字
		zan_number = (TextView) list_title.findViewById(R.id.zan_number);
		// 加入模块
		rl_join = (RelativeLayout) findViewById(R.id.rl_join);

		// 没网模块
		nonet = (RelativeLayout) findViewById(R.id.detail_nonet);

		// 编辑
		bianji = (ImageView) findViewById(R.id.bianji);
		// 赞
		detail_zan = (ImageView) findViewById(R.id.detail_zan);

		detail_share = (ImageView) findViewById(R.id.detail_share);
		detail_discuss = (ImageView) findViewById(R.id.detail_discuss);

		cancel_join = (TextView) findViewById(R.id.cancel_join);
		join_detail = (TextView) findViewById(R.id.join_detail);
		join2 = (TextView) findViewById(R.id.join);
		back=(RelativeLayout) findViewById(R.id.backBtn1);
		back.setOnClickListener(this);
		discuss_number = (TextView) findViewById(R.id.discuss_number);
		llPointGroup = (LinearLayout) list_title.findViewById(R.id.ll_guide_point_group);
		redPointView = list_title.findViewById(R.id.view_guide_red_point);
		mViewPager = (ViewPager) list_title.findViewById(R.id.vp_guide);

		// Only a display exactly 1440 pixels wide resizes the red dot to 20x20, matching the 20x20
		// dots initData builds for that width.
		if (displayWidth== 1440) {
			OtherTools.setViewSize(redPointView, 20, 20);
		}
		// The listener moves the red dot as the banner scrolls, using basicWidth measured in
		// initData.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Configures the description WebView and loads its fixed page each time a description fetch
	 * finishes, whether it succeeded or failed.
	 */
	private void initwebjs() {
		webview.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes the page load from the network on every call instead of from the
		// WebView cache.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The chrome client is given the name "gmzAndroid" and the HostJsScope class.
		webview.setWebChromeClient(new CustomChromeClient("gmzAndroid", HostJsScope.class));

		webview.loadUrl("https://app.example/tpl/act_detail.html?v=2");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The spinner shown by the "more" tap is hidden once the page finishes loading.
				pb.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:")) { // 如果是mailto链接，打开邮件客户端。
					// MailTo splits the link into recipient, subject, cc and body, which are
					// copied into the matching intent extras below.
					MailTo mt = MailTo.parse(url); // 解析url。
					Intent i = new Intent(Intent.ACTION_SEND); // 新建发送意图。
					i.setType("text/plain"); // 意图的数据类型为纯文本
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() }); // 设置邮件地址
					i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject()); // 设置邮件标题
					i.putExtra(Intent.EXTRA_CC, mt.getCc()); // 设置邮件抄送人
					i.putExtra(Intent.EXTRA_TEXT, mt.getBody()); // 设置邮件内容
					startActivity(i); // 使用该意图
				} else if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}

				return true;
			}
		});

	}

	/**
	 * A single switch on the view id. Most cases read activity_DETIAL.get(0) or images, which
	 * exist only once the handler has rendered a detail with images and called initClickListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消参加
		case R.id.cancel_join: {
			// Leaving works only while isJoin is true: the default apply way asks for confirmation
			// in joinDelete, the telephone way shows a toast, and any other way does nothing.
			ACTIVITY_DETIAL activity_DETIAL2 = activity_DETIAL.get(0);
			if (isJoin) {
				if (activity_DETIAL2.getApply_way().equals("ACTIVITY_APPLY_WAY_DEFAULT")) {
					joinDelete(activity_DETIAL2);
				} else if (activity_DETIAL2.getApply_way().equals("ACTIVITY_APPLY_WAY_TELEPHONE")) {
					OtherTools.ShowToast(GameDetailActivity3.this, "请拨打下方电话取消报名");
				}

			}
			break;
		}
		// 参加后显示
		case R.id.join_detail:
			joinDetail();
			break;
		// 加入
		case R.id.join:

			// An empty stored token means not logged in, so the login screen opens with a toast
			// instead.
			if(GMZSharedPreference.getTooken(context).length()>0){
				ACTIVITY_DETIAL activity_DETIAL2 = activity_DETIAL.get(0);
				System.out.println(activity_DETIAL2.getIs_apply());

				// An apply status of "0" does nothing and only "1" goes further. For example, the
				// webview apply way with is_apply "0" opens WebJoinActivity with the url, username
				// and token extras.
				if (activity_DETIAL2.getActivity_apply_status().equals("0")) {
				} else {
					if (activity_DETIAL2.getActivity_apply_status().equals("1")) {
						// The default way with is_apply "0" joins at once unless
						// is_check_user_info is "1", in which case UpdatePerson first asks the
						// server whether the profile is complete. The telephone way shows a toast
						// whatever is_apply holds.
						if (activity_DETIAL2.getApply_way().equals("ACTIVITY_APPLY_WAY_WEBVIEW") && activity_DETIAL2.getIs_apply().equals("0")) {
							//跳入webview
							Intent intent = new Intent(context, WebJoinActivity.class);
							intent.putExtra("url", activity_DETIAL2.getAct_apply_wv());
							intent.putExtra("username",GMZSharedPreference.getUserName(context));
							intent.putExtra("token", GMZSharedPreference.getTooken(context));
							startActivity(intent);
						} else if (activity_DETIAL2.getApply_way().equals("ACTIVITY_APPLY_WAY_DEFAULT") && activity_DETIAL2.getIs_apply().equals("0")
								&& !activity_DETIAL2.getIs_check_user_info().equals("1")) {
							//直接加入
							Join("join");
						} else if (activity_DETIAL2.getApply_way().equals("ACTIVITY_APPLY_WAY_DEFAULT") && activity_DETIAL2.getIs_apply().equals("0")
								&& activity_DETIAL2.getIs_check_user_info().equals("1")) {
							//活动中心获取个人信息弹出弹窗
							UpdatePerson();
						} else if (activity_DETIAL2.getApply_way().equals("ACTIVITY_APPLY_WAY_TELEPHONE")) {
							//电话报名
							OtherTools.ShowToast(GameDetailActivity3.this, "请查看报名方式");
						}
					}

				}
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				OtherTools.ShowToast(this, getString(R.string.login_first));
			}

			break;
		case R.id.backBtn1:
			// Matches the hardware Back in onKeyDown: a screen opened from a push starts
			// MenuActivity before finishing.
			if (push.equals(FROME_RECEIVER)) {
				Intent gameintent = new Intent(context, MenuActivity.class);
				startActivity(gameintent);
			}
			finish();
			break;
		// 编辑
		case R.id.bianji:

			// Toggles the fan: closing hides the three buttons at once, while opening shows them
			// through initAnimation.
			if (show) {
				show = false;
				detail_zan.setVisibility(View.GONE);
				detail_share.setVisibility(View.GONE);
				detail_discuss.setVisibility(View.GONE);

			} else {
				show = true;
				initAnimation();
			}

			break;

		// 赞
		case R.id.detail_zan:
			// Praise also requires a stored token; without one the login screen opens.
			if(GMZSharedPreference.getTooken(context).length()>0){
				praise("zan");
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				OtherTools.ShowToast(this, getString(R.string.login_first));
			}

			break;
		case R.id.detail_discuss:
			// Posting a comment passes the activity id and FROM_DETAIL to PublishedActivity and
			// requires a stored token.
			if(GMZSharedPreference.getTooken(context).length()>0){
				Intent intent2 = new Intent(context, PublishedActivity.class);
				intent2.putExtra("id", id);
				intent2.putExtra("key", FROM_DETAIL);
				startActivity(intent2);
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				OtherTools.ShowToast(this, getString(R.string.login_first));
			}
			break;
		case R.id.detail_share:
			View view = findViewById(R.id.cust);
			view.setVisibility(View.VISIBLE);
			// The share board gets the id, the share URL, the first banner image, the activity
			// name and the "cust" view made visible above; images[0] exists once initImage has
			// run.
			CustomShareBoard customshare = new CustomShareBoard(GameDetailActivity3.this, id, activity_DETIAL.get(0)
					.getShare_url(), images[0], activity_DETIAL.get(0).getName(), view);
			break;
		// 引导页
		case R.id.guid_detail:
			guid_detail.setVisibility(View.GONE);
			break;
		// 查看所有图片和拾遗
		case R.id.discuss_item1:
			Intent intent = new Intent(context, GameSceneActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;

		// 查看所有图片和拾遗
		case R.id.discuss_item2:
			Intent intent1 = new Intent(context, GameSceneActivity.class);
			intent1.putExtra("id", id);
			startActivity(intent1);
			break;
		case R.id.discuss_upload:
			// Unlike the other login checks, this one tests for a null token as well as an empty
			// one.
			if(GMZSharedPreference.getTooken(context)!=null&&!GMZSharedPreference.getTooken(context).equals("")){
				Intent intent2 = new Intent(context, PublishedActivity.class);
				intent2.putExtra("id", id);
				intent2.putExtra("key", FROM_DETAIL);
				startActivity(intent2);
			}else{
				Intent intent_upload = new Intent(this, LoginActivity.class);
				startActivity(intent_upload);
				OtherTools.ShowToast(context, getString(R.string.login_first));
			}

			break;

		case R.id.discuss_more:
			Intent intent2 = new Intent(context, GameSceneActivity.class);
			intent2.putExtra("id", id);
			startActivity(intent2);
			break;
		// 收起
		case R.id.shouqi:
			// Collapses the description back to the plain text, the reverse of the "more" case
			// below.
			game_text.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			pb.setVisibility(View.GONE);
			more.setVisibility(View.VISIBLE);
			shouqi.setVisibility(View.GONE);
			
			break;
		//地图详细地址
		case R.id.places_relativelayout:
			// Sends the activity site text to gotoMap, which hands it to an installed map app.
			String place =activity_DETIAL.get(0).getActivity_site();
			gotoMap(place);
			break;
		case R.id.detail_zan_photo1:
			// Each avatar opens TheyActiviy with the praiser id stored by the most recent render;
			// an id from an older render stays until a new list overwrites it.
			Intent intent10 = new Intent(context, TheyActiviy.class);
			intent10.putExtra("id", detail_zan_id1);
			startActivity(intent10);

			break;
		case R.id.detail_zan_photo2:
			Intent intent9 = new Intent(context, TheyActiviy.class);
			intent9.putExtra("id", detail_zan_id2);
			startActivity(intent9);
			break;
		case R.id.detail_zan_photo3:
			Intent intent8 = new Intent(context, TheyActiviy.class);
			intent8.putExtra("id", detail_zan_id3);
			startActivity(intent8);
			break;
		case R.id.detail_zan_photo4:
			Intent intent7 = new Intent(context, TheyActiviy.class);
			intent7.putExtra("id", detail_zan_id4);
			startActivity(intent7);

			break;

		case R.id.detail_zan_photo5:
			Intent intent6 = new Intent(context, TheyActiviy.class);
			intent6.putExtra("id", detail_zan_id5);
			startActivity(intent6);
			break;
		case R.id.detail_zan_photo6:
			Intent intent5 = new Intent(context, TheyActiviy.class);
			intent5.putExtra("id", detail_zan_id6);
			startActivity(intent5);
			break;
		// N个人点赞
		case R.id.detail_zan_photo7:
			// The "+n" tile opens ZanActivity with the activity id rather than a user id.
			Intent intent4 = new Intent(context, ZanActivity.class);
			intent4.putExtra("id", id);
			startActivity(intent4);

			break;

		// 更多
		case R.id.more:
			// Shows the WebView and spinner and fetches the description again on every tap, then
			// swaps the "more" control for the collapse control.
			webview.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);
			initWebView();
			more.setVisibility(View.GONE);
			shouqi.setVisibility(View.VISIBLE);
			game_text.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	// 返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back on a screen opened from a push opens the main menu before leaving; any other Back
		// works as usual (onKeyDown sees only key-down, never key-up).
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && push.equals(FROME_RECEIVER)) {
			System.out.println("Back。。。。");
			Intent intent = new Intent(context, MenuActivity.class);
			startActivity(intent);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void initImage(String img_url) {
		// The image field holds URLs joined by "@@": "a.jpg@@b.jpg" gives two banner pages and two
		// dots, while an empty string gives one page with an empty URL.
		images = img_url.split("@@");
		initData();

	}

	// 点赞
	private void praise(String action) {
		// Builds Constant.HOST + "activity/<id>/praise". iszan picks DELETE to withdraw a praise
		// or PUT to add one. The icon flips before the request, and a failure flips it back and
		// restores iszan.
		String url = Constant.HOST + "activity/" + id + "/praise";
		if (action.equals("zan")) {
			if (iszan) {
				detail_zan.setBackgroundResource(R.drawable.zan_no);
				RequestParams params = new RequestParams();
				params.addHeader("clientVersion", Constant.VERSION);
				params.addHeader("token", GMZSharedPreference.getTooken(GameDetailActivity3.this));

				HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.DELETE, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("zan", "onFailure");
						OtherTools.ShowToast(context, "请检查网络");
						detail_zan.setBackgroundResource(R.drawable.detailzan);
						iszan = true;
						ErrorCodeUtils.checkError(url, context, msg);

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("login点赞", "onSuccess" + response.result);
						GameRoot gameRoot = new Gson().fromJson(response.result, GameRoot.class);
						gameRoot.getResult();
						// On success "1" the change flag is set and the detail is fetched again,
						// so iszan and the icon end up matching the server's is_praise; any other
						// value goes to OtherTools.checkError.
						if (gameRoot.getSuccess().equals("1")) {
							GMZSharedPreference.setChange(true, context);
							iszan = false;
							initNetData();
						} else {
							OtherTools.checkError(context, gameRoot.getErrorCode());
						}
						OtherTools.ShowToast(context, "取消点赞成功");

					}

				});
			} else {
				detail_zan.setBackgroundResource(R.drawable.detailzan);
				RequestParams params = new RequestParams();
				params.addHeader("clientVersion", Constant.VERSION);
				params.addHeader("token", GMZSharedPreference.getTooken(GameDetailActivity3.this));

				HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.PUT, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("啊loginmine", "onFailure");
						OtherTools.ShowToast(context, "请检查网络");
						detail_zan.setBackgroundResource(R.drawable.zan_no);
						iszan = false;

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("login啊成功", "onSuccess啊" + response.result);
						GameRoot gameRoot = new Gson().fromJson(response.result, GameRoot.class);
						gameRoot.getResult();
						// Mirrors the withdraw branch: iszan becomes true and the detail is
						// fetched again so the avatar row and count are redrawn.
						if (gameRoot.getSuccess().equals("1")) {
							iszan = true;
							GMZSharedPreference.setChange(true, context);
							initNetData();
						} else {
							OtherTools.checkError(context, gameRoot.getErrorCode());

						}
						GMZSharedPreference.setChange(true, context);

						OtherTools.ShowToast(context, "点赞成功");

					}

				});
			}

		}

	}

	/**
	 * Calls "activity/<id>/apply" with PUT when action is "join" and with DELETE for any other
	 * action. join2 stops taking clicks while a request is in flight and is re-enabled in both
	 * callbacks, so a double tap sends one request.
	 */
	public void Join(String action) {

		String url = Constant.HOST + "activity" + "/" + id + "/apply";
		if (action.equals("join")) {
			join2.setClickable(false);
			RequestParams params = new RequestParams();
			params.addHeader("clientVersion", Constant.VERSION);
			params.addHeader("token", GMZSharedPreference.getTooken(GameDetailActivity3.this));

			HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.PUT, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.d("啊loginmine", "onFailure");
					join2.setClickable(true);
					OtherTools.ShowToast(context, "请检查网络");
					ErrorCodeUtils.checkError(url, context, msg);

				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					Log.e("login啊成功", "onSuccess啊" + response.result);
					join2.setClickable(true);
					GameRoot gameRoot = new Gson().fromJson(response.result, GameRoot.class);
					// A non-empty errorCode is reported before success is looked at, so such a
					// response never changes the join controls.
					if (gameRoot.getErrorCode().length() > 0) {
						OtherTools.checkError(context, gameRoot.getErrorCode());
					} else if (gameRoot.getSuccess().equals("1")) {

						List<ACTIVITY_DETIAL> args = gameRoot.getResult();
						join2.setVisibility(View.GONE);
						rl_join_detail.setVisibility(View.VISIBLE);
						// Both "1" and "2" count as joined, the same rule the handler applies to
						// fresh detail data.
						if (args.get(0).getIs_apply().equals("2")) {
							isJoin = true;
						} else if (args.get(0).getIs_apply().equals("1")) {
							isJoin = true;
						}

					} else {
						OtherTools.checkError(context, gameRoot.getErrorCode());
						ErrorCodeUtils.checkError(url, context, gameRoot.getErrorCode());
					}

				}

			});
		} else {
			join2.setClickable(false);
			RequestParams params = new RequestParams();
			params.addHeader("clientVersion", Constant.VERSION);
			params.addHeader("token", GMZSharedPreference.getTooken(GameDetailActivity3.this));

			HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.DELETE, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.d("啊loginmine", "onFailure");
					OtherTools.ShowToast(context, "请检查网络");
					join2.setClickable(true);
					ErrorCodeUtils.checkError(url, context, msg);

				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					Log.e("login啊成功", "onSuccess啊" + response.result);
					join2.setClickable(true);
					// Any reply to the DELETE restores the join button, with its text set from a
					// string resource; the response body is not parsed.
					isJoin = false;
					rl_join_detail.setVisibility(View.GONE);
					join2.setVisibility(View.VISIBLE);
					join2.setText(R.string.game_detail_activity_examineing);

				}

			});
		}

	}

	// 检查用户信息是否完整
	private void UpdatePerson() {
		// Asks "activity/<id>/apply/checkUser" whether the profile is complete: "1" goes on to
		// Join("join"), "0" shows a dialog leading to PersonalActivity, and any other value does
		// nothing.
		String url = Constant.HOST + "activity" + "/" + id + "/apply/checkUser";
		RequestParams params = new RequestParams();
		params.addHeader("clientVersion", Constant.VERSION);
		params.addHeader("token", GMZSharedPreference.getTooken(GameDetailActivity3.this));

		HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.GET, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("啊loginmine", "onFailure");
				OtherTools.ShowToast(context, "请检查网络");
				ErrorCodeUtils.checkError(url, context, msg);

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("login啊成功", "onSuccess啊" + response.result);
				Request request = new Gson().fromJson(response.result, Request.class);
				if (request.success.equals("1")) {
					Join("join");
				} else if (request.success.equals("0")) {
					((user_info_keys) request.getResult().get(0)).getUser_info_keys();
					final AlertDialog dialog = new AlertDialog.Builder(context).create();
					// show() comes before setContentView because an AlertDialog builds its own
					// content when it is first shown, so a layout set earlier would be replaced;
					// the window attributes are likewise read after showing.
					dialog.show();
					dialog.setContentView(R.layout.uodate_dialog);
					View view = dialog.findViewById(R.id.sure);
					View view2 = dialog.findViewById(R.id.quxiao);
					TextView text = (TextView) dialog.findViewById(R.id.title);
					text.setText("请去个人中心补全信息");
					view2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent(context, PersonalActivity.class);
							startActivity(intent);
						}
					});
					WindowManager m = getWindowManager();
					Window dialogWindow = dialog.getWindow();

					Display d = m.getDefaultDisplay();

					WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
					// On a 1080x1920 display the dialog becomes 864 pixels wide and 384 tall.
					p.height = (int) (d.getHeight() * 0.2); // 高度设置为屏幕的0.2
					p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

					dialogWindow.setAttributes(p);

				}

			}

		});
	}

	// 取消活动
	private void joinDelete(ACTIVITY_DETIAL activity_DETIAL2) {

		// The webview apply way with is_apply "0" opens WebJoinActivity with only the url extra.
		// Every other case asks for confirmation, and confirming calls Join("delete") and closes
		// the dialog.
		if (activity_DETIAL2.getApply_way().equals("ACTIVITY_APPLY_WAY_WEBVIEW") && activity_DETIAL2.getIs_apply().equals("0")) {
			//跳入webview
			Intent intent = new Intent(context, WebJoinActivity.class);
			intent.putExtra("url", activity_DETIAL2.getAct_apply_wv());
			startActivity(intent);
		} else {
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setContentView(R.layout.uodate_dialog);
			View view = dialog.findViewById(R.id.sure);
			View view2 = dialog.findViewById(R.id.quxiao);
			TextView text = (TextView) dialog.findViewById(R.id.title);
			text.setText(R.string.cancel_to_join);
			view2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Join("delete");
					dialog.dismiss();

				}
			});
			WindowManager m = getWindowManager();
			Window dialogWindow = dialog.getWindow();
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			p.height = (int) (d.getHeight() * 0.2); // 高度设置为屏幕的0.2
			p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

			dialogWindow.setAttributes(p);
		}

	}

	/**
	 * Created on the main thread, so the UI writes below run there. Only what 0 is handled: arg1 0
	 * carries cached JSON and arg1 1 carries live JSON. result, discusslist and listzan keep the
	 * last parsed values.
	 */
	private Handler handler = new Handler() { 

		private List<ACTIVITY_DISCUSS_TIME> discusslist;
		private List<ACTIVITY_PRAISE_USER> listzan;
		private DetailResult result;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				final String json = (String) msg.obj;
				Type type = new TypeToken<DetailRoot>() {
				}.getType();
				DetailRoot root = new Gson().fromJson(json, type);
				// Only a live response reports errors; a cached copy is rendered without any.
				// Rendering goes on after an error report if the result list is not empty.
				if (msg.arg1 == 1 && !root.getSuccess().equals("1")) {
					OtherTools.checkError(context, root.getErrorCode());

					ErrorCodeUtils.checkError(detailUrl, context, root.getErrorCode());
				}

				// An empty result list leaves every view as it was.
				if (root.getResult().size() > 0) {

					result = root.getResult().get(0);
					
					activity_DETIAL = result.getACTIVITY_DETIAL();
					if (result != null)
						if (activity_DETIAL != null)
							if (activity_DETIAL.size() > 0)
								if (activity_DETIAL.get(0).getImg_url() != null) {
									// Listeners are attached only once a detail with images has
									// arrived, cached or live. Handlers such as onClick read
									// activity_DETIAL.get(0) and images, which are missing before then.
									initClickListener();
									String img_url = activity_DETIAL.get(0).getImg_url();
									// A cached render draws the banner but leaves the join area
									// hidden and the praise button without a listener. A live
									// render adds both and sets the join state: is_apply "2" gives
									// isJoin true and the joined panel, while "0" shows join2 with
									// apply_name_config as its text.
									if (msg.arg1 == 0) {
										initImage(img_url);
									} else if (msg.arg1 == 1) {
										detail_zan.setOnClickListener(GameDetailActivity3.this);
										// 初始化图片
										initImage(img_url);
										rl_join.setVisibility(View.VISIBLE);
										
										if (activity_DETIAL.get(0).getIs_apply().equals("1")||activity_DETIAL.get(0).getIs_apply().equals("2")) {
											isJoin = true;
											join2.setVisibility(View.GONE);
											rl_join_detail.setVisibility(View.VISIBLE);
											
										} else {
											join2.setVisibility(View.VISIBLE);
											rl_join_detail.setVisibility(View.GONE);
											isJoin = false;
											join2.setText(activity_DETIAL.get(0).getApply_name_config());
										}
									}
									// A discuss count that is null, "0" or empty shows the
									// no-comment view.
									if (activity_DETIAL.get(0).getDiscuss_number() == null
											|| "0".equals(activity_DETIAL.get(0).getDiscuss_number())
											|| "".equals(activity_DETIAL.get(0).getDiscuss_number())) {
										no_discuss.setVisibility(View.VISIBLE);

									}
									title.setText(activity_DETIAL.get(0).getName());
									
									maiya_recommend.setText(activity_DETIAL.get(0).getRecommend());
									// 赞助商
									if (result.getACTIVITY_COMPANY() != null)
										if (result.getACTIVITY_COMPANY().size() > 0)
											if (result.getACTIVITY_COMPANY().get(0).getLogo_url().length() > 0)
												imageLoader.displayImage(result.getACTIVITY_COMPANY().get(0).getLogo_url(),
														sponsor);

									//是否已点赞
									if (activity_DETIAL.get(0).getIs_praise().equals("0")) {
										detail_zan.setBackgroundResource(R.drawable.zan_no);
										iszan = false;
									} else {
										iszan = true;
										detail_zan.setBackgroundResource(R.drawable.detailzan);
									}
									detail_date_tv.setText(activity_DETIAL.get(0).getActivity_time());
									places.setText(activity_DETIAL.get(0).getActivity_site());
									game_text.setText(activity_DETIAL.get(0).getInfo());
									discuss_number.setText(activity_DETIAL.get(0).getDiscuss_number());

									// One or more comments fill the cards through initdiscuss;
									// none hides both cards.
									discusslist = result.getACTIVITY_DISCUSS_TIME();
									if (discusslist != null && discusslist.size() > 0) {
										

										initdiscuss(discusslist);

									} else {
										discuss_item1.setVisibility(View.GONE);
										discuss_item2.setVisibility(View.GONE);
										
									}
									
								}

					// The praise-user row is hidden when the list is null or empty and shown again
					// by the next block when it has entries.
					listzan = result.getACTIVITY_PRAISE_USER();
					if (listzan != null) {
						if (listzan.size() < 1) {
							zan_person_ll.setVisibility(View.GONE);
							zan_person.setVisibility(View.GONE);
							list_title_view.setVisibility(View.GONE);
						}
					} else {
						zan_person_ll.setVisibility(View.GONE);
						zan_person.setVisibility(View.GONE);
						list_title_view.setVisibility(View.GONE);
					}
					if (listzan != null && listzan.size() > 0) {
						zan_person_ll.setVisibility(View.VISIBLE);
						zan_person.setVisibility(View.VISIBLE);
						list_title_view.setVisibility(View.VISIBLE);
						// The count shown is the detail's praise_number, not the size of listzan.
						zan_number.setText(activity_DETIAL.get(0).getPraise_number());
						// A praiser whose id equals this fixed value gets the sign badge over the
						// avatar; initdiscuss uses the same value for comment authors.
						String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";

						// Up to six avatars are filled in list order, and avatar n is shown only
						// when the list has at least n entries. With three praisers, photos 1 to 3
						// are filled and 4 to 6 hidden. Each id is kept in detail_zan_idN for the
						// avatar clicks.
						if (listzan.size() >= 1) {

							imageLoader.displayImage(listzan.get(0).getAvatar_url(), detail_zan_photo1, builder2);
							detail_zan_id1 = listzan.get(0).getId();
							String id = listzan.get(0).getId();
							if (id != null && id.equals(maiya_id)) {
								sign_iv1.setVisibility(View.VISIBLE);

							} else {
								sign_iv1.setVisibility(View.GONE);
							}

						}
						if (listzan.size() >= 2) {

							detail_zan_photo2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(listzan.get(1).getAvatar_url(), detail_zan_photo2, builder2);
							detail_zan_id2 = listzan.get(1).getId();
							String id = listzan.get(1).getId();
							if (id != null && id.equals(maiya_id)) {
								sign_iv2.setVisibility(View.VISIBLE);

							} else {
								sign_iv2.setVisibility(View.GONE);
							}
						} else {
							detail_zan_photo2.setVisibility(View.GONE);
						}
						if (listzan.size() >= 3) {

							detail_zan_photo3.setVisibility(View.VISIBLE);
							imageLoader.displayImage(listzan.get(2).getAvatar_url(), detail_zan_photo3, builder2);
							detail_zan_id3 = listzan.get(2).getId();
							String id = listzan.get(2).getId();
							if (id != null && id.equals(maiya_id)) {
								sign_iv3.setVisibility(View.VISIBLE);

							} else {
								sign_iv3.setVisibility(View.GONE);
							}

						} else {
							detail_zan_photo3.setVisibility(View.GONE);
						}
						if (listzan.size() >= 4) {

							detail_zan_photo4.setVisibility(View.VISIBLE);
							imageLoader.displayImage(listzan.get(3).getAvatar_url(), detail_zan_photo4, builder2);
							detail_zan_id4 = listzan.get(3).getId();
							String id = listzan.get(3).getId();
							if (id != null && id.equals(maiya_id)) {
								sign_iv4.setVisibility(View.VISIBLE);

							} else {
								sign_iv4.setVisibility(View.GONE);
							}

						} else {
							detail_zan_photo4.setVisibility(View.GONE);
						}
						if (listzan.size() >= 5) {

							detail_zan_photo5.setVisibility(View.VISIBLE);
							imageLoader.displayImage(listzan.get(4).getAvatar_url(), detail_zan_photo5, builder2);
							detail_zan_id5 = listzan.get(4).getId();

							String id = listzan.get(4).getId();

							if (id != null && id.equals(maiya_id)) {
								sign_iv5.setVisibility(View.VISIBLE);

							} else {
								sign_iv5.setVisibility(View.GONE);
							}
						} else {
							detail_zan_photo5.setVisibility(View.GONE);
						}
						if (listzan.size() >= 6) {

							detail_zan_photo6.setVisibility(View.VISIBLE);
							imageLoader.displayImage(listzan.get(5).getAvatar_url(), detail_zan_photo6, builder2);

							// A sixth praiser also shows the "+n" tile. Both breaks below leave
							// the switch, which has the same effect as reaching its end.
							detail_zan_photo7.setVisibility(View.VISIBLE);
							detail_zan_id6 = listzan.get(5).getId();

							String id = listzan.get(5).getId();

							if (id != null && id.equals(maiya_id)) {
								sign_iv6.setVisibility(View.VISIBLE);
								break;

							} else {
								sign_iv6.setVisibility(View.GONE);
								break;
							}

						} else {
							detail_zan_photo6.setVisibility(View.GONE);
						}
					}

				}
				break;

			}
		}

	};

	// 初始化点击事件，防止空指针
	public void initClickListener() {
		// Points every action view except detail_zan at onClick; the handler attaches detail_zan
		// only for live data. Running again on a later render just sets the same listener once
		// more.
		discuss_item1.setOnClickListener(this);

		discuss_item2.setOnClickListener(this);

		discuss_upload.setOnClickListener(this);
		discuss_more.setOnClickListener(this);
		places_layout.setOnClickListener(this);
		// 头像赞
		detail_zan_photo1.setOnClickListener(this);

		detail_zan_photo2.setOnClickListener(this);

		detail_zan_photo3.setOnClickListener(this);
		detail_zan_photo4.setOnClickListener(this);
		detail_zan_photo5.setOnClickListener(this);
		detail_zan_photo6.setOnClickListener(this);
		detail_zan_photo7.setOnClickListener(this);

		// 编辑
		bianji.setOnClickListener(this);
		// 查看更多
		more.setOnClickListener(this);

		shouqi.setOnClickListener(this);
		// 加入
		join2.setOnClickListener(this);
		// 取消参加
		cancel_join.setOnClickListener(this);
		join_detail.setOnClickListener(this);
		detail_share.setOnClickListener(this);

		detail_discuss.setOnClickListener(this);
	}

	/**
	 * Rebuilds the banner. llPointGroup is cleared first, so repeated renders do not stack dots.
	 * With three URLs it makes three ImageViews showing default_pic until loaded and three dots,
	 * and sets the adapter once, on the last iteration.
	 */
	private void initData() {
		imageViewList = new ArrayList<ImageView>();
		llPointGroup.removeAllViews();
		for (int i = 0; i < images.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.default_pic);
			imageLoader.displayImage(images[i], iv);
			imageViewList.add(iv);
			View view = new View(this);
			view.setBackgroundResource(R.drawable.point_normal);

			LinearLayout.LayoutParams params;
			// Dots are 20x20 on a display exactly 1440 wide and 10x10 otherwise, and every dot
			// after the first is 30 pixels from the previous one.
			if (displayWidth == 1440) {
				params = new LinearLayout.LayoutParams(20, 20);
			} else {
				params = new LinearLayout.LayoutParams(10, 10);
			}
			if (i != 0)
				params.leftMargin = 30;
			view.setLayoutParams(params);
			llPointGroup.addView(view);
			if (i == images.length - 1) {
				GuidePagerAdapter adapter = new GuidePagerAdapter(this, imageViewList, images);
				mViewPager.setAdapter(adapter);
			}

		}

		// The gap can only be read once layout has placed the dots, so a one-shot listener removes
		// itself and then measures. With 10-pixel dots laid side by side 30 apart, basicWidth is
		// 40.
		if (images.length > 1) {
			redPointView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// 1.从视图树中移除当前观察者
					redPointView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// 2.获取两个圆点的间距
					basicWidth = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();
				}
			});

		}
	}

	/**
	 * Only onPageScrolled does any work; it slides the red dot in step with the pager.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// 当页面滚动回调这个方法
		// positionOffset 滚动百分比
		// positionOffsetPixels 像素
		// position 当前页面

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The red dot follows the fractional page position: with basicWidth 40, position 1 and
			// offset 0.25, leftMargin is 40 * 1.25 = 50.
			int leftMargin = (int) (basicWidth * (position + positionOffset));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
			lp.leftMargin = leftMargin;
			redPointView.setLayoutParams(lp);
		}

		// 当页面被选中时回调这个方法
		@Override
		public void onPageSelected(int position) {

		}

		// 当页面滚动状态发生变化时回调这个方法
		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * Runs after onCreate and after every return to this screen, so returning from login, posting
	 * or joining fetches the detail again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Keeps userName in step with the stored name, which a login on another screen may have
		// changed.
		if (!GMZSharedPreference.getUserName(context).equals(userName)) {
			userName = GMZSharedPreference.getUserName(context);
		}
		initNetData();

	}

	// 参加之后布局
	void joinDetail() {
		// Shows the joined dialog with the stored nickname, the activity name after a fixed
		// prefix, and the stored avatar; a tap outside or Back dismisses it.
		ACTIVITY_DETIAL activity_DETIAL2 = activity_DETIAL.get(0);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.join_dialog);

		TextView person_name = (TextView) dialog.findViewById(R.id.person_name);
		TextView join_detail = (TextView) dialog.findViewById(R.id.dialog_join_detail);
		CircleImageView pi = (CircleImageView) dialog.findViewById(R.id.iv_pi);
		person_name.setText(GMZSharedPreference.getNickName(context));
		join_detail.setText("您已报名参加" + activity_DETIAL2.getName());
		imageLoader.displayImage(GMZSharedPreference.getUrl(GameDetailActivity3.this), pi);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

	}

	// 加号动画
	void initAnimation() {

		// Each of the three sets shares one scale and one alpha animation (0 to full over 300 ms)
		// and adds its own translation. false means each child animation keeps its own
		// interpolator.
		AnimationSet set1 = new AnimationSet(false);
		AnimationSet set2 = new AnimationSet(false);
		AnimationSet set3 = new AnimationSet(false);
		// 以自身中心为缩放中心，从0放大到原大小
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		// 透明度动画
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300);

		set1.addAnimation(animation);
		set2.addAnimation(animation);
		set3.addAnimation(animation);

		set1.addAnimation(aa);
		set2.addAnimation(aa);
		set3.addAnimation(aa);

		// 平移动画，三个按钮从不同方向移回原位置
		TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.414f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.141f, Animation.RELATIVE_TO_SELF, 0);
		TranslateAnimation animation3 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -2, Animation.RELATIVE_TO_SELF, 0);

		// The buttons are made visible before the animations start, because a GONE view draws
		// nothing while animating.
		detail_zan.setVisibility(View.VISIBLE);
		detail_share.setVisibility(View.VISIBLE);
		detail_discuss.setVisibility(View.VISIBLE);

		animation1.setDuration(300);
		animation1.setFillAfter(true);
		animation2.setDuration(300);
		animation2.setFillAfter(true);
		animation3.setDuration(300);
		animation3.setFillAfter(true);

		set1.addAnimation(animation1);
		set2.addAnimation(animation2);
		set3.addAnimation(animation3);

		detail_zan.startAnimation(set1);
		detail_share.startAnimation(set2);
		detail_discuss.startAnimation(set3);
	}

	@Override
	public void onScroll(int scrollY) {
		// Any scroll closes the fan without animation, the same way a second bianji tap does.
		if (show) {
			show = false;
			detail_zan.setVisibility(View.GONE);
			detail_share.setVisibility(View.GONE);
			detail_discuss.setVisibility(View.GONE);
			
		}
		if(webview !=null){
			// Every scroll callback calls the page function gmzATW with 'touchmove', whether or
			// not the WebView is currently shown.
			webview.loadUrl("javascript:window.gmzATW('touchmove')");
		}
	}
	
	// 拾遗模块
	private void initdiscuss(List<ACTIVITY_DISCUSS_TIME> discusslist) {
		// Fills at most two comment cards from the front of the list; any further comments are not
		// shown here.
		String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";
		if (discusslist.size() >= 1) {
			ACTIVITY_DISCUSS_TIME discuss1 = discusslist.get(0);

			// One comment shows only the first card, while two or more show both.
			if (discusslist.size() == 1) {
				discuss_item1.setVisibility(View.VISIBLE);
				discuss_item2.setVisibility(View.GONE);
			}else{
				discuss_item1.setVisibility(View.VISIBLE);
				discuss_item2.setVisibility(View.VISIBLE);
			}
			
			
				if (discuss1.getCreate_user_pojo() != null) {
					// The first card loads an avatar only when its URL is non-empty, and all of
					// its fields are filled only when the comment has a creator object.
					if (discuss1.getCreate_user_pojo().getAvatar_url().length() > 0)
						imageLoader.displayImage(discuss1.getCreate_user_pojo().getAvatar_url(), detail_discuss_photo1,
								builder2);

					String id = discuss1.getCreate_user_pojo().getId();
					if (id != null && id.equals(maiya_id)) {
						sign_iv_bottom1.setVisibility(View.VISIBLE);

					} else {
						sign_iv_bottom1.setVisibility(View.GONE);
					}

					// An empty author name falls back to the maiya_user string resource.
					if (!"".equals(discuss1.getCreate_user_pojo().getName()))
						detail_discuss_name1.setText(discuss1.getCreate_user_pojo().getName());
					else
						detail_discuss_name1.setText(R.string.maiya_user);

					// A comment with pictures shows the first of its "@@"-joined URLs instead of
					// its text, so "p1.jpg@@p2.jpg" shows p1.jpg; without pictures the text is
					// shown.
					if (discuss1.getImg_url() != null && !discuss1.getImg_url().equals("")) {
						detail_discuss_text1.setVisibility(View.GONE);
						detail_discuss_pic1.setVisibility(View.VISIBLE);
						String[] split = discuss1.getImg_url().split("@@");
						imageLoader.displayImage(split[0], detail_discuss_pic1);
					} else {
						detail_discuss_text1.setVisibility(View.VISIBLE);
						detail_discuss_pic1.setVisibility(View.GONE);

						detail_discuss_text1.setText(discuss1.getInfo());
					}
					detail_discuss_data1.setText(discuss1.getCreate_time());
					zan_count1.setText(discuss1.getPraise_number());
				}
			
		}

		// The second card is filled whenever two or more comments arrive.
		if (discusslist.size() >= 2) {
			ACTIVITY_DISCUSS_TIME discuss2 = discusslist.get(1);

			// The second card is filled only when its comment has a creator object, and here the
			// avatar is loaded even when its URL is empty.
			if (discuss2.getCreate_user_pojo() != null) {
				imageLoader.displayImage(discuss2.getCreate_user_pojo().getAvatar_url(), detail_discuss_photo2,
						builder2);

				String id = discuss2.getCreate_user_pojo().getId();
				if (id != null && id.equals(maiya_id)) {
					sign_iv_bottom2.setVisibility(View.VISIBLE);

				} else {
					sign_iv_bottom2.setVisibility(View.GONE);
				}
				if (!"".equals(discuss2.getCreate_user_pojo().getName()))
					detail_discuss_name2.setText(discuss2.getCreate_user_pojo().getName());
				else
					detail_discuss_name2.setText(R.string.maiya_user);
				if (discuss2.getImg_url() != null && !discuss2.getImg_url().equals("")) {
					detail_discuss_pic2.setVisibility(View.VISIBLE);
					detail_discuss_text2.setVisibility(View.GONE);
					String[] split = discuss2.getImg_url().split("@@");
					imageLoader.displayImage(split[0], detail_discuss_pic2);
				} else {
					detail_discuss_text2.setVisibility(View.VISIBLE);
					detail_discuss_pic2.setVisibility(View.GONE);

					detail_discuss_text2.setText(discuss2.getInfo());
				}
				detail_discuss_data2.setText(discuss2.getCreate_time());
				zan_count2.setText(discuss2.getPraise_number());
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 0 with at least one address opens a map: an ACTION_VIEW intent on
		// "geo:<lat>,<lon>?q=<formatted address>" built from the first match. Every other outcome
		// shows the same toast.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				Uri uri = Uri.parse("geo:"+ address.getLatLonPoint().getLatitude()+","+address.getLatLonPoint().getLongitude()+"?q="+address.getFormatAddress());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} else {
				OtherTools.ShowToast(this, "打开地图出错，请重试！");
			}
		} else if (rCode == 27) {
			OtherTools.ShowToast(this, "打开地图出错，请重试！");
		} else if (rCode == 32) {
			OtherTools.ShowToast(this, "打开地图出错，请重试！");
		} else {
			OtherTools.ShowToast(this, "打开地图出错，请重试！");
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(String name) {
		
		// Starts an asynchronous address lookup with a fixed city code; its result arrives in
		// onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求

	}
	//跳转到手机地图
	private void gotoMap(String place) {
		
		//首先判断手机是否有高德或者百度地图
		PackageInfo pkg_info;
		// Looks up two map apps by package name, where NameNotFoundException leaves the info null.
		// The first installed app wins, and with neither installed only a toast appears.
		try {
			//高德地图
			pkg_info = getPackageManager().getPackageInfo(
					"com.autonavi.minimap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			pkg_info=null;
			e.printStackTrace();
		}
		PackageInfo pkg2_info;
		try {
			//百度地图
			pkg2_info = getPackageManager().getPackageInfo(
					"com.baidu.BaiduMap",0);
		} catch (PackageManager.NameNotFoundException e) {
			pkg2_info=null;
			e.printStackTrace();
		}
		//跳转
		if (pkg_info != null) {
			// The first app is opened with ACTION_VIEW on its own URI scheme, with the place text
			// added unchanged as the addr parameter.
			Intent intent = new Intent("com.autonavi.minimap");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("androidamap://viewGeo?sourceApplication=示例应用&addr="+place));
			startActivity(intent);
			OtherTools.ShowToast(context, "跳转到地图...");
		} else if (pkg2_info != null){
            try {
                // The second app's intent is parsed from an intent URI; a URISyntaxException is
                // only logged, so nothing opens and no toast appears.
                Intent intent = Intent.getIntent("intent://map/geocoder?address=" + place + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
    			OtherTools.ShowToast(context, "跳转到地图...");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            
		}else{
			OtherTools.ShowToast(context, "未安装地图");
		}
	}
}
