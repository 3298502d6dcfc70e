package com.brabelio.dsx.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {
	/**
	 * getItem only handles positions 0 to 2, so this must stay in step with its switch.
	 */
	public static final int TAB_COUNT = 3;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			StateFragment stateFragment = new StateFragment();
			return stateFragment;
		case 1:
			AttentionFragment attentionFragment = new AttentionFragment();
			return attentionFragment;
		case 2:
			ApplyFragment applyFragment = new ApplyFragment();
			return applyFragment;
		}
		// Any position outside 0 to 2 returns null.
		return fragment;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

}
