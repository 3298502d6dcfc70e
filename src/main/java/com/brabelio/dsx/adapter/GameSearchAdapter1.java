/*
 * Feeds a list view of SEARCH_ACTIVITY search results, each row showing the name with the current
 * search word, the activity time and site, and a round logo loaded by the image loader. Rows are
 * recycled through a ViewHolder kept in the view's tag, so game_search_item1 is inflated only when
 * no old row is passed in. Tapping the logo opens ImagePagerActivity on that one URL, and tapping
 * the rest of the row opens GameDetailActivity3 with the item's id. setList and setWord change
 * what later getView calls draw.
 */
package com.brabelio.dsx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDetailActivity3;
import com.brabelio.dsx.activity.ImagePagerActivity;
import com.brabelio.dsx.bean.SEARCH_ACTIVITY;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

// 各个活动的adapter
public class GameSearchAdapter1 extends BaseAdapter {

	Context context;
	/**
	 * Starts empty, but the constructor and setList replace it with the caller's list object, so
	 * items the caller adds to that same list show on the next redraw.
	 */
	List<SEARCH_ACTIVITY> list = new ArrayList<SEARCH_ACTIVITY>();
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	String searchword;

	public GameSearchAdapter1(Context context, List<SEARCH_ACTIVITY> list,
			String word) {
		this.list = list;
		this.context = context;
		this.searchword = word;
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
		final SEARCH_ACTIVITY result = list.get(position);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.game_search_item1, null);
			holder.game_name = (MyTextView) view.findViewById(R.id.game_name);
			holder.game_title = (TextView) view.findViewById(R.id.game_title);
			holder.game_time = (TextView) view.findViewById(R.id.game_time);
			holder.listlogo = (CircleImageView) view.findViewById(R.id.photo);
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
		
		// Passes the name, the current searchword and the color_backgroud color to
		// setSpecifiedTextsColor, so a later setWord only affects rows bound after it.
		holder.game_name.setSpecifiedTextsColor(result.getName(), searchword,
				context.getResources().getColor(R.color.color_backgroud));
		imageLoader.displayImage(result.getBelong_to_company_logo_url(),
				holder.listlogo);
		holder.listlogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty logo URL leaves the tap doing nothing; otherwise the one URL goes into
				// a one-element array under the "array" extra.
				if (result.getBelong_to_company_logo_url().length() > 0) {
					String[] img = new String[] { result
							.getBelong_to_company_logo_url() };
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("array", img);
					context.startActivity(intent);
				}
			}
		});
		holder.game_time.setText(result.getActivity_time());
		holder.game_title.setText(result.getActivity_site());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GameDetailActivity3.class);
				// The list is read at click time with the position captured when the row was
				// bound, so the id comes from whatever list the adapter holds then, including one
				// set by setList.
				intent.putExtra("id", list.get(position).getId());
				context.startActivity(intent);

			}
		});
		return view;
	}

	/**
	 * Only swaps the reference; the view shows the new items once notifyDataSetChanged is called.
	 */
	public void setList(List<SEARCH_ACTIVITY> list) {
		this.list = list;
	}

	public void setWord(String word) {
		this.searchword = word;
	}

	class ViewHolder {
		public MyTextView game_name;
		public TextView game_time, game_title;
		public ImageView listlogo;
		public View search_ll;
		public View search_line;
	}

}
