/*
 * A ViewModelProvider factory that builds an InteractionDetailViewModel from the stored
 * Application, Activity and Bundle. It ignores the requested class and returns the model through
 * an unchecked cast, so it should only be asked for that type or a supertype.
 */
package app.interaction2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class InteractionDetailViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Bundle bundle;
    public Activity activity;

    public InteractionDetailViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
        this.activity = activity;
    }

    @NonNull
    @Override
    public <t extends ViewModel> t create(@NonNull Class<t> modelClass) {
        return (t) new InteractionDetailViewModel(application, activity, bundle);

    }
}
