/*
 * Returns a ViewModelProvider.Factory tied to one activity. For ActivityMainViewModel it builds
 * the whole dependency chain by hand on each create call: one PermissionRepository shared by both
 * permission use cases, and one ConsentRepository shared by AdsManager and AdsUseCase. Any other
 * ViewModel class is passed, with its creation extras, to the default factory it was given.
 */
package viewmodel;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.ads.AdsManager;
import app.ads.repository.AdsRepository;
import app.ads.repository.ConsentRepository;
import app.permissions.api.PermissionRepository;
import dje073.android.modernrecforge.ActivityMainViewModel;
import app.ads.usecase.AdsUseCase;
import app.permissions.usecase.RecordAudioPermissionGrantedUseCase;
import app.permissions.usecase.WriteExternalStoragePermissionGrantedUseCase;

/// The activities' ViewModel factory: it builds ActivityMainViewModel with its use cases and leaves
/// every other ViewModel to the activity's default factory.
public final class ViewModelFactories {

    private ViewModelFactories() {
    }

    public static ViewModelProvider.Factory create(final ComponentActivity activity,
                                                   final ViewModelProvider.Factory defaultFactory) {
        // Overrides only the CreationExtras form of create, so both the delegation and the extras
        // go through this one method.
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
                // Matches the exact class by identity, so a subclass of ActivityMainViewModel goes
                // to the default factory.
                if (modelClass == ActivityMainViewModel.class) {
                    // Uses the application rather than the activity, so the repository holds no
                    // reference to the activity.
                    PermissionRepository permissions = new PermissionRepository(activity.getApplication());
                    // One consent repository for both: AdsUseCase.refresh asks it again.
                    ConsentRepository consent = new ConsentRepository();
                    return modelClass.cast(new ActivityMainViewModel(
                            new WriteExternalStoragePermissionGrantedUseCase(permissions),
                            new RecordAudioPermissionGrantedUseCase(permissions),
                            new AdsUseCase(new AdsManager(new AdsRepository(), consent), consent)));
                }
                // The default factory receives the same extras, so the ViewModels it builds get
                // what they would without this factory.
                return defaultFactory.create(modelClass, extras);
            }
        };
    }
}
