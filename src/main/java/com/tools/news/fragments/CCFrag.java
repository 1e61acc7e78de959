/*
 * Shows a pull-to-refresh, paged list of Video items five at a time and ties media playback to
 * this page's visibility. initWidget builds the list, adapter and loader and runs the first fetch.
 * onRefresh resets page and onLoadMore advances it before rerunning GetPostListThread. TaskMain
 * stores a page in list, and OnTaskDone merges it into listAll, the adapter's data.
 * onActivityResult seeks to a returned position before continuing playback.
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

public class CCFrag extends Fragment implements XListView.IXListViewListener {
	private View view;
	private GetData getDatas;
	private List<Video> list;
	private List<Video> listAll;
	/**
	 * Passed to getVideoList as its order argument; it stays 1 unless the constructor sets it.
	 */
	private int order=1;
	
	private int page=0;
	private XListView listview;
	private VideoAdapter adapter;
	
	private ThreadWithProgressDialog dialog;
    public CCFrag() {
    }
    public CCFrag(int order) {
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
		// Tapping a row does nothing, because the listener body is empty.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
		    }
		});
		adapter=new VideoAdapter(getActivity(), listAll,listview);
		listview.setAdapter(adapter);
		
		dialog=new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("CCFrag");
    	// Pausing here stops playback while the page is not in the foreground; onResume resumes
    	// it.
    	MediaHelp.pause();
    }
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CCFrag");
		MediaHelp.resume();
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
				// The page size of 5 here must match the threshold in OnTaskDone, or a full page
				// would be taken as the last.
				list=getDatas.getVideoList(page,5,order);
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
				// Example: page 0 returns 5 items, so listAll is cleared and gets all 5 with no
				// footer; page 1 then returns 3, which are appended, and 3 < 5 sets the footer.
				if(list.size()>0){
					if(page==0){
						listAll.clear();
					}
					if(list.size()<5){
						listview.setFootViewText("已显示全部内容");
					}
					listAll.addAll(list);
					adapter.notifyDataSetChanged();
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
		// Called even without a result intent, so in that case playback continues from the current
		// position.
		adapter.continuePlay();
	}
}
