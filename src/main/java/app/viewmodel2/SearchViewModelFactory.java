/*
 * Lets a ViewModelProvider build a SearchViewModel with the application and activity given to this
 * factory, since SearchViewModel has no no-argument constructor. create ignores the requested
 * class and always returns a new SearchViewModel, cast unchecked to T.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SearchViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;

    public SearchViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) new SearchViewModel(application, activity);
    }
}
