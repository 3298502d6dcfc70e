/*
 * Lets the user search a school and shows whether it is opened. The suggestion list is a
 * comma-separated list of names read from assets and filtered locally by substring as the user
 * types, while the hot list comes from a GET to school/cdn. One of several panels fills the screen
 * at a time: hot list, suggestions, no match, opened or not opened. The text watcher, the row
 * click handlers and the network callbacks each switch between these panels. The shared isClick
 * flag lets a programmatic setText skip the filter, and searchword, set by the watcher, drives the
 * highlight in suggestion rows.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.bean.SchoolCdn;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.MyTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * cdn搜索学校页
 * */
public class SearchCdnSchoolActivity extends Activity implements View.OnClickListener {
	private ListView remen_listView, listView;
	private EditText search_edit;
	private View delete_edit;
	private ImageView null_school_iv,back;
	private TextView default_school_name,school_open_TV,school_unopen_feedback,school_unopen_TV;
	private Context context;
	/**
	 * url2 and url keep the last request path so that each failure callback can pass it to
	 * ErrorCodeUtils; searchword holds the last non-empty trimmed input.
	 */
	String url2,url,searchword;
	RelativeLayout remen_rl;
	private RelativeLayout null_school_rl,school_open_rl,school_unopen_rl;

	/**
	 * This same list object is handed to RemenAdapter, so firstNetWork changes it in place and
	 * only has to notify the adapter.
	 */
	List<SchoolCdn.SchoolCdnResult> remen_list = new ArrayList<SchoolCdn.SchoolCdnResult>();
	List<String> list = new ArrayList<String>();
	boolean isClick = false;//判定 搜索框字符改变 由点击列表还是由手输产生
	RemenAdapter remen_adapter;
	MyAdapter myAdapter;
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchschool_cdn);
		context = this;
		//隐藏软键盘  
		imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// imm must be set before initview, because the click handlers created there use it to hide
		// the keyboard.
		initview();
	}

	private void initview(){
		String source=OtherTools.getFromAssets(this);
		// The asset text is split on commas only, so a name list like "a,b,c" gives three entries;
		// nothing is trimmed.
		String[] school_list=source.split(",");
		String first=school_list[0];
		Log.e("schoollllllll", first);
		// Arrays.asList wraps the array in a fixed-size list, and it becomes MyAdapter's full
		// school list.
		list = Arrays.asList(school_list);//返回的是<List<String>对象
		
		remen_rl = (RelativeLayout) findViewById(R.id.remen_rl);

		remen_listView = (ListView) findViewById(R.id.remen_listview);
		remen_adapter = new RemenAdapter(remen_list);
		remen_listView.setAdapter(remen_adapter);
		//搜索联想列表
		listView = (ListView) findViewById(R.id.notes_list);
		myAdapter = new MyAdapter(list);
		listView.setAdapter(myAdapter);

		search_edit = (EditText) findViewById(R.id.title_bar_title);
		delete_edit = findViewById(R.id.search_edt_delete);
		delete_edit.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back_iv);
		back.setOnClickListener(this);
		
		null_school_rl=(RelativeLayout) findViewById(R.id.null_school_rl);
		default_school_name = (TextView) findViewById(R.id.default_school_name);
		default_school_name.setOnClickListener(this);
		
		null_school_iv=(ImageView) findViewById(R.id.null_school_iv);
		null_school_iv.setImageResource(R.drawable.search_school_noschool);
		school_open_rl=(RelativeLayout) findViewById(R.id.school_open_rl);
		school_unopen_rl=(RelativeLayout) findViewById(R.id.school_unopen_rl);
		school_open_TV = (TextView) findViewById(R.id.school_open_tv2);
		school_unopen_feedback = (TextView) findViewById(R.id.school_unopen_tv3);
		school_unopen_TV = (TextView) findViewById(R.id.school_unopen_tv4);
		school_open_TV.setOnClickListener(this);
		school_unopen_feedback.setOnClickListener(this);
		school_unopen_TV.setOnClickListener(this);

		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("=================", "onTextChanged is called!");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only trimmed text counts, so input made of spaces is treated as empty and brings
				// back the hot list.
				if (search_edit.getText().toString().trim().length() > 0) {
					searchword=search_edit.getText().toString().trim();
					// When a click set the text, the flag is used up here once and the filter is
					// skipped, so the panel chosen by the click stays on screen.
					if (isClick) {
						isClick = false;
					} else {
						myAdapter.filter(searchword); 
					}
				} else {
					remen_rl.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					school_open_rl.setVisibility(View.GONE);
					school_unopen_rl.setVisibility(View.GONE);
					null_school_rl.setVisibility(View.GONE);
				}
			}
		});
		
		//默认状态   不含输入的时候 有热门展示
		firstNetWork();
	}

	// 默认状态 不含输入 热门展示
	private void firstNetWork() {
		url2 = "school/cdn";
		LoginHttp http = new LoginHttp(context, url2);
		http.doGet(new HttpBase.OnFinishListener() {

			@Override
			public void onSucess(String t) {
				Log.e("firstNetWork啊成功", "onSuccess啊" + t);

				// The body is parsed as SchoolCdn, and only its result list is used.
				SchoolCdn schoolCdn_root = new Gson().fromJson(t,SchoolCdn.class);
				List<SchoolCdn.SchoolCdnResult> result = schoolCdn_root.getResult();
				if (result != null && result.size() > 0) {

					// New results are appended to what remen_list already holds rather than
					// replacing it; a null or empty result clears the hot list instead.
					remen_list.addAll(result);
					remen_adapter.setList(remen_list);
				} else {
					remen_list.clear();
					remen_adapter.setList(remen_list);
				}
			}

			@Override
			public void onFailure(int errNo, String errMsg) {
				Log.e("啊", "onfalil" + errMsg);
				ErrorCodeUtils.checkError(url2, context, errMsg);
			}
		});
	}

	// 点击联想列表中的学校名后，查询该校是否已开通并显示对应状态
	private void clickNetWork(String keywords) {
			// The keyword is joined into the query string exactly as given, which is the full name
			// taken from the tapped suggestion row.
			url = "search/school/cdn?keywords=" + keywords;
			LoginHttp http = new LoginHttp(context, url);
			http.doGet(new HttpBase.OnFinishListener() {

				@Override
				public void onSucess(String t) {
					Log.e("clickNetWork啊成功", "onSuccess啊" + t);
					SchoolCdn schoolCdn_root = new Gson().fromJson(t,SchoolCdn.class);
					List<SchoolCdn.SchoolCdnResult> result = schoolCdn_root.getResult();
					// Any non-empty result counts as opened; the entries themselves are not
					// examined.
					if (result != null && result.size() > 0) {
						listView.setVisibility(View.GONE);
						null_school_rl.setVisibility(View.GONE);
						remen_rl.setVisibility(View.GONE);
						school_open_rl.setVisibility(View.VISIBLE);
						school_unopen_rl.setVisibility(View.GONE);
					} else {
						//该校尚未开通
						listView.setVisibility(View.GONE);
						null_school_rl.setVisibility(View.GONE);
						remen_rl.setVisibility(View.GONE);
						school_open_rl.setVisibility(View.GONE);
						school_unopen_rl.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onFailure(int errNo, String errMsg) {
					Log.e("啊", "onfalil" + errMsg);
					ErrorCodeUtils.checkError(url, context, errMsg);
				}
			});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索框删除键
		case R.id.search_edt_delete:
			// Clearing the text runs afterTextChanged with empty input, and that handler brings
			// back the hot list.
			search_edit.setText("");
			break;
		case R.id.back_iv:
			finish();
			break;
			
			case R.id.default_school_name:
				// The flag is set before setText so the watcher skips the filter; this choice then
				// shows the not-opened panel directly, with no network call.
				isClick = true;
				search_edit.setText("其它校园");	
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(search_edit.getWindowToken(),0);   
				listView.setVisibility(View.GONE);
				null_school_rl.setVisibility(View.GONE);
				remen_rl.setVisibility(View.GONE);
				school_open_rl.setVisibility(View.GONE);
				school_unopen_rl.setVisibility(View.VISIBLE);
				break;
				//已开通确定
			case R.id.school_open_tv2:
				finish();
				break;
				//未开通 进入反馈页
			case R.id.school_unopen_tv3:
				// The feedback page is started first and this page is then finished, so Back from
				// feedback does not come back to the search.
				Intent intent3 = new Intent(this, FeedBackActivity.class);
				startActivity(intent3);
				finish();
				break;
				//未开通确定
			case R.id.school_unopen_tv4:
				finish();
				break;
		}
	}

	/**
	 * 根据输入框输入值的改变来过滤搜索
	 */
	public class MyAdapter extends BaseAdapter {

		/**
		 * mArrayList is what getView reads; it starts as the whole list and, after the first
		 * match, becomes the filtered list.
		 */
		private List<String> mArrayList; // 当前显示的列表
		private List<String> mWholeArrayList; // 全部学校
		private List<String> mFilteredArrayList;
		
		public MyAdapter(List<String> items) {
			this.mArrayList = items;
			mWholeArrayList = items;
			this.mFilteredArrayList = new ArrayList<String>();
		}
		
		public void setlist(List<String> newList) {
			this.mArrayList = newList;
		}


		@Override
		public int getCount() {
			// A null or empty list both give zero rows.
			return (mArrayList != null && mArrayList.size() > 0) ? mArrayList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows read their names straight from mArrayList in getView, so getItem and getItemId
			// are not used to find data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is given; a recycled row reuses the
			// MyTextView stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SearchCdnSchoolActivity.this,R.layout.search_school_item, null);
				holder.school_name = (MyTextView) convertView.findViewById(R.id.school_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.school_name.setText(mArrayList.get(position));
			// The matched part is highlighted only after the user has typed something; before
			// that, rows show plain text.
			if (searchword!=null&&searchword.length()>0) {
				holder.school_name.setSpecifiedTextsColor(mArrayList.get(position), searchword, getResources().getColor(R.color.color_backgroud));//设置按钮中指定文字改变颜色
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before setText so the watcher clears the flag instead of calling filter,
					// which would bring the suggestion list back over the result from
					// clickNetWork.
					isClick = true;
					// The name is read from mArrayList at click time, so it is whatever sits at
					// this position in the list then.
					search_edit.setText(mArrayList.get(position));
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(search_edit.getWindowToken(),0);    
					clickNetWork(mArrayList.get(position));
				}
			});
			return convertView;
		}

		public void filter(String word) {
			mFilteredArrayList.clear();
			// The match is a case-sensitive substring test, for example word "ab" keeps "xaby" and
			// drops "xba"; the loop always scans the whole list, not the last filtered list.
			for (int index = 0; index < mWholeArrayList.size(); index++) {
				if (mWholeArrayList.get(index).contains(word)) 
				{
					mFilteredArrayList.add(mWholeArrayList.get(index));
				}
			}
			// 如果过滤结果为空，显示空结果页面；否则显示过滤结果；
			if (mFilteredArrayList.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				null_school_rl.setVisibility(View.GONE);
				remen_rl.setVisibility(View.GONE);
				school_open_rl.setVisibility(View.GONE);
				school_unopen_rl.setVisibility(View.GONE);
				// After the first match, mArrayList and mFilteredArrayList are the same object,
				// and later filters clear and refill it in place before notifying.
				setlist(mFilteredArrayList);
				notifyDataSetChanged();
			} else {
				// With no match, the adapter's list is left as it was, and only the panels change
				// to show the empty page.
				null_school_rl.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				remen_rl.setVisibility(View.GONE);
				school_open_rl.setVisibility(View.GONE);
				school_unopen_rl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 热门
	 */
	public class RemenAdapter extends BaseAdapter {

		/**
		 * remenList starts as the activity's remen_list, and getCount relies on it not being null.
		 */
		private List<SchoolCdn.SchoolCdnResult> remenList;

		public RemenAdapter(List<SchoolCdn.SchoolCdnResult> items) {

			this.remenList = items;
		}

		public void setList(List<SchoolCdn.SchoolCdnResult> newList) {
			this.remenList = newList;
			// setList notifies the adapter itself, so callers only pass the list.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return remenList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SearchCdnSchoolActivity.this,R.layout.search_school_item, null);
				holder.school_name = (MyTextView) convertView.findViewById(R.id.school_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.school_name.setText(remenList.get(position).getName());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This setText is made without setting isClick, so afterTextChanged also runs
					// filter with the hot school's name.
					search_edit.setText(remenList.get(position).getName());
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(search_edit.getWindowToken(),0);   
					// These visibility changes come after setText on purpose: the filter that runs
					// during setText sets its own panels, and these lines then replace them with
					// the opened panel, with no request sent to the server.
					school_open_rl.setVisibility(View.VISIBLE);
					remen_rl.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					school_unopen_rl.setVisibility(View.GONE);
					null_school_rl.setVisibility(View.GONE);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the row's text view so recycled rows skip findViewById; both adapters inflate the same
	 * row layout and share this holder.
	 */
	class ViewHolder {
		public MyTextView school_name;
	}
}
