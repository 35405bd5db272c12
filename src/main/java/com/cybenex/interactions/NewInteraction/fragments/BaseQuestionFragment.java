/*
 * Runs one survey question screen. onAttach takes the hosting context as SurveyActionListener and
 * PositionListener. onCreateView then calls bindViews, which looks up the views in rootView and
 * sets up the question view from the view model. It also adjusts Skip and Next for first and last
 * positions, adds a comment view if the question asks for one, and wires the click and keyboard
 * handlers. Both buttons lead to the host: Skip goes to onSkip, while Next goes through
 * proceedNavigation, which calls onSubmitAnswer on the last question and onNextQuestion otherwise.
 * The Next handler set here acts only on INFO questions, so a subclass such as
 * QuestionDropdownFragment installs its own after the view exists.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.ConfirmListener;
import app.dialog.CustomAlertDialog;
import app.date.ToolbarStyleHelper;
import app.interactions.question.QuestionViewModel;
import app.interactions.question.QuestionViewModelFactory;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import constants.QuestionType;

import com.google.android.material.snackbar.Snackbar;
import com.cybenex.base.BaseFragment;
import com.cybenex.interactions.NewInteraction.customview.InteractionCommentView;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.interactions.NewInteraction.view.InteractionQuestionView;
import com.cybenex.util.Utilities;

public class BaseQuestionFragment extends BaseFragment<QuestionViewModel> implements ConfirmListener {
    /**
     * Set in onAttach when the host context implements SurveyActionListener; if it does not, this
     * stays null and Skip and Next do nothing.
     */
    public SurveyActionListener actionListener;
    /**
     * Assigned in bindViews, so these are null until onCreateView has run.
     */
    public LinearLayout llBottomNavigation, contentLayout;
    public AppCompatButton btnNext, mBtnSkip;
    public ConstraintLayout constraintLayout;
    public NestedScrollView mScroll;
    public PositionListener positionListener;
    public InteractionQuestionView interactionQuestionView;
    public InteractionCommentView interactionCommentView;

    public BaseQuestionFragment() {
    }

    /**
     * The arguments bundle is read back in getViewModelFactory, where it is passed to
     * QuestionViewModelFactory to build the question's view model.
     */
    public static BaseQuestionFragment newInstance(Bundle args) {
        BaseQuestionFragment fragment = new BaseQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reapplies the theme colours to the Skip and Next buttons.
     */
    @Override
    public void refreshContent() {
        updateButtonStyles();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_question_info;
    }


    /**
     * The comment view is appended at the end of contentLayout, so content inserted at index 0,
     * such as the dropdown, stays above it.
     */
    public void addCommentView(){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        interactionCommentView  = (InteractionCommentView) inflater.inflate(LayoutRes.fragment_comment_view, null);
        contentLayout.addView(interactionCommentView);
    }

    public void proceedNavigation() {
        if (actionListener != null) {
            if (viewModel.isLast()){
                actionListener.onSubmitAnswer();
            } else {
                actionListener.onNextQuestion();
            }
        }
    }

    /**
     * Returns "" when no comment view was added, which happens when the question does not include
     * a comment.
     */
    public String getCommentText() {
        if (interactionCommentView != null) return interactionCommentView.getComment();
        return "";
    }

    /**
     * Needs rootView from super.onCreateView and a ready viewModel; any exception thrown here is
     * caught and logged by onCreateView, leaving the screen partly bound.
     */
    public final void bindViews() {
        interactionQuestionView  = (InteractionQuestionView) rootView.findViewById(ViewIds.interactionQuestionView);
        contentLayout = (LinearLayout) rootView.findViewById(ViewIds.llQuestionContent);
        btnNext = (AppCompatButton) rootView.findViewById(ViewIds.btnNext);
        mBtnSkip = (AppCompatButton) rootView.findViewById(ViewIds.btnSkip);
        mScroll = (NestedScrollView) rootView.findViewById(ViewIds.mScroll);
        constraintLayout = (ConstraintLayout) rootView.findViewById(ViewIds.constraintLayout);
        llBottomNavigation = (LinearLayout) rootView.findViewById(ViewIds.llBottomNavigation);


        // ************************* QUESTION SECTION *************************
        // Setup the Question
        interactionQuestionView.initPresenter(viewModel.getQuestion(), viewModel.getQuestionId());
        interactionQuestionView.invalidate();

        // The first question gets no Skip button.
        if (viewModel.isFirst()){
            mBtnSkip.setVisibility(View.GONE);
        }

        if (viewModel.isLast()){
            // On the last question Next reads as submit, matching proceedNavigation, which submits
            // instead of advancing.
            btnNext.setText(getString(StringIds.submit));
        }
        // Styles are applied after the label change, once both buttons are bound.
        updateButtonStyles();

        // INFO questions only show content, so the question frame is hidden.
        if (viewModel.getQuestion().getQuestionType() == QuestionType.INFO){
           interactionQuestionView.hideQuestionFrame();
        }

        if (viewModel.getQuestion().isIncludeComment()){
            addCommentView();
        }

        // Skip and Next buttons
        mBtnSkip.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio is stopped before the host is told to skip, and only when a host listener
                // exists.
                if (actionListener != null) {
                    interactionQuestionView.stopAudio();
                    actionListener.onSkip();
                }
            }
        }));

        // listen for virtual keyboard state
        try {
            // A failure to register the keyboard listener is only logged, so the rest of the setup
            // still runs.
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    // isOpen true hides the bottom bar while the keyboard is up, and false shows
                    // it again.
                    setViewVisibility(llBottomNavigation, isOpen);
                }
            });
        } catch (Exception e) {
            Utilities.Log(e);
        }

        btnNext.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Only INFO questions are handled here; for other types this click does nothing
              // unless a subclass replaces the listener. The recorded submission carries just the
              // question identifier and no media id.
              if (viewModel.getQuestion().getQuestionType() == QuestionType.INFO){
                 AnswerSubmissionModel answerSubmissionModel = new AnswerSubmissionModel();
                 answerSubmissionModel.setQuestionId(viewModel.getQuestion().getIdentifier());
                 answerSubmissionModel.setMediaId(null);
                 viewModel.getQuestion().setAnswerSubmission(answerSubmissionModel);
                 interactionQuestionView.stopAudio();
                 proceedNavigation();
             }
            }
        }));
        // setupListeners is empty and final, so this call currently has no effect.
        setupListeners();
        rootView.invalidate();
    }

    @Override
    public Class<QuestionViewModel> getViewModelClass() {
        return QuestionViewModel.class;
    }

    public final void setupListeners() {

    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // A new factory is built on each call, from the application and this fragment's arguments.
        return new QuestionViewModelFactory(getActivity().getApplication(), getArguments());
    }

    /**
     * The null checks allow this to run before bindViews has assigned the buttons, for example
     * from refreshContent.
     */
    public void updateButtonStyles() {
        if (mBtnSkip != null) {
            // set the question skip button color based on theme
            ToolbarStyleHelper.toggleBtnStroke(mBtnSkip, ToolbarStyleHelper.getButtonBackgroundColor(getContext()));
        }
        if (btnNext != null) {
            // set the "next/submit button" fill and text color based on theme
            ToolbarStyleHelper.ToggleCreateEvent(btnNext, ToolbarStyleHelper.getButtonBackgroundColor(getContext()), ToolbarStyleHelper.getButtonForegroundColor(getContext()));
        }
    }

    public void showSurveyMandatoryAlert() {
        // The Snackbar is anchored on the bottom navigation bar and shows a fixed
        // mandatory-question message.
        Snackbar.make(llBottomNavigation, getString(StringIds.survey_mandatory_alert_msg), Snackbar.LENGTH_SHORT).show();
    }

    public void showAlertDialog(String message) {
        // This fragment is the dialog's ConfirmListener, and its onConfirm and onCancel are empty,
        // so either button only closes the dialog.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), getActivity().getString(StringIds.alert), message, this, false, getString(StringIds.got_it), getString(StringIds.cancel));
        customAlertDialog.show();
    }

    public void showSnackbar(String message) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            Snackbar.make(llBottomNavigation, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isContentVisible() {
        return true;
    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    // true hides the view, false shows it
    public final void setViewVisibility(View view, boolean visibility) {
        try {
            if (visibility) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            logException(e);
        }
    }

    public interface PositionListener {
        void onPermissionsGranted(int mRequestPosition);
    }

    public interface SurveyActionListener {
        void onSkip();
        void onNextQuestion();
        void onSubmitAnswer();
    }

    /**
     * Each cast is tried on its own, so a host that implements only one interface still sets that
     * listener; the other stays null after the caught exception.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            actionListener = (SurveyActionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            positionListener = (PositionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * super.onCreateView is expected to set rootView; it is returned even if binding failed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            bindViews();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    @Override
    public void onPermissionsGranted(int mRequestPosition) {
        if (positionListener != null)
            positionListener.onPermissionsGranted(mRequestPosition);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        // Do Nothing
    }
}
