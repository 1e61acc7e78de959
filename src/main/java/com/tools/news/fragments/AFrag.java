/*
 * Shows a pull-to-refresh, paged list of Post items for one category order and opens PostActivity
 * for a tapped row. The root view is inflated once and kept across view recreation; onDestroyView
 * detaches it so the next onCreateView can return it again. onRefresh and onLoadMore set page and
 * rerun GetPostListThread. Its TaskMain fetches into list, and its OnTaskDone merges that page
 * into listAll for the adapter, except when type is "视频".
 */
package com.tools.news.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tools.news.R;
import com.tools.news.activities.PostActivity;
import com.tools.news.adapter.PostListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AFrag extends Fragment implements XListView.IXListViewListener {
	private View view;
	private GetData getDatas;
	private List<Post> list;
	private List<Post> listAll;
	private int order=1;
	
	private int page=0;
	private XListView listview;
	private PostListAdapter adapter;
	
	/**
	 * Category title given by the constructor; it is only compared with "视频" in OnTaskDone.
	 */
	private String type="";
	
	private ThreadWithProgressDialog dialog;
    public AFrag() {
    }
    public AFrag(int order,String type) {
		this.order=order;
		this.type=type;
		
	}
	@SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view also skips initWidget, so the list, the adapter and the loaded
        // items survive view recreation.
        if (view == null) {
        	view = inflater.inflate(R.layout.fragment_hot_a_main, container, false);
        	initWidget();
		}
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
		    	Intent intent=new Intent();
		    	intent.setClass(getActivity(), PostActivity.class);
		    	// Subtracts one from the row position to index listAll, so row positions are taken
		    	// as one ahead of listAll indices. Both the id and the whole Post are passed to
		    	// PostActivity.
		    	intent.putExtra("id", listAll.get(position-1).getPost_id());
		    	intent.putExtra("post", listAll.get(position-1));
		    	startActivity(intent);
		    	
		    }
		});
		adapter=new PostListAdapter(getActivity(), listAll);
		listview.setAdapter(adapter);
		dialog=new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}
    
    @Override
    public void onDestroyView() {     
        // A view can have only one parent; removing it here lets the cached view be added to a new
        // container on the next onCreateView.
        if(view!=null){
        ((ViewGroup)view.getParent()).removeView(view);
        }   
             super.onDestroyView();
    } 
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("AFrag");
    }
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("AFrag");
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
				// Fetches page number page with size 10 for this order; 10 is also the short-page
				// threshold in OnTaskDone.
				list=getDatas.getClassificationPostListById(page,10,order);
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
			    // For type "视频" the fetched page is not merged and no footer text is set; only the
			    // refresh and load-more indicators are stopped.
			    if(!type.equals("视频")){
			    	if(list.size()>0){
			    		// Page 0 replaces listAll and later pages append. A page under 10 items,
			    		// or an empty one, sets the end footer.
			    		if(page==0){
			    			listAll.clear();
			    		}
			    		if(list.size()<10){
			    			listview.setFootViewText("已显示全部内容");
			    		}
			    		listAll.addAll(list);
			    		adapter.notifyDataSetChanged();
			    		list.clear();
			    	}else {
			    		listview.setFootViewText("已显示全部内容");
			    	}
			    }
				return true;
			}
		}
}
