/*
 * Renders one feed card for a Content item and turns taps on it into presenter calls. The
 * constructor inflates the layout and looks up every child view. bindContent then creates a
 * ContentActions presenter with this view as its callback, points the media fields at the event or
 * ordinary views by type, and calls presenter.bindAll(). Each callback fills one section: titles,
 * media, the recognition block, event date and RSVP, the like and comment summary, bookmark and
 * share. Clicks pass through onClick to the presenter, while the comment menus hand off through
 * shared flags to the sort, flag and confirm listeners.
 */
package com.cybenex.content.views;

import callbacks.CommentCallbacks;
import callbacks.CommentClickListener;
import callbacks.CommentInteractionListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActionListener;

import app.content4.AttachmentListAdapter;
import app.content4.MediaAdapter;
import app.content4.RecognizedUsersAdapter;

import app.dialog.ConfirmListener;
import app.dialog.CustomAlertDialog;

import app.listeners2.ContentClickListener;
import app.listeners2.SortListener;

import app.listeners.ThrottledClickListener;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.card.MaterialCardView;
import com.cybenex.autolinklibrary.RichTextView;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.Content;
import com.cybenex.customview.EventAspectRatioImage;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.view.ExpandableTextView;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.socialfeed.view.TranslatedReadMoreTextView;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.dialogs.FlagDialog;
import app.dialogs.ShareDialog;

import feed.ContentCallback;

import app.image.BitmapHelper;
import app.image.ImageLoader;



import java.util.ArrayList;

import app.content4.ContentKind;

import app.prefs.HubPrefs;

import app.content3.ContentActions;

import app.ui.widget.ColorProgressDialog;

import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources2.QuantityResources;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.socialfeed.SortBottomSheet;



/**
 * One object fills every listener role the card needs: presenter callback, share-choice target,
 * bottom-sheet menu listener, delete-confirmation listener and translation listener for the two
 * comment text views. As a result, all of these paths read and write the same fields below.
 */
public class NewEventContentView extends RelativeLayout implements ContentCallback, CommentCallbacks, View.OnClickListener, ShareDialog.ShareListener, RecognizedUsersAdapter.OnUserClickListener, CommentClickListener, SortListener, CommentInteractionListener, ConfirmListener
{
    public UserProfileImageView userImage;
    public RecognizedUserView recognizedUserList;
    public TextView titleText, captionText, recognitionTitleText, eventTitleText, dateText, secondDateText,
            commonLikeCountText, commonCommentCountText, likeUserSummaryText, commentsCountText, commentedUserNameText, eventDateText;
    public RelativeLayout postedByLayout, mediaLayout, eventMediaLayout, recognitionMediaLayout, likeLayout,
            commentButtonLayout, internalShareLayout, bookmarkLayout, eventLayout, rsvpSummaryLayout, userNameParentLayout,
            videoLayout, recognitionViewLayout, recognitionLayout, userNameLayout, rsvpLayout, eventDateLayout;

    public TextView pointValueText, userNameText, eventDescriptionText, loadCommentsText, recognitionUsersText,
            commentLikeText, childCommentLikeText, commentReplyText, childCommentReplyText, attendeeText, postedByText,
            childCommentedUserName, seeMoreCommentsText, yesButton, noButton, maybeButton;

    public TextView postedByDateText, postedUserPointText, postedByUserName;

    public RelativeLayout commentedUserLayout, commentContainerLayout;

    public LinearLayout multipleMediaLayout, likeCountLinearLayout, replyCountLinearLayout, childLikeCountLinearLayout, likeCommentLayout;

    public ImageView playImage, shareImage, likeImage, imageView, smallPlayImage, smallImage,
            videoImage, dotImage, recognitionVideoImage, recognitionVideoPlayImage, bookmarkImage, recognitionImage,
            calendarImage, menusCommentImage, menusChildImage;

    public EventAspectRatioImage recognitionSingleImage;

    public UserProfileImageView postedByImage, commentUserImage, commentedUserChildImage;

    public RecyclerView mediaRecyclerView, attachmentRecyclerView;

    public MediaAdapter mediaAdapter;

    /**
     * inflate is called with this view as its root, so it returns this view; lookups through
     * rootView and plain findViewById search the same tree.
     */
    public View rootView, dividerView;
    /**
     * Tells onSortChanged whether the open menu belongs to the parent comment or the reply. It
     * picks the edit update code (31 or 32), the delete prompt text and which flagged flag is
     * checked. Only the two menu-icon branches of onClick set it.
     */
    public boolean isParentComment = false;
    public MaterialCardView cardView;
    public AppCompatActivity activity;

    /**
     * Blocks a second bookmark toggle. onClick sets it right after calling toggleBookmark, and
     * onCopy clears it once the content is rendered again, so taps in between are ignored.
     */
    public boolean bookmarkBusy = false;
    /**
     * Assigned only in onPin. It is read by onExpand, onFlag, isNotBookmarked, the comment
     * translation and delete paths, onMediaClick and two onClick branches, and stays null until
     * onPin has run.
     */
    public Content content;
    /**
     * Expansion state handed to expandableText; onShareLink always uses key 0, since the card
     * holds a single description.
     */
    public SparseBooleanArray expandedStates;
    /**
     * Created anew by every bindContent call. bindAll(Content, int) and most click paths
     * dereference it, so bindContent has to run first.
     */
    public ContentActions presenter;
    public ConstraintLayout actionLayout;
    /**
     * Position in the host list. bindContent and bindAll update it, and translate passes it to
     * actionListener.onAction when a cached reply translation is shown.
     */
    public int contentPosition;
    /**
     * Not assigned in this class; translate calls it only when it is non-null.
     */
    public ActionListener actionListener;

    public TranslatedReadMoreTextView readMoreTextView;
    public ExpandableTextView expandableText;

    public UserProfileImageView recognitionTypeImage;
    public TextView postedByFeaturedText, featuredText;
    /**
     * Like summary last built by onExpand or onFlag. The global-layout listeners read the field
     * when they fire, so they see the value current at layout time rather than the value at
     * registration.
     */
    public String likeSummaryText = "";
    /**
     * Plural comment-count label. It is reset to empty before each rebuild, so a count of 0 leaves
     * it empty and commentsCountText hidden.
     */
    public String commentCountText = "";
    /**
     * Display width in pixels, captured once in inflateViews; the layout listeners compare the
     * like summary's measured width against 60% of it.
     */
    public int screenWidth;

    public TranslatedReadMoreTextView childCommentText;
    /**
     * Set true by either comment menu icon in onClick; onConfirm and onFlagSubmitted act only
     * while it is true.
     */
    public boolean hasPendingAction = false;
    /**
     * true when the open menu belongs to the first reply and false for the first comment; it picks
     * which ids onConfirm and onFlagSubmitted send to the presenter.
     */
    public boolean isChildAction = false;



