/*
 * Adds no members of its own; it only hands the Application to InteractionDetailViewModel's
 * constructor.
 */
package app.viewmodels2;

import android.app.Application;

import com.cybenex.base.InteractionDetailViewModel;

public class UpdateViewModel extends InteractionDetailViewModel {

    public UpdateViewModel(Application application){
        super(application);
    }
}
