/*
 * Shows one news post in a WebView and lets the user comment on it, favorite it, share it and open
 * its comment list. initData takes the post and its id from the launching Intent. initWidget wires
 * the buttons, configures the WebView, loads the post page and starts the first background task.
 * Storage and network work goes through GetPostListDialog inside a ThreadWithProgressDialog: order
 * 1 saves the post to history, 2 toggles the favorite and 3 sends a comment, and OnTaskDone
 * updates the views afterwards. The page's script can push a new id and comment count back through
 * JavaScriptInterface, so the id field may change after loading.
 */
package com.tools.news.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.bean.Post;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.MediaHelp;
import com.tools.news.helper.PostHelper;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.LogCat;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.ThreadDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class PostActivity extends KJActivity {

	@BindView(id = R.id.webview_post_content)
	private WebView webview;
	@BindView(id = R.id.imagebtn_fragment_finish)
	private ImageButton finish;

	@BindView(id = R.id.imagebtn_post_shoucang)
	private ImageButton shoucangBtn;
	@BindView(id = R.id.imagebtn_post_share)
	private ImageButton shareBtn;
	@BindView(id = R.id.textview_comment_count)
	private TextView commentCount;
	/**
	 * Post id used in the page URL, in comment requests and for the comment list. It comes from
	 * the Intent or the Post, and the page's setid call can later replace it.
	 */
	private String id;
	private Post post;
	/**
	 * Loading spinner for the WebView; each page start replaces it and each page finish dismisses
	 * it.
	 */
	private ThreadDialog customDialog;
	private PostHelper helper;
	/**
	 * Read from BaseApp when the send button is pressed, then read again by task order 3 to supply
	 * the unionid.
	 */
	private UserInfo userInfo;
	private GetData getDatas;
	// 提交评论接受的文本
	@BindView(id = R.id.edittext_comment_content)
	private TextView commentContent;
	// 提交评论按钮
	@BindView(id = R.id.btn_comment_send)
	private Button sendComment;
	/**
	 * Created at the end of initWidget; the click handlers use it only after that, because they
	 * cannot fire before initWidget returns.
	 */
	private ThreadWithProgressDialog dialog;

	// 评论内容
	private String content;

	@Override
	public void setRootView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_post_main);
	}

	@Override
	public void initData() {
		super.initData();
		// The Post is read only when an "id" extra is present, and its post_id then replaces the
		// extra. For example, PostListActivity passes "-1" with a Post, so id becomes that post's
		// id. With no "id" extra, post stays null, so no page loads and the favorite and share
		// buttons do nothing.
		id = getIntent().getStringExtra("id");

		if (id != null) {
			post = (Post) getIntent().getSerializableExtra("post");
			if (post != null) {
				id = post.getPost_id();
			}
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		super.initWidget();
		helper = new PostHelper(this);
		getDatas = new GetData(PostActivity.this);
		if (post != null) {
			// Shows the Post's addPraise value as the comment count; a successful comment raises
			// it by one.
			commentCount.setText(post.getPost_addPraise() + "");
		}
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取评论并发表评论
		sendComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				content = commentContent.getText().toString().trim();

				// Blank input is rejected before the login check, so an empty comment never
				// reaches the network.
				if (content.equals("")) {
					ToastShow.shortMessage(PostActivity.this, "不能发表为空的评论");
				} else {
					userInfo = BaseApp.app.getUserInfo();
					// With no logged-in user, a SendAuth request for the snsapi_userinfo scope
					// goes out through BaseApp's object instead of the comment. The comment is not
					// kept for later, so the user must press send again after logging in.
					if (userInfo == null) {

						ToastShow.shortMessage(PostActivity.this, "您还未登录");
						ToastShow.shortMessage(PostActivity.this,
								"正在跳转微信登录页");
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "none";
						BaseApp.app.getWXObject().sendReq(req);
					} else {
						dialog.Run(PostActivity.this, new GetPostListDialog(3),
								"");
					}

				}

			}
		});

		// 收藏数据存进数据库
		shoucangBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (post != null) {
					dialog.Run(PostActivity.this, new GetPostListDialog(2), "");
				}
			}
		});
		commentCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostActivity.this,
						CommentListActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("post", post);
				startActivity(intent);
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (post == null) {
					return;
				}
				ToastShow.longMessage(PostActivity.this, "正在加载，请稍后");
				new Thread(new Runnable() {
					@Override
					public void run() {

						// Runs on a new thread to keep the sharing work off the UI thread. The
						// shared link is built from the current id, which the page may have set.
						AppUtil.shareHtml(
								PostActivity.this,
								"http://news.example/index.php/Index/detail/id/"
										+ id + ".html",
								post.getPost_title(), post.getPost_content(),
								post.getPost_img_small1());
					}
				}).start();

			}
		});

		// webview部分
		webview.setBackgroundColor(0);
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		// Page scripts reach setid and moreinfo under the name "zixun".
		webview.addJavascriptInterface(new JavaScriptInterface(), "zixun");
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Network images stay blocked until onPageFinished, so text loads first. Before KitKat,
		// automatic image loading is also off here and onPageFinished switches it on.
		webview.getSettings().setBlockNetworkImage(true);
		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webview.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webview.getSettings().setLoadsImagesAutomatically(false);
		}

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 本站链接在当前 WebView 中打开，其它链接交给系统处理，没有能打开它的应用时不处理
				boolean ifIntercept = false;
				// A URL without a host gives a null host, which also fails the comparison, so it
				// is handed to the system with the rest.
				if (!"news.example".equals(Uri.parse(url).getHost())) {
					ifIntercept = true;
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				}
				return ifIntercept;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Dismisses any dialog left from an earlier page or redirect, so only one spinner
				// shows at a time.
				if (customDialog != null) {
					customDialog.dismiss();
				}
				customDialog = new ThreadDialog(
						PostActivity.this);
				customDialog.setCanceledOnTouchOutside(true);
				customDialog.setIndeterminate(false);
				customDialog.show();
			}

			/**
			 * 页面加载完成后恢复网络图片加载
			 */
			public void onPageFinished(WebView view, String url) {
				customDialog.dismiss();
				webview.getSettings().setBlockNetworkImage(false);
				// Turns the setting on only when it is off, which is the pre-KitKat case set in
				// initWidget.
				if (!webview.getSettings().getLoadsImagesAutomatically()) {
					webview.getSettings().setLoadsImagesAutomatically(true);
				}
			}

			/**
			 * 页面加载错误时的提示
			 */
			@SuppressLint("NewApi")
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				ToastShow.shortMessage(PostActivity.this, "网络异常，请稍后重试");
				// Hides the whole WebView on a load error; nothing in this class shows it again.
				view.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		// The detail page loads only when a Post came in the Intent, using the post's id set in
		// initData.
		if (post != null) {
			webview.loadUrl("http://news.example/index.php/Index/zdetail/id/"
					+ id + ".html");

		}

		dialog = new ThreadWithProgressDialog();
		// Task order 1 records the post in reading history each time the activity is created.
		dialog.Run(PostActivity.this, new GetPostListDialog(1), "");

	}

	/**
	 * Page script calls these methods on a WebView thread, so each one hands its view work to
	 * runOnUiThread.
	 */
	private final class JavaScriptInterface {
		@JavascriptInterface
		public void setid(final String id, final int num, String text) {
			LogCat.log("post_id=============" + id);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Replaces the activity's id, which later comment sends, shares and
					// comment-list launches use.
					PostActivity.this.id = id;
					commentCount.setText(String.valueOf(num));
				}
			});

		}

		@JavascriptInterface
		public void moreinfo(final String postId) {
			PostActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LogCat.log("id++++++++" + postId);
					Intent intent = new Intent(PostActivity.this,
							CommentListActivity.class);
					// Opens the comment list with the activity's id; the postId argument is only
					// logged. Unlike the count click, no Post extra is passed here.
					intent.putExtra("id", PostActivity.this.id + "");
					startActivity(intent);
				}
			});

		}

	}

	/**
	 * Ends the analytics page and pauses MediaHelp; onResume makes the matching calls.
	 */
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PostActivity");
		MediaHelp.pause();
	}

	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PostActivity");
		MediaHelp.resume();

	}

	/**
	 * 内部类用异步加载
	 * 
	 */
	private class GetPostListDialog implements ThreadWithProgressDialogTask {
		private int order;
		/**
		 * Set only by a successful send in TaskMain and read by OnTaskDone on the same instance.
		 * That is why each click creates a new task object.
		 */
		private boolean sent;

		public GetPostListDialog(int order) {
			this.order = order;
		}

		@Override
		public boolean TaskMain() {
			if (order == 1) {
				if (post != null) {
					helper.saveHistoryPost(post);
				}

			}
			if (order == 2) {
				if (post != null) {
					post.setPost_property("add");

					// The result of saveAddPost picks the toast, true for favorited and false for
					// unfavorited, so the one button works as a toggle.
					if (helper.saveAddPost(post)) {
						ToastShow.shortMessage(PostActivity.this, "已收藏");
					} else {

						ToastShow.shortMessage(PostActivity.this, "已取消收藏");

					}
				}
			}
			if (order == 3) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("unionid", userInfo.getWx_unionid());
				map.put("commentid", id);
				map.put("reply_content", content);

				// A reply of "0" counts as success; any other string is a failure.
				if (getDatas.postUserComment(map).equals("0")) {

					ToastShow.shortMessage(PostActivity.this, "发送评论成功");
					sent = true;
				} else {
					ToastShow.shortMessage(PostActivity.this, "发送评论失败");
				}

			}

			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			// Only a sent comment raises the count, for example from 4 to 5, and clears the input.
			// A failed send keeps the typed text.
			if (order == 3 && sent) {
				if (post != null) {
					post.setPost_addPraise(post.getPost_addPraise() + 1);
					commentCount.setText(String.valueOf(post.getPost_addPraise()));
				}
				commentContent.setText("");
			}
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first; only at the first page does it fall to the
		// default handling, which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clears the cache and history and destroys the WebView before calling super.onDestroy.
		webview.clearCache(true);
		webview.clearHistory();
		webview.destroy();
		super.onDestroy();
	}

}
