package listener;

import java.util.ArrayList;

/**
 * A list returned by the server (or null) and the server status.
 */
public interface ListCallback {
    /**
     * The list is raw, so callers cast its elements themselves.
     */
    void onResult(ArrayList list, int status);
}
