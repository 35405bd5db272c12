package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread pool for work that must not run on the main thread (downloads, file
 * writes).
 */
public final class BackgroundExecutor {

    private static BackgroundExecutor instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
