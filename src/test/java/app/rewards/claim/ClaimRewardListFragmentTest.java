/*
 * Robolectric tests for the drawer's rewards list, the claim flow, the claimed rewards list, and
 * the JavaScript dialogs of a reward's web page, all against the seeded stub backend. openRewards
 * and claim build AppContentActivity on REWARD_LIST. rewards() and claimed() find fragments whose
 * view exists, row() scans the visible rows by title, and titles() reads the fragment's loaded
 * rewards. Server state is read back through HubApiClient with blockingFirst. The seeded sample is
 * expected to list "Coffee voucher" first, and the other tests add their own rewards before
 * opening the screen.
 */
package app.rewards.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.HubApiClient;
import app.resources4.ViewIds;
import app.rewards.RewardsAdapter;
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.testing.SignedInSample;

/** J17: the rewards of the drawer: claiming with the quantity stepper, a claim the points don't cover, the claimed rewards list. */
@RunWith(RobolectricTestRunner.class)
public class ClaimRewardListFragmentTest extends SignedInSample {

    @Test
    public void rewardIsClaimedFromTheList() {
        Dialog result = claim("Coffee voucher");
        assertTrue(result.isShowing());
        // Claiming once leaves exactly one claim on the server.
        assertEquals(1, HubApiClient.getInstance().getRewardClaims(0).blockingFirst().getData().size());
    }

    @Test
    public void claimBeyondThePointsBalanceShowsTheServersReason() {
        // At 500, this reward costs more than the seeded balance covers, so the server refuses the
        // claim.
        servers.backend().addReward("Headphones", "Noise cancelling", 500, 3);
        Dialog result = claim("Headphones");
        // The refusal dialog shows the server's own message in tvDescription, and no claim is
        // recorded.
        assertEquals("You don't have enough points",
                ((TextView) result.findViewById(ViewIds.tvDescription)).getText().toString());
        assertEquals(0, HubApiClient.getInstance().getRewardClaims(0).blockingFirst().getData().size());
    }

    @Test
    public void claimedRewardsScreenListsTheClaim() {
        // The claim is made through the API, not the screen. It uses the first reward of the first
        // page, which the later assertions expect to be "Coffee voucher", with a quantity of 2.
        ClaimRewardRequest request = new ClaimRewardRequest();
        request.setRewardId(HubApiClient.getInstance().getRewards(0).blockingFirst().getData().get(0).getId());
        request.setQuantity(2);
        HubApiClient.getInstance().claimReward(request).blockingFirst();
        AppContentActivity screen = Robolectric.buildActivity(AppContentActivity.class, AppContentActivity.createIntent(
                RuntimeEnvironment.getApplication(), AppContentActivity.ScreenType.CLAIMED_REWARD_LIST, new Bundle())).setup().get();
        // Claims arrive asynchronously, so the test waits until the recycler has child views.
        Idle.until(() -> claimed(screen) != null && claimed(screen).recyclerView.getChildCount() > 0, 10000);
        RewardClaim claim = claimed(screen).claims.get(0);
        assertEquals("Coffee voucher", claim.getTitle());
        assertEquals(40, claim.getPoints());
    }

    @Test
    public void soldOutRewardOffersNoClaim() {
        servers.backend().addReward("Concert tickets", "Two seats", 10, 0);
        AppContentActivity screen = openRewards();
        RewardsAdapter.RewardViewHolder[] row = new RewardsAdapter.RewardViewHolder[1];
        // The one-slot array lets the lambda hand back the found row, since a local captured by a
        // lambda must be effectively final.
        Idle.until(() -> (row[0] = row(screen, "Concert tickets")) != null, 10000);
        // Runs two seconds of main-looper time, so posted view updates settle before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(row[0].pointsText.isShown());
        assertFalse(row[0].claimButton.isShown());
        // The seeded reward still offers Claim, so the hidden button belongs only to the row added
        // with 0.
        assertTrue(row(screen, "Coffee voucher").claimButton.isShown());
    }

