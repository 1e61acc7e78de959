/*
 * Holds one joke as plain strings, with a getter and setter per field and no checks. DFrag gets
 * lists of these from GetData one page at a time and hands them to JokesAdapter.
 */
package com.tools.news.bean;

public class Jokes {

	/**
	 * Each field, including createtime and commend, keeps the raw string it was given with no
	 * parsing or default, so a missing value stays null.
	 */
	private String id;
	private String name;
	private String commend;
	private String createtime;
	private String text;
	private String type;
	private String thmurl;
	private String imgurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommend() {
		return commend;
	}

	public void setCommend(String commend) {
		this.commend = commend;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThmurl() {
		return thmurl;
	}

	public void setThmurl(String thmurl) {
		this.thmurl = thmurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
