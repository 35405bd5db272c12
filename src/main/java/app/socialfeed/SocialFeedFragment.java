/*
 * Shows a paged social feed for a channel, a hashtag or a menu entry, with a channel header, a
 * post button, a subscribe action and a scroll-to-top button. The factory methods put the screen's
 * context into the arguments bundle, which the view model factory reads. A view model loads pages,
 * and its LiveData streams drive the list, the loading indicators, the errors and the subscription
 * UI. The list the adapter draws is the shared origin list: every callback, broadcast receiver and
 * activity result that changes an item edits origin and then notifies the adapter. Local
 * broadcasts keep items in step with other screens, and a flag stops this screen from re-applying
 * its own broadcasts.
 */
package app.socialfeed;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import io.reactivex.disposables.Disposable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.appactivitytrackor.models.AppSection;
import com.cybenex.autolinklibrary.AutoLinkMode;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HESearch;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.network.LoadingState;
import com.cybenex.network.NetworkState;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.resources3.ColorResources;
import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;
import app.listeners.ClickThrottle;
import app.listeners.ThrottledClickListener;
import app.ui.widget.AssetTypefaceSpan;
import app.activitytracking.ActivityTrackingViewModel;
import app.socialfeed2.SocialChannelDetailsViewModel;
import app.socialfeed2.SocialChannelViewModelFactory;
import adapter.SocialFeedAdapter;
import error.ErrorDisplayMode;
import error.GeneralException;
import app.listeners2.ContentClickListener;
import actions.ActionListener;
import com.cybenex.autolinklibrary.AutoLinkClickListener;
import scroll.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

/**
 * Binds the feed screen to a channel-details view model and handles adapter callbacks,
 * pull-to-refresh and clickable links in post text.
 */
public class SocialFeedFragment extends BaseFragment<SocialChannelDetailsViewModel> implements SwipeRefreshLayout.OnRefreshListener, ActionListener, AutoLinkClickListener, ContentClickListener {


    public Toolbar toolbar;
    public View rootView;
    public TextView hashTagView, channelTitleView;
    public LinearLayout hashTagLayout;
    public UserProfileImageView channelImageView;
    public RecyclerView feedRecyclerView;
    public RelativeLayout channelDetailsLayout, channelHeaderLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ExtendedFloatingActionButton postButton;
    public LinearLayoutManager layoutManager;
    public FloatingActionButton scrollTopButton;
    public TextView channelActionView;
    /**
     * Set by broadcastFeedUpdate just before this fragment sends its own item update;
     * feedUpdateReceiver reads it to skip replacing the item that was already edited here, then
     * clears it.
     */
    public boolean isUpdating;
    /**
     * Pages the feed: it raises the view model's page number and loads more rows as the list nears
     * its end.
     */
    public EndlessScrollListener scrollListener;
    /**
     * Receives batches of feed items that have scrolled into view, for activity tracking.
     */
    public ActivityTrackingViewModel feedViewModel;
    /**
     * Supplies external share links and a second loading-state stream for this screen.
     */
    public ContentViewModel2 contentViewModel;
    /**
     * Holds the item whose share link was requested, until the link arrives in
     * observeExternalShare.
     */
    public SocialFeedDataModel selectedFeedItem;
    /**
     * Tracking cursors for trackViewedItems: reportedPosition is the end (exclusive) of the range
     * already reported, and requestedPosition is the end of the range just asked for.
     */
    public int requestedPosition = 0, reportedPosition = 0;
    /**
     * Menu id from the arguments, stamped onto items opened or edited from here as their
     * other-users text; it is 0 when the screen was not opened from a menu.
     */
    public int menuId;
    /**
     * Backing list of feed rows, passed to the adapter at bind time; every insert, replace or
     * removal below is followed by a notify call on the adapter.
     */
    public ArrayList<SocialFeedDataModel> origin = new ArrayList<>();
    public SocialFeedAdapter feedAdapter;
    public HESearch hESearch;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Keeps items in step with changes made on other screens; the action code picks between
     * replacing, removing and prepending an item.
     */
    public BroadcastReceiver feedUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // Both extras default to -1, so an intent without them matches no item, as long as
                // no item has id -1.
                final int action = intent.getIntExtra("extra_social_feed_action", -1);
                final int socialFeedId = intent.getIntExtra("extra_social_feed_id", -1);

