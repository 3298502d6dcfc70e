/*
 * Shows praise messages inside MessageActivity, requested three at a time from message/praise.
 * Every load goes through netWork with a credential and a mode. net is used for the first load and
 * plain paging, push restarts from page 1 when the host reports new praise, and refresh is used
 * for pull-to-refresh. The reply handler uses the credential and mode to decide whether to replace
 * or append to the list and whether to advance limitPage. It calls the host's setZAN after push
 * and refresh, then switches between the list and the empty view. Pull actions wait 2 seconds
 * before requesting.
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
import com.brabelio.dsx.adapter.ZanFragmentAdapter;
import com.brabelio.dsx.bean.ZanMessageBean;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.views.XListView2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ZanFragment extends Fragment implements XListView2.IXListViewListener, MessageActivity.PushZan{
	
	MessageActivity context;
	private XListView2 listView;
	
	private List<ZanMessageBean.MESSAGE_PRAISE> list = new ArrayList<ZanMessageBean.MESSAGE_PRAISE>();
	private View no_data;// 数据为空显示的图标

	int limitPage = 1;
	int limitNum = 3;
	/**
	 * This field stays empty in this file's code. The netWork parameter of the same name is what
	 * decides between replacing and appending.
	 */
	String credential = "";
	Handler handler = new Handler();
	ZanFragmentAdapter adapter;
	private View fresh_view;
	String push = "push";
	String net = "net";
	String refresh = "refresh";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a MessageActivity, since it provides setZAN and receives this fragment
		// as its pushZan listener.
		context = (MessageActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_zan, container, false);
		initData(view);
		return view;
	}

	private void initData(View view) {
		fresh_view = view.findViewById(R.id.layout);
		listView = (XListView2) view.findViewById(R.id.zan_list);
		no_data = view.findViewById(R.id.no_data);
		adapter = new ZanFragmentAdapter(context, list, no_data);
		context.setPushZanListener(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.showFoot(false);
		listView.setBelowView(fresh_view);
		netWork(credential,net);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With rows shown, refresh sends the last row's credential. A reply with praises
				// for a non-empty credential then replaces the list without changing limitPage.
				// With no rows, it falls back to a plain net load.
				if(list.size()>0){
					netWork(list.get(list.size()-1).getCredential(),refresh);
				}else{
					netWork(credential,net);
				}
			}
		}, 2000);
	}
	
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// When MenuActivity.HAS_ZAN is set, load-more restarts from page 1 instead of
				// fetching the next page.
				if(MenuActivity.HAS_ZAN){
					netWork(credential,push);
				}else{
					netWork(credential,net);
				}
			}
		}, 2000);
	}
	
	public void netWork(final String credential,final String where){	
		// push clears the list and resets paging before the request, so the reply fills an empty
		// list.
		if(where.equals(push)){
			limitPage = 1;
			list.clear();
			adapter.notifyDataSetChanged();
		}
		String url = "message/praise?limitPage="+limitPage+"&limitNum="+limitNum+"&credential="+credential;
		LoginHttp http = new LoginHttp(context, url);
		http.doGet(new HttpBase.OnFinishListener() {
			
			@Override
			public void onSucess(String t) {
				Log.e("message_zan", t);
				Gson gson = new Gson();
				ZanMessageBean zanRoot = gson.fromJson(t, ZanMessageBean.class);
				if(zanRoot.getSuccess().equals("1")){
					List<ZanMessageBean.Result> result = zanRoot.getResult();
					// Only the first result entry is read, and its praise list is this page.
					List<ZanMessageBean.MESSAGE_PRAISE> praises = result.get(0).getMESSAGE_PRAISE();
					if(praises.size()>0){
						if(credential.length()>0){
							list.clear();
							list.addAll(praises);
							if(where.equals(push)){
								limitPage++;
							}
						}else if(credential.length()<1||where.equals(push)){
							list.addAll(praises);
							limitPage++;
						}
						}else{
							// An empty reply with a credential empties the list. Without a
							// credential, the list and limitPage are kept.
							if(credential.length()>0){
								list.clear();
							}
					}
					if(where.equals(push)||where.equals(refresh)){
						context.setZAN();
					}	
				}
				else{
					// A failed reply clears these two MenuActivity flags and still calls setZAN.
					MenuActivity.HAS_DISCUSS = false;
					MenuActivity.HAS_GAME = false;
					context.setZAN();
				}
				if(list.size()>0){
					listView.showFoot(true);
					listView.setVisibility(View.VISIBLE);
					no_data.setVisibility(View.GONE);
					fresh_view.setVisibility(View.VISIBLE);
				}else {
					listView.setVisibility(View.GONE);
					no_data.setVisibility(View.VISIBLE);
					fresh_view.setVisibility(View.GONE);
				}
				
				onLoad();
			}
			@Override
			public void onFailure(int errNo, String errMsg) {
				 onLoad();
			}
		});
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The same list is passed back to the adapter before redrawing, so both replaced and
		// appended rows are shown.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void pushZan() {
		netWork(credential,push);
	}
}
