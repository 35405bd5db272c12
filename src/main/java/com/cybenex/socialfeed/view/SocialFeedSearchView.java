/*
 * Shows one social feed post as a search-result row and lets a FeedItemPresenter fill it through
 * the FeedViewCallbacks methods. The layout holds the author name, profile image, posted date and
 * description. bind builds a fresh presenter for each model and position. The header, footer and
 * text callbacks write into the child views, and the other callbacks do nothing. A tap on the row,
 * the name or the profile image calls the presenter's openPostDetails, so taps rely on bind having
 * set the presenter.
 */
package com.cybenex.socialfeed.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ThrottledClickListener;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;

import socialfeed.presenter.FeedItemPresenter;

import app.resources4.ViewIds;
import app.resources4.LayoutRes;

import actions.ActionListener;

import feedview.FeedViewCallbacks;

import app.listeners2.ContentClickListener;

/**
 * Search-result row for a social feed post. Of the FeedViewCallbacks callbacks, only user info,
 * posted date and description render anything here; the rest are empty.
 */
public class SocialFeedSearchView extends RelativeLayout implements FeedViewCallbacks, View.OnClickListener {

    public UserProfileImageView profileImage;

    public FeedItemPresenter presenter;
     
    public    TextView      postedDateView;
    
    public int position;
    
    public                    TextView       userNameView;
    public                    TextView       descriptionView;

    public AppCompatActivity activity;

