/*
 * View model that only forwards the application to its base class constructor.
 */
package app.viewmodel2;

import android.app.Application;

import com.cybenex.base.InteractionDetailViewModel;

public class AppViewModel extends InteractionDetailViewModel {
    public AppViewModel(Application application) {
        super(application);
    }
}
