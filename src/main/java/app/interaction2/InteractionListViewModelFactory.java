/*
 * A ViewModelProvider factory that builds an InteractionListViewModel from the stored Application
 * and Bundle. It ignores the requested class and returns the model through an unchecked cast.
 */
package app.interaction2;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class InteractionListViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Bundle bundle;

    public InteractionListViewModelFactory(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    public <t extends ViewModel> t create(@NonNull Class<t> modelClass) {
        return (t) new InteractionListViewModel(application, bundle);

    }
}