                // These actions replace the matching item with the broadcast copy
                if (action == 1 ||
                        action == 6 ||
                        action == 555 ||
                        action == 11 ||
                        action == 12 ||
                        action == 41) {
                    if (origin != null && !origin.isEmpty()) {

                        // Own broadcasts are skipped here because the item in origin is already
                        // the edited one; replacing it would only redraw the row again.
                        if (!isUpdating) {
                            for (int i = 0; i < origin.size(); i++) {
                                if (origin.get(i) != null)
                                    if (origin
                                            .get(i)
                                            .getId() == socialFeedId) {

                                        // The broadcast copy replaces the list element outright,
                                        // so its rich text is rebuilt first for the current
                                        // activity.
                                        SocialFeedDataModel socialFeedDataModel = intent
                                                .getParcelableExtra("extra_social_feed");
                                        socialFeedDataModel.loadRichText(getActivity(), true);
                                        origin.set(i, socialFeedDataModel);
                                        if (feedAdapter != null) {
                                            feedAdapter.notifyItemChanged(i);
                                        }
                                        break;
                                    }
                            }
                        }
                        // Cleared after every replace-type broadcast while the list is non-empty,
                        // so only the first one after a local edit is skipped.
                        isUpdating = false;
                    }
                } else if (action == 5) {
                    if (origin != null && !origin.isEmpty()) {
                        for (int i = 0; i < origin.size(); i++) {
                            if (origin.get(i).getId() == socialFeedId) {
                                // Removes by object rather than by index, and the adapter then
                                // is told the same index was removed (it shares origin).
                                origin.remove(origin.get(i));

                                if (feedAdapter != null) {
                                    feedAdapter.notifyItemRemoved(i);
                                }
                                break;
                            }
                        }
                    }
                } else if (action == 13) {
                    SocialFeedDataModel socialFeedDataModel = intent
                            .getParcelableExtra("extra_social_feed");
                    if (socialFeedDataModel != null && origin != null) {
                        origin.add(0, socialFeedDataModel);
                        if (feedAdapter != null) {
                            feedAdapter.notifyDataSetChanged();
                        }

                        if (feedRecyclerView != null)
                            feedRecyclerView.scrollToPosition(0);
                    }

                }

            } catch (Exception e) {
                logException(e);
            }
        }
    };
    /**
     * Applies an edited comment count and comment list to the matching feed item; the search runs
     * on an IO thread and the redraw on the main thread.
     */
    public BroadcastReceiver commentCountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final int receivedContentId = intent.getIntExtra("extra_content_id", -1);
            // The count defaults to 0 when absent, so a broadcast without it resets the item's
            // count.
            final int receivedCommentCount = intent.getIntExtra("extra_comment_count", 0);
            // One-element array so the background action can hand the matched index to the
            // main-thread observer; it stays -1 when nothing matched.
            final int[] updatedPosition = {-1};
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {

                    try {
                        final ArrayList<Comment> comments = intent
                                .getParcelableArrayListExtra("extra_comment_list");
                        Utilities.e("List CommentCount", String.valueOf(receivedCommentCount));
                        if (origin != null && !origin.isEmpty()) {
                            for (int i = 0; i < origin.size(); i++) {
                                if (origin
                                        .get(i) != null)
                                    if (receivedContentId == origin.get(i).getId()) {
                                        origin.get(i).setCommentCount(receivedCommentCount);
                                        origin.get(i).setComments(comments);
                                        // Rebuilds the item's derived display state after its
                                        // count and comments change.
                                        origin.get(i).refresh();
                                        updatedPosition[0] = i;
                                        break;
                                    }
                            }
                        }

                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onComplete() {
                    // Redraws only when a real content id arrived and a row matched, so a
                    // broadcast for another screen's item does nothing here.
                    if (receivedContentId != -1 && updatedPosition[0] != -1) {
                        feedAdapter.notifyItemChanged(updatedPosition[0]);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    logException(e);
                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });

        }
    };
    /**
     * Applies a reply update to the comments of the first feed item only, and only when that
     * item's id equals the broadcast content id.
     */
    public BroadcastReceiver commentReplyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {

                        int receivedContentId = intent.getIntExtra("extra_content_id", -1);
                        int receivedMainCommentId = intent.getIntExtra("extra_main_comment_id", -1);
                        // Unlike commentCountReceiver, a missing count here defaults to -1.
                        int receivedCommentCount = intent.getIntExtra("extra_comment_count", -1);
                        final Comment receivedMainComment = intent.getParcelableExtra("extra_main_comment");
                        if (origin != null && !origin.isEmpty() && origin.size() > 0) {
                            if (origin.get(0) != null && receivedContentId == origin.get(0).getId()) {
                                for (int i = 0; i < origin.get(0).getComments().size(); i++) {
                                    // Every comment with the given main comment id is replaced,
                                    // because the loop does not stop at the first match.
                                    if (origin.get(0).getComments().get(i).getCommentId() == receivedMainCommentId) {
                                        ArrayList<Comment> comments = origin.get(0).getComments();
                                        comments.set(i, receivedMainComment);
                                        // A null main comment leaves a null entry in the list and
                                        // takes the broadcast count as the item's comment count.
                                        if (receivedMainComment == null) {
                                            origin.get(0).setCommentCount(receivedCommentCount);
                                        }
                                        origin.get(0).setComments(comments);
                                    }
                                }

                            }
                            // Runs whenever the list is non-empty, even if the first item did not
                            // match.
                            origin.get(0).refresh();

                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onComplete() {
                    // Redraws the whole list, since the changed row is not tracked here.
                    feedAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    logException(e);
                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });

        }
    };
    public String screenTitle;
    public String channelName;

    /**
     * Registered while the fragment is being built, which the activity result API needs before the
     * fragment is started; it is shared by the create and edit post flows.
     */
    public ActivityResultLauncher<Intent> postResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handlePostResult);

    private void handlePostResult(ActivityResult result) {
        // Cancelled or failed results are ignored.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // Request code 555 comes back from editing an item (onItemSelected action 19) and 10
            // from creating a post (openPostFeed).
            int requestCode = result.getData().getIntExtra("activity_result_request_code", 0);
            if (requestCode == 555 && result.getData() != null) {
                try {
                    if (getActivity() != null) {
                        SocialFeedDataModel socialFeedDataModel = result.getData()
                                .getParcelableExtra("extra_param_result_key");
                        if (socialFeedDataModel != null) {
                            socialFeedDataModel.loadRichText(getActivity(), true);
                            try {
                                // A post belonging to the channel already shown here hides its
                                // channel label, since repeating it on each row adds nothing.
                                if (socialFeedDataModel.getChannel() != null && viewModel.getChannel() != null
                                        && socialFeedDataModel.getChannel().getId() == viewModel.getChannel().getId()) {
                                    socialFeedDataModel.setChannelVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Utilities.Log(e);
                            }
                            // The edit flow returns the row index it was opened with; -1 makes set
                            // throw, which is logged, and the later notify is skipped.
                            int position = result.getData().getIntExtra("socialFeedPosition", -1);
                            try {
                                origin.set(position, socialFeedDataModel);
                            } catch (Exception e) {
                                Utilities.Log(e);
                            }
                            if (position != -1) {
                                feedAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
            } else if (requestCode == 10) {
                try {
                    SocialFeedDataModel socialFeedDataModel = result.getData()
                            .getParcelableExtra("extra_social_feed");
                    socialFeedDataModel.loadRichText(getActivity(), true);
                    try {
                        if (socialFeedDataModel.getChannel() != null && viewModel.getChannel() != null
                                && socialFeedDataModel.getChannel().getId() == viewModel.getChannel().getId()) {
                            socialFeedDataModel.setChannelVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                    // Only add the new post when it belongs to the channel shown here
                    if (viewModel.getChannel() == null && socialFeedDataModel.getChannel() == null
                            || viewModel.getChannel() != null && socialFeedDataModel.getChannel() != null
                            && viewModel.getChannel().getId() == socialFeedDataModel.getChannel().getId()) {
                        viewModel.prependFeedItem(socialFeedDataModel);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        }
    }

    /**
     * Opens the global search screen, scoped to social content and to this channel when one is
     * shown; the home item is deliberately ignored.
     */
    private void openSearch(MenuItem menuItem) {

        if (menuItem.getItemId() == android.R.id.home) {
        } else if (menuItem.getItemId() == ViewIds.action_search) {
            final ArrayList<Pair<View, String>> transitionViews = new ArrayList<Pair<View, String>>();
            final Bundle bundle = new Bundle();
            bundle.putInt("type_to_open_screen", DeepLinkHandler.ContentType.SOCIAL.getValue());
            if (viewModel.getChannel() != null && !viewModel.getChannel().isPlaceholder()) {
                // A placeholder channel has no real id to filter by, so search stays across all
                // channels.
                bundle.putInt("extra_social_channel_id", viewModel.getChannel().getId());
            }
            bundle.putBoolean("extra_show_global_search", true);
            transitionListener.onTransitionRequested(SearchFragment2.newInstance(bundle), transitionViews);
        }

    }

    /**
     * Opens the feed for one channel, or an unfiltered feed when channel is null; the label is
     * empty, so the title falls back to the default social string in updateHeader.
     */
    public static SocialFeedFragment newInstance(final SocialChannelModel channel) {
        final SocialFeedFragment fragment = new SocialFeedFragment();
        final Bundle bundle = new Bundle();
        if (channel != null) {
            bundle.putParcelable("extra_social_channel", channel);
            bundle.putBoolean("IS_INCLUDE_SOCIAL_CHANNEL", true);
        }
        bundle.putString("extra_label", "");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the arguments for a feed opened from a dashboard menu entry: the channel, submit
     * permission, label, segmentation and menu id.
     */
    public static SocialFeedFragment newInstance(final AppMenu appMenu) {

        final SocialFeedFragment fragment = new SocialFeedFragment();
        final Bundle bundle = new Bundle();
        if (appMenu != null) {
            if (appMenu.getSocialChannel() != null) {
                bundle.putParcelable("extra_social_channel", appMenu.getSocialChannel());
                bundle.putBoolean("IS_INCLUDE_SOCIAL_CHANNEL", true);
            }
        }
        // The members read from here on are read from appMenu without a null check, so callers
        // pass a non-null menu.
        bundle.putBoolean("extra_can_submit", appMenu.getCanSubmit());
        if (appMenu.getSocialChannel() != null && appMenu.getSocialChannel().getAppMenu() != null
                && !TextUtils.isEmpty(appMenu.getSocialChannel().getAppMenu().getLabel())) {
            bundle.putString("extra_label", appMenu.getSocialChannel().getAppMenu().getLabel());
        } else
            bundle.putString("extra_label", "");

        // Segmentation type 4 is flagged in the arguments; buildFeedParams then sends
        // segmented=true when no channel is set.
        if (appMenu.getOptions() != null && appMenu.getOptions().getSegmentationType() != null
                && appMenu.getOptions().getSegmentationType().intValue() == 4) {
            bundle.putBoolean("SEGMENTED", true);
        }
        if (appMenu.getOptions() != null) {
            bundle.putParcelable("Options", appMenu.getOptions());
        }
        bundle.putInt("menu_id", appMenu.getMenuId());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens a hashtag feed. The title defaults to the tag, but when the source post has a channel
     * the feed is scoped to that channel and titled with its name.
     */
    public static SocialFeedFragment newInstance(final String hashTag, final SocialFeedDataModel socialFeedDataModel) {

        final SocialFeedFragment fragment = new SocialFeedFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("HASHTAG", hashTag);
        bundle.putString("extra_label", hashTag);
        if (socialFeedDataModel != null) {
            if (socialFeedDataModel.getChannel() != null) {
                bundle.putParcelable("extra_social_channel", socialFeedDataModel.getChannel());
                bundle.putBoolean("IS_INCLUDE_SOCIAL_CHANNEL", true);
                bundle.putString("extra_label", socialFeedDataModel.getChannel().getName());
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The throttle drops repeated taps, so a double tap opens search once; the super result is
        // returned either way, whatever the throttle did.
        ClickThrottle.getInstance()
                .runThrottled(() -> openSearch(item));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetry() {
        // Retry reloads only when nothing is on screen; a list that already has rows keeps them.
        if (!isContentVisible()) {
            refreshChannelDetails();
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void toggleBookmark(int position, int action, boolean isBookmarked, SocialFeedDataModel data) {
        // Only the bookmark action code 41 is handled; the partial notify payload lets the row
        // update without a full rebind.
        if (action == 41) {

            origin.get(position)
                    .setBookmark(isBookmarked);
            feedAdapter.notifyItemChanged(position, origin.get(position));
        }
    }

    /**
     * Maps subscription and channel-detail loading events onto the action label, the loading
     * overlay and the toolbar.
     */
    public final void handleSubscriptionState(NetworkState networkState) throws Exception {
        switch (networkState) {
            case LOADING_STARTED_SUBSCRIBE_CHANNEL:
                // The label shows the pending text and stops taking taps until the request
                // completes.
                channelActionView.setText(getString(StringIds.subscribe_pending));
                channelActionView.setClickable(false);
                showLoading();
                break;
            case LOADING_COMPLETED_SUBSCRIBE_CHANNEL:
                channelActionView.setClickable(true);
                if (viewModel.isChannelSubscribed()) {
                    // The local channel object is marked as member, so updateActionButtons will
                    // show the post button next time it runs.
                    viewModel.getChannel().setMember(true);
                    Toast.makeText(getContext(), getString(StringIds.channel_subscribe),
                            Toast.LENGTH_LONG).show();
                } else {
                    // A failed or unconfirmed subscription puts the subscribe label back, which
                    // onClick needs to match before it subscribes again.
                    channelActionView.setText(getString(StringIds.subscribe));
                }
                hideLoading();
                break;
            case LOADING_COMPLETED_GET_CHANNEL_DETAILS:
                // Channel details can change what the toolbar menu shows, so the menu is rebuilt
                // along with the title and the header.
                getActivity().invalidateOptionsMenu();
                updateTitle();
                if (viewModel.getChannel() != null)
                    updateChannelHeaderUi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void refreshContent() {
        try {
            updateSubscribeButtonColors();
            setToolbarTitle(screenTitle);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void refreshChannelDetails() {
        viewModel.loadChannelDetails();
    }

    /**
     * The parameters are built first, and they set channelName as a side effect; that value is
     * then passed with the request.
     */
    public final void loadFeed() {
        viewModel.loadFeed(buildFeedParams(), channelName);
    }

    @Override
    public void toggleLike(int position, int action, boolean isLiked, boolean isLocked) {
        // Optimistic like: the row shows the new state at once and stays locked until onLikeResult
        // releases it.
        if (action == 1) {

            origin.get(position)
                    .setLiked(isLiked);
            origin.get(position).setEdited(true);
            origin.get(position).setLocked(isLocked);
            feedAdapter.notifyItemChanged(position, origin.get(position));
        }
    }

    /**
     * Builds the query map for one feed page from the view model's state. Example: page 2, hashtag
     * "#news", channel id 7 named "Tech" gives offset=2, hashTag=news and socialChannelId=7, and
     * channelName ends as "Tech" because the channel check runs after the hashtag.
     */
    public final Map<String, String> buildFeedParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        // The offset key carries the page number, not an item count.
        stringStringMap.put("offset", "" + viewModel.getPageNumber());

        // A user id of -1 means no user filter.
        if (viewModel.getUserId() != -1) {
            stringStringMap.put("userId", String.valueOf(viewModel.getUserId()));
        }
        if (!TextUtils.isEmpty(viewModel.getHashtag())) {
            stringStringMap.put("hashTag", String
                    .valueOf(viewModel.getHashtag()
                            .replace("#", "")));
            channelName = String
                    .valueOf(viewModel.getHashtag()
                            .replace("#", ""));
        }
        // Segmentation only applies when no real channel is set; a channel id of -1 counts as no
        // channel.
        if (viewModel.getChannel() != null && viewModel.getChannel().getId() != -1) {
            stringStringMap.put("socialChannelId", String.valueOf(viewModel.getChannel().getId()));
            if (viewModel.getChannel().getName() != null) {
                channelName = viewModel.getChannel().getName();
            }
        } else if (viewModel.getMenuOptions() != null && viewModel.getMenuOptions().getSegmentationType() != null) {
            if (viewModel.getMenuOptions().getSegmentationType().intValue() == 4) {
                stringStringMap.put("segmented", "true");
            } else if (viewModel.getMenuOptions().getSegmentationType().intValue() == 5 && viewModel.getMenuOptions().getUserGroupIds() != null && viewModel.getMenuOptions().getUserGroupIds().size() > 0) {
                stringStringMap.put("userGroupIds", "" + viewModel.getMenuOptions().getUserGroupIds());
            }
        }
        return stringStringMap;
    }

    /**
     * Picks the screen title and shows or hides the hashtag and channel header rows. It must run
     * after bindViews, because it writes to the bound views.
     */
    public final void updateHeader() throws NullPointerException {
        if (!TextUtils.isEmpty(viewModel.getHashtag())) {
            screenTitle = viewModel.getHashtag();

            hashTagLayout.setVisibility(View.GONE);
        } else {
            hashTagView.setVisibility(View.GONE);
            // An empty extra_label, as set by the channel factory method, falls back to the
            // default social title.
            screenTitle = !TextUtils.isEmpty(getArguments().getString("extra_label")) ? getArguments().getString("extra_label") : getString(StringIds.social);
        }

        if (viewModel.getChannel() != null && !viewModel.getChannel().isPlaceholder()) {
            channelTitleView.setText(viewModel.getChannel().getName());
            channelImageView.setUserProfile(Utilities
                            .getName(viewModel.getChannel().getName(), " "),
                    viewModel.getChannel().getMedia() != null ? viewModel.getChannel().getMedia().getVideoUrl() : "");
            // The channel header is shown only for a real, non-placeholder channel.
            channelHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            channelHeaderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            getArguments().getBoolean("extra_can_submit", false);
            menuId = getArguments().getInt("menu_id", 0);
            // The saved locale is applied before any view is bound, so strings read during binding
            // use it.
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            logException(e);
        }

        try {
            // rootView is kept for updateChannelHeaderUi, which looks up the details views later.
            rootView = view;
            bindViews(view);
            updateHeader();

            updateTitle();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void openPostFeed() {
        if (viewModel.getChannel() != null) {
            // Starts the create flow with request code 10, which handlePostResult answers by
            // prepending the new post; the channel is passed so the post goes to the feed shown
            // here.
            PostFeedActivityNew.startFromChannel(this, 10, viewModel.getChannel(), true, postResultLauncher);
        } else {
            PostFeedActivityNew.startWithTitle(this, "", 10, postResultLauncher);
        }
    }

    /**
     * hide=true sets GONE instead of INVISIBLE, so the button takes no layout space; a null button
     * is ignored.
     */
    public final void setFabVisibility(final FloatingActionButton fabTapToSend, final boolean hide) {
        if (fabTapToSend != null) {
            if (hide) {
                fabTapToSend.setVisibility(View.GONE);
            } else {
                fabTapToSend.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fades the details overlay out over 200 ms; only at the end is it made unclickable and
     * removed, so it stays on screen while fading.
     */
    public final void hideChannelDetails() {

        channelDetailsLayout.animate()
                .alpha(0f).setDuration(200).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        channelDetailsLayout.setClickable(false);
                        channelDetailsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {

                    }
                });

    }

    /**
     * Binds every view, wires the list, receivers and click handlers, starts observing the view
     * models, and then loads the first page. The observers are registered before loadFeed so no
     * early loading or data event is missed.
     */
    public final void bindViews(View view) throws Exception {

        toolbar = view.findViewById(ViewIds.app_bar);
        // Toolbar item clicks go through the same throttled path as the options menu.
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        hashTagView = view.findViewById(ViewIds.tvHashTag);
        hashTagLayout = view.findViewById(ViewIds.llHashTag);
        view.findViewById(ViewIds.channelDivider);
        channelDetailsLayout = view.findViewById(ViewIds.rlSocialChannelDetails);
        feedRecyclerView = view.findViewById(ViewIds.rvSocialFeed);
        LinearLayout llSelection = view.findViewById(ViewIds.llSelection);
        LinearLayout rlFilterChannel = view.findViewById(ViewIds.rlFilterChannel);
        channelHeaderLayout = view.findViewById(ViewIds.rlSocialChannelNew);
        channelImageView = view.findViewById(ViewIds.ivSocialChannelImage);
        channelTitleView = view.findViewById(ViewIds.tvSocialChannelTitle);
        RelativeLayout rlActions = view.findViewById(ViewIds.rlActions);
        channelActionView = view.findViewById(ViewIds.tvSocialChannelAction);
        TextView leaveAcceptView = view.findViewById(ViewIds.tvSocialLeaveAccept);
        postButton = view.findViewById(ViewIds.fabPost);
        postButton.setText(getString(StringIds.submit) + " " + getString(StringIds.social_post));
        postButton.setOnClickListener(new ThrottledClickListener(this::onClick));
        // The post button starts collapsed to its icon.
        postButton.shrink();
        layoutManager = new LinearLayoutManager(getContext());
        feedRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) feedRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is given origin and this fragment for both item actions and content clicks;
        // the code here changes origin directly and then notifies.
        feedAdapter = new SocialFeedAdapter(getContext(), origin, this, this);
        feedRecyclerView.setAdapter(feedAdapter);
        DividerItemDecoration decoration =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.divider_socialfeed_item));
        feedRecyclerView.addItemDecoration(decoration);
        feedRecyclerView.setItemAnimator(null);
        swipeRefreshLayout = view.findViewById(ViewIds.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        scrollTopButton = view.findViewById(ViewIds.fbScrollTop);
        // Hidden until the list has scrolled 500 px, see onScrolled.
        scrollTopButton.hide();
        // Receivers are unregistered and registered again on every bind, so a rebound view keeps
        // one registration each; onDestroy unregisters them.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.unregisterReceiver(feedUpdateReceiver);
        localBroadcastManager.unregisterReceiver(commentCountReceiver);
        localBroadcastManager.unregisterReceiver(commentReplyReceiver);
        localBroadcastManager.registerReceiver(feedUpdateReceiver, new IntentFilter("social_feed_object_update_action"));
        localBroadcastManager.registerReceiver(commentCountReceiver, new IntentFilter("action_comment_edited"));
        localBroadcastManager.registerReceiver(commentReplyReceiver, new IntentFilter("action_comment_reply_update"));

        scrollTopButton.setOnClickListener(new ThrottledClickListener(this::onClick));
        channelHeaderLayout.setOnClickListener(new ThrottledClickListener(this::onClick));
        channelDetailsLayout.setOnClickListener(new ThrottledClickListener(this::onClick));
        // The post button gets its throttled click listener a second time here; the later
        // assignment replaces the earlier one.
        postButton.setOnClickListener(new ThrottledClickListener(this::onClick));
        channelActionView.setOnClickListener(new ThrottledClickListener(this::onClick));
        createScrollListener();
        feedRecyclerView.addOnScrollListener(scrollListener);
        // Both extra view models are scoped to the fragment, so they survive view recreation as
        // long as the fragment does.
        feedViewModel = ViewModelProviders.of(this).get(ActivityTrackingViewModel.class);
        contentViewModel = ViewModelProviders.of(this).get(ContentViewModel2.class);
        updateSubscribeButtonColors();
        observeFeedState();
        observeRefreshState();
        observeNetworkState();
        observeErrors();
        observeFeedData();
        observeExternalShare();
        observeLoadingState();
        observePermissions();
        loadFeed();
        // Channel details are fetched only for a real channel id, not for hashtag or unfiltered
        // feeds.
        if (viewModel.getChannel() != null && viewModel.getChannel().getId() != -1) {
            refreshChannelDetails();
        }
        if (swipeRefreshLayout != null) {
            // The refresh spinner takes the toolbar colors so it matches the themed app bar.
            swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
    }

    public final void createScrollListener() {
        // Connects the endless scroll callbacks to paging, view tracking and the scroll-to-top
        // button.
        scrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                // Raises the page before loading, so the next request asks for the following page
                // and observeFeedData appends instead of clearing.
                viewModel.setPageNumber(viewModel.getPageNumber() + 1);
                loadFeed();
            }

            @Override
            public void onLoadStarted() {
                // Pull-to-refresh is disabled while a page loads, so a reset to page 0 cannot
                // overlap an append.
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onLoadFinished() {
                try {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(true);
                    }

                    // When loading ends, the items visible up to the last visible row are
                    // reported.
                    final int lastVisibility = layoutManager.findLastVisibleItemPosition();
                    trackViewedItems(lastVisibility);
                } catch (Exception e) {
                    logException(e);
                }
            }

            @Override
            public boolean hasMore() {
                return viewModel.hasMoreItems();
            }

            @Override
            public void onScrolled() {
                try {
                    if (feedRecyclerView != null)
                        if (feedRecyclerView.computeVerticalScrollOffset() >= 500 && scrollTopButton != null) {
                            setFabVisibility(scrollTopButton, false);
                        }
                    // Collections.max throws on an empty set of positions; the catch below only
                    // logs it.
                    int location = Collections.max(scrollListener.getVisiblePositions());
                    trackViewedItems(location);
                } catch (Exception e) {
                    logException(e);
                }
            }

            @Override
            public void onScrollStopped() {
                if (scrollTopButton != null) {
                    setFabVisibility(scrollTopButton, true);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_social_feed;
    }

    /**
     * Any change in subscription state re-evaluates which of the post button and the channel
     * action is shown; the emitted value itself is not read.
     */
    public final void observeLoadingState() {

        viewModel.getSubscribedState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean isLoading) {
                try {
                    updateActionButtons();
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeNetworkState() throws NullPointerException {
        // Channel-level network events, such as subscribe and detail loading, go to
        // handleSubscriptionState.
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<NetworkState>() {
            @Override
            public void onChanged(final NetworkState networkState) {
                try {
                    handleSubscriptionState(networkState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Search permissions come from the hosting dashboard activity; under any other host the
     * toolbar keeps its plain tinted menu.
     */
    public final void observePermissions() {

        if (getActivity() instanceof DashboardActivity) {

            if (((DashboardActivity) getActivity()).getDashboardViewModel() != null) {

                ((DashboardActivity) getActivity()).getDashboardViewModel().getAppPermissions().observe(SocialFeedFragment.this, new Observer<AppPermissions>() {
                    @Override
                    public void onChanged(AppPermissions appPermissions) {
                        if (appPermissions != null) {
                            try {
                                hESearch = appPermissions.getSearch();
                                // Rebuilding the menu lets onCreateOptionsMenu choose the
                                // search-aware tint now that permissions have arrived.
                                if ((DashboardActivity) getActivity() != null) {
                                    ((DashboardActivity) getActivity()).invalidateOptionsMenu();
                                }

                            } catch (Exception e) {
                                logException(e);
                            }
                        }

                    }
                });
            }
        }
    }

    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(final Throwable error) {
                try {
                    if (feedAdapter != null) {
                        // The loading row at the end of the list is removed so a failed page does
                        // not leave a spinner row behind.
                        feedAdapter.removeLoadingItem();
                    }
                    setFabVisibility(scrollTopButton, true);
                    // An HTTP 401 logs the user out instead of showing an error view.
                    if (error instanceof HttpException && ((HttpException) error).code() == 401) {
                        logoutUser();
                    } else {
                        handleError(error);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    @Override
    public Class<SocialChannelDetailsViewModel> getViewModelClass() {
        return SocialChannelDetailsViewModel.class;
    }

    public final void observeExternalShare() {
        // A share link is fetched for selectedFeedItem (set in onItemSelected action 23) and then
        // passed to the share sheet.
        contentViewModel.getExternalShare().observe(getViewLifecycleOwner(), new Observer<ExternalShare>() {
            @Override
            public void onChanged(final ExternalShare share) {
                try {
                    selectedFeedItem.setShareLink(share.getShareLink());
                    AppHelper.shareItem(getActivity(), selectedFeedItem);
                } catch (Exception e) {
                    logException(e);
                }

            }
        });
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The arguments bundle built by the newInstance methods is handed to the factory, which is
        // how the view model learns the channel, hashtag and menu options.
        return new SocialChannelViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    /**
     * Feed page loading events drive the spinners through handleLoadingState.
     */
    public final void observeFeedState() throws NullPointerException {

        viewModel.getLoadingEvents().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(final LoadingState loadingState) {
                try {
                    handleLoadingState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * The content view model's loading events share the same handler, so sharing and feed loads
     * show the same indicators.
     */
    public final void observeRefreshState() throws NullPointerException {

        contentViewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(final LoadingState loadingState) {
                try {
                    handleLoadingState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeFeedData() throws NullPointerException {
        // Merges each delivered page into origin and redraws the list.
        viewModel.getFeedItems().observe(getViewLifecycleOwner(), new Observer<List<SocialFeedDataModel>>() {
            @Override
            public void onChanged(final List<SocialFeedDataModel> socialFeeds) {

                hideEmptyState();
                feedAdapter.removeLoadingItem();

                // Page 0 means a fresh load or a refresh, so old rows are cleared before the new
                // page is added; later pages append.
                if (viewModel.getPageNumber() == 0 &&
                        origin != null && !origin.isEmpty()) {
                    origin.clear();
                }
                origin.addAll(socialFeeds);
                feedAdapter.notifyDataSetChanged();

                if (viewModel.hasMoreItems()) {
                    // A trailing loading row is added while more pages exist, and the next
                    // delivery or error removes it.
                    feedAdapter.addLoadingItem();
                }
                // Show the empty state only if the list is still empty after a short delay
                Completable.timer(500L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onComplete() {
                                // The message is built from the view model's indent string and
                                // shown through the error view, unless the fragment has detached
                                // in the meantime.
                                if (getActivity() != null && (origin == null || origin != null && origin.size() == 0)) {
                                    GeneralException generalException = new GeneralException(getActivity()
                                            .getResources()
                                            .getString(StringIds.empty_message, viewModel.getIndent()), ErrorDisplayMode.ERROR_VIEW);
                                    handleError(generalException);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });

            }
        });
    }

    /**
     * Copies the server's bookmark flag onto the row and tells other screens; isUpdating keeps
     * this fragment's own receiver from replacing the row again.
     */
    public final void onBookmarkResult(final int position, BaseModel<SocialFeedDataModel> baseModel) {
        try {
            if (baseModel.hasData()) {
                origin.get(position)
                        .setBookmark(baseModel.getData().isBookmark());
                feedAdapter.notifyItemChanged(position,
                        origin.get(position));
                broadcastFeedUpdate(origin.get(position), 41);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onDeleteResult(int position, BaseModel<SocialFeedDataModel> baseModel) {
        try {
            if (baseModel.getData() != null) {
                // The broadcast goes first because it reads the item at position, which the
                // removal then drops.
                broadcastFeedUpdate(origin.get(position), 5);
                origin.remove(position);
                feedAdapter.notifyItemRemoved(position);
            }
            // When the last row is deleted, posting an empty list makes observeFeedData run its
            // delayed empty-state check.
            if (origin == null || origin != null && origin.size() == 0) {
                viewModel.getFeedItems()
                        .postValue(new ArrayList<SocialFeedDataModel>());
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Routes adapter item actions by code: 8 opens the detail, 16 a user profile, 19 the edit
     * flow, 22 the item's channel feed and 23 the share flow.
     */
    @Override
    public void onItemSelected(int action, Object item, int position) {
        if (action == 8) {
            try {
                SocialFeedDataModel socialFeedDataModel = (SocialFeedDataModel) item;
                // The item is tagged with the menu section and this screen's menu id before it is
                // handed to the detail screen.
                socialFeedDataModel.setDisplayLanguage(AppSection.MENU.getValue());
                socialFeedDataModel.setOtherUsersText(String.valueOf(menuId));
                final ArrayList<Pair<View, String>> transitionViews = new ArrayList<>();
                transitionListener.onTransitionRequested(SocialFeedDetailFragment.newInstance(
                        getActivity(), socialFeedDataModel,
                        socialFeedDataModel.getId(), position, true), transitionViews);
            } catch (Exception e) {
                logException(e);
            }
        } else if (action == 16) {
            final ArrayList<Pair<View, String>> transitionViews = new ArrayList<>();
            final Bundle bundle = new Bundle();
            // For this action the adapter passes the user id as the item, not a feed model.
            bundle.putInt("extra_user_id", (Integer) item);
            bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", false);
            bundle.putBoolean("ExtraParamsDeepLink", true);
            transitionListener.onTransitionRequested(ProfileFragment.newInstance(bundle), transitionViews);
        } else if (action == 19) {
            SocialFeedDataModel socialFeedDataModel = (SocialFeedDataModel) item;
            socialFeedDataModel.setDisplayLanguage(AppSection.MENU.getValue());
            socialFeedDataModel.setOtherUsersText(String.valueOf(menuId));
            // Request code 555 routes the edited result back through handlePostResult to the same
            // position.
            PostFeedActivityNew.startForEdit(this, 555, socialFeedDataModel, position, socialFeedDataModel.getChannel() != null && socialFeedDataModel.getChannel() != null ? socialFeedDataModel.getChannel() : null, true, postResultLauncher);
        } else if (action == 22) {
            if (item instanceof SocialFeedDataModel) {
                try {

                    if (((SocialFeedDataModel) item).getChannel() != null) {
                        ArrayList<Pair<View, String>> transitionViews = new ArrayList<Pair<View, String>>();
                        // Opens a new feed for that channel through the channel factory method.
                        transitionListener.onTransitionRequested(newInstance(((SocialFeedDataModel) item).getChannel()), transitionViews);
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        } else if (action == 23 && item instanceof SocialFeedDataModel) {
            try {

                selectedFeedItem = (SocialFeedDataModel) item;

                // The item is stored first because the link arrives later through
                // observeExternalShare.
                contentViewModel.fetchExternalShare(selectedFeedItem.getId());
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Clickable hashtags and links in post text are ignored on this screen.
     */
    @Override
    public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String hashTag, SocialFeedDataModel feedDataModel) {
    }

    /**
     * Marks the row as flagged, confirms with a toast and broadcasts action 6 so other screens
     * mark it too.
     */
    public final void onFlagResult(int pos, BaseModel<SocialFeedDataModel> baseModel) {
        if (baseModel.getData() != null) {

            origin.get(pos).setFlagged(true);
            Toast.makeText(getContext(), getString(StringIds.post_flagged), Toast.LENGTH_SHORT)
                    .show();
            broadcastFeedUpdate(origin.get(pos), 6);
        }

    }

    @Override
    public void onRefresh() {
        try {
            // Reset to page 0 so observeFeedData replaces the list instead of appending to it.
            viewModel.setPageNumber(
                    0);
            loadFeed();

        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * Copies the server's like state onto the row, releases the lock set by toggleLike, marks the
     * row edited and broadcasts action 1.
     */
    public final void onLikeResult(int position, BaseModel<SocialFeedDataModel> baseModel) {
        SocialFeedDataModel socialFeedDataModel = baseModel.getData();
        origin.get(position)
                .setLikeCount(socialFeedDataModel.getLikeCount());
        origin.get(position)
                .setLiked(socialFeedDataModel.isLiked());
        origin.get(position).setLocked(false);
        origin.get(position)
                .setLikeVisibility(socialFeedDataModel.getLikeVisibility());
        origin.get(position)
                .setEdited(true);
        // The liked-users list is replaced only when the response has names; an empty response
        // keeps the old list.
        if (socialFeedDataModel.getLikedUsers() != null && !socialFeedDataModel.getLikedUsers()
                .isEmpty()) {
            if (origin.get(position)
                    .getLikedUsers() != null)
                origin.get(position)
                        .getLikedUsers()
                        .clear();
            else
                origin.get(position)
                        .setLikedUsers(new ArrayList<>());
            origin.get(position)
                    .getLikedUsers()
                    .addAll(socialFeedDataModel.getLikedUsers());
        }
        broadcastFeedUpdate(origin.get(position), 1);
    }

    /**
     * Applies the result of an adapter-started action and redraws the row; deletes redraw the
     * whole list, since indices shift.
     */
    @Override
    public void updateFeedItem(int position, int action, BaseModel<SocialFeedDataModel> baseModel) {
        try {
            if (action == 1) {
                onLikeResult(position, baseModel);
                feedAdapter.notifyItemChanged(position, origin.get(position));
            } else if (action == 5) {
                onDeleteResult(position, baseModel);
                feedAdapter.notifyDataSetChanged();
            } else if (action == 14) {
                onTranslateResult(position, baseModel);
                feedAdapter.notifyItemChanged(position, origin.get(position));
            } else if (action == 6) {
                onFlagResult(position, baseModel);
                feedAdapter.notifyItemChanged(position, origin.get(position));
            } else if (action == 101) {
                feedAdapter.notifyItemChanged(position, origin.get(position));
            } else if (action == 102) {
                feedAdapter.notifyItemChanged(position, origin.get(position));
            } else if (action == 41) {
                onBookmarkResult(position, baseModel);
                feedAdapter.notifyItemChanged(position, origin.get(position));
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    /**
     * The selected flag means the translation is shown; the flag is set only when the server
     * marked it selected and returned text, and any other response clears it, so the row shows the
     * original text.
     */
    public final void onTranslateResult(final int location, BaseModel<SocialFeedDataModel> baseModel) {
        if (baseModel != null && baseModel.getData() != null) {
            if (baseModel.getData().isSelected() && !TextUtils.isEmpty(baseModel.getData().getTranslatedText())) {
                origin.get(location).setTranslatedText(baseModel.getData().getTranslatedText());
                // The translated text is loaded into the row's rich text for display.
                origin.get(location).loadTranslatedText(getActivity(), true);
                origin.get(location).setSelected(true);
            } else {
                origin.get(location).setSelected(false);
            }

        } else {
            origin.get(location).setSelected(false);
        }
    }

    /**
     * Sends the item and its id on the feed-update action with the given code; the flag is set
     * first so this fragment's own receiver skips the replace.
     */
    public final void broadcastFeedUpdate(final SocialFeedDataModel socialFeedDataModel, final int action) {
        try {
            isUpdating = true;
            final Intent intent = new Intent(
                    "social_feed_object_update_action");
            intent.putExtra("extra_social_feed", socialFeedDataModel);
            intent.putExtra("extra_social_feed_id",
                    socialFeedDataModel.getId());
            intent.putExtra("extra_social_feed_action", action);
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public boolean isContentVisible() {
        // Content counts as visible once origin holds any row, the loading row included if it
        // lives in origin.
        return origin != null && origin.size() > 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public final void updateTitle() {
        setToolbarTitle(screenTitle);
    }

    /**
     * Applies the themed button colors to the post button's background, icon and text.
     */
    public final void updateSubscribeButtonColors() {
        if (postButton != null) {
            postButton.setBackgroundTintList(ColorStateList.valueOf(ToolbarStyleHelper.getButtonBackgroundColor(getActivity())));
            postButton.setIconTint(ColorStateList.valueOf(ToolbarStyleHelper.getButtonForegroundColor(getActivity())));
            postButton
                    .setTextColor(ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
        }
    }

    /**
     * Chooses between the post button and the channel action. For a real channel outside hashtag
     * mode: members can post, a pending request shows the pending label, and channels that accept
     * requests show subscribe. A channel matching none of these leaves both views as they are, and
     * hashtag feeds change nothing.
     */
    public final void updateActionButtons() {
        if (viewModel.getChannel() != null && viewModel.getChannel().getId() != -1 && TextUtils.isEmpty(viewModel.getHashtag())) {
            if (viewModel.getChannel().getMember()) {

                postButton.setVisibility(View.VISIBLE);
                channelActionView.setVisibility(View.GONE);
            } else if (viewModel.getChannel().getHasRequestedPosting()) {

                postButton.setVisibility(View.GONE);
                channelActionView.setVisibility(View.VISIBLE);
                channelActionView.setText(getString(StringIds.subscribe_pending));
                channelActionView.setClickable(true);
            } else if (viewModel.getChannel().getCanUsersRequestPosting()) {

                postButton.setVisibility(View.GONE);
                channelActionView.setVisibility(View.VISIBLE);
                channelActionView.setText(getString(StringIds.subscribe));
                channelActionView.setClickable(true);
            }
        } else if (!TextUtils.isEmpty(viewModel.getHashtag())) {

        } else if (viewModel.isSubscribed()) {
            postButton.setVisibility(View.VISIBLE);
            channelActionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is built by onCreateOptionsMenu into the fragment's own toolbar, not the
        // activity's.
        setHasOptionsMenu(true);
    }

    /**
     * Fills the channel details overlay and colors the status bar from the stored toolbar style,
     * falling back to the built-in blue resources. A parsed color of 0 is treated the same as a
     * missing one.
     */
    public final void updateChannelHeaderUi() {
        try {
            int bgColor = 0;
            int fgColor = 0;
            HashMap<String, String> styles = ToolbarStyleHelper
                    .loadStyleValues(getContext());
            if (styles != null && styles
                    .containsKey("app_toolbar_background_color")) {
                bgColor = Color
                        .parseColor(styles
                                .get("app_toolbar_background_color"));
            }
            if (styles != null && styles
                    .containsKey("app_toolbar_foreground_color")) {
                fgColor = Color
                        .parseColor(styles
                                .get("app_toolbar_foreground_color"));
            }

            final RelativeLayout topView = rootView.findViewById(ViewIds.rlTop);
            final TextView title = rootView.findViewById(ViewIds.tvTitle);
            final TextView description = rootView.findViewById(ViewIds.tvDescription);
            // The description scrolls on its own so long text fits the fixed overlay.
            description.setMovementMethod(new ScrollingMovementMethod());

            UserProfileImageView profileImageView = rootView.findViewById(ViewIds.ivSocialChannel);
            if (bgColor != 0) {
                getActivity().getWindow()
                        .setStatusBarColor(bgColor);
            } else {
                getActivity().getWindow()
                        .setStatusBarColor(getResources().getColor(ColorResources.blue_status_bar_bg));
            }

            if (!TextUtils.isEmpty(viewModel.getChannel().getDescription())) {
                description.setVisibility(View.VISIBLE);
                SpannableStringBuilder styledDescription = new SpannableStringBuilder(viewModel.getChannel().getDescription());
                // The light font span covers the whole text; SPAN_EXCLUSIVE_INCLUSIVE lets it
                // extend over text appended at the end.
                styledDescription.setSpan(new AssetTypefaceSpan(getContext(), "fonts/roboto_light.ttf"), 0, styledDescription.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                description.setText(styledDescription);
            } else {
                // INVISIBLE keeps the description's space in the layout, so the overlay does not
                // shift.
                description.setVisibility(View.INVISIBLE);
            }
            SpannableStringBuilder styledName = new SpannableStringBuilder(viewModel.getChannel().getName());
            styledName.setSpan(new AssetTypefaceSpan(getContext(), "fonts/roboto_light.ttf"), 0, styledName.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            title.setText(styledName);


            if (bgColor != 0) {
                topView.setBackgroundColor(bgColor);
            } else {
                topView.setBackgroundColor(getResources().getColor(ColorResources.blue_nav_bar_bg));
            }
            if (fgColor != 0) {
                title.setTextColor(fgColor);
                description.setTextColor(fgColor);
            } else {
                // Without a themed foreground only the title is set to white; the description
                // keeps its layout color.
                title.setTextColor(getResources().getColor(android.R.color.white));
            }

            profileImageView.setUserProfile(Utilities.getName(viewModel.getChannel()
                            .getName(), ""),
                    viewModel.getChannel() != null && viewModel.getChannel().getMedia() != null
                            && !TextUtils.isEmpty(viewModel.getChannel().getMedia().getVideoUrl()) ? viewModel.getChannel().getMedia().getVideoUrl() : "");
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Dispatches taps on the views wired in bindViews, and passes any other view to the base
     * class.
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == ViewIds.fbScrollTop) {
            if (origin != null && !origin.isEmpty()) {
                // Jump straight to the top when far down, otherwise scroll smoothly
                if (layoutManager.findLastVisibleItemPosition() > 10) {
                    feedRecyclerView.getLayoutManager().scrollToPosition(0);
                    setFabVisibility(scrollTopButton, true);
                } else {
                    feedRecyclerView.getLayoutManager().smoothScrollToPosition(feedRecyclerView, null, 0);
                }
            }
        } else if (view == channelHeaderLayout) {
            if (viewModel.getChannel() != null && viewModel.getChannel().getId() != -1) {
                showChannelDetails();
            }
        } else if (view == channelDetailsLayout) {
            hideChannelDetails();
        } else if (view == postButton) {
            openPostFeed();
        } else if (view == channelActionView) {
            // Subscribes only when the label still reads the subscribe text, so taps on the
            // pending label do nothing.
            if (channelActionView.getText().toString().trim().equalsIgnoreCase(getString(StringIds.subscribe))) {
                try {
                    if (viewModel.getChannel() != null) {
                        viewModel.subscribeChannel(viewModel.getChannel().getId());
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * Shows the overlay at once and fades it in over 300 ms; its content is filled when the
     * animation starts, so it shows current channel data.
     */
    public final void showChannelDetails() {

        channelDetailsLayout.setVisibility(View.VISIBLE);
        channelDetailsLayout.setClickable(true);
        channelDetailsLayout.animate()
                .alpha(1f).setDuration(300L).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {

                        updateChannelHeaderUi();
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {
                    }
                });
    }

    /**
     * Shows the full-screen loader only for a first load and not during pull-to-refresh, and
     * clears both indicators when loading completes.
     */
    public final void handleLoadingState(LoadingState loadingState) throws Exception {

        switch (loadingState) {
            case LOADING:

                if (!swipeRefreshLayout.isRefreshing() && !isContentVisible()) {
                    showLoading();
                }

                break;
            case LOADING_COMPLETED:
                hideLoading();
                // The menu is rebuilt after each load, since permission-based search tinting may
                // have changed.
                getActivity().invalidateOptionsMenu();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            case CIRCULAR_LOADING:
                // The circular loader is a separate overlay from the main loading view.
                startLoader();
                break;
            case CIRCULAR_LOADING_COMPLETED:
                dismissLoader();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (toolbar != null) {
            if (toolbar.getMenu() != null)
                toolbar.getMenu().clear();

            if (TextUtils.isEmpty(viewModel.getHashtag())) {
                toolbar.inflateMenu(MenuRes.menu_idea);
                Menu toolbarMenu = toolbar.getMenu();
                if (toolbarMenu != null) {

                    if (hESearch != null) {
                        // With search permissions known the menu is tinted with the search action;
                        // otherwise the plain tint is used.
                        tintMenuWithSearchAction(toolbarMenu, hESearch);
                    } else {
                        tintMenu(toolbarMenu);
                    }
                }
            }
        }
    }

    // Reports the items that became visible since the last report
    public final void trackViewedItems(final int lastVisibility) throws Exception {
        // Example: with reportedPosition 0 and the last visible row at 4, rows 0 to 4 (five items)
        // are tracked and reportedPosition becomes 5; a later call with 4 or less reports nothing.
        // Nothing is reported while origin holds fewer rows than the requested end.
        requestedPosition = lastVisibility + 1;
        if (origin.size() >= requestedPosition && reportedPosition < requestedPosition) {
            // subList is a view of origin; it is sent straight away, before origin changes again.
            final List<SocialFeedDataModel> list = origin.subList(reportedPosition, requestedPosition);
            reportedPosition = requestedPosition;
            feedViewModel.trackFeedItems(list, AppSection.MENU.getValue(), "");
        }
    }


    @Override
    public void onDestroy() {
        try {
            // Receivers are registered in bindViews; they are dropped here so no broadcast reaches
            // a destroyed fragment.
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(feedUpdateReceiver);
                localBroadcastManager.unregisterReceiver(commentCountReceiver);
                localBroadcastManager.unregisterReceiver(commentReplyReceiver);
            }
        } catch (Exception e) {
            logException(e);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAction(int position, int action, BaseModel<Comment> baseModel) {
    }
}
