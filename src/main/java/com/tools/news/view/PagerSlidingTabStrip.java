/*
 * Builds one clickable TextView per ViewPager page in a horizontally scrolling row and keeps the
 * selection in step with the pager. A click sets the pager's page, and the pager's page-change
 * listener marks the matching tab selected and scrolls it to the left edge. setViewPager needs a
 * pager that already has its adapter, and calling it again rebuilds the tabs.
 */
package com.tools.news.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.news.R;

/**
 * ViewPager的标签栏：每页一个标签，点击标签切换到该页，当前页的标签为选中状态
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer);
	}

	public void setViewPager(final ViewPager pager) {
		// Clearing first makes a second call replace the old tabs rather than add to them.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(30, 20, 30, 20);
			tab.setTextColor(getResources().getColorStateList(R.color.tab_text));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// setOnPageChangeListener replaces whatever listener the pager had before.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Marks the starting page, since no page-change event fires for it.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
		// getChildAt gives null for a position with no tab, so an out-of-range position just
		// clears every selection.
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(tab.getLeft(), 0);
		}
	}
}
