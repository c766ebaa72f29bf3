/*
 * Wraps a ThreadPoolExecutor that is built on first use and rebuilt whenever it has been shut
 * down, so every public call goes through ensureExecutor before touching the executor.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper for a lazily (re)created ThreadPoolExecutor
 */
public class BoundedThreadPool {
    private int corePoolSize;

    private int maxPoolSize;

    ThreadPoolExecutor executor;

    public BoundedThreadPool(int corePoolSize, int maxPoolSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
    }


    private void ensureExecutor() {
        // Double-checked creation; the lock is the class object, so all instances share one
        // monitor. The new pool keeps idle threads above the core size for 3000 ms, queues on an
        // unbounded deque and silently drops rejected tasks.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (BoundedThreadPool.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 3000, unit, workQueue, threadFactory, handler);
                }
            }
        }
    }

    public void execute(Runnable task) {
        ensureExecutor();
        executor.execute(task);
    }

    public Future submit(Runnable task) {
        ensureExecutor();
        return executor.submit(task);
    }

    public void removeTask(Runnable task) {
        ensureExecutor();
        // Removes only a task still waiting in the queue; a Runnable given to submit is wrapped in
        // a Future, so passing that same Runnable here does not match it.
        executor.remove(task);
    }
}
