/*
 * Shows one image full screen in a zoomable PhotoView, loading the URL from the "imgurl" intent
 * extra through KJBitmap. Tapping the back image closes the screen. A missing or empty URL
 * finishes the activity right away. Analytics page tracking and media playback follow onPause and
 * onResume.
 */
package com.tools.news.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJBitmap;

import uk.co.senab.photoview.PhotoView;

public class PicPlayActivity extends Activity {
	
	private ProgressBar spinner;
	String imgurl = "";
	private PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgurl = getIntent().getStringExtra("imgurl");
		// requestWindowFeature must come before setContentView, otherwise the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picplayact);

		photoView = (PhotoView) findViewById(R.id.picplay_iv_photo);
		spinner = (ProgressBar) findViewById(R.id.picplay_loading);
		ImageView viewpager_backima = (ImageView) findViewById(R.id.video_backima);
		viewpager_backima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// TextUtils.isEmpty is true for both null and "", so either case finishes the activity
		// without loading anything.
		if (!TextUtils.isEmpty(imgurl))
			loadImageNew();
		else
			finish();
	}
	
	/**
	 * 进入后台时结束友盟页面统计并暂停媒体播放
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PicPlayActivity");
		MediaHelp.pause();
	}
	
	/**
	 * 回到前台时开始友盟页面统计并恢复媒体播放
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PicPlayActivity");
		MediaHelp.resume();
	}

	private void loadImageNew()
	{
		// A new KJBitmap is made on each call, and display is given the PhotoView along with the
		// URL to fill it from.
		KJBitmap bitmap = new KJBitmap();
		bitmap.display(photoView, imgurl);
	}
	
	
	
	
	private int bitmapHeight(Bitmap bm, int deviceWidth, int deviceHeight) {
		int bitmapWidth = bm.getWidth();
	    int bitmapHeight = bm.getHeight();
	    float picWidthScare = 0;
	    int setHeight =0;
	    if(bitmapWidth == 0 || bitmapHeight == 0)
	    {
	    	setHeight = 0;
	    }
	    else
	    {

	    	if(deviceHeight == 0 || deviceWidth == 0 ||bm.getWidth() == 0 || bm.getHeight() == 0)
	    	{
	    	}
	    	else
	    	{
	    		picWidthScare = (float)deviceWidth/bitmapWidth;
	    		setHeight = (int)(bitmapHeight*picWidthScare);
	    	}
	    }
	    return setHeight;
	}
	
}
