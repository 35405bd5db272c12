package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;

import z0.a_2;

/**
 * Ignores the requested class and always builds a HomeViewModel from the stored application and
 * activity.
 */
public class ProfileViewModelFactory implements f0_2.b_2 {

    public Application application;
    public Activity activity;

    public ProfileViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    public <T extends e0_2> T a(Class<T> aClass) {
        // Unchecked cast: asking for any type other than HomeViewModel fails at the caller with
        // ClassCastException.
        return (T) new HomeViewModel(application,activity);
    }

    @Override
    public e0_2 b(Class modelClass, a_2 extras) {
        return g0_2.b(this, modelClass, extras);
    }
}
