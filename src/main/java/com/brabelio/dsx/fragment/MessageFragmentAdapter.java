/*
 * Supplies a three-page message pager whose pages are, in order, DiscussFragment, ZanFragment and
 * ActivityFragment.
 */
package com.brabelio.dsx.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MessageFragmentAdapter extends FragmentPagerAdapter {
	// tab数量
	public final static int TAB_COUNT =3;

	public MessageFragmentAdapter(FragmentManager fm)

	{
		super(fm);
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

	/**
	 * A new instance is made each time the pager asks for a page; TAB_COUNT of 3 matches the three
	 * cases, and any other position returns null.
	 */
	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new DiscussFragment();
			break;

		case 1:
			fragment = new ZanFragment();
			break;
		case 2:
			fragment = new ActivityFragment();
			break;
		}
		
		return fragment;
	}
}
