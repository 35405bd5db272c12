/*
 * Shows the outcome of a submitted survey as a count of correct and wrong answers plus a result
 * list with one row per question. start() packs the submission result and the interaction into the
 * intent, and SurveyViewModelFactory reads them through getIntentExtras to build the view model.
 * onCreate asks the view model to count answers, binds the views, fills in the title and counts,
 * styles the header and buttons, and then builds the list from the result's questions.
 */
package com.cybenex.interactions.activities;

import com.cybenex.interactions.NewInteraction.models.QuestionModel;

import android.text.SpannableStringBuilder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ThrottledClickListener;

import com.cybenex.base.BaseActivity;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;

import adapters.QuestionResultAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.date.ToolbarStyleHelper;

import app.interaction2.SurveyViewModel;
import app.interaction2.SurveyViewModelFactory;

public class SurveyResultActivity extends BaseActivity<SurveyViewModel> {
    public ImageView backButton;
    public Button nextButton;
    public TextView titleView;
    public RecyclerView resultRecyclerView;
    public RelativeLayout titleLayout;
    public LinearLayout answerLayout;

    /**
     * The correct and wrong counts reuse the layout's points-earned and points-redeemed slots.
     */
    public TextView correctCountView, wrongCountView;
    public TextView correctTitleView, wrongTitleView;

    public LinearLayout balanceLayout;
    public View dividerView;
    public TextView balanceCountView, balanceTitleView;


    /**
     * The extras are keyed submission_result and SURVEY_DATA_RESULT, and the view model factory
     * receives the whole extras bundle.
     */
    public static void start(Context context, SurveyResultModel submissionResult, InteractionDetailsModel interactionDetailsModel) {
        Intent intent = new Intent(context, SurveyResultActivity.class);
        intent.putExtra("submission_result", submissionResult);
        intent.putExtra("SURVEY_DATA_RESULT", interactionDetailsModel);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_survey_result;
    }

    @Override
    public void setProgressVisible(boolean isVisible) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // countAnswers must run before populateScores reads the counts, and bindViews must run
        // before any method that uses the view fields.
        viewModel.countAnswers();
        bindViews();
        populateScores();
        setupAnswerStyles();
        setupResultList();
    }

    public final Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    public final void bindViews() {
        titleView = findViewById(ViewIds.tvInteractionTitle);
        backButton = findViewById(ViewIds.ivNavigationBack);
        titleLayout = findViewById(ViewIds.rlTitle);
        nextButton = findViewById(ViewIds.btnNext);
        resultRecyclerView = findViewById(ViewIds.rvResult);
        answerLayout = findViewById(ViewIds.llAnswerLayout);

        LinearLayout llPointsEarned = findViewById(ViewIds.llPointsEarned);
        balanceLayout = findViewById(ViewIds.llPointsBalance);
        LinearLayout llPointsRedeemed = findViewById(ViewIds.llPointsRedemeed);

        // The earned column shows correct answers and the redeemed column shows wrong answers;
        // their titles are replaced at the end of this method.
        correctCountView = findViewById(ViewIds.tvPointsEarnedValue);
        correctTitleView = findViewById(ViewIds.tvPointsEarnedTitle);

        dividerView = findViewById(ViewIds.dividerBetweenEarnedAndBalance);

        balanceCountView = findViewById(ViewIds.tvPointsBalanceValue);
        balanceTitleView = findViewById(ViewIds.tvPointsBalanceTitle);

        View dividerTwo = findViewById(ViewIds.dividerBetweenBalanceAndRedeemed);
        wrongCountView = findViewById(ViewIds.tvPointsRedeemedValue);
        wrongTitleView = findViewById(ViewIds.tvPointsRedeemedTitle);


        // The points balance row is not used on the survey result screen
        balanceLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        balanceCountView.setVisibility(View.GONE);
        balanceTitleView.setVisibility(View.GONE);


        correctTitleView.setText(getString(StringIds.correct_answers));
        wrongTitleView.setText(getString(StringIds.wrong_answer));

    }

    public final void setupResultList() {
        Map<String, Object> finalMap = new HashMap<>();
        ArrayList<QuestionModel> resultData = new ArrayList<>();
        ArrayList<SpannableStringBuilder> answerData = new ArrayList<>();
        // buildAnswerSummary returns a map holding the question models under RESULT_ARRAY and the
        // formatted answers under ANS_ARRAY. A missing key gives a null list, and a value of
        // another type fails the cast at runtime.
        finalMap = UiHelper.buildAnswerSummary(viewModel.getSubmissionResult().getResult().getQuestions());

        resultData = (ArrayList<QuestionModel>) finalMap.get("RESULT_ARRAY");
        answerData = (ArrayList<SpannableStringBuilder>) finalMap.get("ANS_ARRAY");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultRecyclerView.setLayoutManager(layoutManager);
        QuestionResultAdapter adapter = new QuestionResultAdapter(resultData, answerData);
        // No item animator is set, so rows appear and update without animation.
        resultRecyclerView.setItemAnimator(null);
        resultRecyclerView.setAdapter(adapter);
    }


    public final void setupAnswerStyles() {
        titleLayout.setBackgroundColor(getToolbarBackgroundColor());
        Drawable backButtonDrawable = ContextCompat.getDrawable(this,DrawableIds.ic_nav_back);
        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same resource.
        backButtonDrawable.mutate();
        DrawableCompat.setTint(backButtonDrawable.mutate(), getToolbarForegroundColor());
        backButton.setImageDrawable(backButtonDrawable);
        // Both buttons route through the throttled listener to onClick, which closes the screen
        // for either one.
        backButton.setOnClickListener(new ThrottledClickListener(this::onClick));
        nextButton.setOnClickListener(new ThrottledClickListener(this::onClick));
        ToolbarStyleHelper.ToggleCreateEvent(nextButton, ToolbarStyleHelper.getButtonBackgroundColor(this),
                ToolbarStyleHelper.getButtonForegroundColor(this));

        // Style failures are logged and the rest of the screen still shows.
        try {
            answerLayout.setBackgroundColor(getToolbarBackgroundColor());
            correctCountView.setTextAppearance(this, StyleIds.interactionResultCorrectAnsCount);
            wrongCountView.setTextAppearance(this, StyleIds.interactionResultWrongAnsCount);
            correctTitleView.setTextAppearance(this, StyleIds.interactionResultCorrectAnsText);
            wrongTitleView.setTextAppearance(this, StyleIds.interactionResultWrongAnsText);

        } catch (Exception e) {
            Utilities.Log(e);
        }


    }

    public final void populateScores() {
        // The title is set only when the interaction exists and has a non-empty title; otherwise
        // the layout's own text stays.
        if (viewModel.getInteractionDetails() != null && !TextUtils.isEmpty(viewModel.getInteractionDetails().getTitle())) {
            titleView.setText(viewModel.getInteractionDetails().getTitle());
        }
        correctCountView.setText(String.valueOf(viewModel.getCorrectCount()));
        wrongCountView.setText(String.valueOf(viewModel.getIncorrectCount()));
    }

    @Override
    public Class<SurveyViewModel> getViewModelClass() {
        return SurveyViewModel.class;
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Passes the intent extras written by start() on to the view model.
        return new SurveyViewModelFactory(getApplication(), getIntentExtras());
    }

    @Override
    public void onClick(View v) {
        if (v == backButton || v == nextButton) {
            finish();
        }

    }
}
