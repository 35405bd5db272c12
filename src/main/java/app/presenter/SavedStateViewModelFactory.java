package app.presenter;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.content.viewmodels.RecognitionViewModel;

/**
 * Factory for a ViewModel built from Application and Bundle
 * Currently supports: RecognitionViewModel
 */
public class SavedStateViewModelFactory implements ViewModelProvider.Factory {

    /**
     * The fields are read at create time, so reassigning them affects only ViewModels made
     * afterwards.
     */
    public Application application;
    public Bundle bundle;

    /**
     * Creates the factory
     * @param application Application instance passed to the ViewModel
     * @param bundle Bundle passed to the ViewModel
     */
    public SavedStateViewModelFactory(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    /**
     * Creates ViewModel instance with Application and Bundle
     * @param modelClass requested class, not checked
     * @return new RecognitionViewModel
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Always returns a RecognitionViewModel regardless of modelClass, so a mismatched request
        // fails at the caller's cast.
        return (T) new RecognitionViewModel(application, bundle);
    }
}
