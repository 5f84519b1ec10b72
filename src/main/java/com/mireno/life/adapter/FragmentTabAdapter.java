/*
 * Backs a view pager with a fixed list of PurchaseRecordFragment pages, returning the fragment
 * stored at each position.
 */
package com.mireno.life.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mireno.life.fragment.PurchaseRecordFragment;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentPagerAdapter {

	/**
	 * Must not be null, since getCount reads its size directly; there is one page per element.
	 */
	private ArrayList<PurchaseRecordFragment> fragments;

	public FragmentTabAdapter(FragmentManager fm,
			ArrayList<PurchaseRecordFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}

}
