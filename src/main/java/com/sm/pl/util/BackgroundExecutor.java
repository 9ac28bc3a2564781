/*
 * Runs work on one shared thread pool and hands work back to the Android main thread. The instance
 * is created on the first getInstance call through a holder class. runOnMainThread runs the task
 * inline when already on the main thread and otherwise posts it to a main-looper handler.
 */
package com.sm.pl.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * for executing tasks in background
 */

public final class BackgroundExecutor {
	
	private final ThreadPoolExecutor threadPool;
	private final Handler mainHandler;
	
	private static class InstanceHolder {
		private static final BackgroundExecutor instance = new BackgroundExecutor();
	}
	
	public static BackgroundExecutor getInstance() {
		return InstanceHolder.instance;
	}

	private BackgroundExecutor() {
		mainHandler = new Handler(Looper.getMainLooper());
		ThreadFactory threadFactory = new ThreadFactory() {
			private final AtomicInteger threadCount = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "AsyncTask #" + threadCount.getAndIncrement());
				thread.setPriority(Thread.NORM_PRIORITY);
				return thread;
			}
		};
		int cpuCount = Runtime.getRuntime().availableProcessors();
		// Core size is the CPU count minus one, kept within 2 to 4: 8 CPUs give min(7, 4) = 4, and
		// 2 CPUs give max(2, 1) = 2.
		int coreCount = Math.max(2, Math.min(cpuCount - 1, 4));
		int maximumPoolSize = cpuCount * 2 + 1;
		int keepAliveTime = 30;

		// Threads beyond the core count start only once these 128 queue slots are full.
		BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(128);

		threadPool = new ThreadPoolExecutor(coreCount, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, queue,
				threadFactory);
		threadPool.allowCoreThreadTimeOut(true);
	}

	public void execute(Runnable runnable) {
		if (runnable != null)
			threadPool.execute(runnable);
	}

	public void runOnMainThread(Runnable runnable) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

}
