package di;

/** A provider that only provides a single instance of an object. */
public final class ScopedProvider implements ProviderBinding {

    private static final Object UNINITIALIZED = new Object();

    /** Decorates {@code provider} to become a singleton. */
    public static ProviderBinding of(ProviderBinding provider) {
        // A null provider is rejected here rather than on the first get().
        NullChecks.checkNotNull(provider);
        if (provider instanceof ScopedProvider) {
            // Already scoped, no need to wrap it again.
            return provider;
        }
        return new ScopedProvider(provider);
    }

    /** The cached instance, or {@code UNINITIALIZED} before the first call to {@link #get()}. */
    private volatile Object value = UNINITIALIZED;

    /** The provider that will create an instance of the provided value, and then is cleared. */
    private volatile ProviderBinding delegate;

    private ScopedProvider(ProviderBinding provider) {
        delegate = provider;
    }

    private static Object checkReentrant(Object existingValue, Object newValue) {
        // A recursive call already stored a different instance.
        if (existingValue != UNINITIALIZED
                && existingValue != newValue) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + existingValue
                            + " & "
                            + newValue
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return newValue;
    }

    @Override
    public Object get() {
        // Reading the volatile field once into a local lets the common path return after a single
        // read; the lock is taken only while still uninitialized.
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // delegate.get() may call back into this get() on the same thread, since the
                    // lock is reentrant. Such a nested call may already have stored a value. The
                    // same instance is accepted; a different one throws.
                    value = checkReentrant(value, result);
                    // Once the value is set, later calls return before reading delegate, so it is
                    // dropped here.
                    delegate = null; // no longer needed once the value is cached
                }
            }
        }

        return result;
    }
}
