/*
 * Keeps the application, activity and argument bundle, and builds a LeaderboardViewModel from them
 * whatever class is requested. Passing the bundle is what lets LeaderboardViewModel check for
 * "extra_label". The extras overload defers to the interface default, which calls the one-argument
 * create.
 */
package app.viewmodels2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.viewmodel.CreationExtras;

public class LeaderboardViewModelFactory implements ViewModelProvider.Factory {

  public Application application;
  public Activity activity;
  public Bundle bundle;

  public LeaderboardViewModelFactory(Application application, Activity activity, Bundle args) {
    this.application = application;
    this.activity = activity;
    this.bundle = args;
  }


  @androidx.annotation.NonNull
  @Override
  public <T extends ViewModel> T create(
      @NonNull
      Class<T> modelClass) {
    // modelClass is not consulted, so every request through this factory yields a
    // LeaderboardViewModel cast to T.
    return (T) new LeaderboardViewModel(application,activity,bundle);
  }

  @NonNull
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
    // androidx's default routes this back to create(modelClass), so extras are ignored.
    return ViewModelProvider.Factory.super.create(modelClass, extras);
  }

}
