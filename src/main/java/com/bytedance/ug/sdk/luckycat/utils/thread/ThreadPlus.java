package com.bytedance.ug.sdk.luckycat.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on background threads or on the UI thread. */
public final class ThreadPlus {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ThreadPlus");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadPlus() {
    }

    public static void submitRunnable(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** Runs at once on the UI thread, else posts there. */
    public static void runInUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
