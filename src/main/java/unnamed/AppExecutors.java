package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for disk work (writing downloads) off the main thread.
 */
public class AppExecutors {

    private static final ExecutorService diskIO = Executors.newCachedThreadPool();

    private AppExecutors() {
    }

    public static Executor get() {
        return diskIO;
    }
}
