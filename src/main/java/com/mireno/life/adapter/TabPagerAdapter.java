/*
 * Supplies a fixed list of PurchaseProductFragment pages to a tabbed ViewPager, returning the
 * fragment stored at each position.
 */
package com.mireno.life.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mireno.life.fragment.PurchaseProductFragment;

import java.util.List;

/**
 * 为采购列表页面的tab布局server
 *
 */
public final class TabPagerAdapter extends FragmentStatePagerAdapter{
	
	private FragmentManager fragmentManager;
	
	private List<PurchaseProductFragment>fragments;
	
	public TabPagerAdapter(FragmentManager fm,List<PurchaseProductFragment>fragments){
		super(fm);
		fragmentManager=fm;
		this.fragments=fragments;
	}

	@Override
	public int getCount() {
		return fragments==null?0:fragments.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as gone on notifyDataSetChanged, so the pager rebuilds
		// all pages from the current list.
		return POSITION_NONE;
	}

}
