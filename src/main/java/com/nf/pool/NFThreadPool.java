package com.nf.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared background pool for the modules' work.
 */
public class NFThreadPool {
    private static final ExecutorService mPool = Executors.newCachedThreadPool();

    public static void Submit(String poolName, Runnable task, String tag) {
        mPool.execute(task);
    }
}
