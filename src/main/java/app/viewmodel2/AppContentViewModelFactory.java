/*
 * Supplies a ViewModelProvider with an AppContentViewModel built from the application, screen
 * type, argument bundle and activity given to this factory's constructor.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.dashboard.activities.AppContentActivity;

public class AppContentViewModelFactory implements ViewModelProvider.Factory {

    public Application application;
    public Bundle arguments;
    public AppContentActivity.ScreenType screenType;
    public Activity activity;

    public AppContentViewModelFactory(@NonNull Application application, AppContentActivity.ScreenType screenType, Bundle bundle, Activity activity) {
        this.application = application;
        this.arguments = bundle;
        this.screenType = screenType;
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored and the cast is unchecked, so callers must request
        // AppContentViewModel; the same bundle object is handed to the new model.
        return (T) new AppContentViewModel(application, screenType, arguments, activity);
    }


}
