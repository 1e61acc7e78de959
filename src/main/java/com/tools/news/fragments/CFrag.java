/*
 * Video tab pager that reuses ArticleFragment's tabs but creates a CCFrag page for each category
 * id.
 */
package com.tools.news.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

/**
 * 趣味-视频：每个视频分类一页CCFrag
 */
public class CFrag extends ArticleFragment {

	/**
	 * 正在播放视频的列表行，同一时间只播放一行
	 */
	public static View preView;

	public CFrag(List<String> list) {
		super(list);
	}

	public CFrag() {
	}

	@Override
	protected Fragment newPage(int id) {
		return new CCFrag(id);
	}
}
