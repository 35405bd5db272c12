package app.interaction2;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * SurveyViewModelFactory
 *
 * This class provides a factory for creating instances of the SurveyViewModel.
 * It is used by the ViewModelProvider class to create and manage ViewModel instances.
 */
public class SurveyViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Both fields are passed unchanged to every SurveyViewModel this factory creates.
     */
    public Application application;
    public Bundle args;

    /**
     * Constructs a SurveyViewModelFactory instance.
     *
     * @param application The Application instance used to create the SurveyViewModel.
     * @param args The Bundle containing the arguments to be passed to the SurveyViewModel.
     */
    public SurveyViewModelFactory(Application application, Bundle args) {
        this.application = application;
        this.args = args;
    }

    /**
     * Creates a new instance of the given ViewModel class.
     *
     * This method is called by the ViewModelProvider to create a new instance
     * of the SurveyViewModel when it is needed.
     *
     * @param modelClass The Class object of the ViewModel to be created.
     * @param <T> The type of the ViewModel.
     * @return A new instance of the requested ViewModel.
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested modelClass is ignored and a SurveyViewModel is always built, so this
        // factory is only correct when asked for SurveyViewModel or one of its supertypes; any
        // other class fails with a ClassCastException at the caller.
        return (T) new SurveyViewModel(application, args);
    }
}
