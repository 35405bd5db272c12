/*
 * Factory that makes a LocationDetailViewModel from an application, an activity and a saved-state
 * bundle given at construction.
 */
package viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LocationDetailViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Activity activity;
    public Bundle savedState;

    public LocationDetailViewModelFactory(Application application, Activity activity, Bundle savedState) {
        this.application = application;
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> aClass) {
        // Always builds a LocationDetailViewModel whatever class is requested; the unchecked cast
        // fails only where the result is used as another type.
        return (T) new LocationDetailViewModel(application, activity, savedState);
    }
}
