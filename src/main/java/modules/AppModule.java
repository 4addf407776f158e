/*
 * Hands out the one Application it was built with, plus that application's default
 * SharedPreferences.
 */
package modules;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/// Provides the application-wide objects of the graph.
public final class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Application provideApplication() {
        return application;
    }

    public SharedPreferences provideSharedPreferences() {
        // Each call fetches the default preferences through PreferenceManager, based on the stored
        // application, rather than keeping its own copy.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }
}
