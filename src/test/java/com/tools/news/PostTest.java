/*
 * Tests the post page and the lists built from local storage. The post page loads its web page,
 * opens its comments, routes links, shares, and toggles a favourite. PostListActivity shows the
 * history, favourites and my-comments lists. Opening a post stores it with post_property
 * 'collection' and favouriting stores it with 'add', so titles() reads these back through
 * PostHelper with a where clause. postList(order) opens PostListActivity with order 1, 2 or 3, the
 * same values the me tab sends.
 */
package com.tools.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.CommentListActivity;
import com.tools.news.activities.PostActivity;
import com.tools.news.activities.PostListActivity;
import com.tools.news.bean.Post;
import com.tools.news.helper.PostHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PostTest extends AppTestBase {

	/** Opens a post of the 要闻 list the way AFrag does, and waits for its read to be saved. */
	private PostActivity open(int index) throws Exception {
		Post post = getData.getClassificationPostListById(0, 10, 11).get(index);
		Intent intent = new Intent(app, PostActivity.class).putExtra("id", post.getPost_id()).putExtra("post", post);
		PostActivity activity = start(PostActivity.class, intent);
		waitUntil("the read to be saved", () -> titles("post_property='collection'").contains(post.getPost_title()));
		return activity;
	}

	/**
	 * Passes the where clause straight to PostHelper.getPostList and keeps its order, so callers
	 * can compare against ordered lists.
	 */
	private List<String> titles(String where) {
		List<String> titles = new ArrayList<String>();
		for (Post post : new PostHelper(app).getPostList(where)) {
			titles.add(post.getPost_title());
		}
		return titles;
	}

	private ListView postList(int order) throws Exception {
		PostListActivity activity = start(PostListActivity.class, new Intent(app, PostListActivity.class).putExtra("order", order));
		// Idling lets the list fill from local storage before it is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.findViewById(R.id.listview_post_list);
	}

	@Test
	public void postPageShowsItsCountAndOpensItsComments() throws Exception {
		PostActivity post = open(0);
		// The page URL is built from the post id on the zdetail path.
		assertEquals("http://news.example/index.php/Index/zdetail/id/101.html",
				shadowOf((WebView) post.findViewById(R.id.webview_post_content)).getLastLoadedUrl());
		assertEquals("2", ((TextView) post.findViewById(R.id.textview_comment_count)).getText().toString());
		post.findViewById(R.id.textview_comment_count).performClick();
		Intent comments = shadowOf(post).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("101", comments.getStringExtra("id"));

		// the site's own links stay in the page, others go to the system, or nowhere when nothing opens them
		WebView web = (WebView) post.findViewById(R.id.webview_post_content);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A URL on the site's own host returns false, so the WebView loads it in place; another
		// host returns true and starts a VIEW intent carrying that URL.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://news.example/index.php/Index/zdetail/id/102.html"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/a.html"));
		assertEquals("http://other.example/a.html", shadowOf(post).getNextStartedActivity().getDataString());
		// checkActivities(true) makes startActivity throw when nothing resolves the intent; the
		// client must still return true for nohandler:x without the call throwing.
		shadowOf(app).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "nohandler:x"));
	}

	@Test
	public void postIsSharedAsAWebPageOnlyWithItsPost() throws Exception {
		// Opened by id alone, without a Post, the share button does nothing, not even the loading
		// toast. With the Post, a request for the detail URL, not zdetail, and the title is sent.
		PostActivity byId = start(PostActivity.class, new Intent(app, PostActivity.class).putExtra("id", "101"));
		byId.findViewById(R.id.imagebtn_post_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("正在加载，请稍后"));
		open(0).findViewById(R.id.imagebtn_post_share).performClick();
		waitUntil("the share request", () -> wxSent().contains(
				"SendMessageToWX$Req url=http://news.example/index.php/Index/detail/id/101.html title=城市地铁新线路今日开通"));
	}

	@Test
	public void favouriteIsSavedAndRemovedAgain() throws Exception {
		PostActivity post = open(0);
		// One button toggles: the first click stores the post with 'add' and toasts 已收藏, the
		// second removes it and toasts 已取消收藏.
		post.findViewById(R.id.imagebtn_post_shoucang).performClick();
		waitUntil("已收藏", () -> ShadowToast.showedToast("已收藏"));
		assertEquals(Arrays.asList("城市地铁新线路今日开通"), titles("post_property='add'"));
		post.findViewById(R.id.imagebtn_post_shoucang).performClick();
		waitUntil("已取消收藏", () -> ShadowToast.showedToast("已取消收藏"));
		assertTrue(titles("post_property='add'").isEmpty());
	}

	@Test
	public void historyAndFavouritesAreListedAndOpenTheirPost() throws Exception {
		open(0);
		open(1);
		// Reopening post 0 after post 1 makes it the most recent read; posts 0 and 2 are
		// favourited in that order.
		open(0).findViewById(R.id.imagebtn_post_shoucang).performClick();
		waitUntil("已收藏", () -> ShadowToast.showedToast("已收藏"));
		open(2).findViewById(R.id.imagebtn_post_shoucang).performClick();
		waitUntil("two favourites", () -> titles("post_property='add'").size() == 2);

		// Reads were 0, 1, 0, 2. History lists newest first with each post once, giving 2, 0, 1.
		// Favourites keep the order they were added, giving 0 then 2.
		assertEquals(Arrays.asList("高铁春运车票开售", "城市地铁新线路今日开通", "冬季供暖全面启动"),
				rows(postList(1), R.id.textview_post_title));
		ListView favourites = postList(2);
		assertEquals(Arrays.asList("城市地铁新线路今日开通", "高铁春运车票开售"), rows(favourites, R.id.textview_post_title));

		// The second favourite is post 103, and the intent is read from the list's own activity.
		favourites.performItemClick(favourites.getChildAt(1), 1, 1);
		Intent intent = shadowOf((Activity) favourites.getContext()).getNextStartedActivity();
		PostActivity post = start(PostActivity.class, intent);
		assertEquals("http://news.example/index.php/Index/zdetail/id/103.html",
				shadowOf((WebView) post.findViewById(R.id.webview_post_content)).getLastLoadedUrl());
	}

	@Test
	public void myCommentsListHasNothingToLoad() throws Exception {
		// Order 3 shows no rows and toasts that there is no more data.
		assertTrue(rows(postList(3), R.id.textview_post_title).isEmpty());
		waitUntil("没有更多数据了", () -> ShadowToast.showedToast("没有更多数据了"));
	}

	@Test
	public void meTabOpensEachList() throws Exception {
		BaseActivity base = mainScreen();
		base.findViewById(R.id.radiobtn_base_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Indexed by order - 1, so history maps to 1, favourites to 2 and comments to 3.
		int[] rows = { R.id.textview_home_history, R.id.textview_home_collection, R.id.textview_home_comment };
		for (int order = 1; order <= 3; order++) {
			base.findViewById(rows[order - 1]).performClick();
			Intent intent = shadowOf(base).getNextStartedActivity();
			assertEquals(PostListActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(order, intent.getIntExtra("order", -1));
		}
	}
}
