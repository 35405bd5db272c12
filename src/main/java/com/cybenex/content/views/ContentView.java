/*
 * Renders one content card: the card layout is inflated into this view, and a set of binder
 * callbacks each show, hide or fill one part of it (title, media, event dates, RSVP buttons, like
 * or applaud summary, bookmark, acknowledge label, first comment) from a Content object.
 * setupPresenter must run before any binding or click, because it creates the ContentActions
 * presenter that bindContent, onClick and the comment handlers dereference without a null check.
 * It also switches the media view fields between the event set and the standard set. The content
 * field is assigned only in onPin, while bindContent works from its argument and from the
 * presenter's current item. Taps on child views reach onClick, which dispatches on view identity
 * to presenter actions, and the comment translate, media, menu, flag and delete flows read and
 * write only the first comment and, for replies, that comment's first reply.
 */
package com.cybenex.content.views;

import callbacks.CommentCallbacks;
import callbacks.CommentClickListener;
import callbacks.CommentInteractionListener;
import callbacks.MenuListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ThrottledClickListener;

import app.ui.widget.ColorProgressDialog;

import app.resources2.StringResources;

import com.bumptech.glide.Glide;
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
import com.cybenex.socialfeed.view.GiphyMediaView;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources2.QuantityResources;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.listeners2.ContentClickListener;
import app.listeners2.SortListener;

import java.util.ArrayList;

import app.content3.ContentActions;

import app.content4.AttachmentListAdapter;
import app.content4.MediaAdapter;
import app.content4.RecognizedUsersAdapter;

import app.content4.ContentKind;

import feed.ContentCallback;


import app.dialogs.FlagDialog;
import app.dialogs.ShareDialog;


import app.prefs.HubPrefs;

import app.image.BitmapHelper;
import app.image.ImageLoader;

import app.dialog.ConfirmListener;
import app.dialog.CustomAlertDialog;

/**
 * The view is its own listener for the presenter, comment, share, sort, confirm and menu
 * callbacks, so one instance both draws a card and receives the replies to actions started from
 * it.
 */
