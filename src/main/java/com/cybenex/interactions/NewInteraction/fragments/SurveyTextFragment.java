/*
 * Builds the free-text answer page: it inflates a layout holding an HESurveyEditText into the
 * inherited content layout. It then describes the question to that field as a
 * UserProfileAttribute, whose attribute name is passed to the field's validation calls. On Next,
 * input that passes validation and is not blank becomes an AnswerSubmissionModel on the question
 * before navigating. Invalid input shows either the field's validation error in a snackbar or the
 * mandatory alert. Skip stops the question audio and defers to the action listener.
 * configureProfileAttribute must have run before any click, because isTextValid and the error path
 * both dereference profileAttribute.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.settings.views.HESurveyEditText;
import com.cybenex.users.newmodels.UserProfileAttribute;
import constants.QuestionType;

public class SurveyTextFragment extends BaseQuestionFragment {

    /**
     * Found by id in the inflated layout; it supplies both the entered text and the validation
     * results.
     */
    public HESurveyEditText surveyEditText;
    /**
     * Built in configureProfileAttribute; its attribute name goes to each validate and
     * getValidationError call.
     */
    public UserProfileAttribute profileAttribute;


    public SurveyTextFragment() {

    }

    public static SurveyTextFragment newInstance(Bundle args) {
        SurveyTextFragment frag = new SurveyTextFragment();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    /**
     * These empty overrides make cancel and confirm callbacks from the base class do nothing on
     * this page.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            setupTextInput();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a string resource id through the fragment's resources, so the current locale's text
     * is returned.
     */
    public final String getLocalizedString(int id) {
        return getResources().getString((id));
    }

    public final void setupTextInput() {
        // Once an exception is printed and swallowed here, the remaining steps are skipped:
        // listeners and refresh are not set up.
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(LayoutRes.fragment_question_text, null);
            surveyEditText = v.findViewById(ViewIds.surveyEdittext);
            contentLayout.addView(v, 0);
            // Must follow the findViewById above, since it reads surveyEditText's id and pushes
            // data into it.
            configureProfileAttribute();


            mBtnSkip.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        interactionQuestionView.stopAudio();
                        actionListener.onSkip();
                    }
                }
            }));
            btnNext.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Validation gates everything. If validate accepts an empty answer, nothing is
                    // stored and the page still navigates.
                    if (isTextValid()) {
                        AnswerSubmissionModel answerSubmissionModel = null;
                        // Trimmed text decides storage, so input of only spaces counts as blank:
                        // no model is created and any earlier submission stays on the question.
                        if (!TextUtils.isEmpty(surveyEditText.getEditText().getText().toString().trim())) {
                            answerSubmissionModel = new AnswerSubmissionModel();
                            answerSubmissionModel.setQuestionId(viewModel.getQuestion().getIdentifier());
                            answerSubmissionModel.setValue(surveyEditText.getEditText().getText().toString().trim());
                            answerSubmissionModel.setMediaId(null);
                            // A comment is attached only when there is also text; a comment alone
                            // is not saved on this page.
                            if (viewModel.getQuestion().isIncludeComment() && !TextUtils.isEmpty(getCommentText()))
                                answerSubmissionModel.setComment(getCommentText());

                            viewModel.getQuestion().setAnswerSubmission(answerSubmissionModel);
                        }
                        interactionQuestionView.stopAudio();
                        proceedNavigation();

                    } else {
                        // An empty validation message falls back to the generic mandatory alert;
                        // otherwise the specific message is shown as a snackbar.
                        if (TextUtils.isEmpty(surveyEditText.getValidationError(profileAttribute.getAttributeName())))
                            showSurveyMandatoryAlert();
                        else
                            showSnackbar(surveyEditText.getValidationError(profileAttribute.getAttributeName()));
                    }
                }
            }));
            // Runs after both listeners are attached; the override here only delegates to the base
            // class.
            refreshContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs both surveyEditText and profileAttribute set, so it works only after setupTextInput
     * has configured them.
     */
    public final boolean isTextValid() {
        return surveyEditText.validate(surveyEditText.getEditText(), profileAttribute.getAttributeName());
    }

    /**
     * Maps the question type and subtype to an attribute name and hint. For a single-line
     * question, EMAIL gives "email" with the email hint, PHONE gives "phone", and LETTERS_ONLY and
     * any other subtype each get their own name. Any type other than SINGLE_LINE_TEXT is treated
     * as multi-line. Only EMAIL gets a distinct hint string.
     */
    public final void configureProfileAttribute() {
        profileAttribute = new UserProfileAttribute();
        profileAttribute.setItemId(surveyEditText.getId());
        profileAttribute.setVisible(true);
        String hint = "";
        if (viewModel.getQuestion().getQuestionType() == QuestionType.SINGLE_LINE_TEXT) {

            if (viewModel.getQuestion().getQuestionSubType() == QuestionType.EMAIL) {
                profileAttribute.setAttributeName("email");
                hint = getLocalizedString(StringIds.enter_email);
            } else if (viewModel.getQuestion().getQuestionSubType() == QuestionType.PHONE) {
                profileAttribute.setAttributeName("phone");
                hint = getLocalizedString(StringIds.enter_ans);
            } else if (viewModel.getQuestion().getQuestionSubType() == QuestionType.LETTERS_ONLY) {
                profileAttribute.setAttributeName("survey_text_letter_only");
                hint = getLocalizedString(StringIds.enter_ans);
            } else {
                profileAttribute.setAttributeName("survey_single_line_text");
                hint = getLocalizedString(StringIds.enter_ans);

            }
        } else {
            profileAttribute.setAttributeName("survey_multiple_line_text");
            hint = getLocalizedString(StringIds.enter_ans);
        }
        profileAttribute.setAttributeLabel(hint);
        profileAttribute.setMandatory(viewModel.getQuestion().isMandatory());
        // The attribute is handed to the edit text first, and the hint is then set directly, so
        // that explicit hint is the last one applied.
        surveyEditText.setData(profileAttribute);
        surveyEditText.getEditText().setHint(hint);
    }
}
