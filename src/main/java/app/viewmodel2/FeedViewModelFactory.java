package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.g0_2;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Supplies the Activity that FeedViewModel2 needs for refreshing comments.
 */
public class FeedViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;

    public FeedViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored, so every request yields a FeedViewModel2.
        return (T) new FeedViewModel2(application, activity);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        return g0_2.b(this, modelClass, extras);
    }
}
