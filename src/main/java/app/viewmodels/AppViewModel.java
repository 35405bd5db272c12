/*
 * Holds no state; passes the Application straight to InteractionDetailViewModel.
 */
package app.viewmodels;

import android.app.Application;

import com.cybenex.base.InteractionDetailViewModel;

public class AppViewModel extends InteractionDetailViewModel {


    public AppViewModel(Application application) {
        super(application);
    }

}
