/*
 * Creates UserGroupsViewModel instances and passes on the stored application, activity and bundle,
 * so the bundle's label reaches the view model.
 */
package app.viewmodel3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public class UserGroupsViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Bundle bundle;
    public Activity activity;

    public UserGroupsViewModelFactory(Application application, Activity activity, Bundle bundle) {

        this.application = application;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {

        // Returns a UserGroupsViewModel whatever class is requested; the cast is unchecked.
        return (T) new UserGroupsViewModel(application, activity, bundle);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        // Delegates to the interface default, which forwards to the one-argument create above and
        // drops the extras.
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }
}
