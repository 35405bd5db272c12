/*
 * Binds a list of comments to a RecyclerView. Each comment row shows its author, text, likes,
 * media, GIF and at most one inline reply, and the list can end with a progress row or a
 * load-previous row. getItemCount and getItemViewType read the shared comments list to decide the
 * row kinds: a null entry becomes a spinner, an index past the list end becomes the load-more row,
 * and every other entry becomes a comment row. onCreateViewHolder and onBindViewHolder then build
 * and fill the matching holder. Taps never change the data here; they become action strings sent
 * to the GiphyListener callback with the holder's current position, so the caller changes the list
 * and notifies the adapter.
 */
package app.content4;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.socialfeed.view.GiphyMediaView;
import com.cybenex.socialfeed.view.TranslatedReadMoreTextView;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

import app.resources3.ResourceIds2;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;

import callbacks.CommentCallbacks;
import callbacks.CommentClickListener;
import callbacks.CommentInteractionListener;
import callbacks.MenuListener;
import callbacks.GiphyListener;

import java.util.ArrayList;

/**
 * Passed as CommentAdapter.this to the GIF views and read-more text views inside each row, so
 * their events come back through onGiphyClick and onViewMoreClick and are relayed to the callback
 * field.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CommentCallbacks, MenuListener {
    public Context context;
    /**
     * The caller's own list object, not a copy, so the caller's changes become visible once the
     * caller notifies the adapter. A null entry at the end marks a loading placeholder, and a last
     * entry with isNextComments set adds the load-previous row.
     */
    public ArrayList<Comment> comments;
    /**
     * Handed to both comment text views as their translation listener, together with the row
     * position and a flag that tells the comment from its inline reply.
     */
    public CommentInteractionListener likeListener;
    /**
     * Set once the highlighted comment has been drawn, so the highlight runs at most once for this
     * adapter and does not repeat when that row is rebound or scrolled back into view.
     */
    public boolean hasHighlighted = false;
    /**
     * Passed to every MediaAdapter created for the attachments of a comment or of its inline
     * reply.
     */
    public CommentClickListener mediaListener;
    /**
     * Receives every row action as a position plus an action name string, and also GIF taps with
     * the tapped view.
     */
    public GiphyListener callback;
    /**
     * Comment id to flash when first displayed; compared against getCommentId during binding.
     */
    public int highlightId;
    /**
     * When false, the reply controls of both the comment and its inline reply are hidden.
     */
    public boolean showReplies = true;
    /**
     * When false, the like controls of both the comment and its inline reply are hidden.
     */
    public boolean showLikes = true;

    /**
     * Only the listed collaborators, flags and highlight id are stored; the list reference is kept
     * as passed, so no copy is made.
     */
    public CommentAdapter(Context context, ArrayList<Comment> comments, CommentClickListener listener, GiphyListener callback,
                          CommentInteractionListener likeListener, CommentClickListener mediaListener,
                          int isPagination, int loadingViewType, boolean showInfo, int highlightId, boolean showReplies, boolean showLikes) {


        this.comments = comments;
        this.callback = callback;
        this.likeListener = likeListener;
        this.mediaListener = mediaListener;
        this.context = context;
        this.highlightId = highlightId;
        this.showReplies = showReplies;
        this.showLikes = showLikes;

    }

    /**
     * Called by a GiphyMediaView that was bound with this adapter; the type tag given at bind time
     * picks the action. "parent_comment", in any letter case, yields onGiphyParentComment, and any
     * other tag, such as "child_comment", yields onGiphyChildComment. The position and the tapped
     * view are passed on unchanged.
     */
    @Override
    public void onGiphyClick(String type, int position, int pos_to, View view) {
        if (type.equalsIgnoreCase("parent_comment")) {
            callback.onGiphyAction(position, "onGiphyParentComment", view);
        } else {
            callback.onGiphyAction(position, "onGiphyChildComment", view);
        }
    }


    /**
     * Called by the read-more text views through the method reference given to
     * setViewMoreListener. The flag registered there is false for the comment and true for its
     * inline reply, and it chooses between the two action names.
     */
    @Override
    public void onViewMoreClick(int index, boolean isChildComment) {
        Log.e("OnViewMoreClick", String.valueOf(isChildComment));
        callback.onCommentAction(index, isChildComment ? "onViewMoreChildComment" : "onViewMoreParentComment");
    }



    /**
     * In a Java switch, default matches only types without a case label, so comment types 2 and 3
     * and the error type -2 all get a comment row; -1 gives the progress row and 4 the load-more
     * row. A failed inflate or holder construction is logged and null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            switch (viewType) {
                default:
                    row = inflater.inflate(LayoutRes.comment_parent_layout, parent, false);
                    return new CommentAdapter.CommentViewHolder(row);
                case -1:
                    row = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new CommentAdapter.ProgressViewHolder(row);
                case 4:
                    row = inflater
                            .inflate(LayoutRes.row_load_more_comments, parent, false);

                    return new LoadMoreViewHolder(row);

            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return null;

    }


    /**
     * Clears the pools of both nested media lists so media item views are not kept for other rows,
     * and invalidates both text views. Errors are only logged, so the call to super still runs.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        try {
            if (holder instanceof CommentViewHolder) {
                CommentViewHolder commentHolder = (CommentViewHolder) holder;
                try {
                    if (commentHolder.mediaList != null && commentHolder.mediaList.getRecycledViewPool() != null) {
                        commentHolder.mediaList.getRecycledViewPool().clear();
                    }
                    if (commentHolder.childMediaList != null && commentHolder.childMediaList.getRecycledViewPool() != null) {
                        commentHolder.childMediaList.getRecycledViewPool().clear();
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }

                if (commentHolder.commentText != null) {
                    commentHolder.commentText.invalidate();
                }
                if (commentHolder.childCommentText != null) {
                    commentHolder.childCommentText.invalidate();
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        super.onViewRecycled(holder);
    }

    /**
     * The index past the list is checked first because getItemCount can report one more row than
     * the list holds, and comments.get would throw there. Example: 10 comments whose last is
     * flagged isNextComments give 11 rows, and position 10 returns 4. Null entries return -1.
     * Otherwise the return is 2 for comments by the stored user id and 3 for anyone else. Any
     * exception, such as a null author, is logged and returns -2.
     */
    @Override
    public int getItemViewType(int position) {

        try {
            if (position >= comments.size()) {
                return 4;
            }
            if (comments.get(position) == null) {
                return -1;
            }
            int authorId = 0;
            authorId = comments.get(position).getCommentedBy().getId();
            int currentUserId = HubPrefs.loadUserId(context);
            if (authorId == currentUserId) {

                return 2;
            } else {

                return 3;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return -2;
    }

    /**
     * The id is the position itself, so it belongs to the row slot rather than to the comment in
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The load-previous row is added only when the list is non-empty and its last entry is a real
     * comment with isNextComments set. A trailing null placeholder therefore suppresses it.
     */
    @Override
    public int getItemCount() {

        // One extra row for the "load previous comments" item
        if (comments != null && comments.size() > 0 && comments.get(comments.size() - 1) != null && comments.get(comments.size() - 1).isNextComments()) {
            return comments.size() + 1;
        }

        return comments.size();
    }

    /**
     * Dispatches on the holder's own view type, which is the type it was created for. Types 2, 3
     * and any unlisted type all bind the same comment layout through loadCommentThread. Any
     * exception during binding is logged, and the row may be left partly filled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder != null) {
            try {
                switch (holder.getItemViewType()) {
                    case -1:
                        ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
                        progressHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        CommentViewHolder commentHolder = (CommentViewHolder) holder;
                        loadCommentThread(commentHolder, position);
                        break;
                    case 3:
                    default:

                        loadCommentThread((CommentViewHolder) holder, position);
                        break;
                    case 4:
                        // The load-previous row sits after the last comment, so at tap time its
                        // adapter position equals the size of the comments list.
                        LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;

                        loadMoreHolder.seeMoreText.setText(context.getResources().getString(StringIds.load_prev_comments));
                        loadMoreHolder.seeMoreText.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                callback.onCommentAction(loadMoreHolder.getAdapterPosition(), "onLoadPaginationComment");
                            }
                        });
                        break;
                }

            } catch (Exception e) {
                Utilities.Log(e);
            }
        }


    }


    /**
     * Fills one comment row from comments.get(position). Holders are reused, so every view whose
     * state depends on the comment must be set here. The load-replies text and the reply block
     * start hidden and are shown again only when the data calls for them. A null entry leaves the
     * row with just those two views hidden.
     */
    private void loadCommentThread(CommentViewHolder commentHolder, int position) {

        commentHolder.loadCommentsText.setVisibility(GONE);
        commentHolder.childLayout.setVisibility(GONE);
        Comment comment = this.comments.get(position);
        if (comment != null) {

            // profile is the author's identifier, and userName and userTitle are the two strings
            // given to Utilities.getName for the avatar. Both stay empty when the author has no
            // usable names.
            String profile = "";
            String userName = "";
            String userTitle = "";


            profile = comment.getCommentedBy().getIdentifier();
            // Example: first name F and last name L give userName "F L" and userTitle "L". Only F
            // gives "F" with an empty userTitle. Only L gives " L", with a leading space, and
            // userTitle "L". The title view is updated only in the first branch.
            if (comment.getCommentedBy().getFirstName() != null && comment.getCommentedBy().getLastName() != null && comment.getCommentedBy().getFirstName().length() > 0 && comment.getCommentedBy().getLastName().length() > 0) {
                userName = comment.getCommentedBy().getFirstName() + " " + comment.getCommentedBy().getLastName();
                userTitle = comment.getCommentedBy().getLastName();
                // The title view is shown with its text when a title exists, and hidden
                // otherwise.
                if (comment.getCommentedBy().getTitle() == null) {
                    commentHolder.userTitleText.setVisibility(GONE);
                } else {
                    commentHolder.userTitleText.setVisibility(VISIBLE);
                    commentHolder.userTitleText.setText(comment.getCommentedBy().getTitle());
                }
            } else if (comment.getCommentedBy().getFirstName() != null && comment.getCommentedBy().getFirstName().length() > 0) {
                userName = comment.getCommentedBy().getFirstName();
            } else if (comment.getCommentedBy().getLastName() != null && comment.getCommentedBy().getLastName().length() > 0) {
                userName = " " + comment.getCommentedBy().getLastName();
                userTitle = comment.getCommentedBy().getLastName();
            }

            // The first row bound with the highlight id gets the selected background, which fades
            // to transparent over 2000 ms. Every other bind hides the background view and restores
            // the normal gray drawable.
            if (comment.getCommentId() == highlightId && !hasHighlighted) {
                this.hasHighlighted = true;
                commentHolder.backgroundView.setVisibility(View.VISIBLE);
                commentHolder.backgroundView.setBackground(context.getResources().getDrawable(DrawableIds.bg_selected_point));
                commentHolder.backgroundView.animate()
                        .alpha(0f)
                        .setDuration(2000);
            } else {
                commentHolder.backgroundView.setVisibility(GONE);
                commentHolder.backgroundView.setBackground(context.getResources().getDrawable(DrawableIds.new_light_gray_comment_drawble));
            }

            // Admin posts hide the real author. The name shows the short admin label, and the
            // avatar is built from the admin string with an empty identifier.
            if (comment.isPostedAsAdmin()) {
                commentHolder.userNameText.setText(context.getResources().getString(StringIds.admin_small));
                commentHolder.userImage.setUserProfile(Utilities.getName(context.getResources().getString(StringIds.admin), ""), "");
            } else {
                commentHolder.userNameText.setText(Utilities.getUserName(comment.getCommentedBy().getFirstName(), comment.getCommentedBy().getLastName()));
                commentHolder.userImage.setUserProfile(Utilities.getName(userName, userTitle), profile);
            }

            // The translation replaces the display text only when the comment is marked rendered
            // and a translated text exists; an empty translation falls back to the original
            // display text.
            SpannableStringBuilder prettyPrintCommentText = comment.getDisplayText();
            if (comment.isRendered() && !TextUtils.isEmpty(comment.getTranslatedText())) {
                prettyPrintCommentText = comment.getTranslatedDisplay();
            }
            if (comment.isExpanded()) {
                commentHolder.commentText.setExpanded(true);
            } else {
                commentHolder.commentText.setExpanded(false);
            }

            commentHolder.commentText.setTranslateVisibility(comment.getVisibility());
            // Registered with the bound position and false, so expanding this text sends
            // onViewMoreParentComment for this index.
            commentHolder.commentText.setViewMoreListener(CommentAdapter.this::onViewMoreClick, position, false);

            // The text view shows only when the raw comment is non-null and the chosen display
            // text is non-empty; showTranslated or showOriginal then follows isRendered.
            if (comment.getComment() != null) {
                if (!TextUtils.isEmpty(prettyPrintCommentText)) {
                    commentHolder.commentText.setVisibility(View.VISIBLE);
                    commentHolder.commentText.setText("");
                    commentHolder.commentText.setText(prettyPrintCommentText);
                    if (comment.isRendered()) {
                        commentHolder.commentText.showTranslated();
                    } else {
                        commentHolder.commentText.showOriginal();
                    }
                } else {
                    commentHolder.commentText.setVisibility(GONE);
                }
            } else {
                commentHolder.commentText.setVisibility(GONE);
            }

            // Like and reply counts are shown only when above zero. The reply count layout itself
            // stays visible because it is the tap target that asks for replies.
            commentHolder.likeCountLayout.setVisibility(comment.getLikeCount() > 0 ? View.VISIBLE : GONE);
            commentHolder.replyCountText.setVisibility(comment.getReplyCount() > 0 ? View.VISIBLE : GONE);
            String replyCount = String.valueOf(comment.getReplyCount());
            commentHolder.replyCountText.setText(replyCount);

            commentHolder.likeCountText.setText(String.valueOf(comment.getLikeCount()));
            commentHolder.replyCountLayout.setVisibility(VISIBLE);
            // Both text views get the same position; the flag true marks the inline reply's text.
            commentHolder.commentText.setTranslationListener(likeListener, position, false);
            commentHolder.childCommentText.setTranslationListener(likeListener, position, true);

            if (showLikes) {
                commentHolder.likeLayout.setVisibility(VISIBLE);
                commentHolder.childLikeLayout.setVisibility(VISIBLE);
            } else {
                commentHolder.likeLayout.setVisibility(GONE);
                commentHolder.childLikeLayout.setVisibility(GONE);
            }

            if (showReplies) {
                commentHolder.replyMainLayout.setVisibility(VISIBLE);
                commentHolder.childReplyMainLayout.setVisibility(VISIBLE);
            } else {
                commentHolder.replyMainLayout.setVisibility(GONE);
                commentHolder.childReplyMainLayout.setVisibility(GONE);
            }

            // Attachments are laid out in a wrapping Flexbox row. The MediaAdapter is attached
            // through a Handler on the binding thread's looper about 10 ms later, so setAdapter
            // runs in a later message rather than during this bind. The Runnable keeps the comment
            // and position captured at bind time.
            if (comment.getMedias() != null && comment.getMedias().size() > 0) {
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context, FlexDirection.ROW);
                flexboxLayoutManager.setJustifyContent(0);
                commentHolder.mediaList.setLayoutManager(flexboxLayoutManager);
                commentHolder.mediaList.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        commentHolder.mediaList.setAdapter(new MediaAdapter(comment.getMedias(), context, mediaListener, "isComments", position, 0));
                    }
                }, 10);
            } else {
                commentHolder.mediaList.setVisibility(GONE);
            }

            // A GIF is shown only when its URL is non-null and non-empty. The view is tagged
            // "parent_comment" and given this adapter, so a tap returns through onGiphyClick.
            if (comment.getGiphy() != null && comment.getGiphy().getUrl() != null && !comment.getGiphy().getUrl().equals("")) {
                commentHolder.giphyView.setVisibility(View.VISIBLE);
                commentHolder.giphyView.bindMedia(comment.getGiphy(), "parent_comment", commentHolder.getAdapterPosition(), 0, CommentAdapter.this);
            } else {
                commentHolder.giphyView.setVisibility(GONE);
            }

            // Liked comments get the liked icon, blue text and the liked label; others get the
            // plain icon, gray text and the like label. Both branches set all three, so a recycled
            // row never keeps the old state.
            if (comment.isLiked()) {
                commentHolder.likeIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_liked));
                commentHolder.likeText.setTextColor(context.getResources().getColor(ColorIds.blue));
                commentHolder.likeText.setText(context.getResources().getString(StringIds.liked));
            } else {
                commentHolder.likeIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_like_comment));
                commentHolder.likeText.setTextColor(context.getResources().getColor(ColorIds.text_color_medium_dark_grey));
                commentHolder.likeText.setText(context.getResources().getString(StringIds.like));
            }

            commentHolder.childCommentText.setViewMoreListener(CommentAdapter.this::onViewMoreClick, position, true);

            // If the relative time cannot be computed, the time label is blanked rather than
            // keeping a value from a recycled row.
            try {
                String timeAgo = DateTimeUtils.getTimeAgo(commentHolder.itemView.getContext(), comment.getCommentedOn());
                if (comment.isEdited()) {
                    commentHolder.editedText.setText(context.getString(StringIds.edited));
                    commentHolder.editedText.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.editedText.setVisibility(GONE);
                }
                commentHolder.timeText.setText(timeAgo);
            } catch (Exception e) {
                e.printStackTrace();
                commentHolder.timeText.setText("");
            }


            // Listeners are attached again on each bind and read getAdapterPosition when the tap
            // happens. A tap therefore reports the row's current index even after rows above it
            // were inserted or removed, and RecyclerView.NO_POSITION while the row is being
            // removed.
            commentHolder.loadCommentsText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onLoadMoreComment");
                }
            });

            // Tapping the reply count sends the same onLoadMoreComment action as the load-replies
            // text.
            commentHolder.replyCountLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onLoadMoreComment");
                }
            });

            commentHolder.likeCountLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onLikeCountComment");
                }
            });

            // Reply actions also report the parent comment's position; the action name tells them
            // apart from the comment's own actions.
            commentHolder.childLikeCountLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onLikeCountChildComment");
                }
            });

            // The comment author's avatar and name both send onUserParentComment, while the inline
            // reply's avatar and name send onUser.
            commentHolder.userImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onUserParentComment");
                }
            });

            commentHolder.userNameText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onUserParentComment");
                }
            });

            commentHolder.childUserImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onUser");
                }
            });

            commentHolder.childUserNameText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onUser");
                }
            });

            commentHolder.likeText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onLikeParentComment");
                }
            });

            commentHolder.replyText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onReplyParentComment");
                }
            });

            // The comment's overflow menu and the reply's menu below send separate action names at
            // the same position.
            commentHolder.menuIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onMenuParentComment");
                }
            });

            commentHolder.childLikeText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onLikeChildComment");
                }
            });

            commentHolder.childReplyText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onReplyChildComment");
                }
            });

            commentHolder.childMenuIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onMenuChildComment");
                }
            });

            commentHolder.childUserNameText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onCommentAction(commentHolder.getAdapterPosition(),
                            "onUser");
                }
            });


            // Only the first entry of getReplies is drawn inline; the count of the rest drives
            // loadCommentsText below. An empty list hides the reply block. A null list also hides
            // the reply text, its GIF and its translate control.
            if (comment.getReplies() != null) {

                if (comment.getReplies().size() > 0) {
                    commentHolder.childLayout.setVisibility(VISIBLE);
                    UserData replyAuthor = comment.getReplies().get(0).getCommentedBy();
                    SpannableStringBuilder childCommentText = comment.getReplies().get(0).getShortText();
                    // Same fallback as the comment text, but keyed on isTranslated and using the
                    // reply's short text and translated spannable.
                    if (comment.getReplies().get(0).isTranslated() && !TextUtils.isEmpty(comment.getReplies().get(0).getTranslatedText())) {
                        childCommentText = comment.getReplies().get(0).getTranslatedSpannable();
                    }
                    if (!TextUtils.isEmpty(childCommentText)) {
                        commentHolder.childCommentText.setVisibility(View.VISIBLE);
                        commentHolder.childCommentText.setTranslateVisibility(comment.getReplies().get(0).getVisibility());
                        // showTranslated or showOriginal follows the reply's isTranslated flag,
                        // matching the text chosen above.
                        commentHolder.childCommentText.setText(childCommentText);
                        if (comment.getReplies().get(0).isTranslated()) {
                            commentHolder.childCommentText.showTranslated();
                        } else {
                            commentHolder.childCommentText.showOriginal();
                        }
                    } else {
                        commentHolder.childCommentText.setVisibility(GONE);
                        commentHolder.childCommentText.setTranslateVisibility(comment.getReplies().get(0).getVisibility());
                    }


                    if (comment.getReplies().get(0).isExpanded()) {
                        commentHolder.childCommentText.setExpanded(true);
                    } else {
                        commentHolder.childCommentText.setExpanded(false);
                    }

                    // The reply name is first set from the author's names, then overwritten with
                    // the admin label when the reply was posted as admin.
                    commentHolder.childUserNameText.setText(Utilities.getUserName(replyAuthor.getFirstName(), replyAuthor.getLastName()));
                    if (replyAuthor.getTitle() == null) {
                        commentHolder.childUserTitleText.setVisibility(GONE);
                    } else {
                        commentHolder.childUserTitleText.setVisibility(VISIBLE);
                        commentHolder.childUserTitleText.setText(replyAuthor.getTitle());
                    }
                    String replyTimeAgo = DateTimeUtils.getTimeAgo(context, comment.getReplies().get(0).getCommentedOn());
                    if (comment.getReplies().get(0).isEdited()) {
                        commentHolder.childEditedText.setText(context.getString(StringIds.edited));
                        commentHolder.childEditedText.setVisibility(VISIBLE);
                    } else {
                        commentHolder.childEditedText.setVisibility(GONE);
                    }
                    commentHolder.childTimeText.setText(replyTimeAgo);
                    if (comment.getReplies().get(0).isPostedAsAdmin()) {
                        commentHolder.childUserNameText.setText(context.getResources().getString(StringIds.admin_small));
                        commentHolder.childUserImage.setUserProfile(Utilities.getName(context.getResources().getString(StringIds.admin), ""), "");
                    } else {
                        // The reply avatar uses the author's preferred identifier, whereas the
                        // comment avatar uses getIdentifier.
                        commentHolder.childUserImage.setUserProfile(Utilities.getName(replyAuthor.getFirstName(), replyAuthor.getLastName()), replyAuthor.getPreferredIdentifier());
                    }

                    // The reply's like count text and its layout both hide at zero. The inline
                    // reply's own reply count layout is always hidden.
                    commentHolder.childLikeCountText.setText(String.valueOf(comment.getReplies().get(0).getLikeCount()));
                    commentHolder.childLikeCountText.setVisibility(comment.getReplies().get(0).getLikeCount() > 0 ? View.VISIBLE : GONE);
                    commentHolder.childReplyCountLayout.setVisibility(GONE);
                    commentHolder.childLikeCountLayout.setVisibility(comment.getReplies().get(0).getLikeCount() > 0 ? VISIBLE : GONE);

                    if (comment.getReplies().get(0).isLiked()) {
                        commentHolder.childLikeIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_liked));
                        commentHolder.childLikeText.setText(context.getResources().getString(StringIds.liked));
                        commentHolder.childLikeText.setTextColor(context.getResources().getColor(ColorIds.blue));
                    } else {
                        commentHolder.childLikeText.setText(context.getResources().getString(StringIds.like));
                        commentHolder.childLikeIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_like_comment));
                        commentHolder.childLikeText.setTextColor(context.getResources().getColor(ColorIds.text_color_medium_dark_grey));
                    }

                    commentHolder.childLikeCountText.setText(String.valueOf(comment.getReplies().get(0).getLikeCount()));
                    // The reply media list is hidden first and shown again only if the reply has
                    // attachments. It is filled like the comment's list, 10 ms later, with
                    // "isReply" instead of "isComments".
                    commentHolder.childMediaList.setVisibility(GONE);

                    if (comment.getReplies().get(0).getMedias() != null && comment.getReplies().get(0).getMedias().size() > 0) {
                        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context, FlexDirection.ROW);
                        flexboxLayoutManager.setJustifyContent(0);
                        commentHolder.childMediaList.setLayoutManager(flexboxLayoutManager);
                        commentHolder.childMediaList.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                commentHolder.childMediaList.setAdapter(new MediaAdapter(comment.getReplies().get(0).getMedias(), context, mediaListener, "isReply", position, 0));
                            }
                        }, 10);
                    } else {
                        commentHolder.childMediaList.setVisibility(GONE);
                    }


                } else {
                    commentHolder.childLayout.setVisibility(GONE);
                }

                // The size check is repeated because this test also runs when the list is empty.
                // The GIF is tagged "child_comment", so onGiphyClick reports onGiphyChildComment.
                if (comment.getReplies().size() > 0 && comment.getReplies().get(0).getGiphy() != null && comment.getReplies().get(0).getGiphy().getUrl() != null && !comment.getReplies().get(0).getGiphy().getUrl().equals("")) {
                    commentHolder.childGiphyView.setVisibility(View.VISIBLE);
                    commentHolder.childGiphyView.bindMedia(comment.getReplies().get(0).getGiphy(), "child_comment", commentHolder.getAdapterPosition(), 0, CommentAdapter.this);
                } else {
                    commentHolder.childGiphyView.setVisibility(GONE);
                }

            } else {
                commentHolder.childGiphyView.setVisibility(GONE);
                commentHolder.childCommentText.setVisibility(GONE);
                commentHolder.childLayout.setVisibility(GONE);
                commentHolder.childCommentText.setTranslateVisibility(GONE);
            }


            // Example: replyCount 3 with the first reply visible gives count 2, so the text shows
            // the plural form for 2. replyCount 1 gives 0, and the text is hidden. In
            // getQuantityString, the first count picks the plural form and the second fills its
            // placeholder.
            if (comment.getReplyCount() > 0) {
                int count = comment.getReplyCount();

                // The first reply is already shown inline
                if (commentHolder.childLayout.getVisibility() == View.VISIBLE) {
                    count--;
                }

                if (count > 0) {
                    commentHolder.loadCommentsText.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.loadCommentsText.setVisibility(GONE);
                }

                commentHolder.loadCommentsText.setText(context.getResources().getQuantityString(ResourceIds2.plurals_reply_desc,
                        count, count));
            } else {
                commentHolder.loadCommentsText.setVisibility(GONE);
            }
        }


    }

    /**
     * Drops a trailing null placeholder, if there is one, so its spinner row goes away. After the
     * removal, comments.size() equals the removed index: a list of 6 whose last entry is null
     * shrinks to 5 and notifies position 5. Does nothing for an empty list or when the last entry
     * is a real comment.
     */
    public void removeLoadingItem() {
        if (comments != null && !comments.isEmpty()) {
            if (comments.get(comments.size() - 1) == null) {
                comments.remove(comments.size() - 1);
                notifyItemRemoved(comments.size());
            }
        }
    }

    /**
     * Tints the spinner's indeterminate drawable with the toolbar button color. When the helper
     * returns -1, the username color resource is used instead. SRC_IN keeps the drawable's shape
     * and replaces its color.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(ViewIds.progressBar);
            if (ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()) != -1)
                progressBar
                        .getIndeterminateDrawable()
                        .setColorFilter(
                                ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()),
                                PorterDuff.Mode.SRC_IN);
            else
                progressBar
                        .getIndeterminateDrawable()
                        .setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color),
                                PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Holds the single text view of the load-previous row; its text and click action are set in
     * onBindViewHolder.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public final TextView seeMoreText;

        public LoadMoreViewHolder(View rowView) {
            super(rowView);
            seeMoreText = rowView.findViewById(ViewIds.tvSeeMoreComments_bottom);
        }
    }

    /**
     * Looks up the comment layout's views once, in two groups: the comment's own views and the
     * child-prefixed views for its one inline reply. The casts require those view classes at these
     * ids. A mismatch throws from this constructor, and onCreateViewHolder catches that and
     * returns null.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public final View backgroundView;
        public final TranslatedReadMoreTextView commentText;
        public final TranslatedReadMoreTextView childCommentText;
        public final UserProfileImageView userImage;
        public final UserProfileImageView childUserImage;
        public final TextView userNameText;
        public final TextView replyCountText;
        public final TextView childUserNameText;
        public TextView timeText;
        public final TextView likeText;
        public final TextView childTimeText;
        public final TextView likeCountText;
        public final TextView replyText;
        public final TextView userTitleText;
        public final TextView loadCommentsText;
        public final TextView editedText;
        public final TextView childEditedText;
        public final ImageView likeIcon;
        public final ImageView childMenuIcon;
        public final ImageView menuIcon;
        public final ImageView childLikeIcon;
        public final TextView childLikeText;
        public final TextView childReplyText;
        public final TextView childUserTitleText;
        public final TextView childLikeCountText;
        public final RecyclerView mediaList;
        public final LinearLayout likeCountLayout;
        public final LinearLayout childLikeCountLayout;
        public final LinearLayout replyCountLayout;
        public final LinearLayout likeLayout;
        public final LinearLayout replyMainLayout;
        public LinearLayout childLikeLayout;
        public final LinearLayout childReplyCountLayout;
        public LinearLayout childReplyMainLayout;
        public final RecyclerView childMediaList;
        public final RelativeLayout childLayout;
        public GiphyMediaView giphyView;
        public GiphyMediaView childGiphyView;

        public CommentViewHolder(View v) {
            super(v);
            RelativeLayout rel_main_parent = (RelativeLayout) v.findViewById(ViewIds.rel_main_parent);
            LinearLayout llComment = (LinearLayout) v.findViewById(ViewIds.llComment);
            backgroundView = v.findViewById(ViewIds.rel_bg_animation);
            menuIcon = (ImageView) v.findViewById(ViewIds.ivMenusComment);
            userNameText = (TextView) v.findViewById(ViewIds.tvCommentedUserName);
            commentText =  v.findViewById(ViewIds.expand_text_viewww);
            userImage = (UserProfileImageView) v.findViewById(ViewIds.ivCommentedUser);
            likeText = (TextView) v.findViewById(ViewIds.tvCommentLike);
            timeText = (TextView) v.findViewById(ViewIds.tvCommentTime);
            replyCountText = (TextView) v.findViewById(ViewIds.tvReplyCount);
            userTitleText = (TextView) v.findViewById(ViewIds.tvCommentedUserTitle);

            replyText = (TextView) v.findViewById(ViewIds.tvCommentReply);
            likeCountText = (TextView) v.findViewById(ViewIds.tvCommentLikeCount);
            likeCountLayout = (LinearLayout) v.findViewById(ViewIds.lin_like_count);

            replyCountLayout = (LinearLayout) v.findViewById(ViewIds.lin_reply_count);
            mediaList = (RecyclerView) v.findViewById(ViewIds.rvCommentMedia);
            likeIcon = (ImageView) v.findViewById(ViewIds.ivLike);
            likeLayout = (LinearLayout) v.findViewById(ViewIds.rlLike);
            replyMainLayout = (LinearLayout) v.findViewById(ViewIds.lin_reply_main);

            editedText = (TextView) v.findViewById(ViewIds.tv_edited);
            giphyView = (GiphyMediaView) v.findViewById(ViewIds.giphyMediaView);

            loadCommentsText = (TextView) v
                    .findViewById(ViewIds.tvLoadComments);

            childReplyText = (TextView) v.findViewById(ViewIds.tvCommentReplyChild);
            childLikeText = (TextView) v.findViewById(ViewIds.tvCommentLikeChild);
            childMenuIcon = (ImageView) v.findViewById(ViewIds.ivMenusChild);


            childLayout = (RelativeLayout) v.findViewById(ViewIds.layout_childd_comment);
            childUserImage = (UserProfileImageView) v.findViewById(ViewIds.ivCommentedUserChild);

            childTimeText = (TextView) v.findViewById(ViewIds.tvCommentTimeChild);
            childCommentText = (TranslatedReadMoreTextView) v.findViewById(ViewIds.tvCommentChild);
            childUserTitleText = (TextView) v.findViewById(ViewIds.tvCommentedUserTitleChild);
            childUserNameText = (TextView) v.findViewById(ViewIds.tvCommentedUserNameChild);
            childLikeCountText = (TextView) v.findViewById(ViewIds.tvCommentLikeCountChild);
            TextView childReplyCountText = (TextView) v.findViewById(ViewIds.tvReplyCountChild);
            childLikeCountLayout = (LinearLayout) v.findViewById(ViewIds.lin_like_countChild);
            childReplyCountLayout = (LinearLayout) v.findViewById(ViewIds.lin_reply_countChild);
            childMediaList = (RecyclerView) v.findViewById(ViewIds.rvCommentMediaChild);
            childLikeIcon = (ImageView) v.findViewById(ViewIds.ivLikeChild);
            childLikeLayout = (LinearLayout) v.findViewById(ViewIds.rlLikeChild);
            childReplyMainLayout = (LinearLayout) v.findViewById(ViewIds.lin_child_reply_main);
            childEditedText = (TextView) v.findViewById(ViewIds.tv_edited_child);
            childGiphyView = (GiphyMediaView) v.findViewById(ViewIds.giphyMediaViewChild);
        }
    }
}
