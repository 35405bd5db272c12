package app.socialfeed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.CalendarHelper;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import actions.ActionListener;
import app.activitytracking.ActivityTrackingViewModel;
import app.api.HubApiClient;
import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;
import app.callback.MenuBinder;
import app.comment.edit.EditCommentDialog;
import app.dashboard.ActionSheetAdapter;
import app.dashboard.DashboardMenuAdapter;
import app.dashboard.UnifiedFeedAdapter2;
import app.date.ToolbarStyleHelper;
import app.leaderboard.LeaderboardFragment;
import app.listeners2.ContentClickListener;
import app.listeners2.SortListener2;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodel2.HomeViewModel;
import app.viewmodel2.ProfileViewModelFactory;
import permission.PermissionUtils;
import surveydetails.SurveyDetailsFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Home tab of the dashboard: the app's menus as a grid and the unified feed under them, led by the
 * featured items, today's wishes and the milestones. A menu opens its screen; a menu with submenus
 * shows them in a sheet anchored to it (a loading row while its boards or channels load). A
 * featured item opens its detail, a wish its content, a milestone its list of people; a feed card
 * opens its item, post, form or author, and is redrawn when its like or acknowledgement changes; a
 * post card's like, bookmark, report, translation and delete are applied to it as in the Social feed.
 */
public class HomeFragment extends BaseFragment<HomeViewModel> implements MenuBinder, SwipeRefreshLayout.OnRefreshListener, SortListener2, ContentClickListener, ActionListener {
    public static final int MENU_COLUMNS = 3;
    /** Submenus open after this delay, so the grid has settled when the popup is anchored. */
    public static final long SUBMENU_DELAY_MS = 200;
    /** The feed's first rows: the featured items pager, today's wishes, then the milestones (each hidden while it has none). */
    public static final int[] PAGER_ROWS = {12, 46, 44};

