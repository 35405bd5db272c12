/*
 * Supplies a SurveySubmissionsViewModel to ViewModelProvider from a held Application and Bundle.
 */
package app.viewmodels;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SubmissionsViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Bundle bundle;


    public SubmissionsViewModelFactory(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;

    }

    /**
     * Ignores modelClass; the held bundle must be non-null because the view model reads it in its
     * constructor.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SurveySubmissionsViewModel(application, bundle);
    }

}
