/*
 * Supplies a two-page pager: position 0 is the game search fragment, position 1 a UserFragment.
 */
package com.brabelio.dsx.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GameFragmentAdapter extends FragmentPagerAdapter {
	public final static int TAB_COUNT = 2;

	public GameFragmentAdapter(FragmentManager fm)

	{
		super(fm);
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

	/**
	 * Called only for positions the pager has not created yet; any position other than 0 or 1
	 * yields null.
	 */
	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new GameFragment();
			break;

		case 1:
			fragment = new UserFragment();
			break;
		}
		
		return fragment;
	}
}
