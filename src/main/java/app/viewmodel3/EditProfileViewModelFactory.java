/*
 * Supplies ViewModelProvider with EditProfileViewModel instances built from the Application,
 * Activity and Bundle stored at construction, since that view model has no no-argument
 * constructor.
 */
package app.viewmodel3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class EditProfileViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Activity activity;
    public Bundle bundle;

    public EditProfileViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Whatever modelClass is passed, the result is a new EditProfileViewModel cast to T.
        return (T) new EditProfileViewModel(application, activity, bundle);
    }
}
