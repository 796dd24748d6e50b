package callback;

/**
 * Result of one connection probe: true when the server answered Success 1.
 */
public interface ResultCallback {
    /**
     * connected is false for any answer other than Success 1.
     */
    void onResult(boolean connected);
}
