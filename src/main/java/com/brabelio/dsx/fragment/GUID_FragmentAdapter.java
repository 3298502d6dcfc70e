package com.brabelio.dsx.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager for the guide screens; only three pages are shown, and page 2 is GUID_04_Fragment.
 */
public class GUID_FragmentAdapter extends FragmentPagerAdapter {

	// tab数量
	public final static int TAB_COUNT = 3;

	public GUID_FragmentAdapter(FragmentManager fm)

	{
		super(fm);
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

	@Override
	public Fragment getItem(int id) {

		// Any position outside 0..2 returns null, so getCount() must stay in step with the cases.
		Fragment fragment = null;
		switch (id) {
		case 0:
			GUID_01_Fragment caFragment = new GUID_01_Fragment();
			fragment = caFragment;
			break;
		case 1:
			GUID_02_Fragment categoryFragment = new GUID_02_Fragment();
			fragment = categoryFragment;
			break;
		case 2:
			GUID_04_Fragment musicFragment = new GUID_04_Fragment();
			fragment = musicFragment;
			break;
		}
		
		return fragment;
	}
	
	
	

}
