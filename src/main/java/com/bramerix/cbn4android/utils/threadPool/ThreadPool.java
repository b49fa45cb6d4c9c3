/*
 * Lazily creates one fixed-size pool shared by the whole app and hands it out as a plain Executor,
 * so callers see only execute().
 */
package com.bramerix.cbn4android.utils.threadPool;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's worker threads for background jobs (database, files, messages).
 */
public class ThreadPool {
    private static volatile ThreadPool instance;
    private final ExecutorService backgroundTasks;

    private ThreadPool() {
        // The pool has one thread per processor but never fewer than two; 8 cores give 8 threads
        // and a single core gives 2.
        backgroundTasks = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public Executor forBackgroundTasks() {
        return backgroundTasks;
    }
}
