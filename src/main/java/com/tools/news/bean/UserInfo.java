/*
 * Holds the logged-in user's profile as plain strings: openid plus the wx_ fields. DBHelper saves
 * one such record into its user table, replacing any earlier one, and reads it back with each
 * field mapped to the column of the same name. Getters and setters do no checking.
 */
package com.tools.news.bean;

public class UserInfo {

	private String openid;
	private String wx_nickname;
	/**
	 * Stored as text like every other field, so any conversion is left to whoever reads it.
	 */
	private String wx_sex;
	private String wx_province;
	private String wx_city;
	private String wx_country;
	private String wx_headimgurl;
	private String wx_privilege;
	private String wx_unionid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getWx_nickname() {
		return wx_nickname;
	}

	public void setWx_nickname(String wx_nickname) {
		this.wx_nickname = wx_nickname;
	}

	public String getWx_sex() {
		return wx_sex;
	}

	public void setWx_sex(String wx_sex) {
		this.wx_sex = wx_sex;
	}

	public String getWx_province() {
		return wx_province;
	}

	public void setWx_province(String wx_province) {
		this.wx_province = wx_province;
	}

	public String getWx_city() {
		return wx_city;
	}

	public void setWx_city(String wx_city) {
		this.wx_city = wx_city;
	}

	public String getWx_country() {
		return wx_country;
	}

	public void setWx_country(String wx_country) {
		this.wx_country = wx_country;
	}

	public String getWx_headimgurl() {
		return wx_headimgurl;
	}

	public void setWx_headimgurl(String wx_headimgurl) {
		this.wx_headimgurl = wx_headimgurl;
	}

	public String getWx_privilege() {
		return wx_privilege;
	}

	public void setWx_privilege(String wx_privilege) {
		this.wx_privilege = wx_privilege;
	}

	public String getWx_unionid() {
		return wx_unionid;
	}

	public void setWx_unionid(String wx_unionid) {
		this.wx_unionid = wx_unionid;
	}
}
