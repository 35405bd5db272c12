/*
 * Contract for an interaction card in a list: each cap and setUp method takes the same
 * InteractionDetailsModel and draws one part, so a presenter can build the card by calling them
 * one after another. onAction and openInteraction also receive the list position. The two load
 * callbacks have empty defaults that an implementation overrides only if it reacts to loading.
 */
package contracts;

import android.app.Activity;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

/**
 * A card that shows one interaction (survey, quiz or form) in a list; InteractionPresenter fills it
 * part by part. Parts a card does not show keep the empty default.
 */
public interface InteractionView {

    Activity getCurrentActivity();

    void setCapIcon(InteractionDetailsModel model);

    void setCapColor(InteractionDetailsModel model);

    void setUpTitle(InteractionDetailsModel model);

    void setUpDescription(InteractionDetailsModel model);

    void setUpImage(InteractionDetailsModel model);

    void setUpPoints(InteractionDetailsModel model);

    void setUpBookmark(InteractionDetailsModel model);

    void setUpFeatured(InteractionDetailsModel model);

    void setUpPointsSubmissionRewardUi(InteractionDetailsModel model);

    void setUpPointsSubmissionRewardLayout(InteractionDetailsModel model);

    void setUpRewards(InteractionDetailsModel model);

    void setUpStartButton(InteractionDetailsModel model);

    void setUpDivider(InteractionDetailsModel model);

    void setUpLeaderboard(InteractionDetailsModel model);

    void setUpSummaryAndSubmission(InteractionDetailsModel model);

    void setUpAnonymous(InteractionDetailsModel model);

    /**
     * setUpInternalShare is the only set-up call without a model argument.
     */
    void setUpInternalShare();

    void onAction(InteractionDetailsModel model, int position);

    void openInteraction(InteractionDetailsModel model, int position);

    /**
     * Not abstract, so a card compiles without overriding this or onInteractionLoadFailed.
     */
    default void onInteractionLoaded(InteractionDetailsModel model, int position) {
    }

    default void onInteractionLoadFailed(InteractionDetailsModel model, int position) {
    }
}
