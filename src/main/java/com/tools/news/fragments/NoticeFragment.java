/*
 * Builds a tabbed pager of category pages from a list of "id:title" strings. The list travels in
 * the arguments and is read back in onCreateView. initView then runs GetPostClassify, whose
 * TaskMain splits each entry into ids and titles. Its OnTaskDone sets MyAdapter on the pager and
 * links the tab strip, or shows a toast when there are no titles. MyAdapter creates one page per
 * title on demand and caches it in fragments.
 */
package com.tools.news.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 新闻（信息）-主类
 */
public class NoticeFragment extends Fragment {
	@BindView(id = R.id.sliding_pager)
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private List<Fragment> fragments;
	private View root_view;
	private GetData getDatas;
	private String[] titles;
	/**
	 * Parallel to titles: ids[i] is the numeric part of entry i and is passed to that tab's page.
	 */
	private int[] ids;
	private ThreadWithProgressDialog dialog;


	private List<String> list;

	/**
	 * Used when the system restores this page; list comes back from the arguments.
	 */
	public NoticeFragment() {
	}

	public NoticeFragment(List<String> list) {
		super();
		this.list = list;
		Bundle args = new Bundle();
		args.putStringArrayList("list", new ArrayList<String>(list));
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		list = getArguments().getStringArrayList("list");
		root_view = inflater.inflate(R.layout.fragment_hot_main, container,
				false);
		initView();
		return root_view;
	}

	private void initView() {
		getDatas = new GetData(getActivity());
		fragments = new ArrayList<>();
		// Assigned directly here, so pager does not depend on the BindView annotation on its
		// field.
		pager = (ViewPager) root_view.findViewById(R.id.sliding_pager);
		tabs = (PagerSlidingTabStrip) root_view.findViewById(R.id.sliding_tabs);
		dialog = new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostClassify(), "");

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeFragment");
		MediaHelp.pause();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoticeFragment");
		MediaHelp.resume();
	}

	private class GetPostClassify implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// An empty list returns without setting titles, which leaves it null and makes
			// OnTaskDone show the toast.
			if (list.size() > 0) {
				titles = new String[list.size()];
				ids = new int[list.size()];
				for (int i = 0; i < list.size(); i++) {
					// Example: "12:abc" gives id 12 and title "abc". A non-numeric id throws
					// NumberFormatException, an entry with no colon has no index 1, and a title
					// containing ':' keeps only the part before its next colon.
					ids[i] = Integer.parseInt(list.get(i).split(":")[0]);
					titles[i] = list.get(i).split(":")[1];
				}
				return true;
			} else {
				return true;
			}
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			if (titles != null && titles.length > 0) {
				// The child fragment manager is used because the pages live inside this fragment.
				pager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));
				tabs.setViewPager(pager);
			} else {
				ToastShow.shortMessage(getActivity(), "网络异常");
			}
			return true;
		}
	}

	public class MyAdapter extends FragmentPagerAdapter {
		String[] _titles = null;

		public MyAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this._titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// fragments is filled lazily, so a position past its end or a null slot means that
			// page has not been created yet.
			if (fragments.size() > position) {
				fragment = fragments.get(position);
			}
			if(fragment==null){
				// Pads with nulls up to position; for example, position 2 on an empty list adds
				// three nulls and then sets index 2.
				while (position >= fragments.size()) {
					fragments.add(null);
				}
				// The "视频" title gets an AAFrag with the id as its order; every other title gets
				// an AFrag with the id and the title.
				if(_titles[position].equals("视频")){
					fragment = new AAFrag(ids[position]);
				}else {
					fragment = new AFrag(ids[position],_titles[position]);
				}
				fragments.set(position, fragment);
			}
			return fragment;
		}
	}
}
