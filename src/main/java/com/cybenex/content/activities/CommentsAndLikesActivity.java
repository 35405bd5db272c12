/*
 * Hosts a two-tab screen of comments and likes for one content item or social feed post. The
 * static start copies a caller's Bundle into the launch Intent and fills in defaults. onCreate
 * then runs readExtras, setupToolbar, setOnBackPressed and init in that order. setupToolbar works
 * out imageUrl and userName, which init later passes to the comment tab. The fields shared by all
 * the methods are public and written only by readExtras and setupToolbar. Clicks on the back
 * button or the title area go through onClick, which leaves the screen or opens the item's detail
 * screen according to source.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.attendees.CommentFragment;
import app.attendees.LikeFragment;
import app.content4.TabsPagerAdapter;
import app.listeners.ThrottledClickListener;
import app.presenter.QuaternaryApplicationViewModel;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import statusbar.StatusBarColorHelper;

import com.google.android.material.tabs.TabLayout;
import com.cybenex.base.BaseActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

public class CommentsAndLikesActivity extends BaseActivity<QuaternaryApplicationViewModel> {

    public boolean isForComment;
    public ViewPager viewPager;
    public TabsPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    /**
     * Stays null until readExtras runs. start always writes extra_id, so it arrives as 0 when the
     * caller's Bundle lacks it and as -1 only when the Intent has no such extra.
     */
    public Integer contentId;
    public boolean canComment, canLike, isLiked, canViewComment;
    public RelativeLayout mainLayout;
    public ImageView backButton;
    public UserProfileImageView contentImage, userImage;
    public TextView titleText, tapToExpandText;
    /**
     * notificationCommentId and pageNumber arrive as -1 when the caller omitted them, because
     * start writes -1 for them. The 0 defaults in readExtras apply only when the Intent skipped
     * start.
     */
    public int notificationCommentId, pageNumber, commentId, contentType;
    public Content content;
    public SocialFeedDataModel socialFeedData;
    public boolean titleClickEnabled;
    /**
     * imageUrl and userName are filled by setupToolbar and forwarded to the comment fragment in
     * init. label is shown as the toolbar title.
     */
    public String imageUrl, userName = "", navigatedFrom = "", label = "";
    /**
     * Chooses which detail screen a title click opens. It stays null when no extra_from was given,
     * and then title clicks do nothing.
     */
    public Source source;

    /**
     * The Bundle must not be null. Keys that hold primitive values are always written, so for
     * absent keys Bundle's own defaults are used: 0, false or null, except where a default is
     * given here.
     */
    public static void start(Activity activity, Bundle bundle) throws Exception{
        Intent intent = new Intent(activity, CommentsAndLikesActivity.class);

        if (bundle.containsKey("extra_content")) {
            intent.putExtra("extra_content", (Content) bundle.getParcelable("extra_content"));
        }

        intent.putExtra("extra_can_like", bundle.getBoolean("extra_can_like"));
        intent.putExtra("extra_is_liked", bundle.getBoolean("extra_is_liked"));
        intent.putExtra("notification_comment_id", bundle.getInt("notification_comment_id", -1));
        intent.putExtra("page_number", bundle.getInt("page_number", -1));

        if (bundle.containsKey("extra_social_feed")) {
            intent.putExtra("extra_social_feed", (SocialFeedDataModel) bundle.getParcelable("extra_social_feed"));
        }

        intent.putExtra("extra_id", bundle.getInt("extra_id"));
        intent.putExtra("extra_is_for_comment", bundle.getBoolean("extra_is_for_comment"));
        intent.putExtra("extra_from", bundle.getString("extra_from"));

        // A missing permission is written as an explicit false, so the receiver never has to tell
        // an absent key from a refusal.
        if(bundle.containsKey("extra_can_comment")) {
            intent.putExtra("extra_can_comment", bundle.getBoolean("extra_can_comment"));
        } else {
            intent.putExtra("extra_can_comment", false);
        }

        if(bundle.containsKey("extra_can_view_comment")) {
            intent.putExtra("extra_can_view_comment", bundle.getBoolean("extra_can_view_comment"));
        } else {
            intent.putExtra("extra_can_view_comment", false);
        }


        // A missing content type becomes -1, and init and readExtras treat it as a type other than
        // 7.
        if(bundle.containsKey("CONTENT_TYPE")) {
            intent.putExtra("CONTENT_TYPE", bundle.getInt("CONTENT_TYPE",-1));
        } else {
            intent.putExtra("CONTENT_TYPE", -1);
        }

        intent.putExtra("extra_label", bundle.getString("extra_label"));
        intent.putExtra("navigated_from", bundle.getString("navigated_from"));
        intent.putExtra("comment_id", bundle.getInt("comment_id"));
        intent.putExtra("extra_title_click_enable", bundle.getBoolean("extra_title_click_enable", false));
        activity.startActivity(intent);
    }

    public enum Source {
        CONTENT, FEED
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_comments_likes;
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public Class<QuaternaryApplicationViewModel> getViewModelClass() {
        return QuaternaryApplicationViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    /**
     * When the Intent has no extras at all, every field keeps its initial value: contentId null,
     * booleans false and source null.
     */
    public final void readExtras() {
        if (getIntent().getExtras() != null) {
            contentId = getIntent().getIntExtra("extra_id", -1);
            isForComment = getIntent().getBooleanExtra("extra_is_for_comment", false);
            canComment = getIntent().getBooleanExtra("extra_can_comment", false);
            canLike = getIntent().getBooleanExtra("extra_can_like", false);
            navigatedFrom = getIntent().getStringExtra("navigated_from");
            notificationCommentId = getIntent().getIntExtra("notification_comment_id", 0);
            pageNumber = getIntent().getIntExtra("page_number", 0);
            commentId = getIntent().getIntExtra("comment_id", 0);
            isLiked = getIntent().getBooleanExtra("extra_is_liked", false);
            canViewComment = getIntent().getBooleanExtra("extra_can_view_comment", false);
            contentType = getIntent().getIntExtra("CONTENT_TYPE", -1);
            titleClickEnabled = getIntent().getBooleanExtra("extra_title_click_enable", false);
            content = getIntent().getParcelableExtra("extra_content");
            socialFeedData = getIntent().getParcelableExtra("extra_social_feed");

            // Posting a comment needs the right to view comments, so a caller that grants
            // commenting without viewing gets neither.
            if(!canViewComment){
                canComment = false;
            }

            label = getIntent().getStringExtra("extra_label");

            // The string must match an enum constant name exactly, such as "FEED". Any other
            // non-empty value makes valueOf throw IllegalArgumentException. onCreate catches it,
            // and then the toolbar and tabs are not set up.
            String from = getIntent().getStringExtra("extra_from");
            if(!TextUtils.isEmpty(from)) {
                source = Source.valueOf(from);
            }
        }
    }

    public final void setupToolbar() {
        // The custom toolbar view replaces the default title and home button, and all header views
        // are looked up inside it.
        View customView = LayoutInflater.from(this).inflate(LayoutRes.layout_toolbar_only_title, null);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        customView.setBackgroundColor(getToolbarBackgroundColor());

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getToolbarBackgroundColor()));
        getSupportActionBar().setCustomView(customView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0,0);
        getSupportActionBar().setElevation(0f);
        contentImage = (UserProfileImageView) customView.findViewById(ViewIds.ivImage);
        mainLayout = (RelativeLayout) customView.findViewById(ViewIds.rlMain);
        userImage = (UserProfileImageView) customView.findViewById(ViewIds.ivUserImage);
        tapToExpandText = (TextView) customView.findViewById(ViewIds.tvTapToExpand);
        backButton = (ImageView) customView.findViewById(ViewIds.ivBack);
        titleText = (TextView) customView.findViewById(ViewIds.tvTitle);
        titleText.setText(label);
        boolean showDefaultImage = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarColorHelper.setStatusBarColor(this, getToolbarBackgroundColor());
        }


        // A feed post takes precedence over content when both are present. If the post has no
        // creator, visibility keeps its inflated state and no margin shift is applied.
        if (socialFeedData != null) {
            if (socialFeedData.getCreatedBy() != null) {
                imageUrl = socialFeedData.getCreatedBy().getProfileImageUrl();
                userImage.setVisibility(View.VISIBLE);
                contentImage.setVisibility(View.GONE);
                userName = socialFeedData.getCreatedBy().getFirstName() + " " + socialFeedData.getCreatedBy().getLastName();
                userImage.setUserProfileWithTheme(Utilities.getName(socialFeedData.getCreatedBy().getFirstName(), socialFeedData.getCreatedBy().getLastName()), imageUrl);
            }
        } else if(content != null) {
            userImage.setVisibility(View.GONE);
            contentImage.setVisibility(View.VISIBLE);

            // Content of type 7 tries the recognition template image first and then falls back to
            // the first media image and then the main image. Other types skip the template.
            if(content.getType() == 7) {
                if (content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())) {
                    imageUrl = content.getRecognitionTemplate().getImageUrl();
                } else if (content.getMedia() != null && !content.getMedia().isEmpty() && !TextUtils.isEmpty(content.getMedia().get(0).getImageUrl())) {
                    imageUrl = content.getMedia().get(0).getImageUrl();
                } else if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
                    imageUrl = content.getImage().getImageUrl();
                } else {
                    // With no image URL, both image views are hidden, and the flag triggers the
                    // margin shift below.
                    showDefaultImage = true;
                    imageUrl = "";
                    userImage.setVisibility(View.GONE);
                    contentImage.setVisibility(View.GONE);
                }
                // Content is assumed to have a creator here, since getCreatedBy is used without a
                // null check.
                userName = content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName();
                String name = Utilities.getName(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName());
                contentImage.setUserProfileWithTheme(name, imageUrl);
            } else {
                if (content.getMedia() != null && !content.getMedia().isEmpty() && !TextUtils.isEmpty(content.getMedia().get(0).getImageUrl())) {
                    imageUrl = content.getMedia().get(0).getImageUrl();
                } else if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
                    imageUrl = content.getImage().getImageUrl();
                } else {
                    showDefaultImage = true;
                    imageUrl = "";
                    userImage.setVisibility(View.GONE);
                    contentImage.setVisibility(View.GONE);
                }
                userName = content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName();
                String name = Utilities.getName(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName());
                contentImage.setUserProfileWithTheme(name, imageUrl);
            }

        }
        else {
            // With neither a post nor content, only the title and hint are shown.
            showDefaultImage = true;
            userImage.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
        }
        if (showDefaultImage) {
            // No image is shown: pull the hint text left into the empty image slot
            try {
                int valueDP = 60;
                int valuePX = Utilities.dpToPx(valueDP, getResources());
                // The result is the negative of one 60dp conversion: if 60dp converts to 150
                // pixels, the margin is 150 − 300 = −150.
                int minusMargin = valuePX - Utilities.dpToPx(60, getResources()) * 2;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tapToExpandText.getLayoutParams();
                layoutParams.setMargins(minusMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                layoutParams.setMarginStart(minusMargin);
                tapToExpandText.setLayoutParams(layoutParams);
            }catch (Exception e){
                // A failed cast of the layout parameters only loses the shift; the rest of the
                // toolbar setup still runs.
                logError(e);
            }
        }
        titleText.setTextColor(getToolbarForegroundColor());
        tapToExpandText.setTextColor(getToolbarForegroundColor());
        backButton.setColorFilter(getToolbarForegroundColor(), PorterDuff.Mode.SRC_IN);
        backButton.setOnClickListener(new ThrottledClickListener(this));
        // The hint and the click handlers on the title and header appear only when the caller
        // enabled title clicks. Otherwise onClick never sees those views.
        if(titleClickEnabled) {
            tapToExpandText.setVisibility(View.VISIBLE);
            titleText.setOnClickListener(new ThrottledClickListener(this));
            mainLayout.setOnClickListener(new ThrottledClickListener(this::onClick));

        } else {
            tapToExpandText.setVisibility(View.GONE);
        }

    }

    /**
     * Depends on setupToolbar having set imageUrl and userName. The comment tab, when present, is
     * added first, so it sits at index 0 and the likes tab follows.
     */
    public final void init() throws Exception{
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        tabLayout = findViewById(ViewIds.tabLayout);
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        Bundle bundle = new Bundle();
        // The comment id and navigation origin go to the likes tab only when the screen was opened
        // from a parent or child comment, compared case-insensitively.
        if(navigatedFrom != null && (navigatedFrom.equalsIgnoreCase("parent_comment") || navigatedFrom.equalsIgnoreCase("child_comment"))) {
            bundle.putInt("comment_id", commentId);
            bundle.putString("navigated_from", navigatedFrom);
            bundle.putInt("extra_milestone_type", 37);
        }
        bundle.putInt("argument_id", contentId);
        bundle.putBoolean("extra_can_like", canLike);
        bundle.putBoolean("extra_is_liked", isLiked);
        bundle.putInt("CONTENT_TYPE", contentType);

        LikeFragment fragment = LikeFragment.newInstance(bundle);

        // The tab strip is hidden as soon as either tab is left out, so it is visible only when
        // both comments and likes are shown.
        if (canViewComment) {
            CommentFragment commentFragment = CommentFragment.newInstance(contentId, canComment, canViewComment, canLike, null, CommentFragment.MilestoneType.Recognition.getValue(), contentType, label, imageUrl, userName, notificationCommentId, pageNumber, content, socialFeedData);
            pagerAdapter.addFragment(commentFragment, getString(StringIds.comments));
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        if (canLike) {
            // Type 7 content labels its likes tab with the applauded string instead of likes.
            if (contentType == 7) {
                pagerAdapter.addFragment(fragment, getString(StringIds.applauded));
            } else {

                pagerAdapter.addFragment(fragment, getString(StringIds.likes));
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(getToolbarBackgroundColor());
        tabLayout.setTabTextColors(getToolbarForegroundColor(), getToolbarForegroundColor());
        tabLayout.setSelectedTabIndicatorColor(getToolbarForegroundColor());

        // The initial tab is highlighted by hand here because the page listener is registered only
        // afterwards and does not fire for this selection.
        if(isForComment) {
            viewPager.setCurrentItem(0);
            highlightTab(0);
        } else {
            viewPager.setCurrentItem(1);
            highlightTab(1);
        }

       viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CommentsAndLikesActivity.onTabChanged(CommentsAndLikesActivity.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Routes a page change back to highlightTab on the given activity.
     */
    public static void onTabChanged(CommentsAndLikesActivity activity, int position) {
        activity.highlightTab(position);
    }

    /**
     * Assumes the TabLayout's first child holds one LinearLayout per tab whose second child is the
     * label. The selected label gets alpha 1 and the others 0.6. A layout that breaks these casts
     * is caught and logged.
     */
    public final void highlightTab(int position) {
        try {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                LinearLayout currentTab = (LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                TextView tabText = (TextView) currentTab.getChildAt(1);
                if (i == position) {
                    tabText.setAlpha(1f);
                } else {
                    tabText.setAlpha(0.6f);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == backButton) {
            // The dispatcher runs the callback added in setOnBackPressed, which finishes the
            // activity.
            getOnBackPressedDispatcher().onBackPressed();

        } else if(view == titleText || view == mainLayout) {
            // Each branch opens the detail screen and then finishes this one. With CONTENT but no
            // content object, or with a null source, the click does nothing.
            if(source == Source.CONTENT) {
                if(content != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_content", content);
                    AppContentActivity.startScreen(this, AppContentActivity.ScreenType.CONTENT_DETAILS,bundle);
                    finish();
                }
            } else if(source == Source.FEED) {
                // Without the full post, a model carrying only contentId is sent so the detail
                // screen can identify the post.
                SocialFeedDataModel socialFeedDataModel = new SocialFeedDataModel();
                socialFeedDataModel.setId(contentId);
                Bundle bundle = new Bundle();
                if(socialFeedData != null) {
                    bundle.putParcelable("extra_social_feed", socialFeedData);
                } else {
                    bundle.putParcelable("extra_social_feed", socialFeedDataModel);
                }
                AppContentActivity.startScreen(this, AppContentActivity.ScreenType.SOCIAL_FEED_DETAILS, bundle);
                this.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The locale is applied before any strings are loaded. The order of the remaining steps is
        // required, because each uses fields set by the one before it. An exception in any step
        // skips all the steps after it.
        try {
            UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
            readExtras();
            setupToolbar();
            setOnBackPressed();
            init();
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes to the same back handling as the back key, and the result of the
        // superclass is still returned.
        if (item.getItemId() == android.R.id.home) {
            this.getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setOnBackPressed() {
        // The callback is always enabled, so the system back gesture finishes this activity
        // directly.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }
}
