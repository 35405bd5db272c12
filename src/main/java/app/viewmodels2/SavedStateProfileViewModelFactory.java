/*
 * Lets ViewModelProvider build a UserPostsViewModel that receives the Application, Activity and
 * saved-state Bundle captured here; create builds that type whatever class is requested, through
 * an unchecked cast to T.
 */
package app.viewmodels2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SavedStateProfileViewModelFactory implements ViewModelProvider.Factory {

    public Activity activity;
    public Application application;
    /**
     * Handed to each model this factory creates, exactly as given.
     */
    public Bundle savedState;

    public SavedStateProfileViewModelFactory(Application application,Activity activity, Bundle savedState) {
        this.application = application;
        this.savedState = savedState;
        this.activity = activity;
    }

    @androidx.annotation.NonNull
    @Override
    public <T extends ViewModel> T create(@androidx.annotation.NonNull Class<T> modelClass) {

        return (T) new UserPostsViewModel(application,activity, savedState);
    }
}
