/*
 * Builds a DepartmentViewModel for ViewModelProvider from the Application, Activity and Bundle
 * given to its constructor.
 */
package app.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class DepartmentViewModelFactory implements ViewModelProvider.Factory {

    public Application application;

    public Activity activity;
    public Bundle bundle;


    public DepartmentViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.activity = activity;
        this.bundle = bundle;

    }

    /**
     * Ignores modelClass and always returns a DepartmentViewModel; because of the unchecked cast,
     * it must be asked only for that class.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new DepartmentViewModel(application, activity, bundle);
    }

}
