package logging.binding;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds a class to its slf4j logger.
 */
public final class LogBinder {
    private LogBinder() {
    }

    public static Logger forClass(Class<?> type) {
        return LoggerFactory.getLogger(type);
    }
}
