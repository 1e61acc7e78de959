/*
 * Plain holder for one video's listing data, with every field a string: id, title, source,
 * address, picture, play and comment counts and creation time. Setters store values unchanged, and
 * nothing here parses or validates them.
 */
package com.tools.news.bean;

public class Video {

	private String video_id;
	private String video_title;
	private String video_from;
	private String video_url;
	private String video_length;
	private String video_style;
	private String video_pic;
	private String video_play_count;
	private String video_create_time;
	private String video_comment_count;

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public String getVideo_from() {
		return video_from;
	}

	public void setVideo_from(String video_from) {
		this.video_from = video_from;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}


	/**
	 * video_length and video_style have setters but no getters, so they can be filled in from
	 * outside but only code inside this class can read them.
	 */
	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}


	public void setVideo_style(String video_style) {
		this.video_style = video_style;
	}

	public String getVideo_pic() {
		return video_pic;
	}

	public void setVideo_pic(String video_pic) {
		this.video_pic = video_pic;
	}

	/**
	 * Counts and the creation time stay as text, so a caller that needs arithmetic or formatting
	 * must parse them first.
	 */
	public String getVideo_play_count() {
		return video_play_count;
	}

	public void setVideo_play_count(String video_play_count) {
		this.video_play_count = video_play_count;
	}

	public String getVideo_create_time() {
		return video_create_time;
	}

	public void setVideo_create_time(String video_create_time) {
		this.video_create_time = video_create_time;
	}

	public String getVideo_comment_count() {
		return video_comment_count;
	}

	public void setVideo_comment_count(String video_comment_count) {
		this.video_comment_count = video_comment_count;
	}
}
