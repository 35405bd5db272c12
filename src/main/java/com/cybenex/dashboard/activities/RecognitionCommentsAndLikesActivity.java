/*
 * Presents a recognition's comments and likes as swipeable tabs under a toolbar built from the
 * recognized user. The static start copies known keys from a caller's Bundle into an Intent,
 * filling defaults for the missing ones. onCreate then runs readIntentExtras, setupToolbar, init
 * and setOnBackPressed in that order, because the later steps read the fields the earlier ones
 * fill. init builds a comment tab, a like tab or both depending on the permission flags, and a
 * page listener keeps tab title opacity in step with the selected page. Back presses route through
 * the dispatcher to a callback that finishes, and title taps open a details screen chosen by
 * sourceType.
 */
package com.cybenex.dashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.content4.TabsPagerAdapter;
import app.attendees.CommentFragment;
import app.attendees.LikeFragment;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.resources3.ResourceIds;
import app.date.ToolbarStyleHelper;
import app.presenter.QuaternaryApplicationViewModel;

import com.google.android.material.tabs.TabLayout;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.HashMap;

/**
 * Shows the comments and likes of a recognition in two tabs.
 */
public class RecognitionCommentsAndLikesActivity extends BaseActivity<QuaternaryApplicationViewModel> {


    public ImageView backButton;
    public TextView titleView;
    /**
     * Boxed so it stays null when the intent has no extras; init unboxes it into the fragment
     * arguments, so a null here throws there and lands in onCreate's catch.
     */
    public Integer contentId;
    public boolean isForComment;
    public boolean canComment;
    public boolean canLike;
    public boolean isLiked;
    /**
     * Passed unchanged to CommentFragment together with pageNumber; start writes -1 for both when
     * the caller's bundle lacks them.
     */
    public int notificationCommentId;
    public int pageNumber;
    /**
     * Decides whether a comment tab exists at all; it comes from extra_can_view_comment, not from
     * extra_can_comment.
     */
    public boolean commentsEnabled;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabsPagerAdapter pagerAdapter;
    public Content content;
    public int milestoneType;
    public String label;
    /**
     * Stays null when extra_from is empty, and then a title tap in onClick opens nothing.
     */
    public SourceType sourceType;
    public String recognizedDate;

