/*
 * Lazily creates one cached thread pool and hands the same instance to every caller. The
 * synchronized getter keeps concurrent first calls from creating two pools.
 */
package com.garnevo.skewer.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceProvider {

    private static ExecutorService sharedExecutor;

    public static synchronized ExecutorService getSharedThreadPoolExecutor() {
        if (sharedExecutor == null) {
            sharedExecutor = Executors.newCachedThreadPool();
        }
        return sharedExecutor;
    }
}
