package listeners;

/**
 * What a screen hears of the interstitial that AdManagerView loads and shows for it.
 */
public interface InterstitialCallback {
    void onAdClosed();

    /**
     * The message says why the interstitial did not load or show.
     */
    void onAdFailed(String message);

    void onAdShown();
}
