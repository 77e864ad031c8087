/*
 * Builds scheduled thread pools whose threads carry readable names and whose rejected tasks are
 * logged and cancelled instead of thrown to the submitter. Every pool comes from createExecutor,
 * which builds a NamedScheduledExecutor sized to maxSize with a NamedThreadFactory and the shared
 * LogRejectedHandler. That executor wraps each task passed to execute or submit in a NamedRunnable
 * or NamedCallable, which renames the running thread for the task's duration. One shared pool
 * named global is built during class initialization.
 */
package com.example.ali_sls.concurrent;

import annotation.NonNull;

import android.text.TextUtils;

import com.example.ali_sls.logcat.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: runnable的拦截器，为线程命名 <br/>
 */
public final class ThreadPools {
    private static final Logger logger;
    private static final RejectedExecutionHandler rejectedHandler;
    private static final ScheduledThreadPoolExecutor globalExecutor;

    private ThreadPools() {
    }

    public static Logger getLogger() {
        return logger;
    }

    public static RejectedExecutionHandler getRejectedHandler() {
        return rejectedHandler;
    }

    /**
     * 获取自定义线程池
     **/
    public synchronized static ScheduledThreadPoolExecutor createPool(int coreSize, int maxSize) {
        return createNamedPool(null, coreSize, maxSize);
    }

    /**
     * 获取自定义线程池(带线程名)
     **/
    public synchronized static ScheduledThreadPoolExecutor createNamedPool(String poolName, int coreSize, int maxSize) {
        // coreKeepAlive is 0, so the 60000 ms keep-alive applies only when maxSize exceeds coreSize.
        return ThreadPools.createExecutor(poolName, coreSize, 0, maxSize, 60000);
    }

    public synchronized static ScheduledThreadPoolExecutor getGlobalExecutor() {
        return globalExecutor;
    }

    /**
     * The thread count comes from maxSize, and coreSize only decides whether idle threads may time
     * out. Example, createNamedPool("global", 1, 10): 10 threads, keep-alive max(0, 60000) = 60000
     * ms, and core timeout is on because 10 > 1. With coreSize equal to maxSize and coreKeepAlive
     * 0, threads never time out.
     */
    public static synchronized ScheduledThreadPoolExecutor createExecutor(String poolName, int coreSize, int coreKeepAlive, int maxSize, int keepAlive) {
        ScheduledThreadPoolExecutor executor = new NamedScheduledExecutor(poolName, coreSize, maxSize, 0L, TimeUnit.MILLISECONDS);
        // The keep-alive is set before core timeout is enabled because ThreadPoolExecutor rejects
        // core timeout while the keep-alive is still the 0 given to the constructor.
        executor.setKeepAliveTime(Math.max(coreKeepAlive, keepAlive), TimeUnit.MILLISECONDS);
        // Threads past coreSize are core threads too (see NamedScheduledExecutor), so they time out
        // this way.
        executor.allowCoreThreadTimeOut(coreKeepAlive > 0 || maxSize > coreSize);
        return executor;
    }

    /**
     * Runs the delegate under a thread name that is fixed when the wrapper is built, taken from
     * Logger.getCallerLocation(3).
     */
    public static class NamedCallable<V> implements Callable<V> {
        private Callable<V> delegate;
        private String threadName;

        private NamedCallable(Callable<V> callable) {
            this.delegate = callable;
            this.threadName = Logger.getCallerLocation(3);
        }

        public V call() throws Exception {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            // The original name is saved first and restored in finally, so a pooled thread gets
            // its factory name back even when the task throws.
            Thread.currentThread().setName(this.threadName);
            try {
                return this.delegate.call();
            } finally {
                thread.setName(threadName);
            }
        }
    }

    /**
     * Runnable counterpart of NamedCallable, with the same renaming around run().
     */
    public static class NamedRunnable implements Runnable {
        private Runnable delegate;
        private String threadName;

        private NamedRunnable(Runnable runnable) {
            this.delegate = runnable;
            this.threadName = Logger.getCallerLocation(3);
        }

        public void run() {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            Thread.currentThread().setName(this.threadName);
            try {
                this.delegate.run();
            } finally {
                thread.setName(threadName);
            }
        }
    }

    /**
     * Only execute and the three submit overloads wrap tasks. The schedule methods are not
     * overridden, so tasks given to them keep the factory name. The superclass execute and submit
     * route through schedule, so each task is wrapped only once.
     */
    public static class NamedScheduledExecutor extends ScheduledThreadPoolExecutor {
        private NamedScheduledExecutor(String poolName, int coreSize, int maxSize, long keepAlive, TimeUnit unit) {
            // A scheduled pool never grows past its core size, so the core size is the maximum.
            super(maxSize, new NamedThreadFactory(poolName), getRejectedHandler());
            // The superclass constructor leaves the maximum unbounded, and this caps it at
            // maxSize, which equals the core size. A maxSize below 1 makes construction throw
            // IllegalArgumentException.
            this.setMaximumPoolSize(maxSize);
            this.setKeepAliveTime(keepAlive, unit);
        }

        public void execute(Runnable command) {
            super.execute(new NamedRunnable(command));
        }

        @NonNull
        public Future<?> submit(Runnable task) {
            return super.submit(new NamedRunnable(task));
        }

        @NonNull
        public <T> Future<T> submit(Runnable task, T result) {
            return super.submit(new NamedRunnable(task), result);
        }

        @NonNull
        public <T> Future<T> submit(Callable<T> task) {
            return super.submit(new NamedCallable(task));
        }
    }

    /**
     * A scheduled pool's queue is unbounded, so tasks are rejected here only once the pool is shut
     * down.
     */
    public static class LogRejectedHandler implements RejectedExecutionHandler {
        private LogRejectedHandler() {
        }

        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Logs and returns, so the rejected task is dropped without an exception to the
            // submitter; its future is cancelled, so a caller waiting on it does not block.
            getLogger().error("Task " + r.toString() + " rejected from " + executor.toString());
            if (r instanceof Future) {
                ((Future<?>) r).cancel(false);
            }
        }
    }

    /**
     * Thread names are the prefix plus a per-factory counter that starts at 1. Because poolNumber
     * is static, each new factory takes the next pool number. Example: name global with pool
     * number 1 gives p-global-1-t-1, p-global-1-t-2; a null or empty name gives p-1-t-1.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber;
        private final ThreadGroup group;
        private final AtomicInteger threadNumber;
        private final String namePrefix;

        private NamedThreadFactory(String poolName) {
            this.threadNumber = new AtomicInteger(1);
            SecurityManager securityManager = System.getSecurityManager();
            this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = "p-" + (TextUtils.isEmpty(poolName) ? "" : poolName + '-') + poolNumber.getAndIncrement() + "-t-";
        }

        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            // New threads inherit daemon state and priority from their creator, so both are reset:
            // non-daemon, normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }

        static {
            poolNumber = new AtomicInteger(1);
        }
    }

    static {
        logger = Logger.forClass(ThreadPools.class);
        // Must be assigned before the global pool below, whose constructor reads
        // getRejectedHandler(); a null handler would make the executor constructor throw
        // NullPointerException.
        rejectedHandler = new LogRejectedHandler();
        globalExecutor = ThreadPools.createNamedPool("global", 1, 10);
    }
}
