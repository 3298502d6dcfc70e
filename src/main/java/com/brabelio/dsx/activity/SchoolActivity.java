/*
 * Shows one school's profile and pages through that school's activities, four per request. The id,
 * image URL and name come from the launching Intent. The photo and name go into a header, and a
 * second header holds a GridView fed by the list field. initData requests the page held in page,
 * appends any results to list and refreshes the grid adapter. page advances only when results came
 * back. Pulling the XListView to load more waits two seconds and calls initData again. Every
 * response, success or failure, ends with onStopLoad so the list leaves its loading state.
 */
package com.brabelio.dsx.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.GridAdapter;
import com.brabelio.dsx.bean.SchoolResult;
import com.brabelio.dsx.bean.SchoolRoot;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	Context context;	
	private ImageView school_no_data ;
	private RelativeLayout backBtn;
	private TextView name ;
	String id,image_url,school_name;
	private View zhubanfang;
    /**
     * Collects every page loaded so far. It is the list behind gridAdapter2 in the header grid,
     * and initData only ever appends to it.
     */
    List<SchoolResult> list = new ArrayList<SchoolResult>();
    List<SchoolResult> list2 = new ArrayList<SchoolResult>();
    private GridAdapter gridAdapter,gridAdapter2;
    private CircleImageView photo;	
	private XListView mListView;
	private ImageLoader imageloder = ImageLoaderManager.getInstance();
	/**
	 * Next page to request, starting at 1. It is incremented only after a non-empty result, so an
	 * empty or failed response leaves it unchanged and the same page is asked for again.
	 */
	int page = 1;	
	Handler hanlder = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);
		context=this;
		id=getIntent().getStringExtra("id");
		image_url = getIntent().getStringExtra("url");
		school_name = getIntent().getStringExtra("name");
		initView();
	}
	private void initView() {
		mListView = (XListView) findViewById(R.id.school_gridview);
		mListView.setXListViewListener(this);
		// Only loading more is enabled here. onRefresh is empty, so pull-to-refresh is turned off.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		// The footer stays hidden until a first page with results arrives.
		mListView.showFoot(false);
		View csh = LayoutInflater.from(context).inflate(R.layout.school_header, null);
		school_no_data =(ImageView)csh.findViewById(R.id.school_no_data);
		zhubanfang =csh.findViewById(R.id.zhubanfang);
		photo = (CircleImageView)csh.findViewById(R.id.school_photo);
		name = (TextView)csh.findViewById(R.id.school_name);
		View gs = LayoutInflater.from(context).inflate(R.layout.gridview_school, null);
		GridView gridView = (GridView)gs.findViewById(R.id.school_gridview);
		gridAdapter2 = new GridAdapter(context, list);
		gridView.setAdapter(gridAdapter2);
		backBtn = (RelativeLayout)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		// Headers are added in this order, so the school info sits above the activities grid.
		mListView.addHeaderView(csh);
		mListView.addHeaderView(gs);
		gridAdapter = new GridAdapter(context, list2);
		mListView.setAdapter(gridAdapter);
		imageloder.displayImage(image_url, photo);
		name.setText(school_name);	
		initData();
		
	}
	private void initData() {
		// Example: id "7" and page 2 give "school/7/activity?limitPage=2&limitNum=4".
		String url = "school/"+id+"/activity?limitPage="+page+"&limitNum=4";
		LoginHttp http = new LoginHttp(context, url);
		http.doGet(new HttpBase.OnFinishListener() {
			
			@Override
			public void onSucess(String json) {
				Log.e("学校活动", json);
				SchoolRoot root = new Gson().fromJson(json, SchoolRoot.class);
				if (root != null && root.getResult().size() > 0) {					
					List<SchoolResult> result = root.getResult();
					page = page + 1;
					list.addAll(result);					
					gridAdapter2.setList(list);
					mListView.showFoot(true);
				} else {
					// The no-data image appears only when the very first page is empty. Later
					// empty pages just hide the footer and show the "no more" toast.
					if (page == 1) {
						school_no_data.setVisibility(View.VISIBLE);
						school_no_data.setBackgroundResource(R.drawable.school_no_data);
					}
					mListView.showFoot(false);
					OtherTools.ShowToast(context, "没有更多活动喽！");
				}
				// Hides the organiser section whenever nothing has been loaded overall, for
				// example when the first page came back empty.
				if (list.size()<1) {
					zhubanfang.setVisibility(View.GONE);
				} 
				onStopLoad();
			}
			
			@Override
			public void onFailure(int errNo, String errMsg) {
				onStopLoad();
			}
		});
	}
	protected void onStopLoad() {
		mListView.stopLoadMore();		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_game:	
			initData();
			break;
		case R.id.backBtn:
			finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onRefresh() {		
	}
	@Override
	public void onLoadMore() {		
		// The Handler was created with the activity on the main thread, so initData runs there two
		// seconds after the pull.
		hanlder.postDelayed(new Runnable() {					
			@Override
			public void run() {
				initData();
			}
		}, 2000);
		
	}
}
