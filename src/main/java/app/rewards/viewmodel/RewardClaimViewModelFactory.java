/*
 * Lets ViewModelProvider build a RewardClaimViewModel with the Application, Activity and launch
 * extras it needs, which a no-argument constructor could not receive. create ignores the requested
 * class and always builds that type.
 */
package app.rewards.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class RewardClaimViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Activity activity;
    public Bundle extras;

    public RewardClaimViewModelFactory(Application application, Activity activity, Bundle extras) {
        this.application = application;
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // A new instance per call, each reading the same extras Bundle.
        return (T) new RewardClaimViewModel(application,activity, extras);
    }
}
