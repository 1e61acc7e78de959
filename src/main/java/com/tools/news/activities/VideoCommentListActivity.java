/*
 * Shows a paged list of comments for a video post, with the post's title and source in a header
 * above the list. initData reads the id and Post from the Intent. initWidget builds the header,
 * the XListView and the adapter over listAll, then runs the first load. Pull-to-refresh resets
 * page to 0 and load-more increases it; both rerun GetPostListThread, which fetches 15 comments
 * per page in the background and merges them into listAll in OnTaskDone.
 */
package com.tools.news.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.adapter.VideoCommentListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 评论列表
 */
public class VideoCommentListActivity extends KJActivity implements XListView.IXListViewListener {
	private XListView listview;
	private List<Post> listAll;
	private List<Post> list;
	private VideoCommentListAdapter adapter;
	/**
	 * Zero-based page number sent with each request; 0 replaces the list and higher values append
	 * to it.
	 */
	private int page = 0;
	/**
	 * Passed unchanged to getVideoCommentList, even when the extra is missing.
	 */
	private String id;
	private Post post;
	private ThreadWithProgressDialog dialog;
	private GetData getDatas;
	private TextView postTitle, postFrom;
	// 提交评论接受的文本
	@BindView(id = R.id.edittext_comment_content)
	private TextView commentContent;
	// 提交评论按钮
	@BindView(id = R.id.btn_comment_send)
	private Button sendComment;

	// 返回
	@BindView(id = R.id.btn_activity_back)
	private ImageButton back;

	@Override
	public void setRootView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment_list);
	}

	@Override
	public void initData() {
		super.initData();
		id = getIntent().getStringExtra("id");
		post = (Post) getIntent().getSerializableExtra("post");

	}

	@Override
	public void initWidget() {
		super.initWidget();
		View head = LayoutInflater.from(VideoCommentListActivity.this)
				.inflate(R.layout.fragment_title, null);
		postTitle = (TextView) head.findViewById(R.id.tv_title_name);
		postFrom = (TextView) head.findViewById(R.id.tv_title_from);
		// Without a Post, the header still shows but keeps its layout's text.
		if (post != null) {
			postTitle.setText(post.getPost_title());
			postFrom.setText(post.getPost_from() + "  "
					+ post.getPost_createTime());
		}
		listview = (XListView) findViewById(R.id.listview_comment_list);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		list = new ArrayList<Post>();
		listAll = new ArrayList<Post>();
		getDatas = new GetData(VideoCommentListActivity.this);
		// The header is added before setAdapter, which older ListView versions require.
		listview.addHeaderView(head);
		adapter = new VideoCommentListAdapter(VideoCommentListActivity.this,
				listAll, listview);
		listview.setAdapter(adapter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sendComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = commentContent.getText().toString().trim();

				if (comment.equals("")) {
					ToastShow.shortMessage(VideoCommentListActivity.this,
							"不能发表为空的评论");
				}

			}
		});

		dialog = new ThreadWithProgressDialog();
		dialog.Run(VideoCommentListActivity.this, new GetPostListThread(), "");

	}

	/**
	 * 内部类用异步加载
	 * 
	 */
	private class GetPostListThread implements ThreadWithProgressDialogTask {
		@Override
		public boolean TaskMain() {
			// Reads page when it runs, so it fetches the value that onRefresh or onLoadMore set
			// before calling dialog.Run.
			list = getDatas.getVideoCommentList(page, 15, id);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			// Stops both indicators, whichever action started the load.
			listview.stopRefresh();
			listview.stopLoadMore();
			if (list.size() > 0) {
				// Only a refresh clears the old rows; a later page appends, for example page 2
				// adds rows 31 to 45 after the first 30.
				if (page == 0) {
					listAll.clear();
				}
				// A page shorter than 15 rows counts as the last, so 9 rows shows the all-shown
				// footer, while a full page of 15 leaves more loading possible.
				if (list.size() < 15) {
					listview.setFootViewText("已显示全部内容");
				}
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
				list.clear();
			} else {
				listview.setFootViewText("已显示全部内容");
			}
			return true;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("VideoCommentListActivity");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("VideoCommentListActivity");
	}

	@Override
	public void onRefresh() {
		// The pull indicator stops at once, and the progress dialog covers the actual fetch.
		listview.stopRefresh();
		page = 0;
		dialog.Run(VideoCommentListActivity.this, new GetPostListThread(), "");

	}

	@Override
	public void onLoadMore() {
		listview.stopLoadMore();
		page++;
		dialog.Run(VideoCommentListActivity.this, new GetPostListThread(), "");

	}

}
