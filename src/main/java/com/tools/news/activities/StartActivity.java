/*
 * Splash screen that waits two seconds, then on a Timer thread fetches the main category JSON and
 * caches it through AppUtil. It opens BaseActivity only if a cached value exists afterwards. The
 * back key and onDestroy cancel the timer so the task does not run after the screen is gone.
 */
package com.tools.news.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tools.news.R;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.KJActivity;

/**
 * 程序欢迎界面
 * 
 */
public class StartActivity extends KJActivity {
	private Intent intent;
	private String classificationJson;
	private Timer timer;
	private GetData getDatas;

	@Override
	public void setRootView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_start);
        // Created here so it exists before initData schedules the task that uses it.
        getDatas=new GetData(StartActivity.this);
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	public void initData() {
		super.initData();
		timer = new Timer();
		// Runs once, 2000 ms later, on the Timer's own thread, which keeps the network fetch off
		// the UI thread.
		timer.schedule(task, 2000);
	}

	private TimerTask task = new TimerTask() {

		@Override
		public void run() {
			classificationJson = AppUtil.getType(StartActivity.this);
			// The fetch is tried twice; if both attempts return null, the existing cache is left
			// as it was.
			String json = getDatas.getMainClassifyJson();

			if (json != null) {
				// The cache is written when it holds "none" or differs from the fetched JSON, so
				// an unchanged reply writes nothing.
				if (!classificationJson.equals("none")) {
					// 将新的数据存到缓存中
					if (!classificationJson.equals(json)) {

						AppUtil.setType(StartActivity.this, json);
					}
				} else {
					AppUtil.setType(StartActivity.this, json);
				}

			} else {
			    json=getDatas.getMainClassifyJson();
				if (json!=null) {
					if (!classificationJson.equals("none")) {
						// 将新的数据存到缓存中
						if (!classificationJson.equals(json)) {

							AppUtil.setType(StartActivity.this, json);
						}
					} else {
						AppUtil.setType(StartActivity.this, json);
					}

				}  
			}
			classificationJson = AppUtil.getType(StartActivity.this);
			// If the cache still reads "none", BaseActivity is not started; finish runs either
			// way.
			if (!classificationJson.equals("none")) {
				intent = new Intent(StartActivity.this, BaseActivity.class);
				StartActivity.this.startActivity(intent);
			} 
			StartActivity.this.finish();
		}
	};

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("StartActivity");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("StartActivity");
	}

	@Override
	protected void onDestroy() {
		// 结束计时线程（返回键已结束时 timer 为 null）
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {

		case KeyEvent.KEYCODE_BACK:
			if (timer != null) {
				timer.cancel();
			}
			// Setting the timer to null lets onDestroy skip a second cancel.
			timer = null;
			finish();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
