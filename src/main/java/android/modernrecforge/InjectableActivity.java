/*
 * Activity base that injects itself once, when its context first becomes available, through the
 * injector of a component created lazily on first demand. The context listener is registered
 * during construction. In onCreate, when the application is an InjectorProvider, the component's
 * scope is fetched and, if active, given the default view model creation extras; onDestroy
 * releases that scope. View models come from a factory that ViewModelFactories builds around the
 * superclass's default factory.
 */
package android.modernrecforge;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import di.Injector;
import di.ScopeHandle;
import inject.InjectorProvider;
import inject.Injectors;
import inject.ActivityInjector;
import viewmodel.ViewModelFactories;

/// Base activity that injects its dependencies once a context is available
/// and lazily creates the component that serves the injection.
abstract class InjectableActivity extends AppCompatActivity implements InjectorProvider {

    /**
     * The lock and the volatile holder let createComponent run only once even if getComponent
     * races across threads, and make the stored component visible to every thread.
     */
    private final Object componentLock = new Object();
    private volatile Injector componentHolder;
    private ScopeHandle scope;

    /**
     * Set before injecting, so a second performInjection call does nothing.
     */
    private boolean injected = false;

    InjectableActivity() {
        // Registering in the constructor puts the listener in place before the activity's context
        // becomes available.
        setupInjection();
    }

    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                performInjection();
            }
        });
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof InjectorProvider) {
            Injector component = getComponent();
            // Kept so onDestroy can release it; it stays null when the application is not an
            // InjectorProvider, and onDestroy then skips the release.
            scope = component.getScope();
            if (scope.isActive())
                scope.attach(getDefaultViewModelCreationExtras());
        }
    }

    public final Injector getComponent() {
        // Double-checked locking on the volatile holder.
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = createComponent();
                }
            }
        }
        return componentHolder;
    }

    /**
     * Override point, called at most once, from inside getComponent's lock.
     */
    protected Injector createComponent() {
        return new Injector(this);
    }

    protected void performInjection() {
        if (!injected) {
            injected = true;
            ((ActivityInjector) getInjector())
                    .inject((ActivitySettings) Injectors.injectorFor(this));
        }
    }

    @Override
    public final Object getInjector() {
        return getComponent().getInjector();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scope != null)
            scope.release();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.create(this, super.getDefaultViewModelProviderFactory());
    }
}
