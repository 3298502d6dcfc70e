/*
 * Shows MessageActivity's comment messages in a pull-to-refresh list, fetched three at a time and
 * parsed with Gson into DiscussMessage. netWork takes a credential and a mode tag. The push tag
 * restarts from page 1, and the credential decides whether a reply is appended as the next page or
 * replaces the whole list. Pull-down and pull-up each wait two seconds on a Handler, and
 * MessageActivity calls pushDiscuss through the listener registered in initData.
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
import com.brabelio.dsx.adapter.DiscussFragmentAdapter;
import com.brabelio.dsx.bean.DiscussMessage;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.views.XListView2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@PackageName com.brabelio.dsx.fragment
 *@ClassName DiscussFragment
 *@commons (消息- 评论fragment)
 */
public class DiscussFragment extends Fragment implements XListView2.IXListViewListener,MessageActivity.PushDiscuss{

	private MessageActivity context;
	private XListView2  listView;
	private View fresh_view;
	/**
	 * Next page to send. Each non-empty append advances it, as does a push reply that carries a
	 * credential; a push resets it to 1.
	 */
	int limitPage=1;
	/**
	 * Page size, sent as limitNum on every request.
	 */
	int limitNum=3;
	String credential="";
	Handler handler=new Handler();
	/**
	 * Shared with DiscussFragmentAdapter, which also receives the empty view.
	 */
	List<DiscussMessage.MESSAGE_DISCUSS> list=new ArrayList<DiscussMessage.MESSAGE_DISCUSS>();
	DiscussFragmentAdapter adapter;
	/**
	 * 无数据界面
	 */
	public  View no_data;
	boolean CREATED=false;
	String push="push";
	String net="net";
	String refresh="refresh";
	
	/**
	 *描述 评论界面数据显示
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context=(MessageActivity) getActivity();
		View view=inflater.inflate(R.layout.fragment_discuss, container, false);
		initData(view);
		return view;
	}
	private void initData(View view) {
		no_data = view.findViewById(R.id.no_data);
		adapter=new DiscussFragmentAdapter(context, list,no_data);
		fresh_view = view.findViewById(R.id.layout);
		listView=(XListView2) view.findViewById(R.id.discuss_list);
		listView.setAdapter(adapter);
		//评论推送监听
		context.setPushDiscussListener(this);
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
	 */
	@SuppressWarnings("deprecation")
	private void netWork(final String credential,final  String where) {
		// A push empties the list and resets paging before the request goes out.
		if(where.equals(push)){
			limitPage=1;
			list.clear();
			adapter.notifyDataSetChanged();
		}
		
		String url ="message/discuss?limitPage="+limitPage+"&"+"limitNum="+limitNum+"&credential="+credential;
		Log.e("limitPage", limitPage+"");
		LoginHttp http=new LoginHttp(context,url);
		http.doGet(new HttpBase.OnFinishListener() {
			
			@Override
			public void onSucess(String t) {
				Log.e("message_discuss", t);
				DiscussMessage discussMessage=new Gson().fromJson(t, DiscussMessage.class);
				if (discussMessage.getSuccess().equals("1")) {
					List<DiscussMessage.MESSAGE_DISCUSS> items=discussMessage.getResult().get(0).getMESSAGE_DISCUSS();
					if (items!=null&&items.size()>0) {
						// With a credential the reply replaces the list: a refresh keyed by the
						// last row that returns 2 items leaves exactly those 2. Only a push
						// advances limitPage in this case.
						if(credential.length()>0){
							list.clear();
							list.addAll(items);
							if(where.equals(push)){
								limitPage++;
							}
						}else if (credential.length()<1||where.equals(push)) {
							list.addAll(items);
							limitPage++;
						}
					}else {
						// An empty reply clears the list only when a credential was sent; an empty
						// page while paging leaves the rows in place.
						if(credential.length()>0){
							list.clear();
							}
					}
					/**
					 * 点赞和评论数字的消失
					 */
					if (where.equals(push)||where.equals(refresh)) {
						context.setDiscuss();
					}
				}else {
					// When success is not "1", the game and like flags on MenuActivity are cleared
					// and setDiscuss is called. This reply does not change the list.
					MenuActivity.HAS_GAME=false;
					MenuActivity.HAS_ZAN=false;
					context.setDiscuss();
				}
				
				// The footer, list and refresh area show only when rows remain; otherwise the
				// empty view takes their place.
				if (list.size()>0) {
					listView.showFoot(true);
					listView.setVisibility(View.VISIBLE);
					no_data.setVisibility(View.GONE);
					fresh_view.setVisibility(View.VISIBLE);
				}else {
					listView.showFoot(false);
					listView.setVisibility(View.GONE);
					no_data.setVisibility(View.VISIBLE);
					fresh_view.setVisibility(View.GONE);
				}
				
				onLoad();
				
				
			}
			
			@Override
			public void onFailure(int errNo, String errMsg) {
				// A failed request only stops the spinners and refreshes the adapter; paging stays
				// as it was.
				onLoad();
			}
		});
	}
	
	@Override
	public void onResume() {
		
			super.onResume();
			
		}
	
	
	/**
	 *描述 刷新网络数据
	 */
	@Override
	public void onRefresh() {
		 handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// With rows present, the refresh sends the last row's credential, so a non-empty
				// reply replaces the list. With no rows it makes a plain first-page load.
				if (list.size()>0) {
					netWork(list.get(list.size()-1).getCredential(),refresh);
				}else {
					netWork(credential,net);
				}
				
			}
		}, 2000);
		
	}
	/**
	 *描述 加载数据
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// While MenuActivity.HAS_DISCUSS is set, pulling up restarts from page 1 as a push
				// rather than loading the next page.
				if(MenuActivity.HAS_DISCUSS){
					netWork(credential,push);
					}else {
						netWork(credential, net);
					}
				
			}
		}, 2000);
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// A reply's changes to the list are shown here; a push's clear is shown at once.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void pushDiscuss() {
		netWork(credential, push);
		
	}

}
