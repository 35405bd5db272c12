/*
 * Supplies SocialChannelsViewModel instances to a ViewModelProvider. The constructor stores the
 * application, activity and saved-state bundle, and create passes all three to a new
 * SocialChannelsViewModel whatever class is requested, with an unchecked cast to T.
 */
package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 *
 * Creates [SocialChannelsViewModel] objects for an activity
 * together with a saved state bundle.
 */
public class BundleViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;
    public Bundle savedState;

    public BundleViewModelFactory(Application application,
                                  Activity activity,
                                  Bundle savedState){
        this.application = application;
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The bundle is handed over as given, so a null savedState reaches the view model
        // unchanged.
        return (T) new SocialChannelsViewModel(application, activity, savedState);
    }
}
