/*
 * Builds a TermsOfServiceViewModel from an Application, Activity and Bundle held in public fields,
 * for use with ViewModelProvider.
 */
package hub.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class TermsOfServiceViewModelFactory implements ViewModelProvider.Factory {

    /**
     * The Application.
     */
    public Application application;

    /**
     * The Bundle.
     */
    public Bundle bundle;

    public Activity activity;

    public TermsOfServiceViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
        this.activity = activity;

    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass, so the unchecked cast holds only for TermsOfServiceViewModel.
        // Constructing it immediately starts loadTerms.
        return (T) new TermsOfServiceViewModel(application, activity, bundle);
    }

}
