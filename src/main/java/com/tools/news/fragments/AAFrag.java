/*
 * Shows a pull-to-refresh, paged list of Video items fetched by order, and resumes media playback
 * when a started activity returns. initWidget builds the list, adapter and loader, then runs the
 * first fetch. onRefresh and onLoadMore change page and rerun the same GetPostListThread. TaskMain
 * writes one page into list, and OnTaskDone merges it into listAll, the list the adapter displays.
 * page, list and listAll are shared by the listener callbacks and the task, so page must be set
 * before each Run.
 */
package com.tools.news.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tools.news.R;
import com.tools.news.adapter.VideoAdapter;
import com.tools.news.bean.Video;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.LogCat;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AAFrag extends Fragment implements XListView.IXListViewListener {
	private View view;
	private GetData getDatas;
	private List<Video> list;
	private List<Video> listAll;
	/**
	 * Passed to the fetch as its order argument; the no-argument constructor keeps 1.
	 */
	private int order=1;
	
	/**
	 * Zero-based page index; 0 means the next merge replaces listAll instead of appending to it.
	 */
	private int page=0;
	private XListView listview;
	private VideoAdapter adapter;
	
	private ThreadWithProgressDialog dialog;
    public AAFrag() {
    }
    public AAFrag(int order) {
		this.order=order;
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_cc_main, container, false);
        initWidget();
        return view;
    }
    
    private void initWidget(){
    	list=new ArrayList<Video>();
		listAll=new ArrayList<Video>();
		getDatas=new GetData(getActivity());
		listview = (XListView) view.findViewById(R.id.listview_find_cc_list);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
		    }
		});
		// The adapter holds listAll itself, so changes to listAll appear after
		// notifyDataSetChanged.
		adapter=new VideoAdapter(getActivity(), listAll,listview);
		listview.setAdapter(adapter);
		
		dialog=new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("AAFrag");
    }
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("AAFrag");
    }
	
	@Override
	public void onRefresh() {
		page=0;
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}

	@Override
	public void onLoadMore() {
		page++;
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}
	private class GetPostListThread implements
	ThreadWithProgressDialogTask {

		@Override
			public boolean TaskMain() {
				// Requests page number page with a page size of 10, the same 10 that OnTaskDone
				// tests for a short page.
				list=getDatas.getVideoPostListById(page,10,order);
				return true;
			}

			@Override
			public boolean OnTaskDismissed() {
				return false;
			}

			@Override
				public boolean OnTaskDone() {
				listview.stopRefresh();
			    listview.stopLoadMore();
				// Example: page 2 returns 7 items; page is not 0, so nothing is cleared, 7 < 10
				// sets the end footer, and the 7 items are appended. An empty page sets the footer
				// and leaves listAll as it is.
				if(list.size()>0){
					if(page==0){
						listAll.clear();
					}
					if(list.size()<10){
						listview.setFootViewText("已显示全部内容");
					}
					listAll.addAll(list);
					adapter.notifyDataSetChanged();
					// Emptied after the copy so the shared list holds no stale page; listAll keeps
					// its own references to the items.
					list.clear();
				}else {
					listview.setFootViewText("已显示全部内容");
				}
				return true;
			}
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogCat.log("requestCode"+requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// No result intent (cancelled) keeps the current position.
		if (data != null) {
			LogCat.log("回调"+data.getIntExtra("position", 0));
			MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
		}
		// Runs whether or not a result intent arrived, so playback continues from either the
		// sought position or the current one.
		adapter.continuePlay();
	}
}
