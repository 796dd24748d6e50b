/*
 * Singleton supplier whose a() builds a fresh cached thread pool on every call; GpsTopicsManager
 * hands it to j_2.b for its executor.
 */
package topics;

import T6.p_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class CachedExecutorSupplier extends p_2 implements S6.a_2 {
    public static final CachedExecutorSupplier INSTANCE = new CachedExecutorSupplier();

    CachedExecutorSupplier() {
        super(0);
    }

    @Override
    public final ExecutorService a() {
        return Executors.newCachedThreadPool();
    }
}
