/*
 * Hosts a comment-reply screen. onCreate reads a nested "extra_bundle" from the launching Intent
 * into public fields and builds a custom toolbar header from the social feed post or content item
 * it was given. It then attaches CommentReplyFragment to android.R.id.content, passing it those
 * fields. readIntentExtras must run before setupToolbar and before the fragment is built, because
 * both read the fields it fills; setupToolbar also rewrites postedUserImage and postedUserName,
 * which the fragment then receives. The back icon and back presses close the activity, and when
 * title clicks are enabled, a tap on the header opens a details screen chosen by source.
 */
package com.cybenex.content.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;
import com.cybenex.util.UiHelper;

import app.attendees.CommentReplyFragment;
import statusbar.StatusBarColorHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.presenter.QuaternaryApplicationViewModel;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class NestedCommentsActivity extends BaseActivity<QuaternaryApplicationViewModel> {
    public Content content;
    public int commentId;
    public int replyId;
    public int contentId;
    public String commentTitle;
    public boolean canComment;
    public boolean canViewComment;
    public boolean canLike;
    public String navigatedFrom;
    public String commentText;
    public int contentType;
    public int notificationReplyId;  //Notification comment reply Id
    public int pageNumber;
    public String postedUserImage;
    public String postedUserName;
    public Comment mainComment;
    public boolean titleClickEnabled;
    public SocialFeedDataModel socialFeed;
    public ImageView ivBack;
    public RelativeLayout rlMain;
    public UserProfileImageView ivImage;
    public UserProfileImageView ivUserImage;
    public TextView tvTapToExpand;
    public TextView tvTitle;
    /**
     * Stays null unless "extra_from" is non-empty; onClick only navigates when this equals CONTENT
     * or FEED.
     */
    public CommentsAndLikesActivity.Source source;

    /**
     * Callers put the keys that readIntentExtras expects into data, not onto the Intent itself,
     * because everything travels nested under "extra_bundle".
     */
    public static void launch(Activity activity, Bundle data) throws Exception {
        Intent intent = new Intent(activity, NestedCommentsActivity.class);
        intent.putExtra("extra_bundle", data);
        activity.startActivity(intent);
    }

    public final void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getBundleExtra("extra_bundle");
            // Missing keys fall back to defaults: ids and counters to 0, strings to "", the three
            // permission flags to true and title clicks to false.
            commentId = bundle.getInt("comment_id", 0);
            contentId = bundle.getInt("content_id", 0);
            replyId = bundle.getInt("reply_id", 0);
            notificationReplyId = bundle.getInt("notification_reply_id", 0);
            pageNumber = bundle.getInt("page_number", 0);
            commentTitle = bundle.getString("comment_title", "");
            canComment = bundle.getBoolean("extra_can_comment", true);
            canLike = bundle.getBoolean("extra_can_like", true);
            canViewComment = bundle.getBoolean("extra_can_view_comment", true);
            titleClickEnabled = bundle.getBoolean("extra_title_click_enable", false);
            postedUserImage = bundle.getString("posted_user_image", "");
            postedUserName = bundle.getString("posted_user_name", "");
            navigatedFrom = bundle.getString("navigated_from", "");
            commentText = bundle.getString("comment_text", "");
            content = bundle.getParcelable("extra_content");
            mainComment = bundle.getParcelable("extra_main_comment");
            socialFeed = bundle.getParcelable("extra_social_feed");
            contentType = bundle.getInt("CONTENT_TYPE", 0);

            String from = bundle.getString("extra_from");
            if (!TextUtils.isEmpty(from)) {
                // Enum valueOf throws IllegalArgumentException when the string does not exactly
                // match a Source constant name.
                source = CommentsAndLikesActivity.Source.valueOf(from);
            }
        }
    }

    public final void setupToolbar() {
        // Inflated without a parent; setCustomView later attaches it to the action bar's Toolbar,
        // which is what makes the getParent cast below work.
        View view = LayoutInflater.from(this).inflate(LayoutRes.layout_toolbar_only_title, null);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        view.setBackgroundColor(getToolbarBackgroundColor());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getToolbarBackgroundColor()));
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // Zeroing the Toolbar's content insets lets the custom header run edge to edge instead of
        // leaving the default start gap.
        Toolbar parent = (Toolbar) view.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setElevation(0.0f);
        ivImage = view.findViewById(ViewIds.ivImage);
        rlMain = view.findViewById(ViewIds.rlMain);
        ivUserImage = view.findViewById(ViewIds.ivUserImage);
        tvTapToExpand = view.findViewById(ViewIds.tvTapToExpand);
        ivBack = view.findViewById(ViewIds.ivBack);
        tvTitle = view.findViewById(ViewIds.tvTitle);
        tvTitle.setText(commentTitle);
        String imageUrl = "";
        boolean noImage = false;

        // Status bar colouring is limited to API 21 and above and uses the same colour as the
        // toolbar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarColorHelper
                    .setStatusBarColor(this, getToolbarBackgroundColor());
        }

        // A social feed takes precedence over content. With a feed that has no creator, neither
        // image view changes visibility and noImage stays false.
        if (socialFeed != null) {
            if (socialFeed.getCreatedBy() != null) {
                String posterImage = socialFeed.getCreatedBy().getPreferredIdentifier();

                ivUserImage.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                postedUserImage = posterImage;
                // Builds the display name with a single space, e.g. first "Ann" and last "Lee"
                // give "Ann Lee", and overwrites whatever name came in the extras.
                postedUserName = socialFeed.getCreatedBy().getFirstName() + " " + socialFeed.getCreatedBy().getLastName();
                ivUserImage.setUserProfile(Utilities.getName(socialFeed.getCreatedBy().getFirstName(), socialFeed.getCreatedBy().getLastName()), posterImage);
            }
        } else if (content != null) {
            ivUserImage.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            // For content of type 7, the recognition template image is tried before the content's
            // own image.
            if (content.getType() == 7) {
                if ((content.getRecognitionTemplate() != null) && (!TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl()))) {
                    imageUrl = content.getRecognitionTemplate().getImageUrl();
                } else if ((content.getImage() != null) && (!TextUtils.isEmpty(content.getImage().getImageUrl()))) {
                    imageUrl = content.getImage().getImageUrl();
                } else if ((content.getImage() != null) && (!TextUtils.isEmpty(content.getImage().getImageUrl()))) {
                    imageUrl = content.getImage().getImageUrl();
                } else {
                    noImage = true;
                    ivUserImage.setVisibility(View.GONE);
                    ivImage.setVisibility(View.GONE);
                }
                // When no image was found, imageUrl is still "", so the fragment receives an empty
                // posted image and the loader is handed "" for a hidden view.
                postedUserImage = imageUrl;
                // getCreatedBy is dereferenced without a null check in both content branches.
                postedUserName = content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName();
                ImageLoader.getInstance().loadImage(this, imageUrl, ivImage);
            } else {
                if ((content.getImage() != null) && (!TextUtils.isEmpty(content.getImage().getImageUrl()))) {
                    imageUrl = content.getImage().getImageUrl();
                } else if ((content.getImage() != null) && (!TextUtils.isEmpty(content.getImage().getImageUrl()))) {
                    imageUrl = content.getImage().getImageUrl();
                } else {
                    noImage = true;
                    ivUserImage.setVisibility(View.GONE);
                    ivImage.setVisibility(View.GONE);
                }
                postedUserImage = imageUrl;
                postedUserName = content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName();
                ImageLoader.getInstance().loadImage(this, imageUrl, ivImage);
            }
        } else {
            noImage = true;
            ivUserImage.setVisibility(View.GONE);
            ivImage.setVisibility(View.GONE);
        }


        // No header image: apply a negative start margin to the hint text
        if (noImage) {
            try {
                // Evaluates to -60dp in pixels, e.g. 120 - 240 = -120 px at density 2.0, pulling
                // the hint left into the space the hidden image would have taken.
                int expandwidth = Utilities.dpToPx(60, getResources()) - Utilities.dpToPx(60, getResources()) * 2;
                // The cast assumes the hint sits in a LinearLayout; any exception here is logged
                // and the header keeps its default margins.
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tvTapToExpand.getLayoutParams();
                layoutParam.setMargins(expandwidth, layoutParam.topMargin, layoutParam.rightMargin, layoutParam.bottomMargin);
                layoutParam.setMarginStart(expandwidth);
                tvTapToExpand.setLayoutParams(layoutParam);
            } catch (Exception e) {
                logError(e);
            }
        }

        tvTitle.setTextColor(getToolbarForegroundColor());
        tvTapToExpand.setTextColor(getToolbarForegroundColor());
        ivBack.setColorFilter(getToolbarForegroundColor(), PorterDuff.Mode.SRC_IN);
        // The activity itself is the listener, so back-icon taps reach onClick through the
        // throttling wrapper.
        ivBack.setOnClickListener(new ThrottledClickListener(this));
        // Only in this branch do the title and header get click listeners, so onClick's navigation
        // path is unreachable when title clicks are disabled.
        if (titleClickEnabled) {
            tvTapToExpand.setVisibility(View.VISIBLE);
            tvTitle.setOnClickListener(new ThrottledClickListener(this));
            // A method reference to onClick, which reaches the same handler as the title's
            // listener.
            ThrottledClickListener throttledClickListener = new ThrottledClickListener(this::onClick);
            rlMain.setOnClickListener(throttledClickListener);
        } else {
            tvTapToExpand.setVisibility(View.GONE);
        }
    }

    @Override
    public Class<QuaternaryApplicationViewModel> getViewModelClass() {
        return QuaternaryApplicationViewModel.class;
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_nested_comments;
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method then matches the view by identity
        // against the stored header views.
        super.onClick(v);
        if (v == ivBack) {
            UiHelper.hideKeyboard(this);
            // Back is routed through the dispatcher so the callback from setOnBackPressed runs and
            // finishes the activity.
            getOnBackPressedDispatcher().onBackPressed();
        } else if (v == tvTitle || v == rlMain) {
            // With a null source, or a CONTENT source but no content, the tap does nothing.
            if (source == CommentsAndLikesActivity.Source.CONTENT) {
                if (content != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("extra_content", content);
                    AppContentActivity.startScreen(this, AppContentActivity.ScreenType.CONTENT_DETAILS, data);
                    // Finishing means pressing back on the details screen skips this reply screen.
                    finish();
                }
            } else if (source == CommentsAndLikesActivity.Source.FEED) {
                // The fallback model carries only commentId as its id and is used only when no
                // social feed came with the extras.
                SocialFeedDataModel model = new SocialFeedDataModel();
                model.setId(commentId);
                Bundle bundle = new Bundle();
                if (socialFeed != null) {
                    bundle.putParcelable("extra_social_feed", socialFeed);
                } else {
                    bundle.putParcelable("extra_social_feed", model);
                }
                AppContentActivity.startScreen(this, AppContentActivity.ScreenType.SOCIAL_FEED_DETAILS, bundle);
                finish();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the toolbar reads the fields filled here, and the fragment below
        // receives postedUserImage and postedUserName after setupToolbar has overwritten them.
        readIntentExtras();
        setupToolbar();
        setOnBackPressed();
        if (getIntent() != null) {
            // The fragment always gets the Recognition milestone value and a null argument in the
            // eighth position, whatever the source; it is looked up by the
            // ".COMMENT_REPLY_FRAGMENT_TAG" tag.
            addFragment(android.R.id.content, CommentReplyFragment.newInstance(commentId, contentId, replyId, commentTitle, canComment, canViewComment, canLike, null,
                    CommentReplyFragment.MilestoneType.Recognition.getValue(), navigatedFrom, commentText, contentType, postedUserImage, postedUserName, notificationReplyId, pageNumber,
                    mainComment), ".COMMENT_REPLY_FRAGMENT_TAG");
        }
    }

    public final void setOnBackPressed() {
        // The callback starts enabled and is tied to this activity's lifecycle, so it is removed
        // when the activity is destroyed; it finishes without any extra back handling.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }
}
