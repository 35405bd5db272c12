/*
 * Supplies ViewModelProvider with a RewardsViewModel built from the stored Application, Activity
 * and extras; create returns that type whatever class is requested, so this factory serves only
 * RewardsViewModel lookups.
 */
package app.rewards.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Bundle extras;
    public Activity activity;

    public ViewModelFactory(Application application, Activity activity, Bundle extras) {
        this.application = application;
        this.extras = extras;
        this.activity = activity;

    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Each call builds a new instance, reading label from the same extras Bundle.
        return (T) new RewardsViewModel(application, this.activity, extras);
    }
}
