/*
 * Creates ReferralViewModel instances for ViewModelProvider from the application, activity and
 * bundle captured at construction.
 */
package hub.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;


public class ReferralViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Activity activity;
    public Bundle bundle;

    public ReferralViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored and a new ReferralViewModel is built on each call; the cast to T
        // is unchecked, so only requests for that class fit.
        return (T) new ReferralViewModel(application, activity, bundle);
    }

}
