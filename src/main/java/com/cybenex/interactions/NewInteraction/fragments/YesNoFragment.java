/*
 * Builds the yes/no answer page: it inflates a layout with both a SwitchCompat and a
 * SegmentedGroup, and either control records the choice in the shared answered and yesSelected
 * flags. Next turns those flags into an AnswerSubmissionModel. Its answer ids come from
 * getAnswerIds, which matches the question's answers against the text "yes". A mandatory question
 * with no choice shows the alert instead of navigating. An optional one navigates, storing a model
 * only when it holds a choice or a comment. Skip stops the question audio and defers to the action
 * listener.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class YesNoFragment extends BaseQuestionFragment {

    /**
     * Root of the inflated yes/no layout, added to contentLayout at index 0.
     */
    public View container;
    public SwitchCompat yesNoSwitch;
    public SegmentedGroup segmentedGroup;
    /**
     * Set only by the two change listeners and never reset here, so once any choice is made the
     * page counts as answered.
     */
    public boolean answered = false;
    /**
     * Holds whatever the control changed most recently wrote; neither listener updates the other
     * control.
     */
    public boolean yesSelected = false;


    public YesNoFragment() {

    }

    public static YesNoFragment newInstance(Bundle args) {
        YesNoFragment frag = new YesNoFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            setupYesNoView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Returns the id of the "yes" answer when yes is selected, otherwise the id of the other answer.
    public final List<Integer> getAnswerIds() {
        List<Integer> integers = new ArrayList<>();
        int yesId = 0;
        int noId = 0;
        // Every answer whose text is not "yes" becomes the no id, so if there are several, the
        // last one wins. A text such as " YES " matches after trimming and lowercasing. An id with
        // no matching answer stays 0.
        for (int i = 0; i < viewModel.getQuestion().getAnswers().size(); i++) {
            if (viewModel.getQuestion().getAnswers().get(i).getAnswerText().trim().toLowerCase().equals("yes"))
                yesId = viewModel.getQuestion().getAnswers().get(i).getAnswerId();
            else
                noId = viewModel.getQuestion().getAnswers().get(i).getAnswerId();
        }
        // The result is always a one-element list.
        if (yesSelected)
            integers.add(yesId);
        else
            integers.add(noId);
        return integers;
    }

    public final void setupYesNoView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = inflater.inflate(LayoutRes.fragment_yesno, null);
        yesNoSwitch = container.findViewById(ViewIds.switchYesNo);
        segmentedGroup = (SegmentedGroup) container.findViewById(ViewIds.segmented2);
        // Tint uses getActivity() while other pages use getContext() for the same colour helper.
        segmentedGroup.setTintColor(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));

        // Any checked change counts as answered; any id other than btnYes means no, including the
        // -1 that RadioGroup reports when it is cleared.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                answered = true;
                if (checkedId == ViewIds.btnYes) {
                    yesSelected = true;
                } else {
                    yesSelected = false;
                }
            }
        });


        // Switch on means yes and off means no; toggling it also marks the question answered.
        yesNoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                answered = true;
                if (b) {
                    yesSelected = true;
                } else {
                    yesSelected = false;
                }
            }
        });


        contentLayout.addView(container, 0);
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
                // False only when a mandatory question has no choice; then the alert shows even if
                // a comment was entered.
                boolean isBothConditionFulfilled = true;
                AnswerSubmissionModel answerSubmissionModel = new AnswerSubmissionModel();
                answerSubmissionModel.setQuestionId(viewModel.getQuestion().getIdentifier());
                answerSubmissionModel.setMediaId(null);
                if (viewModel.getQuestion().isIncludeComment() && !TextUtils.isEmpty(getCommentText()))
                    answerSubmissionModel.setComment(getCommentText());

                // Once a choice is made, both branches store getAnswerIds; without a choice the
                // model survives only if it carries a comment.
                if (viewModel.getQuestion().isMandatory()) {
                    if (answered) {
                        answerSubmissionModel.setAnswerIds(getAnswerIds());
                    } else {
                        isBothConditionFulfilled = false;
                        if (TextUtils.isEmpty(answerSubmissionModel.getComment()))
                            answerSubmissionModel = null;
                    }
                } else {
                    if (answered) {
                        answerSubmissionModel.setAnswerIds(getAnswerIds());
                    } else {
                        if (TextUtils.isEmpty(answerSubmissionModel.getComment()))
                            answerSubmissionModel = null;
                    }
                }


                if (isBothConditionFulfilled) {
                    // A comment-only answer is stored only for optional questions; mandatory ones
                    // need a choice to get here.
                    if (answerSubmissionModel != null)
                        viewModel.getQuestion().setAnswerSubmission(answerSubmissionModel);
                    interactionQuestionView.stopAudio();
                    proceedNavigation();
                } else {
                    showSurveyMandatoryAlert();
                }
            }
        }));
    }

}
