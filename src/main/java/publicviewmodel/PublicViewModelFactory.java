package publicviewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * PublicViewModel needs the Activity beside the Application.
 */
public class PublicViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;

    public PublicViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new PublicViewModel(application, activity);
    }
}
