package com.brabelio.dsx.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brabelio.dsx.activity.FindActivity;
import com.brabelio.dsx.activity.GameDetailActivity3;
import com.brabelio.dsx.bean.DISCOVER_HEAD_DETIAL;

import java.util.List;

/**
 * Endless discover banner: position maps to page position % size, so FindActivity can start in the
 * middle and keep moving forward. A page tap opens that activity's detail.
 */
public class FindPagerAdapter extends PagerAdapter {
	private FindActivity activity;
	private List<View> views;
	private List<DISCOVER_HEAD_DETIAL> items;

	public FindPagerAdapter(FindActivity activity, List<View> views, List<DISCOVER_HEAD_DETIAL> items) {
		this.activity = activity;
		this.views = views;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Effectively endless; views must not be empty, or position % size divides by zero.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// e.g. 3 views: position 7 shows view 1.
		final int index = position % views.size();
		View view = views.get(index);
		// With fewer than three pages one view serves two positions, so it is moved, not re-added.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		// The tag records the position this view now shows, for destroyItem.
		view.setTag(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, GameDetailActivity3.class);
				// index, not position, picks the item, so items must be in the same order as
				// views.
				intent.putExtra("id", items.get(index).getId());
				activity.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only removed while it still shows this position (it may have moved on to another one).
		View view = (View) object;
		if (Integer.valueOf(position).equals(view.getTag()))
			container.removeView(view);
	}
}
