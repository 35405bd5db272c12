package app.viewmodels2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds UserPostsViewModel, whatever class is requested; the bundle carries "extra_user_id" and
 * "extra_user_name".
 */
public class UserPostsViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Activity activity;
    public Bundle bundle;

    public UserPostsViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Unchecked cast; it only works when UserPostsViewModel is the type requested.
        return (T) new UserPostsViewModel(application, activity, bundle);
    }
}
