/*
 * Shows the current user's discussion activity as a list paged 10 items per request, with a
 * load-more footer and an empty-state panel. onResume clears the list and fetches page 1. Each
 * pull to load more waits 2 seconds and then fetches the page held in limitPage. A successful
 * reply with items appends them to the list the adapter shares and advances limitPage. Either
 * outcome stops the list's loading indicators and hides the progress bar, and pull-to-refresh is
 * turned off.
 */
package com.brabelio.dsx.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.StateAdapter;
import com.brabelio.dsx.bean.DiscussRoot;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StateFragment extends Fragment implements XListView.IXListViewListener{

	private StateAdapter adapter;
	private XListView listView;
	private Context context;
	private List<DiscussRoot.result> list = new ArrayList<DiscussRoot.result>();
	/**
	 * Next page to request, counted from 1. onResume resets it to 1, and it advances only after a
	 * page with items arrives, so after page 1 loads it holds 2.
	 */
	private int limitPage = 1;
	Handler handler = new Handler();
	String url;
	private String tooken;
	private String photo_url;
	int FROM_GAME_DISCUSS = 2;
	RelativeLayout rl_empty_state;
	ImageView iv_empty_state;
	TextView tv_empty_state;
	ProgressBar pb_load;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_state, container,false);
		listView = (XListView) view.findViewById(R.id.lv_state);
		listView.setXListViewListener(this);
		// Only pulling up to load more is enabled. The footer stays hidden until a page with items
		// arrives.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
	    listView.showFoot(false);
	    pb_load = (ProgressBar) view.findViewById(R.id.pb_load);
	    rl_empty_state = (RelativeLayout) view.findViewById(R.id.rl_empty_state);
	    iv_empty_state = (ImageView) view.findViewById(R.id.iv_empty_state);
	    tv_empty_state = (TextView) view.findViewById(R.id.tv_empty_state);
	    iv_empty_state.setBackgroundResource(R.drawable.empty_state_iv);
	    tv_empty_state.setBackgroundResource(R.drawable.empty_state_tv);
		tooken = GMZSharedPreference.getTooken(context);
		photo_url = GMZSharedPreference.getUrl(context);
		initdata();
		return view;
	}
	private void initdata() {
		// The adapter is given the same list object this fragment fills, so appending to list and
		// calling notifyDataSetChanged is enough to show new rows.
		adapter = new StateAdapter(context, list, "mine_scene", StateFragment.this, "statefragment");
		adapter.setlist(list);
		listView.setAdapter(adapter);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume rebuilds from page 1. Without clearing first, returning to this fragment
		// would append page 1 again after the rows already shown.
		list.clear();
		adapter.notifyDataSetChanged();
		limitPage=1;
		getListInfoByPageNum(limitPage,"");
	}

	protected void getListInfoByPageNum(int page,String s) {
		// A failed or empty reply leaves limitPage alone, so the next load-more asks for the same
		// page again.
		url = "user/me/activity/discuss?limitPage="+page+"&limitNum=10";
		LoginHttp http = new LoginHttp(context, url);
		http.doGet(new HttpBase.OnFinishListener() {
            
            @Override
            public void onSucess(String json) {
                
                Log.e("动态", json);
                // Both pull indicators end before parsing, so the footer spinner stops whatever
                // the reply holds.
                onLoad();
                pb_load.setVisibility(View.GONE);
                Gson gson = new Gson();
                DiscussRoot root = gson.fromJson(json, DiscussRoot.class);
                List<DiscussRoot.result> items = root.getResult();
                // A failed reply or an empty page leaves limitPage unchanged and adds nothing, so
                // the footer keeps the state the earlier pages gave it.
                if (root.getSuccess().equals("1") && items.size() > 0) {
                    listView.showFoot(true);
                    list.addAll(items);
                    adapter.notifyDataSetChanged();
                    limitPage++;
                }
                // The empty panel follows the whole list, not this reply, so an empty later page
                // keeps earlier rows visible.
                if(list.size()>0){
                    rl_empty_state.setVisibility(View.GONE);
                }else{
                    rl_empty_state.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                onLoad();
                pb_load.setVisibility(View.GONE);
            }
        });
	}

	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		// Waits 2000 ms before requesting. limitPage is read when the delay ends, not when the
		// pull happened.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
			    getListInfoByPageNum(limitPage,"");
			}
		}, 2000);
		
	}
	private void onLoad(){
        listView.stopRefresh();
	    listView.stopLoadMore();
	    listView.setRefreshTime(OtherTools.getCurrentDate());
	}
}
