/*
 * Lists posts stored by PostHelper, either reading history or favorites depending on the "order"
 * extra, and opens a tapped post in PostActivity. initWidget reads the order, sets the title,
 * binds the adapter to listAll and runs GetPostListThread in a ThreadWithProgressDialog. TaskMain
 * fills list from storage, and OnTaskDone copies it into listAll.
 */
package com.tools.news.activities;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.adapter.PostListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.bean.Video;
import com.tools.news.helper.MediaHelp;
import com.tools.news.helper.PostHelper;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class PostListActivity extends KJActivity {
	@BindView(id = R.id.listview_post_list)
	private ListView listview;
	@BindView(id = R.id.tv_postlist_title)
	private TextView title;
	@BindView(id = R.id.btn_activity_back)
	private ImageButton finish;
	private ThreadWithProgressDialog dialog;
	private PostListAdapter adapter;
	/**
	 * Holds the query result only until OnTaskDone copies it into listAll.
	 */
	private List<Post> list;
	/**
	 * The adapter's backing list; the click positions index into it.
	 */
	private List<Post> listAll;
	private List<Video> video;
	private PostHelper helper;
	/**
	 * Read from the Intent; it stays -1 when the extra is absent, in which case no title is set
	 * and nothing is loaded.
	 */
	private int order = -1;

	@Override
	public void setRootView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_postlist_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		list = new ArrayList<Post>();
		listAll = new ArrayList<Post>();
		video = new ArrayList<Video>();

		helper = new PostHelper(PostListActivity.this);

		order = getIntent().getIntExtra("order", -1);
		if (order == 1) {
			title.setText("阅读历史");
		}
		if (order == 2) {
			title.setText("我的收藏");
		}
		if (order == 3) {
			title.setText("我的跟帖");
		}

		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listAll.clear();
				finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PostListActivity.this,
						PostActivity.class);
				// "-1" only has to be non-null: PostActivity reads the Post only when an id extra
				// exists, then takes the id from that Post.
				intent.putExtra("id", "-1");
				intent.putExtra("post", listAll.get(position));
				startActivity(intent);

			}
		});
		adapter = new PostListAdapter(PostListActivity.this, listAll);
		listview.setAdapter(adapter);
		dialog = new ThreadWithProgressDialog();
		dialog.Run(PostListActivity.this, new GetPostListThread(), "");
	}

	/**
	 * 内部类用异步加载
	 * 
	 */
	private class GetPostListThread implements ThreadWithProgressDialogTask {
		@Override
		public boolean TaskMain() {
			// 1是历史记录，2是收藏
			if (order == 1) {
				// Rows with post_property 'collection', newest _id first.
				list = helper
						.getPostList("post_property='collection' order by _id DESC");

			}
			if (order == 2) {
				// Rows with post_property 'add', in ascending _id order.
				list = helper.getPostList("post_property='add' order by _id");
			}
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			// For order 3 or any other value, TaskMain loads nothing. The list is then still
			// empty, so the no-more-data toast shows.
			if (list.size() > 0) {
				listAll.clear();
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
				list.clear();
			} else {
				ToastShow.shortMessage(PostListActivity.this, "没有更多数据了");
			}
			return true;
		}
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PostListActivity");
		MediaHelp.pause();
	}

	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PostListActivity");
		MediaHelp.resume();

	}

}
