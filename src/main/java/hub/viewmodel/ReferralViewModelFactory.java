package hub.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;

import z0.a_2;

/**
 * Builds a ReferralViewModel from the application, activity and bundle given here. modelClass is
 * ignored, so the result is a ReferralViewModel whatever class is asked for.
 */
public class ReferralViewModelFactory implements f0_2.b_2 {
    public Application application;
    public Activity activity;
    public Bundle bundle;

    public ReferralViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public <T extends e0_2> T a(Class<T> modelClass) {
        return (T) new ReferralViewModel(application, activity, bundle);
    }

    @Override
    public e0_2 b(Class modelClass, a_2 extras) {
        // The extras variant delegates to g0_2.b with this factory.
        return g0_2.b(this, modelClass, extras);
    }
}
