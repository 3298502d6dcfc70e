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

	private XListView  listview2;
	private GameAdapter adapter2;	
	
	Activity ctx;		
	private List<ACTIVITY_DETIAL>  list2 = new ArrayList<ACTIVITY_DETIAL>();	
	int pageNumber2 = 1;
	String dianzan= "点赞";
	ProgressBar pb_load;
	RelativeLayout rl_empty_attention;
	ImageView iv_empty_attention;
	TextView tv_empty_attention;	
	Handler handler=new Handler();
	private String token;
	private void initView(View view) {
		listview2 = (XListView) view.findViewById(R.id.lv_attention);
		listview2.setXListViewListener(this);
		listview2.setPullLoadEnable(true);
		listview2.setPullRefreshEnable(false);
		listview2.showFoot(false);
		adapter2 = new GameAdapter(ctx, list2,dianzan);
		listview2.setAdapter(adapter2);
		
		pb_load = (ProgressBar) view.findViewById(R.id.pb_load);		
		rl_empty_attention = (RelativeLayout) view.findViewById(R.id.rl_empty_attention);		
		iv_empty_attention = (ImageView) view.findViewById(R.id.iv_empty_attention);
		tv_empty_attention = (TextView) view.findViewById(R.id.tv_empty_attention);
		iv_empty_attention.setBackgroundResource(R.drawable.empty_attention_iv);
		tv_empty_attention.setBackgroundResource(R.drawable.empty_attention_tv);
		
		// initData is empty here; the first request is made by onResume, which runs after the view
		// is created.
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
		listview2.stopRefresh();
		listview2.stopLoadMore();
		listview2.setRefreshTime(OtherTools.getCurrentDate());
	}
	@Override
	public void onResume() {
		// Unlike ApplyFragment, every resume clears the list and reloads page one, whether or not
		// the token changed.
		super.onResume();		
			list2.clear();
			adapter2.notifyDataSetChanged();
			pageNumber2 = 1;
			getListInfoByPageNum(pageNumber2);
		
	}
	
	/**
	 * The parameter is the page to request; pageNumber2 is the field that holds the next page.
	 */
	protected void getListInfoByPageNum(int pageNumber) {
		String url = Constant.HOST+"user/me/activity/praise"+ "?limitPage="
				+ pageNumber + "&limitNum="+3;

		BaseAsyncTask btt = new BaseAsyncTask(ctx, new BaseAsyncTask.Listener() {

			@Override
			public void onProgressUpdate(List<ACTIVITY_DETIAL> result) {
				ACTIVITY_DETIAL result1;
				for (int i = 0; i < result.size(); i++) {
					result1 = result.get(i);
					list2.add(result1);
				}
				// Only a non-empty page advances pageNumber2, so reaching the end requests the
				// same page again.
				if (result.size() > 0) {
					pageNumber2++;
				}

				adapter2.notifyDataSetChanged();
				onLoad();
				if (list2.size() > 0) {			
					rl_empty_attention.setVisibility(View.GONE);
					listview2.showFoot(true);
				}
				else{
					listview2.showFoot(false);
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
				// A result of 1 shows the empty view regardless of what the list already holds.
				if (result == 1) {
					rl_empty_attention.setVisibility(View.VISIBLE);
				}
			}

		});
		btt.execute(url);
	}
	@Override
	public void onRefresh() {		
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getListInfoByPageNum(pageNumber2);
			}
		}, 2000);
		}
		


}
