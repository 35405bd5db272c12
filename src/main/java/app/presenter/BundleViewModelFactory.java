package app.presenter;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.content.viewmodels.LikesViewModel;

/**
 * Factory for creating ViewModels with Application and Bundle arguments
 * Currently supports: LikesViewModel
 */
public class BundleViewModelFactory implements ViewModelProvider.Factory {
    /**
     * The fields are read at create time, so reassigning them affects only ViewModels made
     * afterwards.
     */
    public Application application;
    public Bundle bundle;

    /**
     * Creates Bundle-aware ViewModel factory
     * @param application Application instance passed to the ViewModel
     * @param bundle Bundle passed to the ViewModel
     */
    public BundleViewModelFactory(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    /**
     * Creates ViewModel instance with Application context and Bundle arguments
     * @param modelClass requested class, not checked
     * @return new LikesViewModel
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Always returns a LikesViewModel regardless of modelClass, so a mismatched request fails
        // at the caller's cast.
        return (T) new LikesViewModel(application, bundle);
    }

}