public class ContentView extends RelativeLayout implements ContentCallback, CommentCallbacks, View.OnClickListener
        , ShareDialog.ShareListener, RecognizedUsersAdapter.OnUserClickListener, CommentClickListener, SortListener
        , CommentInteractionListener, ConfirmListener, MenuListener {

    public TextView rsvpLabel, captionText;
    public TextView yesButton, postUserText;
    public TextView noButton;
    public TextView maybeButton, pointValueText;
    public View rootView;
    public TextView attendeeText;
    public ImageView shareImage;
    public ImageView likeImage;
    public TextView likeSummaryText;
    public TextView commentsCountText;
    public TextView tvSeeMoreComments;
    public TextView titleText, recognitionTitleText;
    public TextView acknowledgeText;
    public TextView postedByAcknowledgeText;
    public TextView featuredText;
    public TextView postedByFeaturedText;
    /**
     * setupPresenter reassigns these two, together with image, playImage, videoLayout and
     * smallPlayImage, to the event variants for type 2 content, so they point at different child
     * views depending on the last bound item.
     */
    public ImageView smallImage, videoImage;
    public MediaAdapter mediaAdapter;
    public ImageView recognitionVideoPlay;
    public ImageView rsvpImage, smallPlayImage;
    public TextView dateText;
    public TextView dateTextAlt;
    public ImageView calendarImage;
    public TextView nameText;
    public ImageView recognitionVideo;
    public ImageView recognitionImage, bookmarkImage;
    public TextView postedByDateText;
    public RecyclerView mediaRecycler;
    public UserProfileImageView postedByImage;
    public View secondDivider;
    public EventAspectRatioImage recognitionSingleImage;
    /**
     * Assigned only in onPin; onMediaClick, onClick, showTranslation, onCommentClick and onConfirm
     * read it, so they see the item from the last onPin call, which may differ from the
     * presenter's current item after bindContent.
     */
    public Content content;
    public TextView postedByUserName;
    public TextView recognitionUsersName;
    public TextView expandedCommentText;
    public MaterialCardView cardView;
    public TextView eventAddressText;
    public TextView eventDateText;
    public RelativeLayout bookmarkLayout;
    public LinearLayout multipleMediaLayout;
    public UserProfileImageView commentedUserImage;
    public RecognizedUserView recognizedUsersView;

    public RecyclerView attachmentRecycler;
    /**
     * reportComment and onConfirm do nothing while this is false; nothing in this view sets it, so
     * the owner must set it before a flag or delete can reach the presenter.
     */
    public boolean isActive = false;
    /**
     * Screen width in pixels, read once in initViews; the like and comment summary row switches
     * between horizontal and vertical at 60 percent of it.
     */
    public int screenWidth;
    public ImageView playImage;
    public ExpandableTextView expandableText;
    public EventAspectRatioImage image;
    public UserProfileImageView userImage;
    /**
     * Set to true right after a bookmark toggle is requested and cleared again by onCopy, which
     * blocks further bookmark taps until onCopy redraws the bookmark icon.
     */
    public boolean bookmarkInProgress = false;
    public TextView postedUserPointText;
    /**
     * Created only in setupPresenter; until then it is null, and bindContent, onClick, translate
     * and the comment handlers would throw on first use.
     */
    public ContentActions presenter;
    public AppCompatActivity activity;
    public ImageView dotImage;
    public RecyclerView commentMediaRecycler;
    /**
     * Chooses between the comment and the reply when onSortChanged edits, deletes or flags;
     * reportComment and onConfirm use isReply for the same choice.
     */
    public boolean isComment = false;
    public boolean isReply = false;
    public TextView postedByText;
    public UserProfileImageView recognitionTypeImage;

    public LinearLayout likeCommentLayout;
    public RelativeLayout rsvpLayout;
    public RelativeLayout postedByLayout;
    public RelativeLayout rsvpSummaryLayout;
    public RelativeLayout videoLayout;
    public RelativeLayout commentLayout;
    public RelativeLayout commentButtonLayout, likeLayout;
    public RelativeLayout internalShareLayout;
    public RelativeLayout recognitionLayout, mediaLayout;
    public RelativeLayout eventMediaLayout, eventAddressLayout;
    public RelativeLayout userNameLayout, userNameParentLayout;
    public RelativeLayout eventLayout, eventDateLayout;
    public RelativeLayout recognitionMediaLayout;
    public RelativeLayout recognitionContainer;
    public GiphyMediaView giphyView;

    /**
     * Passed to ExpandableTextView.setText in onShareLink and clearImages, so the description's
     * expanded state is kept in this shared array.
     */
    public SparseBooleanArray expandedStates;

    public ContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public void setIsAction(boolean isAction) throws Exception {

    }

    /**
     * Any exception from setup or inflation is logged and swallowed here, so a failure leaves view
     * fields null instead of stopping construction.
     */
    public ContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        try {
            setContext(context);
            initViews(context);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * activity is set only when the context is an AppCompatActivity; with any other Context it
     * stays null, and the methods that use it for strings, toasts, dialogs and starting activities
     * then throw or pass null.
     */
    private void setContext(Context context) {
        try {
            if (context instanceof AppCompatActivity) {
                this.activity = (AppCompatActivity) context;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The size check reads the content field, while the rich text is built from the argument; with
     * an empty list the line is hidden and nothing is built.
     */
    private void setTaggedUser(Content content) throws Exception {
        if (this.content.getTaggedUsers().size() > 0) {
            postUserText.setVisibility(VISIBLE);
            // The final argument 2 is passed through to buildUserNamesWithLimit as it stands.
            content.buildUserNamesWithLimit(activity, content.getTaggedUsers(), 2);
            // A shadow radius equal to the text size, with no offset and color 0 (fully
            // transparent), leaves no visible shadow.
            postUserText.setShadowLayer(postUserText.getTextSize(), 0, 0, 0);
            // getRichText is read right after buildUserNamesWithLimit, so the text shown is
            // whatever that call left on the content.
            postUserText.setText(content.getRichText());
            // LinkMovementMethod makes the clickable spans in the rich text respond to taps.
            postUserText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            postUserText.setVisibility(GONE);
        }
    }

    /**
     * Selected style for the Yes button: tinted background and white text; setUnSelectButtonStyle
     * clears the tint again when another choice is selected.
     */
    private void setYesSelectStyle(TextView yesButton) throws Exception {
        yesButton.setBackgroundTintList(getContext().getResources().getColorStateList(ColorIds.event_yes));
        yesButton.setTextColor(getContext().getResources().getColor(ColorIds.white));
    }

    @Override
    public void onShare(Content content) {
        captionText.setVisibility(content.getCaptionVisibility());
        captionText.setText(content.getCaption());
    }

    @Override
    public void onReport(Content content) throws Exception {
        // Only type 7 items show the points label and the compact creator row; every other type
        // hides both and drops their click listeners.
        if (content.getType() == 7) {
            if (content.getPoints() != 0) {
                // The plural form is chosen by the point count and the count is also the format
                // argument, so 1 and 5 points pick different forms of the same resource.
                String pointsEarnedText = getContext().getResources().getQuantityString(QuantityResources.plurals_points_earned, content.getPoints(), content.getPoints());
                pointValueText.setVisibility(VISIBLE);
                pointValueText.setText(pointsEarnedText);
            } else {
                pointValueText.setVisibility(GONE);
            }

            // The creator row needs a creator and a post that was not admin-submitted; otherwise
            // only the parent layout is hidden, leaving the image's own visibility unchanged.
            if (content.getCreatedBy() != null && !content.isAdminSubmitted()) {
                userImage.setVisibility(View.VISIBLE);
                userNameParentLayout.setVisibility(View.VISIBLE);
                dateTextAlt.setVisibility(View.GONE);
                // postedByText holds the formatted date in this row, while the name and avatar
                // come from the creator's first and last name.
                postedByText.setText(content.getFormattedDate());
                nameText.setText(Utilities.getNameWithLastInitials(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName()));
                userImage.setUserProfile(Utilities.getName(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName()),
                        content.getCreatedBy().getPreferredIdentifier());

                // Name and avatar taps go to onClick, where they open the media detail.
                userImage.setOnClickListener(new ThrottledClickListener(this));
                nameText.setOnClickListener(new ThrottledClickListener(this));
            } else {
                userNameParentLayout.setVisibility(View.GONE);
            }
        } else {
            pointValueText.setVisibility(GONE);
            userImage.setVisibility(View.GONE);
            userNameParentLayout.setVisibility(View.GONE);

            // Clearing the listeners keeps taps on a recycled card of another type from reaching
            // onClick.
            userNameLayout.setOnClickListener(null);
            userImage.setOnClickListener(null);
        }
    }

    /**
     * Toggles the first comment between its translated and its plain text. If it is rendered, the
     * flag is turned off and the block redrawn; if no translation is stored yet, one is requested
     * when online; if one is stored, the flag is turned on and the block redrawn.
     */
    @Override
    public void translate(final int commentPosition, final boolean onLike) {
        // The first comment of the presenter's current item decides the branch; an item with no
        // comments throws here, and the exception is not caught.
        if (this.presenter.getCurrentContent().getComments().get(0).isRendered()) {
            BaseModel<Comment> model = new BaseModel<>();
            this.presenter.getCurrentContent().getComments().get(0).setRendered(false);
            model.setData(this.presenter.getCurrentContent().getComments().get(0));

            try {
                // onHighlight redraws the comment preview from the presenter's item, so the
                // rendered flag just changed takes effect on screen.
                onHighlight(presenter.getCurrentContent());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (TextUtils.isEmpty(this.presenter.getCurrentContent().getComments().get(0).getTranslatedText())) {
                if (UiHelper.isNetworkConnected(activity)) {
                    // Plain text comments are never sent for translation, and no feedback is shown
                    // for them.
                    if (!this.presenter.getCurrentContent().getComments().get(0).isPlainText()) {
                        // commentPosition is passed on unchanged; showTranslation later compares
                        // the value it gets back with expandedCommentText's view id to tell a
                        // comment from a reply.
                        this.presenter.translateComment(commentPosition,
                                this.presenter.getCurrentContent().getComments().get(0).getCommentId());
                    }
                } else {

                    Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                }

            } else {
                BaseModel<Comment> model = new BaseModel<>();
                this.presenter.getCurrentContent().getComments().get(0).setRendered(true);
                model.setData(this.presenter.getCurrentContent().getComments().get(0));

                try {
                    onHighlight(presenter.getCurrentContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDelete(Content content) {
        // getFeatured returns a Boolean, so the null check is needed before unboxing; null counts
        // as not featured.
        if (content.getFeatured() != null && content.getFeatured()) {
            featuredText.setVisibility(View.VISIBLE);
        } else {
            featuredText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEdit(Content content) {
        // For type 7 items with at least one recognized user, the recognized names are shown as
        // linked rich text; otherwise the recognition section is hidden.
        if (content.getType() == 7) {
            if (content.getRecognizedUsers() != null && !content.getRecognizedUsers().isEmpty()) {
                recognitionLayout.setVisibility(VISIBLE);
                recognitionUsersName.setVisibility(VISIBLE);
                // getCurrentActivity returns null unless the view sits in AppContentActivity or
                // DashboardActivity, and that null is what prepareText receives.
                content.prepareText(getCurrentActivity(), true);
                recognitionUsersName.setShadowLayer(recognitionUsersName.getTextSize(), 0, 0, 0);
                recognitionUsersName.setText(content.getRichText());
                recognitionUsersName.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                recognizedUsersView.setVisibility(GONE);
                recognitionLayout.setVisibility(GONE);
            }
        } else {
            recognitionLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onViewMoreClick(int position, boolean show) {
        // The position and show flag are ignored; any view-more tap only asks the presenter to
        // notify about the current item.
        presenter.notifyCurrent();
    }

    /**
     * Opens a full-screen viewer for tapped media. When offline the tap is dropped without a
     * message. The type tag, set when the MediaAdapter was created, picks the source: "isComments"
     * uses the first comment's media, "isReply" the first reply's media, and any other tag the
     * listing adapter's list.
     */
    @Override
    public void onMediaClick(int position, View view, String type, int currentImagePos, int loopPosition) {
        if (UiHelper.isNetworkConnected(getContext())) {
            try {
                boolean isComments = type.equalsIgnoreCase("isComments");
                if (isComments || type.equalsIgnoreCase("isReply")) {
                    ArrayList<com.cybenex.dragtodismiss.MediaData> mediaData = new ArrayList<>();

                    // The loop bound is the size of whichever list the tag selects, and the body
                    // reads the same list by index, so both must refer to the same comment or
                    // reply.
                    for (int i = 0; i < (isComments ? presenter.getCurrentContent().getComments().get(0).getMedias() :
                            presenter.getCurrentContent().getComments().get(0).
                                    getReplies().get(0).getMedias()).size(); i++) {
                        // Each entry is converted to the viewer's own MediaData type: duration and
                        // image path are copied for all, and the video flag and URL only for video
                        // entries.
                        com.cybenex.dragtodismiss.MediaData mediaModel = new com.cybenex.dragtodismiss.MediaData();
                        if (isComments) {
                            mediaModel.setDuration(presenter.getCurrentContent().getComments().get(0).getMedias().get(i).getDuration());
                            mediaModel.setPath(presenter.getCurrentContent().getComments().get(0).getMedias().get(i).getImageUrl());
                            if (presenter.getCurrentContent().getComments().get(0).getMedias().get(i).isVideo()) {
                                mediaModel.setVideo(true);
                                mediaModel.setUrl(presenter.getCurrentContent().getComments().get(0).getMedias().get(i).getVideoUrl());
                            }
                            mediaData.add(mediaModel);
                        } else {
                            mediaModel.setDuration(presenter.getCurrentContent().
                                    getComments().get(0).getReplies().get(0).getMedias().get(i).getDuration());

                            mediaModel.setPath(presenter.getCurrentContent().
                                    getComments().get(0).getReplies().get(0).getMedias().get(i).getImageUrl());

                            if (presenter.getCurrentContent().getComments().get(0).getReplies().get(0).getMedias().get(i).isVideo()) {
                                mediaModel.setVideo(true);
                                mediaModel.setUrl(presenter.getCurrentContent().getComments().get(0).getReplies().get(0).getMedias().get(i).getVideoUrl());
                            }
                            mediaData.add(mediaModel);
                        }
                    }

                    // The viewer receives the converted list, the id of the content field, and the
                    // tapped position and view for its transition.
                    if (mediaData.size() > 1) {
                        DragToDismissActivity.start((FragmentActivity) getContext(), mediaData, content.getId(), position, view);
                    } else {
                        DragToDismissActivity.start((FragmentActivity) getContext(), mediaData, content.getId(), position, view);
                    }
                } else {
                    // Listing media come from the adapter created in onPin; with no adapter the
                    // list stays empty and the tap does nothing.
                    ArrayList<MediaData> mediaData = new ArrayList<>();
                    if (mediaAdapter != null) {
                        mediaData = mediaAdapter.getMediaList();
                    }
                    // Zero items open nothing, two or more open the drag-to-dismiss viewer, and
                    // exactly one takes the branch below.
                    if (mediaData == null || mediaData.size() != 1) {
                        if (mediaData != null && !mediaData.isEmpty()) {
                            ArrayList<com.cybenex.dragtodismiss.MediaData> mediaList = new ArrayList<>();
                            for (int i = 0; i < mediaData.size(); i++) {

                                com.cybenex.dragtodismiss.MediaData mediaModel = new com.cybenex.dragtodismiss.MediaData();
                                mediaModel.setDuration(mediaData.get(i).getDuration());
                                mediaModel.setPath(mediaData.get(i).getImageUrl());
                                if (mediaData.get(i).isVideo()) {
                                    mediaModel.setVideo(true);
                                    mediaModel.setUrl(mediaData.get(i).getVideoUrl());
                                }
                                mediaList.add(mediaModel);
                            }
                            DragToDismissActivity.start((FragmentActivity) getContext(), mediaList, content.getId(), position, view);
                        }
                    } else {
                        // A single video goes straight to the video player with its URL; a single
                        // image still goes through the viewer as a one-entry list.
                        if (mediaData.get(0).isVideo()) {
                            VideoPlayerActivity.start(getContext(), mediaData.get(0).getVideoUrl());
                        } else {
                            ArrayList<com.cybenex.dragtodismiss.MediaData> mediaList = new ArrayList<>();
                            for (int i = 0; i < mediaData.size(); i++) {

                                com.cybenex.dragtodismiss.MediaData mediaModel = new com.cybenex.dragtodismiss.MediaData();
                                mediaModel.setDuration(mediaData.get(i).getDuration());
                                mediaModel.setPath(mediaData.get(i).getImageUrl());
                                if (mediaData.get(i).isVideo()) {
                                    mediaModel.setVideo(true);
                                    mediaModel.setUrl(mediaData.get(i).getVideoUrl());
                                }
                                mediaList.add(mediaModel);
                            }
                            DragToDismissActivity.start((FragmentActivity) getContext(), mediaList, content.getId(), position, view);
                        }
                    }
                }
            } catch (Exception e) {
                // Cast failures, when the context is not a FragmentActivity, and index errors on
                // missing comments or replies end up here and are only logged.
                Utilities.Log(e);
            }
        }
    }

    @Override
    public void onInternalShare() {
        try {
            presenter.notifyStateChanged();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onGiphyClick(String giphyUrl, int seatingSection, int currentVideoPos, View view) {
        // The giphy URL and positions from the callback are ignored; the presenter always receives
        // index 0 with the tapped view.
        presenter.showGiphy(0, view);
    }

    @Override
    public void onIndexChanged(int position) {

    }

    @Override
    public void onUserClick(int position, UserData userData) {
        // The tapped user and position are ignored; every user tap becomes notifyUpdate(0).
        try {
            presenter.notifyUpdate(0);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Initializes the views for the ContentView.
     *
     * @throws Exception if there is an error inflating the views.
     */
    public final void initViews(Context context) throws Exception {
        // Get the screen width from the context's resources
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Stored for the 60 percent width test in onFlag and onExpand.
        screenWidth = displayMetrics.widthPixels;
        // Inflate the layout resource
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutRes.new_layout_content, this);
        LinearLayout llInner = rootView.findViewById(ViewIds.llInner);
        // Find the TextViews, ImageViews, UserProfileImageViews, RecyclerViews, GiphyMediaView, SparseBooleanArray, etc.
        // Also set the click listeners for the buttons and other views.
        postUserText = rootView.findViewById(ViewIds.tvPostUser);
        cardView = rootView.findViewById(ViewIds.cardview);
        recognitionUsersName = rootView.findViewById(ViewIds.tvRecognitionUsersName);
        calendarImage = rootView.findViewById(ViewIds.ivCalender);
        eventLayout = rootView.findViewById(ViewIds.rlEvent);
        rsvpSummaryLayout = rootView.findViewById(ViewIds.rlRsvpSummary);
        rsvpLayout = rootView.findViewById(ViewIds.rlRsvp);
        // The RSVP buttons start hidden; onDismiss and the rsvpLabel tap show them later.
        rsvpLayout.setVisibility(GONE);
        eventAddressLayout = rootView.findViewById(ViewIds.rlEventAddress);
        eventDateLayout = rootView.findViewById(ViewIds.rlEventDate);
        eventDateText = rootView.findViewById(ViewIds.tvEventDate);
        eventAddressText = rootView.findViewById(ViewIds.tvEventAddress);
        // Long event addresses are cut to two lines with an ellipsis at the end.
        eventAddressText.setMaxLines(2);
        eventAddressText.setEllipsize(TextUtils.TruncateAt.END);
        attendeeText = rootView.findViewById(ViewIds.tvAttendee);
        rsvpImage = rootView.findViewById(ViewIds.tvRsvp);
        yesButton = rootView.findViewById(ViewIds.tvYes);
        noButton = rootView.findViewById(ViewIds.tvNo);
        maybeButton = rootView.findViewById(ViewIds.tvMaybe);
        // All three RSVP buttons start in the unselected style until onTabSelected picks one.
        setUnSelectButtonStyle(maybeButton);
        setUnSelectButtonStyle(noButton);
        setUnSelectButtonStyle(yesButton);
        postedByUserName = rootView.findViewById(ViewIds.tvPostedByUserName);
        postedByDateText = rootView.findViewById(ViewIds.tvPostedByDate);
        postedByImage = rootView.findViewById(ViewIds.ivPostedByImageUser);
        userNameLayout = rootView.findViewById(ViewIds.rlUserName);
        userNameParentLayout = rootView.findViewById(ViewIds.rlUserNameParent);
        commentLayout = rootView.findViewById(ViewIds.layout_comment);
        LinearLayout llSingleComment = rootView.findViewById(ViewIds.llSingleComment);
        postedByText = rootView.findViewById(ViewIds.tvPostedBy);
        nameText = rootView.findViewById(ViewIds.tvName);
        userImage = rootView.findViewById(ViewIds.ivImageUser);
        commentedUserImage = rootView.findViewById(ViewIds.ivCommentedUser);
        rsvpLabel = rootView.findViewById(ViewIds.Rsvp);
        rsvpLabel.setVisibility(GONE);
        commentMediaRecycler = rootView.findViewById(ViewIds.rvCommentMedia);
        recognitionTypeImage = rootView.findViewById(ViewIds.ivRecognitionTypeImage);
        recognizedUsersView = findViewById(ViewIds.rvUserList);
        titleText = rootView.findViewById(ViewIds.text_Title);
        recognitionTitleText = rootView.findViewById(ViewIds.tvRecognitionTitle);
        captionText = rootView.findViewById(ViewIds.text_Caption);
        dateText = rootView.findViewById(ViewIds.text_Date);
        // The same id is looked up twice, so dateTextAlt and dateText refer to one TextView; in
        // onVote the last visibility set on either is the one that holds.
        dateTextAlt = rootView.findViewById(ViewIds.text_Date);
        pointValueText = rootView.findViewById(ViewIds.tvPointValue);
        postedUserPointText = rootView.findViewById(ViewIds.tvPostedUserPointValue);
        likeSummaryText = rootView.findViewById(ViewIds.tvLikeUserSummary);
        likeCommentLayout = rootView.findViewById(ViewIds.likeComment);
        commentsCountText = rootView.findViewById(ViewIds.tvCommentsCount);
        ImageView ivUserLiked = rootView.findViewById(ViewIds.ivUserLiked);
        tvSeeMoreComments = rootView.findViewById(ViewIds.tvSeeMoreComments);
        giphyView = findViewById(ViewIds.giphyMediaViewForComments);
        RichTextView tvComment = rootView.findViewById(ViewIds.tvComment);
        TextView tvTime = rootView.findViewById(ViewIds.tvTime);
        expandedCommentText = findViewById(ViewIds.expand_text_viewww);
        TextView textComment = rootView.findViewById(ViewIds.text_comment);
        TextView textShare = rootView.findViewById(ViewIds.text_share);
        likeLayout = rootView.findViewById(ViewIds.rlLike);
        commentButtonLayout = rootView.findViewById(ViewIds.rlComment);
        bookmarkLayout = rootView.findViewById(ViewIds.rlBookmark);
        bookmarkImage = rootView.findViewById(ViewIds.ivBookmark);
        internalShareLayout = rootView.findViewById(ViewIds.rlInternalShare);
        videoLayout = rootView.findViewById(ViewIds.rlVideo);
        recognitionLayout = rootView.findViewById(ViewIds.rlRecognitionView);
        recognitionContainer = rootView.findViewById(ViewIds.rlRecognition);
        postedByLayout = rootView.findViewById(ViewIds.rlPostedBy);
        secondDivider = rootView.findViewById(ViewIds.view_divider_second);
        View divider = rootView.findViewById(ViewIds.view_divider);
        playImage = rootView.findViewById(ViewIds.ivPlay);
        // Raising the play icon keeps it drawn above the media image within the shared parent.
        playImage.bringToFront();
        smallPlayImage = rootView.findViewById(ViewIds.ivSmallPlay);
        shareImage = rootView.findViewById(ViewIds.ivShare);
        ImageView commentImage = rootView.findViewById(ViewIds.ivComment);
        likeImage = rootView.findViewById(ViewIds.ivLike);
        smallImage = rootView.findViewById(ViewIds.iv_smallImage);
        videoImage = rootView.findViewById(ViewIds.ivVideo);
        mediaLayout = rootView.findViewById(ViewIds.rlMedia);
        eventMediaLayout = rootView.findViewById(ViewIds.rlMediaEv);
        recognitionMediaLayout = rootView.findViewById(ViewIds.rlRecognitionMedia);
        expandableText = rootView.findViewById(ViewIds.expand_text_view);
        image = rootView.findViewById(ViewIds.ivImage);
        recognitionSingleImage = rootView.findViewById(ViewIds.ivRecognitionSingleImage);
        recognitionVideoPlay = rootView.findViewById(ViewIds.ivRecognitionVideoPlay);
        multipleMediaLayout = rootView.findViewById(ViewIds.llMultipleMedia);
        recognitionImage = rootView.findViewById(ViewIds.ivRecognitionImage);
        recognitionVideo = rootView.findViewById(ViewIds.ivRecognitionVideo);
        mediaRecycler = rootView.findViewById(ViewIds.rv_mediaView);
        // Nested scrolling is turned off so the horizontal media list does not take scroll
        // gestures from the outer list the card sits in.
        mediaRecycler.setNestedScrollingEnabled(false);
        attachmentRecycler = rootView.findViewById(ViewIds.rvAttachment);
        dotImage = findViewById(ViewIds.ivDot);
        featuredText = findViewById(ViewIds.tvFeatured);
        postedByFeaturedText = findViewById(ViewIds.tvPostedByFeatured);
        acknowledgeText = findViewById(ViewIds.tvAcknowledge);
        postedByAcknowledgeText = findViewById(ViewIds.tvPostedByAcknowledge);
        dotImage.setVisibility(View.GONE);
        attachmentRecycler.setNestedScrollingEnabled(false);
        // A fresh array per view, so expanded states are not shared between cards.
        expandedStates = new SparseBooleanArray();

        ColorProgressDialog.create(getContext());
        // A method reference to onClick and this view as listener lead to the same onClick, so all
        // of these taps go through the dispatch in onClick.
        commentsCountText.setOnClickListener(new ThrottledClickListener(this::onClick));
        noButton.setOnClickListener(new ThrottledClickListener(this));
        yesButton.setOnClickListener(new ThrottledClickListener(this));
        maybeButton.setOnClickListener(new ThrottledClickListener(this));
        likeSummaryText.setOnClickListener(new ThrottledClickListener(this));
        commentButtonLayout.setOnClickListener(new ThrottledClickListener(this));
        tvSeeMoreComments.setOnClickListener(new ThrottledClickListener(this));
        recognitionLayout.setOnClickListener(new ThrottledClickListener(this));
        userNameLayout.setOnClickListener(new ThrottledClickListener(this));
        likeLayout.setOnClickListener(new ThrottledClickListener(this));
        calendarImage.setOnClickListener(new ThrottledClickListener(this));
        bookmarkLayout.setOnClickListener(new ThrottledClickListener(this));
        bookmarkImage.setOnClickListener(new ThrottledClickListener(this));
        rsvpLabel.setOnClickListener(new ThrottledClickListener(this));
        expandableText.setOnClickListener(new ThrottledClickListener(this));
        commentLayout.setOnClickListener(new ThrottledClickListener(this));
        eventAddressText.setOnClickListener(new ThrottledClickListener(this));
    }

    /**
     * Returns the opposite of the content field's bookmark flag, which onClick passes to
     * toggleBookmark; it throws when onPin has not yet stored a content.
     */
    public final boolean canBookmark() {
        return !content.isBookmark();
    }

    /**
     * Builds the presenter for this card and chooses the media view set by type before the first
     * full bind; the view fields must be switched before bindAll, because the binders write into
     * whatever views the fields point at.
     */
    public void setupPresenter(ContentClickListener listener, Content content, int position) {

        try {
            presenter = new ContentActions(listener, this, content, position);

            // Type 2 points the media fields at the event variants and hides the standard media
            // layout; other types point them back and hide the event media layout, which undoes a
            // switch left by an earlier item on a recycled view.
            if (content.getType() == 2) {
                image = rootView.findViewById(ViewIds.ivImageEv);

                mediaLayout.setVisibility(GONE);

                playImage = rootView.findViewById(ViewIds.ivPlayEv);
                smallImage = rootView.findViewById(ViewIds.iv_smallImageEv);

                videoLayout = rootView.findViewById(ViewIds.rlVideoEv);
                videoImage = rootView.findViewById(ViewIds.ivVideoEv);
                smallPlayImage = rootView.findViewById(ViewIds.ivSmallPlayEv);
            } else {
                image = rootView.findViewById(ViewIds.ivImage);
                eventMediaLayout.setVisibility(GONE);

                playImage = rootView.findViewById(ViewIds.ivPlay);
                smallImage = rootView.findViewById(ViewIds.iv_smallImage);

                videoLayout = rootView.findViewById(ViewIds.rlVideo);
                videoImage = rootView.findViewById(ViewIds.ivVideo);
                smallPlayImage = rootView.findViewById(ViewIds.ivSmallPlay);
            }

            // Type 3 hides the bookmark action here; onCopy applies the same rule on later binds.
            if (content.getType() == 3) {
                bookmarkLayout.setVisibility(View.GONE);
            }

            // The presenter binds every part before the tagged users are drawn.
            // setTaggedUser reads the content field, which onPin sets during binding, not the
            // argument passed in.
            presenter.bindAll();
            setTaggedUser(content);
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Stores a returned translation on the first comment or its first reply. A position equal to
     * expandedCommentText's view id means the comment, which gets the text, the rendered flag and
     * refreshTranslated; any other value means the first reply, which uses setTranslated and
     * buildTranslatedText.
     */
    @Override
    public void showTranslation(BaseModel<Translation> model, int lastCommentPosition) {
        if (lastCommentPosition == expandedCommentText.getId()) {
            BaseModel<Comment> cModel = new BaseModel<>();
            // model.getData() must be non-null; a translation response without data throws here
            // before the redraw.
            this.content.getComments().get(0).setTranslatedText(model.getData().getTranslatedText());
            this.content.getComments().get(0).setRendered(true);
            this.content.getComments().get(0).refreshTranslated(activity, true);
            cModel.setData(content.getComments().get(0));
        } else {
            BaseModel<Comment> cModel = new BaseModel<>();
            this.content.getComments().get(0).getReplies().get(0).setTranslatedText(model.getData().getTranslatedText());
            this.content.getComments().get(0).getReplies().get(0).setTranslated(true);
            this.content.getComments().get(0).getReplies().get(0).buildTranslatedText(activity, true);
            cModel.setData(content.getComments().get(0));
        }

        try {
            // The redraw uses the presenter's current item, while the text was written into the
            // content field's comments, so both must hold the same comment object for the change
            // to show.
            onHighlight(presenter.getCurrentContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onHighlight when the first comment has media; it sets up a wrapping row layout
     * for the comment media grid and attaches the adapter after a delay.
     */
    public final void loadCommentMedia() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity, FlexDirection.ROW);
        // The flexbox manager is configured through setJustifyContent with FLEX_START here, and
        // with CENTER in onPin.
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        commentMediaRecycler.setLayoutManager(layoutManager);
        commentMediaRecycler.setVisibility(VISIBLE);

        // The adapter is set 100 ms later on the main looper, after the layout manager and
        // visibility change have been applied. The adapter reads the current first comment when it
        // runs, not when it is scheduled, so a view rebound meanwhile to content without comments
        // gets no adapter.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (presenter.getCurrentContent().getComments() == null || presenter.getCurrentContent().getComments().isEmpty()) {
                    return;
                }
                commentMediaRecycler.setAdapter(new MediaAdapter(presenter.getCurrentContent().
                        getComments().get(0).getMedias(), getContext(), ContentView.this,
                        "isComments", 0, 0));
            }
        }, 100);


    }

    /**
     * Unacknowledged style: label text, accent text color and outline drawable; the view is made
     * visible because updateAcknowledgeVisibility hides both labels first.
     */
    public final void applyAcknowledgeStyle(TextView textView) {
        textView.setText(activity.getString(StringIds.acknowledge));
        textView.setTextColor(ContextCompat.getColor(activity, ColorIds.new_bg_featured_color));
        textView.setBackground(ContextCompat.getDrawable(activity, DrawableIds.acknowledge_drawable));
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Acknowledged style: same view, acknowledged text, white text color and a filled drawable.
     */
    public final void applyAcknowledgedStyle(TextView targetTextView) {
        targetTextView.setText(activity.getString(StringIds.acknowledged));
        targetTextView.setTextColor(ContextCompat.getColor(activity, ColorIds.white));
        targetTextView.setBackground(ContextCompat.getDrawable(activity, DrawableIds.acknowledged_drawable));
        targetTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws a card for a new or changed item without recreating the presenter; setupPresenter
     * must have run before, or the first line throws and the whole bind is only logged.
     */
    public void bindContent(Content content, int position) {
        try {
            presenter.setContent(content);

            // The like row is redrawn only when the item is not flagged as expanded: type 7 uses
            // the applaud icon and applaud text, other types the like icon and like text.
            if (!content.isExpanded()) {
                if (content.getType() == 7) {

                    onMute(content);
                    onFlag(content);
                } else {
                    onSave(content);
                    onExpand(content);
                }
            }

            // The expanded flag is consumed here, so it suppresses the like row redraw for one
            // bind only.
            if (content.isExpanded()) {
                content.setExpanded(false);
            }
            // A translated flag on a non-type-7 item redraws the RSVP section; the flag is then
            // cleared, so this also happens for one bind only.
            if (content.isTranslated() && content.getType() != 7) {
                onDismiss(content);
            }
            // RSVP button styles are applied on every bind, whatever the type, so a recycled card
            // never keeps another item's selection.
            onTabSelected(content.getRsvpStatus());

            if (content.isTranslated()) {
                content.setTranslated(false);
            }
            // The remaining parts are drawn in a fixed order: bookmark, acknowledge label, comment
            // button, first comment preview, then comment count visibility.
            onCopy(content);
            onUnsave(content);
            onSubscribe(content);
            onHighlight(content);
            onUnlike(content);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Shows the untranslated text again after a translation. For a comment (position equal to
     * expandedCommentText's id) the translated text is replaced by the comment's own text;
     * otherwise the first reply gets the first reply's text from the model. Both also get
     * visibility GONE before the translated text is rebuilt.
     */
    @Override
    public void onCommentClick(Comment model, int lastCommentPosition) {

        if (lastCommentPosition == expandedCommentText.getId()) {
            BaseModel<Comment> cModel = new BaseModel<>();
            this.content.getComments().get(0).setTranslatedText(model.getComment());
            this.content.getComments().get(0).setRendered(true);
            this.content.getComments().get(0).setVisibility(View.GONE);
            this.content.getComments().get(0).refreshTranslated(activity, true);
            cModel.setData(content.getComments().get(0));
        } else {
            BaseModel<Comment> cModel = new BaseModel<>();
            this.content.getComments().get(0).getReplies().get(0).setTranslatedText(model.getReplies().get(0).getCommentText());
            this.content.getComments().get(0).getReplies().get(0).setTranslated(true);
            this.content.getComments().get(0).getReplies().get(0).setVisibility(View.GONE);
            this.content.getComments().get(0).getReplies().get(0).buildTranslatedText(activity, true);
            cModel.setData(content.getComments().get(0));
        }

        try {
            onHighlight(presenter.getCurrentContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSortChanged(Sort sort, int position) {
        // The sort value is compared with MenuAction ordinals, so reordering that enum changes
        // which menu entry triggers which action.
        if (sort.getSortValue() == SocialFeedView.MenuAction.EDIT.ordinal()) {
            if (isComment) {
                // Edit requests go to the presenter as code 31 for a comment and 32 for a reply.
                presenter.notifyUpdate(31);
            } else {        //Edit reply
                presenter.notifyUpdate(32);

            }
        } else if (sort.getSortValue() == SocialFeedView.MenuAction.DELETE.ordinal()) {
            // The dialog uses this view as its ConfirmListener, so a confirmed delete arrives in
            // onConfirm; the message depends on isComment.
            new CustomAlertDialog(activity, getActivityContext().getString(StringIds.delete),
                    isComment ? getActivityContext().getString(StringIds.want_to_delete_comment) :
                            getActivityContext().getString(StringIds.delete_reply), this).show();
        } else if (sort.getSortValue() == SocialFeedView.MenuAction.FLAG.ordinal()) {
            // A comment or reply already flagged only gets a toast; otherwise a comment flag
            // dialog opens, and the description entered arrives in reportComment.
            if (isComment ? !this.presenter.getCurrentContent().getComments().get(0).isFlagged()
                    : !this.presenter.getCurrentContent().getComments().get(0).getReplies().get(0).isFlagged()) {
                FlagDialog flagDialog = FlagDialog.newInstance(ContentKind.COMMENT);
                flagDialog.show(getActivityContext().getSupportFragmentManager(), FlagDialog.class.getName());
                flagDialog.setListener(this::reportComment
                );
            } else {
                Toast.makeText(activity, activity.getString(StringIds.comment_already_flagged), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends a flag with the entered description, only while isActive. A reply is flagged by its
     * own id with arguments 4 and false, a comment by its id with 2 and true; the choice follows
     * isReply.
     */
    public void reportComment(String description) throws Exception {
        if (isActive) {
            if (isReply) {
                presenter.flagComment((presenter.getCurrentContent().getComments().get(0).getReplies().get(0).getCommentId()), description,
                        4, false);
            } else {
                presenter.flagComment(presenter.getCurrentContent().getComments().get(0).getCommentId(), description,
                        2, true);
            }
        }
    }

    /**
     * Releases images before the view is reused. Glide.clear cancels any pending load into the
     * view, so a late result cannot land on a card that now shows another item. Everything is
     * skipped while image is null.
     */
    public void clearImages() {
        try {
            if (image != null) {
                Glide.with(image.getContext()).clear(image);
                Glide.with(userImage.getContext()).clear(userImage);
                image.setImageDrawable(null);
                image.setImageBitmap(null);
                userImage.setImageDrawable(null);
                userImage.setImageBitmap(null);
                recognitionTypeImage.setImageDrawable(null);
                recognitionTypeImage.setImageBitmap(null);
                // Resetting the description to empty text goes through the same expandedStates
                // array used when it was set.
                expandableText.setText("", expandedStates, 0);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onLike(Content content) {
        // The share listener is attached on every bind, even when the layout ends up hidden.
        internalShareLayout.setOnClickListener(new ThrottledClickListener(this));

        // Sharing is offered when either external sharing is allowed for the item or internal
        // sharing is available; onClick later decides which path a tap takes.
        if (content.isCanShareExternally() || AppHelper.isInternalShareAvailable(getContext())) {
            internalShareLayout.setVisibility(View.VISIBLE);
            shareImage.setImageDrawable(getResources().getDrawable(DrawableIds.new_ic_share));
        } else {
            internalShareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnlike(Content content) throws Exception {
        // The count starts hidden and is shown again only when the item's comment count visibility
        // is VISIBLE.
        commentsCountText.setVisibility(GONE);

        if (content.getCommentCountVisibility() == View.VISIBLE) {
            commentsCountText.setVisibility(VISIBLE);
            likeCommentLayout.setVisibility(VISIBLE);
        } else {
            commentsCountText.setVisibility(GONE);
            dotImage.setVisibility(GONE);
            // With the count hidden, the summary row is hidden only when there are no likes; with
            // likes it keeps its previous visibility.
            if (content.getLikeCount() == 0) {
                likeCommentLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onFollow(Content content) throws Exception {
        // The badge needs a template with a non-empty image URL; a tap on it goes to onClick,
        // which notifies about the current item.
        if (content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())) {
            recognitionTypeImage.setVisibility(VISIBLE);
            ImageLoader.getInstance().loadImage(getContext(), content.getRecognitionTemplate().getImageUrl(),
                    recognitionTypeImage);
            recognitionTypeImage.setOnClickListener(new ThrottledClickListener(this));
        } else {
            recognitionTypeImage.setVisibility(GONE);
        }
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return activity;
    }

    @Override
    public Activity getCurrentActivity() {
        // Returns the context only when it is one of these two activity types; in any other host
        // it returns null.
        if (getContext() instanceof AppContentActivity) {
            return (Activity) getContext();
        } else if (getContext() instanceof DashboardActivity) {
            return (Activity) getContext();
        }

        return null;
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public void setBackground(Drawable background) {
        // Backgrounds set through this method are applied to the card view inside the layout, not
        // to this layout itself.
        this.cardView.setBackground(background);
    }

    @Override
    public void onPin(Content content) {
        // The only place the content field is set; methods that read the content field see this
        // item until onPin runs again.
        this.content = content;
        if (content.getMedia() != null && content.getMedia().size() > 0) {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.CENTER);
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            // The media list is laid out as a single horizontal row.
            mediaRecycler.setLayoutManager(horizontalLayoutManager);
            mediaRecycler.setVisibility(VISIBLE);
            // The adapter is tagged "isListing", which sends taps to the listing branch of
            // onMediaClick, and is kept in mediaAdapter for that branch to read.
            mediaAdapter = new MediaAdapter(content.getMedia(), getContext(), this, "isListing", 0, 0);

            // The adapter is attached 100 ms later; the runnable reads the mediaAdapter field when
            // it runs, so if onPin runs twice within that time, both runs attach the newer
            // adapter.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mediaRecycler.setAdapter(mediaAdapter);
                }
            }, 100);
        } else {
            // With no media the list is hidden, but mediaAdapter keeps the previous adapter, which
            // onMediaClick may still read.
            mediaRecycler.setVisibility(GONE);

        }
    }

    @Override
    public void onUnpin(Content content) throws Exception {
        if (content.getAttachments() != null && !content.getAttachments().isEmpty()) {
            new LinearLayoutManager(getContext());
            // Attachments are shown in a two-column grid; the adapter also gets the item's
            // download permission.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
            new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);


            attachmentRecycler.setVisibility(VISIBLE);
            attachmentRecycler.setLayoutManager(mLayoutManager);
            attachmentRecycler.setAdapter(new AttachmentListAdapter(getContext(), content.getAttachments(), content.isCanDownloadAttachment()));
        } else {
            attachmentRecycler.setVisibility(GONE);
        }
    }

    @Override
    public void onHide(Content content) throws Exception {
        // Shows the poster row (avatar, name, date, points, featured label) for non-type-7 items
        // created by a non-admin user.
        if (content.getType() != 7) {
            boolean showProfile = true;
            try {
                // When the stored user's first name equals "Demo", ignoring case, the poster row
                // is hidden; any error while loading, such as a null first name, is swallowed and
                // the row stays allowed.
                UserData userData = HubPrefs.loadUserData(activity);
                if (userData != null && userData.getFirstName().equalsIgnoreCase("Demo")) {
                    showProfile = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (content.getCreatedBy() != null && !content.isAdminSubmitted() && showProfile) {
                postedByLayout.setVisibility(View.VISIBLE);
                // With the poster row visible, the date is shown inside it and the stand-alone
                // date line is hidden.
                dateText.setVisibility(View.GONE);
                postedByDateText.setText(content.getFormattedDate());
                postedByUserName.setText(Utilities.getUserName(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName()));
                postedByImage.setUserProfile(Utilities.getName(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName()),
                        content.getCreatedBy().getPreferredIdentifier());

                if (content.getPoints() != 0) {
                    // Plural form and format argument both come from the point count; zero points
                    // hide the label.
                    String pointsLabel = getContext().getResources().getQuantityString(QuantityResources.plurals_points, content.getPoints(),
                            content.getPoints());
                    postedUserPointText.setVisibility(VISIBLE);
                    postedUserPointText.setText(pointsLabel);
                } else {
                    postedUserPointText.setVisibility(GONE);
                }

                postedByLayout.setOnClickListener(new ThrottledClickListener(this));

                // A featured item moves its label from the top position into the poster row.
                if (content.getFeatured() != null && content.getFeatured()) {
                    featuredText.setVisibility(View.GONE);
                    postedByFeaturedText.setVisibility(View.VISIBLE);
                } else {
                    postedByFeaturedText.setVisibility(View.GONE);
                }


            } else {
                postedByLayout.setVisibility(View.GONE);
            }


        } else {
            postedByLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMute(Content content) throws Exception {
        // Applaud icons: filled when the item is liked, outline otherwise; the layout follows the
        // item's users visibility.
        likeLayout.setVisibility(content.getUsersVisibility());

        if (content.isLiked()) {
            likeImage.setImageResource(DrawableIds.ic_applaud_fill);
        } else {
            likeImage.setImageResource(DrawableIds.ic_applaud_icon);
        }
    }

    @Override
    public void onBlock(Content content) throws Exception {
        // For type 2 items, fills the event block: the date range text, RSVP summary and buttons,
        // and the linked address.
        if (content.getType() == 2) {
            mediaLayout.setVisibility(View.GONE);
            eventLayout.setVisibility(VISIBLE);

            dateText.setVisibility(content.getDateVisibility());


            eventDateLayout.setVisibility(View.VISIBLE);
            String endDateText = null;
            // Start and end are first reduced to calendar dates so same-day events can be told
            // from multi-day ones.
            String startDateText = DateTimeUtils.formatDateInPatternPlain(content.getStartedOn(), "yyyy-MM-dd");

            if (!TextUtils.isEmpty(content.getEndedOn())) {
                endDateText = DateTimeUtils.formatDateInPatternPlain(content.getEndedOn(), "yyyy-MM-dd");
            }
            // Set the date text based on the start and end dates
            if (!TextUtils.isEmpty(startDateText) && !TextUtils.isEmpty(endDateText) && !startDateText.equalsIgnoreCase(endDateText)) {
                String formattedStartDateText = DateTimeUtils.formatDateInPatternPlain(content.getStartedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                String formattedEndDateText = DateTimeUtils.formatDateInPatternPlain(content.getEndedOn(), "hh:mm aaa, EEE, d MMM, yyyy");

                // Append the start and end date text with "From" and "to"
                String finalDateText = activity.getString(StringIds.only_form) + formattedStartDateText + "\n" + activity.getString(StringIds.only_to) + formattedEndDateText;
                eventDateText.setText(finalDateText);
            } else {
                // Handle date text based on different scenarios
                String finalDateText = DateTimeUtils.formatDateInPatternPlain(content.getStartedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                // The full pattern splits on commas into time, weekday, day and month, and year,
                // so index 1 is the weekday with its leading space; a formatted start without a
                // comma throws here.
                String[] dateDay = finalDateText.split(",");
                String startDateDay = dateDay[1];

                if (!TextUtils.isEmpty(content.getEndedOn())) {
                    String formattedEndDateText = DateTimeUtils.formatDateInPatternPlain(content.getEndedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                    String[] endDateDay = formattedEndDateText.split(",");

                    // A matching weekday shortens the start to its time only: a start of 09:00 AM
                    // and an end of 05:00 PM on the same day give "From" plus 09:00 AM, a newline,
                    // then "To" plus the full end string.
                    if (startDateDay.equalsIgnoreCase(endDateDay[1])) {
                        // Split start and end date text based on commas
                        String[] finalStartDate = finalDateText.split(",");
                        String dateData = finalStartDate[0];

                        // Set the date text based on "From" and "To" text
                        String finalDate = activity.getString(StringIds.only_form) + dateData + "\n" + activity.getString(StringIds.only_to) + formattedEndDateText;
                        eventDateText.setText(finalDate);
                    } else {
                        String finalDate = activity.getString(StringIds.only_form) + finalDateText + "\n" + activity.getString(StringIds.only_to) + formattedEndDateText;
                        eventDateText.setText(finalDate);
                    }
                } else {
                    // With no end date, only the full start string is shown, without prefixes.
                    eventDateText.setText(finalDateText);
                }
            }

            // The RSVP summary and the button styles are redrawn as part of the event block.
            onDismiss(content);
            onTabSelected(content.getRsvpStatus());

            if (!TextUtils.isEmpty(content.getWhere())) {
                eventAddressLayout.setVisibility(View.VISIBLE);
                // Non-empty addresses are set as linkable text; tapping the address view itself is
                // handled in onClick, which opens it as a Uri.
                UiHelper.setLinkableText(eventAddressText, content.getWhere());
            } else {
                eventAddressLayout.setVisibility(View.GONE);
            }


        } else {
            eventLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onSave(Content content) {
        // Like icons, as opposed to the applaud icons used by onMute.
        likeLayout.setVisibility(content.getUsersVisibility());

        if (content.isLiked()) {
            likeImage.setImageResource(DrawableIds.ic_liked);
        } else {
            likeImage.setImageResource(DrawableIds.ic_like);
        }
    }

    @Override
    public void onUnsave(Content content) {
        updateAcknowledgeVisibility(content);
    }

    /**
     * Both labels are hidden first, then at most one is shown. Only type 4 items that can be
     * acknowledged get a label: admin-submitted items use the top label, others the label in the
     * poster row, each styled by whether the item is already acknowledged.
     */
    public final void updateAcknowledgeVisibility(Content content) {
        postedByAcknowledgeText.setVisibility(GONE);
        acknowledgeText.setVisibility(GONE);

        if (content.isAdminSubmitted()) {
            if (content.getType() == 4) {
                if (content.isCanAcknowledge()) {
                    if (content.isAcknowledged()) {
                        applyAcknowledgedStyle(acknowledgeText);
                    } else {
                        applyAcknowledgeStyle(acknowledgeText);
                    }
                } else {
                    acknowledgeText.setVisibility(GONE);
                }
            } else {
                acknowledgeText.setVisibility(GONE);
            }
        } else {
            if (content.getType() == 4) {
                if (content.isCanAcknowledge()) {
                    if (content.isAcknowledged()) {
                        applyAcknowledgedStyle(postedByAcknowledgeText);
                    } else {
                        applyAcknowledgeStyle(postedByAcknowledgeText);
                    }
                } else {
                    postedByAcknowledgeText.setVisibility(GONE);
                }
            } else {
                postedByAcknowledgeText.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onRestore(Content content) {
        // For non-type-7 items, old bitmaps are cleared first so a recycled card does not show the
        // previous item's media while the new one loads.
        if (content.getType() != 7) {
            try {
                image.setImageDrawable(null);
                image.setImageBitmap(null);

                videoImage.setImageDrawable(null);
                videoImage.setImageBitmap(null);
                videoImage.setBackground(null);

                smallImage.setImageDrawable(null);
                smallImage.setImageBitmap(null);
                smallImage.setBackground(null);
            } catch (Exception e) {
                Utilities.Log(e);
            }
            // Type 2 uses the event media container and any other type the standard one; the media
            // fields were pointed at the matching set in setupPresenter.
            if (content.getType() == 2) {
                eventMediaLayout.setVisibility(content.getThumbnailVisibility());

            } else {
                mediaLayout.setVisibility(content.getThumbnailVisibility());
            }
            image.setVisibility(content.getContentVisibility());
            // The video row, video image, small play icon and small image are always hidden here;
            // only the main image and play icon are shown.
            videoLayout.setVisibility(GONE);
            videoImage.setVisibility(GONE);
            smallPlayImage.setVisibility(GONE);
            smallImage.setVisibility(GONE);
            // When the image visibility is VISIBLE, the play icon shows and an image URL wins over
            // a video URL; with only a video URL, that URL is loaded into the image view.
            if (content.getImageVisibility() == VISIBLE) {
                playImage.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(content.getImageUrl())) {
                    image.setAspectRatio(content.getImage().getAspectRatio());
                    setImageSafely(content.getImage().getImageUrl(), image);
                } else if (playImage.getVisibility() == VISIBLE) {
                    if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                        image.setAspectRatio(content.getVideo().getAspectRatio());
                        setImageSafely(content.getVideo().getVideoUrl(), image);
                    }
                }
            } else if (content.getRecognitionVisibility() == VISIBLE) {
                playImage.setVisibility(VISIBLE);
                if (playImage.getVisibility() == VISIBLE) {
                    if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                        image.setAspectRatio(content.getVideo().getAspectRatio());
                        setImageSafely(content.getVideo().getVideoUrl(), image);
                    }
                }
            } else {
                // Otherwise an image URL is loaded without a play icon; with no image URL nothing
                // is loaded and the play icon keeps its previous state.
                if (!TextUtils.isEmpty(content.getImageUrl())) {
                    playImage.setVisibility(GONE);
                    if (!TextUtils.isEmpty(content.getImageUrl())) {
                        image.setAspectRatio(content.getImage().getAspectRatio());
                        setImageSafely(content.getImage().getImageUrl(), image);
                    }
                }
            }


            if (content.getType() == 2) {
                eventMediaLayout.setOnClickListener(new ThrottledClickListener(this));
            } else {
                mediaLayout.setOnClickListener(new ThrottledClickListener(this));
            }
        } else {
            // Type 7 media live in the recognition block drawn by onMarkRead, so every standard
            // media view is hidden.
            mediaLayout.setVisibility(GONE);
            eventMediaLayout.setVisibility(GONE);
            image.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            videoImage.setVisibility(GONE);
            smallPlayImage.setVisibility(GONE);
            smallImage.setVisibility(GONE);
        }

    }

    /**
     * Clears the view before loading so the old picture does not show during the load; a null view
     * skips the clear but is still passed to the loader.
     */
    public final void setImageSafely(String imageUrl, EventAspectRatioImage imageView) {
        try {
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView.setImageBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadImage(getCurrentContext(), imageUrl, imageView);
    }

    /**
     * Loader exceptions are logged rather than thrown, so a failed load leaves the view empty.
     */
    public void loadImage(final Context context, final String imageUrl, final EventAspectRatioImage imageView) {
        try {
            ImageLoader.getInstance().loadImage(context, imageUrl, imageView);
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap first requires a network connection; offline, the only result is a toast.
        if (UiHelper.isNetworkConnected(getContext())) {
            try {
                // Taps are told apart by view identity, so each view must be stored in its field
                // before its listener fires; the first match wins.
                if (v == commentButtonLayout || v == tvSeeMoreComments || v == commentsCountText || v == commentLayout) {
                    presenter.openContentComments();
                } else if (v == likeSummaryText) {
                    presenter.openContentLikes();
                } else if (v == internalShareLayout) {
                    // With both share paths available the choice is left to ShareDialog, which
                    // reports back through this view as its listener; with only one, that path
                    // runs directly.
                    if (presenter.getCurrentContent().isCanShareExternally() && (AppHelper.isInternalShareAvailable(getContext()))) {
                        ShareDialog shareDialog = ShareDialog.newInstance();
                        shareDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), ShareDialog.class.getName());
                        shareDialog.setListener(this);
                    } else if (presenter.getCurrentContent().isCanShareExternally()) {
                        onExternalShare();
                    } else if (AppHelper.isInternalShareAvailable(getContext())) {
                        onInternalShare();
                    }
                } else if (v == likeLayout) {
                    if (UiHelper.isNetworkConnected(getContext())) {
                        presenter.toggleLike();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(StringResources.connection_issue), Toast.LENGTH_SHORT).show();
                    }

                } else if (v == nameText || v == userImage || v == postedByLayout) {
                    // Name, avatar and poster row taps all open the media detail through the
                    // presenter.
                    presenter.showMediaDetail();
                } else if (v == titleText || v == expandableText || v == recognitionLayout || v == recognitionTitleText || v == recognitionTypeImage || v == rsvpImage) {
                    presenter.notifyCurrent();
                } else if (v == calendarImage) {
                    presenter.notifyLoaded();
                } else if (v == noButton && presenter.getCurrentContent().getRsvpStatus() != 0) {
                    presenter.toggleRsvp(presenter.getCurrentContent().getId(), 0);
                } else if (v == yesButton && presenter.getCurrentContent().getRsvpStatus() != 1) {
                    presenter.toggleRsvp(presenter.getCurrentContent().getId(), 1);
                } else if (v == maybeButton && presenter.getCurrentContent().getRsvpStatus() != 2) {
                    presenter.toggleRsvp(presenter.getCurrentContent().getId(), 2);
                } else if (v == mediaLayout || v == eventMediaLayout) {
                    // A media tap opens the video when the item has one and otherwise notifies
                    // about the current item.
                    if (presenter.getCurrentContent().getVideo() != null) {
                        presenter.openVideo();
                    } else {
                        presenter.notifyCurrent();
                    }
                } else if (v == recognitionMediaLayout) {
                    presenter.notifyCurrent();
                } else if (v == recognitionImage) {
                    presenter.openImage(recognitionImage, presenter.getCurrentContent().getImageUrl());
                } else if (v == recognitionVideo) {
                    presenter.openVideo();
                } else if (v == recognitionSingleImage) {
                    if (presenter.getCurrentContent().getVideo() != null) {
                        presenter.openVideo();
                    } else {
                        presenter.openImage(recognitionImage, presenter.getCurrentContent().getImageUrl());
                    }
                } else if (v == bookmarkLayout || v == bookmarkImage) {
                    // Blocks repeated bookmark requests until onCopy clears bookmarkInProgress on
                    // the next redraw.
                    if (UiHelper.isNetworkConnected(getContext()) && !bookmarkInProgress) {
                        boolean shouldBookmark = canBookmark();
                        presenter.toggleBookmark(shouldBookmark);
                        bookmarkInProgress = true;
                    }
                } else if (v == rsvpLabel) {
                    // The RSVP label tap sets state 0 on the presenter and swaps the label for the
                    // button row.
                    presenter.setRsvpStatus(0);
                    rsvpLayout.setVisibility(VISIBLE);
                    rsvpLabel.setVisibility(GONE);
                } else if (v == attendeeText) {
                    ArrayList<UserData> userData = new ArrayList<>();
                    UiHelper.openContentOnDashboard(activity, content);
                } else if (v == eventAddressText) {
                    if (!TextUtils.isEmpty(content.getWhere())) {
                        String mapUrl = content.getWhere();
                        // The address text is parsed as a Uri for an ACTION_VIEW intent; if no app
                        // handles it, the exception is caught below and logged.
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
                        activity.startActivity(mapIntent);
                    }
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDismiss(Content content) {
        // The button row follows the users visibility and the label the inverted header
        // visibility; both are overridden below when RSVP is not allowed.
        rsvpLayout.setVisibility(content.getUsersVisibility());
        rsvpLabel.setVisibility(content.getInvertedHeaderVisibility());

        if (content.isCanRsvp()) {
            rsvpSummaryLayout.setVisibility(View.VISIBLE);
            rsvpLabel.setVisibility(content.getInvertedHeaderVisibility());
            if (content.isShowRsvp()) {
                // The attendee line needs RSVP allowed, showing enabled and a non-zero count; the
                // count is joined directly to the people string, so 5 becomes "5" followed by that
                // string.
                if (content.getRsvpCount() != 0) {
                    attendeeText.setVisibility(View.VISIBLE);
                    rsvpImage.setVisibility(View.VISIBLE);
                    rsvpImage.setOnClickListener(new ThrottledClickListener(this));
                    attendeeText.setOnClickListener(new ThrottledClickListener(this));
                    String numberOfPeople = Integer.toString(content.getRsvpCount()) + getCurrentContext().getResources().getString(StringIds.people);
                    attendeeText.setText(numberOfPeople);

                } else {
                    attendeeText.setVisibility(View.GONE);
                    rsvpSummaryLayout.setVisibility(View.GONE);
                }
            } else {
                attendeeText.setVisibility(View.GONE);
                rsvpSummaryLayout.setVisibility(View.GONE);
            }
        } else {
            rsvpSummaryLayout.setVisibility(View.GONE);
            rsvpLabel.setVisibility(GONE);
        }
    }

    public void setNoSelectStyle(TextView noButton) throws Exception {
        noButton.setBackgroundTintList(getContext().getResources().getColorStateList(ColorIds.event_no));
        noButton.setTextColor(getContext().getResources().getColor(ColorIds.white));
    }

    public void setMaybeSelectStyle(TextView maybeButton) throws Exception {
        maybeButton.setBackgroundTintList(getContext().getResources().getColorStateList(ColorIds.event_maybe));
        maybeButton.setTextColor(getContext().getResources().getColor(ColorIds.white));
    }

    /**
     * The tint is cleared before the border drawable is set, so a color left by a selected style
     * does not tint the border.
     */
    public void setUnSelectButtonStyle(TextView button) throws Exception {
        button.setBackgroundTintList(null);
        button.setBackground(getContext().getResources().getDrawable(DrawableIds.ic_curved_border));
        button.setTextColor(getContext().getResources().getColor(ColorIds.event_btn));
    }

    @Override
    public void onMarkRead(Content content) throws Exception {
        // For type 7 items, draws the recognition media: an image and a video as two tiles, a
        // single image, a single video with a play overlay, or nothing.
        if (content.getType() == 7) {
            recognitionContainer.setVisibility(VISIBLE);
            try {

                recognitionMediaLayout.setVisibility(VISIBLE);

                // Old bitmaps and backgrounds are cleared so a recycled card shows only the
                // placeholder color while the new media load.
                recognitionSingleImage.setImageDrawable(null);
                recognitionSingleImage.setImageBitmap(null);
                recognitionSingleImage.setBackground(null);

                recognitionImage.setImageDrawable(null);
                recognitionImage.setImageBitmap(null);
                recognitionImage.setBackground(null);

                recognitionVideo.setImageDrawable(null);
                recognitionVideo.setImageBitmap(null);
                recognitionVideo.setBackground(null);

                int color = ContextCompat.getColor(getContext(), ColorIds.placeholder_bg);
                // Each target writes the bitmap, after BitmapHelper.prepareBitmap, into its own
                // view and shows the placeholder color as background once the load starts.
                CustomTarget singleImage = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            try {
                                recognitionSingleImage.setImageBitmap(BitmapHelper.prepareBitmap(resource));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        recognitionSingleImage.setBackgroundColor(color);
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                };

                // Inside this method the local target named image hides the image field, so image
                // here means this target.
                CustomTarget image = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            try {
                                recognitionImage.setImageBitmap(BitmapHelper.prepareBitmap(resource));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        recognitionImage.setBackgroundColor(color);
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                };

                CustomTarget video = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            try {
                                recognitionVideo.setImageBitmap(BitmapHelper.prepareBitmap(resource));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        recognitionVideo.setBackgroundColor(color);
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                };

                multipleMediaLayout.setVisibility(GONE);
                recognitionVideoPlay.setVisibility(GONE);
                recognitionSingleImage.setVisibility(GONE);
                // Both an image URL and a video URL give the two-tile layout, with the image and
                // video thumbnails loaded into separate targets.
                if (!TextUtils.isEmpty(content.getImageUrl()) && content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {

                    recognitionVideoPlay.setVisibility(GONE);
                    recognitionSingleImage.setVisibility(GONE);

                    recognitionSingleImage.setAspectRatio(content.getVideo().getAspectRatio());
                    multipleMediaLayout.setVisibility(VISIBLE);

                    ImageLoader.getInstance().loadBitmap(getContext(), content.getImage().getImageUrl(), image);
                    ImageLoader.getInstance().loadBitmap(getContext(), content.getVideo().getVideoUrl(), video);

                } else if (!TextUtils.isEmpty(content.getImageUrl())) {
                    recognitionVideoPlay.setVisibility(GONE);
                    multipleMediaLayout.setVisibility(GONE);
                    recognitionSingleImage.setVisibility(VISIBLE);

                    recognitionSingleImage.setAspectRatio(content.getImage().getAspectRatio());
                    ImageLoader.getInstance().loadBitmap(getContext(), content.getImage().getImageUrl(), singleImage);
                } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                    multipleMediaLayout.setVisibility(GONE);
                    recognitionSingleImage.setVisibility(VISIBLE);
                    // A video alone reuses the single image view for its thumbnail and shows the
                    // play overlay on top.
                    recognitionVideoPlay.setVisibility(VISIBLE);

                    recognitionSingleImage.setAspectRatio(content.getVideo().getAspectRatio());
                    ImageLoader.getInstance().loadBitmap(getContext(), content.getVideo().getVideoUrl(), singleImage);
                } else {
                    // With neither image nor video, the whole recognition media area is hidden.
                    recognitionMediaLayout.setVisibility(GONE);
                    multipleMediaLayout.setVisibility(GONE);
                    recognitionVideoPlay.setVisibility(GONE);
                    recognitionSingleImage.setVisibility(GONE);
                }

                // Listeners are attached in every case, including when the views are hidden.
                recognitionSingleImage.setOnClickListener(new ThrottledClickListener(this));
                recognitionImage.setOnClickListener(new ThrottledClickListener(this));
                recognitionVideo.setOnClickListener(new ThrottledClickListener(this));
            } catch (Exception e) {
                Utilities.Log(e);
            }
        } else {
            recognitionContainer.setVisibility(GONE);
            recognitionMediaLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onOpen(Content content) {
        // Type 7 shows the title in the recognition header and hides the standard title and event
        // block; other types use the standard title.
        if (content.getType() == 7) {
            titleText.setVisibility(View.GONE);
            eventLayout.setVisibility(View.GONE);
            recognitionTitleText.setVisibility(content.getTitleVisibility());
            recognitionTitleText.setText(content.getTitle());
            recognitionTitleText.setOnClickListener(new ThrottledClickListener(this));
        } else {
            recognitionTitleText.setVisibility(View.GONE);
            titleText.setVisibility(content.getTitleVisibility());
            titleText.setText(content.getTitle());
            titleText.setOnClickListener(new ThrottledClickListener(this));
        }

    }

    @Override
    public void onShareLink(Content content) {

        // Visibility always follows the item; the text is replaced only when the trimmed
        // description is non-empty, otherwise the view keeps its previous text.
        expandableText.setVisibility(content.getDescriptionVisibility());
        if (!TextUtils.isEmpty(content.getTrimmedDescription())) {
            expandableText.setText(content.getTrimmedDescription(), expandedStates, 0);
            expandableText.setViewMoreClickListener(this);
        }
    }

    @Override
    public void onCopy(Content content) throws Exception {
        // Type 3 hides the bookmark action; for other types the icon follows the bookmark flag and
        // the pending-toggle flag is cleared.
        if (content.getType() != 3) {
            bookmarkLayout.setVisibility(View.VISIBLE);
            if (content.isBookmark()) {
                bookmarkImage.setImageResource(DrawableIds.ic_bookmarked);
            } else {
                bookmarkImage.setImageResource(DrawableIds.ic_bookmark);
            }

            bookmarkInProgress = false;
        } else {
            bookmarkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHighlight(Content content) throws Exception {
        // The comment block and the see-more line start hidden and are shown again only when the
        // item has comments.
        commentLayout.setVisibility(View.GONE);
        tvSeeMoreComments.setVisibility(GONE);
        if (content.getComments() != null && !content.getComments().isEmpty()) {
            secondDivider.setVisibility(content.getCommentsVisibility());
            commentLayout.setVisibility(content.getCommentsVisibility());
            // The first comment is already in the preview, so the see-more line counts the rest: 4
            // comments give 3, while 1 comment gives 0 and hides the line.
            int count = content.getCommentCount() - 1;
            if (count > 0) {
                // The see-more line also needs permissions that allow viewing comments; missing
                // permissions hide it.
                if (content.getPermissions() != null && content.getPermissions().getCanViewComment()) {
                    String commentsCount = getCurrentContext().getResources().
                            getQuantityString(QuantityResources.plurals_comments_count, count, count);
                    tvSeeMoreComments.setVisibility(VISIBLE);
                    tvSeeMoreComments.setText(commentsCount);
                } else {
                    tvSeeMoreComments.setVisibility(GONE);
                }
            } else {
                tvSeeMoreComments.setVisibility(GONE);
            }


            // For comments not posted as admin, this user must be non-null or setting the avatar
            // throws, which the callers catch or log.
            UserData userData = content.getComments().get(0).getCommentedBy();
            SpannableStringBuilder commentText = content.getComments().get(0).getDisplayText();

            if (!TextUtils.isEmpty(commentText)) {
                expandedCommentText.setVisibility(View.VISIBLE);
                expandedCommentText.setText(commentText);
            } else {
                expandedCommentText.setVisibility(View.GONE);
            }


            DateTimeUtils.getTimeAgo(getContext(), content.getComments().get(0).getCommentedOn());
            if (content.getComments().get(0).isEdited()) {
                getContext().getString(StringIds.edited);
            }

            if (content.getComments().get(0).isPostedAsAdmin()) {
                // Admin comments show the admin label as the avatar name with no identifier.
                commentedUserImage.setUserProfile(Utilities.getName(activity.getResources().getString(StringIds.admin), ""), "");
            } else {
                commentedUserImage.setUserProfile(Utilities.getName(userData.getFirstName(), userData.getLastName()),
                        userData.getPreferredIdentifier());

            }
            // Comment media are loaded after a delay in loadCommentMedia; without media the media
            // list is hidden.
            if (content.getComments().get(0).getMedias() != null && content.getComments().get(0).getMedias().size() > 0) {
                loadCommentMedia();
            } else {
                commentMediaRecycler.setVisibility(GONE);
            }

            // A giphy shows only when its URL is non-null and non-empty; it is bound with the
            // "parent_comment" tag and this view as click listener.
            if (content.getComments().get(0).getGiphy() != null && content.getComments().get(0).getGiphy().getUrl() != null &&
                    !content.getComments().get(0).getGiphy().getUrl().equals("")) {
                giphyView.setVisibility(VISIBLE);
                giphyView.bindMedia(content.getComments().get(0).getGiphy(), "parent_comment", -1, 0, this);
            } else {
                giphyView.setVisibility(GONE);
            }


        } else {
            commentLayout.setVisibility(View.GONE);
            // Without comments only the divider follows the comments visibility.
            secondDivider.setVisibility(content.getCommentsVisibility());
        }
    }

    @Override
    public void onSubscribe(Content content) {
        // The comment button follows the item's action visibility.
        commentButtonLayout.setVisibility(content.getActionVisibility());
    }

    @Override
    public void onCancel() {

    }

    public void onDelete() {

    }


    @Override
    public void onTabSelected(int rsvpState) throws Exception {
        // Applies the selected style to one button and the unselected style to the other two: 0
        // selects No, 1 Yes, 2 Maybe, and any other value leaves all three unselected.
        if (rsvpState == 0) {
            setNoSelectStyle(noButton);
            setUnSelectButtonStyle(yesButton);
            setUnSelectButtonStyle(maybeButton);
        } else if (rsvpState == 1) {
            setYesSelectStyle(yesButton);
            setUnSelectButtonStyle(noButton);
            setUnSelectButtonStyle(maybeButton);

        } else if (rsvpState == 2) {
            setMaybeSelectStyle(maybeButton);
            setUnSelectButtonStyle(noButton);
            setUnSelectButtonStyle(yesButton);
        } else {
            setUnSelectButtonStyle(maybeButton);
            setUnSelectButtonStyle(noButton);
            setUnSelectButtonStyle(yesButton);
        }
    }

    @Override
    public void onVote(Content content) {
        // Type 7 items use dateTextAlt and others dateText; both fields hold the same view, so the
        // second visibility call decides whether it shows.
        if (content.getType() == 7) {
            dateText.setVisibility(View.GONE);
            dateTextAlt.setVisibility(content.getDateVisibility());
            dateTextAlt.setText(content.getFormattedDate());
        } else {
            dateTextAlt.setVisibility(View.GONE);
            dateText.setVisibility(content.getDateVisibility());
            dateText.setText(content.getFormattedDate());
        }
    }

    @Override
    public void onFlag(Content content) throws Exception {
        try {
            String displayLikedText = "";
            // With isShowFull set, the summary shows the state after a pending toggle: a temporary
            // item gets the opposite liked flag, a count one higher or lower, and an adjusted
            // liker list, while the content itself is left unchanged.
            if (content.isShowFull()) {

                if (!content.isLiked()) {
                    Content item = new Content();
                    item.setLiked(!content.isLiked());
                    item.setLikeCount(content.getLikeCount() + 1);
                    // When the fresh item has no liker list, it gets one filled from the content's
                    // list, then the current user is put at index 0.
                    if (item.getLikedUsers() == null) {
                        item.setLikedUsers(new ArrayList<>());
                        if (content.getLikedUsers() != null) item.getLikedUsers().addAll(content.getLikedUsers());
                    }
                    item.setRecognizedUsers(content.getRecognizedUsers());
                    // The applaud icon is drawn from the temporary item, so it already shows the
                    // toggled state.
                    onMute(item);
                    item.getLikedUsers().add(0, HubPrefs.loadUserData(getContext()));
                    displayLikedText = AppHelper.buildApplaudText(item);
                } else {
                    Content item = new Content();
                    item.setLiked(!content.isLiked());
                    item.setLikeCount(content.getLikeCount() - 1);
                    item.setRecognizedUsers(content.getRecognizedUsers());
                    // In this branch the item gets a copy of the content's liked-user list, so
                    // the removals below do not change the content's own list.
                    item.setLikedUsers(content.getLikedUsers() != null ? new ArrayList<UserData>(content.getLikedUsers()) : null);
                    onMute(item);

                    if (item.getLikedUsers() == null) {
                        item.setLikedUsers(new ArrayList<>());
                        item.getLikedUsers().addAll(content.getLikedUsers());
                    }
                    if (!item.getLikedUsers().isEmpty()) {
                        // Removing the current user covers only short lists: [me] becomes empty,
                        // [other, me] or [me, other] becomes [other], and a list of three or more
                        // is left unchanged.
                        if (item.getLikedUsers().size() == 1 && item.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserData(getContext()).getId())) {
                            item.getLikedUsers().remove(0);
                        } else if (item.getLikedUsers().size() == 2) {
                            if (item.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserData(getContext()).getId())) {
                                item.getLikedUsers().remove(0);
                            } else if (item.getLikedUsers().get(1).getId().equals(HubPrefs.loadUserData(getContext()).getId())) {
                                item.getLikedUsers().remove(1);
                            }
                        }
                    }
                    displayLikedText = AppHelper.buildApplaudText(item);
                }
            } else {
                displayLikedText = AppHelper.buildApplaudText(content);
            }


            String commentCountText = "";
            // Zero comments, or a null comment list, leave the count text empty.
            if (content.getComments() != null && content.getCommentCount() > 0) {
                commentCountText = this.getActivityContext().getResources().
                        getQuantityString(QuantityResources.plurals_comment, content.getCommentCount(), content.getCommentCount());
            }

            // getPermissions must be non-null here; a null throws and is caught below, which skips
            // the rest of the row setup.
            if (!TextUtils.isEmpty(displayLikedText) && content.getPermissions().getCanViewComment()) {
                likeSummaryText.setVisibility(View.VISIBLE);
                likeSummaryText.setText(displayLikedText);
            } else {
                likeSummaryText.setVisibility(View.GONE);
            }

            if (content.getComments() != null && !TextUtils.isEmpty(commentCountText) && content.getPermissions().getCanViewComment()) {
                commentsCountText.setVisibility(View.VISIBLE);
                commentsCountText.setText(commentCountText);
            } else {
                commentsCountText.setVisibility(View.GONE);
            }

            String finalDisplayLikedText = displayLikedText;
            String finalCommentCountText = commentCountText;
            // Runs once after the next layout pass, when the like text's width is measured. With
            // both texts visible, a like text narrower than 60 percent of the screen puts both on
            // one row with the dot: on a 1080 px screen, 600 px is horizontal and 700 px vertical.
            likeSummaryText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!TextUtils.isEmpty(finalDisplayLikedText) && !TextUtils.isEmpty(finalCommentCountText) &&
                            likeSummaryText.getVisibility() == View.VISIBLE && commentsCountText.getVisibility() == View.VISIBLE) {
                        if (likeSummaryText.getMeasuredWidth() < screenWidth * 0.60) {
                            dotImage.setVisibility(View.VISIBLE);
                            likeCommentLayout.setOrientation(LinearLayout.HORIZONTAL);
                        } else {
                            likeCommentLayout.setOrientation(LinearLayout.VERTICAL);
                            dotImage.setVisibility(View.GONE);
                        }
                    } else {
                        dotImage.setVisibility(View.GONE);
                    }

                    // The listener removes itself, so it reacts to only one layout pass per bind.
                    likeSummaryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // The summary row is hidden only when both the like text and the comment count text
            // are empty.
            if (TextUtils.isEmpty(displayLikedText) && TextUtils.isEmpty(commentCountText)) {
                likeCommentLayout.setVisibility(View.GONE);
            } else {
                likeCommentLayout.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onConfirm() {
        // Only while isActive; with isReply set, the presenter receives deleteComment with the
        // comment id and the first reply's id, otherwise deleteReply with the comment id.
        if (isActive) {
            if (isReply) {
                presenter.deleteComment(content.getComments().get(0).getCommentId(),
                        content.getComments().get(0).getReplies().get(0).getCommentId());
            } else {
                presenter.deleteReply(content.getComments().get(0).getCommentId());
            }
        }
    }

    @Override
    public void refresh() {
        // Marks the first comment of the presenter's current item as expanded; an item without
        // comments throws here.
        presenter.getCurrentContent().getComments().get(0).setExpanded(true);
    }

    @Override
    public void onExpand(Content content) {
        // Like summary for non-type-7 items, built the same way as in onFlag but with like icons
        // and buildLikeText; the icon is drawn from the content's current state before the
        // temporary item is built.
        try {
            String displayLikedText = "";
            if (content.isShowFull()) {
                if (!content.isLiked()) {
                    onSave(content);
                    Content item = new Content();
                    item.setLiked(!content.isLiked());
                    item.setLikeCount(content.getLikeCount() + 1);
                    // Here the item gets a copy of the content's liked-user list, so inserting
                    // the current user at index 0 does not change the content's own list.
                    item.setLikedUsers(content.getLikedUsers() != null ? new ArrayList<UserData>(content.getLikedUsers()) : null);
                    if (item.getLikedUsers() == null) {
                        item.setLikedUsers(new ArrayList<>());
                    }
                    item.getLikedUsers().add(0, HubPrefs.loadUserData(getContext()));
                    displayLikedText = AppHelper.buildLikeText(activity, item);
                } else {
                    onSave(content);
                    Content item = new Content();
                    item.setLiked(!content.isLiked());
                    item.setLikeCount(content.getLikeCount() - 1);
                    // The temporary list starts empty and is filled from the content's likers, so
                    // the removals below work on a copy.
                    item.setLikedUsers(new ArrayList<>());

                    if (content.getLikedUsers() != null && content.getLikedUsers().size() > 0) {
                        item.getLikedUsers().addAll(content.getLikedUsers());
                    }
                    if (item.getLikedUsers() != null && !item.getLikedUsers().isEmpty()) {
                        // The current user is matched by the stored user id; as in onFlag, only
                        // lists of one or two entries lose that user.
                        if (item.getLikedUsers().size() == 1 && item.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserId(activity))) {
                            item.getLikedUsers().remove(0);
                        } else if (item.getLikedUsers().size() == 2) {
                            if (item.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserId(activity))) {
                                item.getLikedUsers().remove(0);
                            } else if (item.getLikedUsers().get(1).getId().equals(HubPrefs.loadUserId(activity))) {
                                item.getLikedUsers().remove(1);
                            }
                        }
                    }
                    displayLikedText = AppHelper.buildLikeText(activity, item);
                }
            } else {
                displayLikedText = AppHelper.buildLikeText(activity, content);
            }

            String commentCountText = "";
            // Unlike onFlag, the count text is built without checking that a comment list exists,
            // but it is shown only when that list has at least one entry.
            if (content.getCommentCount() > 0) {
                commentCountText = this.getActivityContext().getResources().
                        getQuantityString(QuantityResources.plurals_comment, content.getCommentCount(), content.getCommentCount());
            }

            if (!TextUtils.isEmpty(displayLikedText) && content.getPermissions().getCanViewComment()) {
                likeSummaryText.setVisibility(View.VISIBLE);
                likeSummaryText.setText(displayLikedText);
            } else {
                likeSummaryText.setVisibility(View.GONE);
            }

            if (content.getComments() != null && content.getComments().size() > 0) {
                if (!TextUtils.isEmpty(commentCountText) && content.getPermissions().getCanViewComment()) {
                    commentsCountText.setVisibility(View.VISIBLE);
                    commentsCountText.setText(commentCountText);
                } else {
                    commentsCountText.setVisibility(View.GONE);
                }
            } else {
                commentsCountText.setVisibility(View.GONE);
            }

            String finalDisplayLikedText = displayLikedText;
            String finalCommentCountText = commentCountText;
            likeSummaryText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Same one-time layout check as in onFlag: under 60 percent of the screen
                    // width gives a horizontal row with the dot, otherwise a vertical layout.
                    if (!TextUtils.isEmpty(finalDisplayLikedText) && !TextUtils.isEmpty(finalCommentCountText) &&
                            likeSummaryText.getVisibility() == View.VISIBLE && commentsCountText.getVisibility() == View.VISIBLE) {
                        if (likeSummaryText.getMeasuredWidth() < screenWidth * 0.60) {
                            dotImage.setVisibility(View.VISIBLE);
                            likeCommentLayout.setOrientation(LinearLayout.HORIZONTAL);
                        } else {
                            likeCommentLayout.setOrientation(LinearLayout.VERTICAL);
                            dotImage.setVisibility(View.GONE);
                        }
                    } else {
                        dotImage.setVisibility(View.GONE);
                    }

                    likeSummaryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });


            if (TextUtils.isEmpty(displayLikedText) && TextUtils.isEmpty(commentCountText)) {
                likeCommentLayout.setVisibility(View.GONE);
            } else {
                likeCommentLayout.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExternalShare() {
        try {
            // External share reaches the presenter as a refresh notification; failures are only
            // logged.
            this.presenter.notifyRefresh();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void onPause() {

    }

    @Override
    public void onRefresh() {
    }
}
