/*
 * Shows one comment with its replies and lets the user post a reply to it. newInstance packs the
 * arguments, onCreate reads them back, and onViewCreated wires the views and two view-model
 * observers before it starts the first load. A fetched comment replaces the whole reply list
 * through showComment, while a posted reply is appended and then broadcast to the screens holding
 * the same comment. The replies list is the very list object the adapter reads, so it is only
 * changed in place and each change is followed by a notify call.
 */
package app.attendees;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.viewmodels.CommentViewModel;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

import app.listeners.ThrottledClickListener;
import app.presenter.ActivityViewModelFactory;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

/**
 * The reply thread of one comment: the comment on top, its replies below, and a box to reply.
 * Replies are loaded page by page from the comment's replies endpoint.
 */
public class CommentReplyFragment extends BaseFragment<CommentViewModel> implements BaseRecyclerAdapter.ItemActionListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * pageNumber is at least 1 (see onCreate) and is reused by every reload.
     */
    public int commentId, contentId, pageNumber;
    public boolean canComment, canLike;
    public String commentText, postedUserImage, postedUserName;
    public Comment mainComment;
    /**
     * Handed to repliesAdapter by reference in onViewCreated; reassigning it would detach the
     * adapter from the data.
     */
    public ArrayList<CommentReplies> replies = new ArrayList<>();

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView repliesRecycler;
    public NestedCommentAdapter<NestedCommentViewHolder> repliesAdapter;
    public TextView commentNameView, commentTextView;
    public UserProfileImageView commentUserImage;
    public EditText replyInput;
    public ImageView sendButton;
    public View replyLayout;

    /**
     * Only the values stored in the bundle below reach the fragment; onCreate reads them back
     * under the same keys.
     */
    public static CommentReplyFragment newInstance(int commentId, int contentId, int replyId, String commentTitle,
                                                   boolean canComment, boolean canViewComment, boolean canLike, UserData user,
                                                   int milestoneType, String navigatedFrom, String commentText, int contentType,
                                                   String postedUserImage, String postedUserName, int notificationReplyId,
                                                   int pageNumber, Comment mainComment) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_comment_id", commentId);
        bundle.putInt("argument_id", contentId);
        bundle.putBoolean("extra_can_comment", canComment);
        bundle.putBoolean("extra_can_like", canLike);
        bundle.putString("extra_comment_text", commentText);
        bundle.putString("posted_user_image", postedUserImage);
        bundle.putString("posted_user_name", postedUserName);
        bundle.putInt("page_number", pageNumber);
        bundle.putParcelable("extra_main_comment", mainComment);
        CommentReplyFragment fragment = new CommentReplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            commentId = bundle.getInt("extra_comment_id");
            contentId = bundle.getInt("argument_id");
            canComment = bundle.getBoolean("extra_can_comment");
            canLike = bundle.getBoolean("extra_can_like");
            commentText = bundle.getString("extra_comment_text");
            postedUserImage = bundle.getString("posted_user_image");
            postedUserName = bundle.getString("posted_user_name");
            // A missing key reads as 0, and a negative one is also lifted to the first page.
            pageNumber = Math.max(1, bundle.getInt("page_number"));
            // Can be null; the header then shows the poster name and image from the arguments
            // until a fetch returns.
            mainComment = bundle.getParcelable("extra_main_comment");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = view.findViewById(ViewIds.swipeRefreshLayout);
        repliesRecycler = view.findViewById(ViewIds.rvComments);
        commentNameView = view.findViewById(ViewIds.tvName);
        commentTextView = view.findViewById(ViewIds.tvComment);
        commentUserImage = view.findViewById(ViewIds.ivUser);
        replyInput = view.findViewById(ViewIds.etComment);
        sendButton = view.findViewById(ViewIds.ivSend);
        replyLayout = view.findViewById(ViewIds.llBottomButtons);

        swipeRefreshLayout.setOnRefreshListener(this);
        sendButton.setOnClickListener(new ThrottledClickListener(this));
        // The reply box is only shown when replying is allowed; the send button is unreachable
        // otherwise.
        replyLayout.setVisibility(canComment ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(commentText)) {
            replyInput.setHint(StringIds.reply);
        }
        commentNameView.setText(postedUserName);
        // The poster's whole name is passed as the first name for the avatar initials.
        commentUserImage.setUserProfile(Utilities.getName(postedUserName, ""), postedUserImage);
        commentTextView.setText(commentText);

        // The adapter's listener is this fragment, so row actions arrive in onCommentAction.
        repliesAdapter = new NestedCommentAdapter<>();
        repliesAdapter.context = getContext();
        repliesAdapter.items = replies;
        repliesAdapter.listener = this;
        repliesAdapter.showDivider = true;
        repliesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        repliesRecycler.setAdapter(repliesAdapter);

        viewModel.commentResult.observe(getViewLifecycleOwner(), new Observer<Comment>() {
            @Override
            public void onChanged(Comment comment) {
                // The spinner is stopped for any result, even null; a null result leaves the
                // screen unchanged.
                swipeRefreshLayout.setRefreshing(false);
                if (comment != null) {
                    showComment(comment);
                }
            }
        });
        viewModel.replies.observe(getViewLifecycleOwner(), new Observer<CommentReplies>() {
            @Override
            public void onChanged(CommentReplies reply) {
                // A failed post yields an empty reply, which is not listed.
                if (reply != null && reply.getCommentId() != 0) {
                    // The input is cleared only here, so the text stays in the box if posting
                    // fails.
                    replies.add(reply);
                    repliesAdapter.notifyItemInserted(replies.size() - 1);
                    repliesRecycler.scrollToPosition(replies.size() - 1);
                    replyInput.setText("");
                    broadcastReplies();
                }
            }
        });
        // The parcelled comment is drawn at once; loadReplies then replaces it with the fetched
        // one.
        if (mainComment != null) {
            showComment(mainComment);
        }
        loadReplies();
    }

    /**
     * Tells the comment lists and the post screens that hold the main comment about its new
     * replies ("action_comment_reply_update", read by their reply receivers).
     */
    public final void broadcastReplies() {
        // Without a main comment there is nothing to attach the replies to, so nothing is sent.
        if (mainComment == null) {
            return;
        }
        // A copy is sent so receivers never hold the fragment's live list; the count is the list
        // size, e.g. three replies give 3.
        mainComment.setReplies(new ArrayList<>(replies));
        mainComment.setReplyCount(replies.size());
        Intent update = new Intent("action_comment_reply_update");
        update.putExtra("extra_content_id", contentId);
        update.putExtra("extra_main_comment_id", commentId);
        // The comment count is added only when the launching intent carried a feed item inside
        // extra_bundle.
        Bundle launch = getActivity().getIntent().getBundleExtra("extra_bundle"); // NestedCommentsActivity.launch
        SocialFeedDataModel feed = launch != null ? launch.getParcelable("extra_social_feed") : null;
        if (feed != null) {
            update.putExtra("extra_comment_count", feed.getCommentCount());
        }
        update.putExtra("extra_main_comment", mainComment);
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(update);
    }

    public final void loadReplies() {
        // The result arrives through viewModel.commentResult and replaces the whole list.
        viewModel.fetchComment(commentId, pageNumber);
    }

    public final void showComment(Comment comment) {
        // Kept so later broadcasts carry the newest comment.
        mainComment = comment;
        // With no commenter the header keeps the name and image it already shows.
        if (comment.getCommentedBy() != null) {
            commentNameView.setText(Utilities.getUserName(comment.getCommentedBy().getFirstName(), comment.getCommentedBy().getLastName()));
            commentUserImage.setUserProfile(Utilities.getName(comment.getCommentedBy().getFirstName(), comment.getCommentedBy().getLastName()), comment.getCommentedBy().getImageUrl());
        }
        if (!TextUtils.isEmpty(comment.getComment())) {
            commentTextView.setText(comment.getComment());
        }
        // Clear-then-add makes this a full replace; a comment with null replies empties the list.
        replies.clear();
        if (comment.getReplies() != null) {
            replies.addAll(comment.getReplies());
        }
        repliesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled here; all other clicks go to BaseFragment.
        if (v == sendButton) {
            String text = replyInput.getText().toString().trim();
            // Whitespace-only input trims to "" and is ignored.
            if (!text.isEmpty()) {
                UiHelper.hideKeyboard(getActivity());
                CommentRequest request = new CommentRequest();
                request.setComment(text);
                request.setPostedAsAdmin(false);
                // The new reply comes back through the viewModel.replies observer.
                viewModel.replyToComment(contentId, commentId, request);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Row actions of the reply list, by the action names the adapter sends.
     */
    @Override
    public void onCommentAction(int position, String action) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= replies.size()) {
            return;
        }
        CommentReplies reply = replies.get(position);
        // The request asks for the opposite of the reply's current liked state. Without canLike no
        // other branch matches this action, so nothing happens.
        if ("onLikeChildComment".equalsIgnoreCase(action) && canLike) {
            LikeRequest request = new LikeRequest();
            request.setLike(!reply.isLiked());
            viewModel.likeReplies(reply, contentId, reply.getCommentId(), request);
        } else if ("onUser".equalsIgnoreCase(action) && reply.getCommentedBy() != null && !reply.isPostedAsAdmin()) {
            UiHelper.openUserDetails(getActivity(), reply.getCommentedBy().getId(), false);
        } else if ("onReplyChildComment".equalsIgnoreCase(action)) {
            replyInput.requestFocus();
        } else if ("onViewMoreChildComment".equalsIgnoreCase(action)) {
            // Only this row is rebound, now drawn expanded.
            reply.setExpanded(true);
            repliesAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onViewAction(int position, String action, View view) {
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
    }

    @Override
    public void onDataRefresh() {
        // The adapter's refresh, pull-to-refresh, refreshContent and onRetry all reload the same
        // page.
        loadReplies();
    }

    @Override
    public void onRefresh() {
        loadReplies();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_comment_reply;
    }

    @Override
    public Class<CommentViewModel> getViewModelClass() {
        return CommentViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new ActivityViewModelFactory(requireActivity().getApplication(), requireActivity());
    }

    @Override
    public void refreshContent() {
        loadReplies();
    }

    @Override
    public boolean isContentVisible() {
        // Content counts as shown once a main comment exists, whether parcelled or fetched.
        return mainComment != null;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onRetry() {
        loadReplies();
    }

    public enum MilestoneType {
        Recognition(1),
        MILESTONE(2);

        public int value;

        MilestoneType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