    /**
     * Keeps the hosting activity for getActivityContext. A context that is not an Activity leaves
     * the field null. An Activity that is not an AppCompatActivity makes the cast throw; that
     * exception is caught and printed, so the field also stays null.
     */
    private void setContext(final Context context) {
        try {
            if (context instanceof Activity) this.activity = (AppCompatActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SocialFeedSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SocialFeedSearchView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Every constructor ends here. setContext runs before initViews so the activity is stored
     * before the children are inflated.
     */
    public SocialFeedSearchView(final Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setContext(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        try {
            // Inflating with this view as root attaches the layout as its children and returns
            // this view. So itemView.findViewById and the plain findViewById below search the same
            // tree.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View itemView = inflater.inflate(LayoutRes.view_social_feed_search, this);
            postedDateView = (TextView) itemView.findViewById(ViewIds.tvPostedDate);
            userNameView = (TextView) itemView.findViewById(ViewIds.tvUserNameHeader);
            profileImage = (UserProfileImageView) itemView.findViewById(ViewIds.ivUserProfile);
            descriptionView = (TextView) findViewById(ViewIds.tvDescription);
            // Name and image taps go through onClick below, throttled, while the row as a whole
            // gets its own throttled listener.
            userNameView.setOnClickListener(new ThrottledClickListener(this));
            profileImage.setOnClickListener(new ThrottledClickListener(this));
            setOnClickListener(new ThrottledClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Relies on bind having assigned presenter before the first tap.
                    presenter.openPostDetails();
                }
            }));
        } catch (Exception e) {
            // Any failure while inflating or looking up children is printed and swallowed, and the
            // fields not yet assigned stay null.
            e.printStackTrace();
        }

    }
    
    /**
     * Each call replaces the presenter with a new one built from this view, the model and the
     * position, hands it the click listener and asks it to refresh. Exceptions are printed and
     * dropped, so a failed bind leaves the row showing what it showed before.
     */
    public void bind(SocialFeedDataModel dataModel, int position, ContentClickListener listener, ActionListener actionListener) {
        try {
            this.position = position;
            presenter = new FeedItemPresenter(SocialFeedSearchView.this, dataModel, position);
            presenter.setListener(listener);
            presenter.refreshFeedViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLikeUpdated(BaseModel<SocialFeedDataModel> dataModelBaseModel, boolean isReactionUpdated, int position, int listItemType) {

    }

    @Override
    public void onBookmarkUpdated(BaseModel<SocialFeedDataModel> dataModelBaseModel, boolean isComment, int position, int listItemType) {

    }

    @Override
    public void removeComment(DeletedComment comment) {

    }

    @Override
    public void onLikeFailed(BaseModel<SocialFeedDataModel> dataModelBaseModel, boolean isComment, int position) {

    }

    @Override
    public void removeReply(DeletedComment comment) {

    }

    @Override
    public void onBookmarkFailed(BaseModel<SocialFeedDataModel> dataModelBaseModel, boolean isComment, int position) {

    }

    @Override
    public void revertTranslation(Comment comment, int position) {

    }

    @Override
    public void updateFeedItem(BaseModel<SocialFeedDataModel> dataModelBaseModel) {

    }

    @Override
    public void applyTranslation(BaseModel<Translation> translation, int position) {

    }

    @Override
    public void updateAfterDelete(BaseModel<SocialFeedDataModel> post) {

    }

    @Override
    public void bindCounts(final SocialFeedDataModel feed) {
    }

    @Override
    public void bindPermissions( final SocialFeedDataModel feedData) {

    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showLikeProgress() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public AppCompatActivity getActivityContext() {
        // Null when the constructing context was not an AppCompatActivity; see setContext.
        return activity;
    }

    @Override
    public Activity getCurrentActivity() throws Exception {
        // Unlike getActivityContext, this reads the current context and accepts only an
        // AppContentActivity or a DashboardActivity. Any other context yields null.
        return getContext() instanceof AppContentActivity ? (AppContentActivity) getContext() : getContext() instanceof DashboardActivity ? (DashboardActivity) getContext() : null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The name and the image both open the post details, the same as a tap on the whole row.
        if((id == ViewIds.tvUserNameHeader) || id == ViewIds.ivUserProfile){
            presenter.openPostDetails();
        }
    }

    @Override
    public void bindHeader( SocialFeedDataModel feed) {
        // Without an author, the name and image are left untouched, so a recycled row can keep the
        // previous author's values.
        if(feed.getCreatedBy()!=null) {
            userNameView.setText(Utilities.getUserName(feed.getCreatedBy().getFirstName(),feed.getCreatedBy().getLastName()));
            // The author's preferred identifier is passed to the profile image as its URL,
            // together with a display name built from first and last name.
            String url = feed.getCreatedBy().getPreferredIdentifier();
            profileImage.setUserProfile(Utilities.getName(feed.getCreatedBy().getFirstName(),feed.getCreatedBy().getLastName()), url);
            // Assigns the same kind of throttled listener that initViews already set on the name.
            userNameView.setOnClickListener(new ThrottledClickListener(this));
        }
    }

    @Override
    public void bindBookmark(SocialFeedDataModel feed) {

    }

    @Override
    public void bindVisibility( SocialFeedDataModel feedData) {

    }

    @Override
    public void bindFooter( SocialFeedDataModel feed) {
        // The date view's visibility follows the model's rich-text visibility value rather than
        // being fixed.
        postedDateView.setVisibility(feed.getRichTextVisibility());
        postedDateView.setText(feed.getPostedOn());
    }

    @Override
    public void bindLikes(SocialFeedDataModel feed) {

    }

    @Override
    public void bindGiphy( SocialFeedDataModel feed) {
    }

    @Override
    public void bindText(SocialFeedDataModel data) {
        String description = TextUtils.isEmpty(data.getRawText()) ? data.getRawText() : data.getRawText();
        // An empty or null description clears the view, so a recycled row shows no stale text.
        if (!TextUtils.isEmpty(description)) {
            // Runs of two or more newlines shrink to one, so "a\n\n\nb" shows as "a\nb" with no
            // blank line.
            descriptionView.setText(description.replaceAll("\\n{2,}", "\n"));
        } else {
            descriptionView.setText("");
        }
    }

    @Override
    public void bindActions( SocialFeedDataModel feed) {

    }

    @Override
    public void bindMedia( SocialFeedDataModel feed) {

    }

    @Override
    public void bindComments(SocialFeedDataModel feed) {

    }

    @Override
    public void bindTranslation(SocialFeedDataModel feedData) {

    }
}
