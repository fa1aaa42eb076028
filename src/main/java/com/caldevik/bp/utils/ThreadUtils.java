/*
 * Runs tasks on a fixed pool of four daemon threads, either now or after a delay. It also hands
 * tasks to the main thread through one Handler on the main looper.
 */
package com.caldevik.bp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Background work on a shared pool, and posting to the main thread.
 */
public class ThreadUtils {
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadUtils");
            // Daemon threads do not keep the process's JVM alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable command) {
        EXECUTOR.execute(command);
    }

    public static void executeDelayed(Runnable command, long delayMillis) {
        EXECUTOR.schedule(command, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void runOnUiThread(Runnable command) {
        // On the main thread the task runs at once, before this method returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            HANDLER.post(command);
        }
    }

    public static void runOnUiThreadDelayed(Runnable command, long delayMillis) {
        // Always queued, even when called from the main thread.
        HANDLER.postDelayed(command, delayMillis);
    }
}
