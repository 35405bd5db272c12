/*
 * Application-level view model that only passes the Application up to its base class.
 */
package app.base;

import android.app.Application;

import androidx.annotation.NonNull;

import com.cybenex.base.BaseViewModel;

public class AppViewModel extends BaseViewModel {
    public AppViewModel(@NonNull Application application) {
        super(application);
    }
}
