/*
 * Feeds a list view of SEARCH_SCHOOL search results, each row showing the school name with the
 * search word, a round logo and the activity count followed by 个活动. Recycled rows are reused
 * through a ViewHolder stored in the view's tag, and game_search_item2 is inflated only for new
 * rows. Tapping the logo opens ImagePagerActivity on that one logo URL; tapping the row opens
 * SchoolActivity with the school's id, logo URL and name. setList and setWord change what later
 * getView calls draw.
 */
package com.brabelio.dsx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.ImagePagerActivity;
import com.brabelio.dsx.activity.SchoolActivity;
import com.brabelio.dsx.bean.SEARCH_SCHOOL;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

// 各个学校的adapter
public class GameSearchAdapter2 extends BaseAdapter {

	Context context;
	List<SEARCH_SCHOOL> list = new ArrayList<SEARCH_SCHOOL>();
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	String searchword;

	public GameSearchAdapter2(Context context, List<SEARCH_SCHOOL> list,
			String searchword) {
		this.list = list;
		this.context = context;
		this.searchword = searchword;
	}

	public int getCount() {
		return list.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		final SEARCH_SCHOOL result = list.get(position);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.game_search_item2, null);
			holder.school_name =  (MyTextView) view.findViewById(R.id.school_name);
			holder.listlogo = (CircleImageView) view.findViewById(R.id.photo);
			holder.game_count = (TextView) view.findViewById(R.id.game_count);
			holder.search_ll = view.findViewById(R.id.search_ll);
			holder.search_line = view.findViewById(R.id.search_line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The first row gets the search_shape background; other rows have none, as a new row.
		if (position==0) {
			holder.search_ll.setBackgroundResource(R.drawable.search_shape);
		} else {
			holder.search_ll.setBackgroundResource(0);
		}
		
		// Hands the name, the current searchword and the color_backgroud color to
		// setSpecifiedTextsColor, so a word set by setWord reaches only rows bound afterwards.
		holder.school_name.setSpecifiedTextsColor(result.getName(), searchword,context.getResources().getColor(R.color.color_backgroud));
		imageLoader.displayImage(result.getLogo_url(), holder.listlogo);
		// String concatenation turns an activity count of 3 into the text 3个活动.
		holder.game_count.setText(result.getActivity_number() + "个活动");
		holder.listlogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty logo URL makes the tap do nothing; otherwise the URL is sent as a
				// one-element array under "array".
				if (result.getLogo_url().length() > 0) {
					String[] img = new String[] { result.getLogo_url() };
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("array", img);
					context.startActivity(intent);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SchoolActivity.class);
				// All three extras are read at click time from list with the bound position, so
				// they describe the same item as each other.
				intent.putExtra("id",list.get(position).getId());
				intent.putExtra("url",list.get(position).getLogo_url());
				intent.putExtra("name",list.get(position).getName());
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Replaces only the reference and triggers no redraw; the caller has to call
	 * notifyDataSetChanged.
	 */
	public void setList(List<SEARCH_SCHOOL> list) {
		this.list = list;
	}

	public void setWord(String word) {
		this.searchword = word;
	}

	class ViewHolder {
		public MyTextView school_name;
		public TextView game_count;
		public CircleImageView listlogo;
		public View search_ll;
		public View search_line;
	}

}
