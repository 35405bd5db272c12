package app.presenter;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.content.viewmodels.ContentViewModel;

/**
 * Factory for creating ContentViewModel
 */
public class ApplicationViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Held for every create call, so one factory hands the same Application to each ViewModel it
     * makes.
     */
    public Application application;
    public Activity activity;

    /**
     * Creates factory for ContentViewModel
     * @param application Application instance passed to the ViewModel
     */
    public ApplicationViewModelFactory(Application application) {
        this.application = application;
        // Assigns the field to itself, so activity stays null
        this.activity = activity;
    }

    /**
     * Creates ContentViewModel instance
     * @param modelClass requested class, not checked
     * @return new ContentViewModel
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // Always returns a ContentViewModel whatever class is asked for, so requesting another
        // type fails with a ClassCastException at the caller.
        return (T) new ContentViewModel(application);
    }
}
