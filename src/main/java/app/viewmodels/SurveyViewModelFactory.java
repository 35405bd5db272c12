package app.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the SurveyResultViewModel of the question pager (SurveyActivity), whatever class is
 * requested; the bundle is the activity's launch extras.
 */
public class SurveyViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Activity activity;
    public Bundle bundle;

    public SurveyViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Unchecked cast; it only works when SurveyResultViewModel is the type requested.
        return (T) new SurveyResultViewModel(application, activity, bundle);
    }
}
