package com.leon.base.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */
public class ThreadPoolUtils {
    private static ThreadPoolUtils utils;
    /**
     * A cached pool creates threads as needed and reuses idle ones, so submitted tasks do not wait
     * behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolUtils getInstance() {
        if (utils == null) {
            synchronized (ThreadPoolUtils.class) {
                utils = new ThreadPoolUtils();
            }
        }
        return utils;
    }

    public Executor getExecutor() {
        return executor;
    }
}
