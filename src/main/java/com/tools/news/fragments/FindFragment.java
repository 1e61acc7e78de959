/*
 * Hosts two child pages inside base_find_content and switches between them with two radio buttons.
 * The list passed in is stored in the arguments and read back in onCreateView, so a restore
 * through the no-argument constructor still gets it. initView creates both pages once and shows
 * CFrag. switchContent hides the current page, adds or shows the target, and records the target in
 * fragment. MediaHelp is paused and resumed with this page.
 */
package com.tools.news.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends Fragment {

	private List<String> list;
	private View root_view;
	private RadioButton video,joke;
	/**
	 * The page shown now. It starts as a plain Fragment that is never added, so the first switch
	 * hides only this placeholder.
	 */
	private Fragment fragment;
	private CFrag cfrag;
	private DFrag dfrag;
	private RelativeLayout relayoutTitle;
	public FindFragment(List<String> list){
		this.list=list;
		Bundle args = new Bundle();
		// Copied into an ArrayList because putStringArrayList accepts only an ArrayList.
		args.putStringArrayList("list", new ArrayList<String>(list));
		setArguments(args);
	}
	/**
	 * Used when the system restores this page; list comes back from the arguments.
	 */
	public FindFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		list=getArguments().getStringArrayList("list");
		root_view=inflater.inflate(R.layout.fragment_find_main, container,false);
		initView();
		return root_view;
	}

	private void initView() {
		fragment=new Fragment();
		cfrag=new CFrag(list);
		dfrag=new DFrag();
		
		video=(RadioButton) root_view.findViewById(R.id.radiobtn_find_video);
		joke=(RadioButton) root_view.findViewById(R.id.radiobtn_find_joke);
		relayoutTitle=(RelativeLayout) root_view.findViewById(R.id.relayout_title);
		// Shows CFrag first; later clicks only hide and show, so each child keeps its state.
		switchContent(fragment, cfrag);
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(fragment, cfrag);
			}
		});
		joke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(fragment, dfrag);
			}
		});
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FindFragment");
		MediaHelp.pause();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FindFragment");
		MediaHelp.resume();
	}
	private void switchContent(Fragment from, Fragment to) {
        // Switching to the page already shown does nothing, so repeated clicks start no
        // transaction.
        if (fragment != to) {
            fragment = to;
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();
            
            // Adding only on first use keeps a single instance of each child in the container;
            // later switches reuse it.
            if (!to.isAdded()) {
            	
                // 先判断是否被add过
                transaction.hide(from).add(R.id.base_find_content, to).commit();
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }
}
