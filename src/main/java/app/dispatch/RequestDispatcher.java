package app.dispatch;

import java.util.concurrent.Executor;

/**
 * Registers callbacks for a given type.
 */
public interface RequestDispatcher {
    /**
     * Registers a callback that runs on the given executor.
     *
     * @param taskType the type to register for
     * @param executor the executor to use
     * @param callback the callback to register
     */
    public void execute(Class taskType, Executor executor, BaseActivity callback);

    /**
     * Registers a callback.
     *
     * @param taskType the type to register for
     * @param callback the callback to register
     */
    public void schedule(Class taskType, BaseActivity callback);
}
