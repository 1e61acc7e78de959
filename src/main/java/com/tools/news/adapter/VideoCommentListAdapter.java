/*
 * Same comment list and one-like-per-row behaviour as CommentListAdapter, except that each like is
 * sent as a video comment praise.
 */
package com.tools.news.adapter;

import android.content.Context;

import com.tools.news.bean.Post;
import com.tools.news.view.XListView;

import java.util.List;

/**
 * 视频评论列表，点赞提交到视频评论
 */
public class VideoCommentListAdapter extends CommentListAdapter {

	public VideoCommentListAdapter(Context context, List<Post> listInfo, XListView listview) {
		super(context, listInfo, listview);
	}

	@Override
	protected void praise(String commentId) {
		getData.postVideoCommentPraise(commentId);
	}
}
