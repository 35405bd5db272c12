/*
 * Supplies ActivityListViewModel instances to a ViewModelProvider, built with the stored
 * Application. create ignores the requested class, so the unchecked cast yields an
 * ActivityListViewModel whatever type is asked for.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

public class ApplicationViewModelFactory implements ViewModelProvider.Factory {
    public Application application;

    public ApplicationViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public @NotNull <T extends ViewModel> T create(@NotNull Class<T> aClass) {
        return (T) new ActivityListViewModel(application);
    }
}
