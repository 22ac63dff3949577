/*
 * Runs onRunning on a new thread for each go() call, then posts onFinish to the main looper.
 */
package com.sb.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * go() 在新线程里执行 onRunning，完成后在主线程执行 onFinish。
 */
public abstract class SimpleAsyncTask {

	protected abstract void onRunning();

	protected void onFinish() {
	}

	public void go() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If onRunning throws, the thread ends and onFinish is not posted.
				onRunning();
				main.post(new Runnable() {
					@Override
					public void run() {
						onFinish();
					}
				});
			}
		}, "SimpleAsyncTask").start();
	}
}
