/*
 * Ties an activity to a new scope and reaches the injector through the activity's application.
 */
package di;

import androidx.activity.ComponentActivity;

import inject.InjectorProvider;

/// The activity component: its scope, and the injector of the application graph it serves from.
public final class Injector {

    private final ComponentActivity activity;
    private final ScopeHandle scope = new ScopeHandle();

    public Injector(ComponentActivity activity) {
        this.activity = activity;
    }

    public ScopeHandle getScope() {
        return scope;
    }

    public Object getInjector() {
        // The application must implement InjectorProvider, or this cast throws ClassCastException.
        return ((InjectorProvider) activity.getApplication()).getInjector();
    }
}
