/*
 * Checks the launch path and the main screen. StartActivity fetches and keeps the classification
 * JSON. BaseActivity shows tabs according to that classification. The hot news list and its video
 * category are filled and paged, and getData parses the server's lists. The classification kept
 * through AppUtil.setType/getType decides which tabs exist and which one is selected, so several
 * tests write it before starting BaseActivity. serverDown() makes requests fail, for the paths
 * taken without a server.
 */
package com.tools.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.PostActivity;
import com.tools.news.activities.StartActivity;
import com.tools.news.adapter.PostListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.tools.AppUtil;
import com.tools.news.view.XListView;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTestBase {

	/** Waits out StartActivity's 2 s and returns what it opened, or null once it closed. */
	private Intent startUp() throws Exception {
		final StartActivity start = start(StartActivity.class, null);
		waitUntil("the start to end", () -> start.isFinishing());
		return shadowOf(start).getNextStartedActivity();
	}

	/** Points the app at a port where nothing answers. */
	private static void serverDown() throws Exception {
		// Port 0 makes the OS pick a free port; closing the socket at once leaves no listener
		// there, so requests sent through the proxy on that port are refused quickly instead of
		// hanging.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		socket.close();
	}

	@Test
	public void startKeepsTheClassificationAndOpensTheMainScreen() throws Exception {
		Intent next = startUp();
		assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
		// The JSON kept for the next start is exactly what the server returned.
		assertEquals(getData.getMainClassifyJson(), AppUtil.getType(app));
	}

	@Test
	public void startWithoutAnAnswerUsesTheKeptClassificationOrOnlyCloses() throws Exception {
		serverDown();
		// With no server and nothing kept, the start screen closes and opens nothing; once a
		// classification is kept, it opens BaseActivity from that alone.
		assertNull(startUp());
		AppUtil.setType(app, "[{\"name\":\"热点\",\"show\":true,\"classification\":[{\"id\":\"11\",\"name\":\"要闻\"}]}]");
		assertEquals(BaseActivity.class.getName(), startUp().getComponent().getClassName());
	}

	@Test
	public void backAtStartClosesWithoutOpeningTheMainScreen() throws Exception {
		StartActivity start = start(StartActivity.class, null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two back presses during the delay close the start screen. The 2.5 s sleep outlasts the 2
		// s timer, so a null next activity shows the timer's start was dropped, not merely late.
		start.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		start.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(start.isFinishing());
		Thread.sleep(2500);
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void tabsFollowTheClassification() throws Exception {
		BaseActivity seeded = mainScreen();
		assertTrue(seeded.findViewById(R.id.radiobtn_base_zixun).isSelected());
		assertTrue(seeded.findViewById(R.id.layout_base_database).isShown());
		assertTrue(seeded.findViewById(R.id.layout_base_find).isShown());
		// the system restores the pages it had, as after the process was let go
		seeded.findViewById(R.id.radiobtn_base_find).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate rebuilds the screen from saved state; the selection is not carried over, so the
		// zixun tab is selected again although the find tab was clicked before.
		mainScreen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mainScreen.get().findViewById(R.id.radiobtn_base_zixun).isSelected());

		// no column shown first: the personal center is the start page
		AppUtil.setType(app, "[{\"name\":\"热点\",\"show\":false,\"classification\":[{\"id\":\"11\",\"name\":\"要闻\"}]}]");
		// The only column, 热点, has show false, so radiobtn_base_me is selected.
		assertTrue(start(BaseActivity.class, null).findViewById(R.id.radiobtn_base_me).isSelected());

		// 热点 missing, 吐槽 shown first, 趣味 empty
		AppUtil.setType(app, "[{\"name\":\"吐槽\",\"show\":true,\"classification\":[{\"id\":\"1\",\"name\":\"最新\"}]},"
				+ "{\"name\":\"趣味\",\"show\":false,\"classification\":[]}]");
		// 吐槽 has show true and takes the database tab as the selected one; 趣味's empty
		// classification list hides the find layout, while the me button stays visible.
		BaseActivity other = start(BaseActivity.class, null);
		assertFalse(other.findViewById(R.id.layout_base_zixun).isShown());
		assertTrue(other.findViewById(R.id.radiobtn_base_database).isSelected());
		assertFalse(other.findViewById(R.id.layout_base_find).isShown());
		assertTrue(other.findViewById(R.id.radiobtn_base_me).isShown());

		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on the main screen asks for confirmation first; the neutral button confirms and the
		// screen finishes.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定退出？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitUntil("the main screen to close", () -> other.isFinishing());
	}

	@Test
	public void hotPageFillsRefreshesPagesAndOpensAPost() throws Exception {
		BaseActivity base = mainScreen();
		final XListView list = shown(base.getWindow().getDecorView(), R.id.listview_notice_list);
		// The first page has ten rows. The footer adds two more (12) and ends the list. A
		// pull-down refresh reloads only the first page, which brings back 加载更多.
		waitUntil("the first page", () -> rows(list, R.id.textview_post_title).size() == 10);
		assertEquals("城市地铁新线路今日开通", rows(list, R.id.textview_post_title).get(0));
		assertEquals("2跟帖", rows(list, R.id.textview_post_reply_count).get(0));
		assertEquals("加载更多", footer(list).getText().toString());

		footer(list).performClick();
		waitUntil("the second page", () -> rows(list, R.id.textview_post_title).size() == 12);
		assertEquals("已显示全部内容", footer(list).getText().toString());
		pullDown(list);
		waitUntil("the refresh", () -> rows(list, R.id.textview_post_title).size() == 10);
		assertEquals("加载更多", footer(list).getText().toString());

		// a row that showed a video post and is reused for another post drops the video badge
		PostListAdapter tech = new PostListAdapter(app, getData.getClassificationPostListById(0, 10, 12));
		// Category 12's row 1 is a video post; passing its view as convertView for row 0 proves
		// the badge is reset rather than left over from the reused view.
		View videoRow = tech.getView(1, null, list);
		assertEquals(View.VISIBLE, videoRow.findViewById(R.id.imageview_media_player).getVisibility());
		assertEquals(View.GONE, tech.getView(0, videoRow, list).findViewById(R.id.imageview_media_player).getVisibility());

		// Position 2 opens data index 1, since the list counts a header before the posts; the
		// whole Post is passed as a serializable extra.
		list.performItemClick(row(list, 1), 2, 2);
		Intent open = shadowOf(base).getNextStartedActivity();
		assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("冬季供暖全面启动", ((Post) open.getSerializableExtra("post")).getPost_title());
	}

	@Test
	public void videoCategoryOfTheHotTabListsVideos() throws Exception {
		BaseActivity base = mainScreen();
		ViewPager pager = shown(base.getWindow().getDecorView(), R.id.sliding_pager);
		// Pager page 2 is the third category, 13 视频, shown as a video list; its second page is
		// empty, which still turns the footer to 已显示全部内容.
		pager.setCurrentItem(2, false);
		waitUntil("the video page", () -> rows((XListView) shown(pager, R.id.listview_find_cc_list), R.id.video_name).size() == 10);
		XListView list = shown(pager, R.id.listview_find_cc_list);
		assertEquals(Arrays.asList("航拍城市夜景", "雪后故宫"), rows(list, R.id.video_name).subList(0, 2));
		assertEquals("加载更多", footer(list).getText().toString());
		footer(list).performClick();
		waitUntil("the empty second page", () -> footer(list).getText().toString().equals("已显示全部内容"));
	}

	@Test
	public void getDataParsesTheServersLists() throws Exception {
		// Classifications come back as "id:name" strings in server order.
		assertEquals(Arrays.asList("11:要闻", "12:科技", "13:视频"), getData.getPostClassifications());
		assertEquals(Arrays.asList("21:搞笑", "22:萌宠"), getData.getVideoClassifications());
		List<Post> hot = getData.getMainCommentList(0, 3);
		assertEquals("101", hot.get(0).getPost_id());
		assertEquals(2, hot.get(0).getPost_addPraise());
		assertEquals(3, hot.size());
		// getMainClassify groups the JSON under keys such as "吐槽0", name followed by an index;
		// that group has three entries.
		assertEquals(3, getData.getMainClassify(getData.getMainClassifyJson()).get("吐槽0").size());

		serverDown();
		// Without a server, getMainClassifyJson returns null and getJokesList an empty list, with
		// no exception.
		assertNull(getData.getMainClassifyJson());
		assertTrue(getData.getJokesList(0, 15).isEmpty());
	}
}
