/*
 * Feeds a view pager from a fixed list of order-list fragments, returning the fragment at each
 * page position and the list size as the page count; the list must not be null.
 */
package com.mireno.life.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mireno.life.fragment.PurchaseOrderListFragment;

import java.util.ArrayList;

public final class ProductFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<PurchaseOrderListFragment> fragments;

	public ProductFragmentPagerAdapter(FragmentManager fm, ArrayList<PurchaseOrderListFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
