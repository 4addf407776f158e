/*
 * Declares the injection entry point that fills an ActivitySettings instance's fields.
 */
package inject;

import android.modernrecforge.ActivitySettings;

/// Injects an activity's fields from the graph.
public interface ActivityInjector {
    void inject(ActivitySettings activity);
}
