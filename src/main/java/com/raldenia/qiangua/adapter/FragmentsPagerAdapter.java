/*
 * Holds the array as given: its length is the page count, and FragmentPagerAdapter calls getItem
 * only when a position has no fragment yet, reusing the existing one afterwards.
 */
package com.raldenia.qiangua.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages over a fixed array of fragments, in array order.
 */
public class FragmentsPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public FragmentsPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