    @Test
    public void nextPageOfRewardsIsAddedBelowTheFirst() {
        // Adds 12 gift cards. With the seeded "Coffee voucher" that makes 13 rewards.
        for (int i = 1; i <= 12; i++) servers.backend().addReward("Gift card " + i, "A gift card", 5, null);
        AppContentActivity screen = openRewards();
        // titles() reads the fragment's loaded list, not its views, so this waits on data that has
        // arrived rather than on rows that are drawn.
        Idle.until(() -> titles(screen).contains("Gift card 9"), 10000);
        // Each poll scrolls down 500 px, which lets the list request more rewards, until "Gift
        // card 12" has been loaded or 15000 ms pass.
        Idle.untilWithClock(() -> {
            rewards(screen).recyclerView.scrollBy(0, 500);
            return titles(screen).contains("Gift card 12");
        }, 15000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        java.util.List<String> titles = titles(screen);
        // 13 = 1 seeded + 12 added. The count also shows that appending the next page added no
        // duplicates, with the seeded reward first and the last gift card at index 12.
        assertEquals(13, titles.size());
        assertEquals("Coffee voucher", titles.get(0));
        assertEquals("Gift card 12", titles.get(12));
    }

    /** A reward's page (the Tango reward screen) that shows an alert and then a confirm: the alert the confirm
     *  replaces, and the confirm closed with back, each answer the page as cancelled, so its script goes on. */
    @Test
    public void pageDialogClosedWithoutItsButtonsAnswersThePage() {
        String url = servers.backend().url("/tango/redeem");
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        AppContentActivity screen = Robolectric.buildActivity(AppContentActivity.class, AppContentActivity.createIntent(
                RuntimeEnvironment.getApplication(), AppContentActivity.ScreenType.TANGO_REWARD, args)).setup().get();
        Idle.until(() -> UserPath.fragment(screen, RewardDetailsFragment.class) != null, 10000);
        WebView page = UserPath.fragment(screen, RewardDetailsFragment.class).webView;
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // what the page's alert() and confirm() hand to the app
        JsResult alertResult = new JsResult(r -> { });
        chrome.onJsAlert(page, url, "Your card is ready", alertResult);
        // Right after onJsAlert, the latest dialog is the alert, which is kept for the later
        // checks.
        Dialog alert = ShadowDialog.getLatestDialog();
        JsResult confirmResult = new JsResult(r -> { });
        chrome.onJsConfirm(page, url, "Redeem it now?", confirmResult);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Idling runs the dismissals posted to the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertTrue(shadowOf(alertResult).wasCancelled());
        assertTrue(confirm.isShowing());
        // Pressing back reaches the dialog without any of its buttons, so the result must still be
        // answered as cancelled.
        confirm.onBackPressed();   // the back the system hands to the shown dialog
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(shadowOf(confirmResult).wasCancelled());
    }

    /** The titles of the reward rows the rewards list holds, top to bottom. */
    private static java.util.List<String> titles(AppContentActivity screen) {
        // Skips null entries. If the fragment or its list is not there yet, the result is an empty
        // list.
        java.util.List<String> titles = new java.util.ArrayList<>();
        ClaimRewardListFragment list = rewards(screen);
        if (list != null && list.rewards != null) {
            for (com.cybenex.rewards.new_models.Reward r : list.rewards) if (r != null) titles.add(r.getTitle());
        }
        return titles;
    }

    private static AppContentActivity openRewards() {
        Bundle args = new Bundle();
        args.putString("extra_label", "Rewards");
        return Robolectric.buildActivity(AppContentActivity.class, AppContentActivity.createIntent(
                RuntimeEnvironment.getApplication(), AppContentActivity.ScreenType.REWARD_LIST, args)).setup().get();
    }

    /**
     * Only a fragment with a view counts, so one whose view is not yet made or already gone is
     * skipped.
     */
    private static ClaimedRewardsListFragment claimed(AppContentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClaimedRewardsListFragment && f.getView() != null) return (ClaimedRewardsListFragment) f;
        }
        return null;
    }

    /** Opens the rewards screen of the drawer, taps Claim on the reward's row and confirms quantity 1; returns the dialog that follows. */
    private static Dialog claim(String title) {
        Bundle args = new Bundle();
        args.putString("extra_label", "Rewards");
        AppContentActivity screen = Robolectric.buildActivity(AppContentActivity.class, AppContentActivity.createIntent(
                RuntimeEnvironment.getApplication(), AppContentActivity.ScreenType.REWARD_LIST, args)).setup().get();
        RewardsAdapter.RewardViewHolder[] row = new RewardsAdapter.RewardViewHolder[1];
        Idle.until(() -> (row[0] = row(screen, title)) != null, 10000);
        // Lets 600 ms of main-looper work run before the row's button is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns true only when a click listener ran, so this also checks that the
        // button is wired.
        assertTrue(row[0].claimButton.performClick());
        // The newest dialog after the click is the quantity stepper.
        Dialog stepper = ShadowDialog.getLatestDialog();
        assertTrue(stepper.findViewById(ViewIds.btnClaim).performClick());
        // Waits for a shown dialog other than the stepper, which is the result of the claim.
        Idle.until(() -> ShadowDialog.getLatestDialog() != stepper && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    private static RewardsAdapter.RewardViewHolder row(AppContentActivity screen, String title) {
        ClaimRewardListFragment list = rewards(screen);
        if (list == null) return null;
        // Only attached children are scanned, so a row scrolled out of view is not found and null
        // is returned.
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            Object holder = list.recyclerView.getChildViewHolder(list.recyclerView.getChildAt(i));
            if (holder instanceof RewardsAdapter.RewardViewHolder
                    && title.contentEquals(((RewardsAdapter.RewardViewHolder) holder).titleText.getText())) {
                return (RewardsAdapter.RewardViewHolder) holder;
            }
        }
        return null;
    }

    private static ClaimRewardListFragment rewards(AppContentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClaimRewardListFragment && f.getView() != null) return (ClaimRewardListFragment) f;
        }
        return null;
    }
}
