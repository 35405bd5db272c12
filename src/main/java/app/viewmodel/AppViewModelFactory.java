/*
 * Builds a WishViewModel for ViewModelProvider, handing it the Application and an optional Bundle.
 */
package app.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.content.wish.WishViewModel;

/**
 * Factory class to inject required parameters into {@link WishViewModel}
 */
public class AppViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Bundle bundle;


    public AppViewModelFactory(@NonNull Application application, @Nullable Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored and a WishViewModel is always returned, so asking for any other
        // class fails with ClassCastException where the result is used.
        return (T) new WishViewModel(application, bundle);
    }
}
