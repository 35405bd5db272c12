/*
 * Passes an Application and a Bundle through to QuestionViewModel, so a ViewModelProvider can
 * build it with constructor arguments.
 */
package app.interactions.question;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class QuestionViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public Bundle arguments;

    public QuestionViewModelFactory(Application application, Bundle extras) {
        this.application = application;
        this.arguments = extras;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Ignores modelClass and always builds a QuestionViewModel from the stored fields.
        return (T) new QuestionViewModel(application, arguments);
    }
}
