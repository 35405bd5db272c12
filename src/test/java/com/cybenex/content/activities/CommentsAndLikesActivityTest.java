/*
 * Exercises the comments-and-likes screen end to end against stub servers. Each test seeds a
 * sample user and one social post, signs in, then opens the screen either from the dashboard feed
 * row or through openComments, which builds the same bundle the post detail sends. Tests act on
 * the live fragments returned by find, wait on UI state with Idle, and check results both on
 * screen and on the server through serverComments. Robolectric only records started activities, so
 * each step builds the next screen from the last intent its host started.
 */
package com.cybenex.content.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.hemediapicker.album.app.album.AlbumActivityTest;
import com.cybenex.hemediapicker.album.app.album.SelcetedListActivity;
import com.cybenex.testing.Idle;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import album.caption.CaptionPage;
import app.api.HubApiClient;
import app.attendees.CommentFragment;
import app.attendees.CommentReplyFragment;
import app.attendees.LikeFragment;
import app.prefs.HubPrefs;
import app.comment.edit.EditCommentDialog;
import app.resources4.ViewIds;
import app.socialfeed.SocialFeedFragmentTest;
import app.socialfeed.SortBottomSheet;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.UserPath;
import stubs.server.Servers;

/** J10: comment on a social post and like a comment, through the comments screen the post detail opens. */
@RunWith(RobolectricTestRunner.class)
public class CommentsAndLikesActivityTest {

