/*
 * Shows a question as a dropdown of its answers and records the pick. onViewCreated runs after the
 * base class has bound the views; it inflates a spinner layout and fills it from a copy of the
 * question's answers with a placeholder at index 0. It also replaces the Skip and Next handlers,
 * so that Next calls submitAnswer. The spinner listener keeps selectedAnswer up to date, and
 * submitAnswer turns that pick and any comment into the question's answer submission. A mandatory
 * question with neither a pick nor a comment stops navigation and shows an alert.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import adapters.ItemDropdownAdapter;
import androidx.core.content.ContextCompat;
import constants.QuestionType;

import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionDropdownFragment extends BaseQuestionFragment {
    /**
     * Null while the placeholder is selected, and also before the delayed listener is attached.
     */
    public AnswerModel selectedAnswer;
    public Spinner answersSpinner;
    /**
     * Holds the placeholder at index 0, so spinner positions index it directly; position 1 is the
     * question's first real answer.
     */
    public ArrayList<AnswerModel> answers;
    public ItemDropdownAdapter dropdownAdapter;

    public final AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // For example, position 2 gives answers.get(2), which is the second real answer;
            // position 0 clears the pick.
            if (position > 0) {
                selectedAnswer = answers.get(position); // position 0 is the placeholder
            } else {
                selectedAnswer = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Do Nothing
        }
    };

    public static QuestionDropdownFragment newInstance(Bundle args) {
        QuestionDropdownFragment fragment = new QuestionDropdownFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dropdown setup failures are only printed, which leaves the screen without a spinner.
        try {
            setupDropdown();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Builds the submission, stores it on the question, and moves on unless a mandatory check
     * fails.
     */
    public final void submitAnswer() {
        AnswerSubmissionModel answerSubmissionModel = new AnswerSubmissionModel();
        answerSubmissionModel.setQuestionId(viewModel.getQuestion().getIdentifier());
        answerSubmissionModel.setMediaId(null);

        // A comment is added only when the question allows one and its text is non-empty.
        if (viewModel.getQuestion().isIncludeComment()) {
            if (!TextUtils.isEmpty(getCommentText())) {
                answerSubmissionModel.setComment(getCommentText());
            }
        }

        boolean callApi = true;
        // For types other than DROPDOWN, nothing is stored, but navigation still goes ahead
        // because callApi stays true.
        if (QuestionType.DROPDOWN == viewModel.getQuestion().getQuestionType()) {
            if (selectedAnswer != null) {
                List<Integer> answerIds = new ArrayList<>();
                answerIds.add(selectedAnswer.getAnswerId());
                answerSubmissionModel.setAnswerIds(answerIds);
            } else {
                // With no pick, the submission survives only if it has a comment. For example, no
                // selection and an empty comment makes it null.
                if (TextUtils.isEmpty(answerSubmissionModel.getComment())) {
                    answerSubmissionModel = null;
                }
            }
            // Mandatory and null sets callApi to false and shows the alert, so the user stays on
            // this question. An optional question stores whatever was built, even null.
            if (viewModel.getQuestion().isMandatory()) {
                if (answerSubmissionModel != null) {
                    viewModel.getQuestion().setAnswerSubmission(answerSubmissionModel);
                } else {
                    callApi = false;
                    showSurveyMandatoryAlert();
                }
            } else {
                viewModel.getQuestion().setAnswerSubmission(answerSubmissionModel);
            }

        }
        if (callApi) {
            interactionQuestionView.stopAudio();
            proceedNavigation();
        }
    }

    public final void setupDropdown() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(LayoutRes.fragment_question_dropdown, null);

        constraintLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorIds.divider_color));

        answersSpinner = (Spinner) layout.findViewById(ViewIds.spAnswers);
        answers = viewModel.getQuestion().getAnswers();

        AnswerModel defaultOption = new AnswerModel();
        defaultOption.setAnswerText(getString(StringIds.select_answer));
        defaultOption.setImage(null);

        // A missing answer list becomes empty, so the spinner offers only the placeholder.
        if (answers == null){
            answers = new ArrayList<>();
        }

        // The placeholder goes into a copy, so the question's own list keeps only its answers
        // when this setup runs again for a new view.
        answers = new ArrayList<>(answers);
        answers.add(0, defaultOption);

        dropdownAdapter = new ItemDropdownAdapter(getActivity(), LayoutRes.fragment_item_dropdown, answers);
        answersSpinner.setAdapter(dropdownAdapter);
        // The listener is attached only after a delay of 1000 ms. Without the delay, the spinner's
        // initial selection callback would reach the listener during setup. Once attached, it
        // takes the selection the spinner shows by then, such as a pick restored with the view.
        int delay = 1000;
        answersSpinner.postDelayed(new Runnable() {
            @Override
            public void run() {
                answersSpinner.setOnItemSelectedListener(onItemSelectedListener);
                onItemSelectedListener.onItemSelected(answersSpinner, answersSpinner.getSelectedView(),
                        answersSpinner.getSelectedItemPosition(), answersSpinner.getSelectedItemId());
            }
        }, delay);

        // Index 0 puts the dropdown above the comment view that bindViews appended.
        contentLayout.addView(layout, 0);
        // The Skip handler is set again with the same behaviour as the base: stop the audio, then
        // skip.
        mBtnSkip.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    interactionQuestionView.stopAudio();
                    actionListener.onSkip();
                }
            }
        }));
        // Next is routed to submitAnswer here, replacing the base handler, which acts only on INFO
        // questions.
        btnNext.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        }));

    }
}
