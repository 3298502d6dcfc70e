/*
 * Lets the user pick a school and hands it back to the caller through setResult with code 25 and a
 * "search_school" extra, then finishes. School names come from a comma-separated asset string and
 * fill MyAdapter, while a fixed list of nine names fills remenAdapter and is shown while the
 * search box is empty. Each edit of search_edit either shows remen_rl or calls MyAdapter.filter,
 * which then switches between the result list and null_school_rl. Every exit path hides the soft
 * keyboard first; the back key and back icon return no extra, and default_school_name returns the
 * fixed name "其它校园".
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.MyTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchSchoolActivity extends Activity implements View.OnClickListener {

	private EditText search_edit;
	private View delete_edit;
	private RelativeLayout null_school_rl;
	private TextView default_school_name;
	private ImageView null_school_iv;
	/**
	 * Full set of parsed names; initview replaces it with a fixed-size list backed by the split
	 * array, so it must not be added to or removed from.
	 */
	List<String> list = new ArrayList<String>();
	RelativeLayout remen_rl;
	/**
	 * Trimmed query from the last non-empty edit, read by MyAdapter.getView to colour matches; it
	 * is not reset when the box is emptied.
	 */
	String searchword;
	private ImageView back;
	private int displayWidth;
	private ListView listView;
	private ListView remen_listView;
	/**
	 * Looked up once in onCreate; each exit path uses it to hide the keyboard from search_edit's
	 * window before finishing.
	 */
	private InputMethodManager imm;
	List<String> remen_list;
	/**
	 * Holds the full asset list from construction and narrows what it shows on each filter call.
	 */
	MyAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchschool);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initview();
	}

	private void initview() {

		String strSource = OtherTools.getFromAssets(this);
		// split drops trailing empty strings, so "北京大学,清华大学," gives two names; an empty source
		// still gives one empty entry, so arr[0] exists.
		String[] arr = strSource.split(",");
		String first = arr[0];
		Log.e("schoollllllll", first);
		// Arrays.asList wraps arr without copying; filter only reads it.
		list = Arrays.asList(arr);

		remen_rl = (RelativeLayout) findViewById(R.id.remen_rl);
		remen_listView = (ListView) findViewById(R.id.remen_listview);
		remen_list = new ArrayList<String>(Arrays.asList("北京大学", "清华大学",
				"上海交通大学", "复旦大学", "南京大学", "浙江大学", "武汉大学", "哈尔滨理工大学", "吉林大学"));
		// remenAdapter reads remen_list when rows are bound, so the list is assigned before the
		// adapter is set.
		remen_listView.setAdapter(new remenAdapter());

		listView = (ListView) findViewById(R.id.notes_list);

		myAdapter = new MyAdapter(list);

		listView.setAdapter(myAdapter);
		search_edit = (EditText) findViewById(R.id.title_bar_title);
		delete_edit = findViewById(R.id.search_edt_delete);
		delete_edit.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back_iv);
		back.setOnClickListener(this);
		null_school_rl = (RelativeLayout) findViewById(R.id.null_school_rl);
		default_school_name = (TextView) findViewById(R.id.default_school_name);
		default_school_name.setOnClickListener(this);
		null_school_iv = (ImageView) findViewById(R.id.null_school_iv);
		null_school_iv.setImageResource(R.drawable.search_school_noschool);
		// afterTextChanged does the work on every edit, including the setText("") from the delete
		// button.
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

				// Whitespace-only input such as "   " trims to length 0 and takes the else branch,
				// showing the fixed list again.
				if (search_edit.getText().toString().trim().length() > 0) {
					listView.setVisibility(View.VISIBLE);
					remen_rl.setVisibility(View.GONE);
					null_school_rl.setVisibility(View.GONE);
					searchword = search_edit.getText().toString().trim();
					// The adapter filters on the trimmed text, as searchword is for highlighting,
					// so " 北京" matches the names that contain "北京".
					myAdapter.filter(searchword);
				} else {
					remen_rl.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					null_school_rl.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves with result code 25 and no "search_school" extra, like the back icon; the
		// method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (imm != null)
				imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
			Intent intent = new Intent();
			setResult(25, intent);
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edt_delete:
			// Clearing the box fires afterTextChanged with empty text, which brings the fixed list
			// back.
			search_edit.setText("");
			break;

		case R.id.back_iv:
			if (imm != null)
				imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
			Intent intent = new Intent();
			setResult(25, intent);
			finish();
			break;
		case R.id.default_school_name:
			if (imm != null)
				imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
			Intent intent1 = new Intent();
			intent1.putExtra("search_school", "其它校园");
			setResult(25, intent1);
			finish();
			break;
		}
	}

	/**
	 * Caches the row's MyTextView in the row's tag so recycled rows skip findViewById; both
	 * adapters use it because both inflate search_school_item.
	 */
	class ViewHolder {
		public MyTextView school_name;
	}

	public class MyAdapter extends BaseAdapter {
		/**
		 * Every parsed name, set once in the constructor and only read by filter.
		 */
		private List<String> mWholeArrayList;
		/**
		 * What getCount and getView show: the whole list at first, then mFilteredArrayList after
		 * any filter call that finds a match.
		 */
		private List<String> mArrayList;
		/**
		 * Reused across filter calls; once passed to setlist, mArrayList refers to this same list,
		 * so the clear at the start of filter also empties the shown rows until matches are added
		 * back.
		 */
		private List<String> mFilteredArrayList;

		public MyAdapter(List<String> list) {
			this.mArrayList = list;
			this.mWholeArrayList = list;
			mFilteredArrayList = new ArrayList<String>();
		}

		public void setlist(List<String> list) {
			this.mArrayList = list;
		}

		@Override
		public int getCount() {
			if (mArrayList != null) {
				return mArrayList.size() > 0 ? mArrayList.size() : 0;
			}
			return 0;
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

			final ViewHolder holder;
			// convertView is non-null when the ListView recycles a row; its holder then comes from
			// the tag instead of inflating again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SearchSchoolActivity.this,
						R.layout.search_school_item, null);
				holder.school_name = (MyTextView) convertView
						.findViewById(R.id.school_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.school_name.setText(mArrayList.get(position));
			// Asks MyTextView to colour searchword inside the name with color_backgroud; skipped
			// while no query has been typed.
			if (searchword != null && searchword.length() > 0)
				holder.school_name.setSpecifiedTextsColor(mArrayList
						.get(position), searchword, getResources().getColor(
						R.color.color_backgroud));

			// A new listener is set on every bind because a recycled row can show another
			// position; it reads mArrayList when clicked, not when bound.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imm != null)
						imm.hideSoftInputFromWindow(
								search_edit.getWindowToken(), 0);
					Intent intent = new Intent();
					intent.putExtra("search_school", mArrayList.get(position));
					setResult(25, intent);
					finish();
				}
			});
			return convertView;
		}

		/**
		 * Keeps the names that contain the word. It uses a case-sensitive String.contains,
		 * keeping the source order.
		 */
		public void filter(String word) {
			mFilteredArrayList.clear();
			for (int i = 0; i < mWholeArrayList.size(); i++) {
				if (mWholeArrayList.get(i).contains(word)) {
					mFilteredArrayList.add(mWholeArrayList.get(i));
				}
			}
			// With matches the list is swapped and redrawn; with none, null_school_rl is shown,
			// the list view hidden, and notifyDataSetChanged is not called.
			if (mFilteredArrayList.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				null_school_rl.setVisibility(View.GONE);
				remen_rl.setVisibility(View.GONE);
				setlist(mFilteredArrayList);
				notifyDataSetChanged();

			} else {
				null_school_rl.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				remen_rl.setVisibility(View.GONE);

			}

		}
	}

	/**
	 * Shows remen_list with no highlighting; tapping a row returns that name the same way a search
	 * result does.
	 */
	public class remenAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return remen_list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SearchSchoolActivity.this,
						R.layout.search_school_item, null);
				holder.school_name = (MyTextView) convertView
						.findViewById(R.id.school_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.school_name.setText(remen_list.get(position));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imm != null)
						imm.hideSoftInputFromWindow(
								search_edit.getWindowToken(), 0);
					Intent intent = new Intent();
					intent.putExtra("search_school", remen_list.get(position));
					setResult(25, intent);
					finish();
				}
			});

			return convertView;
		}
	}
}
