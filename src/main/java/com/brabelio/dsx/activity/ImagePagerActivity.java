/*
 * Builds a swipeable viewer whose pages are created on demand by a FragmentStatePagerAdapter, one
 * detail fragment per URL, and jumps to the requested start index.
 */
package com.brabelio.dsx.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.brabelio.dsx.R;

/**
 * 图片浏览: one ImageDetailFragment page per URL of extra "array", opened at index "url".
 */
public class ImagePagerActivity extends FragmentActivity {
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		String[] urls = getIntent().getStringArrayExtra("array");
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
		// A missing "url" extra starts at page 0.
		pager.setCurrentItem(getIntent().getIntExtra("url", 0));
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private String[] urls;

		public ImagePagerAdapter(FragmentManager fm, String[] urls) {
			super(fm);
			this.urls = urls;
		}

		@Override
		public int getCount() {
			// A null array, as when the extra is absent, gives an empty pager.
			return urls == null ? 0 : urls.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter drops the fragments of pages that are far off screen and
			// keeps only their saved state.
			return ImageDetailFragment.newInstance(urls[position]);
		}
	}
}
