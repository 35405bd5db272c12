/*
 * Creates feed view models for the lifecycle provider. It holds the application and activity given
 * at construction and passes both to a new FeedViewModel2 on each call, whatever class is
 * requested.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;


public class FeedViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;

    public FeedViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new FeedViewModel2(application, activity);
    }

}
