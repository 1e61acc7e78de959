/*
 * Personal-centre page with three rows, each opening PostListActivity with an "order" extra that
 * selects which list to show. openList wires up one row, and the fragment reports page start and
 * end to analytics.
 */
package com.tools.news.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.news.R;
import com.tools.news.activities.PostListActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心：阅读历史、我的收藏、我的跟帖
 */
public class HomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root_view = inflater.inflate(R.layout.fragment_home_main, container, false);
		openList(root_view.findViewById(R.id.textview_home_history), 1);
		openList(root_view.findViewById(R.id.textview_home_collection), 2);
		openList(root_view.findViewById(R.id.textview_home_comment), 3);
		return root_view;
	}

	/**
	 * 点击时打开order对应的文章列表：1是阅读历史，2是收藏，3是跟帖
	 */
	private void openList(View row, final int order) {
		// order is captured as final so each row's listener sends its own value.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PostListActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
	}
}
