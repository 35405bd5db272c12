package app.interaction;

import android.app.Activity;

import com.cybenex.interactions.NewInteraction.models.QuestionModel;

/**
 * Callbacks for each stage of a question's lifecycle, plus access to the activity hosting the
 * question.
 */
public interface QuestionListener {
    Activity getCurrentActivity();

    void onQuestionSelected(QuestionModel questionsModel);

    void onQuestionAnswered(QuestionModel questionsModel);

    void onQuestionSkipped(QuestionModel questionsModel);

    void onQuestionSubmitted(QuestionModel questionsModel);

    void onQuestionUpdated(QuestionModel questionsModel);

    void onQuestionDismissed(QuestionModel questionsModel);
}
