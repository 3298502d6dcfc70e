/*
 * Shows one discussion post with its paged replies in a pull-to-refresh list. It lets a logged-in
 * user reply, like or unlike the post, and delete it if they created it. onCreate reads
 * activityId, discussId and position from the intent, initview builds the header, and initdata
 * requests page 1 through getListInfoByPageNum, whose success callback fills the header through
 * initHeadData and appends to or replaces the reply list. upload sends a reply and reloads the
 * list on success, network likes or unlikes and then redraws the header from the updated model,
 * and netDelete removes the post and finishes with result code 2. The list, limitPage and result1
 * fields carry state between these asynchronous callbacks, and the send handler reads result1,
 * which is only set by a successful load.
 */
package com.brabelio.dsx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.replyAdapter;
import com.brabelio.dsx.bean.DiscussRoot;
import com.brabelio.dsx.bean.HuifulResult;
import com.brabelio.dsx.bean.HuifulResult.PraiseUserList;
import com.brabelio.dsx.bean.HuifulRoot;
import com.brabelio.dsx.bean.Request;
import com.brabelio.dsx.bean.Zan;
import com.brabelio.dsx.bean.Zan.ZanCount;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.SixDialog;
import com.brabelio.dsx.views.XListView2;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Implements the XListView2 listener, so a pull-down gesture calls onRefresh and a pull-up gesture
 * calls onLoadMore.
 */
