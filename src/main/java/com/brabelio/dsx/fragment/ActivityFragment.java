/*
 * Shows MessageActivity's activity messages in a pull-to-refresh list, fetched three at a time and
 * parsed with Gson. Every load goes through netWork. Its mode tag (push, net or refresh) and its
 * credential decide whether the reply resets, appends to or replaces the list, which
 * ActivityFragmentAdapter also holds. Pull-down and pull-up both wait two seconds on a Handler
 * before calling netWork, and MessageActivity calls pushGame to force a reload from page one. Both
 * the success and the failure callback end in onLoad, which stops the list's spinners.
 */
package com.brabelio.dsx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.MenuActivity;
import com.brabelio.dsx.activity.MessageActivity;
import com.brabelio.dsx.adapter.ActivityFragmentAdapter;
import com.brabelio.dsx.bean.ActivityMessageBean;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.XListView2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @PackageName com.brabelio.dsx.fragment
 * @ClassName ActivityFragment
 * @commons (消息- 活动fragment)
 */
public class ActivityFragment extends Fragment implements XListView2.IXListViewListener,MessageActivity.PushGame{
	private  XListView2  listView;
	private  View fresh_view;
	private MessageActivity context;
	private String url;  
	private List<ActivityMessageBean.Result> result;  
	/**
	 * Shared with ActivityFragmentAdapter, so it is changed in place and never reassigned.
	 */
	private List<ActivityMessageBean.Result.MESSAGE_ACTIVITY> list=new ArrayList<ActivityMessageBean.Result.MESSAGE_ACTIVITY>();
	/**
	 * Next page to request. It rises only after a non-empty append or after a push reply that
	 * carried a credential, and a push resets it to 1.
	 */
	public int limitPage=1;
	private View no_data;
	ActivityFragmentAdapter adapter;
	/**
	 * Never reassigned in this class, so every call that passes it sends the same value.
	 */
	String credential="";
	/**
	 * These mode tags are compared with equals in netWork. push restarts from page 1, refresh
	 * marks a reload keyed by the last row's credential, and net pages forward.
	 */
	String push="push";
	String net="net";
	String refresh="refresh";
	
	Handler handler=new Handler();
	/**
	 *描述: adapter数据显示
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context=(MessageActivity) getActivity();
		View view=inflater.inflate(R.layout.fragment_activity, container, false);
		initData(view);
		return view;
	}
	private void initData(View view) {
		//活动推送监听
		context.setPushGamenListener(this);
		listView=(XListView2) view.findViewById(R.id.activity_list);
		fresh_view = view.findViewById(R.id.layout);
		no_data = view.findViewById(R.id.no_data);
		adapter=new ActivityFragmentAdapter(context,list,no_data);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.showFoot(false);
		listView.setBelowView(fresh_view);
		netWork(credential,net);
		
	}
	
	/**
	 *描述 网络数据展示
	 *@param credential
	 *     where 判断是刷新还是分页请求
	 */
	@SuppressWarnings("deprecation")
	private void netWork(final String credential,final String where) {
		// A push restarts paging: the list is emptied and the adapter is told at once, before the
		// reply arrives.
		if(where.equals(push)){
			limitPage=1;
			list.clear();
			adapter.notifyDataSetChanged();
		}
		
		url ="message/activity?limitPage="+limitPage+"&"+"limitNum="+3+"&credential="+credential;
		LoginHttp http=new  LoginHttp(context, url);
		http.doGet(new HttpBase.OnFinishListener() {
			@Override
			public void onSucess(String t) {
				Log.e("啊 activityFragment 加载网络数据", "onSuccess"+t);
				ActivityMessageBean root = new Gson().fromJson(t, ActivityMessageBean.class);
				if (root.getSuccess().equals("1")) {
					result =root.getResult();
					List<ActivityMessageBean.Result.MESSAGE_ACTIVITY> items = result.get(0).getMESSAGE_ACTIVITY();
					
					if (items != null) {
						// An empty credential means paging. A non-empty page is appended and
						// limitPage advances: page 1 returning 3 items leaves 3 rows and limitPage
						// at 2. An empty page only hides the footer.
						if (credential.equals("")&&credential.length() <= 0) {
							if (credential.length() < 1||where.equals(push)) {
								if (items.size() > 0) {
										listView.showFoot(true);
										list.addAll(items);
										adapter.setList(list);
										limitPage++;
									} else {
										listView.showFoot(false);
									}
								}
						} else {
							// 刷新时清除集合
							list.clear();
							list.addAll(items);
							// Only a push advances limitPage here; a refresh replaces the rows and
							// leaves paging where it was.
							if(where.equals(push)){
								limitPage++;
							}
							adapter.setList(list);
						}
					}
					/**
					 * 点赞和评论数字的消失
					 */
					if (where.equals(push)||where.equals(refresh)) {
						context.setGame();
					}
					
				}else {
					// When success is not "1", the discuss and like flags on MenuActivity are
					// cleared, setGame is called and the error code goes to ErrorCodeUtils. This
					// reply does not change the list.
					MenuActivity.HAS_DISCUSS=false;
					MenuActivity.HAS_ZAN=false;
					context.setGame();
					ErrorCodeUtils.checkError(url,context,root.getErrorCode());
				}
				//判断网络数据是否显示空界面
				if (list.size()>0) {
					listView.setVisibility(View.VISIBLE);
					no_data.setVisibility(View.GONE);
					fresh_view.setVisibility(View.VISIBLE);
				}else {
					listView.setVisibility(View.GONE);
					no_data.setVisibility(View.VISIBLE);
					fresh_view.setVisibility(View.GONE);
				}
				//刷新界面
				onLoad();
				
			}
			@Override
			public void onFailure(int errNo, String errMsg) {
				Log.e("啊","onfalil"+ errMsg);
				ErrorCodeUtils.checkError(url, context, errMsg);
				onLoad();
			}
		});
	}
	
	/**
	 *描述 刷新网络数据
	 */
	@Override
	public void onRefresh() {
		// netWork runs two seconds later. With rows present it sends the last row's credential
		// with the refresh tag; otherwise it makes a plain first load.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (list != null && list.size() > 0) {
					netWork(list.get(list.size() - 1).getCredential(),refresh);
				}else {
					netWork(credential, net);
				}
				
			}
		}, 2000);

	}
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// While MenuActivity.HAS_GAME is set, pulling up restarts from page 1 as a push
				// instead of fetching the next page.
				if(MenuActivity.HAS_GAME){
				netWork(credential,push);
				}else {
					netWork(credential, net);
				}
				
			}
		}, 2000);
	}
	
	/**
	 *描述 刷新的封装方法
	 */
	private void onLoad() {
		// Called after success and failure alike, so neither the pull-down nor the pull-up spinner
		// is left running.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(OtherTools.getCurrentDate());
	}
	@Override
	public void pushGame() {
		netWork(credential, push);
		
	}
	

}
