/*
 * Hands ViewModelProvider a new PublicViewModel for any requested class, built from the
 * Application given at construction.
 */
package publicviewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds PublicViewModel from the Application.
 */
public class PublicViewModelFactory implements ViewModelProvider.Factory {
    public Application application;

    public PublicViewModelFactory(Application application, Activity activity) {
        this.application = application;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not checked; the result is always a PublicViewModel cast to T.
        return (T) new PublicViewModel(application);
    }
}