public class GameDiscussActivity extends BaseActivity implements
		XListView2.IXListViewListener {
	private TextView discuss_date, discuss_name, discuss_title, tv_discuss,
			tv_zan;
	private CircleImageView discuss_photo;
	private RelativeLayout rl_item_address, rl_zan, rl_discuss;
	private ImageView iv_discuss, iv_zan, sign_iv;
	private ProgressBar progressbar;
	private TextView tv_send;
	private LinearLayout scroll_ll;
	private Activity context;
	private InputMethodManager inputMethodManager;
	private XListView2 listView;

	private View fresh_view;
	/**
	 * Static, so this field holds the adapter of whichever instance of this activity ran initdata
	 * most recently.
	 */
	static replyAdapter adapter;
	/**
	 * Reply rows backing the adapter. Loads with an empty credential append to it; loads with a
	 * credential clear it and refill it.
	 */
	private List<HuifulResult.ACTIVITY_DISCUSS_MINOR> list = new ArrayList<HuifulResult.ACTIVITY_DISCUSS_MINOR>();
	/**
	 * Next page number to request. It starts at 1 and rises by one only after an empty-credential
	 * load returns at least one row.
	 */
	public int limitPage = 1;
	private EditText edit_content;
	private RequestParams params;
	private String url;

	/**
	 * key keeps the credential passed to the latest getListInfoByPageNum call; activityId and
	 * discussId come from the intent and are built into every request URL.
	 */
	String activityId, discussId, key;
	private RelativeLayout backBtn;
	/**
	 * Result list from the latest successful load. The send handler reads the main post id and
	 * creator key from its first element.
	 */
	private List<HuifulResult> result1;
	View v_divider3, v_divider2, v_divider;
	public RelativeLayout rl_zan_list, rl_zan_arrow;
	String from_gameScene = "GameScene";
	public RelativeLayout ll_zan;
	public ImageView sign_iv1, sign_iv2, sign_iv3, sign_iv4, sign_iv5,
			sign_iv6, sign_iv7, sign_iv8;
	public CircleImageView zan_photo1, zan_photo2, zan_photo3, zan_photo4,
			zan_photo5, zan_photo6, zan_photo7, zan_photo8;
	/**
	 * Intent value that defaults to 0; it is only forwarded to netDelete.
	 */
	int position;
	/**
	 * Main post list from the latest load; initHeadData renders only element 0.
	 */
	private List<HuifulResult.ACTIVITY_DISCUSS_MAIN> list_main = new ArrayList<HuifulResult.ACTIVITY_DISCUSS_MAIN>();
	private DisplayImageOptions builder2;
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	/**
	 * Screen width used to size the image thumbnails in initHeadData.
	 */
	private int displayWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamescene2);
		this.context = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// activityId and discussId may be null if the caller omits them; they are then
		// concatenated as "null" into every URL.
		activityId = getIntent().getStringExtra("activityId");
		discussId = getIntent().getStringExtra("discussId");
		position = getIntent().getIntExtra("position", 0);
		Log.e("activityId+discussId+position", activityId + discussId
				+ "2222222" + position);
		displayWidth = OtherTools.getDisplayWidth(context);
		// Avatar display options: the default photo is shown while loading, for an empty URI and
		// on failure, and results are cached in memory and on disk.
		builder2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_moren)
				.showImageForEmptyUri(R.drawable.photo_moren)
				.showImageOnFail(R.drawable.photo_moren).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		// initview ends by calling initdata, so the first network request already starts inside
		// onCreate.
		initview();
	}

	private void initview() {
		View titleBar = findViewById(R.id.title_bar);
		TextView title = (TextView) titleBar.findViewById(R.id.title_bar_title);
		title.setText("动态");
		backBtn = (RelativeLayout) titleBar.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fresh_view = findViewById(R.id.layout);
		listView = (XListView2) findViewById(R.id.gamescene_list);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// The footer stays hidden until a load returns at least one reply row.
		listView.showFoot(false);
		listView.setBelowView(fresh_view);

		// The post itself is inflated as a list header, so it scrolls together with the replies.
		View headerItem = View.inflate(context, R.layout.item_game_scene, null);
		discuss_photo = (CircleImageView) headerItem
				.findViewById(R.id.discuss_photo);
		sign_iv = (ImageView) headerItem.findViewById(R.id.sign_iv);
		discuss_date = (TextView) headerItem.findViewById(R.id.discuss_date);
		discuss_name = (TextView) headerItem.findViewById(R.id.discuss_name);
		discuss_title = (TextView) headerItem.findViewById(R.id.discuss_title);
		scroll_ll = (LinearLayout) headerItem.findViewById(R.id.scroll_ll);// 图片滚动
		rl_item_address = (RelativeLayout) headerItem
				.findViewById(R.id.rl_item_address);
		tv_discuss = (TextView) headerItem.findViewById(R.id.tv_discuss);
		rl_discuss = (RelativeLayout) headerItem
				.findViewById(R.id.window_zan1);
		iv_discuss = (ImageView) headerItem.findViewById(R.id.iv_discuss);
		iv_zan = (ImageView) headerItem.findViewById(R.id.iv_zan);
		tv_zan = (TextView) headerItem.findViewById(R.id.tv_zan);
		rl_zan = (RelativeLayout) headerItem.findViewById(R.id.window_zan2);// 赞和取消

		rl_zan_arrow = (RelativeLayout) headerItem
				.findViewById(R.id.rl_zan_arrow);// 进入点赞列表
		v_divider2 = headerItem.findViewById(R.id.v_divider2);
		v_divider3 = headerItem.findViewById(R.id.v_divider3);
		v_divider3.setVisibility(View.VISIBLE);// 固定没点赞时的横线
		v_divider = headerItem.findViewById(R.id.v_divider);// 固定下面头像适配器的顶部横线
		v_divider.setVisibility(View.GONE);// 固定下面头像适配器的顶部横线
		ll_zan = (RelativeLayout) headerItem.findViewById(R.id.ll_zan);
		zan_photo1 = (CircleImageView) headerItem
				.findViewById(R.id.game_discuss_photo1);
		zan_photo2 = (CircleImageView) headerItem
				.findViewById(R.id.game_discuss_photo2);
		zan_photo3 = (CircleImageView) headerItem
				.findViewById(R.id.game_discuss_photo3);
		zan_photo4 = (CircleImageView) headerItem
				.findViewById(R.id.game_discuss_photo4);
		zan_photo5 = (CircleImageView) headerItem
				.findViewById(R.id.game_discuss_photo5);
		zan_photo6 = (CircleImageView) headerItem
				.findViewById(R.id.game_discuss_photo6);
		zan_photo7 = (CircleImageView) headerItem
				.findViewById(R.id.game_discuss_photo7);
		zan_photo8 = (CircleImageView) headerItem
				.findViewById(R.id.game_discuss_photo8);
		sign_iv1 = (ImageView) headerItem.findViewById(R.id.sign_iv1);
		sign_iv2 = (ImageView) headerItem.findViewById(R.id.sign_iv2);
		sign_iv3 = (ImageView) headerItem.findViewById(R.id.sign_iv3);
		sign_iv4 = (ImageView) headerItem.findViewById(R.id.sign_iv4);
		sign_iv5 = (ImageView) headerItem.findViewById(R.id.sign_iv5);
		sign_iv6 = (ImageView) headerItem.findViewById(R.id.sign_iv6);
		sign_iv7 = (ImageView) headerItem.findViewById(R.id.sign_iv7);
		sign_iv8 = (ImageView) headerItem.findViewById(R.id.sign_iv8);

		// Added before initdata calls setAdapter; older Android releases reject header views added
		// after the adapter is set.
		listView.addHeaderView(headerItem);

		tv_send = (TextView) findViewById(R.id.tv_send);
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content.setFocusable(true);
		edit_content.setFocusableInTouchMode(true);
		// Gives the reply box focus on entry, so the user can type straight away.
		edit_content.requestFocus();

		progressbar = (ProgressBar) findViewById(R.id.progressbar1);

		initdata();

	}

	private void initdata() {
		// The adapter receives the input box as well as the list. The send handler later reads the
		// target user id and the target reply key back from the adapter.
		adapter = new replyAdapter(context, edit_content, list);
		listView.setAdapter(adapter);
		// An empty credential selects the append branch in the success callback, so page 1 fills
		// the empty list and limitPage becomes 2 if it has rows.
		getListInfoByPageNum(limitPage, ""); // limitpage为1，即第一页，reply为空 请求到数据后调用 onSucess显示出来

		addOnClickListener();

	}

	private void addOnClickListener() {
		tv_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				inputMethodManager.hideSoftInputFromWindow(
						edit_content.getWindowToken(), 0); // 隐藏输入法
				// A stored token means the user is logged in; without one, a tap opens the login
				// screen and nothing is sent.
				if (!GMZSharedPreference.getTooken(context).equals("")
						&& GMZSharedPreference.getTooken(context).length() >= 1) {
					try {
						params = new RequestParams();
						params.addBodyParameter("discuss_type",
								"DISCUSS_TYPE_MINOR");
						params.addBodyParameter("type", "DISCUSS_TXT");
						params.addBodyParameter("target_discuss_key", discussId);
						// The info parameter is added only for non-blank text. Blank text takes
						// the next branch, which shows a toast and never calls upload.
						if (!edit_content.getText().toString().trim()
								.equals("")) {
							params.addBodyParameter("info", edit_content
									.getText().toString().trim());
						}
						if (edit_content.getText().toString().trim()
								.equals("")) {
							progressbar.setVisibility(View.GONE);
							OtherTools.ShowToast(GameDiscussActivity.this,
									"还未对麦芽君说任何话哦！");
						} else {
							String create_user_id = adapter
									.getCreate_user_id();
							// The hint picks the reply target. While it lacks the comment prompt
							// (the adapter may change it), the reply goes to a reply row and
							// carries the target user, the reply key and the main post id with
							// type MINOR; otherwise it goes to the main post and notifies the
							// post's creator.
							if (!edit_content.getHint().toString()
									.contains("评论一下吧")) {
								params.addBodyParameter("target_user_key",
										create_user_id); // 回复楼层的时候需要传用户的id和key
								params.addBodyParameter(
										"target_user_key_jpush",
										create_user_id);
								params.addBodyParameter(
										"target_discuss_key_minor",
										adapter.gettarget_minor_discuss_key()); // 回复楼层的时候需要传目标楼层的key
								// The main post id comes from result1, so this branch needs at
								// least one completed load.
								params.addBodyParameter(
										"target_discuss_key_main",
										result1.get(0).getACTIVITY_DISCUSS_MAIN()
												.get(0).getId());
								params.addBodyParameter(
										"message_discuss_type",
										"MESSAGE_DISCUSS_TYPE_MINOR");

							} else {
								params.addBodyParameter(
										"target_user_key_jpush", result1.get(0)
												.getACTIVITY_DISCUSS_MAIN()
												.get(0).getCreate_user_key());
								params.addBodyParameter(
										"message_discuss_type",
										"MESSAGE_DISCUSS_TYPE_MAIN");
								params.addBodyParameter(
										"target_discuss_key_main", result1.get(0)
												.getACTIVITY_DISCUSS_MAIN()
												.get(0).getId());
							}
							// Only reached with non-blank text and all target parameters added.
							upload();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					Intent intent = new Intent(GameDiscussActivity.this,
							LoginActivity.class);
					startActivity(intent);

				}
			}
		});
	}

	// 获得联网数据,页数
	public void getListInfoByPageNum(int page, String credential) {
		// The credential is kept in key and also decides below whether rows are appended or
		// replaced.
		key = credential;
		// Builds a relative path with 10 replies per page. For example, page 2 with an empty
		// credential gives activity/A/discuss/D/minor?limitPage=2&limitNum=10&credential= for
		// activity A and discussion D.
		url = "activity/" + activityId + "/discuss/" + discussId
				+ "/minor?limitPage=" + page + "&limitNum=10&credential="
				+ key;
		LoginHttp homehttp = new LoginHttp(context, url);

		homehttp.doGet(new HttpBase.OnFinishListener() {
			@Override
			public void onSucess(String result) {
				Log.e("啊 GameDiscuss 加载网络数据", "onSuccess" + result);
				HuifulRoot roots = new Gson().fromJson(result,
						HuifulRoot.class);
				// A reply whose success is not "1" is reported through both error helpers. It is
				// still rendered if it carries a non-empty result.
				if (!roots.getSuccess().equals("1")) {
					OtherTools.checkError(context, roots.getErrorCode());
					ErrorCodeUtils.checkError(url, context,
							roots.getErrorCode());
					// An error reply without a result has nothing to show.
					if (roots.getResult() == null || roots.getResult().isEmpty()) {
						onLoad();
						return;
					}
				}
				result1 = roots.getResult();
				// 加在顶部
				if (result1.get(0).getACTIVITY_DISCUSS_MAIN() != null
						&& result1.get(0).getACTIVITY_DISCUSS_MAIN().size() > 0) {
					list_main = result1.get(0).getACTIVITY_DISCUSS_MAIN();
					initHeadData();
				} else {
					OtherTools.ShowToast(getApplicationContext(), "该条动态已删除！");
					finish();
				}

				if (result1.get(0).getACTIVITY_DISCUSS_MINOR() != null) {
					// Empty credential means paged append. For example, a first load of 10 rows
					// gives list size 10 and limitPage 2, a next load of 3 rows gives 13 and 3,
					// and an empty page only hides the footer and leaves limitPage at 3.
					if (credential.equals("") && credential.length() <= 1) {
						if (result1.get(0).getACTIVITY_DISCUSS_MINOR().size() > 0) {
							listView.showFoot(true);
							list.addAll(result1.get(0)
									.getACTIVITY_DISCUSS_MINOR());
							adapter.setList(list);
							limitPage = limitPage + 1; // 这个只是为了下次再往下请求数据
						} else {
							listView.showFoot(false);
						}
					} else {
						// Any credential means replace: the list becomes exactly the rows
						// returned, and limitPage is left unchanged.
						list.clear();
						list.addAll(result1.get(0)
								.getACTIVITY_DISCUSS_MINOR());
						if (list.size() > 0) {
							listView.showFoot(true);
						} else {
							listView.showFoot(false);
						}
						adapter.setList(list);
					}
				}
				// fresh_view is the view the list was told to sit above; it is made visible only
				// on success. The refresh and load-more indicators are stopped here and in
				// onFailure.
				fresh_view.setVisibility(View.VISIBLE);
				onLoad();

			}

			@Override
			public void onFailure(int errorNo, String error) {
				Log.e("啊", "onfalil" + error);
				ErrorCodeUtils.checkError(url, context, error);
				// On a network failure the list keeps its rows; only the indicators stop and the
				// error is reported.
				onLoad();
			}
		});

	}

	/**
	 * 提交数据 设置参数列表
	 */
	private void upload() {

		progressbar.setVisibility(View.VISIBLE);

		// Unlike the list request, this URL is absolute and is built from Constant.HOST.
		url = Constant.HOST + "activity/" + activityId + "/discuss"; // 回复楼层
																	// 路径

		params.addHeader("clientVersion", Constant.VERSION);
		// The stored token and client version go in the headers; the reply fields were already put
		// in the body by the send handler.
		params.addHeader("token", GMZSharedPreference.getTooken(this));

		HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.POST,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

						Log.e("login", "onFailure" + msg);

						// A timeout shows an extra toast, but the generic check-network toast is
						// shown on every failure.
						if (msg.equals("java.net.SocketTimeoutException")) {
							OtherTools.ShowToast(GameDiscussActivity.this, "连接超时");

						}
						progressbar.setVisibility(View.GONE);
						OtherTools.ShowToast(GameDiscussActivity.this, "请检查网络");
						ErrorCodeUtils.checkError(url,
								GameDiscussActivity.this, msg);

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("login", "onSuccess" + response.result);
						// The input is cleared as soon as any HTTP response arrives, before the
						// error code is checked.
						edit_content.setText("");
						Request root = new Gson().fromJson(
								response.result, Request.class);

						// These three error codes send the user to the login screen instead of
						// handling the result.
						if (root.getErrorCode().equals("11008")
								|| root.getErrorCode().equals("11010")
								|| root.getErrorCode().equals("11011")) {
							OtherTools.ShowToast(GameDiscussActivity.this,
									"请返回首页重新登录！");
							Intent intent = new Intent(GameDiscussActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							if (root.success.equals("1")) {
								// Resetting the hint to the prompt makes the next send target the
								// main post again, because of the hint check in the send handler.
								edit_content.setHint("评论一下吧：");
								if (list != null && list.size() > 0) {
									// With rows present, the reload passes the last row's
									// credential, which takes the replace branch and refreshes the
									// list in place.
									getListInfoByPageNum(limitPage, 
											list.get(list.size() - 1).getCredential());
								} else {
									limitPage = 1; // 刷新，显示到第一页
									getListInfoByPageNum(limitPage, "");
								}
								OtherTools.ShowToast(getApplicationContext(),
										"回复成功");
								// Scrolls back to the header so the updated post is in view.
								listView.setSelection(0);
							} else {
								OtherTools.checkError(context,
										root.getErrorCode());
								ErrorCodeUtils.checkError(url,
										GameDiscussActivity.this,
										root.getErrorCode());
							}
							progressbar.setVisibility(View.GONE);
						}
					}
				});
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() { // 模拟请求服务器的时间
			@Override
			public void run() {
				// 刷新最后一条
				if (list != null && list.size() > 0) {
					// With rows present, a pull-down reloads the current limitPage with the last
					// row's credential, which takes the replace branch. An empty list restarts
					// from page 1 in append mode.
					getListInfoByPageNum(limitPage,
							list.get(list.size() - 1).getCredential());
				} else {
					limitPage = 1; // 刷新，显示到第一页
					getListInfoByPageNum(limitPage, "");
				}

			}
		}, 2000);
	}

	// 上拉更多 刷新
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// An empty credential takes the append branch, so this asks for limitPage, the
				// next page not yet loaded.
				getListInfoByPageNum(limitPage, "");
				System.out.println("limitpage=" + limitPage);
			}
		}, 2000);

	}

	/**
	 * Created on the main thread when the activity is built; onRefresh and onLoadMore use it to
	 * run their delayed loads on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only message 1 is handled, and it only reads msg.obj.
				String start = (String) msg.obj;
				break;

			}
		};
	};

	/**
	 * Stops both the pull-down and load-more indicators and stamps the refresh time; called on
	 * every load outcome.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(OtherTools.getCurrentDate());

	}

	int FROM_SCENE = 1;

	private void initHeadData() {
		// Always renders the first main post. This runs after each load and after every like or
		// unlike, so every view it touches is reset here.
		final HuifulResult.ACTIVITY_DISCUSS_MAIN activity_Discuss_MAIN = list_main
				.get(0);
		discuss_title.setText(activity_Discuss_MAIN.getInfo());
		discuss_date.setText(activity_Discuss_MAIN.getCreate_time());
		tv_discuss.setText(activity_Discuss_MAIN.getDiscuss_number());
		// A discussion count of "0" selects the empty comment icon; any other string selects the
		// filled one.
		if (!activity_Discuss_MAIN.getDiscuss_number().equals("0")) {
			iv_discuss.setBackgroundResource(R.drawable.game_scene_discuss_true);
		} else {
			iv_discuss.setBackgroundResource(R.drawable.game_scene_discuss_false);
		}
		HuifulResult.ACTIVITY_DISCUSS_MAIN.Create_user_pojo2 create_user_pojo = activity_Discuss_MAIN
				.getCreate_user_pojo();
		if (create_user_pojo != null) {
			String name = create_user_pojo.getName();
			// An empty creator name falls back to the default user-name string.
			if (name.equals("") && name.length() <= 1) {
				discuss_name.setText(R.string.maiya_user);
			} else {
				discuss_name.setText(name);
			}
			String url = create_user_pojo.getAvatar_url();
			// An empty avatar URL shows the default photo without going through the image loader.
			if (url.equals("") && url.length() <= 1) {
				discuss_photo.setImageResource(R.drawable.photo_moren);
			} else {
				imageLoader.displayImage(activity_Discuss_MAIN
						.getCreate_user_pojo().getAvatar_url(), discuss_photo,
						builder2);
			}

			// 官方账号显示标识
			String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";
			String id = create_user_pojo.getId();
			if (id != null && id.equals(maiya_id)) {
				sign_iv.setVisibility(View.VISIBLE);
			} else {
				sign_iv.setVisibility(View.GONE);
			}

		}

		// 图片
		scroll_ll.removeAllViews();
		// Images are shown only when img_url is longer than 10 characters; the string is split on
		// "@@" into one URL per thumbnail.
		if (activity_Discuss_MAIN.getImg_url().length() > 10
				&& activity_Discuss_MAIN.getImg_url() != "") {
			final String[] split = activity_Discuss_MAIN.getImg_url().split(
					"@@");
			// One params object is shared by all thumbnails: a square of two fifths of the screen
			// width with a left margin of width/90. For example, 1080 px gives 432 px squares with
			// a 12 px margin.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					displayWidth * 2 / 5, displayWidth * 2 / 5);
			for (int i = 0; i < split.length; i++) {
				final ImageView image = new ImageView(context);
				p.setMargins(displayWidth / 90, 0, 0, 0);
				image.setLayoutParams(p);// 图片的宽高
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(split[i], image);
				// The index stored in the tag is sent as the "url" extra, so the pager opens on
				// the tapped image within the full array.
				image.setTag(i);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ImagePagerActivity.class);
						intent.putExtra("array", split);
						intent.putExtra("url", (Integer) image.getTag());// 为了区分跳转点
						context.startActivity(intent);
					}
				});
				scroll_ll.addView(image);
			}
		}

		// 点赞
		if (activity_Discuss_MAIN.getIs_praise().equals("0")) {
			iv_zan.setBackgroundResource(R.drawable.game_scene_zan_false);
		} else {
			iv_zan.setBackgroundResource(R.drawable.game_scene_zan_true);
		}

		final List<PraiseUserList> listzan = activity_Discuss_MAIN
				.getPraiseUserList();
		// Shows up to eight liker avatars in list order, and slots past the list size are hidden.
		// For example, 3 likers fill slots 1 to 3 and hide 4 to 8.
		if (listzan != null && listzan.size() > 0) {
			ll_zan.setVisibility(View.VISIBLE);
			v_divider2.setVisibility(View.VISIBLE);
			v_divider3.setVisibility(View.GONE);// 隐藏上面
			v_divider.setVisibility(View.VISIBLE);// 固定下面头像适配器的顶部横线

			// The count comes from the server's praise_number, not from the list size, so it can
			// exceed the eight avatars shown.
			tv_zan.setText(activity_Discuss_MAIN.getPraise_number());
			rl_zan_arrow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the full liker list for this activity and discussion.
					Intent intent = new Intent(context, ZanActivity.class);
					intent.putExtra("id", activityId);
					intent.putExtra("key", discussId);
					context.startActivity(intent);
				}
			});

			String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";
			if (listzan.size() >= 1) {
				imageLoader.displayImage(listzan.get(0).getAvatar_url(),
						zan_photo1, builder2);
				zan_photo1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each avatar tap compares the liker's username with the stored one. A
						// match opens the user's own profile; anything else opens the other user's
						// profile with that liker's id.
						if (!GMZSharedPreference.getUserName(context).equals(
								listzan.get(0).getUsername())) {
							Intent intent = new Intent(context,
									TheyActiviy.class);
							intent.putExtra("id", listzan.get(0).getId());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MineActiviy.class);
							context.startActivity(intent);
						}

					}
				});
				// The badge beside each avatar uses the same fixed id as the creator badge, and it
				// is updated only for slots that are filled.
				String id1 = listzan.get(0).getId();
				if (id1 != null && id1.equals(maiya_id)) {
					sign_iv1.setVisibility(View.VISIBLE);
				} else {
					sign_iv1.setVisibility(View.GONE);
				}
			}
			if (listzan.size() >= 2) {
				zan_photo2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(listzan.get(1).getAvatar_url(),
						zan_photo2, builder2);
				zan_photo2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!GMZSharedPreference.getUserName(context).equals(
								listzan.get(1).getUsername())) {
							Intent intent = new Intent(context,
									TheyActiviy.class);
							intent.putExtra("id", listzan.get(1).getId());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MineActiviy.class);
							context.startActivity(intent);
						}
					}
				});
				String id2 = listzan.get(1).getId();
				if (id2 != null && id2.equals(maiya_id)) {
					sign_iv2.setVisibility(View.VISIBLE);
				} else {
					sign_iv2.setVisibility(View.GONE);
				}
			} else {
				zan_photo2.setVisibility(View.GONE);
			}
			if (listzan.size() >= 3) {
				zan_photo3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(listzan.get(2).getAvatar_url(),
						zan_photo3, builder2);
				zan_photo3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!GMZSharedPreference.getUserName(context).equals(
								listzan.get(2).getUsername())) {
							Intent intent = new Intent(context,
									TheyActiviy.class);
							intent.putExtra("id", listzan.get(2).getId());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MineActiviy.class);
							context.startActivity(intent);
						}
					}
				});
				String id3 = listzan.get(2).getId();
				if (id3 != null && id3.equals(maiya_id)) {
					sign_iv3.setVisibility(View.VISIBLE);
				} else {
					sign_iv3.setVisibility(View.GONE);
				}
			} else {
				zan_photo3.setVisibility(View.GONE);
			}
			if (listzan.size() >= 4) {
				zan_photo4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(listzan.get(3).getAvatar_url(),
						zan_photo4, builder2);
				zan_photo4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!GMZSharedPreference.getUserName(context).equals(
								listzan.get(3).getUsername())) {
							Intent intent = new Intent(context,
									TheyActiviy.class);
							intent.putExtra("id", listzan.get(3).getId());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MineActiviy.class);
							context.startActivity(intent);
						}
					}
				});
				String id4 = listzan.get(3).getId();
				if (id4 != null && id4.equals(maiya_id)) {
					sign_iv4.setVisibility(View.VISIBLE);
				} else {
					sign_iv4.setVisibility(View.GONE);
				}
			} else {
				zan_photo4.setVisibility(View.GONE);
			}
			if (listzan.size() >= 5) {
				zan_photo5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(listzan.get(4).getAvatar_url(),
						zan_photo5, builder2);
				zan_photo5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!GMZSharedPreference.getUserName(context).equals(
								listzan.get(4).getUsername())) {
							Intent intent = new Intent(context,
									TheyActiviy.class);
							intent.putExtra("id", listzan.get(4).getId());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MineActiviy.class);
							context.startActivity(intent);
						}
					}
				});
				String id5 = listzan.get(4).getId();
				if (id5 != null && id5.equals(maiya_id)) {
					sign_iv5.setVisibility(View.VISIBLE);
				} else {
					sign_iv5.setVisibility(View.GONE);
				}
			} else {
				zan_photo5.setVisibility(View.GONE);
			}
			if (listzan.size() >= 6) {
				zan_photo6.setVisibility(View.VISIBLE);
				imageLoader.displayImage(listzan.get(5).getAvatar_url(),
						zan_photo6, builder2);
				zan_photo6.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!GMZSharedPreference.getUserName(context).equals(
								listzan.get(5).getUsername())) {
							Intent intent = new Intent(context,
									TheyActiviy.class);
							intent.putExtra("id", listzan.get(5).getId());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MineActiviy.class);
							context.startActivity(intent);
						}
					}
				});
				String id6 = listzan.get(5).getId();
				if (id6 != null && id6.equals(maiya_id)) {
					sign_iv6.setVisibility(View.VISIBLE);
				} else {
					sign_iv6.setVisibility(View.GONE);
				}
			} else {
				zan_photo6.setVisibility(View.GONE);
			}
			if (listzan.size() >= 7) {
				zan_photo7.setVisibility(View.VISIBLE);
				imageLoader.displayImage(listzan.get(6).getAvatar_url(),
						zan_photo7, builder2);
				zan_photo7.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!GMZSharedPreference.getUserName(context).equals(
								listzan.get(6).getUsername())) {
							Intent intent = new Intent(context,
									TheyActiviy.class);
							intent.putExtra("id", listzan.get(6).getId());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MineActiviy.class);
							context.startActivity(intent);
						}
					}
				});
				String id7 = listzan.get(6).getId();
				if (id7 != null && id7.equals(maiya_id)) {
					sign_iv7.setVisibility(View.VISIBLE);
				} else {
					sign_iv7.setVisibility(View.GONE);
				}
			} else {
				zan_photo7.setVisibility(View.GONE);
			}
			if (listzan.size() >= 8) {
				zan_photo8.setVisibility(View.VISIBLE);
				imageLoader.displayImage(listzan.get(7).getAvatar_url(),
						zan_photo8, builder2);
				zan_photo8.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!GMZSharedPreference.getUserName(context).equals(
								listzan.get(7).getUsername())) {
							Intent intent = new Intent(context,
									TheyActiviy.class);
							intent.putExtra("id", listzan.get(7).getId());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MineActiviy.class);
							context.startActivity(intent);
						}
					}
				});
				String id8 = listzan.get(7).getId();
				if (id8 != null && id8.equals(maiya_id)) {
					sign_iv8.setVisibility(View.VISIBLE);
				} else {
					sign_iv8.setVisibility(View.GONE);
				}
			} else {
				zan_photo8.setVisibility(View.GONE);
			}
		} else {
			// With no likers the avatar row is hidden and the count is forced to "0", whatever
			// praise_number says.
			ll_zan.setVisibility(View.GONE);
			v_divider2.setVisibility(View.GONE);
			v_divider3.setVisibility(View.GONE);// 隐藏上面
			v_divider.setVisibility(View.VISIBLE);// 固定下面头像适配器的顶部横线
			tv_zan.setText("0");
		}

		// 评论
		rl_discuss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sets the hint back to the prompt, so the send handler treats the next reply as
				// one to the main post.
				edit_content.setHint("评论一下吧：");
			}
		});

		// 点赞 & 取消点赞
		rl_zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A user without a token goes to login; network checks the token again before it
				// sends anything.
				if (GMZSharedPreference.getTooken(context).length() < 1) {
					Intent intent = new Intent(GameDiscussActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					// The current post model is passed along, so network can change its like state
					// and list in place before redrawing.
					network(activity_Discuss_MAIN, tv_zan, iv_zan, rl_zan);
				}
			}
		});

		// The delete row is shown and wired only when the stored user key equals the post
		// creator's key.
		String userKey = GMZSharedPreference.getUserKey(context);
		if (!(userKey).equals(activity_Discuss_MAIN.getCreate_user_key())) {
			rl_item_address.setVisibility(View.GONE);
		} else {
			rl_item_address.setVisibility(View.VISIBLE);
			rl_item_address.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteState();
				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, but the event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 删除动态
	 */
	protected void deleteState() {
		SixDialog dialog = new SixDialog(context);
		dialog.show();
		TextView text1 = (TextView) dialog
				.findViewById(R.id.tx1);
		TextView text2 = (TextView) dialog
				.findViewById(R.id.tx2);
		// tx1 is labelled delete and confirms through doConfirm; tx2 is labelled cancel and only
		// dismisses through doConfirm2.
		text1.setText(R.string.delete);
		text2.setText(R.string.cancel);
		dialog.setClicklistener2(new SixDialog.ClickListenerInterface2() {
			@Override
			public void doConfirm2() {
				dialog.dismiss();
			}
			@Override
			public void doConfirm() {
				// Deletion runs asynchronously; this dialog is dismissed at once, and the activity
				// finishes only when the server reports success.
				netDelete(activityId, discussId, position);
				dialog.dismiss();
			}
		});

		// The window attributes are changed after show() so the dialog spans the full width and
		// sits at the bottom of the screen.
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

	}

	protected void delete() {
		// Result code 2 is the same code netDelete sets on a successful delete.
		setResult(2);
		OtherTools.ShowToast(getApplicationContext(), "删除成功");
		finish();
	}

	/** 点赞/取消 **/
	private void network(final HuifulResult.ACTIVITY_DISCUSS_MAIN discuss,
			final TextView zancount, final ImageView item_zan,
			final RelativeLayout rl_zan) {
		// Guards again here, so a toast appears if the token is missing or empty.
		if (GMZSharedPreference.getTooken(context) == null
				|| GMZSharedPreference.getTooken(context).length() < 1) {
			OtherTools.ShowToast(context, "请先登录");
		} else {
			// Taps are blocked until a callback runs; both callbacks turn clicks back on, which
			// prevents overlapping requests.
			zancount.setClickable(false);
			rl_zan.setClickable(false);
			String url = Constant.HOST + "activity/"
					+ discuss.getActivity_key() + "/discuss/"
					+ discuss.getId() + "/praise";

			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			// Only the like (PUT) request carries this body; the unlike DELETE sends no
			// parameters.
			params.put("target_user_key", discuss.getCreate_user_key()); // 发送和接收服务器的目标

			fh.addHeader("token", GMZSharedPreference.getTooken(context));
			fh.addHeader("clientVersion", Constant.VERSION);
			// is_praise "1" means already liked, so a tap sends DELETE to unlike; any other value
			// sends PUT to like.
			if (discuss.getIs_praise().equals("1")) {
				fh.delete(url, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						zancount.setClickable(true);
						rl_zan.setClickable(true);
						Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("啊", "取消点赞" + t);
						zancount.setClickable(true);
						Gson gson = new Gson();
						Zan praise = gson.fromJson(((String) t),
								Zan.class);
						// Only a success of "1" updates the count, icon and model; other responses
						// just turn clicks back on.
						if (praise.getSuccess().equals("1")) { // 成功
							ZanCount zandata = praise.getResult().get(0);
							zancount.setText(zandata.getPraise_number() + "");
							item_zan.setBackgroundResource(R.drawable.game_scene_zan_false);
							List<PraiseUserList> likers = discuss
									.getPraiseUserList();
							PraiseUserList myData = null;
							// The loop scans the whole list and keeps the last liker whose
							// username equals the stored one; only that entry is removed.
							for (int i = 0; i < likers.size(); i++) {
								if (likers.get(i)
										.getUsername()
										.equals(GMZSharedPreference
												.getUserName(context))) {
									myData = likers.get(i);
								}
							}
							if (myData != null) {
								likers.remove(myData);
							}
							discuss.setPraiseUserList(likers);
							discuss.setIs_praise("0"); // 改变状态
							discuss.setPraise_number(zandata.getPraise_number());
							// Redraws the header from the changed model, so the avatar row and
							// count match the new like state.
							initHeadData();
							OtherTools
									.ShowToast(context, "取消点赞成功");
						}
						rl_zan.setClickable(true);
					}
				});

			} else {
				fh.put(url, params, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						zancount.setClickable(true);
						rl_zan.setClickable(true);
						Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("啊", "点赞" + t);
						zancount.setClickable(true);
						Gson gson = new Gson();
						Zan praise = gson.fromJson(((String) t),
								Zan.class);
						if (praise.getSuccess().equals("1")) { // 成功
							// The new count is taken from the first item of the response result.
							ZanCount zandata = praise.getResult().get(0);
							zancount.setText(zandata.getPraise_number() + "");
							item_zan.setBackgroundResource(R.drawable.game_scene_zan_true);
							discuss.setIs_praise("1");
							discuss.setPraise_number(zandata.getPraise_number());
							List<PraiseUserList> likers = discuss
									.getPraiseUserList();
							// A post with no likers may have a null list, so a new list is made
							// before the user's own entry is added.
							if (likers == null) {
								likers = new ArrayList<PraiseUserList>();
							}
							// The user's own entry goes in at index 0, so it shows in the first
							// avatar slot after the redraw.
							likers.add(0, getMineBean());
							discuss.setPraiseUserList(likers);
							initHeadData();
							OtherTools.ShowToast(context, "点赞成功");

						}
						rl_zan.setClickable(true);
					}
				});
			}
		}
	}

	// 点赞时加入点赞列表的自己的bean
	PraiseUserList getMineBean() {
		// Builds the liker entry from stored profile values with an empty signature. Its username
		// is the one that unlike later searches for.
		PraiseUserList myData = new PraiseUserList();
		myData.setAvatar_url(GMZSharedPreference.getUrl(context));
		myData.setId(GMZSharedPreference.getId(context));
		myData.setName(GMZSharedPreference.getNickName(context));
		myData.setSignature("");
		myData.setUsername(GMZSharedPreference.getUserName(context));
		return myData;
	}

	/** 删除动态 **/
	public void netDelete(final String activityId, String discussId,
			final int position) {
		// DELETE on the post's own URL, with the token and version headers and no body.
		String url = Constant.HOST + "activity/" + activityId + "/discuss/"
				+ discussId;
		FinalHttp fh = new FinalHttp();
		fh.addHeader("clientVersion", Constant.VERSION);
		fh.addHeader("token", GMZSharedPreference.getTooken(context));
		fh.delete(url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("啊", "onSuccess" + t);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("啊", "onSuccess" + t);
				Gson gson = new Gson();
				DiscussRoot root = gson.fromJson((String) t,
						DiscussRoot.class);
				// Success "1" sets result code 2 and closes the screen; any other value shows the
				// delete-failed string.
				if (root.getSuccess().equals("1")) {
					setResult(2);
					OtherTools.ShowToast(getApplicationContext(), "删除成功");
					finish();
				} else {
					OtherTools.ShowToast(context, context.getString(R.string.delete_fail));
				}
			}
		});
	}

}
