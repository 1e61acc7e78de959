package com.tools.news.tools;

/**
 * 带进度框的后台任务
 */
public interface ThreadWithProgressDialogTask {

	/**
	 * 在后台线程中执行
	 */
	boolean TaskMain();

	/**
	 * 任务完成后在主线程中执行
	 */
	boolean OnTaskDone();

	/**
	 * 进度框被取消时执行
	 */
	boolean OnTaskDismissed();
}
