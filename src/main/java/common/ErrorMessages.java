package common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the executor recognizer sessions run their background work on (building the recognizer,
 * saving an enrollment).
 */
public final class ErrorMessages {
    public static final Executor executor = Executors.newCachedThreadPool();

    private ErrorMessages() {
    }
}
