/*
 * Extends ListView with a header line shown during a refresh and an optional footer TextView that
 * acts as a load-more button. A refresh is detected in onTouchEvent from the vertical distance
 * between the down and up events while the list is at its top. The refreshing flag then blocks
 * further refreshes until the owner calls stopRefresh. Tapping the footer starts a load, and the
 * owner resets its label with stopLoadMore or setFootViewText.
 */
package com.tools.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的列表。列表头部有一行刷新提示，数据行从位置1开始
 */
public class XListView extends ListView {

	/**
	 * 在列表顶部下拉超过这个距离(像素)时刷新
	 */
	private static final int PULL_DISTANCE = 150;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView headerText;
	private TextView footerView;
	private float downY;
	private boolean refreshing = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setPadding(0, 20, 0, 20);
		headerText.setText("正在刷新...");
		headerText.setVisibility(View.GONE);
		header.addView(headerText);
		// isSelectable false keeps the header from being clicked like a data row.
		addHeaderView(header, null, false);
		footerView = new TextView(context);
		footerView.setPadding(0, 30, 0, 30);
		footerView.setText("加载更多");
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					footerView.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		// The footer is added at most once, and passing false never removes it.
		if (enable && getFooterViewsCount() == 0) {
			addFooterView(footerView, null, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null
				&& getFirstVisiblePosition() == 0 && ev.getRawY() - downY > PULL_DISTANCE) {
			// Example: a down at y=10 and an up at y=400 differ by 390, more than PULL_DISTANCE.
			// With the first position visible, that starts a refresh; any pull while refreshing is
			// ignored.
			refreshing = true;
			headerText.setVisibility(View.VISIBLE);
			listener.onRefresh();
		}
		// The event is always passed on, so ordinary scrolling and clicks still work during a
		// pull.
		return super.onTouchEvent(ev);
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		footerView.setText("加载更多");
	}

	public void setFootViewText(String text) {
		footerView.setText(text);
	}
}
