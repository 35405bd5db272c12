/*
 * Shows one survey question answered with a signature. Tapping the empty image or the sign button
 * opens SignatureActivity through signLauncher. A successful result brings back a sign_url, which
 * is kept in signUrl and loaded into the image, with a close button to clear it. Next stores
 * signUrl as the answer title along with the optional comment, applies the mandatory rule and
 * navigates; Skip hands off to actionListener.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.prefs.HubPrefs;
import app.date.ToolbarStyleHelper;

import com.cybenex.interactions.NewInteraction.activities.SignatureActivity;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

public class SignatureFragment extends BaseQuestionFragment {

    public ImageView signatureImage, closeButton;
    public TextView label;
    public Button signButton;
    /**
     * Null or empty means nothing is signed; the click handlers and Next all test it with
     * TextUtils.isEmpty.
     */
    public String signUrl;

    /**
     * Registered in a field initializer so the launcher exists before the fragment is created, as
     * AndroidX requires.
     */
    public ActivityResultLauncher<Intent> signLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleSignatureResult
    );

    /**
     * With no result Intent nothing happens, and the trial flag is left as it is. Otherwise the
     * flag is cleared before the RESULT_OK check, and only code 305, the code set by
     * launchSignatureActivity, is acted on.
     */
    private void handleSignatureResult(ActivityResult result) {
        if (result.getData() != null) {
            int requestCode = result.getData().getIntExtra("activity_result_request_code", 0);
            HubPrefs.isTrialMode = false;

            if (result.getResultCode() != Activity.RESULT_OK) {
                return;
            }

            try {
                if (requestCode == 305 && result.getData() != null) {
                    signUrl = result.getData().getStringExtra("sign_url");
                    // An empty URL leaves the current signature and its views unchanged.
                    if (!TextUtils.isEmpty(signUrl)) {
                        ImageLoader.getInstance().loadImage(getContext(), signUrl, signatureImage);

                        closeButton.setVisibility(View.VISIBLE);
                        label.setVisibility(View.GONE);
                        // Keeps the close icon drawn above the image it overlaps.
                        closeButton.bringToFront();
                    }
                }
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    public static SignatureFragment newInstance(Bundle param) {
        SignatureFragment fragment = new SignatureFragment();
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            setupViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupViews() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(LayoutRes.fragment_question_signature, null);
            label = view.findViewById(ViewIds.tvSignatureLabel);
            signatureImage = view.findViewById(ViewIds.ivSignature);
            signButton = view.findViewById(ViewIds.btnClickToSign);
            closeButton = view.findViewById(ViewIds.ivClose);
            contentLayout.addView(view, 0);

            applyColors();

            signatureImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image opens the signer only while unsigned; once signed, the
                    // signature must be cleared with the close button first.
                    if (TextUtils.isEmpty(signUrl)) {
                        launchSignatureActivity();
                    }
                }
            }));
            closeButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(signUrl)) {
                        signatureImage.setImageDrawable(null);
                        // Reset to empty rather than null; both read as unsigned.
                        signUrl = "";
                        closeButton.setVisibility(View.GONE);
                        label.setVisibility(View.VISIBLE);
                    }
                }
            }));

            signButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the image, this button always opens the signer, even when a signature
                    // exists, and a new result replaces signUrl.
                    launchSignatureActivity();
                }
            }));

            mBtnSkip.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skip does nothing unless a listener is set; audio is stopped first.
                    if (actionListener != null) {
                        interactionQuestionView.stopAudio();
                        actionListener.onSkip();
                    }
                }
            }));
            btnNext.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnswerSubmissionModel answer = new AnswerSubmissionModel();
                    answer.setQuestionId(viewModel.getQuestion().getIdentifier());
                    if (viewModel.getQuestion().isIncludeComment()) {
                        if (!TextUtils.isEmpty(getCommentText())) {
                            answer.setComment(getCommentText());
                        }
                    }
                    // The signature URL is stored as the answer's title. With no signature and no
                    // comment, answer becomes null, so nothing is answered.
                    if (!TextUtils.isEmpty(signUrl)) {
                        answer.setTitle(signUrl);
                    } else if (TextUtils.isEmpty(answer.getComment())) {
                        answer = null;
                    }
                    boolean canProceed = true;
                    if (viewModel.getQuestion().isMandatory()) {
                        if (answer != null) {
                            viewModel.getQuestion().setAnswerSubmission(answer);
                        } else {
                            showSurveyMandatoryAlert();
                            canProceed = false;
                        }
                    } else {
                        if (answer != null) {
                            viewModel.getQuestion().setAnswerSubmission(answer);
                        }
                    }

                    // Unlike the pick questions, there is no count check: once the mandatory rule
                    // passes, audio stops and navigation continues.
                    if (canProceed) {
                        interactionQuestionView.stopAudio();
                        proceedNavigation();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void launchSignatureActivity() {
        Intent intent = new Intent(getActivity(), SignatureActivity.class);
        intent.putExtra("activity_result_request_code", 305);
        signLauncher.launch(intent);
    }

    /**
     * Has no try of its own; it runs inside setupViews, whose catch covers it.
     */
    public void applyColors() {
        ToolbarStyleHelper.setDashedStroke(signatureImage, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
        label.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
    }

}
