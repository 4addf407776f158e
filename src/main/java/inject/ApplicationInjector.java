/*
 * Declares the injection entry point that fills the ApplicationAudio instance's fields.
 */
package inject;

import android.modernrecforge.ApplicationAudio;

/// Injects the application's fields from the graph.
public interface ApplicationInjector {
    void inject(ApplicationAudio application);
}
