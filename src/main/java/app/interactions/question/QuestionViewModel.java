/*
 * Holds one question's details and its first and last flags, which are read once from the extras
 * Bundle when the view model is built.
 */
package app.interactions.question;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;

public class QuestionViewModel extends InteractionDetailViewModel {

    public QuestionModel question;
    public boolean first, last;

    public QuestionViewModel(@NonNull Application application, Bundle extras) {
        super(application);
        // Without extras the question stays null and both flags stay false, so getQuestionId needs
        // extras that carry QUESTION_DETAILS.
        if (extras != null) {
            question = extras.getParcelable("QUESTION_DETAILS");
            // A missing flag key defaults to false.
            first = extras.getBoolean("IS_FIRST", false);
            last = extras.getBoolean("IS_LAST", false);
        }
    }

    public QuestionModel getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return question.getQuestionNumber();
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
