/*
 * Launches StartActivity under Robolectric, polls for the activity it starts, then builds
 * BaseActivity from that intent and lets background loading settle. It then prints the main screen
 * as text lines: tab lines mark the selected tab, and each list row joins its visible non-empty
 * texts with " | ". Its only explicit check is that StartActivity starts something.
 */
package com.tools.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.StartActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ApiServer;

/**
 * Starts the app the way its launcher does, under Robolectric, against the app server stand-in
 * (stubs/server), follows StartActivity into BaseActivity and prints what the main screen shows:
 * its visible tabs and the first rows of the start tab.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Called before any activity is built, so requests made during setup already reach
		// ApiServer.
		ApiServer.proxyThisJvm();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = null;
		// 100 tries of 100 ms give StartActivity about 10 seconds to start its next activity.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(start).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError("StartActivity opened nothing");
		}
		BaseActivity base = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
		// The sleeps let worker threads progress while idle() runs what they posted to the main
		// looper; 30 rounds allow about 3 seconds.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== main screen ==");
		ViewGroup menu = (ViewGroup) base.findViewById(R.id.base_tab_menu);
		StringBuilder tabs = new StringBuilder("tabs:");
		for (TextView tab : texts(menu, new ArrayList<TextView>())) {
			// Hidden tabs are skipped, so only the tabs the screen shows are printed.
			if (tab.isShown()) {
				tabs.append(' ').append(tab.getText()).append(tab.isSelected() ? "(selected)" : "");
			}
		}
		System.out.println(tabs);
		StringBuilder pages = new StringBuilder("start tab pages:");
		for (TextView tab : texts(base.findViewById(R.id.sliding_tabs), new ArrayList<TextView>())) {
			pages.append(' ').append(tab.getText()).append(tab.isSelected() ? "(selected)" : "");
		}
		System.out.println(pages);
		ListView list = (ListView) base.findViewById(R.id.listview_notice_list);
		// Rows run from just after the headers up to position 5 at most, leaving out the footer.
		// For example, with one header, 20 rows and a footer, the count is 22, the limit is
		// min(21, 6) = 6, and positions 1 to 5 are printed.
		for (int i = list.getHeaderViewsCount(); i < Math.min(list.getCount() - list.getFooterViewsCount(), 6); i++) {
			StringBuilder row = new StringBuilder("row:");
			for (TextView text : texts(list.getAdapter().getView(i, null, list), new ArrayList<TextView>())) {
				if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
					row.append(" | ").append(text.getText());
				}
			}
			System.out.println(row);
		}
	}

	/**
	 * Collects TextViews depth-first in child order, so the printed order follows the layout.
	 */
	private static List<TextView> texts(View view, List<TextView> out) {
		if (view instanceof TextView) {
			out.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
