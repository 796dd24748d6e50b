package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Posts each task to the main looper, so results reach the UI thread.
 */
public class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Same as execute: tasks run on the main thread in the order posted.
     */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
