package com.jaltalor.lifecycle2;

import android.os.Looper;
import android.util.Log;

import com.StringDecoder;
import com.jaltalor.common.SafeHandler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Centralized scheduler for background and main-thread tasks.
 * Provides a shared scheduled thread pool and main-thread dispatch helpers.
 */
public class TaskScheduler {

    private final SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper());
    private final ScheduledExecutorService executor;

    private TaskScheduler() {
        int cores = Runtime.getRuntime().availableProcessors() + 1;
        this.executor = createExecutor(cores);
    }

    private static ScheduledThreadPoolExecutor createExecutor(int coreSize) {
        final AtomicInteger counter = new AtomicInteger();
        ThreadFactory factory = r -> newThread(counter, r);
        var handler = new ThreadPoolExecutor.CallerRunsPolicy();
        var exec = new ScheduledThreadPoolExecutor(coreSize, factory, handler);
        exec.setKeepAliveTime(60L, TimeUnit.SECONDS);
        exec.allowCoreThreadTimeOut(true);
        exec.setMaximumPoolSize(coreSize * 2);
        return exec;
    }

    private static Thread newThread(AtomicInteger counter, Runnable r) {
        Thread thread = new Thread(r, StringDecoder.decode(new byte[]{}, "") + counter.incrementAndGet());
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler(TaskScheduler::logUncaught);
        return thread;
    }

    private static void logUncaught(Thread t, Throwable e) {
        // Log uncaught exceptions
        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), e);
    }

    private static class InstanceHolder {
        private static final TaskScheduler instance = new TaskScheduler();
    }

    public static TaskScheduler getInstance() {
        return InstanceHolder.instance;
    }

    public static void execute(Runnable task) {
        getInstance().executor.execute(task);
    }

    public static void scheduleSeconds(Runnable task, int delaySeconds) {
        getInstance().executor.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }

    public static void scheduleMillis(Runnable task, long delayMillis) {
        getInstance().executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void postOnMain(Runnable task) {
        getInstance().mainHandler.post(task);
    }

    public static void postOnMainDelaySeconds(Runnable task, int delaySeconds) {
        getInstance().mainHandler.postDelayed(task, delaySeconds * 1000L);
    }

    public static void postOnMainDelayed(Runnable task, long delayMillis) {
        getInstance().mainHandler.postDelayed(task, delayMillis);
    }

    public static void shutdown() {
        getInstance().executor.shutdown();
    }
}
