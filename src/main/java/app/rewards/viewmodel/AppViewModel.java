/*
 * Adds nothing to InteractionDetailViewModel; it only forwards the Application to the parent
 * constructor.
 */
package app.rewards.viewmodel;

import android.app.Application;

import com.cybenex.base.InteractionDetailViewModel;

public class AppViewModel extends InteractionDetailViewModel {
    public AppViewModel(Application iApplication) {
        super(iApplication);
    }
}
