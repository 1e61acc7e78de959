/*
 * Gives every test the same Robolectric setup. Before each test ApiServer is attached and BaseApp
 * and a GetData client are captured; after each test MediaHelp is released and CFrag.preView is
 * cleared so no playback state carries over. The helpers cover what the tests repeat: building the
 * main screen on the server's current classification, finding the view that is really on screen by
 * id, reading texts out of list rows, pulling a list, logging a user in, and reading log lines
 * under the WXAPI tag.
 */
package com.tools.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.activities.BaseActivity;
import com.tools.news.bean.UserInfo;
import com.tools.news.fragments.CFrag;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stub.ApiServer;

/**
 * Shared setup: the app server stand-in on its seed data, with this JVM's http requests pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected BaseApp app;
	protected GetData getData;
	/** The last main screen that mainScreen() started. */
	protected ActivityController<BaseActivity> mainScreen;

	@Before
	public void startServer() throws Exception {
		ApiServer.proxyThisJvm();
		app = BaseApp.app;
		getData = new GetData(app);
	}

	@After
	public void releasePlayer() {
		MediaHelp.release();
		CFrag.preView = null;
	}

	/** Runs the main looper until the condition holds, while the app's worker threads go on. */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// 500 rounds of idle plus a 20 ms sleep give the condition about 10 seconds before the
		// test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** The main screen on the classification the server answers, as StartActivity keeps it. */
	protected BaseActivity mainScreen() {
		// Fetched on the test thread and stored through AppUtil.setType before the activity is
		// built, so BaseActivity finds it already cached.
		AppUtil.setType(app, getData.getMainClassifyJson());
		mainScreen = Robolectric.buildActivity(BaseActivity.class).setup();
		return mainScreen.get();
	}

	/** The view with this id that is on screen now (hidden tabs and pages beside the current one left out). */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T shown(View root, int id) {
		for (View view : all(root, new ArrayList<View>())) {
			// isShown requires every ancestor to be visible, and getGlobalVisibleRect rejects
			// views lying wholly off screen, such as pager pages beside the current one.
			if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
				return (T) view;
			}
		}
		// getResourceEntryName turns the id into its name, for example listview_notice_list, to
		// make the failure readable.
		throw new AssertionError("nothing shown with id " + root.getResources().getResourceEntryName(id));
	}

	private static List<View> all(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The text of the view with this id in each data row of the list. */
	protected static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// The adapter also covers header and footer rows; they add nothing because they hold no
		// view with this id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** The row view of data row i as the list shows it (its child after the header). */
	protected static View row(ListView list, int i) {
		// Turns a data-row index into a child index. For example, data row 1, with position 0
		// first visible and one header, is child 2.
		return list.getChildAt(i - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
	}

	/** The list's footer: load more, or what it says after a load. */
	protected static TextView footer(ListView list) {
		// The footer is the adapter's last item, so this assumes the footer has been added.
		return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Pulls the list down from its top. */
	protected static void pullDown(ListView list) {
		// The up event is 390 px below the down event, past XListView's 150 px threshold, so a
		// list at its top starts a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Logs u1 in, once BaseApp's own read of the saved user at start is over. */
	protected UserInfo login() throws Exception {
		// Joins every other thread whose stack mentions BaseApp, so its start-up read of the saved
		// user cannot overwrite the user set below.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread != Thread.currentThread() && Arrays.toString(thread.getStackTrace()).contains(BaseApp.class.getName())) {
				thread.join();
			}
		}
		UserInfo user = new UserInfo();
		user.setWx_unionid("u1");
		user.setWx_nickname("小明");
		app.setUserInfo(user);
		return user;
	}

	/** What the WeChat stand-in was asked to send. */
	protected static String wxSent() {
		StringBuilder sent = new StringBuilder();
		// Joins the logged messages one per line, in logging order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPI")) {
			sent.append(item.msg).append('\n');
		}
		return sent.toString();
	}
}
