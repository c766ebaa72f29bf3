/*
 * Lazily creates two shared BoundedThreadPool instances: one sized from the CPU count and one
 * fixed at three threads.
 */
package unnamed;

public class ThreadPools {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, kept between 2 and 4: 8 cores give 4 and 2 cores give
     * 2; the maximum is twice the count plus one, so 17 for 8 cores.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    static BoundedThreadPool cpuPool;

    static BoundedThreadPool fixedPool;

    public static BoundedThreadPool getCpuPool() {
        if (cpuPool == null) {
            synchronized (ThreadPools.class) {
                if (cpuPool == null) {
                    cpuPool = new BoundedThreadPool(CORE_POOL_SIZE, MAX_POOL_SIZE);
                }
            }
        }
        return cpuPool;
    }

    public static BoundedThreadPool getFixedPool() {
        if (fixedPool == null) {
            synchronized (ThreadPools.class) {
                if (fixedPool == null) {
                    fixedPool = new BoundedThreadPool(3, 3);
                }
            }
        }
        return fixedPool;
    }
}
