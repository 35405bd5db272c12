package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;

import z0.a_2;

/**
 * Factory that builds a SocialFeedViewModel from the given Application, Activity and Bundle.
 */
public class SocialFeedViewModelFactory implements f0_2.b_2 {

    public Activity activity;
    public Application application;
    public Bundle bundle;

    public SocialFeedViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends e0_2> T a(Class<T> clazz) {
        return (T) new SocialFeedViewModel(application, activity, bundle);
    }

    @Override
    public e0_2 b(Class clazz, a_2 extras) {
        return g0_2.b(this, clazz, extras);
    }
}
