/*
 * Exposes an injector as an untyped Object, which callers cast to the interface they need.
 */
package inject;

/// Implemented by the application and the activities that hand out their injector.
public interface InjectorProvider {
    Object getInjector();
}
