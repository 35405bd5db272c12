/*
 * Binds reply comments into rows: author name and title, translated or short text, avatar,
 * relative time, edited label, like state, an optional media grid and an optional GIF. Row taps
 * are reported to `listener.onCommentAction` with the holder's current adapter position and a
 * fixed action string. A GIF tap reaches `onGiphyClick`, because this adapter passes itself as the
 * GIF view's `MenuListener`, and is re-sent as `listener.onViewAction`. The `showReplyLine` and
 * `showDivider` flags apply to every row alike.
 */
package app.attendees;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.content4.MediaAdapter;
import callbacks.CommentCallbacks;
import callbacks.MenuListener;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.cybenex.base.HENetworkApp;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

    /**
     * The generic holder type is cast from `NestedCommentViewHolder`, so callers must use this
     * adapter with that holder only.
     */
    public class NestedCommentAdapter<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH, CommentReplies> implements MenuListener {

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same value, a layout resource id, which doubles as the view type
        // so `onCreateViewHolder` can inflate it directly.
        return LayoutRes.row_nested_comment;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, final int viewType) {
        // `viewType` is the layout id from `getItemViewType`. It is inflated against `parent` for
        // layout params but not attached, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case LayoutRes.row_nested_comment:
                return (VH) new NestedCommentViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final VH holder, CommentReplies item, final int position) {

        switch (getItemViewType(position)) {
            case LayoutRes.row_nested_comment:
                final NestedCommentViewHolder nestedHolder = (NestedCommentViewHolder) holder;
                final CommentReplies comment = items.get(position);
                nestedHolder.tvName.setText(Utilities.getUserName(comment.getCommentedBy().getFirstName(), comment.getCommentedBy().getLastName()));
               // Only a null title hides the title view; a non-null empty title still leaves it
               // visible with empty text.
               if (comment.getCommentedBy().getTitle() == null) {
                    nestedHolder.tvTitle.setVisibility(View.GONE);
                } else {
                    nestedHolder.tvTitle.setVisibility(View.VISIBLE);
                    nestedHolder.tvTitle.setText(comment.getCommentedBy().getTitle());
                }
                // Holders are recycled, so each visibility is set in both branches; otherwise a
                // row could keep the state of the reply it showed before.
                if (showReplyLine) {
                    nestedHolder.replyLine.setVisibility(View.VISIBLE);
                } else {
                    nestedHolder.replyLine.setVisibility(View.GONE);
                }
                if (showDivider) {
                    nestedHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    nestedHolder.divider.setVisibility(View.GONE);
                }
                SpannableStringBuilder text;
                // The translated spannable is used only when the reply is flagged translated and
                // its translated text is non-empty; otherwise the short text is shown.
                if (comment.isTranslated() && !TextUtils.isEmpty(comment.getTranslatedText())) {
                    text = comment.getTranslatedSpannable();
                } else {
                    text = comment.getShortText();
                }
                // Empty text hides the comment view, but translate visibility is still applied in
                // both branches so a recycled row does not keep an old setting.
                if (!TextUtils.isEmpty(text)) {
                    nestedHolder.tvComment.setTranslateVisibility(comment.getVisibility());
                    nestedHolder.tvComment.setVisibility(View.VISIBLE);
                    nestedHolder.tvComment.setText(text);
                    if (comment.isTranslated()) {
                        nestedHolder.tvComment.showTranslated();
                    } else {
                        nestedHolder.tvComment.showOriginal();
                    }
                } else {
                    nestedHolder.tvComment.setTranslateVisibility(comment.getVisibility());
                    nestedHolder.tvComment.setVisibility(View.GONE);
                }
                // Expanded state comes from the model on every bind, so a recycled row never shows
                // another reply's expansion.
                if (comment.isExpanded()) {
                    nestedHolder.tvComment.setExpanded(true);
                } else {
                    nestedHolder.tvComment.setExpanded(false);
                }
                // A view-more tap is reported only while the reply is collapsed. The position is
                // read from the holder at tap time, so it stays right after rows are inserted or
                // removed.
                nestedHolder.tvComment.setViewMoreListener(new CommentCallbacks() {
                    @Override
                    public void onViewMoreClick(int position, boolean isExpanded) {
                        if (!comment.isExpanded()) {
                            listener.onCommentAction(nestedHolder.getAdapterPosition(), "onViewMoreChildComment");
                        }

                    }
                }, nestedHolder.tvComment.getId(), true);
                // The translation listener is keyed by the bound position. Unlike the click
                // handlers, it does not re-read the adapter position.
                nestedHolder.tvComment.setTranslationListener(textListener, position, true);

                // Admin posts overwrite the author name set above with the admin label, and give
                // the avatar the admin name with an empty identifier.
                if (comment.isPostedAsAdmin()) {

                    nestedHolder.tvName.setText(HENetworkApp.getInstance().getResources().getString(StringIds.admin_small));
                    nestedHolder.avatarView.setUserProfile(Utilities.getName(context.getResources().getString(StringIds.admin), ""), "");

                } else {
                    nestedHolder.avatarView.setUserProfile(Utilities.getName(comment.getCommentedBy().getFirstName(), comment.getCommentedBy().getLastName()), comment.getCommentedBy().getPreferredIdentifier());
                }

                // If formatting the relative time throws, the exception is logged and the time is
                // blanked instead of aborting the rest of the bind.
                try {
                    String day = DateTimeUtils.getTimeAgo(nestedHolder.itemView.getContext(), comment.getCommentedOn());
                    if (comment.isEdited()) {
                        nestedHolder.tvEdited.setText(HENetworkApp.getInstance().getString(StringIds.edited));
                        nestedHolder.tvEdited.setVisibility(View.VISIBLE);
                    } else {
                        nestedHolder.tvEdited.setVisibility(View.GONE);
                    }


                    nestedHolder.tvTime.setText(day);
                } catch (Exception e) {
                    Utilities.Log(e);
                    nestedHolder.tvTime.setText("");
                }
                // Label, icon and text colour switch together, so the three always agree on the
                // liked state.
                if (comment.isLiked()) {
                    nestedHolder.tvLike.setText(context.getResources().getString(StringIds.liked));
                    nestedHolder.ivLike.setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_liked));
                    nestedHolder.tvLike.setTextColor(context.getResources().getColor(ColorIds.blue));
                } else {
                    nestedHolder.tvLike.setText(context.getResources().getString(StringIds.like));
                    nestedHolder.ivLike.setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_like_comment));
                    nestedHolder.tvLike.setTextColor(context.getResources().getColor(ColorIds.text_color_medium_dark_grey));
                }

                // The like-count block is hidden when the count is 0. The number text is still
                // written, so it is current when the block shows again.
                nestedHolder.likeCountLayout.setVisibility(comment.getLikeCount() > 0 ? View.VISIBLE : View.GONE);
                nestedHolder.tvLikeCount.setText(String.valueOf(comment.getLikeCount()));
                nestedHolder.tvLikeCount.setText(String.valueOf(comment.getLikeCount()));

                // Media get a fresh wrapping flexbox layout that starts at the row's start edge.
                // The adapter is attached 10 ms later through a Handler on the binding thread's
                // looper. The final `comment` and `position` captured here are what that delayed
                // run uses.
                if (comment.getMedias() != null && comment.getMedias().size() > 0) {
                    FlexboxLayoutManager manager = new FlexboxLayoutManager(context, FlexDirection.ROW);
                    manager.setJustifyContent(JustifyContent.FLEX_START);
                    nestedHolder.rvMedia.setLayoutManager(manager);
                    nestedHolder.rvMedia.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nestedHolder.rvMedia.setAdapter(new MediaAdapter(comment.getMedias(), context, mediaListener, "isReply", position, position));
                        }
                    }, 10);

                } else {

                    nestedHolder.rvMedia.setVisibility(View.GONE);
                }

                // The GIF shows only with a non-null, non-empty URL. This adapter is passed as the
                // listener, so taps come back through `onGiphyClick`.
                if (comment.getGiphy() != null && comment.getGiphy().getUrl() != null && !comment.getGiphy().getUrl().equalsIgnoreCase("")) {
                    nestedHolder.giphyView.setVisibility(View.VISIBLE);
                    nestedHolder.giphyView.bindMedia(comment.getGiphy(), "child_comment", nestedHolder.getAdapterPosition(), nestedHolder.getAdapterPosition(), this);
                } else {
                    nestedHolder.giphyView.setVisibility(View.GONE);
                }
                // Handling Comment Interactions
                nestedHolder.tvLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each handler reads `getAdapterPosition()` when tapped rather than the
                        // bind-time `position`.
                        listener.onCommentAction(nestedHolder.getAdapterPosition(), "onLikeChildComment");
                    }
                });
                nestedHolder.likeCountLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCommentAction(nestedHolder.getAdapterPosition(), "onLikeCountChildComment");
                    }
                });
                nestedHolder.tvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCommentAction(nestedHolder.getAdapterPosition(), "onReplyChildComment");
                    }
                });
                nestedHolder.ivMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCommentAction(nestedHolder.getAdapterPosition(), "onMenuChildComment");
                    }
                });
                nestedHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar and the name both send "onUser", so the receiver cannot tell
                        // which of the two was tapped.
                        listener.onCommentAction(nestedHolder.getAdapterPosition(), "onUser");
                    }
                });
                nestedHolder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCommentAction(nestedHolder.getAdapterPosition(), "onUser");
                    }
                });


                break;

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        if (items == null) return 0;
        return items.size();
    }

    /**
     * These `MenuListener` callbacks are accepted and ignored by this adapter; only `onGiphyClick`
     * does work.
     */
    @Override
    public void onViewAction(int position, String action, View view) {
    }

    @Override
    public void onCommentAction(int position, String action) {
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {

    }

    @Override
    public void onDataRefresh() {

    }


    /**
     * `position` is the adapter position bound for the GIF view; `giphy` and `posComment` are not
     * forwarded.
     */
    @Override
    public void onGiphyClick(String giphy, int position, int posComment, View view) {
        listener.onViewAction(position, "onGiphyChildComment", view);
    }



}
