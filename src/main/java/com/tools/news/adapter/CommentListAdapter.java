/*
 * Shows comments as rows of avatar, name, text, time and like count, and lets each row be liked
 * once. A tap on the like label checks mSelect, raises the count both in the label and in the
 * Post, marks the label selected, then sends the like from a new thread through praise().
 * Subclasses override praise() to choose which server call receives the like.
 */
package com.tools.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.bean.Post;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 评论列表：头像、昵称、内容、时间和点赞数，每行只能点赞一次
 */
public class CommentListAdapter extends BaseAdapter {

	protected Context context;
	protected GetData getData;
	private List<Post> listInfo;
	private KJBitmap bitmap;
	/**
	 * 已点赞的行
	 */
	private List<Integer> mSelect = new ArrayList<Integer>();

	public CommentListAdapter(Context context, List<Post> listInfo, XListView listview) {
		this.context = context;
		this.listInfo = listInfo;
		bitmap = new KJBitmap();
		getData = new GetData(context);
	}

	@Override
	public int getCount() {
		return listInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.comment_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageview_comment_icon);
			holder.name = (TextView) convertView.findViewById(R.id.textview_comment_name);
			holder.content = (TextView) convertView.findViewById(R.id.textview_comment_content);
			holder.time = (TextView) convertView.findViewById(R.id.textview_comment_time);
			holder.agree = (TextView) convertView.findViewById(R.id.textview_comment_agree);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Declared final so the click listener created below can read and update this post.
		final Post comment = listInfo.get(position);
		bitmap.display(holder.icon, comment.getPost_commentUserIcon());
		holder.name.setText(comment.getPost_commentUserName());
		holder.content.setText(comment.getPost_commentContent());
		holder.time.setText(comment.getPost_commentCreateDate());
		holder.agree.setText(comment.getPost_commentCount() == null ? "0" : comment.getPost_commentCount());
		// mSelect holds adapter positions, not comment ids, so the liked state follows the row
		// index for as long as this adapter lives. It is applied again on every bind so that a
		// recycled view drops another row's selected look.
		holder.agree.setSelected(mSelect.contains(position));
		// A new listener replaces the one left by the row this view showed before, so the position
		// and post it captures are always current.
		holder.agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelect.contains(position)) {
					ToastShow.shortMessage(context, "您已经点过赞了");
					return;
				}
				mSelect.add(position);
				// The new count is read back from the label, so "7" becomes "8" in both the Post
				// and the view; the label must hold an integer string.
				comment.setPost_commentCount(Integer.parseInt(holder.agree.getText().toString()) + 1 + "");
				holder.agree.setText(comment.getPost_commentCount());
				holder.agree.setSelected(true);
				// The request runs off the UI thread, and the count has already been raised on
				// screen before it is sent.
				new Thread(new Runnable() {
					@Override
					public void run() {
						praise(comment.getPost_commentId());
					}
				}).start();
			}
		});
		return convertView;
	}

	/**
	 * 提交点赞，在后台线程中执行
	 */
	protected void praise(String commentId) {
		// Runs on the worker thread started by the click handler, so an override must not touch
		// views.
		getData.postCommentPraise(commentId);
	}

	private static class Holder {
		ImageView icon;
		TextView name, content, time, agree;
	}
}
