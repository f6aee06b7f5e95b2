package com.bririrex.app.sdk.utils.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 异步工具类
 */
@SuppressLint("NewApi")
public class AsyncUtils {

	/**
	 * Shares AsyncTask's global pool; changing its rejection policy here affects every AsyncTask
	 * in the process.
	 */
	public static Executor executor = android.os.AsyncTask.THREAD_POOL_EXECUTOR;

	private static HashMap taskCache = new HashMap();

	static {
		// The shared AsyncTask pool keeps its own rejection policy; only a pool not shared with
		// other AsyncTasks would drop the oldest queued task silently in favour of the new one.
		if (executor instanceof ThreadPoolExecutor && executor != AsyncTask.THREAD_POOL_EXECUTOR) {
			((ThreadPoolExecutor) executor).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
		}
	}

	@SuppressLint("NewApi")
	public static void asyncTaskExec(AsyncTask task) {
		task.executeOnExecutor(executor);
	}

	@SuppressLint("NewApi")
	public static void asyncTaskExecParam(AsyncTask task, Object... p) {
		task.executeOnExecutor(executor, p);
	}
}
