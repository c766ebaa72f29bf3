// Stand-in for MobTech MobPush (not served by Maven Central): runs a background task (on core.request.TaskExecutor's pool).
package com.mob.pushsdk.base.task;

public class TaskExecutor {

    public interface Task extends Runnable {
    }

    public static void execute(Task task) {
        com.mob.pushsdk.core.request.TaskExecutor.execute(task);
    }

    /** runs a task that undoes scheduled work (removes pending messages and state) */
    public static void cancel(Task cancelTask) {
        com.mob.pushsdk.core.request.TaskExecutor.execute(cancelTask);
    }
}
