/*
 * Supplies the guide pager with three pages: position 0 gives the first guide fragment, 1 the
 * second and 2 the fourth.
 */
package com.brabelio.dsx.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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

	/**
	 * FragmentPagerAdapter calls this only when it holds no fragment for the position yet;
	 * positions outside 0 to 2 return null.
	 */
	@Override
	public Fragment getItem(int id) {

		Fragment fragment = null;
		switch (id) {
		case 0:
			fragment = new GUID_01_Fragment();
			break;
		case 1:
			fragment = new GUID_02_Fragment();
			break;
		case 2:
			fragment = new GUID_04_Fragment();
			break;
		}
		
		return fragment;
	}
	
	
	

}
