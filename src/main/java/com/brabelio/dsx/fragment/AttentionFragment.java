/*
 * Lists the activities the user has liked, three per page from the praise endpoint, in a
 * load-more-only list backed by GameAdapter. Creation does not fetch, because initData is empty.
 * Every onResume clears the list, resets pageNumber to 1 and requests page 1, so each return to
 * the fragment reloads from scratch. Replies come back through BaseAsyncTask's listener, which
 * appends rows, advances pageNumber and toggles the empty layout. Load-more requests the next page
 * after a two-second delay.
 */
package com.brabelio.dsx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.GameAdapter;
import com.brabelio.dsx.bean.ACTIVITY_DETIAL;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-活动-点赞
 *
 */
public class AttentionFragment extends Fragment implements XListView.IXListViewListener {

	private XListView  listView;
	private GameAdapter adapter;	
	
	Activity ctx;		
	/**
	 * Shared with GameAdapter and changed only in place.
	 */
	private List<ACTIVITY_DETIAL>  list = new ArrayList<ACTIVITY_DETIAL>();	
	int pageNumber = 1;
	String dianzan= "点赞";
	ProgressBar pb_load;
	RelativeLayout rl_empty_attention;
	ImageView iv_empty_attention;
	TextView tv_empty_attention;	
	Handler handler=new Handler();
	private String token;
	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.lv_attention);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// Pull-down is disabled and onRefresh does nothing.
		listView.setPullRefreshEnable(false);
		listView.showFoot(false);
		adapter = new GameAdapter(ctx, list,dianzan);
		listView.setAdapter(adapter);
		
		pb_load = (ProgressBar) view.findViewById(R.id.pb_load);		
		rl_empty_attention = (RelativeLayout) view.findViewById(R.id.rl_empty_attention);		
		iv_empty_attention = (ImageView) view.findViewById(R.id.iv_empty_attention);
		tv_empty_attention = (TextView) view.findViewById(R.id.tv_empty_attention);
		iv_empty_attention.setBackgroundResource(R.drawable.empty_attention_iv);
		tv_empty_attention.setBackgroundResource(R.drawable.empty_attention_tv);
		
		initData();
		
	}	
	private void initData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ctx = getActivity();
		token = GMZSharedPreference.getTooken(ctx);
		View view = inflater.inflate(R.layout.fragment_attention, container, false);
		
		
		initView(view);
		return view;

	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(OtherTools.getCurrentDate());
	}
	@Override
	public void onResume() {
		super.onResume();		
			// The list is cleared and the adapter told before the request, so old rows are gone
			// while page 1 loads.
			list.clear();
			adapter.notifyDataSetChanged();
			pageNumber = 1;
			getListInfoByPageNum(pageNumber);
		
	}
	
	/**
	 * The parameter is the page to request; pageNumber is the field that holds the next page.
	 */
	protected void getListInfoByPageNum(int page) {
		String url = Constant.HOST+"user/me/activity/praise"+ "?limitPage="
				+ page + "&limitNum="+3;

		BaseAsyncTask task = new BaseAsyncTask(ctx, new BaseAsyncTask.Listener() {

			@Override
			public void onProgressUpdate(List<ACTIVITY_DETIAL> result) {
				ACTIVITY_DETIAL item;
				for (int i = 0; i < result.size(); i++) {
					item = result.get(i);
					list.add(item);
				}
				// Only a non-empty page advances pageNumber, so reaching the end requests the
				// same page again.
				if (result.size() > 0) {
					pageNumber++;
				}

				adapter.notifyDataSetChanged();
				// Stops the list spinners before the empty-state check; both happen after the new
				// rows are added.
				onLoad();
				if (list.size() > 0) {			
					rl_empty_attention.setVisibility(View.GONE);
					listView.showFoot(true);
				}
				else{
					listView.showFoot(false);
					rl_empty_attention.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPreExecute() {
				pb_load.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute(Integer result) {
				pb_load.setVisibility(View.GONE);
				// A result of 1 shows the empty layout even when rows are present.
				if (result == 1) {
					rl_empty_attention.setVisibility(View.VISIBLE);
				}
			}

		});
		task.execute(url);
	}
	@Override
	public void onRefresh() {		
	}

	@Override
	public void onLoadMore() {
		// After a full first page pageNumber is 2, so this asks for page 2 two seconds after the
		// pull.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getListInfoByPageNum(pageNumber);
			}
		}, 2000);
		}
		


}
