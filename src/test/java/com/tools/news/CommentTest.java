/*
 * Drives the comment flows through Robolectric: the comment list screen, the comment box on the
 * post page, praising a comment, and the WeChat login answer that stores a user. Each test builds
 * an intent from the server's own post list and starts an activity with it. It then types into the
 * comment field and clicks send through the shared send helper. Finally it waits until a list, a
 * toast or the server's data shows the outcome. Login state comes from login() and from app's user
 * info, so tests that post call login() first and tests of refusals leave it unset.
 */
package com.tools.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tools.news.activities.CommentListActivity;
import com.tools.news.activities.PostActivity;
import com.tools.news.bean.Post;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.DBHelper;
import com.tools.news.view.XListView;
import com.tools.news.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTestBase {

	/**
	 * Finds the post by its numeric id in category 11's first page of ten, on the rule that posts
	 * run 101, 102, … in order. So "101" maps to index 0 and "102" to index 1, and an id past that
	 * page throws IndexOutOfBoundsException. Both the id and the whole Post go into the intent, as
	 * when a screen is opened from the list.
	 */
	private Intent forPost(Class<?> activity, String id) {
		Post post = getData.getClassificationPostListById(0, 10, 11).get(Integer.parseInt(id) - 101);
		return new Intent(app, activity).putExtra("id", id).putExtra("post", post);
	}

	/**
	 * Returns only after the comment rows are filled, so assertions never see the list before its
	 * asynchronous load has finished.
	 */
	private CommentListActivity comments(String id) throws Exception {
		final CommentListActivity activity = start(CommentListActivity.class, forPost(CommentListActivity.class, id));
		waitUntil("the comments", () -> !rows(list(activity), R.id.textview_comment_content).isEmpty());
		return activity;
	}

	private static XListView list(CommentListActivity activity) {
		return (XListView) activity.findViewById(R.id.listview_comment_list);
	}

	/**
	 * Serves both screens, which share these field and button ids; the text is set before the
	 * click so the send handler reads it.
	 */
	private static void send(Activity activity, String text) {
		((TextView) activity.findViewById(R.id.edittext_comment_content)).setText(text);
		activity.findViewById(R.id.btn_comment_send).performClick();
	}

	@Test
	public void loggedInCommentIsPostedAndListed() throws Exception {
		login();
		final CommentListActivity activity = comments("101");
		assertEquals(Arrays.asList("上班方便多了", "终于等到了"), rows(list(activity), R.id.textview_comment_content));
		assertEquals("城市地铁新线路今日开通", ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());
		// Sending while logged in appends the new comment as a third row, after the two the server
		// already held for post 101.
		send(activity, "我也来说两句");
		waitUntil("the new comment", () -> rows(list(activity), R.id.textview_comment_content).size() == 3);
		assertTrue(ShadowToast.showedToast("发送评论成功"));
		assertEquals("小明", rows(list(activity), R.id.textview_comment_name).get(2));
		// Index 0 of category 11 is post 101, and the server's getPost_addPraise for it reads 3
		// once the third comment is in.
		assertEquals(3, getData.getClassificationPostListById(0, 10, 11).get(0).getPost_addPraise());
	}

	@Test
	public void commentListRefusesEmptyAndLoggedOutComments() throws Exception {
		CommentListActivity activity = comments("101");
		// Whitespace-only text gets the same empty-comment toast as an empty string.
		send(activity, "   ");
		waitUntil("不能发表为空的评论", () -> ShadowToast.showedToast("不能发表为空的评论"));
		// Non-empty text while logged out is refused too; the server count below confirms neither
		// attempt reached it, leaving post 101 with its two comments.
		send(activity, "说两句");
		waitUntil("您还未登录", () -> ShadowToast.showedToast("您还未登录"));
		assertEquals(2, getData.getCommentList(0, 15, "101").size());
	}

	@Test
	public void postPageAsksForWeChatLoginOrPosts() throws Exception {
		PostActivity post = start(PostActivity.class, forPost(PostActivity.class, "102"));
		send(post, "");
		waitUntil("不能发表为空的评论", () -> ShadowToast.showedToast("不能发表为空的评论"));
		send(post, "好");
		// Logged out, the post page does more than refuse: wxSent() records a WeChat auth request
		// with scope snsapi_userinfo, and both toasts show.
		waitUntil("the login request", () -> wxSent().contains("SendAuth$Req scope=snsapi_userinfo state=none taken=true"));
		assertTrue(ShadowToast.showedToast("您还未登录"));
		assertTrue(ShadowToast.showedToast("正在跳转微信登录页"));

		login();
		send(post, "好");
		waitUntil("发送评论成功", () -> ShadowToast.showedToast("发送评论成功"));
		TextView count = (TextView) post.findViewById(R.id.textview_comment_count);
		// Post 102 had one comment, so the new one sits at index 1 on the server and the count
		// view reads 2; the field is cleared after a successful send.
		assertEquals("2", count.getText().toString());
		assertEquals("", ((TextView) post.findViewById(R.id.edittext_comment_content)).getText().toString());
		assertEquals("好", getData.getCommentList(0, 15, "102").get(1).getPost_commentContent());

		// opened by id alone: the comment is sent, there is no count to raise
		PostActivity byId = start(PostActivity.class, new Intent(app, PostActivity.class).putExtra("id", "103"));
		send(byId, "好");
		waitUntil("the comment", () -> getData.getCommentList(0, 15, "103").size() == 2);
		waitUntil("the field to clear", () -> ((TextView) byId.findViewById(R.id.edittext_comment_content)).getText().length() == 0);
	}

	@Test
	public void commentIsPraisedOncePerRow() throws Exception {
		CommentListActivity activity = comments("101");
		// A click raises the shown count at once, from 30 to 31, before the server replies, so
		// this assertion needs no wait.
		final TextView agree = (TextView) row(list(activity), 0).findViewById(R.id.textview_comment_agree);
		agree.performClick();
		assertEquals("31", agree.getText().toString());
		// A second click on the same row only toasts; the server's count ends at 31, so exactly
		// one praise was sent.
		agree.performClick();
		waitUntil("您已经点过赞了", () -> ShadowToast.showedToast("您已经点过赞了"));
		assertEquals("31", agree.getText().toString());
		waitUntil("the server's count", () -> getData.getCommentList(0, 15, "101").get(0).getPost_commentCount().equals("31"));
	}

	@Test
	public void savedUserIsReadBackAtTheNextStart() throws Exception {
		UserInfo user = login();
		// Clears the in-memory user and writes it to the database, then reruns onCreate; the wait
		// lets the reload from the database finish asynchronously.
		app.setUserInfo(null);
		DBHelper.getInstance().saveUserInfo(app, user);
		app.onCreate();
		waitUntil("the saved user", () -> app.getUserInfo() != null && "u1".equals(app.getUserInfo().getWx_unionid()));
		assertEquals("小明", app.getUserInfo().getWx_nickname());
	}

	/**
	 * Builds the intent that WXEntryActivity receives with WeChat's answer: errCode 0 means the
	 * user agreed, and the code is then exchanged for the user.
	 */
	private static Intent weChatAnswer(int errCode, String code) {
		return new Intent(BaseApp.app, WXEntryActivity.class).putExtra("errCode", errCode).putExtra("code", code);
	}

	@Test
	public void weChatLoginSavesTheUserWhoAgreed() throws Exception {
		login();
		app.setUserInfo(null);
		// Two failing answers: a non-zero errCode, and errCode 0 with a code the server does not
		// know. Each must toast 登录失败, finish the activity, and leave both app and the database
		// without a user.
		for (Intent answer : Arrays.asList(weChatAnswer(-4, null), weChatAnswer(0, "unknown"))) {
			final WXEntryActivity entry = start(WXEntryActivity.class, answer);
			waitUntil("登录失败", () -> ShadowToast.showedToast("登录失败") && entry.isFinishing());
			assertNull(app.getUserInfo());
			assertNull(DBHelper.getInstance().getUserInfo(app));
		}
		// "code-u3" is accepted, so 小红 is kept both in app and in DBHelper's store.
		start(WXEntryActivity.class, weChatAnswer(0, "code-u3"));
		waitUntil("登录成功", () -> ShadowToast.showedToast("登录成功"));
		assertEquals("小红", app.getUserInfo().getWx_nickname());
		assertEquals("小红", DBHelper.getInstance().getUserInfo(app).getWx_nickname());

		// an app bound to no open-platform account gets no unionid
		Map<String, String> token = getData.getWxUserId("id", "secret", "code-o4");
		// getWxUserId exchanges the code for a map of openid, access_token and unionid; the
		// missing unionid comes back as an empty string, and getWxUserInfo still returns the user
		// under "data".
		assertEquals("o4", token.get("openid"));
		assertEquals("", token.get("unionid"));
		UserInfo user = (UserInfo) getData.getWxUserInfo(token.get("access_token"), "o4", "code-o4").get("data");
		assertEquals("老王", user.getWx_nickname());
	}
}
