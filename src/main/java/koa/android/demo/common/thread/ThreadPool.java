/*
 * Eagerly created singleton that shares one cached thread pool, which adds threads on demand; once
 * shutdown is called, the pool accepts no new tasks from any caller.
 */
package koa.android.demo.common.thread;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private Context _context;

    private static ThreadPool threadPool = new ThreadPool();

    private ExecutorService executorService = Executors.newCachedThreadPool();


    public static ThreadPool getInstance() {
        return threadPool;
    }

    public void init(Context context) {
        _context = context;
    }

    public ExecutorService getGlobalThreadPool() {
        return executorService;
    }

    public void shutdown() {
        executorService.shutdown();
    }
}
