package com.cybenex.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Base of the app's view models: an AndroidViewModel that hands its subclasses the application
 * context (for resources and preferences). Screens with no data of their own (e.g.
 * SignatureActivity) use it as is.
 */
public class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /** The application context the view model was created with. */
    public Context getAppContext() {
        return getApplication().getApplicationContext();
    }
}
