package hub.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;

import z0.a_2;

public class AppHubViewModelFactory implements f0_2.b_2 {
    public Application application;
    public Activity activity;
    public Bundle bundle;

    public AppHubViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public <T extends e0_2> T a(Class<T> modelClass) {
        return (T) new AppHubViewModel(application, activity, bundle);
    }

    @Override
    public e0_2 b(Class modelClass, a_2 extras) {
        return g0_2.b(this, modelClass, extras);
    }
}
