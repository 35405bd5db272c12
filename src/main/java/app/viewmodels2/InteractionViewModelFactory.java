/*
 * Lets the lifecycle ViewModelProvider build a RecognisedUsersViewModel from the Application and
 * Activity captured at construction; create returns that type whatever class is requested, through
 * an unchecked cast to T.
 */
package app.viewmodels2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class InteractionViewModelFactory implements ViewModelProvider.Factory {

    public Activity activity;
    public Application application;

    public InteractionViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @androidx.annotation.NonNull
    @Override
    public <T extends ViewModel> T create(@androidx.annotation.NonNull Class<T> modelClass) {

        return (T) new RecognisedUsersViewModel(application, activity);
    }
}
