/*
 * Holds no state; passes the Application straight to InteractionDetailViewModel.
 */
package app.viewmodels;

import android.app.Application;

import com.cybenex.base.InteractionDetailViewModel;

public class SimpleAppViewModel extends InteractionDetailViewModel {


    public SimpleAppViewModel(Application application) {
        super(application);
    }

}
