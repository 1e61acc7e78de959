/*
 * Covers the jokes list under the 趣味 tab: a first page of fifteen and a second of two, praise per
 * row, the image viewers a row opens, and sharing to WeChat. jokes() reaches the list by clicking
 * through the main screen's tabs and keeps that screen in base, so tests can read the intents
 * started from it. Rows are inspected through the adapter, so rows off screen are built with
 * getView.
 */
package com.tools.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.GifPlayActivity;
import com.tools.news.activities.PicPlayActivity;
import com.tools.news.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class JokesTest extends AppTestBase {

	/**
	 * Set by jokes(); the activity that row clicks start viewers from, read back with
	 * shadowOf(base).getNextStartedActivity().
	 */
	private BaseActivity base;

	/** The 趣味 tab's jokes list, once its first page is in. */
	private XListView jokes() throws Exception {
		base = mainScreen();
		base.findViewById(R.id.radiobtn_base_find).performClick();
		// Idling the main looper runs the tab switch's queued work before the joke radio button is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		base.findViewById(R.id.radiobtn_find_joke).performClick();
		waitUntil("the jokes", () -> rows((XListView) shown(base.getWindow().getDecorView(), R.id.listview_find_cc_list),
				R.id.jokes_tv_content).size() == 15);
		return shown(base.getWindow().getDecorView(), R.id.listview_find_cc_list);
	}

	@Test
	public void jokesAreListedAndPaged() throws Exception {
		final XListView list = jokes();
		assertEquals("网友1", rows(list, R.id.jokes_tv_name).get(0));
		assertEquals("老师问我为什么迟到，我说路上看到一个牌子写着学校前方慢行。", rows(list, R.id.jokes_tv_content).get(0));
		// Row 1 has an image, so its image block is VISIBLE; row 4 has none and its block is GONE.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.jokes_gif_image_biglayout).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.jokes_gif_image_biglayout).getVisibility());
		footer(list).performClick();
		// 15 + 2 = 17 rows once the footer loads the second page; that short page ends the list
		// and the footer says so.
		waitUntil("the second page", () -> rows(list, R.id.jokes_tv_content).size() == 17);
		assertEquals("已显示全部内容", footer(list).getText().toString());
	}

	@Test
	public void jokeIsPraisedOncePerRow() throws Exception {
		XListView list = jokes();
		Button praise = (Button) row(list, 1).findViewById(R.id.jokes_iv_shoucang);
		assertEquals("3", praise.getText().toString());
		// The count rises at once from 3 to 4. A second click only toasts, and the server ends at
		// 4, so one praise was sent.
		praise.performClick();
		assertEquals("4", praise.getText().toString());
		praise.performClick();
		waitUntil("您已经点过赞了", () -> ShadowToast.showedToast("您已经点过赞了"));
		assertEquals("4", praise.getText().toString());
		waitUntil("the server's count", () -> getData.getJokesList(0, 15).get(1).getCommend().equals("4"));
	}

	@Test
	public void imageTapOpensTheViewerForItsKind() throws Exception {
		XListView list = jokes();
		View gif = list.getAdapter().getView(1, null, list);
		// The gif badge decides the viewer. Row 1's visible badge starts GifPlayActivity, which
		// loads the gif URL in its WebView. Row 2's INVISIBLE badge starts PicPlayActivity.
		assertEquals(View.VISIBLE, gif.findViewById(R.id.jokes_gifsign_aaimage).getVisibility());
		gif.findViewById(R.id.jokes_gifsign_layout).performClick();
		Intent intent = shadowOf(base).getNextStartedActivity();
		assertEquals(GifPlayActivity.class.getName(), intent.getComponent().getClassName());
		GifPlayActivity gifPlay = start(GifPlayActivity.class, intent);
		assertEquals("http://images.example/j/501.gif",
				shadowOf((WebView) gifPlay.findViewById(R.id.gifplay_webview)).getLastLoadedUrl());

		View jpg = list.getAdapter().getView(2, null, list);
		assertEquals(View.INVISIBLE, jpg.findViewById(R.id.jokes_gifsign_aaimage).getVisibility());
		jpg.findViewById(R.id.jokes_gifsign_layout).performClick();
		intent = shadowOf(base).getNextStartedActivity();
		assertEquals(PicPlayActivity.class.getName(), intent.getComponent().getClassName());
		final PicPlayActivity picPlay = start(PicPlayActivity.class, intent);
		// The picture loads asynchronously, hence the wait for a drawable before the back button
		// closes the viewer.
		waitUntil("the picture", () -> ((ImageView) picPlay.findViewById(R.id.picplay_iv_photo)).getDrawable() != null);
		picPlay.findViewById(R.id.video_backima).performClick();
		assertTrue(picPlay.isFinishing());
	}

	@Test
	public void viewersCloseAtOnceOnAnEmptyUrl() throws Exception {
		// Both viewers are already finishing when start returns, one for an empty imgurl and the
		// other for no URL extra at all.
		assertTrue(start(PicPlayActivity.class, new Intent(app, PicPlayActivity.class).putExtra("imgurl", "")).isFinishing());
		assertTrue(start(GifPlayActivity.class, new Intent(app, GifPlayActivity.class)).isFinishing());
	}

	@Test
	public void jokeIsSharedAsAWebPage() throws Exception {
		XListView list = jokes();
		row(list, 0).findViewById(R.id.jokes_iv_fenxiang).performClick();
		// The request carries a page URL built from joke id 501, the joke text as title, an empty
		// description, and then a thumbnail.
		waitUntil("the share request", () -> wxSent().contains("SendMessageToWX$Req url=http://share.example/index.php/Index/joke/id/501.html"
				+ " title=老师问我为什么迟到，我说路上看到一个牌子写着学校前方慢行。 description= thumb="));
		assertTrue(ShadowToast.showedToast("正在加载，请稍后"));
		// (?s) lets .* span line breaks in the recorded log; thumb= must be followed by a number
		// from 1 up, so a thumbnail was loaded and attached before sending.
		assertTrue(wxSent().matches("(?s).*thumb=[1-9][0-9]* taken=true.*"));
	}
}
