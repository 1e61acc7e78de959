/*
 * Shows a pull-to-refresh, paged list of Post items from one of three comment-list queries chosen
 * by order, and opens PostActivity for a tapped row. initWidget builds the list and adapter and
 * runs the first fetch. onRefresh resets page to 0 and onLoadMore advances it before rerunning
 * GetPostListThread. TaskMain stores one page of up to 15 in list, and OnTaskDone merges it into
 * listAll, which the adapter displays.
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
import com.tools.news.activities.PostActivity;
import com.tools.news.adapter.ArticleListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BFrag extends Fragment implements XListView.IXListViewListener {
	private View view;
	private GetData getDatas;
	private List<Post> list;
	private List<Post> listAll;
	/**
	 * Selects the query in TaskMain: 1, 2 and 3 pick the time, date and hot comment lists.
	 */
	private int order=1;
	
	private int page=0;
	private XListView listview;
	private ArticleListAdapter adapter;
	
	private ThreadWithProgressDialog dialog;
    public BFrag() {
    }
    public BFrag(int order) {
		this.order=order;
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_article_b_main, container, false);
        initWidget();
        return view;
    }
    
    private void initWidget(){
    	list=new ArrayList<Post>();
		listAll=new ArrayList<Post>();
		getDatas=new GetData(getActivity());
		listview = (XListView) view.findViewById(R.id.listview_notice_list);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
		    	Intent intent=new Intent(getActivity(),PostActivity.class);
		    	// position-1 indexes listAll, so row positions are taken as one ahead of listAll
		    	// indices.
		    	intent.putExtra("id", listAll.get(position-1).getPost_id());
		    	intent.putExtra("post", listAll.get(position-1));
		    	startActivity(intent);
		    }
		});
		adapter=new ArticleListAdapter(getActivity(), listAll,listview);
		listview.setAdapter(adapter);
		dialog=new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("BFrag");
    }
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("BFrag");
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
				// Any order other than 1, 2 or 3 leaves list as it was, which is empty after
				// initWidget or a previous merge, so OnTaskDone takes the end-footer branch.
				if(order==1){
					list=getDatas.getTimeCommentList(page,15);
				}
				if(order==2){
					list=getDatas.getDateCommentList(page,15);
				}
				if(order==3){
					list=getDatas.getHotCommentList(page,15);
				}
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
				// Example: a refresh that returns 15 items clears listAll and shows all 15 without
				// the footer; a following page of 4 appends them and sets the footer, since 4 <
				// 15.
				if(list.size()>0){
					if(page==0){
						listAll.clear();
					}
					if(list.size()<15){
						listview.setFootViewText("已显示全部内容");
					}
					listAll.addAll(list);
					adapter.notifyDataSetChanged();
					// Cleared after the copy; listAll keeps its own references to the items.
					list.clear();
				}else {
					listview.setFootViewText("已显示全部内容");
				}
				return true;
			}
		}
}
