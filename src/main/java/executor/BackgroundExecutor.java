package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each task on a background thread, off the main thread.
 */
public class BackgroundExecutor implements Executor {
    /**
     * A cached pool reuses idle threads and starts new ones as needed, with no upper limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
