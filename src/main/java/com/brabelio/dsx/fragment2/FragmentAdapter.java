/*
 * Supplies three pager tabs: position 0 builds a StateFragment, 1 an AttentionFragment and 2 an
 * ApplyFragment. FragmentPagerAdapter calls getItem only for positions it has not yet
 * instantiated.
 */
package com.brabelio.dsx.fragment2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the number of cases in getItem.
     */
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
        return null;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