    /**
     * Two-argument form used when the view is inflated from XML; it chains down to the
     * four-argument constructor with zero style values.
     */
    public NewEventContentView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NewEventContentView(Context context, AttributeSet attrs, int defStyle)
    {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The four-argument RelativeLayout constructor needs API 21 or later. Any exception from
     * setContext or inflateViews is logged and swallowed, so a failed lookup leaves later view
     * fields null instead of stopping construction.
     */
    public NewEventContentView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
        try {
            setContext(context);
            inflateViews(context);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Keeps the context only when it is an AppCompatActivity. For any other context, activity
     * stays null and getActivityContext returns null.
     */
    private void setContext(Context context)
    {
        try {
            if (context instanceof AppCompatActivity) {
                this.activity = (AppCompatActivity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Exactly one of the three title views is shown and the other two are hidden. Type 7 uses the
     * recognition title, type 2 the event title, and every other type the plain title. The chosen
     * view takes its visibility from getTitleVisibility, and a tap on it reaches onClick, which
     * calls presenter.notifyCurrent().
     */
    @Override
    public void onOpen(Content content)
    {
        // Type 7 also hides eventLayout, which onRestore otherwise controls for type 2.
        if (content.getType() == 7) {
            titleText.setVisibility(GONE);
            eventLayout.setVisibility(GONE);
            eventTitleText.setVisibility(GONE);
            recognitionTitleText.setVisibility(content.getTitleVisibility());
            recognitionTitleText.setText(content.getTitle());
            recognitionTitleText.setOnClickListener(new ThrottledClickListener(this));
        } else if (content.getType() == 2) {
            titleText.setVisibility(GONE);
            recognitionTitleText.setVisibility(GONE);
            eventTitleText.setVisibility(content.getTitleVisibility());
            eventTitleText.setText(content.getTitle());
            eventTitleText.setOnClickListener(new ThrottledClickListener(this));
        }
        else {
            recognitionTitleText.setVisibility(GONE);
            eventTitleText.setVisibility(GONE);
            titleText.setVisibility(content.getTitleVisibility());
            titleText.setText(content.getTitle());
            titleText.setOnClickListener(new ThrottledClickListener(this));
        }

    }

    /**
     * Type 3 never gets a bookmark button. For other types the icon follows isBookmark(). Clearing
     * bookmarkBusy here is what lets the next tap toggle again after the presenter re-renders the
     * card.
     */
    @Override
    public void onCopy(Content content) throws Exception {
        if (content.getType() != 3) {
            bookmarkLayout.setVisibility(VISIBLE);

            if (content.isBookmark())
                bookmarkImage.setImageResource(DrawableIds.ic_bookmarked);
            else
                bookmarkImage.setImageResource(DrawableIds.ic_bookmark);

            bookmarkBusy = false;
        }
        else {
            bookmarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * There are three outcomes. If RSVP is not allowed, only the summary is hidden. If it is
     * allowed but not shown, both the buttons and the summary are hidden. If it is allowed and
     * shown, the buttons appear and the summary appears only when buildAttendingText returns text.
     * Example: canRsvp and showRsvp both true with an empty attending text leaves rsvpLayout
     * visible and rsvpSummaryLayout gone.
     */
    @Override
    public void onDismiss(Content content)
    {
        if (content.isCanRsvp())
        {
            rsvpSummaryLayout.setVisibility(VISIBLE);
            if (content.isShowRsvp())
            {
                rsvpLayout.setVisibility(VISIBLE);
                // buildAttendingText derives the summary line from content; an empty result hides
                // the summary while the answer buttons stay.
                String attendingText = AppHelper.buildAttendingText(getContext(), content);
                if (!TextUtils.isEmpty(attendingText))
                {
                    rsvpSummaryLayout.setVisibility(VISIBLE);
                    attendeeText.setText(attendingText);
                    // Tapping the attendee line goes to onClick, which opens this.content on the
                    // dashboard.
                    attendeeText.setOnClickListener(new ThrottledClickListener(this));
                }
                else {
                    rsvpSummaryLayout.setVisibility(GONE);
                }
            }
            else {
                rsvpLayout.setVisibility(GONE);
                rsvpSummaryLayout.setVisibility(GONE);
            }
        }
        else
        {
            rsvpSummaryLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onDelete(Content content)
    {
        // A null featured flag counts as not featured. For a featured type 2 item, featuredText is
        // left untouched here. onHide also sets featuredText, so whichever of the two runs last
        // decides its state.
        boolean value = content.getFeatured() != null && content.getFeatured();
        if (value) {
            if (content.getType() != 2) {
                featuredText.setVisibility(VISIBLE);
            }
        }
        else {
            featuredText.setVisibility(GONE);
        }
    }

    /**
     * Fills the recognition media block for type 7 and hides it for all other types. Every image
     * view is cleared before new loads start, so a previous item's picture does not stay on screen
     * while the bitmaps arrive.
     */
    @Override
    public void onMarkRead(Content content) throws Exception
    {
        if (content.getType() == 7)
        {
            recognitionLayout.setVisibility(VISIBLE);
            try {
                recognitionMediaLayout.setVisibility(VISIBLE);
                recognitionSingleImage.setImageDrawable(null);
                recognitionSingleImage.setImageBitmap(null);
                recognitionSingleImage.setBackground(null);

                recognitionImage.setImageDrawable(null);
                recognitionImage.setImageBitmap(null);
                recognitionImage.setBackground(null);

                recognitionVideoImage.setImageDrawable(null);
                recognitionVideoImage.setImageBitmap(null);
                recognitionVideoImage.setBackground(null);

                // Read inside the anonymous targets below, so it is resolved once per call as a
                // local they can capture.
                int bgDefault = ContextCompat.getColor(getContext(), ColorIds.placeholder_bg);

                // Each target draws into one view a bitmap passed through
                // BitmapHelper.prepareBitmap. A null bitmap is ignored, and when the loader clears
                // the target the view falls back to the placeholder colour as its background.
                CustomTarget<Bitmap> singleImageTarget = new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                    {
                        if (resource != null) {
                            try {
                                recognitionSingleImage.setImageBitmap(BitmapHelper.prepareBitmap(resource));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        // A failed load leaves the view in the cleared state set above, with no
                        // bitmap.
                        super.onLoadFailed(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder)
                    {
                        recognitionSingleImage.setBackgroundColor(bgDefault);
                    }
                };

                CustomTarget<Bitmap> imageTarget = new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                    {
                        if (resource != null)
                        {
                            try {
                                recognitionImage.setImageBitmap(BitmapHelper.prepareBitmap(resource));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder)
                    {
                        recognitionImage.setBackgroundColor(bgDefault);
                    }
                };

                CustomTarget<Bitmap> videoImageTarget = new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                    {
                        if (resource != null)
                        {
                            try {
                                recognitionVideoImage.setImageBitmap(BitmapHelper.prepareBitmap(resource));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder)
                    {
                        recognitionVideoImage.setBackgroundColor(bgDefault);
                    }
                };
                // Everything starts hidden, and each branch below turns on only the views it
                // needs.
                multipleMediaLayout.setVisibility(GONE);
                recognitionVideoPlayImage.setVisibility(GONE);
                recognitionSingleImage.setVisibility(GONE);

                // When both an image and a video are present, the single image stays hidden. Both
                // thumbnails load side by side in multipleMediaLayout, the second one from the
                // video URL.
                if (!TextUtils.isEmpty(content.getImageUrl()) && content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl()))
                {
                    recognitionVideoPlayImage.setVisibility(GONE);
                    recognitionSingleImage.setVisibility(GONE);

                    recognitionSingleImage.setAspectRatio(content.getVideo().getAspectRatio());
                    multipleMediaLayout.setVisibility(VISIBLE);

                    ImageLoader.getInstance().loadBitmap(getContext(), content.getImage().getImageUrl(), imageTarget);
                    ImageLoader.getInstance().loadBitmap(getContext(), content.getVideo().getVideoUrl(), videoImageTarget);
                }
                else if (!TextUtils.isEmpty(content.getImageUrl()))
                {
                    // Image only: one large picture sized by the image's aspect ratio, with no
                    // play overlay.
                    recognitionVideoPlayImage.setVisibility(GONE);
                    multipleMediaLayout.setVisibility(GONE);

                    recognitionSingleImage.setVisibility(VISIBLE);

                    recognitionSingleImage.setAspectRatio(content.getImage().getAspectRatio());
                    ImageLoader.getInstance().loadBitmap(getContext(), content.getImage().getImageUrl(), singleImageTarget);
                }
                else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl()))
                {
                    // Video only: the single image view shows a frame loaded from the video URL,
                    // with the play overlay on top and the video's aspect ratio.
                    multipleMediaLayout.setVisibility(GONE);
                    recognitionSingleImage.setVisibility(VISIBLE);
                    recognitionVideoPlayImage.setVisibility(VISIBLE);

                    recognitionSingleImage.setAspectRatio(content.getVideo().getAspectRatio());
                    ImageLoader.getInstance().loadBitmap(getContext(), content.getVideo().getVideoUrl(), singleImageTarget);
                }
                else {
                    // No media at all: the whole recognition media block is hidden.
                    recognitionMediaLayout.setVisibility(GONE);

                    multipleMediaLayout.setVisibility(GONE);
                    recognitionVideoPlayImage.setVisibility(GONE);
                    recognitionSingleImage.setVisibility(GONE);
                }

                // In onClick, the single image opens the video when the content has one and the
                // image otherwise. The left thumbnail opens the image and the right one opens the
                // video.
                recognitionSingleImage.setOnClickListener(new ThrottledClickListener(this));
                recognitionImage.setOnClickListener(new ThrottledClickListener(this));
                recognitionVideoImage.setOnClickListener(new ThrottledClickListener(this));

            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
        else {
            recognitionLayout.setVisibility(GONE);
            recognitionMediaLayout.setVisibility(GONE);
        }

    }

    /**
     * The share button is shown when either external sharing is allowed or internal sharing is
     * available. onClick later decides whether to open the share dialog or go straight to one of
     * the two.
     */
    @Override
    public void onLike(Content content)
    {
        internalShareLayout.setOnClickListener(new ThrottledClickListener(this));
        if (content.isCanShareExternally() || AppHelper.isInternalShareAvailable(getContext())) {
            internalShareLayout.setVisibility(View.VISIBLE);
            shareImage.setImageDrawable(getResources().getDrawable(DrawableIds.new_ic_share));
        } else {
            internalShareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the recognition template image only when the template and its URL both exist; a tap on
     * it routes to presenter.notifyCurrent().
     */
    @Override
    public void onFollow(Content content) throws Exception
    {
        if (content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl()))
        {
            recognitionTypeImage.setVisibility(VISIBLE);
            ImageLoader.getInstance().loadImage(getContext(), content.getRecognitionTemplate().getImageUrl(), recognitionTypeImage);
            recognitionTypeImage.setOnClickListener(new ThrottledClickListener(this));
        } else {
            recognitionTypeImage.setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The comment button follows getActionVisibility; this card always hides the see-more link.
     */
    @Override
    public void onSubscribe(Content content) {
        commentButtonLayout.setVisibility(content.getActionVisibility());
        seeMoreCommentsText.setVisibility(View.GONE);
    }

    /**
     * For type 7, shows the points line. When a creator exists and the item was not
     * admin-submitted, it also shows the creator's name and avatar, and taps on either go to
     * presenter.showMediaDetail(). Other types hide these views and drop their listeners.
     */
    @Override
    public void onReport(Content content) throws Exception {

        if (content.getType() == 7) {

            if (content.getPoints() != 0) {
                // getQuantityString picks the plural form from the first points argument and
                // formats the second into it: 1 point selects the singular entry, 5 points the
                // plural one, each showing the number.
                String text = getContext().getResources().getQuantityString(QuantityResources.plurals_points_earned, content.getPoints(), content.getPoints());
                pointValueText.setVisibility(VISIBLE);
                pointValueText.setText(text);
            } else {
                pointValueText.setVisibility(GONE);
            }

            if (content.getCreatedBy() != null && !content.isAdminSubmitted()) {
                userImage.setVisibility(VISIBLE);
                userNameParentLayout.setVisibility(VISIBLE);
                // Type 7 puts the date into postedByText beside the name, so the separate second
                // date line is hidden.
                secondDateText.setVisibility(GONE);
                postedByText.setText(content.getFormattedDate());
                userNameText.setText(Utilities.getNameWithLastInitials(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName()));
                userImage.setUserProfile(Utilities.getName(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName()), content.getCreatedBy().getPreferredIdentifier());

                userImage.setOnClickListener(new ThrottledClickListener(this));
                userNameText.setOnClickListener(new ThrottledClickListener(this));
            } else {
                userNameParentLayout.setVisibility(GONE);
            }

        } else {
            pointValueText.setVisibility(GONE);
            userImage.setVisibility(GONE);
            userNameParentLayout.setVisibility(GONE);
            userNameLayout.setOnClickListener(null);
            userImage.setOnClickListener(null);
        }

    }

    /**
     * Type 7 shows the date in secondDateText and every other type in dateText, each following
     * getDateVisibility. onReport and onHide hide these lines again when a creator row carries the
     * date.
     */
    @Override
    public void onVote(Content content) {
        if (content.getType() == 7) {
            dateText.setVisibility(GONE);
            secondDateText.setVisibility(content.getDateVisibility());
            secondDateText.setText(content.getFormattedDate());

        } else {
            secondDateText.setVisibility(GONE);
            dateText.setVisibility(content.getDateVisibility());
            dateText.setText(content.getFormattedDate());
        }
    }

    /**
     * Draws the applaud icons, used for type 7 content, while onSave draws the like icons for
     * other types; likeLayout follows getUsersVisibility.
     */
    @Override
    public void onMute(Content content) throws Exception
    {
        likeLayout.setVisibility(content.getUsersVisibility());
        if (content.isLiked())
            likeImage.setImageResource(DrawableIds.ic_applaud_fill);
        else
            likeImage.setImageResource(DrawableIds.ic_applaud_icon);

    }


    @Override
    public void onBlock(Content content) {

    }

    /**
     * Builds the like summary and the like and comment counts for non-type-7 content. When
     * isShowFull() is true, it predicts the text for the state after a like toggle by editing a
     * throwaway Content, then flips content's liked flag. Otherwise it describes content as it is.
     */
    @Override
    public void onExpand(Content content)
    {
        try
        {
            if (content.isShowFull())
            {
                if (!content.isLiked())
                {
                    // onSave draws the icon before setLiked flips the flag below, so it uses the
                    // liked state from before the toggle.
                    onSave(content);
                    Content toggledContent = new Content();
                    toggledContent.setLiked(!content.isLiked());
                    // Predicted like: the count goes up by one and the current user is placed
                    // first in the liked list. Example: count 4 with liked users [A, B] becomes 5
                    // with [me, A, B].
                    toggledContent.setLikeCount(content.getLikeCount() + 1);
                    // This passes a copy of the real content's list, so the add(0, ...) below does
                    // not insert the current user into content's own liked-user list.
                    toggledContent.setLikedUsers(content.getLikedUsers() != null ? new ArrayList<UserData>(content.getLikedUsers()) : null);

                    if (toggledContent.getLikedUsers() == null)
                        toggledContent.setLikedUsers(new ArrayList<>());

                    toggledContent.getLikedUsers().add(0, HubPrefs.loadUserData(getContext()));

                    likeSummaryText = AppHelper.buildLikeText(activity, toggledContent);
                    content.setLiked(!content.isLiked());
                }
                else {
                    onSave(content);
                    Content toggledContent = new Content();
                    toggledContent.setLiked(!content.isLiked());
                    // Predicted unlike: the count goes down by one, and the current user is
                    // dropped from the copied list only when the list holds one or two users.
                    // Examples: [me] becomes [], [A, me] becomes [A], while [A, B, me] is left as
                    // is.
                    toggledContent.setLikeCount(content.getLikeCount() - 1);
                    toggledContent.setLikedUsers(new ArrayList<>());

                    if (content.getLikedUsers() != null && content.getLikedUsers().size() > 0) {
                        toggledContent.getLikedUsers().addAll(content.getLikedUsers());
                    }

                    if (toggledContent.getLikedUsers() != null && !toggledContent.getLikedUsers().isEmpty())
                    {
                        if (toggledContent.getLikedUsers().size() == 1 && toggledContent.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserId(activity))) {
                            toggledContent.getLikedUsers().remove(0);
                        } else if (toggledContent.getLikedUsers().size() == 2) {
                            if (toggledContent.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserId(activity))) {
                                toggledContent.getLikedUsers().remove(0);
                            } else if (toggledContent.getLikedUsers().get(1).getId().equals(HubPrefs.loadUserId(activity))) {
                                toggledContent.getLikedUsers().remove(1);
                            }
                        }
                    }

                    likeSummaryText = AppHelper.buildLikeText(activity, toggledContent);
                    content.setLiked(!content.isLiked());
                }
            }
            else
            {
                // Not in full view: the summary is built straight from content with no toggle.
                likeSummaryText = AppHelper.buildLikeText(activity, content);
            }

            // Type 2 uses the compact numeric counters instead of the summary row. Each counter is
            // shown only when its count is above 0 and the user may view comments.
            if (content.getType() == 2)
            {
                likeCommentLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(String.valueOf(content.getLikeCount())) && content.getLikeCount() > 0 && content.getPermissions().getCanViewComment())
                {
                    commonLikeCountText.setVisibility(VISIBLE);
                    commonLikeCountText.setText(String.valueOf(content.getLikeCount()));
                }else
                {
                    commonLikeCountText.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(String.valueOf(content.getCommentCount())) && content.getCommentCount() > 0 && content.getPermissions().getCanViewComment())
                {
                    commonCommentCountText.setVisibility(VISIBLE);
                    commonCommentCountText.setText(String.valueOf(content.getCommentCount()));
                }else
                {
                    commonCommentCountText.setVisibility(GONE);
                }
            }
            else
            {

                // Non-event layout: the numeric counters are hidden and the sentence-style summary
                // row is used instead.
                commonLikeCountText.setVisibility(GONE);
                commonCommentCountText.setVisibility(GONE);

                // Uses this.content (the field set by onPin()), not the parameter, so onPin() must
                // have run at least once before this branch. commentCountText is cleared first, so
                // a count of 0 shows no comment count text.
                commentCountText = "";
                if (this.content.getCommentCount() > 0)
                {
                    // getQuantityString picks the plural entry for the count and formats the same
                    // count into it, so 3 comments yields the plural text carrying 3.
                    commentCountText = getActivityContext().getResources().getQuantityString(QuantityResources.plurals_comment, this.content.getCommentCount(), this.content.getCommentCount());
                }

                if (!TextUtils.isEmpty(likeSummaryText) && this.content.getPermissions().getCanViewComment()) {
                    likeUserSummaryText.setVisibility(VISIBLE);
                    likeUserSummaryText.setText(likeSummaryText);
                } else {
                    likeUserSummaryText.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(commentCountText) && this.content.getPermissions().getCanViewComment()) {
                    commentsCountText.setVisibility(VISIBLE);
                    commentsCountText.setText(commentCountText);
                } else {
                    commentsCountText.setVisibility(GONE);
                }

                // Width is known only after layout, so the row orientation is decided in a
                // one-shot global layout listener that removes itself after its first run.
                // Example: with screenWidth 1080 the threshold is 648 px. A 500 px summary sits
                // beside the comment count with a dot between them, while a 700 px one stacks
                // vertically without the dot.
                likeUserSummaryText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!TextUtils.isEmpty(likeSummaryText) && !TextUtils.isEmpty(commentCountText) && likeUserSummaryText.getVisibility() == VISIBLE && commentsCountText.getVisibility() == VISIBLE) {
                            double lkSum = (double) likeUserSummaryText.getMeasuredWidth();
                            double scrWdth = ((double) screenWidth * 0.60);

                            // Side by side while the like summary takes less than 60% of the screen width
                            if (lkSum < scrWdth) {
                                dotImage.setVisibility(VISIBLE);
                                likeCommentLayout.setOrientation(LinearLayout.HORIZONTAL);
                            } else {
                                likeCommentLayout.setOrientation(LinearLayout.VERTICAL);
                                dotImage.setVisibility(GONE);
                            }
                        } else {
                            dotImage.setVisibility(GONE);
                        }
                        likeUserSummaryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                // The whole row is hidden only when both texts are empty.
                if (TextUtils.isEmpty(likeSummaryText) && TextUtils.isEmpty(commentCountText)) {
                    likeCommentLayout.setVisibility(GONE);
                } else {
                    likeCommentLayout.setVisibility(VISIBLE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * RSVP codes: 0 = no, 1 = yes, 2 = maybe. Any other value, including an unset status, shows
     * all three answers unselected.
     */
    @Override
    public void onTabSelected(int position) throws Exception {
        if (position == 0) {
            setNoSelectStyle(noButton);
            setUnSelectButtonStyle(yesButton);
            setUnSelectButtonStyle(maybeButton);
        } else if (position == 1) {
            setYesSelectStyle(yesButton);
            setUnSelectButtonStyle(noButton);
            setUnSelectButtonStyle(maybeButton);
        } else if (position == 2) {
            setMaybeSelectStyle(maybeButton);
            setUnSelectButtonStyle(noButton);
            setUnSelectButtonStyle(yesButton);
        } else {
            setUnSelectButtonStyle(maybeButton);
            setUnSelectButtonStyle(noButton);
            setUnSelectButtonStyle(yesButton);
        }
    }

    /**
     * Returns the activity kept by setContext, or null when the view was created with another kind
     * of context.
     */
    @Override
    public AppCompatActivity getActivityContext() {
        return activity;
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    /**
     * Returns the context only when it is one of these two activity types and null otherwise;
     * onEdit passes the result on to prepareText.
     */
    @Override
    public Activity getCurrentActivity() {
        if (getContext() instanceof AppContentActivity) {
            return (Activity) getContext();
        } else if (getContext() instanceof DashboardActivity) {
            return (Activity) getContext();
        }
        return null;
    }

    /**
     * For type 7 with recognized users, content builds its own rich text and the names view shows
     * it as link-aware text. Without users, both the list and its container are hidden. Other
     * types hide the container.
     */
    @Override
    public void onEdit(Content content) {
        if (content.getType() == 7) {
            if ((content.getRecognizedUsers() != null) && (!content.getRecognizedUsers().isEmpty())){
                recognitionViewLayout.setVisibility(VISIBLE);
                recognitionUsersText.setVisibility(View.VISIBLE);
                content.prepareText(getCurrentActivity(),true);
                // A shadow colour of 0 is fully transparent, so this shadow layer draws nothing
                // visible.
                recognitionUsersText.setShadowLayer(recognitionUsersText.getTextSize(), 0f, 0f, 0);
                recognitionUsersText.setText(content.getRichText());
                // LinkMovementMethod makes the clickable spans inside the rich text respond to
                // taps.
                recognitionUsersText.setMovementMethod(LinkMovementMethod.getInstance());
            }else
            {
                recognizedUserList.setVisibility(View.GONE);
                recognitionViewLayout.setVisibility(View.GONE);
            }


        } else {
            recognitionViewLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Forces the parent comment text into its expanded state.
     */
    @Override
    public void refresh()
    {
        readMoreTextView.setExpanded(true);
    }

    /**
     * Stores content for the other callbacks and binds the post's media strip as a horizontal
     * list. mediaAdapter is kept in a field because onMediaClick reads its list to build the
     * viewer.
     */
    @Override
    public void onPin(Content content) {
        this.content = content;
        if (content.getMedia() != null && content.getMedia().size() > 0) {

            new FlexboxLayoutManager(getContext(), FlexDirection.ROW).setJustifyContent(JustifyContent.CENTER);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            mediaRecyclerView.setLayoutManager(layoutManager);
            mediaRecyclerView.setVisibility(VISIBLE);

            // The adapter receives this view and the isListing tag; onMediaClick treats any tag
            // other than isComments or isReply as the post's own media.
            mediaAdapter = new MediaAdapter(content.getMedia(), getContext(), NewEventContentView.this,"isListing", 0, 0);

            // The layout manager is set at once, but the adapter is attached 100 ms later through
            // a Handler bound to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaRecyclerView.setAdapter(mediaAdapter);
                }
            }, 100);

        } else {
            // Without media, the strip is hidden.
            mediaRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * Shows attachments in a two-column grid and passes the can-download flag to the adapter; a
     * null or empty list hides the grid.
     */
    @Override
    public void onUnpin(Content content) throws Exception {

        if (content.getAttachments() != null && !content.getAttachments().isEmpty()) {

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(getContext(), 2);
            RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            attachmentRecyclerView.setVisibility(VISIBLE);
            attachmentRecyclerView.setLayoutManager(layoutManager1);
            AttachmentListAdapter attachmentAdapter = new AttachmentListAdapter(getContext(), content.getAttachments(), content.isCanDownloadAttachment());
            attachmentRecyclerView.setAdapter(attachmentAdapter);
        } else {
            attachmentRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * Type 2 replaces the ordinary body with the event block. Caption, description, media,
     * attachments and share are hidden, and the event date, place and RSVP are shown. Other types
     * only hide the event block.
     */
    @Override
    public void onRestore(Content content) throws Exception {
        if (content.getType() == 2) {
            expandableText.setVisibility(GONE);
            attachmentRecyclerView.setVisibility(GONE);
            mediaRecyclerView.setVisibility(GONE);
            captionText.setVisibility(GONE);
            mediaLayout.setVisibility(GONE);
            internalShareLayout.setVisibility(GONE);
            eventLayout.setVisibility(VISIBLE);
            dateText.setVisibility(GONE);
            eventDateLayout.setVisibility(VISIBLE);

            String endDay = null;
            // Start and end are reduced to yyyy-MM-dd strings only to test whether they fall on
            // the same calendar day; endDay stays null when there is no end date.
            String startDay = DateTimeUtils.formatDateInPatternPlain(content.getStartedOn(), "yyyy-MM-dd");
            if (!TextUtils.isEmpty(content.getEndedOn())) {
                endDay = DateTimeUtils.formatDateInPatternPlain(content.getEndedOn(), "yyyy-MM-dd");
            }

            // The place text is made linkable, and tapping it in onClick opens it as a URI with
            // ACTION_VIEW.
            if (!TextUtils.isEmpty(content.getWhere())) {
                eventDescriptionText.setVisibility(VISIBLE);
                UiHelper.setLinkableText(eventDescriptionText, content.getWhere());
            } else {
                eventDescriptionText.setVisibility(GONE);
            }

            // Multi-day event: only the formatted start date is shown.
            if (!TextUtils.isEmpty(startDay) && !TextUtils.isEmpty(endDay) && !startDay.equalsIgnoreCase(endDay)) {
                String startText = DateTimeUtils.formatDateInPatternWeekday(content.getStartedOn(), "EEE, d MMM, yyyy");
                DateTimeUtils.formatDateInPatternWeekday(content.getEndedOn(), "EEE, d MMM, yyyy");
                eventDateText.setText(startText);
            } else {
                // Same day, or no end date. The formatted start reads weekday, day month, year, so
                // splitting on commas puts the weekday at index 0 and the day and month at index
                // 1. Both lookups rely on the pattern's commas being present.
                String startText = DateTimeUtils.formatDateInPatternWeekday(content.getStartedOn(), "EEE, d MMM, yyyy");
                String[] parts = startText.split(",");
                String dayMonth = parts[1];
                if (!TextUtils.isEmpty(content.getEndedOn())) {
                    // Same day and month: show only the week day
                    if (dayMonth.equalsIgnoreCase(DateTimeUtils.formatDateInPatternWeekday(content.getEndedOn(), "EEE, d MMM, yyyy").split(",")[1])) {
                        eventDateText.setText(parts[0]);
                    } else {
                        eventDateText.setText(startText);
                    }
                } else {
                    eventDateText.setText(startText);
                }
                // The RSVP summary and the answer button styles are refreshed here, in the
                // single-day branch only.
                onDismiss(content);
                onTabSelected(content.getRsvpStatus());
            }
        } else {
            eventLayout.setVisibility(GONE);
        }
    }

    /**
     * Like icons for non-type-7 content, with likeLayout following getUsersVisibility.
     */
    @Override
    public void onSave(Content content) {
        likeLayout.setVisibility(content.getUsersVisibility());
        if (content.isLiked())
            likeImage.setImageResource(DrawableIds.ic_liked);
        else
            likeImage.setImageResource(DrawableIds.ic_like);

    }

    /**
     * Fills the main thumbnail for non-type-7 content. For type 2, bindContent has re-pointed the
     * media fields to the event views, so the same code draws into eventMediaLayout. Type 7 hides
     * all of these views, because onMarkRead handles its media.
     */
    @Override
    public void onUnsave(Content content)
    {
        if (content.getType() != 7)
        {
            try
            {
                // Clearing first keeps an old picture from showing while loadImage fetches the new
                // one.
                imageView.setImageDrawable(null);
                imageView.setImageBitmap(null);
                videoImage.setImageDrawable(null);
                videoImage.setImageBitmap(null);
                videoImage.setBackground(null);
                smallImage.setImageDrawable(null);
                smallImage.setImageBitmap(null);
                smallImage.setBackground(null);

            } catch (Exception e) {
                Utilities.Log(e);
            }

            if (content.getType() == 2)
            {
                eventMediaLayout.setVisibility(content.getThumbnailVisibility());
            }
            else
            {
                mediaLayout.setVisibility(content.getThumbnailVisibility());
            }

            imageView.setVisibility(content.getContentVisibility());
            videoLayout.setVisibility(GONE);
            videoImage.setVisibility(GONE);
            smallPlayImage.setVisibility(GONE);
            smallImage.setVisibility(GONE);

            // There are three cases. With image visibility on, the play icon is shown and the
            // image URL is loaded, or the video URL when there is no image. With recognition
            // visibility on, the video URL is loaded under the play icon. Otherwise only an image
            // URL is loaded, without the play icon.
            if (content.getImageVisibility() == View.VISIBLE) {
                playImage.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(content.getImageUrl())) {
                    loadImage(content.getImage().getImageUrl(), imageView);
                }

                else if ((playImage.getVisibility() == View.VISIBLE) && (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl()))) {
                    loadImage(content.getVideo().getVideoUrl(), imageView);
                }

            } else if (content.getRecognitionVisibility() == View.VISIBLE) {
                playImage.setVisibility(View.VISIBLE);
                if ((playImage.getVisibility() == View.VISIBLE) && (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl()))) {
                    loadImage(content.getVideo().getVideoUrl(), imageView);
                }
            } else {
              if (!TextUtils.isEmpty(content.getImageUrl())) {
                  playImage.setVisibility(View.GONE);
                  if (!TextUtils.isEmpty(content.getImageUrl())) {
                      loadImage(content.getImage().getImageUrl(), imageView);
                  }
              }
            }

            // A tap opens the video when the content has one and calls notifyCurrent otherwise.
            if (content.getType() == 2)
            {
                eventMediaLayout.setOnClickListener(new ThrottledClickListener(this));
            }
            else
            {
                mediaLayout.setOnClickListener(new ThrottledClickListener(this));
            }
        }
        else
        {
            mediaLayout.setVisibility(GONE);
            eventMediaLayout.setVisibility(GONE);
            imageView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            videoImage.setVisibility(GONE);
            smallPlayImage.setVisibility(GONE);
            smallImage.setVisibility(GONE);
        }
    }

    /**
     * Backgrounds go to the inner card rather than to this layout, so a call to setBackground on
     * the view changes cardView.
     */
    @Override
    public void setBackground(Drawable drawable) {
        cardView.setBackground(drawable);
    }


    /**
     * Reached from the share dialog or directly from onClick; it forwards to
     * presenter.notifyStateChanged(), and any failure is logged.
     */
    @Override
    public void onInternalShare()
    {
        try {
            presenter.notifyStateChanged();
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Same path for the external choice, forwarded to presenter.notifyRefresh().
     */
    @Override
    public void onExternalShare()
    {
        try
        {
            presenter.notifyRefresh();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Only ever hides. false removes the action bar and the RSVP summary and paints the divider
     * white, while true leaves the views as they are. It needs activity to be non-null.
     */
    public void setIsAction(boolean isAction) throws Exception {
        if (!isAction) {
            actionLayout.setVisibility(GONE);
            rsvpSummaryLayout.setVisibility(GONE);
            dividerView.setBackgroundColor(activity.getResources().getColor(ColorIds.white));
        }
    }

    /**
     * The CustomTarget built here is not registered with any loader; the image is loaded directly
     * into imageView by ImageViewLoader.
     */
    public void loadImageWithCallback(Context context, String url, ImageView imageView)
    {
        try
        {
            new CustomTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {

                }
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                {
                    if (resource != null)
                    {
                        if (imageView != null) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                    try {
                        if (placeholder != null) {
                            imageView.setImageDrawable(placeholder);
                        } else {
                            imageView.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                    super.onLoadFailed(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable placeholder)
                {
                }
            };
            // ImageLoader loads the URL straight into imageView.
            ImageLoader.getInstance().loadImage(context, url, imageView);

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Clears any drawable before delegating, so the previous picture is not visible during the
     * load; a null imageView skips the clearing but is still passed on.
     */
    public final void loadImage(String url, ImageView imageView) {
        if (imageView != null) {
            try {
                imageView.setImageDrawable(null);
                imageView.setImageBitmap(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadImageWithCallback(getCurrentContext(), url, imageView);
    }


    /**
     * Receives translated text for either the parent comment (the id of readMoreTextView) or the
     * reply. Only the first comment and its first reply are touched, matching the single comment
     * and reply this card binds. The text is stored, marked as shown and rebuilt, and then
     * onHighlight runs.
     */
    @Override
    public void onCommentClick(Comment reply, int id) {
        if (id == readMoreTextView.getId()) {
            BaseModel<Comment> baseModel = new BaseModel<>();
            content.getComments().get(0).setTranslatedText(reply.getComment());
            content.getComments().get(0).setRendered(true);
            content.getComments().get(0).setVisibility(GONE);
            content.getComments().get(0).refreshTranslated(activity, true);
            baseModel.setData(content.getComments().get(0));
        } else {
            BaseModel<Comment> baseModel = new BaseModel<>();
            content.getComments().get(0).getReplies().get(0).setTranslatedText(reply.getReplies().get(0).getCommentText());
            content.getComments().get(0).getReplies().get(0).setTranslated(true);
            content.getComments().get(0).getReplies().get(0).setVisibility(GONE);
            content.getComments().get(0).getReplies().get(0).buildTranslatedText(activity, true);
            baseModel.setData(content.getComments().get(0));
        }
        try {
            onHighlight(presenter.getCurrentContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles between original and translated text, with the id telling the reply text from the
     * parent comment. If already translated, it switches back. If a cached translation exists, it
     * switches to it. With no cache, it asks the presenter to translate when online, or shows a
     * connection toast when offline.
     */
    @Override
    public void translate(int id, boolean expanded) {
        // translate reads the presenter's current content, while onCommentClick and
        // showTranslation write to this.content.
        Content current = presenter.getCurrentContent();
        if (id == childCommentText.getId()) {
            if (current.getComments().get(0).getReplies().get(0).isTranslated()) {
                BaseModel<Comment> baseModel = new BaseModel<>();
                current.getComments().get(0).getReplies().get(0).setTranslated(false);
                baseModel.setData(current.getComments().get(0));
                try {
                    onHighlight(presenter.getCurrentContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (TextUtils.isEmpty(current.getComments().get(0).getReplies().get(0).getTranslatedText())) {
                    // A highlighted reply is not sent for translation.
                    if (UiHelper.isNetworkConnected(activity)) {
                        if (!current.getComments().get(0).getReplies().get(0).isHighlighted()) {
                            presenter.translateComment(id, presenter.getCurrentContent().getComments().get(0).getReplies().get(0).getCommentId());
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    BaseModel<Comment> baseModel = new BaseModel<>();
                    current.getComments().get(0).getReplies().get(0).setTranslated(true);
                    baseModel.setData(current.getComments().get(0));
                    // Only the cached-reply path notifies actionListener, passing action code 14
                    // and the card's position.
                    if (actionListener != null) {
                        actionListener.onAction(contentPosition, 14, baseModel);
                    }
                    try {
                        onHighlight(presenter.getCurrentContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (current.getComments().get(0).isRendered()) {
                BaseModel<Comment> baseModel = new BaseModel<>();
                current.getComments().get(0).setRendered(false);
                baseModel.setData(current.getComments().get(0));
                try {
                    onHighlight(presenter.getCurrentContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (TextUtils.isEmpty(current.getComments().get(0).getTranslatedText())) {
                    if (UiHelper.isNetworkConnected(activity)) {
                        // Plain-text comments are not sent for translation.
                        if (!current.getComments().get(0).isPlainText()) {
                            presenter.translateComment(id, presenter.getCurrentContent().getComments().get(0).getCommentId());
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    BaseModel<Comment> baseModel = new BaseModel<>();
                    current.getComments().get(0).setRendered(true);
                    baseModel.setData(current.getComments().get(0));
                    try {
                        onHighlight(presenter.getCurrentContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Arrives after presenter.translateComment. It stores the returned text on the comment or
     * reply picked by id, marks it as shown and rebuilds its text.
     */
    @Override
    public void showTranslation(BaseModel<Translation> resource, int id) {
        if (id == readMoreTextView.getId()) {
            BaseModel<Comment> baseModel = new BaseModel<>();
            content.getComments().get(0).setTranslatedText(resource.getData().getTranslatedText());
            content.getComments().get(0).setRendered(true);
            content.getComments().get(0).refreshTranslated(activity, true);
            baseModel.setData(content.getComments().get(0));
        } else {
            BaseModel<Comment> baseModel = new BaseModel<>();
            content.getComments().get(0).getReplies().get(0).setTranslatedText(resource.getData().getTranslatedText());
            content.getComments().get(0).getReplies().get(0).setTranslated(true);
            content.getComments().get(0).getReplies().get(0).buildTranslatedText(activity, true);
            baseModel.setData(content.getComments().get(0));
        }
        try {
            onHighlight(presenter.getCurrentContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A view-more click on the reply sends update code 30; the parent comment and the description
     * go to notifyCurrent.
     */
    @Override
    public void onViewMoreClick(int id, boolean expanded) {
       if (id == childCommentText.getId()) {
           presenter.notifyUpdate(30);
       } else {
           presenter.notifyCurrent();
       }
    }

    /**
     * FlagDialog callback: flags the first reply or the first comment, depending on which menu
     * opened it, each with its own code pair.
     */
    public void onFlagSubmitted(String message) throws Exception {
        if (hasPendingAction) {
            if (isChildAction) {
                presenter.flagComment(presenter.getCurrentContent().getComments().get(0).getReplies().get(0).getCommentId(), message, 4, false);
            } else {
                presenter.flagComment(presenter.getCurrentContent().getComments().get(0).getCommentId(), message, 2, true);
            }
        }
    }

    /**
     * Runs when an item is picked in the menu built by showCommentMenu, whose sort values are the
     * MenuAction ordinals. Edit goes to the presenter. Delete asks for confirmation, which arrives
     * in onConfirm. Flag opens FlagDialog unless the target is already flagged.
     */
    @Override
    public void onSortChanged(Sort sort, int requestCode) {
        if (sort.getSortValue() == SocialFeedView.MenuAction.EDIT.ordinal()) {
            if (isParentComment) {
                presenter.notifyUpdate(31);
            } else {
                presenter.notifyUpdate(32);
            }
        } else if (sort.getSortValue() == SocialFeedView.MenuAction.DELETE.ordinal()) {
            // Passing this as the listener means onConfirm and onCancel receive the answer.
            CustomAlertDialog dialog = new CustomAlertDialog(activity, getActivityContext().getString(StringIds.delete),
                    getActivityContext().getString(isParentComment ? StringIds.want_to_delete_comment : StringIds.delete_reply), this);
            dialog.show();
        } else if (sort.getSortValue() == SocialFeedView.MenuAction.FLAG.ordinal()) {
            // Which flagged flag is checked depends on isParentComment: the first comment's own
            // flag for the parent menu, the first reply's flag otherwise.
            if (isParentComment ? !presenter.getCurrentContent().getComments().get(0).isFlagged() : !presenter.getCurrentContent().getComments().get(0).getReplies().get(0).isFlagged()) {
                FlagDialog flagDialog = FlagDialog.newInstance(ContentKind.COMMENT);
                flagDialog.show(getActivityContext().getSupportFragmentManager(), FlagDialog.class.getName());
                // The listener is attached after show; onFlagSubmitted then reads the
                // pending-action flags set by the menu click.
                flagDialog.setListener(this::onFlagSubmitted);
            } else {
                Toast.makeText(activity, activity.getString(StringIds.comment_already_flagged), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the full-screen media list for a tapped thumbnail. Comment or reply media come from
     * the first comment or its first reply, and post media come from mediaAdapter. A single post
     * video opens the video player directly, and any other non-empty list opens
     * DragToDismissActivity at the tapped position. An empty list does nothing, and a context that
     * is not a FragmentActivity throws a ClassCastException that is logged.
     */
    @Override
    public void onMediaClick(int position, View thumbView, String type, int ListPos, int mTakenAction)
    {
        try {
            if (type.equalsIgnoreCase("isComments") || type.equalsIgnoreCase("isReply"))
            {
                Content current = presenter.getCurrentContent();
                // Each entry copies the duration and image path; video entries also get the video
                // URL and the video flag.
                ArrayList<com.cybenex.dragtodismiss.MediaData> mediaDataList = new ArrayList<>();
                int mediaCount = type.equalsIgnoreCase("isComments") ? current.getComments().get(0).getMedias().size() : current.getComments().get(0).getReplies().get(0).getMedias().size();
                for (int i = 0; i < mediaCount; i++) {
                    com.cybenex.dragtodismiss.MediaData imageData = new com.cybenex.dragtodismiss.MediaData();
                    if (type.equalsIgnoreCase("isComments")) {
                        imageData.setDuration(current.getComments().get(0).getMedias().get(i).getDuration());
                        imageData.setPath(current.getComments().get(0).getMedias().get(i).getImageUrl());
                        if (current.getComments().get(0).getMedias().get(i).isVideo()) {
                            imageData.setVideo(true);
                            imageData.setUrl(current.getComments().get(0).getMedias().get(i).getVideoUrl());
                        }
                        mediaDataList.add(imageData);
                    } else {
                        imageData.setDuration(current.getComments().get(0).getReplies().get(0).getMedias().get(i).getDuration());
                        imageData.setPath(current.getComments().get(0).getReplies().get(0).getMedias().get(i).getImageUrl());
                        if (current.getComments().get(0).getReplies().get(0).getMedias().get(i).isVideo()) {
                            imageData.setVideo(true);
                            imageData.setUrl(current.getComments().get(0).getReplies().get(0).getMedias().get(i).getVideoUrl());
                        }
                        mediaDataList.add(imageData);
                    }
                }
                if (mediaDataList.size() > 1) {
                    DragToDismissActivity.start((FragmentActivity) getContext(), mediaDataList, content.getId(), position, thumbView);
                } else {
                    DragToDismissActivity.start((FragmentActivity) getContext(), mediaDataList, content.getId(), position, thumbView);
                }

            } else {
                ArrayList<com.cybenex.dragtodismiss.MediaData> mediaDataList = new ArrayList<>();
                ArrayList<MediaData> mList = new ArrayList<>();
                if (mediaAdapter != null) {
                    mList = mediaAdapter.getMediaList();
                }

                // One post item: a video goes straight to the player with its URL, while a single
                // image still goes through the drag-to-dismiss viewer.
                if (mList != null && mList.size() == 1) {
                    if (mList.get(0).isVideo()) {
                        VideoPlayerActivity.start(getContext(), mList.get(0).getVideoUrl());
                    } else {
                        for (int j = 0; j < mList.size(); j++) {
                            com.cybenex.dragtodismiss.MediaData imageData = new com.cybenex.dragtodismiss.MediaData();
                            imageData.setDuration(mList.get(j).getDuration());
                            imageData.setPath(mList.get(j).getImageUrl());
                            if (mList.get(j).isVideo()) {
                                imageData.setVideo(true);
                                imageData.setUrl(mList.get(j).getVideoUrl());
                            }
                            mediaDataList.add(imageData);
                        }
                        DragToDismissActivity.start((FragmentActivity) getContext(), mediaDataList, content.getId(), position, thumbView);
                    }
                } else if (mList != null && !mList.isEmpty()) {
                    for (int j = 0; j < mList.size(); j++) {
                        com.cybenex.dragtodismiss.MediaData imageData = new com.cybenex.dragtodismiss.MediaData();
                        imageData.setDuration(mList.get(j).getDuration());
                        imageData.setPath(mList.get(j).getImageUrl());
                        if (mList.get(j).isVideo()) {
                            imageData.setVideo(true);
                            imageData.setUrl(mList.get(j).getVideoUrl());
                        }
                        mediaDataList.add(imageData);
                    }
                    DragToDismissActivity.start((FragmentActivity) getContext(), mediaDataList, content.getId(), position, thumbView);
                }
            }
        } catch (Exception exception) {
            Utilities.Log(exception);
        }
    }

    /**
     * Marks the first comment of the presenter's current content as expanded.
     */
    @Override
    public void onTranslateClicked() {
        presenter.getCurrentContent().getComments().get(0).setExpanded(true);
    }

    /**
     * Single dispatch for every tap on the card, matched by view identity. Most branches forward
     * to the presenter; the others open a URI, a share dialog or a comment menu. Any exception is
     * logged.
     */
    @Override
    public void onClick(View v)
    {
        try {
            // The comment button, the commented-user row, the see-more link and the comment count
            // all call openContentLikes.
            if (v == commentButtonLayout || v == commentedUserLayout || v == seeMoreCommentsText || v == commentsCountText) {
                presenter.openContentLikes();
            } else if (v == menusCommentImage)
            {
                try {
                    // The menu flags are set before the sheet opens, because onSortChanged,
                    // onConfirm and onFlagSubmitted read them later.
                    hasPendingAction = true;
                    isChildAction = false;
                    isParentComment = true;

                    showCommentMenu(content, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (v == menusChildImage)
            {
                try {
                    isParentComment = false;
                    hasPendingAction = true;
                    isChildAction = true;

                    showCommentMenu(content, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (v == likeUserSummaryText) {
                presenter.openContentComments();
            } else if (v == internalShareLayout) {
                // If both share kinds are allowed, the user chooses in ShareDialog, with this view
                // registered as its listener. If only one kind is allowed, it is called directly.
                // If neither is allowed, nothing happens.
                if (presenter.getCurrentContent().isCanShareExternally() && AppHelper.isInternalShareAvailable(getContext())) {
                    ShareDialog dialog = ShareDialog.newInstance();
                    dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), ShareDialog.class.getName());
                    dialog.setListener(this);
                } else if (presenter.getCurrentContent().isCanShareExternally()) {
                    onExternalShare();
                } else if (AppHelper.isInternalShareAvailable(getContext())) {
                    onInternalShare();
                }
            } else if (v == likeLayout) {
                presenter.toggleLike();
            } else if (v == userNameText || v == userImage || v == postedByLayout) {
                presenter.showMediaDetail();
            } else if (v == commentedUserNameText || v == commentUserImage) {
                // Comments and replies posted as admin do not react to taps on their author.
                if (!presenter.getCurrentContent().getComments().get(0).isPostedAsAdmin()) {
                    presenter.updateMediaState(true);
                }
            } else if (v == childCommentedUserName || v == commentedUserChildImage) {
                if (!presenter.getCurrentContent().getComments().get(0).getReplies().get(0).isPostedAsAdmin()) {
                    presenter.updateMediaState(false);
                }
            } else if (v == titleText || v == expandableText || v == recognitionViewLayout || v == recognitionTitleText || v == recognitionTypeImage || v == eventTitleText || v == eventLayout) {
                presenter.notifyCurrent();
            } else if (v == calendarImage) {
                presenter.notifyLoaded();
            } else if (v == mediaLayout || v == eventMediaLayout) {
                // A media tap opens the video when there is one and the content itself otherwise.
                if (presenter.getCurrentContent().getVideo() != null) {
                    presenter.openVideo();
                } else {
                    presenter.notifyCurrent();
                }
            } else if (v == recognitionMediaLayout) {
                presenter.notifyCurrent();
            } else if (v == recognitionImage) {
                presenter.openImage(recognitionImage, presenter.getCurrentContent().getImageUrl());
            } else if (v == recognitionVideoImage) {
                presenter.openVideo();
            }else if (v == recognitionSingleImage) {
                if (presenter.getCurrentContent().getVideo() != null) {
                    presenter.openVideo();
                } else {
                    presenter.openImage(recognitionImage, presenter.getCurrentContent().getImageUrl());
                }
            }else if (v == commentReplyText)
            {
                // Reply links send update codes to the presenter: 43 for the comment's reply link,
                // 33 for the reply's own, and 28 for loading comments.
                Log.e("tvCommentReply", "tvCommentReply clicked");
                presenter.notifyUpdate(43);

            }else if (v == childCommentReplyText)
            {
                Log.e("tvCommentReplyChild", "tvCommentReplyChild clicked");
                presenter.notifyUpdate(33);

            }

            else if (v == commentLikeText) {
                Log.e("ivLike Parent", "ivLike parent clicked");

                // Likes on the comment and on its first reply use their own comment ids.
                presenter.toggleCommentLike(presenter.getCurrentContent().getComments().get(0).getCommentId());
            }

            else if (v == childCommentLikeText)
            {
                Log.e("ivLikeChild Parent", "ivLikeChild parent clicked");
                presenter.toggleReplyLike(presenter.getCurrentContent().getComments().get(0).getReplies().get(0).getCommentId());

            }
            else if (v == loadCommentsText || v == replyCountLinearLayout) {
                Log.e("Load Comments", "Load Comments");
                presenter.notifyUpdate(28);
            } else if (v == likeCountLinearLayout || v == childLikeCountLinearLayout) {
                boolean isPossitive = false;
                // The likers list opens only when the tapped comment or reply has at least one
                // like, passing 35 for the comment and 36 for the reply.
                if (v == likeCountLinearLayout)
                    isPossitive = (presenter.getCurrentContent().getComments().get(0).getLikeCount() > 0);
                else
                    isPossitive =  (presenter.getCurrentContent().getComments().get(0).getReplies().get(0).getLikeCount() > 0);

                if (isPossitive) {
                    presenter.openComments(v == likeCountLinearLayout ? 35 : 36);
                }
            } else if (v == bookmarkLayout || v == bookmarkImage) {
                // isNotBookmarked reads this.content, so true asks to add the bookmark and false
                // asks to remove it.
                if (!bookmarkBusy) {
                    boolean shouldBookmark = isNotBookmarked();
                    presenter.toggleBookmark(shouldBookmark);
                    bookmarkBusy = true;
                }
            } else if (v == noButton && presenter.getCurrentContent().getRsvpStatus() != 0) {
                presenter.toggleRsvp(presenter.getCurrentContent().getId(), 0);
            } else if (v == yesButton && presenter.getCurrentContent().getRsvpStatus() != 1) {
                presenter.toggleRsvp(presenter.getCurrentContent().getId(), 1);
            } else if (v == maybeButton && presenter.getCurrentContent().getRsvpStatus() != 2) {
                presenter.toggleRsvp(presenter.getCurrentContent().getId(), 2);
            } else if (v == rsvpLayout) {
                presenter.notifyCurrent();
            } else if (v == attendeeText) {
                new ArrayList<>();
                // Opens this.content on the dashboard, not the presenter's current content.
                UiHelper.openContentOnDashboard(activity, content);
            }else if (v == eventDescriptionText && !TextUtils.isEmpty(content.getWhere())) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(content.getWhere()));
                activity.startActivity(i);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onUnlike(Content content) throws Exception {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * show Menu for comments
     */
    public final void showCommentMenu(Content content, boolean isComment, boolean isReply) throws Exception {
        // The delete and edit entries are built only for the signed-in user's own item; anyone
        // else gets a single flag entry.
        try {
            ArrayList<Sort> menus = new ArrayList<>();
            // The id compared with the signed-in user's id is the reply author for a reply, the
            // comment author for a comment, and the content id when isComment is false.
            int id = !isComment ? content.getId() : isReply ? content.getComments().get(0).getReplies().get(0).getCommentedBy().getId() : content.getComments().get(0).getCommentedBy().getId();
            if (id == HubPrefs.loadUserId(getContext())) {
                Sort delete = new Sort();
                delete.setSortValue(SocialFeedView.MenuAction.DELETE.ordinal());
                delete.setSortText(getResources().getString(StringIds.delete));
                // setPosition carries the drawable id of the menu icon.
                delete.setPosition(DrawableIds.ic_delete_post);

                Sort edit = new Sort();
                edit.setSortValue(SocialFeedView.MenuAction.EDIT.ordinal());
                edit.setSortText(getResources().getString(StringIds.edit));
                edit.setPosition(DrawableIds.ic_edit_post);

                menus.add(delete);
                menus.add(edit);
            } else {
                Sort report = new Sort();
                report.setSortValue(SocialFeedView.MenuAction.FLAG.ordinal());
                report.setSortText(getResources().getString(StringIds.flag_comment));
                report.setPosition(DrawableIds.ic_flag_post);

                menus.add(report);
            }
            // The sort listener is attached after show, and picks reach onSortChanged.
            SortBottomSheet sortBottomSheet = SortBottomSheet.newInstance(menus);
            sortBottomSheet.show(getActivityContext().getSupportFragmentManager(), "Menus");
            sortBottomSheet.setSortListener(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a bind. It records the position, creates a fresh presenter with this view as its
     * callback, and re-points imageView, playImage, smallImage, videoLayout, videoImage and
     * smallPlayImage to the event or ordinary copies. The swap has to come before
     * presenter.bindAll() because onUnsave and loadImage draw into these fields. Failures are
     * logged.
     */
    public void bindContent(ContentClickListener listener, Content content, int position) {

        try {
            this.contentPosition = position;
            presenter = new ContentActions(listener, NewEventContentView.this, content, position);

            if (content.getType() == 2) {
                imageView = rootView.findViewById(ViewIds.ivImageEv);
                mediaLayout.setVisibility(View.GONE);
                playImage = rootView.findViewById(ViewIds.ivPlayEv);
                smallImage = rootView.findViewById(ViewIds.iv_smallImageEv);
                videoLayout = rootView.findViewById(ViewIds.rlVideoEv);
                videoImage = rootView.findViewById(ViewIds.ivVideoEv);
                smallPlayImage = rootView.findViewById(ViewIds.ivSmallPlayEv);

            } else {
                imageView = rootView.findViewById(ViewIds.ivImage);
                eventMediaLayout.setVisibility(View.GONE);
                playImage = rootView.findViewById(ViewIds.ivPlay);
                smallImage = rootView.findViewById(ViewIds.iv_smallImage);
                videoLayout = rootView.findViewById(ViewIds.rlVideo);
                videoImage = rootView.findViewById(ViewIds.ivVideo);
                smallPlayImage = rootView.findViewById(ViewIds.ivSmallPlay);
            }

            // Type 3 never shows a bookmark; onCopy hides it as well.
            if (content.getType() == 3) {
                bookmarkLayout.setVisibility(View.GONE);
            }

            presenter.bindAll();
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Re-renders state that can change after the first bind, using the existing presenter, which
     * bindContent must already have created.
     */
    public void bindAll(Content content, int position) {
        try {
            this.contentPosition = position;
            presenter.setContent(content);

            // skipLikeUpdate suppresses one like redraw and is then cleared, so the next bindAll
            // redraws likes. Type 7 draws applause with onMute and onFlag; other types draw likes
            // with onSave and onExpand.
            if (!content.isSkipLikeUpdate()) {
                if (content.getType() == 7) {
                    onMute(content);
                    onFlag(content);
                } else {
                    onSave(content);
                    onExpand(content);
                }
            }

            if (content.isSkipLikeUpdate()) {
                content.setSkipLikeUpdate(false);
            }

            // A changed RSVP on non-type-7 content is drawn first, then the button styles follow
            // the current status and the flag is cleared. onDismiss below then runs for every type
            // anyway.
            if (content.isRsvpChanged() && content.getType() != 7) {
                onDismiss(content);
            }

            onTabSelected(content.getRsvpStatus());

            if (content.isRsvpChanged()) {
                content.setRsvpChanged(false);
            }

            onDismiss(content);

            // The bookmark icon (which also releases bookmarkBusy), the comment button and the
            // comment container are drawn last.
            onCopy(content);
            onSubscribe(content);
            onHighlight(content);

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Inflates the card layout into this view, looks up every child and wires the listeners that
     * do not depend on content. Listeners on title, media, user and share views are set later by
     * the bind callbacks.
     */
    public final void inflateViews(Context context) throws Exception {
        // Read before inflation and used later by the 60% width check.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.new_event_layout_content, this);

        LinearLayout fullView = rootView.findViewById(ViewIds.llInner);
        actionLayout = rootView.findViewById(ViewIds.actionLay);
        dividerView = rootView.findViewById(ViewIds.view_divider);
        cardView = rootView.findViewById(ViewIds.cardview);
        recognitionUsersText = rootView.findViewById(ViewIds.tvRecognitionUsersName);
        calendarImage = rootView.findViewById(ViewIds.ivCalender);
        eventLayout = rootView.findViewById(ViewIds.rlEvent);
        rsvpSummaryLayout = rootView.findViewById(ViewIds.rlRsvpSummary);
        commonCommentCountText = rootView.findViewById(ViewIds.tvCommonCommentCount);
        commonLikeCountText = rootView.findViewById(ViewIds.tvCommonLikeCount);
        // The numeric counters and the RSVP buttons start hidden; only later bind callbacks show
        // them.
        commonLikeCountText.setVisibility(GONE);
        commonCommentCountText.setVisibility(GONE);
        RelativeLayout eventAddressLayout = rootView.findViewById(ViewIds.rlEventAddress);
        eventDateLayout = rootView.findViewById(ViewIds.rlEventDate);
        eventDateText = rootView.findViewById(ViewIds.tvEventDate);
        eventDescriptionText = rootView.findViewById(ViewIds.tvEventDescription);
        attendeeText = rootView.findViewById(ViewIds.tvAttendee);
        postedByUserName = rootView.findViewById(ViewIds.tvPostedByUserName);
        postedByDateText = rootView.findViewById(ViewIds.tvPostedByDate);
        postedByImage = rootView.findViewById(ViewIds.ivPostedByImageUser);
        userNameLayout = rootView.findViewById(ViewIds.rlUserName);
        userNameParentLayout = rootView.findViewById(ViewIds.rlUserNameParent);
        commentContainerLayout = rootView.findViewById(ViewIds.layout_comment);
        LinearLayout singleCommentLayout = rootView.findViewById(ViewIds.llSingleComment);
        commentedUserLayout = rootView.findViewById(ViewIds.rlCommentedUser);
        postedByText = rootView.findViewById(ViewIds.tvPostedBy);
        userNameText = rootView.findViewById(ViewIds.tvName);
        userImage = rootView.findViewById(ViewIds.ivImageUser);
        commentUserImage = rootView.findViewById(ViewIds.ivCommentedUser);
        TextView commentTimeText = rootView.findViewById(ViewIds.tvCommentTime);
        TextView commentedUserTitleText = rootView.findViewById(ViewIds.tvCommentedUserTitle);
        TextView commentLikeCountText = rootView.findViewById(ViewIds.tvCommentLikeCount);
        TextView replycountTv = rootView.findViewById(ViewIds.tvReplyCount);
        rsvpLayout = rootView.findViewById(ViewIds.rlRSVP);
        rsvpLayout.setVisibility(GONE);
        yesButton = rootView.findViewById(ViewIds.tvYes);
        noButton = rootView.findViewById(ViewIds.tvNo);
        maybeButton = rootView.findViewById(ViewIds.tvMaybe);
        replyCountLinearLayout = rootView.findViewById(ViewIds.lin_reply_count);
        likeCountLinearLayout = rootView.findViewById(ViewIds.lin_like_count);
        LinearLayout childReplyCountLayout = rootView.findViewById(ViewIds.lin_reply_countChild);
        childLikeCountLinearLayout = rootView.findViewById(ViewIds.lin_like_countChild);
        RecyclerView commentMediaRecycler = rootView.findViewById(ViewIds.rvCommentMedia);
        RecyclerView commentMediaChildRecycler = rootView.findViewById(ViewIds.rvCommentMediaChild);
        loadCommentsText = rootView.findViewById(ViewIds.tvLoadComments);
        menusCommentImage = rootView.findViewById(ViewIds.ivMenusComment);
        commentReplyText = rootView.findViewById(ViewIds.tvCommentReply);
        childCommentReplyText = rootView.findViewById(ViewIds.tvCommentReplyChild);
        childCommentLikeText = rootView.findViewById(ViewIds.tvCommentLikeChild);
        commentLikeText = rootView.findViewById(ViewIds.tvCommentLike);
        menusChildImage = rootView.findViewById(ViewIds.ivMenusChild);
        RelativeLayout childCommentContainerLayout = rootView.findViewById(ViewIds.layout_childd_comment);
        commentedUserChildImage = rootView.findViewById(ViewIds.ivCommentedUserChild);
        TextView childCommentTimeText = rootView.findViewById(ViewIds.tvCommentTimeChild);
        childCommentText = rootView.findViewById(ViewIds.tvCommentChild);
        TextView childCommentedUserTitleText = rootView.findViewById(ViewIds.tvCommentedUserTitleChild);
        childCommentedUserName = rootView.findViewById(ViewIds.tvCommentedUserNameChild);
        TextView commentLikeCountTextChild = rootView.findViewById(ViewIds.tvCommentLikeCountChild);
        TextView replycountTvChild = rootView.findViewById(ViewIds.tvReplyCountChild);

        recognitionTypeImage = rootView.findViewById(ViewIds.ivRecognitionTypeImage);

        // findViewById on this searches the same tree as rootView.
        recognizedUserList = findViewById(ViewIds.rvUserList);
        titleText = rootView.findViewById(ViewIds.text_Title);
        recognitionTitleText = rootView.findViewById(ViewIds.tvRecognitionTitle);
        eventTitleText = rootView.findViewById(ViewIds.tvEventTitle);
        captionText = rootView.findViewById(ViewIds.text_Caption);
        dateText = rootView.findViewById(ViewIds.text_Date);
        secondDateText = rootView.findViewById(ViewIds.text_Date);
        pointValueText = rootView.findViewById(ViewIds.tvPointValue);
        postedUserPointText = rootView.findViewById(ViewIds.tvPostedUserPointValue);
        likeUserSummaryText = rootView.findViewById(ViewIds.tvLikeUserSummary);
        likeCommentLayout = rootView.findViewById(ViewIds.likeComment);
        commentsCountText = rootView.findViewById(ViewIds.tvCommentsCount);
        ImageView likedUserImage = rootView.findViewById(ViewIds.ivUserLiked);
        seeMoreCommentsText = rootView.findViewById(ViewIds.tvSeeMoreComments);
        RichTextView commentRichText = rootView.findViewById(ViewIds.tvComment);
        TextView timeText = rootView.findViewById(ViewIds.tvTime);
        commentedUserNameText = rootView.findViewById(ViewIds.tvCommentedUserName);
        readMoreTextView = findViewById(ViewIds.expand_text_viewww);
        // The reading id passed here lets translate() and onViewMoreClick() tell the parent
        // comment from the reply text.
        readMoreTextView.setViewMoreListener(this, readMoreTextView.getId(), false);
        readMoreTextView.setTranslationListener(this, readMoreTextView.getId(), false);
        TextView commentLabelText = rootView.findViewById(ViewIds.text_comment);
        TextView shareLabelText = rootView.findViewById(ViewIds.text_share);

        likeLayout = rootView.findViewById(ViewIds.rlLike);
        commentButtonLayout = rootView.findViewById(ViewIds.rlComment);
        bookmarkLayout = rootView.findViewById(ViewIds.rlBookmark);
        bookmarkImage = rootView.findViewById(ViewIds.ivBookmark);
        internalShareLayout = rootView.findViewById(ViewIds.rlInternalShare);
        videoLayout = rootView.findViewById(ViewIds.rlVideo);
        recognitionViewLayout = rootView.findViewById(ViewIds.rlRecognitionView);
        recognitionLayout = rootView.findViewById(ViewIds.rlRecognition);
        postedByLayout = rootView.findViewById(ViewIds.rlPostedBy);
        rootView.findViewById(ViewIds.view_divider_second);
        dividerView = rootView.findViewById(ViewIds.view_divider);

        playImage = rootView.findViewById(ViewIds.ivPlay);
        // bringToFront moves the play icon to the end of its parent's drawing order, so it is
        // drawn over the thumbnail.
        playImage.bringToFront();
        smallPlayImage = rootView.findViewById(ViewIds.ivSmallPlay);
        shareImage = rootView.findViewById(ViewIds.ivShare);
        ImageView commentImage = rootView.findViewById(ViewIds.ivComment);
        likeImage = rootView.findViewById(ViewIds.ivLike);
        ImageView likeImageChild = rootView.findViewById(ViewIds.ivLikeChild);
        smallImage = rootView.findViewById(ViewIds.iv_smallImage);
        videoImage = rootView.findViewById(ViewIds.ivVideo);

        mediaLayout = rootView.findViewById(ViewIds.rlMedia);
        eventMediaLayout = rootView.findViewById(ViewIds.rlMediaEv);
        recognitionMediaLayout = rootView.findViewById(ViewIds.rlRecognitionMedia);
        expandableText = rootView.findViewById(ViewIds.expand_text_view);
        imageView = rootView.findViewById(ViewIds.ivImage);
        recognitionSingleImage = rootView.findViewById(ViewIds.ivRecognitionSingleImage);
        recognitionVideoPlayImage = rootView.findViewById(ViewIds.ivRecognitionVideoPlay);
        recognitionImage = rootView.findViewById(ViewIds.ivRecognitionImage);
        recognitionVideoImage = rootView.findViewById(ViewIds.ivRecognitionVideo);
        multipleMediaLayout = rootView.findViewById(ViewIds.llMultipleMedia);
        mediaRecyclerView = rootView.findViewById(ViewIds.rv_mediaView);
        mediaRecyclerView.setNestedScrollingEnabled(false);
        attachmentRecyclerView = rootView.findViewById(ViewIds.rvAttachment);
        // The dot between the like summary and the comment count starts hidden; only the layout
        // listeners turn it on.
        dotImage = findViewById(ViewIds.ivDot);
        featuredText = findViewById(ViewIds.tvFeatured);
        postedByFeaturedText = findViewById(ViewIds.tvPostedByFeatured);
        dotImage.setVisibility(GONE);
        attachmentRecyclerView.setNestedScrollingEnabled(false);
        expandedStates = new SparseBooleanArray();

        ColorProgressDialog.create(getContext());
        childCommentText.setViewMoreListener(this, childCommentText.getId(), true);
        childCommentText.setTranslationListener(this, childCommentText.getId(), true);
        // ThrottledClickListener is given either this or a method reference to onClick; both forms
        // deliver the click to onClick.
        menusCommentImage.setOnClickListener(new ThrottledClickListener(this::onClick));
        menusChildImage.setOnClickListener(new ThrottledClickListener(this::onClick));
        commentsCountText.setOnClickListener(new ThrottledClickListener(this::onClick));
        childCommentedUserName.setOnClickListener(new ThrottledClickListener(this::onClick));
        commentedUserChildImage.setOnClickListener(new ThrottledClickListener(this::onClick));

        likeUserSummaryText.setOnClickListener(new ThrottledClickListener(this));
        commentButtonLayout.setOnClickListener(new ThrottledClickListener(this));
        commentedUserLayout.setOnClickListener(new ThrottledClickListener(this));
        seeMoreCommentsText.setOnClickListener(new ThrottledClickListener(this));

        recognitionViewLayout.setOnClickListener(new ThrottledClickListener(this));
        userNameLayout.setOnClickListener(new ThrottledClickListener(this));
        likeLayout.setOnClickListener(new ThrottledClickListener(this));
        calendarImage.setOnClickListener(new ThrottledClickListener(this));
        bookmarkLayout.setOnClickListener(new ThrottledClickListener(this));
        bookmarkImage.setOnClickListener(new ThrottledClickListener(this));

        commentReplyText.setOnClickListener(new ThrottledClickListener(this));
        childCommentReplyText.setOnClickListener(new ThrottledClickListener(this));
        childCommentLikeText.setOnClickListener(new ThrottledClickListener(this));
        commentLikeText.setOnClickListener(new ThrottledClickListener(this));

        loadCommentsText.setOnClickListener(new ThrottledClickListener(this));

        likeCountLinearLayout.setOnClickListener(new ThrottledClickListener(this));
        childLikeCountLinearLayout.setOnClickListener(new ThrottledClickListener(this));
        replyCountLinearLayout.setOnClickListener(new ThrottledClickListener(this));
        rsvpLayout.setOnClickListener(new ThrottledClickListener(this));
        yesButton.setOnClickListener(new ThrottledClickListener(this));
        noButton.setOnClickListener(new ThrottledClickListener(this));
        maybeButton.setOnClickListener(new ThrottledClickListener(this));

        // Description taps go to presenter.notifyCurrent, and taps on the place open it as a URI.
        expandableText.setOnClickListener(new ThrottledClickListener(this));
        eventDescriptionText.setOnClickListener(new ThrottledClickListener(this));
    }

    /**
     * A tap on a recognized user sends update code 0 to the presenter; the position and the user
     * are not used.
     */
    @Override
    public void onUserClick(int position, UserData user) {
        try {
            presenter.notifyUpdate(0);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Reads this.content, so onPin must have run; true means the item is not bookmarked yet.
     */
    public final boolean isNotBookmarked() {
        return !content.isBookmark();
    }

    /**
     * Applause counterpart of onExpand for type 7. It builds the summary with buildApplauseText,
     * draws the icon for the predicted state, and lays out the summary and comment count the same
     * way, without the view-permission checks. Unlike onExpand, it leaves content's liked flag
     * unchanged.
     */
    @Override
    public void onFlag(Content content) throws Exception {
        try {
            if (content.isShowFull()) {
                if (content.isLiked()) {
                    Content toggledContent = new Content();
                    toggledContent.setLiked(false);
                    toggledContent.setLikeCount(content.getLikeCount() - 1);
                    toggledContent.setRecognizedUsers(content.getRecognizedUsers());
                    toggledContent.setLikedUsers(content.getLikedUsers() != null ? new ArrayList<UserData>(content.getLikedUsers()) : null);
                    // The icon is updated from the predicted state (toggledContent), so it shows the
                    // state after the toggle.
                    onMute(toggledContent);
                    // The copy above keeps the removals below off the content's own list. This
                    // branch runs only when the real list is null, and then the copy throws; the
                    // exception is caught and logged below.
                    if (toggledContent.getLikedUsers() == null) {
                        toggledContent.setLikedUsers(new ArrayList<UserData>());
                        toggledContent.getLikedUsers().addAll(content.getLikedUsers());
                    }

                    if (!toggledContent.getLikedUsers().isEmpty()) {
                        // Same trimming as onExpand, but ids are compared against the stored user
                        // data: with one or two likers the current user is removed, and with three
                        // or more the list stays.
                        if (toggledContent.getLikedUsers().size() == 1 && toggledContent.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserData(getContext()).getId())) {
                            toggledContent.getLikedUsers().remove(0);
                        } else if (toggledContent.getLikedUsers().size() == 2) {
                            if (toggledContent.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserData(getContext()).getId())) {
                                toggledContent.getLikedUsers().remove(0);
                            } else if (toggledContent.getLikedUsers().get(1).getId().equals(HubPrefs.loadUserData(getContext()).getId())) {
                                toggledContent.getLikedUsers().remove(1);
                            }
                        }
                    }

                    likeSummaryText = AppHelper.buildApplauseText(toggledContent);
                } else {
                    // Predicted applause: the count goes up by one and the current user is placed
                    // first. Example: count 2 with [A] becomes 3 with [me, A].
                    Content toggledContent = new Content();
                    toggledContent.setLiked(true);
                    toggledContent.setLikeCount(content.getLikeCount() + 1);
                    if (toggledContent.getLikedUsers() == null) {
                        toggledContent.setLikedUsers(new ArrayList<UserData>());
                        if (content.getLikedUsers() != null) toggledContent.getLikedUsers().addAll(content.getLikedUsers());
                    }
                    toggledContent.setRecognizedUsers(content.getRecognizedUsers());
                    onMute(toggledContent);
                    toggledContent.getLikedUsers().add(0, HubPrefs.loadUserData(getContext()));
                    likeSummaryText = AppHelper.buildApplauseText(toggledContent);
                }

            } else {
                likeSummaryText = AppHelper.buildApplauseText(content);
            }

            // Counts come from this.content, the item stored by onPin, not from the parameter.
            commentCountText = "";
            if (this.content.getCommentCount() > 0) {
                commentCountText = getActivityContext().getResources().getQuantityString(QuantityResources.plurals_comment, this.content.getCommentCount(), this.content.getCommentCount());
            }

            if (!TextUtils.isEmpty(likeSummaryText)) {
                likeUserSummaryText.setVisibility(VISIBLE);
                likeUserSummaryText.setText(likeSummaryText);
            } else {
                likeUserSummaryText.setVisibility(GONE);
            }


            if (!TextUtils.isEmpty(commentCountText)) {
                commentsCountText.setVisibility(VISIBLE);
                commentsCountText.setText(commentCountText);
            } else {
                commentsCountText.setVisibility(GONE);
            }

            // Same one-shot width check as in onExpand: below 60% of screenWidth the two texts sit
            // in a row with the dot, otherwise they stack.
            likeUserSummaryText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!TextUtils.isEmpty(likeSummaryText) && !TextUtils.isEmpty(commentCountText) && likeUserSummaryText.getVisibility() == VISIBLE && commentsCountText.getVisibility() == VISIBLE) {
                        double lkSum = (double) likeUserSummaryText.getMeasuredWidth();
                        double scrWdth = ((double) screenWidth * 0.60);

                        // Side by side while the like summary takes less than 60% of the screen width
                        if (lkSum < scrWdth) {
                            dotImage.setVisibility(VISIBLE);
                            likeCommentLayout.setOrientation(LinearLayout.HORIZONTAL);
                        } else {
                            likeCommentLayout.setOrientation(LinearLayout.VERTICAL);
                            dotImage.setVisibility(GONE);
                        }
                    } else {
                        dotImage.setVisibility(GONE);
                    }
                    likeUserSummaryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            if (TextUtils.isEmpty(likeSummaryText) && TextUtils.isEmpty(commentCountText)) {
                likeCommentLayout.setVisibility(GONE);
            } else {
                likeCommentLayout.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    /**
     * Shows the posted-by row for non-type-7 content whose creator exists and which was not
     * admin-submitted. The row holds name, avatar, date, optional points and the featured tag, and
     * the plain date line is hidden because the row shows its own. Type 7, creator-less and
     * admin-submitted items hide the row.
     */
    @Override
    public void onHide(Content content) throws Exception {
        if (content.getType() != 7) {

            if ((content.getCreatedBy() != null) && !content.isAdminSubmitted()) {
                postedByLayout.setVisibility(VISIBLE);
                dateText.setVisibility(GONE);
                postedByDateText.setText(content.getFormattedDate());
                postedByUserName.setText(Utilities.getUserName(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName()));
                postedByImage.setUserProfile(Utilities.getName(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName()), content.getCreatedBy().getPreferredIdentifier());

                if (content.getPoints() != 0) {
                    // Points use the plurals_points entry, chosen and formatted from the same
                    // count.
                    String postCreationPoints = getContext().getResources().getQuantityString(QuantityResources.plurals_points, content.getPoints(), content.getPoints());
                    postedUserPointText.setVisibility(VISIBLE);
                    postedUserPointText.setText(postCreationPoints);
                } else {
                    postedUserPointText.setVisibility(GONE);
                }

                postedByLayout.setOnClickListener(new ThrottledClickListener(this));

                boolean value = content.getFeatured() != null && content.getFeatured();
                // A featured post moves the featured tag into the posted-by row and hides the
                // standalone tag that onDelete may have shown.
                if (value) {
                    featuredText.setVisibility(GONE);
                    postedByFeaturedText.setVisibility(VISIBLE);
                }
                else {
                    postedByFeaturedText.setVisibility(GONE);
                }
            } else {
                postedByLayout.setVisibility(GONE);
            }
        } else
            postedByLayout.setVisibility(GONE);

    }


    /**
     * Hides the whole comment section. The translation paths call it after changing comment state,
     * so after those paths the section is hidden.
     */
    @Override
    public void onHighlight(Content content) throws Exception
    {
        commentContainerLayout.setVisibility(View.GONE);
    }


    /**
     * Caption text and visibility come straight from content.
     */
    @Override
    public void onShare(Content content) {
        captionText.setVisibility(content.getCaptionVisibility());
        captionText.setText(content.getCaption());
    }


    /**
     * Visibility is applied either way, but the description text and its view-more listener are
     * set only when the trimmed text is non-empty; key 0 in expandedStates holds its expanded
     * flag.
     */
    @Override
    public void onShareLink(Content content) {
        expandableText.setVisibility(content.getDescriptionVisibility());
        if (!TextUtils.isEmpty(content.getTrimmedDescription())) {
            expandableText.setText(content.getTrimmedDescription(), expandedStates, 0);
            expandableText.setViewMoreClickListener(this);
        }

    }


    /**
     * Selected styles tint the button background with the answer's colour and switch the text to
     * white.
     */
    private void setYesSelectStyle(TextView btnAccept) throws Exception {
        btnAccept.setBackgroundTintList(getContext().getResources().getColorStateList(ColorIds.event_yes));
        btnAccept.setTextColor(getContext().getResources().getColor(ColorIds.white));
    }

    /**
     * The tint is cleared before the border drawable is set, so the unselected button shows the
     * plain curved border with the regular button text colour.
     */
    public void setUnSelectButtonStyle(TextView btn) throws Exception {
        btn.setBackgroundTintList(null);
        btn.setBackground(getContext().getResources().getDrawable(DrawableIds.ic_curved_border));
        btn.setTextColor(getContext().getResources().getColor(ColorIds.event_btn));
    }

    public void setMaybeSelectStyle(TextView btnMaybe) throws Exception {
        btnMaybe.setBackgroundTintList(getContext().getResources().getColorStateList(ColorIds.event_maybe));
        btnMaybe.setTextColor(getContext().getResources().getColor(ColorIds.white));
    }

    public void setNoSelectStyle(TextView btnDecline) throws Exception {
        btnDecline.setBackgroundTintList(getContext().getResources().getColorStateList(ColorIds.event_no));
        btnDecline.setTextColor(getContext().getResources().getColor(ColorIds.white));
    }

    @Override
    public void onIndexChanged(int id) {

    }

    /**
     * Called when the delete dialog is confirmed. It uses the first comment of this.content and
     * its first reply, picking the presenter call by isChildAction, and does nothing unless a menu
     * click set hasPendingAction.
     */
    @Override
    public void onConfirm() {
        if (hasPendingAction) {
            if (isChildAction) {
                presenter.deleteComment(content.getComments().get(0).getCommentId(), content.getComments().get(0).getReplies().get(0).getCommentId());
            } else {
                presenter.deleteReply(content.getComments().get(0).getCommentId());
            }
        }
    }

    /**
     * Dismissing the delete dialog changes nothing; the menu flags keep their values.
     */
    @Override
    public void onCancel() {

    }
}