    public final ArrayList<AppMenu> menus = new ArrayList<>();
    public final ArrayList<UnifiedFeed> feeds = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView menuList;
    public GridLayoutManager menuLayoutManager;
    public DashboardMenuAdapter menuAdapter;
    public RecyclerView feedList;
    public UnifiedFeedAdapter2 feedAdapter;
    /** The tapped menu with submenus, and the rows of its sheet: its submenus, its channels, or the menu itself while they load. */
    public AppMenu subMenuParent;
    public final ArrayList<AppMenu> subMenuRows = new ArrayList<>();
    public ActionSheetAdapter subMenuAdapter;
    public PopupWindow subMenuSheet;
    /** The event a card asked to add to the calendar, kept until the calendar permission is granted. */
    public Content calendarContent;
    public LocalBroadcastManager broadcastManager;
    /** The share link comes through ContentViewModel2, as in the lists; the item asked for and whether the item itself (23) or its title and link (17) is shared. */
    public ContentViewModel2 contentViewModel;
    public ActivityTrackingViewModel trackingViewModel;
    public Content shareContent;
    public InteractionDetailsModel shareInteraction;
    public boolean isShareRequested;
    /** The post whose share link was asked for, as SocialFeedFragment keeps it. */
    public SocialFeedDataModel selectedFeedItem;
    /** The editor is started through it, as from SocialFeedFragment; an edit comes back by the editor's 555 broadcast (it sets no result for an edit). */
    public ActivityResultLauncher<Intent> postResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
    });

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = view.findViewById(ViewIds.swipeRefreshLayout);
        menuList = view.findViewById(ViewIds.rvHorizontalMenu);
        feedList = view.findViewById(ViewIds.rvUnifiedFeed);
        swipeRefreshLayout.setOnRefreshListener(this);

        menuLayoutManager = new GridLayoutManager(getContext(), MENU_COLUMNS);
        menuList.setLayoutManager(menuLayoutManager);
        menuAdapter = new DashboardMenuAdapter(getContext(), menus);
        menuAdapter.setListener(this);
        menuList.setAdapter(menuAdapter);

        feedList.setLayoutManager(new LinearLayoutManager(getContext()));
        if (feeds.isEmpty()) {
            for (int type : PAGER_ROWS) {
                UnifiedFeed row = new UnifiedFeed();
                row.setPosition(type);
                feeds.add(row);
            }
        }
        feedAdapter = new UnifiedFeedAdapter2(getContext(), feeds);
        feedAdapter.setViewPagerListener(this);
        feedAdapter.setFeedClickListener(this);
        feedAdapter.setSocialFeedListener(this);
        feedList.setAdapter(feedAdapter);
        // Registered with the view and unregistered in onDestroyView, as RecognitionFragment does.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));
        broadcastManager.registerReceiver(feedUpdateReceiver, new IntentFilter("social_feed_object_update_action"));
        contentViewModel = ViewModelProviders.of(this).get(ContentViewModel2.class);
        trackingViewModel = ViewModelProviders.of(this).get(ActivityTrackingViewModel.class);
        // As ContentListFragment and InteractionListFragment share, once the link has come.
        contentViewModel.getExternalShare().observe(getViewLifecycleOwner(), externalShare -> {
            try {
                if (selectedFeedItem != null) {
                    selectedFeedItem.setShareLink(externalShare.getShareLink());
                    AppHelper.shareItem(getActivity(), selectedFeedItem);
                } else if (shareInteraction != null) {
                    shareInteraction.setSlug(externalShare.getShareLink());
                    AppHelper.shareItem(getActivity(), shareInteraction);
                } else if (isShareRequested) {
                    shareContent.setUrl(externalShare.getShareLink());
                    AppHelper.shareItem(getActivity(), shareContent);
                } else {
                    AppHelper.shareText(getActivity(), shareContent.getTitle() + " " + externalShare.getShareLink());
                    trackingViewModel.trackAppEvent(String.valueOf(shareContent.getId()), "content-share");
                }
            } catch (Exception e) {
                logException(e);
            }
        });

        viewModel.getMenus().observe(getViewLifecycleOwner(), loaded -> {
            swipeRefreshLayout.setRefreshing(false);
            menus.clear();
            if (loaded != null) {
                menus.addAll(loaded);
            }
            menuAdapter.notifyDataSetChanged();
            fillSubMenuRows();
        });
        viewModel.getMenuCache().observe(getViewLifecycleOwner(), cache -> fillSubMenuRows());
        if (getActivity() instanceof DashboardActivity) {
            ((DashboardActivity) getActivity()).getDashboardViewModel().getStyleLiveData().observe(getViewLifecycleOwner(), style -> {
                try {
                    menuAdapter.setStyle(style);
                } catch (Exception e) {
                    logException(e);
                }
                menuAdapter.notifyDataSetChanged();
            });
            ((DashboardActivity) getActivity()).getDashboardViewModel().getContentList().observe(getViewLifecycleOwner(), loaded -> {
                feedAdapter.setContents(loaded);
                feedAdapter.notifyDataSetChanged();
            });
        }
        try {
            viewModel.getFeeds().observe(getViewLifecycleOwner(), loaded -> {
                swipeRefreshLayout.setRefreshing(false);
                feeds.subList(PAGER_ROWS.length, feeds.size()).clear();
                if (loaded != null) {
                    feeds.addAll(loaded);
                }
                hideEmptyState();
                feedAdapter.notifyDataSetChanged();
            });
        } catch (Exception e) {
            logException(e);
        }
        viewModel.getFeatured().observe(getViewLifecycleOwner(), loaded -> {
            feedAdapter.setFeaturedItems(loaded);
            feedAdapter.notifyDataSetChanged();
        });
        viewModel.getMilestones().observe(getViewLifecycleOwner(), loaded -> {
            feedAdapter.setMilestones(loaded);
            feedAdapter.notifyDataSetChanged();
        });
        viewModel.getFeedError().observe(getViewLifecycleOwner(), throwable -> {
            swipeRefreshLayout.setRefreshing(false);
            if (!isContentVisible()) {
                handleError(throwable);
            }
        });
        loadHome();
    }

    public final void loadHome() {
        viewModel.loadMenus();
        try {
            viewModel.loadFeeds(new HashMap<>());
            viewModel.loadFeatured(new HashMap<>());
            viewModel.loadMilestones();
            if (getActivity() instanceof DashboardActivity) {
                ((DashboardActivity) getActivity()).getDashboardViewModel().fetchContentList();
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /** Back on Home (a form taken, say), the badges of the menus shown are asked for again; the menus' observer redraws them. */
    @Override
    public void onResume() {
        super.onResume();
        if (!menus.isEmpty()) {
            viewModel.updateMenuBadges(menus);
        }
    }

    @Override
    public void onFeaturedClicked(HEFeaturedItem featuredItem, int position) {
        try {
            if (featuredItem.getType() == 7) {
                transitionListener.onTransitionRequested(RecognitionDetailFragment.newInstance(featuredItem.getFeaturedId(), featuredItem.getType()), new ArrayList<>());
            } else {
                transitionListener.onTransitionRequested(ContentDetailFragment.newInstanceById(featuredItem.getFeaturedId(), featuredItem.getType()), new ArrayList<>());
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onMilestoneClicked(MilestoneData milestoneData, int position) {
        try {
            transitionListener.onTransitionRequested(BirthdayFragment.newInstance(milestoneData), new ArrayList<>());
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * A feed card's action, as the search's mixed list does: 0 opens the item's detail (the
     * recognition's for type 7), 8 the social post, 16 the author's profile, 3 asks to add the
     * event to the calendar, 9 opens the form, a post's 19 its editor and 22 its channel; a card whose
     * like or comment like (1, 29) changed is redrawn.
     */
    @Override
    public void onItemSelected(int action, Object data, int position) {
        try {
            if (action == 0) {
                Content content = (Content) data;
                if (content.getType() == 7) {
                    transitionListener.onTransitionRequested(RecognitionDetailFragment.newInstanceWithContent(content), new ArrayList<>());
                } else {
                    transitionListener.onTransitionRequested(ContentDetailFragment.newInstanceFromContent(content), new ArrayList<>());
                }
            } else if (action == 8) {
                SocialFeedDataModel post = (SocialFeedDataModel) data;
                transitionListener.onTransitionRequested(SocialFeedDetailFragment.newInstance(getActivity(), post, post.getId(), position, false), new ArrayList<>());
            } else if (action == 16) {
                transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(), (Integer) data, false), new ArrayList<>());
            } else if (action == 3) {
                calendarContent = (Content) data;
                UiHelper.showConfirmDialog(getContext(), this, getString(StringIds.alert), getString(StringIds.calendar_event_alert_message, calendarContent.getTitle()), getString(StringIds.yes), getString(StringIds.cancel));
            } else if (action == 9) {
                viewModel.loadInteractionDetails(((InteractionDetailsModel) data).getIdentifier());
            } else if (action == 20) {
                InteractionDetailsModel interaction = (InteractionDetailsModel) data;
                transitionListener.onTransitionRequested(LeaderboardFragment.newSurveyInstance(interaction.getIdentifier(), interaction.getTitle()), new ArrayList<>());
            } else if (action == 21 || action == 51) {
                // as the forms list: 21 opens the form's details where it shows consolidated submissions, 51 its submissions where it shows individual ones
                InteractionDetailsModel interaction = (InteractionDetailsModel) data;
                Bundle bundle = new Bundle();
                bundle.putParcelable("survey_details", interaction);
                if (interaction.getShowResultToUser() != null && (action == 21 ? interaction.getShowResultToUser().isConsolidatedSubmissions() : interaction.getShowResultToUser().isIndividualSubmissions())) {
                    transitionListener.onTransitionRequested(action == 21 ? SurveyDetailsFragment.newInstance(bundle) : SubmissionFragment.newInstance(bundle), new ArrayList<>());
                }
            } else if (action == 42) {
                feeds.get(position).setInteractionDetails((InteractionDetailsModel) data);
                // a full bind, as the forms list's adapter does: this adapter's partial bind of a form card leaves it as it was
                feedAdapter.notifyItemChanged(position);
            } else if (action == 1 || action == 29) {
                Content changed = (Content) data;
                changed.prepareText(getActivity(), true);
                feeds.get(position).attachContent(changed, getActivity());
                feedAdapter.notifyItemChanged(position, feeds.get(position));
            } else if (action == 4 || action == 40) {
                // As ContentListFragment does: the card shows the answer (4) or bookmark (40), and other screens are told (16, 17).
                Content changed = (Content) data;
                feeds.get(position).attachContent(changed, getActivity());
                feedAdapter.notifyItemChanged(position, feeds.get(position));
                Intent broadcast = new Intent("content_object_update_action");
                broadcast.putExtra("extra_content_item", changed);
                broadcast.putExtra("extra_content_action", action == 4 ? 16 : 17);
                broadcastManager.sendBroadcast(broadcast);
            } else if (action == 19) {
                // As SocialFeedFragment: the post opens in the editor.
                SocialFeedDataModel post = (SocialFeedDataModel) data;
                PostFeedActivityNew.startForEdit(this, 555, post, position, post.getChannel(), true, postResultLauncher);
            } else if (action == 22) {
                // As SocialFeedFragment: the post's channel opens its feed.
                if (data instanceof SocialFeedDataModel && ((SocialFeedDataModel) data).getChannel() != null) {
                    transitionListener.onTransitionRequested(SocialFeedFragment.newInstance(((SocialFeedDataModel) data).getChannel()), new ArrayList<>());
                }
            } else if (action == 17 || action == 23) {
                // 17 shares the title and link as text, 23 the item itself (a form's as InteractionListFragment does, a post's as SocialFeedFragment does).
                selectedFeedItem = data instanceof SocialFeedDataModel ? (SocialFeedDataModel) data : null;
                shareInteraction = data instanceof InteractionDetailsModel ? (InteractionDetailsModel) data : null;
                shareContent = shareInteraction == null && selectedFeedItem == null ? (Content) data : null;
                isShareRequested = action == 23;
                contentViewModel.fetchExternalShare(selectedFeedItem != null ? selectedFeedItem.getId() : shareInteraction != null ? shareInteraction.getIdentifier() : shareContent.getId());
            } else if (action == 31 || action == 32) {
                // Edit the card's first comment (31) or its first reply (32).
                Content content = (Content) data;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", content.getId());
                bundle.putString("navigated_from", action == 31 ? "parent_comment" : "child_comment");
                bundle.putParcelable("parent_comment", content.getComments().get(0));
                if (action == 32) {
                    bundle.putParcelable("child_comment", content.getComments().get(0).getReplies().get(0));
                }
                bundle.putInt("CONTENT_TYPE", content.getType());
                EditCommentDialog.newInstance(bundle).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /** A like (9), an RSVP (16), a bookmark (17) or an acknowledgement (18) made elsewhere redraws its card here. */
    public final BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("extra_content_action", -1);
            Content changed = intent.getParcelableExtra("extra_content_item");
            for (int i = 0; changed != null && (action == 9 || action == 16 || action == 17 || action == 18) && i < feeds.size(); i++) {
                Content content = feeds.get(i) != null ? feeds.get(i).getContent() : null;
                if (content != null && content.getId() == changed.getId()) {
                    if (action == 9) {
                        content.setLiked(changed.isLiked());
                        content.setLikeCount(changed.getLikeCount());
                        content.setViewed(changed.isViewed());
                        content.setLikedUsers(changed.getLikedUsers());
                    } else if (action == 16) {
                        content.setTranslated(changed.isTranslated());
                        content.setRsvpStatus(changed.getRsvpStatus());
                        content.setRsvpCount(changed.getRsvpCount());
                        content.setRsvpUsers(changed.getRsvpUsers());
                    } else if (action == 17) {
                        content.setBookmark(changed.isBookmark());
                    } else {
                        content.setAcknowledged(changed.isAcknowledged());
                    }
                    content.prepareText(getActivity(), true);
                    feedAdapter.notifyItemChanged(i, feeds.get(i));
                }
            }
        }
    };

    /** A post edited in the editor comes back to its card, as SocialFeedFragment's feedUpdateReceiver takes the editor's 555. */
    public final BroadcastReceiver feedUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SocialFeedDataModel edited = intent.getParcelableExtra("extra_social_feed");
            for (int i = 0; edited != null && intent.getIntExtra("extra_social_feed_action", -1) == 555 && i < feeds.size(); i++) {
                if (feeds.get(i) != null && feeds.get(i).getSocialFeedData() != null && feeds.get(i).getSocialFeedData().getId() == edited.getId()) {
                    feeds.get(i).attachSocialFeedData(getActivity(), edited);
                    feedAdapter.notifyItemChanged(i);
                }
            }
        }
    };

    /**
     * A post card's result, as SocialFeedFragment applies it to its row: 1 a like, 6 a report, 14 a
     * translation, 41 a bookmark are set on the card's post and it is redrawn (101 and 102 redraw it);
     * 5 takes the card away. Other screens are told of it (1, 5, 6, 41).
     */
    @Override
    public void updateFeedItem(int position, int action, BaseModel<SocialFeedDataModel> baseModel) {
        try {
            SocialFeedDataModel post = feeds.get(position).getSocialFeedData();
            if (action == 1) {
                post.setLikeCount(baseModel.getData().getLikeCount());
                post.setLiked(baseModel.getData().isLiked());
                post.setLocked(false);
                post.setLikeVisibility(baseModel.getData().getLikeVisibility());
                post.setEdited(true);
                if (baseModel.getData().getLikedUsers() != null && !baseModel.getData().getLikedUsers().isEmpty()) {
                    post.setLikedUsers(new ArrayList<>(baseModel.getData().getLikedUsers()));
                }
                broadcastFeedUpdate(post, 1);
            } else if (action == 5) {
                if (baseModel.getData() != null) {
                    broadcastFeedUpdate(post, 5);
                    feeds.remove(position);
                    feedAdapter.notifyItemRemoved(position);
                }
                feedAdapter.notifyDataSetChanged();
                return;
            } else if (action == 6) {
                if (baseModel.getData() != null) {
                    post.setFlagged(true);
                    Toast.makeText(getContext(), getString(StringIds.post_flagged), Toast.LENGTH_SHORT).show();
                    broadcastFeedUpdate(post, 6);
                }
            } else if (action == 14) {
                boolean translated = baseModel != null && baseModel.getData() != null && baseModel.getData().isSelected() && !TextUtils.isEmpty(baseModel.getData().getTranslatedText());
                if (translated) {
                    post.setTranslatedText(baseModel.getData().getTranslatedText());
                    post.loadTranslatedText(getActivity(), true);
                }
                post.setSelected(translated);
            } else if (action == 41) {
                if (baseModel.hasData()) {
                    post.setBookmark(baseModel.getData().isBookmark());
                    broadcastFeedUpdate(post, 41);
                }
            } else if (action != 101 && action != 102) {
                return;
            }
            feedAdapter.notifyItemChanged(position, feeds.get(position));
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void toggleLike(int position, int action, boolean isLiked, boolean isLocked) {
        if (action == 1) {
            feeds.get(position).getSocialFeedData().setLiked(isLiked);
            feeds.get(position).getSocialFeedData().setEdited(true);
            feeds.get(position).getSocialFeedData().setLocked(isLocked);
            feedAdapter.notifyItemChanged(position, feeds.get(position));
        }
    }

    @Override
    public void toggleBookmark(int position, int action, boolean isBookmarked, SocialFeedDataModel data) {
        if (action == 41) {
            feeds.get(position).getSocialFeedData().setBookmark(isBookmarked);
            feedAdapter.notifyItemChanged(position, feeds.get(position));
        }
    }

    @Override
    public void onAction(int position, int action, BaseModel<Comment> baseModel) {
    }

    /** As SocialFeedFragment tells other screens of a post's change. */
    public final void broadcastFeedUpdate(SocialFeedDataModel post, int action) {
        Intent intent = new Intent("social_feed_object_update_action");
        intent.putExtra("extra_social_feed", post);
        intent.putExtra("extra_social_feed_id", post.getId());
        intent.putExtra("extra_social_feed_action", action);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onPositive() {
        PermissionUtils.requestCalendar(this);
    }

    @Override
    public void onDestroyView() {
        broadcastManager.unregisterReceiver(contentUpdateReceiver);
        broadcastManager.unregisterReceiver(feedUpdateReceiver);
        super.onDestroyView();
    }

    /**
     * A tapped menu opens its screen, or, when it has submenus (boards and channels too, loaded
     * now or still loading), lists them next to it; a channels menu loads its channels afresh.
     */
    @Override
    public void bindMenu(View view, AppMenu menuItem, AppStyle appStyle, int index) {
        if (menuItem.getHasSubMenu()) {
            subMenuParent = menuItem;
            if (menuItem.getLoadingSocialChannels()) {
                viewModel.showChannels(menuItem, index, view, HomeViewModel.ChannelState.LOADING.getCode(), null, null);
            }
            new Timer().schedule(new MenuDelayTask(this, index, menuItem, appStyle, view), SUBMENU_DELAY_MS);
        } else {
            AppHelper.navigateToMenu(getActivity(), transitionListener, menuItem, false);
        }
    }

    /**
     * The code scanned from the "Scan" menu (qrCodeData, handed on by the dashboard): a web link
     * opens; any other code is looked up as a product's barcode and the product is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String code = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("qrCodeData") : null;
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (DeepLinkHandler.isValidWebUrl(code)) {
            AppHelper.openWebViewWithLabel(getActivity(), code, "", false);
            return;
        }
        HubApiClient.getInstance().getProductByBarcode(code, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(product -> {
                    if (product.getData() != null && transitionListener != null) {
                        transitionListener.onTransitionRequested(ContentDetailFragment.newInstanceFromContent(product.getData()), new ArrayList<>());
                    }
                }, this::handleError);
    }

    public static GridLayoutManager getMenuLayoutManager(HomeFragment fragment) {
        return fragment.menuLayoutManager;
    }

    /**
     * The sheet of the tapped menu's rows under it, as wide as the menus, in the style's submenu and
     * badge colours; a tapped row opens its menu. The rows are subMenuParent's (the subMenus handed
     * in while they have come), kept up to date as its boards or channels arrive.
     */
    public static void showMenuSubmenus(HomeFragment fragment, ArrayList<AppMenu> subMenus, AppStyle style, View anchor) {
        fragment.fillSubMenuRows();
        fragment.subMenuAdapter = new ActionSheetAdapter(fragment.getContext(), fragment.subMenuRows);
        fragment.subMenuAdapter.setStyleColors(style.getSubMenuForegroundColor(), style.getSubMenuBackgroundColor(), style.getMenuBadgeForegroundColor(), style.getMenuBadgeBackgroundColor());
        RecyclerView list = new RecyclerView(fragment.getContext());
        list.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        list.setAdapter(fragment.subMenuAdapter);
        fragment.subMenuSheet = new PopupWindow(list, fragment.menuList.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        fragment.subMenuAdapter.setListener(position -> {
            fragment.subMenuSheet.dismiss();
            AppHelper.navigateToMenu(fragment.getActivity(), fragment.transitionListener, fragment.subMenuRows.get(position), false);
        });
        fragment.subMenuSheet.showAsDropDown(anchor, -anchor.getLeft(), 0);
    }

    /** The tapped menu's rows: its channels (cached ones under a loading row while they load), its submenus, or itself (a loading row) while none have come. */
    public final void fillSubMenuRows() {
        if (subMenuParent == null) {
            return;
        }
        ArrayList<AppMenu> rows = subMenuParent.getLoadingSocialChannels() && viewModel.getMenuCache().getValue() != null
                ? viewModel.parseCachedMenus(subMenuParent.getMenuId(), viewModel.getMenuCache().getValue()) : subMenuParent.getSubMenus();
        subMenuRows.clear();
        if (rows != null && !rows.isEmpty()) {
            subMenuRows.addAll(rows);
        } else {
            subMenuRows.add(subMenuParent);
        }
        if (subMenuAdapter != null) {
            subMenuAdapter.notifyDataSetChanged();
        }
    }

    public static void onStoryError(HomeFragment fragment, Exception e) {
        fragment.logException(e);
    }

    @Override
    public void onRefresh() {
        loadHome();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_home;
    }

    @Override
    public Class<HomeViewModel> getViewModelClass() {
        return HomeViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new ProfileViewModelFactory(requireActivity().getApplication(), requireActivity());
    }

    /**
     * Runs on each style change (BaseFragment.applyThemeColors, first while the view is built):
     * styles the dashboard's toolbar, with the avatar that opens the drawer; it becomes the action
     * bar that the tabs' options menus are built through.
     */
    @Override
    public void refreshContent() {
        ToolbarStyleHelper.styleDashboardToolbar(this, toolbar, getString(StringIds.menu_title_home), 0);
    }

    @Override
    public boolean isContentVisible() {
        return !menus.isEmpty() || feeds.size() > PAGER_ROWS.length || feedAdapter.hasFeaturedItems() || feedAdapter.hasMilestones() || feedAdapter.hasContents();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == 3) {
            try {
                CalendarHelper.addEventToCalendar(getContext(), calendarContent);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    @Override
    public void onRetry() {
        loadHome();
    }
}
