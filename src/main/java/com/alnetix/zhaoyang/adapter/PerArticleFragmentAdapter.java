/*
 * Pages through a fixed list of fragments that the caller supplies; a position maps straight to a
 * list index, and the count is the list size.
 */
package com.alnetix.zhaoyang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 文章详情页的ViewPager：详情和评论两页
 */
public class PerArticleFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public PerArticleFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
