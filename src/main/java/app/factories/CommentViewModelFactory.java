package app.factories;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.content.viewmodels.CommentViewModel;

/**
 * CommentViewModel needs the Activity beside the Application.
 */
public class CommentViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;

    public CommentViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new CommentViewModel(application, activity);
    }
}
