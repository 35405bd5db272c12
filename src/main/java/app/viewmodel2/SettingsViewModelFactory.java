/*
 * Supplies ViewModel instances to a ViewModelProvider, using a stored Application and Activity.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;


public class SettingsViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Activity activity;

    public SettingsViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> aClass) {
        // Ignores the requested class and always builds a NotificationViewModel, cast unchecked to
        // T.
        return (T) new NotificationViewModel(application,activity);
    }

}
