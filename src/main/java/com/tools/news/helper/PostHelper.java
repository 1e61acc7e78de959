/*
 * Saves, toggles and reads articles for the reading history and favourites lists, which share the
 * post table and differ only in post_property. Each method opens its own connection through
 * DBHelper and closes it in a finally block. values builds a row from a Post and always writes the
 * given list tag instead of the post's own post_property.
 */
package com.tools.news.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tools.news.bean.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存的文章：阅读历史(post_property为collection)和收藏(post_property为add)，每篇文章各一行
 */
public class PostHelper {

	private static final String HISTORY = "collection";
	private static final String ADD = "add";
	/**
	 * Used only to open the database, and DBHelper switches it to the application context.
	 */
	private Context context;

	public PostHelper(Context context) {
		this.context = context;
	}

	/**
	 * 保存阅读历史，同一篇文章只保留最新的一行
	 */
	public void saveHistoryPost(Post post) {
		SQLiteDatabase db = DBHelper.getInstance().open(context);
		try {
			// Deleting the old history row first means rereading an article gives it the newest
			// _id instead of adding a duplicate; only history rows match, so a favourite stays.
			db.delete("post", "post_id=? AND post_property=?", new String[] { post.getPost_id(), HISTORY });
			db.insert("post", null, values(post, HISTORY));
		} finally {
			db.close();
		}
	}

	/**
	 * 收藏或取消收藏：返回true为已收藏，false为已取消收藏
	 */
	public boolean saveAddPost(Post post) {
		SQLiteDatabase db = DBHelper.getInstance().open(context);
		try {
			// delete returns the number of rows removed. 1 means the post was a favourite, so it
			// is now removed and false is returned; 0 means it was not, so it is inserted and true
			// is returned. The finally still closes the database on the early return.
			if (db.delete("post", "post_id=? AND post_property=?", new String[] { post.getPost_id(), ADD }) > 0) {
				return false;
			}
			db.insert("post", null, values(post, ADD));
			return true;
		} finally {
			db.close();
		}
	}

	/**
	 * 按给定的条件和排序查询保存的文章
	 */
	public List<Post> getPostList(String where) {
		List<Post> list = new ArrayList<Post>();
		SQLiteDatabase db = DBHelper.getInstance().open(context);
		try {
			// where is appended after WHERE as raw SQL, so it must be a complete condition and may
			// end with an ORDER BY, for example a filter on post_property followed by ORDER BY _id
			// DESC to put the newest first.
			Cursor c = db.rawQuery("SELECT * FROM post WHERE " + where, null);
			// No matching rows give an empty list, never null.
			while (c.moveToNext()) {
				Post post = new Post();
				post.setPost_id(c.getString(c.getColumnIndex("post_id")));
				post.setPost_title(c.getString(c.getColumnIndex("post_title")));
				// post_type and post_addPraise are read as ints, matching their INTEGER columns.
				post.setPost_type(c.getInt(c.getColumnIndex("post_type")));
				post.setPost_style(c.getString(c.getColumnIndex("post_style")));
				post.setPost_img_small1(c.getString(c.getColumnIndex("post_img_small1")));
				post.setPost_img_small2(c.getString(c.getColumnIndex("post_img_small2")));
				post.setPost_img_small3(c.getString(c.getColumnIndex("post_img_small3")));
				post.setPost_createTime(c.getString(c.getColumnIndex("post_createTime")));
				post.setPost_from(c.getString(c.getColumnIndex("post_from")));
				post.setPost_big_image(c.getString(c.getColumnIndex("post_big_image")));
				post.setPost_content(c.getString(c.getColumnIndex("post_content")));
				post.setPost_addPraise(c.getInt(c.getColumnIndex("post_addPraise")));
				post.setPost_video_url(c.getString(c.getColumnIndex("post_video_url")));
				post.setPost_property(c.getString(c.getColumnIndex("post_property")));
				post.setPost_commentId(c.getString(c.getColumnIndex("post_commentId")));
				post.setPost_commentUserName(c.getString(c.getColumnIndex("post_commentUserName")));
				post.setPost_commentUserIcon(c.getString(c.getColumnIndex("post_commentUserIcon")));
				post.setPost_commentContent(c.getString(c.getColumnIndex("post_commentContent")));
				post.setPost_commentCount(c.getString(c.getColumnIndex("post_commentCount")));
				post.setPost_commentCreateDate(c.getString(c.getColumnIndex("post_commentCreateDate")));
				list.add(post);
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	private ContentValues values(Post post, String property) {
		ContentValues values = new ContentValues();
		values.put("post_id", post.getPost_id());
		values.put("post_title", post.getPost_title());
		values.put("post_type", post.getPost_type());
		values.put("post_style", post.getPost_style());
		values.put("post_img_small1", post.getPost_img_small1());
		values.put("post_img_small2", post.getPost_img_small2());
		values.put("post_img_small3", post.getPost_img_small3());
		values.put("post_createTime", post.getPost_createTime());
		values.put("post_from", post.getPost_from());
		values.put("post_big_image", post.getPost_big_image());
		values.put("post_content", post.getPost_content());
		values.put("post_addPraise", post.getPost_addPraise());
		values.put("post_video_url", post.getPost_video_url());
		// The property argument takes precedence over post.getPost_property(), so the same Post
		// can be saved into either list.
		values.put("post_property", property);
		values.put("post_commentId", post.getPost_commentId());
		values.put("post_commentUserName", post.getPost_commentUserName());
		values.put("post_commentUserIcon", post.getPost_commentUserIcon());
		values.put("post_commentContent", post.getPost_commentContent());
		values.put("post_commentCount", post.getPost_commentCount());
		values.put("post_commentCreateDate", post.getPost_commentCreateDate());
		return values;
	}
}
