/*
 * Hosts the app's main screen: a bottom bar of up to four buttons, each switching the content area
 * to one fragment. initData reads a classification with AppUtil.getType and, unless it is "none",
 * fetches a map of column keys to string lists through GetData. initWidget turns that map into the
 * three column fragments, picks the start page and wires the buttons. Every page change goes
 * through switchContent, which keeps the field fragment pointing at the visible page, so that
 * field must be set before the first call.
 */
package com.tools.news.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tools.news.R;
import com.tools.news.fragments.ArticleFragment;
import com.tools.news.fragments.FindFragment;
import com.tools.news.fragments.HomeFragment;
import com.tools.news.fragments.NoticeFragment;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.LogCat;
import com.tools.news.view.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class BaseActivity extends KJActivity {
	
	private HomeFragment home;
	private NoticeFragment notice;
	private ArticleFragment database;
	private FindFragment find;
	private Fragment fragment, fragmentTo;

	@BindView(id = R.id.base_tab_menu)
	private LinearLayout baseMenu;
	@BindView(id = R.id.layout_base_zixun)
	private RelativeLayout rLayout_zixun;
	@BindView(id = R.id.layout_base_database)
	private RelativeLayout rLayout_database;
	@BindView(id = R.id.layout_base_find)
	private RelativeLayout rLayout_find;
	@BindView(id = R.id.radiobtn_base_zixun)
	private Button rbtn_zixun;
	@BindView(id = R.id.radiobtn_base_database)
	private Button rbtn_database;
	@BindView(id = R.id.radiobtn_base_find)
	private Button rbtn_find;
	@BindView(id = R.id.radiobtn_base_me)
	private Button rbtn_me;

	@BindView(id = R.id.imageview_new)
	private ImageView newIcon;
	@BindView(id = R.id.imageview_hot)
	private ImageView hotIcon;


	private GetData getDatas;
	private List<String> list;
	/**
	 * Keys are column names with a suffix of 0 or 1, and each value is the list handed to that
	 * column's fragment. The map stays null when the classification is "none".
	 */
	private Map<String, List<String>> map;
	private String classification;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base);
	}

	@Override
	public void initData() {
		super.initData();
		getDatas = new GetData(this);
		classification = AppUtil.getType(this);
		LogCat.log("classification------:" + classification);
		if (!classification.equals("none"))
			map = getDatas.getMainClassify(classification);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// A blank Fragment that is never added; it serves as the "from" page of the first
		// switchContent call.
		fragment = new Fragment();
		
		/**
		 * 根据栏目配置创建各栏目页面，后缀为1的栏目作为默认显示页
		 */
		if(null != map) {
			list = new ArrayList<String>();
			if (map.containsKey("热点1")) {
				list = map.get("热点1");
				if(list.size() > 0) {
					notice = new NoticeFragment(list);
					fragmentTo = notice;
					rbtn_zixun.setSelected(true);
				}
				else rLayout_zixun.setVisibility(View.GONE);
			}
			else if (map.containsKey("热点0")) {
				list = map.get("热点0");
				if(list.size() > 0)
					notice = new NoticeFragment(list);
				else rLayout_zixun.setVisibility(View.GONE);
			}
			else rLayout_zixun.setVisibility(View.GONE);
			
			if (map.containsKey("吐槽1")) {
				list = map.get("吐槽1");
				if(list.size() > 0) {
					database = new ArticleFragment(list);
					fragmentTo = database;
					rbtn_database.setSelected(true);
				}
				else rLayout_database.setVisibility(View.GONE);
			}
			else if (map.containsKey("吐槽0")) {
				list = map.get("吐槽0");
				if(list.size() > 0)
					database = new ArticleFragment(list);
				else rLayout_database.setVisibility(View.GONE);
			}
			else rLayout_database.setVisibility(View.GONE);
			
			if (map.containsKey("趣味1")) {
				list = map.get("趣味1");
				if(list.size() > 0) {
					find = new FindFragment(list);
					fragmentTo = find;
					rbtn_find.setSelected(true);
				}
				else rLayout_find.setVisibility(View.GONE);
			}
			else if (map.containsKey("趣味0")) {
				list = map.get("趣味0");
				if(list.size() > 0)
					find = new FindFragment(list);
				else rLayout_find.setVisibility(View.GONE);
			}
			else rLayout_find.setVisibility(View.GONE);
		}
		
		/**
		 * 设置首页个人中心的首页
		 */
		home = new HomeFragment();
		// Without a column whose key ends in 1 (or with no column map), the personal center is
		// the start page.
		if (fragmentTo == null) {
			fragmentTo = home;
			rbtn_me.setSelected(true);
		}
		
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat) on, hence the guard; the tint
		// manager then fills the status bar area with app_red.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.app_red);
		}

		/**
		 * 设置当前fragment显示切换
		 */
		switchContent(fragment, fragmentTo);

		/**
		 * 资讯切换 
		 */
		rbtn_zixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab handler switches the page first, then sets the selection so that only
				// this tab's button is selected.
				switchContent(fragment, notice);
				rbtn_zixun.setSelected(true);
				rbtn_database.setSelected(false);
				rbtn_find.setSelected(false);
				rbtn_me.setSelected(false);
			}
		});
		/**
		 * 吐槽切换 
		 */
		rbtn_database.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(fragment, database);
				// The new badge on the 吐槽 tab is hidden on its first click, and no code here makes
				// it visible again.
				newIcon.setVisibility(View.GONE);
				rbtn_zixun.setSelected(false);
				rbtn_database.setSelected(true);
				rbtn_find.setSelected(false);
				rbtn_me.setSelected(false);
			}
		});
		
		/**
		 * 趣味切换 
		 */
		rbtn_find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(fragment, find);
				// The hot badge on the 趣味 tab is likewise hidden on its first click.
				hotIcon.setVisibility(View.GONE);
				rbtn_zixun.setSelected(false);
				rbtn_database.setSelected(false);
				rbtn_find.setSelected(true);
				rbtn_me.setSelected(false);
			}
		});
		
		/**
		 * 个人中心切换
		 */
		rbtn_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(fragment, home);
				rbtn_zixun.setSelected(false);
				rbtn_database.setSelected(false);
				rbtn_find.setSelected(false);
				rbtn_me.setSelected(true);
			}
		});
	}
	
	/**
	 * 进入后台时结束友盟页面统计并暂停媒体播放
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("BaseActivity");
		MediaHelp.pause();
	}
	
	/**
	 * 回到前台时开始友盟页面统计并恢复媒体播放
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("BaseActivity");
		MediaHelp.resume();
	}

	/**
	 * 切换fragment
	 */
	private void switchContent(Fragment from, Fragment to) {
		// fragment is the page currently shown, so tapping the active tab does nothing. Pages are
		// hidden rather than replaced: each fragment is added once on its first visit and keeps
		// its state when it is shown again later.
		if (fragment != to) {
			fragment = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.base_main_content, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		// Sets or clears the flag in the window's current attributes. setAttributes must be called
		// for the change to take effect.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 退出时检测是否退出 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation dialog instead of leaving directly. Only the 确定 button
		// finishes the activity; 取消 just closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确定退出？")
					.setIcon(android.R.drawable.ic_menu_more)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					}).setNeutralButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					}).create().show();
		}
		return super.onKeyUp(keyCode, event);
	}
}
