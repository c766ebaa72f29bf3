// Stand-in for MobTech MobPush (not served by Maven Central): runs the SDK's background tasks on a thread pool,
// delayed ones through a scheduler that hands them to the same pool.
package com.mob.pushsdk.core.request;

import com.mob.pushsdk.core.log.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    public abstract static class Task implements Runnable {
        public abstract void doWork();

        public String getName() {
            return getClass().getName();
        }

        @Override
        public void run() {
            doWork();
        }
    }

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static final ThreadFactory THREADS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MobPush-task-" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ExecutorService POOL = Executors.newCachedThreadPool(THREADS);
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(THREADS);

    public static void execute(final Runnable task) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    Logger2.getInstance().debug("task failed: %s", task instanceof Task ? ((Task) task).getName() : task);
                    Logger2.getInstance().error(t);
                }
            }
        });
    }

    public static void executeDelayed(final Runnable task, long delayMillis) {
        SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
