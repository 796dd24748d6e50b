package listeners;

/**
 * Result of validating a purchase on the server: whether it is valid, whether the plan is a
 * family one, and the server status.
 */
public interface PurchaseCallback {
    /**
     * isFamily and status are boxed, so either may be null.
     */
    void onPurchaseResult(boolean result, Boolean isFamily, Integer status);
}
