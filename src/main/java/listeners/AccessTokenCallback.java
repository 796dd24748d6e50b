package listeners;

/**
 * Answer of the access-token check: true when the token is (again) valid.
 */
public interface AccessTokenCallback {
    /**
     * On true, callers such as AddFriendToSubscriptionActivity repeat their request.
     */
    void onResult(boolean result);
}
