/*
 * Keeps one lazily created executor per log tag for each of six roles: three network lanes,
 * presenter, image processing and chip processing. It also applies uncaught-exception handlers, or
 * shutdown, to all executors of one tag at once. The static arrays are indexed by the tag's index,
 * so this state is process-wide and shared by every caller asking for the same tag. Each getter
 * creates its executor on first use and returns the same object afterwards.
 */
package app.document.capture;

/**
 * Each array holds one lazily created pool per LogTag, indexed by kind.index.
 */
public class ProcessorRegistry {
    /**
     * Each array has one slot per LogTag constant, so kind.index must lie between 0 and the
     * constant count minus one.
     */
    public static final ConfigEntry[] networkMainPools = new ConfigEntry[LogTag.values().length];
    public static final ConfigEntry[] networkSub1Pools = new ConfigEntry[LogTag.values().length];
    public static final ConfigEntry[] networkSub2Pools = new ConfigEntry[LogTag.values().length];
    public static final ConfigEntry[] chipPools = new ConfigEntry[LogTag.values().length];
    public static final ConfigEntry[] imagePools = new ConfigEntry[LogTag.values().length];
    public static final ConfigEntry[] chipProcessingPools = new ConfigEntry[LogTag.values().length];
    /**
     * The per-tag loops walk the roles in this order; an array left out of this list would never
     * get handlers or shutdown.
     */
    public static final ConfigEntry[][] allPools = {
            networkMainPools,
            networkSub1Pools,
            networkSub2Pools,
            chipPools,
            imagePools,
            chipProcessingPools
    };

    /**
     * The loops below cast every filled slot to HandlerLooperExecutor, so anything stored in these arrays
     * must be a HandlerLooperExecutor.
     */
    public static ConfigEntry getChipProcessor(LogTag kind) {
        // The thread name joins the tag name and the role; for example, a tag named X gives
        // X_chip_processing.
        if (chipProcessingPools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "chip_processing");
            chipProcessingPools[kind.index] = new HandlerHolder(threadGroupName);
        }
        return chipProcessingPools[kind.index];
    }


    /**
     * Joins the two parts with an underscore; every role uses it, so each executor's name shows
     * both its tag and its role.
     */
    public static String buildThreadName(LogTag kind, String name) {
        return kind.name() + "_" + name;
    }

    public static void setUncaughtHandler(LogTag kind, Thread.UncaughtExceptionHandler handler) {
        int index = kind.index;
        for (ConfigEntry[] pool : allPools) {
            // Roles never requested for this tag are skipped, so only executors already obtained
            // through a getter receive the handler.
            if (pool[index] != null) {
                HandlerLooperExecutor threadedPool = (HandlerLooperExecutor) pool[index];
                synchronized (threadedPool) {
                    // An executor whose thread has not started is prepared first, so the handler
                    // is set on a live thread. This call therefore starts threads for every
                    // created executor of the tag.
                    if (threadedPool.handlerThread == null) {
                        threadedPool.prepare();
                    }
                    threadedPool.describe("setUncaughtExceptionHandler");
                    threadedPool.handlerThread.setUncaughtExceptionHandler(handler);
                }
            }
        }
    }

    public static void clearUncaughtHandler(LogTag kind) {
        int index = kind.index;
        for (ConfigEntry[] pool : allPools) {
            if (pool[index] != null) {
                HandlerLooperExecutor threadedPool = (HandlerLooperExecutor) pool[index];
                synchronized (threadedPool) {
                    // An executor whose thread never started has no handler to clear, so it is
                    // left unstarted.
                    if (threadedPool.handlerThread == null) {
                        continue;
                    }
                    threadedPool.describe("clearUncaughtExceptionHandler");
                    threadedPool.handlerThread.setUncaughtExceptionHandler(null);
                }
            }
        }
    }

    /**
     * The thread a module's presenter runs its flow on.
     */
    public static ConfigEntry getConfig(LogTag kind) {
        // Created as a HandlerLooperExecutor named after the tag with the role presenter.
        if (chipPools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "presenter");
            chipPools[kind.index] = new HandlerLooperExecutor(threadGroupName);
        }
        return chipPools[kind.index];
    }

    public static ConfigEntry getImageProcessor(LogTag kind) {
        if (imagePools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "image_processing");
            imagePools[kind.index] = new HandlerHolder(threadGroupName); // 遅延生成
        }
        return imagePools[kind.index];
    }


    /**
     * The three network getters follow the same lazy pattern, each with its own role name:
     * network_main, network_sub_1 and network_sub_2.
     */
    public static ConfigEntry getNetworkMainProcessor(LogTag kind) {
        if (networkMainPools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "network_main");
            HandlerLooperExecutor threadedPool = new HandlerLooperExecutor(threadGroupName);
            networkMainPools[kind.index] = threadedPool; // 遅延生成
        }
        return networkMainPools[kind.index];
    }

    public static ConfigEntry getNetworkSub1Processor(LogTag kind) {
        if (networkSub1Pools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "network_sub_1");
            HandlerLooperExecutor threadedPool = new HandlerLooperExecutor(threadGroupName);
            networkSub1Pools[kind.index] = threadedPool; // 遅延生成
        }
        return networkSub1Pools[kind.index];
    }

    public static ConfigEntry getNetworkSub2Processor(LogTag kind) {
        if (networkSub2Pools[kind.index] == null) {
            String threadGroupName = ProcessorRegistry.buildThreadName(kind, "network_sub_2");
            HandlerLooperExecutor threadedPool = new HandlerLooperExecutor(threadGroupName);
            networkSub2Pools[kind.index] = threadedPool; // 遅延生成
        }
        return networkSub2Pools[kind.index];
    }


    /**
     * Releases every created executor of the tag but leaves it in its slot. A later getter call
     * for that tag therefore returns the same released object instead of a new one.
     */
    public static void shutdownProcessors(LogTag kind){
        int index = kind.index;
        for (ConfigEntry[] pool : allPools) {
            if (pool[index] != null) {
                HandlerLooperExecutor threadedPool = (HandlerLooperExecutor) pool[index];
                threadedPool.release();
            }
        }
    }
}
