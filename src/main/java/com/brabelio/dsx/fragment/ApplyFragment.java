/*
 * Lists the user's activity sign-ups in a load-more-only list, fetching three items per page from
 * the apply endpoint through BaseAsyncTask. onCreateView builds the view, and initView fires the
 * first page request. onResume reloads from page 1 only when the stored token differs from the one
 * read at creation. A non-empty reply appends to the list shared with GameAdapter and moves
 * pageNumber on, so load-more asks for the following page after a two-second delay.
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
 * 我的-活动-报名
 * 
 */
public class ApplyFragment extends Fragment implements XListView.IXListViewListener {

	private XListView listView;
	private GameAdapter adapter;

	Activity ctx;
	/**
	 * Shared with GameAdapter; rows are added in place and shown through notifyDataSetChanged.
	 */
	private List<ACTIVITY_DETIAL> list = new ArrayList<ACTIVITY_DETIAL>();
	/**
	 * Next page to request, starting at 1. It stays put after an empty page, so the next load-more
	 * asks for that page again.
	 */
	int pageNumber = 1;
	String baoming = "报名";
	ProgressBar pb_load;
	RelativeLayout rl_empty_apply;
	ImageView iv_empty_apply;
	TextView tv_empty_apply;
	Handler handler=new Handler();
	private String token;
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(OtherTools.getCurrentDate());

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ctx = getActivity();
		// Saved so onResume can tell whether a different token was stored while the fragment was
		// away. On the first resume the two match, so the page requested by initView is not
		// fetched twice.
		token = GMZSharedPreference.getTooken(ctx);
		View view = inflater.inflate(R.layout.fragment_apply, container, false);

		initView(view);
		return view;

	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.lv_apply);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// Pull-down is turned off, which matches the empty onRefresh.
		listView.setPullRefreshEnable(false);
		listView.showFoot(false);
		adapter = new GameAdapter(ctx, list,baoming);
		listView.setAdapter(adapter);
		
		pb_load = (ProgressBar) view.findViewById(R.id.pb_load);		
		rl_empty_apply = (RelativeLayout) view.findViewById(R.id.rl_empty_apply);		
		iv_empty_apply = (ImageView) view.findViewById(R.id.iv_empty_apply);
		tv_empty_apply = (TextView) view.findViewById(R.id.tv_empty_apply);
		iv_empty_apply.setBackgroundResource(R.drawable.empty_apply_iv);
		tv_empty_apply.setBackgroundResource(R.drawable.empty_apply_tv);	
				
		initData();

	}

	private void initData() {
		getListInfoByPageNum(pageNumber);
	}
	@Override
	public void onResume() {
		super.onResume();
		// A changed token resets the list, the adapter and pageNumber before page 1 is fetched
		// again.
		if (!token.equals(GMZSharedPreference.getTooken(ctx))) {
			token = GMZSharedPreference.getTooken(ctx);
			list.clear();
			adapter.notifyDataSetChanged();
			pageNumber = 1;
			getListInfoByPageNum(pageNumber);
		}
	}
	protected void getListInfoByPageNum(int page) {
		String url = Constant.HOST+"user/me/activity/apply"+ "?limitPage="
				+ page + "&limitNum="+3;

		BaseAsyncTask task = new BaseAsyncTask(ctx, new BaseAsyncTask.Listener() {

			@Override
			public void onProgressUpdate(List<ACTIVITY_DETIAL> result) {
				// Items are appended after the existing rows, in reply order.
				ACTIVITY_DETIAL item;
				for (int i = 0; i < result.size(); i++) {
					item = result.get(i);
					list.add(item);
				}
				if (result.size() > 0) {			
					pageNumber++;
				}

				adapter.notifyDataSetChanged();
				if (list.size() > 0) {
					rl_empty_apply.setVisibility(View.GONE);
					listView.showFoot(true);
				}
				else{

					listView.showFoot(false);
					rl_empty_apply.setVisibility(View.VISIBLE);
				}
				onLoad();
			}

			@Override
			public void onPreExecute() {
				pb_load.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute(Integer result) {
				pb_load.setVisibility(View.GONE);
			// A result of 1 shows the empty layout whatever the list holds.
			if (result == 1) {
					rl_empty_apply.setVisibility(View.VISIBLE);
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
		// The request runs two seconds later with whatever value pageNumber holds by then.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getListInfoByPageNum(pageNumber);
				
			}
		}, 2000);
		
		
	}
}
