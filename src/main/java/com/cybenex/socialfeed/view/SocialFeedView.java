/*
 * Renders one social feed post inside a RelativeLayout and turns taps on it into presenter
 * requests and host updates. The constructor inflates the item layout into this view, looks up its
 * children and routes most of their clicks to onClick. bind stores the post and its position,
 * builds a fresh FeedItemPresenter and calls refreshFeedViews. The bind methods, declared by the
 * callback interfaces, fill the header, media, counts, likes, bookmark and comment preview.
 * Presenter results come back through callbacks that change feedData in place, or wrap it in a
 * BaseModel and pass it to feedListener.updateFeedItem with a numeric code: 1 like, 5 delete, 6
 * update, 14 translation, 41 bookmark. Menu picks lead to an edit, a delete confirmed through
 * onConfirm, or a flag sent through onFlagSubmitted.
 */
package com.cybenex.socialfeed.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActionListener;
import app.socialfeed.SortBottomSheet;
import callbacks.CommentCallbacks;
import callbacks.CommentClickListener;
import callbacks.CommentInteractionListener;
import callbacks.MenuListener;
import app.listeners.ThrottledClickListener;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.content4.ContentKind;

import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.dialog.ConfirmListener;
import app.dialog.CustomAlertDialog;

import socialfeed.presenter.FeedItemPresenter;

import feedview.FeedViewCallbacks;

import app.dialogs.FlagDialog;

import app.api.GsonProvider;

import app.listeners2.ContentClickListener;
import app.listeners2.SortListener;

import app.content4.MediaAdapter;

import com.giphy.sdk.ui.Giphy;

import app.prefs.HubPrefs;

import app.ui.widget.ColorProgressDialog;

import app.resources4.DrawableIds;
import app.resources2.QuantityResources;
import app.resources2.StringResources;

import com.cybenex.autolinklibrary.AutoLinkMovementMethod;

import java.util.ArrayList;

/**
 * Feed item view that binds one SocialFeedDataModel and routes clicks, menu picks and presenter
 * results back to the host through feedListener, using the adapter position stored by bind or
 * refresh.
 */
