/*
 * A ViewModel factory that builds NotificationViewModel with a fixed Application and Activity, so
 * the view model can use the activity in processResponse.
 */
package app.notification;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.viewmodel.CreationExtras;

public class NotificationViewModelFactory implements ViewModelProvider.Factory {

    public Activity activity;
    public Application application;

    public NotificationViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> clazz) {
        // The requested class is ignored and a NotificationViewModel is always returned; the
        // unchecked cast means asking for any other type fails at the caller.
        return (T) new NotificationViewModel(application, activity);
    }

    @Override
    public ViewModel create(Class clazz, CreationExtras extras) {
        // Defers to the interface default, which falls back to the one-argument create above.
        return ViewModelProvider.Factory.super.create(clazz, extras);
    }
}
