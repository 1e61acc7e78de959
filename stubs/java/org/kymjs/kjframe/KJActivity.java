/*
 * Stand-in for KJFrame's KJActivity (the library is not served by any registry here).
 * onCreate calls setRootView, sets every @BindView field to its view, runs
 * initDataFromThread on a worker thread, then calls initData and initWidget.
 */
package org.kymjs.kjframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;

import org.kymjs.kjframe.ui.BindView;

public abstract class KJActivity extends FragmentActivity {

	public abstract void setRootView();

	public void initDataFromThread() {
	}

	public void initData() {
	}

	public void initWidget() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRootView();
		bindViews();
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDataFromThread();
			}
		}).start();
		initData();
		initWidget();
	}

	private void bindViews() {
		for (Class<?> c = getClass(); c != KJActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind != null) {
					try {
						field.setAccessible(true);
						field.set(this, findViewById(bind.id()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
