/*
 * Single access point to the local SQLite file news.db, with a user table for the logged-in
 * profile and a post table for saved articles. Every call opens its own connection through a new
 * OpenHelper and closes it before returning, and PostHelper follows the same open-use-close
 * pattern. The tables are created the first time the file is opened, and saveUserInfo keeps the
 * user table to one row.
 */
package com.tools.news.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tools.news.bean.UserInfo;

/**
 * 本地数据库：登录用户和保存的文章（阅读历史、收藏）
 */
public class DBHelper {

	private static final String DB_NAME = "news.db";
	private static final int DB_VERSION = 1;
	/**
	 * Created lazily; getInstance is synchronized so two threads cannot each create an instance.
	 */
	private static DBHelper instance;

	private DBHelper() {
	}

	public static synchronized DBHelper getInstance() {
		if (instance == null) {
			instance = new DBHelper();
		}
		return instance;
	}

	/**
	 * 打开数据库，用完后由调用者关闭
	 */
	public SQLiteDatabase open(Context context) {
		// Using the application context keeps the helper from holding an activity. Each call
		// builds a new OpenHelper, and the database it returns must be closed by the caller.
		return new OpenHelper(context.getApplicationContext()).getWritableDatabase();
	}

	/**
	 * 获取登录的用户，没有时返回null
	 */
	public UserInfo getUserInfo(Context context) {
		SQLiteDatabase db = open(context);
		try {
			// With saveUserInfo's delete-then-insert the table holds at most one user; an empty
			// table leaves user as null.
			Cursor c = db.rawQuery("SELECT * FROM user LIMIT 1", null);
			UserInfo user = null;
			if (c.moveToFirst()) {
				user = new UserInfo();
				user.setOpenid(c.getString(c.getColumnIndex("openid")));
				user.setWx_nickname(c.getString(c.getColumnIndex("wx_nickname")));
				user.setWx_sex(c.getString(c.getColumnIndex("wx_sex")));
				user.setWx_province(c.getString(c.getColumnIndex("wx_province")));
				user.setWx_city(c.getString(c.getColumnIndex("wx_city")));
				user.setWx_country(c.getString(c.getColumnIndex("wx_country")));
				user.setWx_headimgurl(c.getString(c.getColumnIndex("wx_headimgurl")));
				user.setWx_privilege(c.getString(c.getColumnIndex("wx_privilege")));
				user.setWx_unionid(c.getString(c.getColumnIndex("wx_unionid")));
			}
			c.close();
			return user;
		} finally {
			// The finally closes the connection even if reading a column throws.
			db.close();
		}
	}

	/**
	 * 保存登录的用户，替换之前的用户
	 */
	public void saveUserInfo(Context context, UserInfo user) {
		ContentValues values = new ContentValues();
		values.put("openid", user.getOpenid());
		values.put("wx_nickname", user.getWx_nickname());
		values.put("wx_sex", user.getWx_sex());
		values.put("wx_province", user.getWx_province());
		values.put("wx_city", user.getWx_city());
		values.put("wx_country", user.getWx_country());
		values.put("wx_headimgurl", user.getWx_headimgurl());
		values.put("wx_privilege", user.getWx_privilege());
		values.put("wx_unionid", user.getWx_unionid());
		SQLiteDatabase db = open(context);
		try {
			// Removing every existing row first makes the newest login replace the old one.
			db.delete("user", null, null);
			db.insert("user", null, values);
		} finally {
			db.close();
		}
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// With DB_VERSION 1, onCreate runs only when news.db does not exist yet.
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT gives each inserted row a larger _id than any before it, so sorting by
			// _id puts newer rows last.
			db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, openid TEXT, wx_nickname TEXT,"
					+ " wx_sex TEXT, wx_province TEXT, wx_city TEXT, wx_country TEXT, wx_headimgurl TEXT,"
					+ " wx_privilege TEXT, wx_unionid TEXT)");
			// Column names match the Post fields one to one, and PostHelper relies on this when it
			// writes and reads rows by name.
			db.execSQL("CREATE TABLE post (_id INTEGER PRIMARY KEY AUTOINCREMENT, post_id TEXT, post_title TEXT,"
					+ " post_type INTEGER, post_style TEXT, post_img_small1 TEXT, post_img_small2 TEXT,"
					+ " post_img_small3 TEXT, post_createTime TEXT, post_from TEXT, post_big_image TEXT,"
					+ " post_content TEXT, post_addPraise INTEGER, post_video_url TEXT, post_property TEXT,"
					+ " post_commentId TEXT, post_commentUserName TEXT, post_commentUserIcon TEXT,"
					+ " post_commentContent TEXT, post_commentCount TEXT, post_commentCreateDate TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
