package app.interaction2;

import android.app.Application;
import android.os.Bundle;

import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;

/**
 * SurveyViewModel
 *
 * This class extends the InteractionDetailViewModel to provide survey-specific data handling.
 * It manages the submission result and interaction details for the survey, along with counting
 * correct and incorrect answers.
 */
public class SurveyViewModel extends InteractionDetailViewModel {

    public InteractionDetailsModel interactionDetails;
    public SurveyResultModel submissionResult;
    /**
     * Both start at 0 and are only changed by countAnswers.
     */
    public int correctCount, incorrectCount;

    /**
     * Constructs a SurveyViewModel instance.
     *
     * Initializes the ViewModel with the given Application and arguments Bundle.
     * The Bundle is used to extract the survey result and interaction details.
     *
     * @param application The Application instance associated with the ViewModel.
     * @param args The Bundle containing the submission result and interaction details.
     */
    public SurveyViewModel(Application application, Bundle args) {
        super(application);
        if (args != null) {
            // A null Bundle leaves submissionResult and interactionDetails null, so callers must
            // handle both getters returning null.
            submissionResult = args.getParcelable("submission_result");
            // The two keys differ in case style; a sender must use these exact strings or the
            // fields stay null.
            interactionDetails = args.getParcelable("SURVEY_DATA_RESULT");
        }
    }

    /**
     * Counts the number of correct and incorrect answers.
     *
     * Iterates through the list of questions in the submission result, incrementing the
     * corresponding count based on whether the question's answer is correct or not.
     */
    public void countAnswers() {
        // A null result, survey or question list, or an empty list, leaves both counts unchanged.
        if (getSubmissionResult() != null && getSubmissionResult().getResult() != null &&
                getSubmissionResult().getResult().getQuestions() != null && !getSubmissionResult().getResult().getQuestions().isEmpty()) {
            // Counts are added to, never reset, so a second call doubles them; with 3 questions of
            // which 2 are correct, two calls give correctCount 4 and incorrectCount 2.
            for (int i = 0; i < getSubmissionResult().getResult().getQuestions().size(); i++) {
                if (getSubmissionResult().getResult().getQuestions().get(i).isCorrect()) {
                    correctCount += 1;
                } else {
                    incorrectCount += 1;
                }
            }
        }
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public SurveyResultModel getSubmissionResult() {
        return submissionResult;
    }

    public InteractionDetailsModel getInteractionDetails() {
        return interactionDetails;
    }

    public int getIncorrectCount() {
        return incorrectCount;
    }
}
