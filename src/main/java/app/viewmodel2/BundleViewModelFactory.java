/*
 * Supplies OrgChartViewModel instances to a ViewModelProvider from the stored Application,
 * Activity and Bundle. The Bundle carries the user id that the view model's constructor reads.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

public class BundleViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;
    public Bundle bundle;

    public BundleViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public @NotNull <T extends ViewModel> T create(@NotNull Class<T> aClass) {
        // The requested class is ignored; the unchecked cast hands back an OrgChartViewModel for
        // any type, and a mismatch only fails where the caller assigns the result.
        return (T) new OrgChartViewModel(application,activity,bundle);
    }
}
