/*
 * Process-wide singleton around one fixed-size thread pool; execute queues a task and remove takes
 * back one still waiting, and both ignore null.
 */
package com.alrario.kuai.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行器
 */
public class TaskExecutor {
    private static TaskExecutor instance = new TaskExecutor();
    private ThreadPoolExecutor executor;
    private long keepAliveTime = 5;
    private TimeUnit timeUnit = TimeUnit.MINUTES;
    /**
     * Twice the core count plus one, so 4 cores give 9 threads; with max equal to core and an
     * unbounded queue, extra tasks wait rather than spawn threads.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int maxPoolSize = corePoolSize;

    public static TaskExecutor getInstance() {
        return instance;
    }

    private TaskExecutor() {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    /**
     * ThreadPoolExecutor.remove only drops tasks still in the queue; a task already running keeps
     * running.
     */
    public void remove(Runnable task) {
        if (task != null) {
            executor.remove(task);
        }
    }
}
