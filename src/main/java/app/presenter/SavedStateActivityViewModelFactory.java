package app.presenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.content.viewmodels.ContentListViewModel;

/**
 * Factory for a ViewModel built from Application, Bundle and Activity
 * Currently supports: ContentListViewModel
 */
public class SavedStateActivityViewModelFactory implements ViewModelProvider.Factory {
    /**
     * The fields are read at create time, so reassigning them affects only ViewModels made
     * afterwards.
     */
    public Application application;
    public Bundle bundle;
    public Activity activity;

    /**
     * Creates the factory
     * @param application Application instance passed to the ViewModel
     * @param bundle Bundle passed to the ViewModel
     * @param activity Activity passed to the ViewModel
     */
    public SavedStateActivityViewModelFactory(Application application, Bundle bundle, Activity activity) {
        this.application = application;
        this.bundle = bundle;
        this.activity = activity;
    }

    /**
     * Creates ViewModel instance with Activity and Bundle
     * @param modelClass requested class, not checked
     * @return new ContentListViewModel
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // Always returns a ContentListViewModel regardless of modelClass, so a mismatched request
        // fails at the caller's cast.
        return (T) new ContentListViewModel(application, bundle, activity);
    }
}
