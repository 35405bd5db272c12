/*
 * Builds a SocialChannelDetailsViewModel for ViewModelProvider from the application, activity and
 * argument bundle given to the constructor. create ignores the requested class and always returns
 * that type, cast unchecked to T.
 */
package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SocialChannelViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SocialChannelDetailsViewModel(application, activity, this.arguments);
    }

    public Application application;
    public Activity activity;
    public Bundle arguments;

    public SocialChannelViewModelFactory(Application application, Activity activity, Bundle arguments) {
        this.application = application;
        this.arguments = arguments;
        this.activity = activity;
    }
}
