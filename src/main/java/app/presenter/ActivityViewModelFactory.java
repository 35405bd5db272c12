package app.presenter;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.content.viewmodels.CommentViewModel;

/**
 * Factory for creating Activity-scoped ViewModels
 * Requires both Application and Activity context.
 * Currently supports: CommentViewModel
 */
public class ActivityViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Both fields are public and read at create time, so changing them after construction changes
     * what later ViewModels receive.
     */
    public Application application;
    public Activity activity;

    /**
     * Creates factory for Activity-scoped ViewModels
     * @param application Application instance passed to the ViewModel
     * @param activity Activity passed to the ViewModel
     */
    public ActivityViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    /**
     * Creates ViewModel instance with Activity context
     * @param modelClass requested class, not checked
     * @return new CommentViewModel
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // Always returns a CommentViewModel regardless of modelClass, so a mismatched request
        // fails at the caller's cast.
        return (T) new CommentViewModel(application, activity);
    }
}
