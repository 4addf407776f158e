/*
 * Single-method factory that Lazy calls to build its value.
 */
package di;

/// Supplies an object on request; each call may build a new one.
public interface Provider {
    Object get();
}
