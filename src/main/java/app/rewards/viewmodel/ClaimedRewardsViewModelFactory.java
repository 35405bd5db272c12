/*
 * Gives ViewModelProvider a ClaimedRewardsViewModel built from the application, activity and
 * bundle passed to this factory. create ignores the requested class and casts unchecked, so asking
 * for any other type fails with ClassCastException where the result is used.
 */
package app.rewards.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ClaimedRewardsViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;
    public Bundle bundle;

    public ClaimedRewardsViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.activity = activity;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ClaimedRewardsViewModel(application, activity, bundle);
    }
}
