package app.notification;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;

import z0.a_2;

/**
 * Factory that builds a NotificationViewModel with the given Application and Activity.
 */
public class NotificationViewModelFactory implements f0_2.b_2 {

    public Activity activity;
    public Application application;

    public NotificationViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends e0_2> T a(Class<T> clazz) {
        return (T) new NotificationViewModel(application, activity);
    }

    @Override
    public e0_2 b(Class clazz, a_2 extras) {
        return g0_2.b(this, clazz, extras);
    }
}
