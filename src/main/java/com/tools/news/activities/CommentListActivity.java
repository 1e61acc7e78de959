/*
 * Shows the comments of one post, identified by the intent's "id" extra, in a paged XListView
 * under a header with the post's title and source. A logged-in user can also add a comment. Every
 * load runs as a GetPostListThread through ThreadWithProgressDialog: TaskMain fetches into list,
 * and OnTaskDone merges list into listAll, the list the adapter displays. The fields page, list
 * and listAll are shared by the refresh and load-more callbacks and the task; page 0 means the new
 * batch replaces what is shown.
 */
package com.tools.news.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.adapter.CommentListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class CommentListActivity extends KJActivity implements XListView.IXListViewListener{

	private String id;
	private Post post;
	private UserInfo userInfo;
	private TextView postTitle, postFrom;
	@BindView(id=R.id.edittext_comment_content)
	private TextView commentContent;
	@BindView(id=R.id.btn_activity_back)
	private ImageButton back;
	@BindView(id=R.id.btn_comment_send)
	private Button sendComment;
	private String content;
	private ThreadWithProgressDialog dialog;

	private GetData getDatas;
	private List<Post> list, listAll;
	private int page = 0;
	private XListView listview;
	private CommentListAdapter adapter;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment_list);
	}

	@Override
	public void initData() {
		super.initData();
		id = getIntent().getStringExtra("id");
		post = (Post) getIntent().getSerializableExtra("post");
		// Read only once, here, so a user who logs in while this screen is open still counts as
		// not logged in. A null value blocks sending a comment.
		userInfo = BaseApp.app.getUserInfo();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		/**
		 * 设置标题栏的内容
		 */
		View headView = LayoutInflater.from(this).inflate(R.layout.fragment_title, null);
		postTitle = (TextView) headView.findViewById(R.id.tv_title_name);
		postFrom = (TextView) headView.findViewById(R.id.tv_title_from);
		// The header stays blank when no post extra was passed.
		if(null != post) {
			postTitle.setText(post.getPost_title());
			postFrom.setText(post.getPost_from() + "  " + post.getPost_createTime());
		}
		listview = (XListView) findViewById(R.id.listview_comment_list);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
			}
		});

		/**
		 * 设置列表的展示内容
		 */
		list = new ArrayList<Post>();
		listAll = new ArrayList<Post>();
		getDatas = new GetData(this);
		// The header is added before setAdapter, the order that older ListView versions require
		// for header views.
		listview.addHeaderView(headView);
		// The adapter holds listAll itself, so OnTaskDone changes it in place and then calls
		// notifyDataSetChanged.
		adapter = new CommentListAdapter(this, listAll, listview);
		listview.setAdapter(adapter);

		/**
		 * 返回按钮的监听器
		 */
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/**
		 * 发表评论按钮的监听器
		 */
		sendComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed text is kept in content, which the order-2 task reads when it builds
				// the request.
				content = commentContent.getText().toString().trim();
				if(content.equals("")) ToastShow.shortMessage(CommentListActivity.this, "不能发表为空的评论");
				else {
					if(null == userInfo) ToastShow.shortMessage(CommentListActivity.this, "您还未登录");
					else {
						dialog.Run(CommentListActivity.this, new GetPostListThread(2), "");
					}
				}
			}
		});
		
		/**
		 * 异步获取数据
		 */
		dialog = new ThreadWithProgressDialog();
		// dialog is created only here, at the end of initWidget, and the send listener uses it on
		// click, after this has run.
		dialog.Run(this, new GetPostListThread(1), "");
	}
	
	/**
	 * 进入后台时结束友盟页面统计并暂停媒体播放
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CommentListActivity");
		MediaHelp.pause();
	}
	
	/**
	 * 回到前台时开始友盟页面统计并恢复媒体播放
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CommentListActivity");
		MediaHelp.resume();
	}
	
	/**
	 * 接口: 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resetting page to 0 makes OnTaskDone clear listAll before it adds the fresh first batch.
		page = 0;
		dialog.Run(this, new GetPostListThread(1), "");
	}

	/**
	 * 接口: 加载更多
	 */
	@Override
	public void onLoadMore() {
		// For example, after a refresh and two load-mores page is 2, so the task calls
		// getCommentList(2, 15, id).
		page++;
		dialog.Run(this, new GetPostListThread(1), "");
	}

	/**
	 * 线程: 获取列表数据
	 */
	private class GetPostListThread implements ThreadWithProgressDialogTask {

		/**
		 * 1 fetches the current page of comments; 2 posts content and then refetches the current
		 * page.
		 */
		private int order;

		public GetPostListThread(int order) {
			this.order = order;
		}

		@Override
		public boolean TaskMain() {
			
			/**
			 * 获取所有的评论列表
			 */
			if (order == 1)
				list = getDatas.getCommentList(page, 15, id);
			
			/**
			 * 提交评论
			 */
			if (order == 2) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("unionid", userInfo.getWx_unionid());
				map.put("commentid", id);
				map.put("reply_content", content);
				// A reply of "0" from postUserComment counts as success, and any other string
				// counts as failure.
				if(getDatas.postUserComment(map).equals("0")) {
					ToastShow.shortMessage(CommentListActivity.this, "发送评论成功");
					list = getDatas.getCommentList(page, 15, id);
				}
				else ToastShow.shortMessage(CommentListActivity.this, "发送评论失败");
			}
			return true;
		}

		@Override
		public boolean OnTaskDone() {
			if (order == 1 || order == 2) {
				listview.stopRefresh();
				listview.stopLoadMore();
				// An empty batch means there is nothing more to load: the footer says so and
				// listAll is left as it is.
				if (list.size() > 0) {
					if (page == 0)
						listAll.clear();
					// A batch of under 15 rows (the page size) is taken as the last one, and the
					// footer says everything is shown.
					if(list.size() < 15)
						listview.setFootViewText("已显示全部内容");
					listAll.addAll(list);
					adapter.notifyDataSetChanged();
					list.clear();
				} 
				else listview.setFootViewText("已显示全部内容");
			}
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}
	}
}
