/*
 * Gives one page per image view in a fixed list. Each view gets a click listener when its page is
 * created, and the listener passes the whole URL array and the page index to the image viewer.
 */
package com.brabelio.dsx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabelio.dsx.activity.ImagePagerActivity;

import java.util.List;

/**
 * Banner pages of the activity detail: one page per image (the caller already loads them); a tap
 * opens the image viewer at that image.
 */
public class GuidePagerAdapter extends PagerAdapter {
	private Context context;
	private List<ImageView> views;
	private String[] imageUrls;

	public GuidePagerAdapter(Context context, List<ImageView> views, String[] imageUrls) {
		this.context = context;
		this.views = views;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The position indexes both views and imageUrls, so the caller must keep the two in the
		// same order.
		ImageView iv = views.get(position);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("array", imageUrls);
				// ImagePagerActivity reads this index as "url", its start page.
				intent.putExtra("url", position);
				context.startActivity(intent);
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
