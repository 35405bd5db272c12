/*
 * Looks up every view of one reply row once, when the holder is built, and keeps each in a public
 * field so binding code can set text, icons, media and click handlers without searching the view
 * tree again on each bind. The holder keeps no state of its own beyond these references.
 */
package app.attendees;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.customview.UserProfileImageView;
import com.cybenex.socialfeed.view.GiphyMediaView;
import com.cybenex.socialfeed.view.TranslatedReadMoreTextView;

import app.resources4.ViewIds;

/**
 * Views of one reply row (row_nested_comment).
 */
public class NestedCommentViewHolder extends RecyclerView.ViewHolder {
    /**
     * Name, title, "edited" mark, time, the like and reply actions and the like count; each field
     * is null when the inflated row has no view with its id.
     */
    public TextView tvName, tvTitle, tvEdited, tvTime, tvLike, tvLikeCount, tvReply;
    /**
     * replyLine is found by the timeLine id and divider by the divider id.
     */
    public View replyLine, divider;
    public TranslatedReadMoreTextView tvComment;
    public UserProfileImageView avatarView;
    public ImageView ivLike, ivMenu;
    public View likeCountLayout;
    public RecyclerView rvMedia;
    public GiphyMediaView giphyView;

    /**
     * Every lookup runs once per holder, so a recycled row reuses these references.
     */
    public NestedCommentViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(ViewIds.tvName);
        tvTitle = itemView.findViewById(ViewIds.tvTitle);
        tvEdited = itemView.findViewById(ViewIds.tv_edited);
        tvTime = itemView.findViewById(ViewIds.tvTime);
        tvLike = itemView.findViewById(ViewIds.tvCommentLike);
        tvLikeCount = itemView.findViewById(ViewIds.tvLikeCount);
        tvReply = itemView.findViewById(ViewIds.tvCommentReply);
        replyLine = itemView.findViewById(ViewIds.timeLine);
        divider = itemView.findViewById(ViewIds.divider);
        tvComment = itemView.findViewById(ViewIds.tvComment);
        // The avatar is found by the ivUser id, the menu icon by ivMenus and the like-count box by
        // rlLikeCount.
        avatarView = itemView.findViewById(ViewIds.ivUser);
        ivLike = itemView.findViewById(ViewIds.ivLike);
        ivMenu = itemView.findViewById(ViewIds.ivMenus);
        likeCountLayout = itemView.findViewById(ViewIds.rlLikeCount);
        rvMedia = itemView.findViewById(ViewIds.rvMedia);
        giphyView = itemView.findViewById(ViewIds.giphyMediaView);
    }
}
