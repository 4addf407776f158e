package android.modernrecforge;

import android.content.SharedPreferences;

/// The settings screen. Its preferences come from the graph (ApplicationComponent.inject).
public class ActivitySettings extends InjectableActivity {

    SharedPreferences preferences;
}
