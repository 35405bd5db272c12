package app.interaction;

import android.app.Activity;

import com.cybenex.interactions.NewInteraction.models.QuestionModel;

/**
 * The parts of a question header that its presenter binds (question text, media, options, answer,
 * extras, expand icon), plus access to the activity hosting the question.
 */
public interface QuestionListener {
    Activity getCurrentActivity();

    void bindQuestion(QuestionModel questionsModel);

    void bindMedia(QuestionModel questionsModel);

    void bindOptions(QuestionModel questionsModel);

    void bindAnswer(QuestionModel questionsModel);

    void bindExtras(QuestionModel questionsModel);

    void bindExpandIcon(QuestionModel questionsModel);
}
