/*
 * Checks the 吐槽 tab's three category pages against ApiServer's seed data: the post order and
 * featured comment on each page, paging through the footer, and opening a post from a row. page(i)
 * builds the main screen once per test, switches to the tab, taps a category and waits until that
 * page's list has rows, so every test reaches its list the same way.
 */
package com.tools.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.PostActivity;
import com.tools.news.bean.Post;
import com.tools.news.view.XListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ArticleTest extends AppTestBase {

	private BaseActivity base;

	/** Taps the 吐槽 tab's tab for category i (BFrag's order i + 1) and returns its page once it lists something. */
	private XListView page(int i) throws Exception {
		if (base == null) {
			base = mainScreen();
			// The 吐槽 tab is opened only on the first call; later calls reuse the screen and just
			// tap another category.
			base.findViewById(R.id.radiobtn_base_database).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		final ViewPager pager = shown(base.getWindow().getDecorView(), R.id.sliding_pager);
		// The strip's first child is its tab row, and that row's i-th child is the tab for page i.
		View tab = ((ViewGroup) ((ViewGroup) shown(base.getWindow().getDecorView(), R.id.sliding_tabs)).getChildAt(0)).getChildAt(i);
		tab.performClick();
		// Idling a second of virtual time lets the pager's scroll animation run its posted frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll(); // what drawing would do: ends the page's scroll
		assertEquals(i, pager.getCurrentItem());
		assertTrue(tab.isSelected());
		// Waits on the list shown inside the pager after the switch, because each page fills its
		// list asynchronously.
		waitUntil("page " + i, () -> !rows((XListView) shown(pager, R.id.listview_notice_list), R.id.textview_post_title).isEmpty());
		return shown(pager, R.id.listview_notice_list);
	}

	@Test
	public void eachOrderListsPostsWithTheirFeaturedComment() throws Exception {
		// 1: newest comment first
		XListView newest = page(0);
		assertEquals(Arrays.asList("猫咪学开门", "航拍城市夜景", "冬季供暖全面启动", "城市地铁新线路今日开通",
				"高铁春运车票开售", "博物馆推出夜间开放", "图书馆延长开放时间"), rows(newest, R.id.textview_post_title));
		assertEquals("我家猫也会", rows(newest, R.id.textview_comment_content).get(0));
		// 2: the newest day's comments, most agreed first
		XListView today = page(1);
		assertEquals(Arrays.asList("城市地铁新线路今日开通", "航拍城市夜景", "猫咪学开门", "冬季供暖全面启动"),
				rows(today, R.id.textview_post_title));
		// 3: most agreed first, with the commenter and the agree count
		XListView hot = page(2);
		List<String> titles = rows(hot, R.id.textview_post_title);
		assertEquals(Arrays.asList("城市地铁新线路今日开通", "航拍城市夜景", "高铁春运车票开售"), titles.subList(0, 3));
		assertEquals("阿花", rows(hot, R.id.textview_comment_name).get(0));
		assertEquals("上班方便多了", rows(hot, R.id.textview_comment_content).get(0));
		assertEquals("30", rows(hot, R.id.textview_comment_agree).get(0));
		assertEquals("2跟帖", rows(hot, R.id.textview_post_reply_count).get(0));
	}

	@Test
	public void onlyTheLastPageSaysAllIsShown() throws Exception {
		Map<String, String> comment = new HashMap<String, String>();
		comment.put("unionid", "u1");
		comment.put("reply_content", "顶");
		// Nine more comments are posted so the hot page has 16 posts: a first page of 15, then a
		// last page with one more.
		for (String id : "106 107 108 109 110 111 112 201 202".split(" ")) {
			comment.put("commentid", id);
			getData.postUserComment(comment);
		}
		final XListView hot = page(2);
		assertEquals(15, rows(hot, R.id.textview_post_title).size());
		assertEquals("加载更多", footer(hot).getText().toString());
		// Tapping the footer starts load more, and the wait ends when the 16th row arrives.
		footer(hot).performClick();
		waitUntil("the last page", () -> rows(hot, R.id.textview_post_title).size() == 16);
		assertEquals("已显示全部内容", footer(hot).getText().toString());
	}

	@Test
	public void tappedRowOpensItsPost() throws Exception {
		XListView hot = page(2);
		View row = row(hot, 1);
		// Position 2 is data row 1 after the header: the second title on the hot page, 航拍城市夜景,
		// whose post id is 301.
		hot.performItemClick(row, 2, 2);
		Intent intent = shadowOf(base).getNextStartedActivity();
		assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("301", intent.getStringExtra("id"));
		assertEquals("航拍城市夜景", ((Post) intent.getSerializableExtra("post")).getPost_title());
	}
}
