/*
 * Caches a provider's result for callers on any thread.
 */
package di;

/// Builds its value through the provider on the first get and hands out that same value after.
public final class Lazy {

    private final Object lock = new Object();
    private final Provider provider;
    private volatile Object value;

    public Lazy(Provider provider) {
        this.provider = provider;
    }

    public Object get() {
        // Double-checked: the volatile read skips the lock once set, and the inner check stops a
        // second build; a null result leaves value unset, so the next get asks the provider again.
        if (value == null) {
            synchronized (lock) {
                if (value == null) {
                    value = provider.get();
                }
            }
        }
        return value;
    }
}
