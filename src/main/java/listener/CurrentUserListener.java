package listener;

import app.model.User;

/**
 * A user returned by the server (or null) and the server status.
 */
public interface CurrentUserListener {
    /**
     * The status is a boxed Integer, so it may arrive as null.
     */
    void onResult(User user, Integer status);
}
