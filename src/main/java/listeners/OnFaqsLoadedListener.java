package listeners;

import java.util.ArrayList;

/**
 * The downloaded FAQ entries, or null when the download or its parsing failed.
 */
public interface OnFaqsLoadedListener {
    /**
     * Check for null first, because null means failure, not an empty list.
     */
    void onFaqsLoaded(ArrayList faqs);
}
