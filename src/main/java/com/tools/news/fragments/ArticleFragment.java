/*
 * Builds a tabbed pager with one page per category. Each list entry is split at ':' into a numeric
 * id, which newPage turns into a page, and a title shown on the tab. The list travels in the
 * fragment arguments so it survives recreation, and onCreateView always reloads it from there.
 * Subclasses reuse the pager and tabs and override newPage to choose the page type.
 */
package com.tools.news.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.news.R;
import com.tools.news.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 吐槽-主类：每个分类一页BFrag
 */
public class ArticleFragment extends Fragment {

	private List<String> list;

	/**
	 * Each entry in list must be "id:title" with a numeric id.
	 */
	public ArticleFragment(List<String> list) {
		super();
		this.list = list;
		Bundle args = new Bundle();
		// A copy goes into the Bundle as an ArrayList, the type putStringArrayList takes, and
		// onCreateView reads it back.
		args.putStringArrayList("list", new ArrayList<String>(list));
		setArguments(args);
	}

	/**
	 * Used when the system restores this page; list comes back from the arguments.
	 */
	public ArticleFragment() {
	}

	/**
	 * 分类id对应的页面
	 */
	protected Fragment newPage(int id) {
		// The pager calls this when it first needs the page for a tab.
		return new BFrag(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reading the list here covers both constructors; after the system recreates the fragment
		// through the no-arg constructor, these arguments are the only source of the list.
		list = getArguments().getStringArrayList("list");
		View root_view = inflater.inflate(R.layout.fragment_hot_main, container, false);
		ViewPager pager = (ViewPager) root_view.findViewById(R.id.sliding_pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) root_view.findViewById(R.id.sliding_tabs);
		// The child fragment manager keeps the page fragments owned by this fragment instead of by
		// the activity.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public CharSequence getPageTitle(int position) {
				// For "3:Hot" the tab reads "Hot" and getItem creates page 3; a title with another
				// ':' keeps only the text before it.
				return list.get(position).split(":")[1];
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Fragment getItem(int position) {
				return newPage(Integer.parseInt(list.get(position).split(":")[0]));
			}
		});
		tabs.setViewPager(pager);
		return root_view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// getSimpleName lets analytics report subclasses such as CFrag under their own names.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
