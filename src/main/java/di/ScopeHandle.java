/*
 * Carries an active flag and the attached creation extras until release.
 */
package di;

import androidx.lifecycle.viewmodel.CreationExtras;

/// The activity's injection scope: active from creation until released in onDestroy; while
/// active it keeps the activity's ViewModel creation extras.
public final class ScopeHandle {

    private boolean active = true;
    private CreationExtras extras;

    public boolean isActive() {
        return active;
    }

    public void attach(CreationExtras extras) {
        this.extras = extras;
    }

    public void release() {
        // release is one-way: nothing here sets active back to true, and the extras are dropped.
        extras = null;
        active = false;
    }
}
