/*
 * Holds one app module and copies its shared preferences into the application or the settings
 * activity on inject. Components come only from Builder, which passes the module it was given to
 * the private constructor.
 */
package android.modernrecforge;

import inject.ActivityInjector;
import inject.ApplicationInjector;
import modules.AppModule;

/// The application graph, built from its module; it injects the application and its activities.
public final class ApplicationComponent implements ApplicationInjector, ActivityInjector {

    private final AppModule appModule;

    private ApplicationComponent(AppModule appModule) {
        this.appModule = appModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ApplicationAudio application) {
        application.preferences = appModule.provideSharedPreferences();
    }

    @Override
    public void inject(ActivitySettings activity) {
        activity.preferences = appModule.provideSharedPreferences();
    }

    public static final class Builder {

        private AppModule appModule;

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        /**
         * appModule must be set before build, since both inject methods call into the stored
         * module.
         */
        public ApplicationComponent build() {
            return new ApplicationComponent(appModule);
        }
    }
}
