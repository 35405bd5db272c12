package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 *
 * Creates [SocialFeedViewModel3] objects for an activity
 * together with a saved state bundle.
 */



public class BundleStateViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;
    public Bundle savedState;



    /**
     * The saved state bundle is stored as given and handed to each view model this factory
     * creates.
     */
    public BundleStateViewModelFactory(Application application, Activity activity, Bundle savedState){
        this.application = application;
        this.savedState = savedState;
        this.activity = activity;

    }
    /**
     * Creates a new instance of the given `Class`.
     * <p>
     *
     * @param modelClass a `Class` whose instance is requested
     * @return a newly created ViewModel
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored: every call builds a new SocialFeedViewModel3 from the stored
        // application, activity and bundle, and the cast is unchecked.
        return (T) new SocialFeedViewModel3(application, activity, savedState);
    }

}
