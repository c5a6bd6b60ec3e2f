package app.document.capture;

/**
 * Each array holds one lazily created pool per ProcessorKind, indexed by kind.index.
 */
public class ProcessorRegistry {
    public static final ProcessorPool[] networkMainPools = new ProcessorPool[ProcessorKind.values().length];
    public static final ProcessorPool[] networkSub1Pools = new ProcessorPool[ProcessorKind.values().length];
    public static final ProcessorPool[] networkSub2Pools = new ProcessorPool[ProcessorKind.values().length];
    public static final ChipProcessorPool[] chipPools = new ChipProcessorPool[ProcessorKind.values().length];
    public static final ProcessorPool[] imagePools = new ProcessorPool[ProcessorKind.values().length];
    public static final ProcessorPool[] chipProcessingPools = new ProcessorPool[ProcessorKind.values().length];
    /**
     * Every per-kind loop below walks this list. A new pool array must be added here, or it gets
     * no uncaught handler and no shutdown.
     */
    public static final ProcessorPool[][] allPools = {
            networkMainPools,
            networkSub1Pools,
            networkSub2Pools,
            chipPools,
            imagePools,
            chipProcessingPools
    };

    /**
     * The loops below cast every filled slot to ThreadedPool, so anything stored in these arrays
     * must be a ThreadedPool.
     */
    public static Processor getChipProcessor(ProcessorKind kind) {
        if (chipProcessingPools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "chip_processing");
            chipProcessingPools[kind.index] = new HandlerHolder(threadGroupName);
        }
        return chipProcessingPools[kind.index];
    }


    /**
     * A kind named X with "chip_processing" gives "X_chip_processing".
     */
    public static String buildThreadName(ProcessorKind kind, String name) {
        return kind.name() + "_" + name;
    }

    /**
     * Applies the handler to every pool that already exists for this kind. A pool whose thread is
     * not created yet is made to create it first, so the handler can be attached. Pools that were
     * never requested are left alone.
     */
    public static void setUncaughtHandler(ProcessorKind kind, Thread.UncaughtExceptionHandler handler) {
        int index = kind.index;
        for (ProcessorPool[] pool : allPools) {
            if (pool[index] != null) {
                ThreadedPool threadedPool = (ThreadedPool) pool[index];
                // Holding the pool's monitor keeps the null check and ensureCreated together for
                // code that locks the same pool.
                synchronized (threadedPool) {
                    if (threadedPool.thread == null) {
                        threadedPool.ensureCreated();
                    }
                    threadedPool.trace("setUncaughtExceptionHandler");
                    threadedPool.thread.setUncaughtExceptionHandler(handler);
                }
            }
        }
    }

    /**
     * Unlike setUncaughtHandler, this never creates a thread: pools without one are skipped.
     */
    public static void clearUncaughtHandler(ProcessorKind kind) {
        int index = kind.index;
        for (ProcessorPool[] pool : allPools) {
            if (pool[index] != null) {
                ThreadedPool threadedPool = (ThreadedPool) pool[index];
                synchronized (threadedPool) {
                    if (threadedPool.thread == null) {
                        continue;
                    }
                    threadedPool.trace("clearUncaughtExceptionHandler");
                    threadedPool.thread.setUncaughtExceptionHandler(null);
                }
            }
        }
    }

    public static Processor getImageProcessor(ProcessorKind kind) {
        if (imagePools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "image_processing");
            imagePools[kind.index] = new HandlerHolder(threadGroupName); // 遅延生成
        }
        return imagePools[kind.index];
    }


    public static Processor getNetworkMainProcessor(ProcessorKind kind) {
        if (networkMainPools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "network_main");
            ThreadedPool threadedPool = new ThreadedPool(threadGroupName);
            networkMainPools[kind.index] = threadedPool; // 遅延生成
        }
        return networkMainPools[kind.index];
    }

    public static Processor getNetworkSub1Processor(ProcessorKind kind) {
        if (networkSub1Pools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "network_sub_1");
            ThreadedPool threadedPool = new ThreadedPool(threadGroupName);
            networkSub1Pools[kind.index] = threadedPool; // 遅延生成
        }
        return networkSub1Pools[kind.index];
    }

    public static Processor getNetworkSub2Processor(ProcessorKind kind) {
        if (networkSub2Pools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "network_sub_2");
            ThreadedPool threadedPool = new ThreadedPool(threadGroupName);
            networkSub2Pools[kind.index] = threadedPool; // 遅延生成
        }
        return networkSub2Pools[kind.index];
    }


    /**
     * Slots are not cleared after shutdown, so later getters return the same shut-down pool, not a
     * new one.
     */
    public static void shutdownProcessors(ProcessorKind kind){
        int index = kind.index;
        for (ProcessorPool[] pool : allPools) {
            if (pool[index] != null) {
                ThreadedPool threadedPool = (ThreadedPool) pool[index];
                threadedPool.shutdown();
            }
        }
    }
}
