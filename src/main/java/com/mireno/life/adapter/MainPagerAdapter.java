/*
 * Serves a fixed list of order list fragments to a view pager, with the page index equal to the
 * list index.
 */
package com.mireno.life.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mireno.life.fragment.OrderListFragment;

import java.util.ArrayList;

/**
 * 主页面viewPager适配器
 * 
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<OrderListFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, ArrayList<OrderListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The list must be non-null; unlike the list adapters here there is no null check.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
