package survey;

import android.os.Bundle;

import surveydetails.SurveyDetailsFragment;

/**
 * Summary of all submissions of a survey (SURVEY_SUMMARY): the survey's result page, shown like
 * its details page. The arguments carry the interaction under "survey_details".
 */
public class SurveySummaryFragment extends SurveyDetailsFragment {

    public static SurveySummaryFragment newInstance(Bundle args) {
        SurveySummaryFragment fragment = new SurveySummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