public class SocialFeedView extends RelativeLayout implements
        FeedViewCallbacks,
        CommentCallbacks,
        CommentClickListener, CommentInteractionListener,
        View.OnClickListener, FlagDialog.FlagListener, SortListener, ConfirmListener, MenuListener {

    public UrlPreview urlPreview;
    public TextView postedDate;
    public TextView userNameHeader;
    public ImageView menuIcon;
    public UserProfileImageView socialChannelImage;
    public LinearLayout socialChannelLayout;
    public TextView socialChannelTitle;
    public TranslatedReadMoreTextView readMoreText;
    public AsymmetricView asymmetricView;
    public GiphyMediaView giphyView;
    public TextView likeSummary;
    public View divider;
    public RelativeLayout likeLayout;
    public ImageView likeIcon;
    public RelativeLayout bookmarkLayout;
    public ImageView bookmarkIcon;
    public RelativeLayout commentLayout;
    public RelativeLayout shareLayout;
    public TextView seeMoreComments;
    public RelativeLayout commentContainer;
    public TextView commentText;
    public UserProfileImageView commentedUserImage;
    public RecyclerView commentMediaList;
    public GiphyMediaView commentGiphyView;
    /**
     * Replaced with a new FeedItemPresenter on every bind, so presenter calls always work on the
     * post and position of the latest bind.
     */
    public FeedItemPresenter presenter;
    /**
     * Null until bind runs. Each relay in this view checks it first, so without a host listener,
     * presenter results only change the local feedData and nothing is forwarded.
     */
    public ActionListener feedListener;
    /**
     * The model shown by this view. Translation, comment and like callbacks change it in place
     * before rebinding or forwarding it, so the host and this view share the same object.
     */
    public SocialFeedDataModel feedData;
    /**
     * Adapter position set by bind and refresh and passed with most host calls. onLikeUpdated and
     * onBookmarkUpdated forward the position they receive instead.
     */
    public int position;
    /**
     * Set only when the constructing context is an AppCompatActivity, and stays null otherwise.
     * getActivityContext returns this field, and toasts and dialogs here use it.
     */
    public AppCompatActivity activity;
    /**
     * Together with isReply, tells onSortChanged and onConfirm whether a menu pick targets the
     * post, its first comment or that comment's first reply. Tapping the post menu resets it to
     * false.
     */
    public boolean isComment = false;
    public boolean isReply = false;
    /**
     * Progress dialog built once in initViews. showLoading and hideLoading show and dismiss it
     * through UiHelper.
     */
    public ColorProgressDialog sharedHelper;
    public LinearLayout likeCommentLayout;
    public TextView commentsCount;
    public ImageView dotIcon;
    /**
     * Raised when a bookmark request is sent from onClick and cleared by bindBookmark. While it is
     * true, further bookmark taps are ignored, so only one request is pending at a time.
     */
    public boolean isBookmarkInProgress = false;
    public LinearLayout feedParent;

    /**
     * Every constructor chains down to the four-argument one, where the activity is stored and the
     * views are inflated.
     */
    public SocialFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SocialFeedView(Context ctx, AttributeSet attrs, int defStyle) {
        this(ctx, attrs, defStyle, 0);
    }

    /**
     * Keeps the context as the activity only when it is an AppCompatActivity; any other context
     * leaves activity null.
     */
    private void setContext(Context context) {
        try {
            if (context instanceof AppCompatActivity) {
                activity = (AppCompatActivity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setContext runs before initViews, so activity is already stored when the child views are set
     * up.
     */
    public SocialFeedView(Context ctx, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(ctx, attrs, defStyle, defStyleRes);
        setContext(ctx);
        initViews(ctx);
    }

    /**
     * These static getters take the view explicitly. The anonymous layout listener, the delayed
     * Handler runnable and the comment Giphy listener reach this view's fields through them.
     */
    public static TextView getLikeSummary(SocialFeedView view) {
        return view.likeSummary;
    }

    public static ImageView getDotIcon(SocialFeedView view) {
        return view.dotIcon;
    }

    public static LinearLayout getLikeCommentLayout(SocialFeedView view) {
        return view.likeCommentLayout;
    }

    public static GiphyMediaView getCommentGiphyView(SocialFeedView view) {
        return view.commentGiphyView;
    }

    public static FeedItemPresenter getPresenter(SocialFeedView view) {
        return view.presenter;
    }

    public static SocialFeedDataModel getFeedData(SocialFeedView view) {
        return view.feedData;
    }

    public static RecyclerView getCommentMediaList(SocialFeedView view) {
        return view.commentMediaList;
    }

    /**
     * Display width in pixels, read in initViews. The like-summary layout listener compares
     * against 60% of it.
     */
    public int screenWidth;

    /**
     * Inflates the item layout, caches child views and wires click listeners. The whole body is
     * one try block, so an exception prints its trace and skips the remaining lookups, which
     * leaves those fields null.
     */
    public final void initViews(Context ctx) {
        try {
            screenWidth = getResources().getDisplayMetrics().widthPixels;

            // Configures the Giphy SDK with this view's context each time a feed view is
            // constructed.
            Giphy.INSTANCE.configure(this.getContext(), "YOUR_API_KEY", false);

            LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing this as the root attaches the inflated layout to this view, so findViewById
            // on this view and on mainView finds the same children.
            View mainView = mInflater.inflate(LayoutRes.view_social_feed_new, this);

            urlPreview = mainView.findViewById(ViewIds.rlPreview);
            feedParent = mainView.findViewById(ViewIds.llSocialFeedParent);
            urlPreview.closeButton.setVisibility(GONE);
            postedDate = mainView.findViewById(ViewIds.tvPostedDate);
            userNameHeader = mainView.findViewById(ViewIds.tvUserNameHeader);
            menuIcon = mainView.findViewById(ViewIds.ivMenus);

            socialChannelLayout = findViewById(ViewIds.rlSocialChannel);
            // Here the listener is this view, and below it is this::onClick. Both paths end in
            // onClick, which picks the action by comparing the clicked view's identity.
            socialChannelLayout.setOnClickListener(new ThrottledClickListener(this));

            RelativeLayout profileLayout = findViewById(ViewIds.rlSocialFeedProfile);
            userProfileImage = mainView.findViewById(ViewIds.ivUserProfile);
            readMoreText = (TranslatedReadMoreTextView) findViewById(ViewIds.expand_text_view);
            // The text view's id is passed back with its callbacks, which lets onViewMoreClick
            // and translate tell the post text apart from the comment text by comparing
            // ids.
            readMoreText.setViewMoreListener(this, readMoreText.getId(), false);
            readMoreText.setTranslationListener(this, readMoreText.getId(), false);

            TextView postUser = findViewById(ViewIds.tvPostUser);
            asymmetricView = findViewById(ViewIds.asymmetricView);
            giphyView = findViewById(ViewIds.giphyMediaView);
            commentGiphyView = findViewById(ViewIds.giphyMediaViewForComments);
            likeSummary = findViewById(ViewIds.tvLikeUserSummary);
            dividerSecond = findViewById(ViewIds.view_divider_second);
            divider = findViewById(ViewIds.view_divider);
            likeLayout = findViewById(ViewIds.rlLike);
            likeIcon = findViewById(ViewIds.ivLike);
            bookmarkLayout = findViewById(ViewIds.rlBookmark);
            bookmarkIcon = findViewById(ViewIds.ivBookmark);
            commentLayout = findViewById(ViewIds.rlComment);
            ImageView commentIcon = findViewById(ViewIds.ivComment);
            shareLayout = findViewById(ViewIds.rlInternalShare);
            ImageView shareIcon = findViewById(ViewIds.ivShare);
            seeMoreComments = findViewById(ViewIds.tvSeeMoreComments);

            // hostListener is set only when the context implements ActionListener, and it is a
            // different field from the feedListener set in bind.
            if (ctx instanceof ActionListener) {
                this.hostListener = (ActionListener) ctx;
            }

            commentContainer = mainView.findViewById(ViewIds.layout_comment);
            commentText = mainView.findViewById(ViewIds.expand_text_viewww);
            commentedUserImage = mainView.findViewById(ViewIds.ivCommentedUser);
            commentMediaList = mainView.findViewById(ViewIds.rvCommentMedia);

            // Each tap target is wrapped in a ThrottledClickListener and routed to onClick, which
            // first requires a network connection and then dispatches on the view.
            likeLayout.setOnClickListener(new ThrottledClickListener(this::onClick));
            commentLayout.setOnClickListener(new ThrottledClickListener(this::onClick));
            shareLayout.setOnClickListener(new ThrottledClickListener(this::onClick));

            likeSummary.setOnClickListener(new ThrottledClickListener(this::onClick));
            bookmarkLayout.setOnClickListener(new ThrottledClickListener(this::onClick));
            bookmarkIcon.setOnClickListener(new ThrottledClickListener(this::onClick));

            userNameHeader.setOnClickListener(new ThrottledClickListener(this::onClick));
            userProfileImage.setOnClickListener(new ThrottledClickListener(this::onClick));
            commentedUserImage.setOnClickListener(new ThrottledClickListener(this::onClick));
            seeMoreComments.setOnClickListener(new ThrottledClickListener(this::onClick));

            // Created with the constructing context rather than activity, so it exists even when
            // the context is not an AppCompatActivity.
            sharedHelper = ColorProgressDialog.create(ctx);

            likeCommentLayout = findViewById(ViewIds.likeComment);
            commentsCount = findViewById(ViewIds.tvCommentsCount);
            socialChannelImage = findViewById(ViewIds.ivSocialChannelImage);
            socialChannelTitle = findViewById(ViewIds.tvSocialChannelTitle);
            dotIcon = findViewById(ViewIds.ivDot);
            // Hidden at start; only the layout listener in bindLikes shows it, and only when likes
            // and comment count share one horizontal line.
            dotIcon.setVisibility(GONE);
            commentsCount.setOnClickListener(new ThrottledClickListener(this::onClick));
            commentContainer.setOnClickListener(new ThrottledClickListener(this::onClick));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserProfileImageView userProfileImage;
    public View dividerSecond;

    //Set Data View Methods
    @Override
    public void bindPermissions(SocialFeedDataModel feedData) {
        // Binds the author header: profile image from name and preferred identifier, then the
        // tagged-username text. With no creator, nothing here changes and the header keeps its
        // earlier state.
        if (feedData.getCreatedBy() != null) {
            String url = feedData.getCreatedBy().getPreferredIdentifier();
            String name = Utilities.getName(feedData.getCreatedBy().getFirstName(), feedData.getCreatedBy().getLastName());
            userProfileImage.setUserProfile(name, url);
            userNameHeader.setText("");
            try {
                // Offline, the model's rich text is rebuilt locally with loadRichText(activity,
                // false) before the tagged text is read.
                if (!UiHelper.isNetworkConnected(activity)) {
                    feedData.loadRichText(activity, false);
                }
                // The header was just set to empty, so append leaves only the tagged-username text
                // in it.
                userNameHeader.append(feedData.getTaggedUsernameText());
            } catch (Exception e) {
                // If building or appending the tagged text throws, the header falls back to "first
                // last", or to the first name alone. With no first name it stays empty.
                if (feedData.getCreatedBy().getFirstName() != null && feedData.getCreatedBy().getLastName() != null)
                    userNameHeader.setText(feedData.getCreatedBy().getFirstName() + " " + feedData.getCreatedBy().getLastName());
                else if (feedData.getCreatedBy().getFirstName() != null)
                    userNameHeader.setText(feedData.getCreatedBy().getFirstName());
            }
            // AutoLinkMovementMethod makes the link spans inside the tagged username text respond
            // to taps.
            userNameHeader.setMovementMethod(new AutoLinkMovementMethod());
        }
    }

    @Override
    public void bindActions(SocialFeedDataModel feedData) {
        // The overflow menu icon is shown for every post, whatever its data; showMenu later
        // decides which entries it offers.
        menuIcon.setVisibility(VISIBLE);
        menuIcon.setOnClickListener(new ThrottledClickListener(this::onClick));
    }

    @Override
    public void bindFooter(SocialFeedDataModel feedData) {
        // The date line's visibility follows the model's rich-text visibility, not the date text
        // itself.
        postedDate.setVisibility(feedData.getRichTextVisibility());
        postedDate.setText(feedData.getPostedOn());

    }

    @Override
    public void bindBookmark(SocialFeedDataModel feedData) {
        // The icon reflects the model's bookmark flag. Clearing isBookmarkInProgress afterwards
        // lets the next tap send a new request once the host has rebound the result.
        if (feedData.isBookmark()) {
            bookmarkIcon.setImageResource(DrawableIds.ic_bookmarked);
        } else {
            bookmarkIcon.setImageResource(DrawableIds.ic_bookmark);
        }
        isBookmarkInProgress = false;
    }

    @Override
    public void bindTranslation(SocialFeedDataModel feedData) {
        try {
            // Binds the channel header. A missing channel hides the whole channel row.
            if (null == feedData.getChannel() || null == feedData.getChannel()) {
                socialChannelLayout.setVisibility(GONE);
            } else {
                socialChannelTitle.setText(feedData.getChannel().getName());
                // A channel image URL is used only when the channel media has media type 0, taken
                // from its getVideoUrl. In every other case the profile view gets an empty URL and
                // the name from Utilities.getName.
                if (feedData.getChannel().getMedia() == null || feedData.getChannel().getMedia().getMediaType() != 0) {
                    socialChannelImage.setUserProfile(Utilities.getName(feedData.getChannel().getName(), ""), "");
                } else {
                    socialChannelImage.setUserProfile(Utilities.getName(feedData.getChannel().getName(), ""), feedData.getChannel().getMedia().getVideoUrl());
                }
                socialChannelImage.setVisibility(VISIBLE);
                // The image is made visible first, but the row itself takes the model's channel
                // visibility, so the row can still be hidden.
                socialChannelLayout.setVisibility(feedData.getChannelVisibility());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindGiphy(SocialFeedDataModel feedData) {
        // Binds the post's media grid with this view as its listener, so taps on a grid item come
        // back through onIndexChanged.
        asymmetricView.setVisibility(feedData.getMediaVisibility());
        asymmetricView.bindMedia(feedData.getMedia(), this);
    }

    @Override
    public void bindCounts(SocialFeedDataModel feedData) {

        // The like button needs a non-null permissions object that allows liking. The like/comment
        // summary row starts from the bookmark visibility, and bindLikes decides its final state.
        likeLayout.setVisibility((feedData.getPermissions() != null && feedData.getPermissions().getCanLike()) ? VISIBLE : GONE);
        likeCommentLayout.setVisibility(feedData.getBookmarkVisibility());
        if (feedData.isLiked()) {
            likeIcon.setImageResource(DrawableIds.new_ic_liked);
        } else {
            likeIcon.setImageResource(DrawableIds.new_ic_like);
        }
    }

    @Override
    public void bindVisibility(SocialFeedDataModel feedData) {
        // The divider depends on the current visibility of share, like and comment. It reflects
        // whatever earlier bind or refresh calls left on the share and like buttons.
        commentLayout.setVisibility(feedData.getPermissionsVisibility());
        if (shareLayout.getVisibility() == VISIBLE || likeLayout.getVisibility() == VISIBLE || commentLayout.getVisibility() == VISIBLE) {
            if (feedData.getMediaVisibility() == VISIBLE) {
                divider.setVisibility(VISIBLE);
            } else {
                divider.setVisibility(VISIBLE);
            }
        } else {
            divider.setVisibility(GONE);
        }
    }


    @Override
    public void refresh() {
        // Share is offered only when AppHelper reports internal sharing as available for the
        // activity.
        if (AppHelper.isInternalShareAvailable(getActivityContext())) {
            shareLayout.setVisibility(VISIBLE);
        } else {
            shareLayout.setVisibility(GONE);
        }
    }

    @Override
    public void bindHeader(SocialFeedDataModel feedData) {

    }

    @Override
    public void bindMedia(SocialFeedDataModel feedData) {
        // A Giphy shows only when its URL is non-null and non-empty. A Giphy object with an empty
        // URL leaves the view's visibility as it was, and no Giphy hides it.
        if (feedData.getGiphy() != null) {
            if ((feedData.getGiphy() != null && feedData.getGiphy().getUrl() != null) && (!feedData.getGiphy().getUrl().equalsIgnoreCase(""))) {
                giphyView.setVisibility(VISIBLE);
                giphyView.bindMedia(feedData.getGiphy(), "social", 0, 0, this);
            }
        } else
            giphyView.setVisibility(GONE);

        readMoreText.setVisibility(feedData.getPostTextVisibility());
        // Translated rich text is used only when the post is selected for translation and a
        // translation exists. Otherwise the plain rich text is used, so a selected post without a
        // translation shows the original.
        SpannableStringBuilder formattedText = (feedData.isSelected() && !TextUtils.isEmpty(feedData.getTranslatedText())) ? feedData.getTranslatedRichText() : feedData.getRichTextPlain();

        if (!TextUtils.isEmpty(formattedText)) {
            readMoreText.setVisibility(VISIBLE);
            try {
                // If setting the rich text throws, the raw text is shown instead.
                readMoreText.setText(formattedText);
            } catch (Exception e) {
                readMoreText.setText(feedData.getRawText());
            }
            readMoreText.setTranslateVisibility(feedData.getTranslatedVisibility());

            // The selected flag decides which version the read-more view shows, matching the text
            // picked above.
            if (feedData.isSelected()) {
                readMoreText.showTranslated();
            } else {
                readMoreText.showOriginal();
            }
        } else {
            readMoreText.setVisibility(GONE);
        }

    }

    @Override
    public void bindLikes(SocialFeedDataModel feedData) {
        try {
            // Builds the like summary and the comment count label, then decides which parts of the
            // summary row are shown and how they are laid out.
            String likeTextMsg = "", commentCount = "";
            // Only writes a debug line with the adapter position; the liked-users list is read
            // again below.
            if (feedData.getLikedUsers() != null && feedData.getLikedUsers().size() > 0) {
                Utilities.d("Like Data Available", position + "");
            }

            // For a locked feed the like summary comes from a copy that applies the pending like
            // or unlike held in feedData.isLiked to the server's count and list. The feed itself is
            // left as it is, so every bind until the server answers shows the same state.
            if (feedData.isLocked()) {
                if (feedData.isLiked()) {
                    bindCounts(feedData);
                    SocialFeedDataModel cloneFeed = new SocialFeedDataModel();
                    cloneFeed.setLiked(feedData.isLiked());
                    // The count is raised by one and the saved user is put first, so for example 4
                    // likes with A and B become a text built from 5 likes led by the current user.
                    // The feed's liked-users list is copied, so the insert stays out of the feed's
                    // list.
                    cloneFeed.setLikeCount(feedData.getLikeCount() + 1);
                    cloneFeed.setLikedUsers(feedData.getLikedUsers() != null ? new ArrayList<UserData>(feedData.getLikedUsers()) : null);
                    if (null == cloneFeed.getLikedUsers()) {
                        cloneFeed.setLikedUsers(new ArrayList<UserData>());
                    }
                    cloneFeed.getLikedUsers().add(0, HubPrefs.loadUserData(getContext()));

                    likeTextMsg = AppHelper.buildSocialLikeText(activity, cloneFeed);
                } else {
                    // Pending unlike: the copy's count drops by one and the current user is
                    // removed only from a one- or two-user list, at index 0 or 1. Example: 3 likes
                    // with [me, A] become a text built from 2 likes with [A]. A list of three or
                    // more users is copied unchanged.
                    bindCounts(feedData);

                    SocialFeedDataModel cloneFeed = new SocialFeedDataModel();
                    cloneFeed.setLiked(feedData.isLiked());
                    cloneFeed.setLikeCount(feedData.getLikeCount() - 1);
                    cloneFeed.setLikedUsers(new ArrayList<UserData>());

                    if (feedData.getLikedUsers() != null) {
                        if (feedData.getLikedUsers().size() > 0) {
                            cloneFeed.getLikedUsers().addAll(feedData.getLikedUsers());
                        }
                    }

                    if (cloneFeed.getLikedUsers() != null) {
                        if (!cloneFeed.getLikedUsers().isEmpty()) {
                            if (cloneFeed.getLikedUsers().size() == 1) {
                                if (cloneFeed.getLikedUsers().get(0).getId() == HubPrefs.loadUserId(activity)) {
                                    cloneFeed.getLikedUsers().remove(0);
                                }
                            } else if (cloneFeed.getLikedUsers().size() == 2) {
                                if (cloneFeed.getLikedUsers().get(0).getId() == HubPrefs.loadUserId(activity)) {
                                    cloneFeed.getLikedUsers().remove(0);
                                } else if (cloneFeed.getLikedUsers().get(1).getId() == HubPrefs.loadUserId(activity)) {
                                    cloneFeed.getLikedUsers().remove(1);
                                }
                            }
                        }
                    }

                    likeTextMsg = AppHelper.buildSocialLikeText(activity, cloneFeed);
                }
            } else {
                // Outside the locked state the text comes straight from the model's own like count
                // and user list.
                likeTextMsg = AppHelper.buildSocialLikeText(activity, feedData);
            }

            // The label is built only for a positive count; for example 3 gives the
            // plurals_comment text for quantity 3. Zero leaves it empty, so the count view is
            // hidden below.
            if (feedData.getCommentCount() > 0) {
                commentCount = getActivityContext().getResources()
                        .getQuantityString(QuantityResources.plurals_comment, feedData.getCommentCount(), feedData.getCommentCount());
            }

            if (!TextUtils.isEmpty(likeTextMsg)) {
                likeSummary.setVisibility(VISIBLE);
                likeSummary.setText(likeTextMsg);
            } else {
                likeSummary.setVisibility(GONE);
            }

            // Provisional row visibility; the combined check after the layout listener sets the
            // final value.
            if ((TextUtils.isEmpty(likeTextMsg)) && (TextUtils.isEmpty(commentCount))) {
                likeCommentLayout.setVisibility(GONE);
            } else {
                likeCommentLayout.setVisibility(VISIBLE);
            }

            // The count label is shown only when it exists and commenting is allowed, so a post
            // with comments but no comment permission hides it.
            if ((!TextUtils.isEmpty(commentCount)) && (feedData.getPermissions().getCanComment())) {
                commentsCount.setVisibility(VISIBLE);
                commentsCount.setText(commentCount);

            } else {
                commentsCount.setVisibility(GONE);
            }

            // Final like-summary state: visible with text only when the text exists and liking is
            // allowed, overriding the first check above.
            if ((!TextUtils.isEmpty(likeTextMsg)) && (feedData.getPermissions().getCanLike())) {
                likeSummary.setVisibility(VISIBLE);
                likeSummary.setText(likeTextMsg);
            } else {
                likeSummary.setVisibility(GONE);
            }

            // Final copies so the layout listener, which runs later, sees the texts computed in
            // this bind.
            final String shownLikeText = likeTextMsg;
            final String shownCommentCount = commentCount;
            // Once laid out, put likes and comment count on one line only if the like summary is narrow enough
            likeSummary.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example on a 1080 px screen: the limit is 648 px, so a 500 px summary sits
                    // beside the comment count with the dot, and a 700 px one stacks vertically
                    // without it. The listener removes itself after its first call, so each bind
                    // leaves at most one pending listener.
                    if ((!TextUtils.isEmpty(shownLikeText)) && (feedData.getPermissions().getCanLike()) && (!TextUtils.isEmpty(shownCommentCount)) && (feedData.getPermissions().getCanComment())) {

                        if (getLikeSummary(SocialFeedView.this).getMeasuredWidth() < (screenWidth * .6)) {
                            getDotIcon(SocialFeedView.this).setVisibility(VISIBLE);
                            getLikeCommentLayout(SocialFeedView.this).setOrientation(LinearLayout.HORIZONTAL);

                        } else {
                            getLikeCommentLayout(SocialFeedView.this).setOrientation(LinearLayout.VERTICAL);
                            getDotIcon(SocialFeedView.this).setVisibility(GONE);
                        }

                    } else {
                        getDotIcon(SocialFeedView.this).setVisibility(GONE);
                    }
                    getLikeSummary(SocialFeedView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // && binds tighter than ||, so the row shows when the summary has text and liking is
            // allowed, or when the count label exists and commenting is allowed.
            if ((!TextUtils.isEmpty(likeSummary.getText())) && (feedData.getPermissions().getCanLike()) || ((!TextUtils.isEmpty(commentCount)) && (feedData.getPermissions().getCanComment())))
                likeCommentLayout.setVisibility(VISIBLE);
            else
                likeCommentLayout.setVisibility(GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the link preview. The model holds the preview as a JSON string, which Gson turns into
     * a UrlPreview; tapping the preview opens its URL in a web view with sharing. A parse failure
     * is logged.
     */
    @Override
    public void bindText(SocialFeedDataModel feedData) {
        try {
            if (!TextUtils.isEmpty(feedData.getUrlPreview())) {
                final com.cybenex.socialfeed.newmodels.UrlPreview previewData = GsonProvider.getGson().fromJson(feedData.getUrlPreview(),
                        com.cybenex.socialfeed.newmodels.UrlPreview.class);
                urlPreview.setVisibility(VISIBLE);
                urlPreview.setData(previewData);
                urlPreview.setOnClickListener(new ThrottledClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AppHelper
                                .openWebViewWithShare(getContext(), previewData.getUrl(), "", false, false);
                    }
                }));
            } else {
                // With no preview JSON the preview is reset through hideUrlPreview; any exception
                // it throws is logged by the catch below.
                hideUrlPreview();
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    //Common utilities functions

    public final void hideUrlPreview() throws Exception {
        urlPreview.reset();
    }

    /**
     * Frees image memory held by this item. Glide's request on the channel image is cancelled and
     * its drawable cleared, and the media grid releases its own views.
     */
    public void releaseImages() {
        try {
            ImageView channelImage = this.socialChannelImage;
            if (channelImage != null) {
                Glide.with(channelImage.getContext()).clear(this.socialChannelImage);
                this.socialChannelImage.setImageDrawable(null);
                this.socialChannelImage.setImageBitmap(null);
            }
            AsymmetricView asymmetric = this.asymmetricView;
            if (asymmetric != null) {
                asymmetric.releaseMediaViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the first comment's media as a wrapping row; in the Flexbox library, 0 is the row
     * direction and flex-start justification.
     */
    public final void setupCommentMedia() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity, 0);
        layoutManager.setJustifyContent(0);

        commentMediaList.setLayoutManager(layoutManager);
        commentMediaList.setVisibility(VISIBLE);

        // The adapter is attached 100 ms later and reads feedData at that moment, not the data the
        // caller passed in. It does nothing if no comment exists by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getFeedData(SocialFeedView.this).getComments() == null || getFeedData(SocialFeedView.this).getComments().isEmpty()) {
                    return;
                }
                // Only the first comment's media are shown. This view is the adapter's click
                // listener, so taps return through onMediaClick.
                getCommentMediaList(SocialFeedView.this).setAdapter(new MediaAdapter(getFeedData(SocialFeedView.this).getComments().get(0).getMedias(),
                        getContext(), SocialFeedView.this, "isComments", 0, 0));
            }
        }, 100);

    }

    public ActionListener hostListener;

    /**
     * position and feedData are stored before the presenter is built. feedListener is assigned
     * last, so during refreshFeedViews it still holds the value from the previous bind, or null on
     * the first bind. Any exception is printed and the remaining steps are skipped.
     */
    public void bind(SocialFeedDataModel feedData, int position, ContentClickListener contentClickListener, ActionListener feedListener) {
        try {
            this.position = position;
            this.feedData = feedData;
            presenter = new FeedItemPresenter(this, feedData, position);
            presenter.refreshFeedViews();
            presenter.setListener(contentClickListener);
            this.feedListener = feedListener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks whose content the menu is for: the post author, the first comment's author, or the
     * author of that comment's first reply. The owner gets Delete and Edit; anyone else gets Flag.
     * Each entry's sort value is a MenuAction ordinal, which onSortChanged matches; setPosition
     * carries the icon drawable.
     */
    public final void showMenu(final SocialFeedDataModel feedData, final boolean isComment, boolean isReply) throws Exception {
        try {
            int userId = !isComment ? feedData.getCreatedBy().getId() : isReply ? feedData.getComments().get(0).getReplies().get(0).getCommentedBy().getId() : feedData.getComments().get(0).getCommentedBy().getId();
            ArrayList<Sort> sortList = new ArrayList<>();

            if (userId == HubPrefs.loadUserId(getActivityContext())) {
                Sort deletePost = new Sort();
                deletePost.setSortValue(MenuAction.DELETE.ordinal());
                deletePost.setSortText(getResources().getString(StringResources.delete));
                deletePost.setPosition(DrawableIds.ic_delete_post);

                Sort editPost = new Sort();
                editPost.setSortValue(MenuAction.EDIT.ordinal());
                editPost.setSortText(getResources().getString(StringResources.edit));
                editPost.setPosition(DrawableIds.ic_edit_post);

                sortList.add(deletePost);
                sortList.add(editPost);

            } else {

                Sort flagPost = new Sort();
                flagPost.setSortValue(MenuAction.FLAG.ordinal());
                if (isComment)
                    flagPost.setSortText(getResources().getString(StringResources.flag_comment));
                else
                    flagPost.setSortText(getResources().getString(StringResources.flag_report));
                flagPost.setPosition(DrawableIds.ic_flag_post);
                sortList.add(flagPost);
            }

            // Only Resources.NotFoundException is caught here; other exceptions, such as a missing
            // comment or reply, propagate to the caller, which in onClick prints them.
            SortBottomSheet sortBottomSheet = SortBottomSheet.newInstance(sortList);
            sortBottomSheet.show(getActivityContext().getSupportFragmentManager(), "Menus");
            sortBottomSheet.setSortListener(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A lighter rebind for the same item: it updates counts, likes, bookmark and comment preview
     * and the translate control, but not the header, media or link preview.
     */
    public void refresh(SocialFeedDataModel feedData, int position) {
        try {
            this.position = position;
            this.feedData = feedData;
            this.bindCounts(this.feedData);
            this.bindLikes(this.feedData);
            this.bindBookmark(this.feedData);
            this.bindComments(this.feedData);
            this.readMoreText.setTranslateVisibility(this.feedData.getTranslatedVisibility());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //SOCIAL FEED PRESENTER CALLBACKS
    @Override
    public void showLoading() {
        try {
            UiHelper.showDialogSafely(sharedHelper, getActivityContext());
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void hideLoading() {
        try {
            UiHelper.dismissDialogSafely(sharedHelper, getActivityContext());
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void showProgress() {
        // Switches the post text into its translating state while the presenter fetches a
        // translation.
        readMoreText.showTranslating();
    }

    @Override
    public void showLikeProgress() {
        // Marks the model as loaded; nothing else on screen changes here.
        feedData.setLoaded(true);
    }


    /**
     * Rolls the post back to untranslated and collapsed, hides the translate control, and relays
     * the model with code 14, the same code used for translation updates.
     */
    @Override
    public void showError(Throwable e) {
        BaseModel<SocialFeedDataModel> feed = new BaseModel<>();
        feedData.setSelected(false);
        feedData.setTranslatedText("");
        feedData.setCollapsed(true);
        feedData.setTranslatedVisibility(GONE);

        feed.setData(feedData);
        if (feedListener != null)
            feedListener.updateFeedItem(position, 14, feed);
    }

    @Override
    public void updateAfterDelete(BaseModel<SocialFeedDataModel> feedData) {
        // Relays the delete result with code 5 and the stored position.
        if (feedListener != null)
            feedListener.updateFeedItem(position, 5, feedData);
    }

    @Override
    public void updateFeedItem(BaseModel<SocialFeedDataModel> like) {
        // Relays the presenter's updated model with code 6 and the stored position.
        if (feedListener != null)
            feedListener.updateFeedItem(position, 6, like);
    }

    @Override
    public void onBookmarkUpdated(BaseModel<SocialFeedDataModel> result, boolean bookmark, int socialFeedItemId, int position) {
        SocialFeedDataModel bookmarkedFeed = result.getData();
        if (bookmarkedFeed != null) {
            bookmarkedFeed.setBookmark(bookmark);
        }
        if (feedListener != null)
            feedListener.updateFeedItem(position, 41, result);
    }

    @Override
    public void onBookmarkFailed(final BaseModel<SocialFeedDataModel> result, final boolean state, final int position) {
        // Asks the host to switch the bookmark back with !state, using this view's current
        // feedData rather than the failed result.
        if (feedListener != null)
            feedListener.toggleBookmark(position, 41, !state, feedData);
    }

    @Override
    public void applyTranslation(BaseModel<Translation> translation, int viewId) {
        // The view id tells comment from post. For the comment, the translation is stored,
        // refreshed and marked rendered, then the preview is rebound locally. For the post, the
        // text is stored and the post is selected, and the host receives code 14; bindMedia then
        // chooses the translated text.
        if (viewId == commentText.getId()) {
            BaseModel<Comment> comment = new BaseModel<>();
            feedData.getComments().get(0).setTranslatedText(translation.getData().getTranslatedText());
            feedData.getComments().get(0).refreshTranslated(activity, true);
            feedData.getComments().get(0).setRendered(true);
            comment.setData(feedData.getComments().get(0));
            bindComments(feedData);
        } else {
            BaseModel<SocialFeedDataModel> feed = new BaseModel<>();
            feedData.setTranslatedText(translation.getData().getTranslatedText());
            feedData.setSelected(true);
            feed.setData(feedData);
            if (feedListener != null)
                feedListener.updateFeedItem(position, 14, feed);
        }
    }


    @Override
    public void onIndexChanged(int position) {
        // A tap on a media grid item opens the gallery at that index, anchored on the grid view.
        presenter.openMediaGallery(position, asymmetricView);
    }

    @Override
    public void onGiphyClick(String gifUrl, int position, int count, View view) {
        // Always opens the post's Giphy at index 0 with the tapped view; the position and count
        // arguments are not used.
        presenter.openGiphyMedia(0, view);
    }

    @Override
    public void translate(int viewId, boolean expanded) {
        if (viewId == commentText.getId()) {
            Log.e("expCommentTextView", "expCommentTextView clicked");
            if (feedData.getComments().get(0).isRendered()) {
                BaseModel<Comment> comment = new BaseModel<>();
                feedData.getComments().get(0).setRendered(false);
                comment.setData(feedData.getComments().get(0));
                bindComments(feedData);
            } else {
                if (TextUtils.isEmpty(feedData.getComments().get(0).getTranslatedText())) {
                    if (UiHelper.isNetworkConnected(activity)) {
                        if (!feedData.getComments().get(0).isPlainText()) {
                            presenter.translateComment(viewId, feedData.getComments().get(0).getCommentId());
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(StringResources.connection_issue), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    BaseModel<Comment> comment = new BaseModel<>();
                    feedData.getComments().get(0).setRendered(true);
                    comment.setData(feedData.getComments().get(0));
                    bindComments(feedData);
                }
            }
        } else {
            if (feedData.isSelected()) {
                BaseModel<SocialFeedDataModel> feed = new BaseModel<>();
                feedData.setSelected(false);
                feed.setData(feedData);
                if (feedListener != null)
                    feedListener.updateFeedItem(position, 14, feed);
            } else {
                if (TextUtils.isEmpty(feedData.getTranslatedText())) {
                    if (UiHelper.isNetworkConnected(activity)) {
                        if (!feedData.isCollapsed()) {
                            presenter.translateFeed(readMoreText.getId(), feedData.getId());
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(StringResources.connection_issue), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    BaseModel<SocialFeedDataModel> feed = new BaseModel<>();
                    feedData.setSelected(true);
                    feed.setData(feedData);
                    if (feedListener != null)
                        feedListener.updateFeedItem(position, 14, feed);
                }
            }
        }
    }

    @Override
    public void onViewMoreClick(int viewId, boolean state) {
        // The read-more link on the comment opens its nested comments; on any other text view it
        // opens the post details.
        if (viewId == commentText.getId()) {
            presenter.openNestedComments("parent_comment_social");
        } else {
            presenter.openPostDetails();
        }
    }

    @Override
    public void revertTranslation(Comment updatedComment, int viewId) {
        // Acts only on the comment view. The updated comment text becomes the translated text, the
        // comment is marked rendered with visibility GONE, and the preview is rebound.
        if (viewId == commentText.getId()) {
            BaseModel<Comment> comment = new BaseModel<>();
            feedData.getComments().get(0).setTranslatedText(updatedComment.getComment());
            feedData.getComments().get(0).setRendered(true);
            feedData.getComments().get(0).setVisibility(GONE);
            feedData.getComments().get(0).refreshTranslated(activity, true);
            comment.setData(feedData.getComments().get(0));
            bindComments(feedData);
        }
    }

    @Override
    public Activity getCurrentActivity() throws Exception {
        // Returns the context only when it is a DashboardActivity; any other host gets null.
        if (getContext() instanceof DashboardActivity) {
            return (DashboardActivity) this.getContext();
        } else
            return null;
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return activity;
    }

    @Override
    public void onLikeUpdated(BaseModel<SocialFeedDataModel> result, boolean status, int socialFeedItemId, int position) {
        SocialFeedDataModel likedFeed = result.getData();
        if (likedFeed != null) {
            likedFeed.setLiked(status);
        }
        if (feedListener != null)
            feedListener.updateFeedItem(position, 1, result);

    }

    @Override
    public void removeReply(DeletedComment deletedComment) {
        if (feedListener != null) {
            if (deletedComment != null) {
                if (deletedComment.getParent() != null) {
                    if (deletedComment.getParent().getReplyCount() > -1) {
                        feedData.getComments().get(0).setReplyCount(deletedComment.getParent().getReplyCount());
                    }
                }
            }
            feedData.getComments().get(0).setReplies(null);
        }
        bindComments(feedData);
    }


    @Override
    public void removeComment(DeletedComment deletedComment) {
        // With a host listener, the comment list is cleared and the count replaced. bindLikes then
        // recomputes the count label and row, and bindComments hides the emptied preview.
        if (feedListener != null) {
            feedData.setComments(null);
            if (deletedComment != null) {
                feedData.setCommentCount(deletedComment.getCommentCount());
            }
        }
        bindLikes(feedData);
        bindComments(feedData);
    }

    @Override
    public void onLikeFailed(BaseModel model, boolean state, int position) {
        if (feedListener != null)
            feedListener.toggleLike(position, 1, !state, false);
    }


    @Override
    public void onMediaClick(int mediaPosition, View view, String type, int index, int size) {
        // Comment media taps, delivered by the MediaAdapter built in setupCommentMedia, open that
        // media through the presenter.
        presenter.openMediaForComment(mediaPosition, view, type);
    }

    @Override
    public void onFlagSubmitted(String message) throws Exception {
        // Called by the flag dialog from onSortChanged with the user's message; the presenter
        // sends the flag.
        presenter.flagContent(message);
    }

    @Override
    public void onSortChanged(final Sort sort, final int id) {
        if (sort.getSortValue() == MenuAction.EDIT.ordinal()) {
            if (isComment) {
                if (isReply)
                    presenter.openNestedComments("onEditChildComment");
                else
                    presenter.openNestedComments("onEditParentComment");
            } else
                presenter.editPost();
        } else if (sort.getSortValue() == MenuAction.DELETE.ordinal()) {
            if (isComment) {
                new CustomAlertDialog(activity, getActivityContext().getString(StringResources.delete),
                        isReply ? getContext().getString(StringResources.delete_reply) : getContext().getString(StringResources.want_to_delete_comment),
                        this)
                        .show();
            } else
                new CustomAlertDialog(activity, getActivityContext().getString(StringResources.delete), getActivityContext().getString(StringResources.delete_post), this).show();

        } else if (sort.getSortValue() == MenuAction.FLAG.ordinal()) {
            // A flag dialog opens only if the target (reply, comment or post) is not yet flagged;
            // otherwise a toast says it already is. Replies use the COMMENT content kind too.
            if (isComment ? (isReply ? !feedData.getComments().get(0).getReplies().get(0).isFlagged() : !feedData.getComments().get(0).isFlagged()) : !feedData.isFlagged()) {
                FlagDialog dialog = FlagDialog.newInstance((isComment ? ContentKind.COMMENT : ContentKind.SOCIALFEED));
                dialog.show(getActivityContext().getSupportFragmentManager(), FlagDialog.class.getName());
                dialog.setListener(this::onFlagSubmitted);
            } else
                Toast.makeText(activity, activity.getString(isComment ? StringResources.info_msg_already_flagged_comment : StringResources.info_msg_already_flagged), Toast.LENGTH_SHORT).show();
        }
    }


    /*Menu Action that Contains All the menu Ids*/
    public enum MenuAction {
        /**
         * The ordinals (DELETE 0, FLAG 1, EDIT 2) are the values showMenu stores and onSortChanged
         * compares, so reordering the constants changes both together.
         */
        DELETE, FLAG, EDIT
    }

    @Override
    public void onConfirm() {
        if (isComment) {
            if (isReply)
                presenter.deleteReply();
            else
                presenter.deleteComment();
        } else
            presenter.deleteFeed();
    }

    @Override
    public void onCancel() {

    }

    /*Comment View Related Code*/
    @Override
    public void bindComments(SocialFeedDataModel feedData) {
        // Starts with the preview and "see more" hidden, then shows them only when commenting is
        // allowed and at least one comment is loaded. Only the first comment is rendered.
        commentContainer.setVisibility(GONE);
        dividerSecond.setVisibility(feedData.getCommentCountVisibility());
        seeMoreComments.setVisibility(GONE);
        if ((feedData.getPermissions().getCanComment()) && (feedData.getComments() != null && feedData.getComments().size() > 0)) {
            commentContainer.setVisibility(VISIBLE);
            bindCommentView(feedData);
            // The link counts the comments not shown. For example, 5 comments give the plural text
            // for 4, and 100 or more give the fixed more_99_comment text.
            if (feedData.getCommentCount() > 1) {
                seeMoreComments.setVisibility(VISIBLE);

                if (feedData.getCommentCount() > 99)
                    seeMoreComments.setText(getResources().getString(StringResources.more_99_comment));
                else
                    seeMoreComments.setText(getResources().getQuantityString(QuantityResources.plurals_comments_count, feedData.getCommentCount() - 1, feedData.getCommentCount() - 1));

            } else {
                seeMoreComments.setVisibility(GONE);
            }
            // user is read before the null check below, and the profile image is set from it only
            // when it is present and the comment is not posted as admin.
            UserData user = feedData.getComments().get(0).getCommentedBy();
            if (null != feedData.getComments() && !feedData.getComments().isEmpty() && null != feedData.getComments().get(0) && feedData.getComments().get(0).getCommentedBy() != null) {
                commentContainer.setVisibility(VISIBLE);
            } else
                commentContainer.setVisibility(GONE);
            // The comment's display text may already be its translation, depending on the flags
            // set by translate and applyTranslation.
            SpannableStringBuilder formattedText = feedData.getComments().get(0).getDisplayText();

            if (!TextUtils.isEmpty(formattedText)) {
                commentText.setVisibility(VISIBLE);
                commentText.setText(formattedText);
            } else {
                commentText.setVisibility(GONE);
            }

            // Comment media are attached through setupCommentMedia, whose adapter is set 100 ms
            // later; without media the list is hidden at once.
            if (feedData.getComments().get(0).getMedias() != null && feedData.getComments().get(0).getMedias().size() > 0) {
                setupCommentMedia();
            } else {
                commentMediaList.setVisibility(GONE);
            }

            // Admin posts show a profile built from the localized admin name and no URL.
            if (feedData.getComments().get(0).isPostedAsAdmin()) {
                commentedUserImage.setUserProfile(Utilities.getName(activity.getResources().getString(StringIds.admin), ""), "");
            } else if (user != null) {
                commentedUserImage.setUserProfile(Utilities.getName(user.getFirstName(), user.getLastName()), user.getPreferredIdentifier());
            }

            // The comment's Giphy gets its own listener, which opens it through the presenter
            // anchored on the comment Giphy view rather than the post's.
            if (feedData.getComments().get(0).getGiphy() != null && feedData.getComments().get(0).getGiphy().getUrl() != null && !feedData.getComments().get(0).getGiphy().getUrl().equals("")) {
                commentGiphyView.setVisibility(VISIBLE);
                commentGiphyView.bindMedia(feedData.getComments().get(0).getGiphy(), "parent_comment", -1, 0, new MenuListener() {
                    @Override
                    public void onGiphyClick(String gifUrl, int position, int count, View view) {
                        getPresenter(SocialFeedView.this).openGiphyMedia(0, getCommentGiphyView(SocialFeedView.this));
                    }
                });
            } else {
                commentGiphyView.setVisibility(GONE);
            }
        } else {
            commentContainer.setVisibility(GONE);
        }
    }

    public final void bindCommentView(SocialFeedDataModel feedData) {

    }

    public void onDetach() {

    }

    public void onPause() {

    }
    /*END*/

    /*EVENT LISTENERS SPECIFICALLY DESIGNED FOR THIS MODULE*/
    @Override
    public void onClick(View viewId) {
        // Every tap requires a network connection; offline, a connection toast is shown and
        // nothing else happens. Online, the action is chosen by the clicked view's identity.
        if (UiHelper.isNetworkConnected(getContext())) {
            viewId.getId();
            if (viewId == menuIcon) {
                try {
                    isComment = false;
                    // Resetting isComment makes later menu picks in onSortChanged and onConfirm
                    // target the post.
                    showMenu(feedData, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (viewId == userProfileImage || viewId == userNameHeader) {
                presenter.openUserProfile();

            } else if (viewId == socialChannelLayout) {
                presenter.openSocialChannel();

            } else if (viewId == likeSummary) {
                presenter.openLikes();

            } else if ((viewId == commentLayout) || viewId == commentsCount || viewId == seeMoreComments || viewId == commentContainer) {
                if (UiHelper.isNetworkConnected(getContext())) {
                    presenter.openCommentsAndLikes();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(StringResources.connection_issue), Toast.LENGTH_SHORT).show();
                }
            } else if (viewId == shareLayout) {
                presenter.sharePost();

            } else if (viewId == likeLayout) {

                // A locked post ignores like taps. Otherwise the host is told first to toggle the
                // like optimistically (code 1, true), then the presenter sends the request; with
                // no host listener neither happens.
                if (UiHelper.isNetworkConnected(getContext())) {
                    if (!feedData.isLocked()) {
                        boolean like = shouldLike();
                        if (null != feedListener) {
                            feedListener.toggleLike(position, 1, like, true);
                            presenter.likeFeed(like);
                        }
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(StringResources.connection_issue), Toast.LENGTH_SHORT).show();
                }


            } else if (viewId == feedParent) {
                presenter.openPostDetails();

            } else if (viewId == bookmarkLayout || viewId == bookmarkIcon) {

                // Taps are ignored while a bookmark request is pending. A locked post or a lost
                // connection shows the connection toast. Otherwise the host toggles first, the
                // presenter sends the request, and the in-progress flag is raised until
                // bindBookmark clears it.
                if (!isBookmarkInProgress) {
                    if (feedData.isLocked() || !UiHelper.isNetworkConnected(getContext())) {
                        Toast.makeText(activity, activity.getResources().getString(StringResources.connection_issue), Toast.LENGTH_SHORT).show();
                    } else {
                        boolean bookmark = shouldBookmark();
                        if (null != feedListener) {
                            feedListener.toggleBookmark(position, 41, bookmark, feedData);
                            presenter.bookmarkFeed(bookmark);
                            isBookmarkInProgress = true;
                        }
                    }
                }

            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(StringResources.connection_issue), Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * The requested like state is the opposite of the model's current state, read at tap time.
     */
    public final boolean shouldLike() {
        return !feedData.isLiked();
    }

    /**
     * Like shouldLike, the requested bookmark state is the inverse of the current flag.
     */
    public final boolean shouldBookmark() {
        return !feedData.isBookmark();
    }
    /*END*/

    @Override
    public void onRefresh() {
    }

    @Override
    public void onTranslateClicked() {
    }
}
