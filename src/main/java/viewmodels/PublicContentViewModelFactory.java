package viewmodels;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * PublicContentViewModel needs the Activity beside the Application.
 */
public class PublicContentViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;

    public PublicContentViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new PublicContentViewModel(application, activity);
    }
}
