package listeners;

/**
 * Result of a service call: the data it returned (or null) and the server status.
 */
public interface PlansRefreshListener {
    /**
     * Also used for family-user calls, where status 1 means success.
     */
    void onResult(Object result, int status);
}
