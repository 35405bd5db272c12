package viewmodels;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds PublicContentViewModel from the Application.
 */
public class PublicContentViewModelFactory implements ViewModelProvider.Factory {
    public Application application;

    public PublicContentViewModelFactory(Application application, Activity activity) {
        this.application = application;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new PublicContentViewModel(application);
    }
}
