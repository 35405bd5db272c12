/*
 * Builds the slider page of a question: after the base view is created it inflates a SliderView
 * into the inherited content layout. It colours the slider from the toolbar button colours and
 * takes its labels and range from the view model's question. Next turns the slider position and
 * any comment into an AnswerSubmissionModel stored on the question, then either moves on or shows
 * the mandatory-answer alert. Skip stops the question audio and hands control to the action
 * listener. setupSlider reads the inherited contentLayout, viewModel, mBtnSkip and btnNext, and is
 * called only after super.onViewCreated.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import com.cybenex.interactions.NewInteraction.customview.SliderView;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

public class SliderFragment extends BaseQuestionFragment {

    /**
     * The inflated SliderView, null until setupSlider runs; the Next handler reads its slide flag
     * and selected value.
     */
    public SliderView slider;


    public SliderFragment() {
    }


    /**
     * Attaches the caller's bundle with setArguments, the standard way to pass data that survives
     * fragment recreation.
     */
    public static SliderFragment newInstance(Bundle args) {
        SliderFragment frag = new SliderFragment();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any setup exception is printed and swallowed, so a failure leaves the page without a
        // slider instead of crashing.
        try {
            setupSlider();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void setupSlider() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the XML root's layout params are not applied, and
        // addView below gives it default ones.
        slider = (SliderView) inflater.inflate(LayoutRes.fragment_slider_view, null);
        // Index 0 puts the slider ahead of any children already in contentLayout.
        contentLayout.addView(slider, 0);
        // The bar and the bubble use the button background and foreground colours crosswise, so
        // the bubble contrasts with the bar.
        slider.setBarColor(ToolbarStyleHelper.getButtonBackgroundColor(getContext()));
        slider.setBarTextColor(ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        slider.setBubbleColor(ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        slider.setBubbleTextColor(ToolbarStyleHelper.getButtonBackgroundColor(getContext()));

        slider.setMaxText(viewModel.getQuestion().getMaxLabel());
        slider.setMinText(viewModel.getQuestion().getMinLabel());
        // The range comes from the question's scale bounds, for example scaleMin 1 and scaleMax
        // 10.
        slider.setRange(viewModel.getQuestion().getScaleMin(), viewModel.getQuestion().getScaleMax());
        // Only a scale starting at 1 gets an explicit position of 0 on the fluid slider.
        if (viewModel.getQuestion().getScaleMin() == 1) {
            slider.getFluidSlider().setPosition(0);
        }
        // isSlide() now reports false until something sets it again, and Next treats false as no
        // value chosen.
        slider.setSlide(false);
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
                // Stays true unless a mandatory question has no slider value, and decides between
                // navigating and showing the alert.
                boolean ischecked = true;
                AnswerSubmissionModel answerSubmissionModel = new AnswerSubmissionModel();
                answerSubmissionModel.setQuestionId(viewModel.getQuestion().getIdentifier());
                answerSubmissionModel.setMediaId(null);
                if (viewModel.getQuestion().isIncludeComment() && !TextUtils.isEmpty(getCommentText()))
                    answerSubmissionModel.setComment(getCommentText());
                // A moved slider gives a value plus any comment. An unmoved one keeps a
                // comment-only answer, or becomes null when there is no comment. The only
                // difference for a mandatory question is that an unmoved slider also blocks
                // navigation, even after a comment-only answer has been stored.
                if (viewModel.getQuestion().isMandatory()) {
                    if (slider.isSlide()) {
                        answerSubmissionModel.setValue(slider.getSelectedVal());
                    } else {
                        ischecked = false;
                        if (TextUtils.isEmpty(answerSubmissionModel.getComment()))
                            answerSubmissionModel = null;
                    }
                } else {
                    if (slider.isSlide()) {
                        answerSubmissionModel.setValue(slider.getSelectedVal());
                    } else {
                        if (TextUtils.isEmpty(answerSubmissionModel.getComment()))
                            answerSubmissionModel = null;
                    }
                }


                // A null model leaves any submission stored earlier on the question untouched.
                if (answerSubmissionModel != null)
                    viewModel.getQuestion().setAnswerSubmission(answerSubmissionModel);
                if (ischecked) {
                    interactionQuestionView.stopAudio();
                    proceedNavigation();
                } else {
                    showSurveyMandatoryAlert();
                }
            }
        }));
    }
}
