/*
 * A ViewModel factory that builds SocialFeedViewModel from a fixed Application, Activity and
 * Bundle passed to its constructor, so the view model has the activity it needs for resources and
 * rich text.
 */
package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;


public class SocialFeedViewModelFactory implements ViewModelProvider.Factory {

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
    public <T extends ViewModel> T create(Class<T> clazz) {
        // The requested class is ignored; the cast is unchecked, so requesting any type other than
        // SocialFeedViewModel fails at the caller.
        return (T) new SocialFeedViewModel(application, activity, bundle);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> clazz, CreationExtras extras) {
        // Defers to the interface default, which falls back to the one-argument create above.
        return ViewModelProvider.Factory.super.create(clazz, extras);
    }
}