    /**
     * Stub servers started fresh in setUp and stopped in tearDown, so each test sees only its own
     * data.
     */
    private Servers servers;
    /**
     * Id returned by seedSample for the signed-in user; tests use it as a liker, to set a title
     * and to issue tokens.
     */
    private int me;
    /**
     * Id of the single post, "Lunch at noon", that every test comments on or likes.
     */
    private int post;
    /**
     * Signed-in activity that openComments uses to start the comments screen.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Order matters: the servers must run before seeding, the post's author is looked up by
        // email only after seedSample has created users, and sign-in comes last so host carries
        // the session.
        servers = UserPath.startServers();
        me = servers.seedSample();
        post = servers.backend().addSocialPost(servers.backend().findUserByEmail("alan@hub.example"), null, "Lunch at noon");
        host = UserPath.signIn(servers, me);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone screen, where the list has room beside the composer
    public void twoCommentsFromTheFeedShowUnderThePostAndAReplyUnderItsComment() throws Exception {
        // Each pass sends one comment and waits for the input to clear, which happens only after a
        // post succeeds, so the second send never overlaps the first.
        DashboardActivity dashboard = SocialFeedFragmentTest.startDashboard();
        SocialFeedFragmentTest.tap(SocialFeedFragmentTest.openRow(dashboard, "Lunch at noon").commentLayout);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(CommentsAndLikesActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        CommentFragment comments = find(screen, CommentFragment.class);
        for (String text : new String[]{"See you there", "Who brings cake?"}) {
            comments.commentInput.setText(text);
            SocialFeedFragmentTest.tap(comments.commentEditor.getIvSend());
            Idle.untilWithClock(() -> comments.commentInput.getText().length() == 0, 10000);
        }
        assertEquals(2, comments.commentsRecycler.getAdapter().getItemCount());
        // The list is newest first: the comment sent second sits at index 0.
        assertEquals("Who brings cake?", comments.comments.get(0).getComment());
        assertEquals("See you there", comments.comments.get(1).getComment());
        assertEquals("2", comments.commentCountView.getText().toString());
        // No toast means neither send reported an error.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Row 0 has to be laid out before its reply button can be found and tapped.
        Idle.untilWithClock(() -> comments.commentsRecycler.getLayoutManager().findViewByPosition(0) != null, 10000);
        SocialFeedFragmentTest.tap(comments.commentsRecycler.getLayoutManager().findViewByPosition(0).findViewById(ViewIds.tvCommentReply));
        // The reply thread opens for the comment at index 0, "Who brings cake?".
        NestedCommentsActivity thread = Robolectric.buildActivity(NestedCommentsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        CommentReplyFragment replies = find(thread, CommentReplyFragment.class);
        assertEquals("Reply", replies.replyInput.getHint().toString());
        replies.replyInput.setText("I do");
        SocialFeedFragmentTest.tap(replies.sendButton);
        // The reply has to show up on the parent comment in the first screen's list, not only in
        // the thread.
        Idle.untilWithClock(() -> comments.comments.get(0).getReplies() != null && !comments.comments.get(0).getReplies().isEmpty(), 10000);
        assertEquals("I do", comments.comments.get(0).getReplies().get(0).getCommentText());
        assertEquals(1, serverComments().get(0).getReplyCount()); // stored under "Who brings cake?"
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void ownCommentEditedFromItsMenuIsStoredAndShown() throws Exception {
        // Each tap first asserts the view is shown with a non-zero size, so the test fails where a
        // real user could not reach the control.
        Consumer<View> tap = v -> { assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0); UserPath.tap(v); };
        DashboardActivity dashboard = SocialFeedFragmentTest.startDashboard();
        tap.accept(SocialFeedFragmentTest.openRow(dashboard, "Lunch at noon").commentLayout);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(CommentsAndLikesActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        CommentFragment comments = find(screen, CommentFragment.class);
        comments.commentInput.setText("See you there");
        tap.accept(comments.commentEditor.getIvSend());
        Idle.untilWithClock(() -> comments.commentsRecycler.getLayoutManager().findViewByPosition(0) != null, 10000);
        // The comment's menu opens the bottom sheet whose rows include "Edit".
        tap.accept(comments.commentsRecycler.getLayoutManager().findViewByPosition(0).findViewById(ViewIds.ivMenusComment));
        tap.accept(UserPath.row(find(screen, SortBottomSheet.class).sortRecycler, "Edit"));
        EditCommentDialog edit = find(screen, EditCommentDialog.class);
        edit.editorView.getEtComment().setText("See you at one");
        tap.accept(edit.editorView.getTvUpdateComment());
        Idle.untilWithClock(() -> UserPath.find(comments.commentsRecycler, v -> v instanceof TextView // the row's text ends in a space
                && ((TextView) v).getText().toString().trim().equals("See you at one")) != null, 10000);
        // The edit must also reach the server, not only the row on screen.
        assertEquals("See you at one", serverComments().get(0).getComment());
    }

    @Test
    public void likeOfACommentReachesTheServer() throws Exception {
        // The comment is added straight through the API and waited on, so it already exists when
        // the screen loads its list.
        CommentRequest request = new CommentRequest();
        request.setComment("Who brings cake?");
        HubApiClient.getInstance().addComment(post, request).blockingFirst();
        CommentFragment comments = openComments();
        Idle.until(() -> comments.comments.size() == 1, 10000);
        // Fires the like action for row 0 by its action name instead of tapping, which needs no
        // particular screen size.
        comments.onCommentAction(0, "onLikeParentComment");
        // The server is checked first, then the screen, so a like shown only locally would fail.
        Idle.until(() -> serverComments().get(0).isLiked(), 10000);
        Idle.untilWithClock(() -> comments.comments.get(0).isLiked(), 10000);
        // The count still reads one: liking a comment adds no comment.
        assertEquals("1", comments.commentCountView.getText().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aDraftStaysWhenTheUserLikesAComment() throws Exception {
        Consumer<View> tap = v -> { assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0); UserPath.tap(v); };
        CommentRequest request = new CommentRequest();
        request.setComment("Who brings cake?");
        HubApiClient.getInstance().addComment(post, request).blockingFirst();
        CommentFragment comments = openComments();
        // Row 0 must exist before its like button can be tapped.
        Idle.untilWithClock(() -> comments.commentsRecycler.getLayoutManager().findViewByPosition(0) != null, 10000);
        comments.commentInput.setText("I can bring one");
        tap.accept(comments.commentsRecycler.getLayoutManager().findViewByPosition(0).findViewById(ViewIds.tvCommentLike));
        Idle.until(() -> serverComments().get(0).isLiked(), 10000);
        Idle.untilWithClock(() -> comments.comments.get(0).isLiked(), 10000);
        // Advancing the main looper three seconds lets any delayed task run, so a late clearing of
        // the draft would be caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("I can bring one", comments.commentInput.getText().toString()); // only a posted comment clears it
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theAuthorsTitleShowsOnACommentAndOnAReplyInItsThread() throws Exception {
        Consumer<View> tap = v -> { assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0); UserPath.tap(v); };
        // The title is set before the comment is posted, so the author's details that come back
        // with the comment include it.
        servers.backend().setUserField(me, "title", "Engineer");
        CommentRequest request = new CommentRequest();
        request.setComment("Who brings cake?");
        HubApiClient.getInstance().addComment(post, request).blockingFirst();
        CommentFragment comments = openComments();
        Idle.untilWithClock(() -> comments.commentsRecycler.getLayoutManager().findViewByPosition(0) != null, 10000);
        View row = comments.commentsRecycler.getLayoutManager().findViewByPosition(0);
        TextView title = row.findViewById(ViewIds.tvCommentedUserTitle);
        assertTrue(title.isShown());
        assertEquals("Engineer", title.getText().toString());

        tap.accept(row.findViewById(ViewIds.tvCommentReply));
        NestedCommentsActivity thread = Robolectric.buildActivity(NestedCommentsActivity.class,
                shadowOf(comments.getActivity()).getNextStartedActivity()).setup().get();
        CommentReplyFragment replies = find(thread, CommentReplyFragment.class);
        replies.replyInput.setText("I do");
        tap.accept(replies.sendButton);
        // Waits for the posted reply's row, then gives delayed binding three seconds before
        // reading its title.
        Idle.untilWithClock(() -> replies.repliesRecycler.getLayoutManager().findViewByPosition(0) != null, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView replyTitle = replies.repliesRecycler.getLayoutManager().findViewByPosition(0).findViewById(ViewIds.tvTitle);
        assertTrue(replyTitle.isShown());
        assertEquals("Engineer", replyTitle.getText().toString());
    }

    /** J10: Ada takes back her like on the likes tab; Bob, who has no title, moves up into her row and shows no title. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aLikerWithNoTitleShowsNoneAfterTheListReloads() throws Exception {
        Consumer<View> tap = v -> { assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0); UserPath.tap(v); };
        // Bob has no title, so his row is the one that must show an empty title.
        int bob = servers.backend().addUser("Bob", "Baker", "bob@hub.example");   // no job title
        // Both likes are posted over plain HTTP with each user's own bearer token, as if from
        // their own phones, before the screen opens.
        for (int user : new int[]{me, bob}) {   // Ada likes the post, then Bob on his phone
            java.net.HttpURLConnection like = (java.net.HttpURLConnection) new java.net.URL(servers.backend().url("/app/content/action/" + post + "/like")).openConnection();
            like.setRequestMethod("POST");
            like.setDoOutput(true);
            like.setRequestProperty("Content-Type", "application/json");
            like.setRequestProperty("Authorization", "Bearer " + servers.backend().issueTokens(user).get("token").getAsString());
            like.getOutputStream().write("{\"like\":true}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // A like that did not return 200 would leave the list wrong from the start.
            assertEquals(200, like.getResponseCode());
        }
        DashboardActivity dashboard = SocialFeedFragmentTest.startDashboard();
        tap.accept(SocialFeedFragmentTest.openRow(dashboard, "Lunch at noon").likeSummary);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(CommentsAndLikesActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        LikeFragment likes = find(screen, LikeFragment.class);
        // Waits until both likers show: Bob's name and the title from Ada's row.
        Idle.untilWithClock(() -> UserPath.text(likes.likedUsersList, "Bob Baker") != null
                && UserPath.text(likes.likedUsersList, "Head of engineering") != null, 10000);
        tap.accept(likes.iconView);   // Ada's like taken back
        // One liker left, Ada's name gone and Bob's present means the list has reloaded.
        Idle.untilWithClock(() -> likes.users.size() == 1 && UserPath.text(likes.likedUsersList, "Ada Lovelace") == null
                && UserPath.text(likes.likedUsersList, "Bob Baker") != null, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView title = UserPath.row(likes.likedUsersList, "Bob Baker").findViewById(ViewIds.tvTitle);
        // An empty title shows that the row Bob moved into no longer carries Ada's title.
        assertEquals("", title.getText().toString());
    }

    @Test
    public void aPostWithNoCommentsAsksForTheFirst() throws Exception {
        CommentFragment comments = openComments();
        // Waits until the empty-state layout exists and is shown before its title is read.
        Idle.untilWithClock(() -> comments.emptyStateLayout != null && comments.emptyStateLayout.isShown(), 10000);
        assertEquals("No comments yet. Be the first to comment.", comments.emptyTitle.getText().toString());
    }

    /** J10: a picture picked for a comment, and send tapped after the phone lost its network (the server's name no
     *  longer resolves): the comment can't get its upload places, and the screen says why. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aPictureCommentThatCannotBeUploadedSaysWhy() throws Exception {
        Consumer<View> tap = v -> { assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0); UserPath.tap(v); };
        // Puts one image into the media store, so the album shows exactly one item.
        AlbumActivityTest.gallery(RuntimeEnvironment.getApplication(), "cake.jpg");   // the device's media store

        CommentFragment comments = openComments();
        Idle.untilWithClock(() -> comments.commentEditor.getIvCamera().isShown(), 10000);
        tap.accept(comments.commentEditor.getIvCamera());
        // The camera button opens the album picker, built here from the intent the comments screen
        // started.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(comments.getActivity()).getNextStartedActivity()).setup().get();
        Idle.untilWithClock(() -> album.recyclerView.getChildCount() == 1, 10000);
        UserPath.tap(album.recyclerView.getChildAt(0));   // one pick at a time: the caption screen opens on it
        SelcetedListActivity captions = Robolectric.buildActivity(SelcetedListActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        Toolbar bar = ((CaptionPage<?>) captions.presenter).toolbar;
        Idle.untilWithClock(() -> bar.findViewById(ViewIds.album_menu_done) != null, 10000);
        // Done on the caption page hands the picked picture back to the comment editor.
        UserPath.tap(bar.findViewById(ViewIds.album_menu_done));
        // Send is tapped only once the comment holds its one picture and the button is enabled.
        Idle.untilWithClock(() -> comments.mediaFiles.size() == 1 && comments.commentEditor.getIvSend().isEnabled(), 10000);
        // The host is switched only after picking, so only the send fails; the .invalid top-level
        // domain is reserved and never resolves, and the client is reset so the next call uses the
        // new host.
        HubPrefs.apiServerUrl = "hub.invalid";
        HubApiClient.reset();
        tap.accept(comments.commentEditor.getIvSend());
        Idle.untilWithClock(() -> ShadowToast.getLatestToast() != null, 10000);
        // The failed upload must show the connection message rather than fail silently.
        assertEquals("Check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the comments the way the post detail's comment button does. */
    private CommentFragment openComments() throws Exception {
        // The screen reads these keys; together they allow liking, commenting and viewing
        // comments, and mark the feed as the source.
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", post);
        bundle.putInt("CONTENT_TYPE", 8);
        bundle.putBoolean("extra_is_for_comment", true);
        bundle.putBoolean("extra_can_like", true);
        bundle.putBoolean("extra_can_comment", true);
        bundle.putBoolean("extra_can_view_comment", true);
        bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
        bundle.putString("extra_label", "Lunch at noon");
        CommentsAndLikesActivity.start(host, bundle);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(CommentsAndLikesActivity.class, intent).setup().get();
        return find(activity, CommentFragment.class);
    }

    /**
     * Reads the first page of the post's comments from the server, bypassing the screen.
     */
    private List<Comment> serverComments() {
        return HubApiClient.getInstance().getComments(post, 0).blockingFirst().getData();
    }

    /**
     * Waits until a matching fragment exists and has its view, so the fields the tests read are
     * bound; it is public and static so other tests can reuse it.
     */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        Idle.until(() -> first(activity, type) != null && first(activity, type).getView() != null, 10000);
        return first(activity, type);
    }

    /**
     * Checks each top-level fragment and then its direct children, in manager order, and returns
     * the first match; a fragment nested deeper is not found.
     */
    private static <T extends Fragment> T first(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return type.cast(c);
        }
        // Returning null lets find keep polling until the fragment is attached.
        return null;
    }
}
