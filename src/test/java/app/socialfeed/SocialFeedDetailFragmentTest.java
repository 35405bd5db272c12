/*
 * Robolectric tests of one social post's detail screen, reached in two ways: open() shows
 * SocialFeedDetailFragment.newInstance(id) directly on the dashboard, and fromFeed() taps the
 * post's text in the Social tab. Posts and comments are created on the sample backend through
 * servers.backend() or HubApiClient before the screen opens. Effects of taps are then checked by
 * reading the post back through serverCopy() or by polling the fragment's own fields. Every wait
 * is bounded at 10 seconds.
 */
package app.socialfeed;

import static app.socialfeed.SocialFeedFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.activities.CommentsAndLikesActivityTest;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.HubApiClient;
import app.attendees.CommentReplyFragment;
import app.resources4.ViewIds;

/** J9: one social post's detail screen: like and bookmark reach the server; a confirmed delete removes the post; replies; translation. */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedDetailFragmentTest extends SignedInSample {

    /**
     * Rebuilt by setUp before each test.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        dashboard = SocialFeedFragmentTest.startDashboard();
    }

    @Test
    public void likeAndBookmarkOfAPostReachTheServer() throws Exception {
        // The post is authored by another sample user, not the signed-in one.
        int post = servers.backend().addSocialPost(servers.backend().findUserByEmail("alan@hub.example"), null, "Lunch at noon");
        SocialFeedDetailFragment detail = open(post);
        tap(detail.likeLayout);
        // The like request is asynchronous, so the server's copy is polled until its flag turns
        // true.
        Idle.until(() -> serverCopy(post).isLiked(), 10000);
        tap(detail.bookmarkLayout);
        Idle.until(() -> serverCopy(post).isBookmark(), 10000);
    }

    @Test
    public void confirmedDeleteRemovesTheOwnPostAndClosesTheScreen() throws Exception {
        // Authored by the signed-in user, me from SignedInSample.
        int post = servers.backend().addSocialPost(me, null, "Typo in here");
        SocialFeedDetailFragment detail = open(post);
        // Calls the confirm handler directly instead of going through a dialog.
        detail.onConfirm();
        // The fragment being detached means the screen has closed.
        Idle.until(() -> !detail.isAdded(), 10000);
        // Reading a deleted post fails, and blockingFirst rethrows that error, so the assertion
        // expects an exception.
        assertThrows(Exception.class, () -> serverCopy(post));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone screen, where the comments have room under the post
    public void aReplyFromACommentOfThePostShowsUnderIt() throws Exception {
        int post = servers.backend().addSocialPost(servers.backend().findUserByEmail("alan@hub.example"), null, "Lunch at noon");
        CommentRequest request = new CommentRequest();
        request.setComment("Who brings cake?");
        // Added through the API client before the screen opens, so the comment is part of the
        // first load.
        HubApiClient.getInstance().addComment(post, request).blockingFirst();
        SocialFeedDetailFragment detail = fromFeed("Lunch at noon");
        Idle.untilWithClock(() -> detail.commentsRecycler.getChildCount() == 1, 10000);
        // Tapping Reply on the single comment row records a start of NestedCommentsActivity;
        // Robolectric does not launch it, so it is built from the recorded intent.
        tap(detail.commentsRecycler.getChildAt(0).findViewById(ViewIds.tvCommentReply));
        NestedCommentsActivity thread = Robolectric.buildActivity(NestedCommentsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        CommentReplyFragment replies = CommentsAndLikesActivityTest.find(thread, CommentReplyFragment.class);
        replies.replyInput.setText("I do");
        tap(replies.sendButton);
        // The reply is sent from the thread screen, but the check is on the detail fragment's own
        // commentList, so the reply must reach the screen underneath.
        Idle.untilWithClock(() -> detail.commentList.get(0).getReplies() != null && !detail.commentList.get(0).getReplies().isEmpty(), 10000);
        assertEquals("I do", detail.commentList.get(0).getReplies().get(0).getCommentText());
        // The server's first comment on page 0 must also count exactly one reply.
        assertEquals(1, HubApiClient.getInstance().getComments(post, 0).blockingFirst().getData().get(0).getReplyCount());
    }

    /** A post opened by its id alone (as a link to it opens it) lists its comments too. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone screen, where the comments have room under the post
    public void aPostOpenedByItsIdListsItsComments() throws Exception {
        int post = servers.backend().addSocialPost(servers.backend().findUserByEmail("alan@hub.example"), null, "Lunch at noon");
        CommentRequest request = new CommentRequest();
        request.setComment("Who brings cake?");
        HubApiClient.getInstance().addComment(post, request).blockingFirst();
        SocialFeedDetailFragment detail = open(post);
        // Waits for the single comment row and its text to be shown and laid out.
        Idle.untilWithClock(() -> detail.commentsRecycler.getChildCount() == 1 && showsComment(detail, "Who brings cake?"), 10000);
        // After two more seconds of wall clock the same row must still be there, so a later load
        // must not clear or replace the list.
        long later = System.currentTimeMillis() + 2000;
        Idle.untilWithClock(() -> System.currentTimeMillis() > later, 10000);
        assertTrue(detail.commentsRecycler.getChildCount() == 1 && showsComment(detail, "Who brings cake?"));
    }

    private static boolean showsComment(SocialFeedDetailFragment detail, String text) {
        // Searches under the first row for a shown TextView with a width whose trimmed text
        // matches.
        return UserPath.find(detail.commentsRecycler.getChildAt(0), v -> v instanceof TextView && v.isShown() && v.getWidth() > 0
                && ((TextView) v).getText().toString().trim().equals(text)) != null;
    }

    @Test
    public void theTranslateLinkOffersTheOtherVersionOfThePost() throws Exception {
        int post = servers.backend().addSocialPost(servers.backend().findUserByEmail("alan@hub.example"), null, "Bonjour à tous");
        // Setting the post's language to French is what makes the translate link appear.
        servers.backend().setPostLanguage(post, "fr");
        SocialFeedDetailFragment detail = fromFeed("Bonjour à tous");
        Idle.untilWithClock(() -> detail.expandableTextView.translateView.getVisibility() == View.VISIBLE, 10000);
        assertEquals("See translation", detail.expandableTextView.translateView.getText().toString());
        tap(detail.expandableTextView.translateView);
        // feedModel.isSelected turns true after the first tap and false after the second, and the
        // link's label flips between the two texts each time.
        Idle.untilWithClock(() -> detail.feedModel.isSelected(), 10000);
        assertEquals("See original", detail.expandableTextView.translateView.getText().toString());
        tap(detail.expandableTextView.translateView);
        Idle.untilWithClock(() -> !detail.feedModel.isSelected(), 10000);
        assertEquals("See translation", detail.expandableTextView.translateView.getText().toString());
    }

    /** Opens a post's detail as a user does: the Social tab, then a tap on the post's text. */
    private SocialFeedDetailFragment fromFeed(String text) {
        tap(SocialFeedFragmentTest.openRow(dashboard, text).readMoreText.expandableText);
        // The fragment alone is not enough; its feedModel must be loaded before callers read it.
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof SocialFeedDetailFragment
                && ((SocialFeedDetailFragment) dashboard.getCurrentFragment()).feedModel != null, 10000);
        return (SocialFeedDetailFragment) dashboard.getCurrentFragment();
    }

    private SocialFeedDetailFragment open(int post) throws Exception {
        // Built from the post id alone, as a link to the post would open it.
        SocialFeedDetailFragment detail = SocialFeedDetailFragment.newInstance(post);
        dashboard.showFragment(detail, new ArrayList<>());
        // Checking the id keeps a model for another post from being accepted, and a non-null
        // likeLayout shows the views are bound.
        Idle.until(() -> detail.feedModel != null && detail.feedModel.getId() == post && detail.likeLayout != null, 10000);
        return detail;
    }

    private static SocialFeedDataModel serverCopy(int post) {
        // Sends the post id as a string and returns the data of the first emission.
        return HubApiClient.getInstance().getSocialPost(String.valueOf(post), null).blockingFirst().getData();
    }
}
