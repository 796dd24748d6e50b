package listener;

/**
 * Server status of a call that returns no data.
 */
public interface StatusCallback {
    /**
     * Carries only the status, boxed, so it may be null.
     */
    void onResult(Integer status);
}
