/*
 * Builds a FeedViewModel from the application and activity held in its public fields, whatever
 * class is requested. The bundle argument is accepted but never stored. The extras overload hands
 * off to the interface default, which calls the one-argument create.
 */
package app.viewmodels2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel2.FeedViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

public class ActivityViewModelFactory implements ViewModelProvider.Factory {

  public Application application;
  public Activity activity;

  public ActivityViewModelFactory(Application application, Activity activity, Bundle args) {
    this.application = application;
    this.activity = activity;
  }

  @NonNull
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    // modelClass is never read. Whatever T the caller names, the result is a FeedViewModel cast to
    // T.
    return (T) new FeedViewModel(application, activity);

  }

  @NonNull
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
    // The default androidx implementation forwards to create(modelClass), so both entry points
    // yield the same FeedViewModel.
    return ViewModelProvider.Factory.super.create(modelClass, extras);
  }
}
