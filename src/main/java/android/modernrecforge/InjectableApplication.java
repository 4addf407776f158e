/*
 * Application base whose injection component is built lazily as an ApplicationComponent given an
 * AppModule for this application; onCreate injects the application once, before the superclass's
 * onCreate runs.
 */
package android.modernrecforge;

import android.app.Application;

import di.Lazy;
import di.Provider;
import inject.InjectorProvider;
import inject.Injectors;
import inject.ApplicationInjector;
import modules.AppModule;

abstract class InjectableApplication extends Application
        implements InjectorProvider {

    private final Lazy injectorHolder;
    /**
     * Guards performInjection so only the first call injects.
     */
    private boolean injected = false;

    InjectableApplication() {
        // The application component is only built on first access.
        this.injectorHolder = new Lazy(new Provider() {
            @Override
            public Object get() {
                return ApplicationComponent.builder()
                        .appModule(new AppModule(InjectableApplication.this))
                        .build();
            }
        });
    }

    public final Lazy getInjectorHolder() {
        return injectorHolder;
    }

    protected void performInjection() {
        if (!injected) {
            injected = true;
            ((ApplicationInjector) getInjector())
                    .inject((ApplicationAudio) Injectors.injectorFor(this));
        }
    }

    @Override
    public final Object getInjector() {
        return getInjectorHolder().get();
    }

    @Override
    public void onCreate() {
        // Injecting before super.onCreate sets the dependencies before the superclass's creation
        // work runs.
        performInjection();
        super.onCreate();
    }
}
