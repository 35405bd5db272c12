/*
 * Adds nothing to InteractionDetailViewModel. It only forwards the application to the parent.
 */
package app.viewmodels2;

import android.app.Application;

import com.cybenex.base.InteractionDetailViewModel;

public class EmptyViewModel extends InteractionDetailViewModel {

  public EmptyViewModel(Application application) {
    super(application);
  }
}
