/*
 * Supplies SocialFeedViewModel2 instances to a ViewModelProvider. create ignores the requested
 * class and always builds a new SocialFeedViewModel2 from the stored application and activity,
 * cast to T, so it must only be asked for that type.
 */
package app.socialfeed2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Class for creating [ViewModel] containing an app context
 * 
 */

public class SocialFeedViewModelFactory2 implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;


    public SocialFeedViewModelFactory2(Application application,
                                       Activity activity){

        this.application = application;
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SocialFeedViewModel2(application, activity);
    }
}
