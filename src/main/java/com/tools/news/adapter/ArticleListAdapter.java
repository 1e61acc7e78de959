/*
 * Turns a list of Post objects into rows that show an article's title, source and reply count
 * along with one featured comment: avatar, name, text, time and like count. Rows are recycled
 * through a Holder kept in each view's tag, and avatars load through a KJBitmap owned by the
 * adapter. The list is held by reference, so the owner changes it and then calls
 * notifyDataSetChanged.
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
import com.tools.news.view.XListView;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 吐槽列表：文章标题、来源、跟帖数和它的精选评论
 */
public class ArticleListAdapter extends BaseAdapter {

	private Context context;
	private List<Post> listInfo;
	private KJBitmap bitmap;

	public ArticleListAdapter(Context context, List<Post> listInfo, XListView listview) {
		this.context = context;
		this.listInfo = listInfo;
		// One loader per adapter, so every row's avatar goes through the same KJBitmap.
		bitmap = new KJBitmap();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder in the tag, so each findViewById lookup runs
		// only once per inflated row.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.article_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.textview_post_title);
			holder.from = (TextView) convertView.findViewById(R.id.textview_post_content);
			holder.replyCount = (TextView) convertView.findViewById(R.id.textview_post_reply_count);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageview_comment_icon);
			holder.name = (TextView) convertView.findViewById(R.id.textview_comment_name);
			holder.comment = (TextView) convertView.findViewById(R.id.textview_comment_content);
			holder.time = (TextView) convertView.findViewById(R.id.textview_comment_time);
			holder.agree = (TextView) convertView.findViewById(R.id.textview_comment_agree);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every field is set again on each call, because a recycled row still shows the previous
		// post's values.
		Post post = listInfo.get(position);
		holder.title.setText(post.getPost_title());
		holder.from.setText(post.getPost_from());
		// The reply count comes from post_addPraise; a value of 12 shows as "12跟帖".
		holder.replyCount.setText(post.getPost_addPraise() + "跟帖");
		bitmap.display(holder.icon, post.getPost_commentUserIcon());
		holder.name.setText(post.getPost_commentUserName());
		holder.comment.setText(post.getPost_commentContent());
		holder.time.setText(post.getPost_commentCreateDate());
		// A null comment count is shown as "0" instead of leaving the label empty.
		holder.agree.setText(post.getPost_commentCount() == null ? "0" : post.getPost_commentCount());
		return convertView;
	}

	private static class Holder {
		ImageView icon;
		TextView title, from, replyCount, name, comment, time, agree;
	}
}
