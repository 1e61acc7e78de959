/*
 * Carries one article, or one of its comments, as a flat serializable record. The list adapters
 * display it, and PostHelper stores it in the local post table, whose columns have the same names
 * as these fields. Most fields are strings kept as received; only post_type and post_addPraise are
 * ints. Getters and setters just read and write fields, with no validation or defaults.
 */
package com.tools.news.bean;

import java.io.Serializable;

public class Post implements Serializable {

	/**
	 * A fixed id stops Java serialization from deriving one from the class shape, so compatible
	 * field changes still read older serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	private String post_id;
	private String post_title;
	/**
	 * Written and read as an INTEGER column by PostHelper; it is 0 when never set because it is a
	 * primitive.
	 */
	private int post_type;
	private String post_style;
	private String post_img_small1;
	private String post_img_small2;
	private String post_img_small3;
	private String post_createTime;
	private String post_from;
	private String post_big_image;
	private String post_content;
	/**
	 * ArticleListAdapter shows this as the reply count followed by "跟帖", and the post table stores
	 * it as INTEGER.
	 */
	private int post_addPraise;
	private String post_video_url;
	/**
	 * PostHelper overwrites this with its list tag when saving and reads the tag back, so a loaded
	 * Post tells which saved list its row came from.
	 */
	private String post_property;
	/**
	 * The comment adapters send this id when the comment is liked.
	 */
	private String post_commentId;
	private String post_commentUserName;
	private String post_commentUserIcon;
	private String post_commentContent;
	/**
	 * Kept as a string although it holds a like count. The comment adapters show null as "0" and,
	 * when liking, parse it as an integer, add one and store the result back as text.
	 */
	private String post_commentCount;
	private String post_commentCreateDate;

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public int getPost_type() {
		return post_type;
	}

	public void setPost_type(int post_type) {
		this.post_type = post_type;
	}

	public String getPost_style() {
		return post_style;
	}

	public void setPost_style(String post_style) {
		this.post_style = post_style;
	}

	public String getPost_img_small1() {
		return post_img_small1;
	}

	public void setPost_img_small1(String post_img_small1) {
		this.post_img_small1 = post_img_small1;
	}

	public String getPost_img_small2() {
		return post_img_small2;
	}

	public void setPost_img_small2(String post_img_small2) {
		this.post_img_small2 = post_img_small2;
	}

	public String getPost_img_small3() {
		return post_img_small3;
	}

	public void setPost_img_small3(String post_img_small3) {
		this.post_img_small3 = post_img_small3;
	}

	public String getPost_createTime() {
		return post_createTime;
	}

	public void setPost_createTime(String post_createTime) {
		this.post_createTime = post_createTime;
	}

	public String getPost_from() {
		return post_from;
	}

	public void setPost_from(String post_from) {
		this.post_from = post_from;
	}

	public String getPost_big_image() {
		return post_big_image;
	}

	public void setPost_big_image(String post_big_image) {
		this.post_big_image = post_big_image;
	}

	public String getPost_content() {
		return post_content;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public int getPost_addPraise() {
		return post_addPraise;
	}

	public void setPost_addPraise(int post_addPraise) {
		this.post_addPraise = post_addPraise;
	}

	public String getPost_video_url() {
		return post_video_url;
	}

	public void setPost_video_url(String post_video_url) {
		this.post_video_url = post_video_url;
	}

	public String getPost_property() {
		return post_property;
	}

	public void setPost_property(String post_property) {
		this.post_property = post_property;
	}

	public String getPost_commentId() {
		return post_commentId;
	}

	public void setPost_commentId(String post_commentId) {
		this.post_commentId = post_commentId;
	}

	public String getPost_commentUserName() {
		return post_commentUserName;
	}

	public void setPost_commentUserName(String post_commentUserName) {
		this.post_commentUserName = post_commentUserName;
	}

	public String getPost_commentUserIcon() {
		return post_commentUserIcon;
	}

	public void setPost_commentUserIcon(String post_commentUserIcon) {
		this.post_commentUserIcon = post_commentUserIcon;
	}

	public String getPost_commentContent() {
		return post_commentContent;
	}

	public void setPost_commentContent(String post_commentContent) {
		this.post_commentContent = post_commentContent;
	}

	public String getPost_commentCount() {
		return post_commentCount;
	}

	public void setPost_commentCount(String post_commentCount) {
		this.post_commentCount = post_commentCount;
	}

	public String getPost_commentCreateDate() {
		return post_commentCreateDate;
	}

	public void setPost_commentCreateDate(String post_commentCreateDate) {
		this.post_commentCreateDate = post_commentCreateDate;
	}
}
