/*
 * Lets ViewModelProvider build a UserSearchViewModel from the stored Application and Activity.
 * create ignores the requested class and always returns that type, so this factory suits only
 * UserSearchViewModel requests.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class UserSearchViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Activity activity;

    public UserSearchViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new UserSearchViewModel(application, activity);
    }
}
