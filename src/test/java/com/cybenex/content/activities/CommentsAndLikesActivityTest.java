package com.cybenex.content.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.testing.Idle;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.HubApiClient;
import app.attendees.CommentFragment;
import stubs.server.Servers;

/** J10: comment on a social post and like a comment, through the comments screen the post detail opens. */
@RunWith(RobolectricTestRunner.class)
public class CommentsAndLikesActivityTest {

    private Servers servers;
    private int me;
    private int post;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // set by Android's runtime
        servers = Servers.start();
        me = servers.seedSample();
        post = servers.backend().addSocialPost(servers.backend().findUserByEmail("alan@hub.example"), null, "Lunch at noon");
        servers.pointApp(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((LoginActivity) host).new JsBridge().postMessage(servers.signIn(me));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void typedCommentIsPosted() throws Exception {
        CommentFragment comments = openComments();
        comments.commentInput.setText("See you there");
        tap(comments.commentEditor.getIvSend());
        Idle.until(() -> serverComments().size() == 1, 10000);
        assertEquals("See you there", serverComments().get(0).getComment());
    }

    @Test
    public void likeOfACommentReachesTheServer() throws Exception {
        CommentRequest request = new CommentRequest();
        request.setComment("Who brings cake?");
        HubApiClient.getInstance().addComment(post, request).blockingFirst();
        CommentFragment comments = openComments();
        Idle.until(() -> comments.comments.size() == 1, 10000);
        comments.onCommentAction(0, "onLikeParentComment");
        Idle.until(() -> serverComments().get(0).isLiked(), 10000);
    }

    /** Opens the comments the way the post detail's comment button does. */
    private CommentFragment openComments() throws Exception {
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

    private List<Comment> serverComments() {
        return HubApiClient.getInstance().getComments(post, 0).blockingFirst().getData();
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        Idle.until(() -> first(activity, type) != null && first(activity, type).getView() != null, 10000);
        return first(activity, type);
    }

    private static <T extends Fragment> T first(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return type.cast(c);
        }
        return null;
    }

    /** A tap after the click throttle's interval has passed. */
    private static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }
}