    public UserData user;
    /**
     * Starts empty and is replaced by the user's preferred identifier in setupToolbar; init passes
     * it to CommentFragment, so setupToolbar must run before init.
     */
    public String profileImageUrl = "";
    public String fullName;
    /**
     * Set from the extra or a default blue, then possibly replaced by the configured toolbar
     * style; it colors the toolbar, the details row, the status bar and the tab strip.
     */
    public int toolbarColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from the setup steps is logged, and the steps after the failing one are
        // skipped, so the screen stays open with only what was already built.
        try {
            String preferredLanguage = HubPrefs.getLocale(this);
            UiHelper.setAppLanguage(this, preferredLanguage);
            // Order matters: setupToolbar and init read the fields filled here, and init reads
            // profileImageUrl filled by setupToolbar.
            this.readIntentExtras();
            this.setupToolbar();
            this.init();
            this.setOnBackPressed();
        } catch (Exception e) {
            logError(e);
        }

    }

    /**
     * extras must not be null, because containsKey is called on it directly. Booleans missing from
     * it become false, missing notification and page ids become -1, and a missing CONTENT_TYPE
     * becomes -1.
     */
    public static void start(Activity context, Bundle extras) throws Exception {
        Intent intent = new Intent(context, RecognitionCommentsAndLikesActivity.class);
        // Copied only when present, so getParcelableExtra in readIntentExtras returns null
        // otherwise and the CONTENT title click does nothing.
        if(extras.containsKey("extra_content")) {
            intent.putExtra("extra_content", ( Content ) extras.getParcelable("extra_content") );
        }

        intent.putExtra("extra_is_liked", extras.getBoolean("extra_is_liked"));
        intent.putExtra("extra_id", extras.getInt("extra_id"));
        intent.putExtra("notification_comment_id", extras.getInt("notification_comment_id", -1));
        intent.putExtra("page_number", extras.getInt("page_number", -1));
        intent.putExtra("extra_is_for_comment", extras.getBoolean("extra_is_for_comment"));
        intent.putExtra("extra_from", extras.getString("extra_from"));
        // Writing false explicitly gives the same result as the default used in readIntentExtras,
        // but it keeps the key present in the intent.
        if(extras.containsKey("extra_can_comment")) {
            intent.putExtra("extra_can_comment", extras.getBoolean("extra_can_comment"));
        } else {
            intent.putExtra("extra_can_comment", false);
        }

        if(extras.containsKey("extra_can_like")) {
            intent.putExtra("extra_can_like", extras.getBoolean("extra_can_like"));
        } else {
            intent.putExtra("extra_can_like", false);
        }

        if(extras.containsKey("extra_can_view_comment")) {
            intent.putExtra("extra_can_view_comment", extras.getBoolean("extra_can_view_comment"));
        } else {
            intent.putExtra("extra_can_view_comment", false);
        }

        if(extras.containsKey("CONTENT_TYPE")) {
            intent.putExtra("CONTENT_TYPE", extras.getInt("CONTENT_TYPE", -1));
        } else {
            intent.putExtra("CONTENT_TYPE", -1);
        }

        // Left out when absent so setupToolbar's third fallback, which tests for an empty
        // milestone name, hides the subtitle.
        if(extras.containsKey("extra_milestone_name")) {
            intent.putExtra("extra_milestone_name", extras.getString("extra_milestone_name"));
        }
        intent.putExtra("extra_label", extras.getString("extra_label"));
        intent.putExtra("extra_title_click_enable", extras.getBoolean("extra_title_click_enable", false));
        if(extras.containsKey("extra_user")) {
            intent.putExtra("extra_user", ( UserData ) extras.getParcelable("extra_user") );
        }

        // Omitted when absent so readIntentExtras falls back to the default blue color resource.
        if(extras.containsKey("extra_toolbar_color")) {
            intent.putExtra("extra_toolbar_color", extras.getInt("extra_toolbar_color"));
        }

        if(extras.containsKey("extra_recognized_date")) {
            intent.putExtra("extra_recognized_date", extras.getString("extra_recognized_date"));
        }

        context.startActivity(intent);
    }

    /**
     * When the intent has no extras, every field keeps its Java default: contentId null, booleans
     * false, ints 0 and toolbarColor 0.
     */
    public final void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            this.contentId = getIntent().getIntExtra("extra_id", -1);
            this.isForComment = getIntent().getBooleanExtra("extra_is_for_comment", false);
            this.canComment = getIntent().getBooleanExtra("extra_can_comment", false);
            this.canLike = getIntent().getBooleanExtra("extra_can_like", false);
            this.isLiked = getIntent().getBooleanExtra("extra_is_liked", false);
            // The default of 0 applies only to intents not built by start, which always writes -1
            // when the caller gives no value.
            this.notificationCommentId = getIntent().getIntExtra("notification_comment_id", 0);
            this.pageNumber = getIntent().getIntExtra("page_number", 0);
            // The comment tabs come from the view permission, and the override below can only turn
            // canComment off, never on.
            this.commentsEnabled = getIntent().getBooleanExtra("extra_can_view_comment", false);
            this.milestoneType = getIntent().getIntExtra("CONTENT_TYPE", -1);
            // The result is discarded; setupToolbar reads this extra again to decide whether the
            // title is clickable.
            getIntent().getBooleanExtra("extra_title_click_enable", false);
            this.content = getIntent().getParcelableExtra("extra_content");
            this.user = getIntent().getParcelableExtra("extra_user");
            this.toolbarColor = getIntent().getIntExtra("extra_toolbar_color", getResources().getColor(ColorIds.blue_default));
            if (!this.commentsEnabled) {
                this.canComment = false;
            }

            label = getIntent().getStringExtra("extra_label");
            // Left null when the content or its creator is missing, and CommentFragment then
            // receives a null full name.
            if (this.content != null && this.content.getCreatedBy() != null) {
                fullName = this.content.getCreatedBy().getFirstName() + " " + this.content.getCreatedBy().getLastName();
            }

            String sourceValue = getIntent().getStringExtra("extra_from");
            recognizedDate = getIntent().getStringExtra("extra_recognized_date");
            if (!TextUtils.isEmpty(sourceValue)) {
                // valueOf needs an exact enum name; any other text, such as lowercase feed, throws
                // IllegalArgumentException, which onCreate catches, skipping toolbar and tab
                // setup.
                this.sourceType = RecognitionCommentsAndLikesActivity.SourceType.valueOf(sourceValue);
            }

            // A configured toolbar style overrides the toolbar color passed in the extras
            HashMap<String, String> styleMap = ToolbarStyleHelper.loadStyleValues(this);
            if (styleMap != null && styleMap.containsKey("app_toolbar_background_color")) {
                // parseColor throws on a malformed value such as an empty string, with the same
                // effect as a bad extra_from.
                this.toolbarColor = Color.parseColor(styleMap.get("app_toolbar_background_color"));
            }

            if (styleMap != null && styleMap.containsKey("app_toolbar_foreground_color")) {

            }
        }

    }

    /**
     * The title and avatar are filled only when a user was passed; otherwise the title keeps its
     * layout text.
     */
    public final void setupToolbar() throws Exception {
        this.toolbar = this.findViewById(ViewIds.app_bar);
        RelativeLayout rlInteractionDetails = this.toolbar.findViewById(ResourceIds.rlInteractionDetails);
        TextView tvTitle = this.toolbar.findViewById(ResourceIds.tvTitle);
        this.titleView = tvTitle;
        // A tap on the title reaches onClick, which matches it against titleView.
        if (this.getIntent().getBooleanExtra("extra_title_click_enable", false)) {
            this.titleView.setOnClickListener(new ThrottledClickListener(this));
        }
        TextView tvAnniversary = this.toolbar.findViewById(ResourceIds.tvAnniversary);
        UserProfileImageView ivUser = this.toolbar.findViewById(ResourceIds.ivUser);
        if (this.user != null) {
            this.profileImageUrl = this.user.getPreferredIdentifier();
            ivUser.setGroupProfileWithTheme(Utilities.getName(this.user.getFirstName(), this.user.getLastName()), this.user.getPreferredIdentifier(), false);
            tvTitle.setText(Utilities.getUserName(this.user.getFirstName(), this.user.getLastName()));
            tvTitle.setTextColor(this.getToolbarForegroundColor());
        }

        int anniversaryText;
        // The anniversary subtitle needs a user with a non-zero year; an anniversary milestone
        // with year 0 skips the birthday test, which cannot match, and falls to the milestone name
        // check or is hidden.
        if (this.milestoneType == DeepLinkHandler.CelebrationType.Anniversary.getValue() && this.user != null && this.user.getAnniversaryYear() != 0) {
            tvAnniversary.setVisibility(View.VISIBLE);
            anniversaryText = this.user.getAnniversaryYear();
            String anniversary = this.getResources().getString(StringIds.anniversary);
            String year = Utilities.getAnniversaryString(anniversaryText, anniversary);
            tvAnniversary.setText(year);
        } else if (this.milestoneType == DeepLinkHandler.CelebrationType.Birthday.getValue()) {
            tvAnniversary.setVisibility(View.VISIBLE);
            // The variable is reused here to hold a string resource id instead of a year.
            anniversaryText = StringIds.birthday;
            String resString = this.getResources().getString(anniversaryText);
            tvAnniversary.setText(resString);
        } else if (!TextUtils.isEmpty(this.getIntent().getStringExtra("extra_milestone_name"))) {
            tvAnniversary.setVisibility(View.VISIBLE);
            String milestoneName = this.getIntent().getStringExtra("extra_milestone_name");
            tvAnniversary.setText(milestoneName);
        } else {
            tvAnniversary.setVisibility(View.GONE);
        }

        rlInteractionDetails.setVisibility(View.VISIBLE);
        this.toolbar.setBackgroundColor(this.toolbarColor);
        rlInteractionDetails.setBackgroundColor(this.toolbarColor);
        this.backButton = this.toolbar.findViewById(ViewIds.ivBack);
        this.backButton.setColorFilter(this.getToolbarForegroundColor());
        this.backButton.setOnClickListener(new ThrottledClickListener(this));
        // setStatusBarColor needs API 21, and the light status bar flag needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // light status bar icons
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            this.getWindow().setStatusBarColor(this.toolbarColor);
        }

    }

    /**
     * Needs contentId to be set, since it is unboxed into the fragment arguments.
     */
    public final void init() throws Exception {
        RelativeLayout mainLayout = this.findViewById(ViewIds.rlMain);
        this.viewPager = this.findViewById(ViewIds.viewPager);
        this.tabLayout = this.findViewById(ViewIds.tabLayout);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        this.pagerAdapter = new TabsPagerAdapter(fragmentManager);

        Bundle arguments = new Bundle();
        arguments.putInt("argument_id", this.contentId);
        arguments.putInt("extra_milestone_type", this.milestoneType);
        arguments.putBoolean("extra_can_like", this.canLike);
        arguments.putBoolean("extra_is_liked", this.isLiked);
        arguments.putParcelable("extra_user", this.user);
        // Always created, but added to the pager only when canLike is true.
        LikeFragment likeFragment = LikeFragment.newInstance(arguments);
        // The comment tab is added first, so when both tabs exist, index 0 is comments and index 1
        // is likes.
        if (this.commentsEnabled) {
            CommentFragment commentFragment = CommentFragment.newInstance(this.contentId, this.canComment, this.commentsEnabled, this.canLike, this.user, CommentFragment.MilestoneType.MILESTONE.getValue(), this.milestoneType, this.label, this.profileImageUrl, this.fullName, this.notificationCommentId, this.pageNumber, this.content, null);
            this.pagerAdapter.addFragment(commentFragment, this.getString(StringIds.comments));
        } else {
            // The tab strip is hidden whenever either tab is missing, so it shows only when both
            // pages exist.
            this.tabLayout.setVisibility(View.GONE);
        }

        if (this.canLike) {
            // The like tab reads celebrating when the recognized date is today and celebrated
            // otherwise, including when no date was passed.
            if(DateTimeUtils.isToday(recognizedDate)) {
                this.pagerAdapter.addFragment(likeFragment, this.getString(StringIds.celebrating));
            } else {
                this.pagerAdapter.addFragment(likeFragment, this.getString(StringIds.celebrated));
            }

        } else {
            this.tabLayout.setVisibility(View.GONE);
        }

        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setBackgroundColor(this.toolbarColor);
        this.tabLayout.setTabTextColors(this.getToolbarForegroundColor(), this.getToolbarForegroundColor());
        this.tabLayout.setSelectedTabIndicatorColor(this.getToolbarForegroundColor());
        // The indices assume both tabs. With one page, ViewPager clamps setCurrentItem(1) to page
        // 0, so the single tab shows, and the strip is hidden anyway.
        if (this.isForComment) {
            this.viewPager.setCurrentItem(0);
            this.highlightTab(0);
        } else {
            this.viewPager.setCurrentItem(1);
            this.highlightTab(1);
        }

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onTabPageSelected(RecognitionCommentsAndLikesActivity.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Static bridge called from the anonymous page listener; it only re-highlights the newly
     * selected tab.
     */
    public static void onTabPageSelected(RecognitionCommentsAndLikesActivity paramActivity, int position) {
        paramActivity.highlightTab(position);
    }

    /**
     * Shows the title of the selected tab fully opaque and dims the others.
     */
    public final void highlightTab(int position) {
        try {
            // Relies on TabLayout's internal view tree: child 0 is the tab strip and child 1 of
            // each tab view is its label. A different structure throws a cast or null error, which
            // is caught and logged.
            for(int i = 0; i < this.tabLayout.getTabCount(); ++i) {
                LinearLayout parent = (LinearLayout)((ViewGroup)this.tabLayout.getChildAt(0)).getChildAt(i);
                TextView textView = (TextView)parent.getChildAt(1);
                // With two tabs and position 1, tab 0 is set to alpha 0.6 and tab 1 to 1.0.
                if (i == position) {
                    textView.setAlpha(1.0F);
                } else {
                    textView.setAlpha(0.6F);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_recognition_comment_likes;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public Class<QuaternaryApplicationViewModel> getViewModelClass() {
        return QuaternaryApplicationViewModel.class;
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
    public void onRetry() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back arrow goes through the dispatcher, so the callback registered in
        // setOnBackPressed runs and finishes the screen.
        if (v == this.backButton) {
            this.getOnBackPressedDispatcher().onBackPressed();
        } else if (v == this.titleView) {
            Bundle bundle;
            // CONTENT opens content details only when content was passed; with no content nothing
            // happens and this screen stays open.
            if (this.sourceType == RecognitionCommentsAndLikesActivity.SourceType.CONTENT) {
                if (this.content != null) {
                    bundle = new Bundle();
                    bundle.putParcelable("extra_content", this.content);
                    AppContentActivity.startScreen(this, AppContentActivity.ScreenType.CONTENT_DETAILS, bundle);
                    this.finish();
                }
            } else if (this.sourceType == RecognitionCommentsAndLikesActivity.SourceType.FEED) {
                // FEED sends a feed model with only its id set, taken from contentId; the details
                // screen gets nothing else.
                SocialFeedDataModel socialFeedDataModel = new SocialFeedDataModel();
                socialFeedDataModel.setId(this.contentId);
                bundle = new Bundle();
                bundle.putParcelable("extra_social_feed", socialFeedDataModel);
                AppContentActivity.startScreen(this, AppContentActivity.ScreenType.SOCIAL_FEED_DETAILS, bundle);
                // Both branches finish this screen after starting the details screen, so back from
                // details does not return here.
                this.finish();
            }
        }

    }

    public final void setOnBackPressed() {
        // Registered with this activity as lifecycle owner and enabled from the start, so every
        // back press finishes the activity through this callback.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                RecognitionCommentsAndLikesActivity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item is routed through the same dispatcher as the back arrow.
        if (item.getItemId() == android.R.id.home) {
            this.getOnBackPressedDispatcher().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Values of extra_from must match these names exactly, since readIntentExtras converts them
     * with valueOf.
     */
    public static enum SourceType {
        CONTENT,
        FEED;

        private SourceType() {
        }
    }

}
