package app.presenter;

import android.app.Application;

import androidx.annotation.NonNull;

import com.cybenex.base.InteractionDetailViewModel;

/**
 * Application-backed ViewModel that adds nothing to its base class.
 */
public class TertiaryApplicationViewModel extends InteractionDetailViewModel {
    public TertiaryApplicationViewModel(@NonNull Application application) {
        // Passes the Application straight to the base class, the only state this type holds.
        super(application);
    }
}
