/*
 * Loads jokes into a pull-to-refresh list 15 at a time. Each load runs GetJokesThread through
 * ThreadWithProgressDialog: TaskMain fetches the page named by the page field into list, then
 * OnTaskDone merges it into listAll, which the adapter shows. Refresh resets page to 0 and
 * replaces the content, while load-more moves to the next page and appends.
 */
package com.tools.news.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.news.R;
import com.tools.news.adapter.JokesAdapter;
import com.tools.news.bean.Jokes;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 趣味-段子：分页加载段子，每次15条
 */
public class DFrag extends Fragment implements XListView.IXListViewListener {
	private GetData getDatas;
	/**
	 * Holds only the latest fetched page; listAll is the growing list the adapter displays.
	 */
	private List<Jokes> list = new ArrayList<Jokes>();
	private List<Jokes> listAll = new ArrayList<Jokes>();
	/**
	 * Zero-based page index passed to getJokesList; onRefresh, onLoadMore and the task all share
	 * it.
	 */
	private int page = 0;
	private XListView listview;
	private JokesAdapter adapter;
	private ThreadWithProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_cc_main, container, false);
		getDatas = new GetData(getActivity());
		listview = (XListView) view.findViewById(R.id.listview_find_cc_list);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		adapter = new JokesAdapter(getActivity(), listAll, listview);
		listview.setAdapter(adapter);
		dialog = new ThreadWithProgressDialog();
		// The first page loads as soon as the view is created.
		dialog.Run(getActivity(), new GetJokesThread(), "");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DFrag");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DFrag");
	}

	@Override
	public void onRefresh() {
		page = 0;
		dialog.Run(getActivity(), new GetJokesThread(), "");
	}

	@Override
	public void onLoadMore() {
		// The index rises before the fetch, so the first load-more asks for page 1.
		page++;
		dialog.Run(getActivity(), new GetJokesThread(), "");
	}

	private class GetJokesThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// Replaces list with the fetched page, and OnTaskDone reads it afterwards.
			list = getDatas.getJokesList(page, 15);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			// Both indicators stop whatever the result, so the list leaves its refreshing or
			// loading state even when the page is empty.
			listview.stopRefresh();
			listview.stopLoadMore();
			if (list.size() > 0) {
				// Old items are cleared only once a refresh has returned data, so an empty refresh
				// leaves the earlier list in place.
				if (page == 0) {
					listAll.clear();
				}
				// A short page, such as 9 of 15, means nothing more is available, so the footer
				// says everything is shown; exactly 15 leaves the footer unchanged.
				if (list.size() < 15) {
					listview.setFootViewText("已显示全部内容");
				}
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				listview.setFootViewText("已显示全部内容");
			}
			return true;
		}
	}
}
