/*
 * Shows one animated image full-screen by loading the URL from the "imgurl" extra into a WebView,
 * with a back image that closes the activity. Analytics page tracking and the app-wide MediaHelp
 * player are paused and resumed along with the activity.
 */
package com.tools.news.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示动态gif图片
 */
public class GifPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty URL closes the activity right after setup, as in PicPlayActivity.
		String imgurl = getIntent().getStringExtra("imgurl");
		// requestWindowFeature has to run before setContentView, because Android refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gifplayact);

		ImageView backima = (ImageView) findViewById(R.id.video_backima);
		backima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		if (!TextUtils.isEmpty(imgurl)) {
			WebView gifView = (WebView) findViewById(R.id.gifplay_webview);
			// Wide viewport plus overview mode makes the WebView zoom out so the whole image fits
			// the screen width instead of showing at its natural size.
			gifView.getSettings().setUseWideViewPort(true);
			gifView.getSettings().setLoadWithOverviewMode(true);
			gifView.loadUrl(imgurl);
		} else
			finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("GifPlayActivity");
		// Any video still playing in the shared player is paused while this screen is not in
		// front; onResume restarts only a video paused this way.
		MediaHelp.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("GifPlayActivity");
		MediaHelp.resume();
	}
}
