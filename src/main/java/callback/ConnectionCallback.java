package callback;

/**
 * ConnectionChecker reports the first check, then only changes of state.
 */
public interface ConnectionCallback {
    void onConnectionChecked(boolean connected);

    /**
     * Called only when the state changes to connected.
     */
    void onConnected();

    /**
     * Called only when the state changes to disconnected.
     */
    void onDisconnected();
}
