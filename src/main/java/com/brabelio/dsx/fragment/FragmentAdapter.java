/*
 * Supplies three pages to a FragmentPagerAdapter: position 0 builds StateFragment, 1
 * AttentionFragment and 2 ApplyFragment, each created new when asked.
 */
package com.brabelio.dsx.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {
	public static final int TAB_COUNT = 3;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new StateFragment();
		case 1:
			return new AttentionFragment();
		case 2:
			return new ApplyFragment();
		}
		// Reached only for positions outside 0 to 2, which getCount's value of 3 keeps the pager
		// from requesting.
		return null;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

}
