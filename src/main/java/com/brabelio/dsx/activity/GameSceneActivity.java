/*
 * Shows the paged discussion list for the activity whose id arrives in the intent, fetching it
 * from the relative path activity/{id}/discuss through LoginHttp. Each request is built in
 * getListInfoByPageNum, whose success callback hands the JSON and that request's credential to the
 * handler. The handler parses the JSON with Gson, then either appends a page or replaces the whole
 * list, and updates the shared adapter. limitPage is the next page to fetch and grows only on
 * appends. Refresh, resume and results from other screens re-request with the last item's
 * credential, while load-more pages forward with an empty one.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.discussAdapter;
import com.brabelio.dsx.bean.DiscussRoot;
import com.brabelio.dsx.circle.PublishedActivity;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.XListView2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GameSceneActivity extends Activity implements XListView2.IXListViewListener{
	private XListView2 listView;
	private List<DiscussRoot.result> list = new ArrayList<DiscussRoot.result>();
	/**
	 * Static, so it is shared by every instance of this screen; initdata assigns a new adapter
	 * over list each time the screen is created.
	 */
	static discussAdapter adapter;
	private String id;
	private View fresh_view;
	private Context context;
	private RelativeLayout backBtn;
	/**
	 * Next page to request, starting at 1; it grows by one after each appended non-empty page and
	 * is reset to 1 only when a result from another screen finds the list empty.
	 */
	private int limitPage = 1;
	/**
	 * Relative URL of the latest request, kept so the error helpers can be told which request
	 * failed.
	 */
	private String url;
	private List<DiscussRoot.result> result1;
	private ProgressBar progressbar;
	private String up_key = "";
	String from_gameScene = "GameScene";
	public RelativeLayout rl_empty_scene;
	public ImageView iv_empty_scene;
	public TextView tv_empty_scene;
	
	/**
	 * Receives each response as a Message with what 1; whether it appends or replaces depends on
	 * the key stored in the message data, not on the key field.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				
				String json = (String) msg.obj;
				Gson gson = new Gson();
//				 获取数据
				DiscussRoot dr = gson.fromJson(json, DiscussRoot.class);
				// These four error codes show a toast and open LoginActivity; the list, the page
				// counter and the refresh indicators are left as they are.
				if(dr.getErrorCode().equals("11008") || dr.getErrorCode().equals("11009") || dr.getErrorCode().equals("11010")
						 || dr.getErrorCode().equals("11011")){
					OtherTools.ShowToast(context, getString(R.string.login_agin));
					final Intent intent = new Intent(GameSceneActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					   // A failed response is passed to both error helpers, but processing still
					   // goes on with whatever result list the body carries.
					   if (!dr.getSuccess().equals("1")) {
							OtherTools.checkError(context, dr.getErrorCode());
							ErrorCodeUtils.checkError(url, context,
									dr.getErrorCode());
						}
					result1 = dr.getResult();
					// The mode of the request this answers, not of one started while it was on its way.
					String key = msg.getData().getString("key");
						// The footer hidden in initview is shown once any non-login response
						// arrives, even an empty one.
						listView.showFoot(true);
					if(result1.size() > 0){//不为空,加入list中
						// The test amounts to an empty key. Example: the first load asks for page
						// 1 with key "", ten results are appended and limitPage becomes 2, so the
						// next load-more asks for page 2.
						if(key.equals("") && key.length() < 1){//如果key为空,上拉加载数据,使用addAll()方法
							list.addAll(result1);
							setdapter();
							
							limitPage++;
						}else{
							// A non-empty key replaces the list; the break leaves the switch at
							// once, so on this path the empty-view toggle and onLoad below do not
							// run.
							list.clear();//如果list中有数据,清空
							list.addAll(result1);
							setdapter();
							break;
						}
					}
					
					// Reached for appended pages and for empty results; when the list is still
					// empty, the empty-scene layout is shown in place of fresh_view.
					if(list.size() > 0){
						fresh_view.setVisibility(View.VISIBLE);
						rl_empty_scene.setVisibility(View.GONE);
					}else{
						fresh_view.setVisibility(View.GONE);
						rl_empty_scene.setVisibility(View.VISIBLE);
					}
					onLoad();
				}
				break;


			default:
				break;
			}
		};
	};
	/**
	 * Compared against result codes, not request codes, in onActivityResult.
	 */
	int  FROM_SCENE=1,FROM_GAME_DISCUSS=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamescene);
		context  = this;
		id = getIntent().getStringExtra("id");
		if(getIntent().getStringExtra("key") != null){
			up_key = getIntent().getStringExtra("key");
		}
		initview();
	}

	private void initview() {
		View view = findViewById(R.id.title_bar);
		fresh_view = findViewById(R.id.layout);
		listView = (XListView2) this.findViewById(R.id.gamescene_list);
		listView.setXListViewListener(this);//设置监听器
		listView.setPullLoadEnable(true);//设置加载
		listView.showFoot(false);
		/** you can set a View to listview which is displayed above the content, below header or your custom layout */
		listView.setBelowView(fresh_view);
		progressbar = (ProgressBar) findViewById(R.id.progressbar1);
		rl_empty_scene = (RelativeLayout) findViewById(R.id.rl_empty_scene);
		iv_empty_scene = (ImageView) findViewById(R.id.iv_empty_scene);
		tv_empty_scene = (TextView) findViewById(R.id.tv_empty_scene);
		
		iv_empty_scene.setBackgroundResource(R.drawable.empty_scene_iv);
		tv_empty_scene.setBackgroundResource(R.drawable.empty_scene_tv);
		TextView title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText(R.string.game_scene);
		ImageView upload_sceene = (ImageView) view.findViewById(R.id.upload_sceene);
		upload_sceene.setBackgroundResource(R.drawable.game_scene_upload);
		upload_sceene.setVisibility(View.VISIBLE);
		upload_sceene.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
//				如果登录跳转到发表状态页面，如果没登陆先登陆
				if(GMZSharedPreference.getTooken(context).length() > 1){
					Intent publishintent = new Intent(context, PublishedActivity.class);
					publishintent.putExtra("id", id);
					startActivityForResult(publishintent, 0);
				}else{
					final Intent intent = new Intent(GameSceneActivity.this, LoginActivity.class);
					startActivity(intent);
					OtherTools.ShowToast(context, getString(R.string.login_first));
				}
			}
		});
		backBtn = (RelativeLayout) view.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initdata();
	}

	private void initdata() {
		adapter = new discussAdapter(this, list);
		listView.setAdapter(adapter);//设置适配器
		// First load: page 1 with an empty credential, so the handler appends.
		getListInfoByPageNum(limitPage,"");
	}

	/**
	 * Holds the credential passed to the latest request; the handler reads the key from each
	 * message instead.
	 */
	String key;
	/**
	 * credential is sent as the credential parameter. A non-empty value clears the list on success and
	 * makes the handler replace its contents; "" pages forward. The page size is fixed at 10.
	 */
	protected void getListInfoByPageNum(int page,final String credential) {
		progressbar.setVisibility(View.VISIBLE);
		key = credential;
		// Example: id "7", page 2 and an empty credential give
		// activity/7/discuss?limitPage=2&limitNum=10&credential=.
		url = "activity" + "/" + id + "/" + "discuss" + "?limitPage=" + page + "&limitNum=" + 10 + "&credential=" + credential;
		LoginHttp lh = new LoginHttp(context, url);
		lh.doGet(new HttpBase.OnFinishListener() {
			
			@Override
			public void onSucess(String json) {
				Log.e("啊", "onSuccess" + json);
				// With a credential, the list is already emptied here before the handler refills
				// it.
				if(credential.length() > 0){
					list.clear();
				}
				progressbar.setVisibility(View.GONE);
				// The credential rides in the message's data bundle so the handler can tell an
				// append from a replace.
				Message msg = new Message();
				msg.arg1 = 1;
				msg.what = 1;
				msg.obj = json;
				msg.getData().putString("key", credential);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(int errorNo, String errMsg) {
				Log.e("啊", "onfalil" + errMsg);
				progressbar.setVisibility(View.GONE);
				// The error text, not a code, goes to the error helper together with the URL that
				// failed.
				ErrorCodeUtils.checkError(url, context, errMsg);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Both gestures wait one second on the handler before requesting; onLoad here runs right
		// after the request starts, not when the answer arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(list.size() > 0){
					// Refresh reloads using the last item's credential at the current page. With
					// an empty list the refresh is skipped and only its spinner is stopped.
					getListInfoByPageNum(limitPage,list.get(list.size() - 1).getCredential());
				}
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load-more always asks for limitPage with an empty credential, so a non-empty
				// answer is appended and advances the page.
				getListInfoByPageNum(limitPage,"");
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs right after onCreate, while the list is still empty, so the first
		// load is not doubled; later resumes reload with the last item's credential, which
		// replaces the list.
		if(list != null && list.size() > 0){
			getListInfoByPageNum(limitPage,list.get(list.size() - 1).getCredential());
		}
	}
	
	/**
	 * Stops both pull indicators and stamps the refresh time with the current date.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(OtherTools.getCurrentDate());
	}
	
	private void setdapter() {
		adapter.setlist(list);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both result codes are handled the same way: reload with the last item's credential, or
		// start over at page 1 when nothing has loaded yet.
		if(resultCode == FROM_SCENE){
			if(list!= null && list.size() > 0){
				getListInfoByPageNum(limitPage,list.get(list.size()-1).getCredential());
			}else{
				limitPage = 1;
				getListInfoByPageNum(limitPage,"");
			}
		}
		if(resultCode == FROM_GAME_DISCUSS){
			
			if(list!= null && list.size() > 0){
				getListInfoByPageNum(limitPage,list.get(list.size()-1).getCredential());
			}else{
				limitPage = 1;
				getListInfoByPageNum(limitPage,"");
			}
		}
	}
	
	public void showFoot(boolean showFoot){
		listView.showFoot(showFoot);
	}
	
}
