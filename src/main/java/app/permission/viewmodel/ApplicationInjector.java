package app.permission.viewmodel;

import android.modernrecforge.ApplicationAudio;

/// Injects the application's fields from the graph.
public interface ApplicationInjector {
    void inject(ApplicationAudio application);
}
