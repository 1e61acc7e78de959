/*
 * Stand-in for KJFrame's KJBitmap (the library is not served by any registry here).
 * display loads the image at url on a worker thread and sets it on the view on the main
 * thread: an ImageView gets it as its image, any other view as its background. A failed
 * load leaves the view as it is.
 */
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class KJBitmap {

	/**
	 * Each call downloads the image again, with no memory or disk cache, unlike KJFrame's
	 * KJBitmap, which caches loaded images.
	 */
	public void display(final View view, final String url) {
		if (view == null || url == null || url.length() == 0) {
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					Log.w("KJBitmap", "load failed: " + url, e);
					return;
				}
				if (bitmap == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (view instanceof ImageView) {
							((ImageView) view).setImageBitmap(bitmap);
						} else {
							view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
						}
					}
				});
			}
		}).start();
	}
}
