/*
 * Shows saved search words as a list, each row holding the word and a delete icon, and drives the
 * owning SearchActivity from row taps. Tapping a word hands it to setSearch; tapping delete
 * removes it from both the stored set in GMZSharedPreference and the shown list, and calls
 * setGoneOrVisiable once the list is empty.
 */
package com.brabelio.dsx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.SearchActivity;
import com.brabelio.dsx.utils.GMZSharedPreference;

import java.util.List;
import java.util.Set;

//历史记录的adapter
public class SearchNotesAdapter extends BaseAdapter {

	Context context;
	List<String> list;
	SearchActivity searchActivity;

	public SearchNotesAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		// The cast throws ClassCastException for any context that is not a SearchActivity, so the
		// adapter can only be built by that activity.
		searchActivity = (SearchActivity) context;
	}

	@Override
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
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.search_notes_item, parent, false);
			holder.notes_text = (TextView) view.findViewById(R.id.notes_text);
			holder.notes_delete = (ImageView) view
					.findViewById(R.id.notes_delete);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.notes_text.setText(list.get(position));
		holder.notes_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored set is read, changed and written back before the in-memory list is
				// trimmed, so both copies lose the same word.
				Set<String> set = GMZSharedPreference.getSearch(context);
				set.remove(list.get(position));
				GMZSharedPreference.setSearch(set, context);
				list.remove(position);
				
				 // Only the deletion that empties the list reaches setGoneOrVisiable; every
				 // deletion then redraws the rows.
				 if (list.size()==0) {
					 searchActivity.setGoneOrVisiable();
				}
				
				notifyDataSetChanged();
			}
		});
		holder.notes_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The word is read from the list at tap time, using the position this row was
				// bound to.
				searchActivity.setSearch(list.get(position));
			}
		});
		return view;
	}

	class ViewHolder {
		public TextView notes_text;
		public ImageView notes_delete;
	}

}
