/*
 * Process-wide singleton holding a tag taken from the class's toString, an executor built by j_2.b
 * from CachedExecutorSupplier, and an initialized flag that starts false.
 */
package topics;

import E6.i_2;
import E6.j_2;

import T6.o_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GpsTopicsManager {
    public static final GpsTopicsManager INSTANCE;
    private static final String TAG;
    private static final i_2 executor;
    private static final AtomicBoolean initialized;

    static {
        GpsTopicsManager gpsTopicsManager = new GpsTopicsManager();
        INSTANCE = gpsTopicsManager;
        String name = GpsTopicsManager.class.toString();
        o_2.e(name, "GpsTopicsManager::class.java.toString()");
        TAG = name;
        executor = j_2.b(CachedExecutorSupplier.INSTANCE);
        initialized = new AtomicBoolean(false);
    }

    private GpsTopicsManager() {
    }

    public static final void markInitialized() {
        // If G1.a_2.d reports true for this class, the method returns without touching the flag. A
        // Throwable from the set is passed to G1.a_2.b instead of propagating.
        if (G1.a_2.d(GpsTopicsManager.class)) {
            return;
        }
        try {
            initialized.set(true);
        } catch (Throwable th) {
            G1.a_2.b(th, GpsTopicsManager.class);
        }
    }
}
