/*
 * Shows user results for the search held by its SearchActivity host, 20 per request. The host
 * sends page 1 through the DataListenerInterface2 callback registered in initData. That callback
 * replaces the shown list, passes the search word to the adapter, resets the next page to 2 and
 * turns load-more on or off. A pull to load more, or a click on more_game, runs GetMoreUser, which
 * reads the host's keyword, requests page user_number and appends the results to the same list.
 * Every reply ends the footer's loading state, and pull-to-refresh is off.
 */
package com.brabelio.dsx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.SearchActivity;
import com.brabelio.dsx.adapter.ZanAdapter;
import com.brabelio.dsx.bean.UserRoot;
import com.brabelio.dsx.bean.ZanDetail;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.utils.RecycleBitmap;
import com.brabelio.dsx.views.XListView;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UserFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener{
	
	private SearchActivity parentActivity;
	List<ZanDetail> list = new ArrayList<ZanDetail>();
	
	View no_data;
	ImageView no_data_text, no_data_image;
	String searchWord = "";
	private XListView listView;
	private ZanAdapter adapter;
	private Activity context;
	/**
	 * Next page for GetMoreUser. Page 1 comes from the host, so each new search sets this back to
	 * 2, and each extra page with items adds 1.
	 */
	int user_number = 2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		initData(view);
		return view;
	}
	private void initData(View view) {
		
		listView = (XListView) view.findViewById(R.id.user_search_list);
		adapter = new ZanAdapter(context, list,"fragment");
		listView.setAdapter(adapter);
		
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
	    listView.showFoot(false);
		no_data = view.findViewById(R.id.no_data);
		no_data_text = (ImageView) view.findViewById(R.id.no_data_text);
		no_data_image = (ImageView) view.findViewById(R.id.no_data_image);
		// The host must be a SearchActivity, or this cast throws ClassCastException.
		parentActivity = ((SearchActivity) context);
		parentActivity.setClicklistener2(new SearchActivity.DataListenerInterface2() {
			
			@Override
			public void doUser(List<ZanDetail> list, String word, boolean show) {
				// A null result is replaced with an empty list, so the size checks below and the
				// shared list still work.
				if(list==null){
					list = new ArrayList<ZanDetail>();
				}
				// A null or empty result shows the no-data view only when show is true; when show is
				// false, the block below hides it in every case.
				if(list==null||list.size()==0){
					if(show){
						
						no_data_text.setBackgroundResource(R.drawable.search_no_data_text_);
						no_data_image.setBackgroundResource(R.drawable.search_no_data);
						no_data.setVisibility(View.VISIBLE);
						RecycleBitmap.setDrawable(no_data, R.drawable.search_no_data);
					}
				}else{
					no_data.setVisibility(View.GONE);
					RecycleBitmap.setDrawable(no_data, R.drawable.search_no_data);
					listView.showFoot(true);
				}
				if(!show){
					no_data.setVisibility(View.GONE);
					RecycleBitmap.setDrawable(no_data, R.drawable.search_no_data);
				}
				searchWord = word;
				adapter.setWord(searchWord);
				// Fewer than 4 results is taken to mean there are no more pages, so load-more is
				// turned off; otherwise a new search pages again from page 2.
				user_number = 2;
				if(list.size()<4){
					listView.setFootText(getString(R.string.no_game));
					listView.setPullLoadEnable(false);
				}else{
					listView.setFootText(getString(R.string.gameFragment_foot));
					listView.setPullLoadEnable(true);
				}
				// The fragment keeps the list it shows, so GetMoreUser appends to this first page.
				UserFragment.this.list = list;
				adapter.setlist(list);
				adapter.notifyDataSetChanged();
			}
		});
	
	}
	private void GetMoreUser() {
		
		// The keyword is read from the host each time this method runs, not taken from searchWord.
		String keyword = parentActivity.keyword;
		// The keyword is encoded as SearchActivity encodes it for page 1.
		String url = "search/user?limitPage="+user_number+"&limitNum=20&keywords="+URLEncoder.encode(keyword);
		LoginHttp http = new LoginHttp(context, url);
		http.doGet(new HttpBase.OnFinishListener() {
			
			@Override
			public void onSucess(String t) {
				Log.e("加载更多用户", t);
				Gson gson = new Gson();
				UserRoot userRoot = gson.fromJson(t, UserRoot.class);
				if(userRoot.getSuccess().equals("1")){
					List<ZanDetail> items = userRoot.getResult();
					if (items != null && items.size() > 0) {
						// A short page is still appended; it only ends paging. Example:
						// user_number 3 returns 2 users, so the footer shows the no-more text,
						// load-more is disabled, the 2 rows are added and user_number becomes 4.
						if(items.size()<4){
							listView.setFootText(getString(R.string.no_game));
							listView.setPullLoadEnable(false);
							listView.showFoot(true);
						}
						list.addAll(items);
						adapter.setlist(list);
						adapter.notifyDataSetChanged();
						user_number++;
					}else{
						listView.setFootText(getString(R.string.no_game));
						OtherTools.ShowToast(context, "没有更多喽");
					}
				}else {
					// A failed reply hands its error code to both OtherTools and ErrorCodeUtils.
					// Nothing is appended and the page number stays the same.
					OtherTools.checkError(context, userRoot.getErrorCode());
					ErrorCodeUtils.checkError(url, context, userRoot.getErrorCode());
				}
			// This runs after each branch of a parsed reply, so the footer spinner stops whichever
			// branch ran.
			stopload();
			}

			@Override
			public void onFailure(int errNo, String errMsg) {
				Log.e("加载更多活动", errMsg);
				stopload();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		// A click on more_game sends the same next-page request as pulling to load more, but
		// without the 2-second delay.
		switch (v.getId()) {
		case R.id.more_game:
			GetMoreUser();
			break;

		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		
	}
	private Handler mHandler = new Handler();
	@Override
	public void onLoadMore() {
		
		// Delays the request by 2000 ms, and user_number is read when the request runs.
		mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
            	GetMoreUser();
            }
        }, 2000);
	}
	
	private void stopload() {
		listView.stopLoadMore();
	}
}
