/*
 * Shows a paged, sortable list of content items in a RecyclerView, with a featured carousel above
 * it, driven by a ContentListViewModel whose LiveData for contents, errors, load state, share
 * links, featured items, messages and submit permission is observed once the view exists. onCreate
 * reads the arguments built by the newInstance factories, and onCreateView sets up the toolbar and
 * calls setupViews. setupViews registers the local broadcast receivers, builds the adapter and
 * endless scroll listener, and requests page 0. The contents list is the adapter's backing data:
 * page results, the sticky header at index 0, and in-place edits from item actions and broadcasts
 * all change it before the adapter is notified. Sort and filter choices come back from dialogs
 * through onSortChanged and onSortApplied to applySortFilter, which resets to page 0 and reloads.
 */
package app.attendees;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.cybenex.appactivitytrackor.models.AppSection;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.content.activities.HEPostRecognition;
import com.cybenex.content.activities.HEPostStory;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.viewmodels.ContentListViewModel;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.StickyHeader;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HESearch;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.network.LoadingState;
import com.cybenex.util.CalendarHelper;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.activitytracking.ActivityTrackingViewModel;
import app.content4.ContentListAdapter;
import app.calendar.CalendarEventFragment;
import app.listeners2.ContentClickListener;
import callback.FilterListener;
import app.callback.SortListener;
import app.listeners2.SortListener2;
import app.comment.edit.EditCommentDialog;
import app.comment.edit.SortFilterDialog;
import error.SdkException;
import error.WrappedException;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.layout.StickyHeaderDecoration;
import listener.ActionListener;
import app.content2.DividerDecoration;
import permission.PermissionUtils;
import app.prefs.HubPrefs;
import app.presenter.SavedStateActivityViewModelFactory;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import scroll.EndlessScrollListener;
import app.socialfeed.ProfileFragment;
import app.socialfeed.SearchFragment2;
import app.listeners.ClickThrottle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

public class ContentListFragment extends BaseFragment<ContentListViewModel> implements SwipeRefreshLayout.OnRefreshListener,
    SortListener2, ContentClickListener, SortListener, FilterListener, ActionListener {

  /**
   * Backing list shared with contentAdapter, so every edit here must be followed by an adapter
   * notification. After a first-page load, or a first-page error in menu type 2, index 0 may hold
   * a synthetic header item of type -1 built by addHeader, which shifts every real item down by
   * one position.
   */
  public List<Content> contents;
  public ContentListAdapter contentAdapter;
  public SwipeRefreshLayout swipeRefresh;
  /**
   * Zero-based page counter. Zero means the next contents result replaces the list and gets a new
   * header. onLoadMore increments it, and onRefresh and applySortFilter set it back to 0.
   */
  public int pageIndex = 0;
  /**
   * User scope passed as the last argument of loadContents. setupViews starts it at 0 for menu
   * type 2 and at -1 otherwise, and onSortApplied sets it to the signed-in user's id or to 0. Any
   * value of 0 or more makes applySortFilter reload even when sort and filter are unchanged.
   */
  public int selectedUserId;
  /**
   * Read from the arguments with -1 as the default. At -1 the toolbar is shown with the label and
   * featured items are requested; any other value hides the toolbar and skips the featured
   * request.
   */
  public int filterUserId;
  /**
   * Switches much of the behaviour. Value 2 turns on category mode with date filters and the
   * calendar item, 12 posts through the recognition screen, and 9 and 12 may show the post item.
   * onCreate defaults it to 15.
   */
  public int menuType;
  public int menuId;
  public int openScreenType;
  public boolean isCategoryMode;
  public ArrayList<Integer> categoryIds = new ArrayList<>();
  /**
   * Used as the filter argument of the very first loadContents call only; later loads pass the
   * current sort id instead. Defaults to 1 when absent from the arguments.
   */
  public int contentFilter;
  public boolean fromUserRecognition;
  public String label;

  public LinearLayoutManager layoutManager;
  public ActivityTrackingViewModel feedViewModel;
  /**
   * Together with lastReportedPosition, an exclusive end index into contents used by loadPage.
   * Items before lastReportedPosition have already been passed to trackFeedItems.
   */
  public int lastRequestedPosition = 0;
  public int lastReportedPosition = 0;
  public AppBarLayout appBar;
  public CustomViewPagerLayoutUsingRecyclerView viewPager;
  public LocalBroadcastManager broadcastManager;
  public EndlessScrollListener endlessScrollListener;

  /**
   * Read only by the action-9 branch of contentUpdateReceiver. While it is true, the incoming like
   * data is not merged, and the flag is reset to false after that check either way.
   */
  public boolean isContentsUpdating;
  /**
   * Picks how observeShare uses the link that loadExternalShare returns. True shares the item
   * itself with its URL set; false shares its title and link as text.
   */
  public boolean isShareRequested;
  public HESearch searchFilter;
  /**
   * defaultSort holds the sort set from the arguments, for the reset path in onSortApplied.
   * lastSort holds the first filter found selected by getSortFilters. selectedSort is the last
   * applied filter and supplies the calendar screen's sort value.
   */
  public Sort defaultSort = new Sort(), lastSort = new Sort(), selectedSort;
  public MenuItem postStoryItem, calendarItem;
  /**
   * Items held while an asynchronous step finishes: shareContent waits for its share link, and
   * calendarContent waits for the calendar permission grant.
   */
  public Content shareContent, calendarContent;
  public UserData currentUserData;
  /**
   * Mirrors the view model's success value. Together with menuType 9 or 12, it decides whether
   * onCreateOptionsMenu shows the post item.
   */
  public boolean canSubmit;

  public ContentListFragment() {
    isCategoryMode = false;
  }

  /**
   * Builds arguments for a recognition list opened from a bundle rather than a menu, with menu
   * type fixed to 12 and submitting set to false. Sort, filter and filter user fall back to -1
   * when the source bundle lacks them, so a bundle without extra_content_sort leads setupViews to
   * set no sort from the arguments.
   */
  public static ContentListFragment newInstance(Bundle bundle) {
    ContentListFragment fragment = new ContentListFragment();
    Bundle args = new Bundle();
    args.putString("extra_label", bundle.getString("extra_label"));
    args.putString("extra_user_name", bundle.getString("extra_user_name"));
    args.putInt("extra_menu_type", 12);
    args.putInt("extra_category", 0);
    args.putInt("extra_posted_by", bundle.getInt("extra_posted_by"));
    args.putInt("extra_content_sort", bundle.getInt("extra_content_sort", -1));
    args.putInt("extra_content_filter", bundle.getInt("extra_content_filter", -1));
    args.putInt("extra_content_filter_userid", bundle.getInt("extra_content_filter_userid", -1));
    args.putBoolean("extra_can_submit", false);
    args.putBoolean("extra_from_user_recognition", bundle.getBoolean("extra_from_user_recognition", false));
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Optional content settings are copied only when present. Missing keys fall back to the defaults
   * read in onCreate.
   */
  public static ContentListFragment newInstance(AppMenu menu, Integer screenType) {
    ContentListFragment fragment = new ContentListFragment();
    Bundle args = new Bundle();
    args.putString("extra_label", menu.getLabel());
    args.putInt("extra_menu_id", menu.getMenuId());
    // With no screen type the key is left out, and onCreate then reads 0.
    if (screenType != null) {
      args.putInt("type_to_open_screen", screenType);
    }
    if (menu.getOptions() != null) {
      if (menu.getOptions().getCategoryIds() != null) {
        args.putSerializable("extra_categories", menu.getOptions().getCategoryIds());
      }

      if (menu.getOptions().getPostedBy() != null) {
        args.putInt("extra_posted_by", menu.getOptions().getPostedBy());
      }

      if (menu.getOptions().getSortType() != null) {
        args.putInt("extra_content_sort", menu.getOptions().getSortType());
      }
    }

    args.putInt("extra_menu_type", menu.getMenuType());
    // Menu type and submit flag are always written, unlike the optional keys above.
    args.putBoolean("extra_can_submit", menu.getCanSubmit());

    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // The menu action goes through ClickThrottle instead of running directly, and the super result
    // is returned at once without waiting for it.
    ClickThrottle.getInstance().runThrottled(() -> handleMenuItem(item));
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRetry() {
    // A retry is a full reload from page 0, the same as a pull to refresh.
    onRefresh();
  }

  /**
   * Opens the sort dialog for lists other than menu type 2, and only when there is more than one
   * sort option to choose from. selectSortOption runs first so at least one option is flagged
   * selected. The options are then sorted in place by ascending sort value, which also reorders
   * the view model's own list. Any exception is printed and the tap is ignored.
   */
  @Override
  public void onHeaderTap() {
    Bundle bundle = new Bundle();
    try {
      if (menuType != 2) {
        if (viewModel.getSortOptions() != null && viewModel.getSortOptions().size() > 1) {
          selectSortOption();
          Collections.sort(viewModel.getSortOptions(), new SortComparator());
          bundle.putParcelableArrayList("extra_sorts", viewModel.getSortOptions());
          SortFilterDialog sortFilterDialog = SortFilterDialog.newInstanceWithMode(bundle, selectedUserId);
          sortFilterDialog.setCallback(this);
          sortFilterDialog.show(getActivity().getSupportFragmentManager(), SortFilterDialog.class.getName());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens the same dialog with the filter list, but only in category mode and only with more than
   * one filter. Each getSortFilters call builds a fresh list and realigns its selected flags with
   * the view model's current sort.
   */
  @Override
  public void onHeaderRightTap() {
    if (getSortFilters() != null && getSortFilters().size() > 1) {
      Bundle bundle = new Bundle();
      try {
        if (isCategoryMode) {
          if (getSortFilters() != null && getSortFilters().size() > 1) {
            bundle.putParcelableArrayList("extra_filters", getSortFilters());
          }
          SortFilterDialog sortFilterDialog = SortFilterDialog.newInstanceWithMode(bundle, selectedUserId);
          sortFilterDialog.setCallback(this);
          sortFilterDialog.show(getActivity().getSupportFragmentManager(), SortFilterDialog.class.getName());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads the arguments; the sort argument is read later, in setupViews. Defaults are menu type
   * 15, screen type 0, menu id 0, filter user -1 and content filter 1.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    label = getArguments().getString("extra_label");
    menuType = getArguments().getInt("extra_menu_type", 15);
    openScreenType = getArguments().getInt("type_to_open_screen", 0);
    menuId = getArguments().getInt("extra_menu_id", 0);
    // When the key is absent this becomes null, replacing the empty list the field started with.
    // The value is passed on unchanged to the post and search screens.
    categoryIds = (ArrayList<Integer>) getArguments().getSerializable("extra_categories");
    filterUserId = getArguments().getInt("extra_content_filter_userid", -1);
    contentFilter = getArguments().getInt("extra_content_filter", 1);
    fromUserRecognition = getArguments().getBoolean("extra_from_user_recognition", false);
  }

  public final void addHeader(List<Content> contents) throws Exception {
    // A null list throws; every caller catches and logs it.
    if (contents == null) {
      throw new SdkException("Contentlist is null");
    }
    // A header is added only when there is a choice to show: a selected sort with more than one
    // sort option, or, in menu type 2, more than one date filter.
    if ((viewModel.getSelectedSort() != null && viewModel.getSortOptions() != null && viewModel.getSortOptions().size() > 1) || (menuType == 2 && getSortFilters() != null && getSortFilters().size() > 1)) {
      Content content = new Content();
      content.setType(-1);
      StickyHeader stickyHeader = new StickyHeader();
      // For lists other than menu type 2, the header reads "By" plus the selected sort's label,
      // for example "By Date", and the sort icon is stored in the position field.
      if (menuType != 2) {
        stickyHeader.setTitle(getActivity().getString(StringIds.By) + " " + viewModel.getSelectedSort().getSortLabel());
        stickyHeader.setViewType(0);
        stickyHeader.setPosition(DrawableIds.ic_channel_sort_up);
      }
      stickyHeader.setHeight(8);
      // For menu type 2, the header instead carries the current filter's text, with the filter
      // icon stored in the count field.
      if (menuType == 2 && getSortFilters() != null && getSortFilters().size() > 1) {
        stickyHeader.setLabel(viewModel.getCurrentSort().getSortText());
        stickyHeader.setCount(DrawableIds.ic_channel_filter);
      }
      content.setStickyHeader(stickyHeader);
      // Inserting at index 0 shifts every loaded item down by one position.
      contents.add(0, content);
    }
  }

  /**
   * Makes the options' selected flags agree with the view model's selected sort by matching sort
   * values, and swaps in the list's own instance for the matched option. With no selected sort,
   * the first option is chosen. If nothing matched, a second pass selects the first option and
   * clears the rest. Example: for options with values 0, 1 and 2 and a selected value of 1, only
   * the middle option stays flagged; a selected value of 5 matches none and falls back to value 0.
   * Nothing happens for menu type 2 or an empty list.
   */
  public final void selectSortOption() throws Exception {
    if (menuType != 2 && viewModel.getSortOptions() != null && viewModel.getSortOptions().size() > 0) {
      boolean hasAnySelection = false;
      for (int i = 0; i < viewModel.getSortOptions().size(); i++) {
        if (viewModel.getSelectedSort() != null) {
          if (viewModel.getSelectedSort().getSortValue() != viewModel.getSortOptions().get(i).getSortValue()) {
            viewModel.getSortOptions().get(i).setSelected(false);
          } else {
            viewModel.setSelectedSort(viewModel.getSortOptions().get(i));
            viewModel.getSortOptions().get(i).setSelected(true);
            hasAnySelection = true;
          }
        } else {
          if (i != 0) {
            viewModel.getSortOptions().get(i).setSelected(false);
          } else {
            viewModel.getSortOptions().get(i).setSelected(true);
            viewModel.setSelectedSort(viewModel.getSortOptions().get(i));
            hasAnySelection = true;
          }
        }
      }
      if (!hasAnySelection) {
        for (int i = 0; i < viewModel.getSortOptions().size(); i++) {
          if (i == 0) {
            viewModel.setSelectedSort(viewModel.getSortOptions().get(i));
            viewModel.getSortOptions().get(i).setSelected(true);
          } else {
            viewModel.getSortOptions().get(i).setSelected(false);
          }
        }
      }
    }
  }

  public final ArrayList<Sort> getSortFilters() {
    // Builds a new list on every call: date filters for menu type 2, tab filter sorts otherwise.
    // Flag changes made on an earlier result are therefore not kept.
    ArrayList<Sort> sorts;
    if (menuType == 2) {
      sorts = UiHelper.getDateFilters(getActivity());
    } else {
      sorts = UiHelper.getTabFilterSorts(getActivity());
    }
    if (sorts != null && !sorts.isEmpty()) {
      // The first time, while the view model has no current sort, the first sort flagged selected
      // becomes the current sort, selectedSort and lastSort.
      if (viewModel.getCurrentSort() == null) {
        for (Sort sort : sorts) {
          if (sort.getSelected()) {
            selectedSort = sort;
            viewModel.setCurrentSort(sort);
            lastSort = sort;
            break;
          }
        }
      }
      // Flags are then aligned with the current sort by value. The matching sort copies the
      // current sort's selected flag, and every other sort is cleared.
      for (Sort sort : sorts) {
        if (sort.getSortValue() == viewModel.getCurrentSort().getSortValue()) {
          sort.setSelected(viewModel.getCurrentSort().getSelected());
        } else {
          sort.setSelected(false);
        }
      }
    }
    return sorts;
  }

  private void handleMenuItem(MenuItem item) {
    // Home is left to the host; nothing is done for it here.
    if (item.getItemId() == android.R.id.home) {
      return;
    }
    if (item.getItemId() == ViewIds.action_post_story) {
      // Menu type 12 lists post through the recognition screen. Others post a story tagged with
      // this list's category ids.
      if (menuType == 12) {
        startActivity(new Intent(getActivity(), HEPostRecognition.class));
      } else {
        Intent intent = new Intent(getActivity(), HEPostStory.class);
        intent.putExtra("extra_categories", categoryIds);
        startActivity(intent);
      }
    } else if (item.getItemId() == ViewIds.action_search) {
      // Search opens with the list's current sort id, posted-by value and categories, so it starts
      // from the same scope.
      ArrayList<Pair<View, String>> pairs = new ArrayList<>();
      Bundle bundle = new Bundle();
      bundle.putInt("type_to_open_screen", openScreenType);
      bundle.putInt("extra_sort_filter", viewModel.getSelectedSortId());
      bundle.putBoolean("extra_show_global_search", true);
      bundle.putInt("extra_posted_by", viewModel.getPostedBy());
      bundle.putSerializable("extra_categories", categoryIds);
      transitionListener.onTransitionRequested(SearchFragment2.newInstance(bundle), pairs);
    } else if (item.getItemId() == ViewIds.action_calendar) {
      ArrayList<Pair<View, String>> pairs = new ArrayList<>();
      // The calendar opens with the last applied filter's value, or with 1 when none has been
      // applied yet.
      int sortValue = 1;
      if (selectedSort != null) {
        sortValue = selectedSort.getSortValue();
      }
      transitionListener.onTransitionRequested(CalendarEventFragment.newInstance(sortValue, selectedUserId), pairs);
    }
  }

  /**
   * Only removes the adapter's error row, when one is shown. This matters because onLoadMore does
   * nothing while the error row is present.
   */
  public final void cancelPendingLoads() {
    if (contentAdapter != null && contentAdapter.isErrorShown()) {
      contentAdapter.removeErrorItem();
    }
  }

  public final void setupViews() throws Exception {
    // Maps the sort argument to a sort: 0 is comments, 1 is date and 2 is likes. Any other value,
    // including the -1 default, leaves the view model's current selection in place.
    int sortType = getArguments().getInt("extra_content_sort", -1);
    if (sortType == 0) {
      viewModel.setSelectedSort(new Sort(getString(StringIds.comments), 0, DrawableIds.ic_comment));
    } else if (sortType == 1) {
      viewModel.setSelectedSort(new Sort(getString(StringIds.date), 1, DrawableIds.ic_calendar));
    } else if (sortType == 2) {
      viewModel.setSelectedSort(new Sort(getString(StringIds.likes), 2, DrawableIds.ic_like));
    }
    if (viewModel.getSelectedSort() != null) {
      // Kept as the target of the reset path in onSortApplied.
      defaultSort = viewModel.getSelectedSort();
    }
    // Category mode is what lets onHeaderRightTap open the filter dialog.
    if (menuType == 2) {
      isCategoryMode = true;
    }
    selectSortOption();
    // Receivers are registered here and unregistered in onDestroy. Any earlier registration is removed
    // first, so a recreated view does not register a receiver twice.
    broadcastManager = LocalBroadcastManager.getInstance(getActivity());
    broadcastManager.unregisterReceiver(contentUpdateReceiver);
    broadcastManager.unregisterReceiver(commentEditedReceiver);
    broadcastManager.unregisterReceiver(commentReplyReceiver);
    broadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));
    broadcastManager.registerReceiver(commentEditedReceiver, new IntentFilter("action_comment_edited"));
    broadcastManager.registerReceiver(commentReplyReceiver, new IntentFilter("action_comment_reply_update"));
    appBar = rootView.findViewById(ViewIds.appbar);
    swipeRefresh = rootView.findViewById(ViewIds.swipe_container);
    // Sets how far the user must pull, in pixels, before a refresh fires.
    swipeRefresh.setDistanceToTriggerSync(150);
    viewPager = rootView.findViewById(ViewIds.mCustomViewPagerLayout);
    // The carousel's sticky title shows the sort label only when there is a non-empty one.
    if (viewModel.getSelectedSort() != null) {
      if (!TextUtils.isEmpty(viewModel.getSelectedSort().getSortLabel())) {
        viewPager.setStickyTitle(viewModel.getSelectedSort().getSortLabel());
      }
    }
    viewPager.setOnViewPagerItemClickListener(this);
    viewPager.setSwipeRefreshEnableDisableListener(new SwipeRefreshToggleListener(this));
    RecyclerView recyclerView = rootView.findViewById(ViewIds.recyclerView_content);
    // A new list and adapter are created each time the view is built, so rows from an earlier view
    // are not carried over.
    contents = new ArrayList<>();
    if (menuType == 2) {
      contentAdapter = new ContentListAdapter(this, contents, true, true);
    } else {
      contentAdapter = new ContentListAdapter(this, contents);
    }
    contentAdapter.setContentChangeListener(this);
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(contentAdapter);
    // With no item animator, change and insert notifications redraw rows without animation.
    recyclerView.setItemAnimator(null);
    // Sticky header
    recyclerView.addItemDecoration(new StickyHeaderDecoration(recyclerView, contentAdapter, this));
    // Divider
    DividerItemDecoration dividerDecoration = new DividerItemDecoration(getActivity(), 1);
    dividerDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));
    recyclerView.addItemDecoration(dividerDecoration);
    // Margin
    recyclerView.addItemDecoration(new DividerDecoration(getActivity(), getResources().getColor(ColorIds.app_default_bg_color)));

    endlessScrollListener = new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore() {
        // While the error row is shown, no page is requested and pageIndex does not advance, so a
        // failed page is not skipped.
        if (!contentAdapter.isErrorShown()) {
          pageIndex++;
          // The next page uses the selected sort's value and the current filter's value, each -1
          // when unset.
          viewModel.loadContents(pageIndex, viewModel.getSelectedSort() != null ? viewModel.getSelectedSort().getSortValue() : -1, viewModel.getCurrentSort() != null ? viewModel.getCurrentSort().getSortValue() : -1, selectedUserId);
        }
      }

      @Override
      public void onLoadReset() {

      }

      @Override
      public void onLoadStarted() {
        // Pull to refresh is disabled while a page loads, so a pull cannot start a refresh during
        // that load.
        swipeRefresh.setEnabled(false);
      }

      @Override
      public void onLoadFinished() {
        // Once loading settles, items up to the last visible row are reported.
        swipeRefresh.setEnabled(true);
        try {
          loadPage(layoutManager.findLastVisibleItemPosition());
        } catch (Exception e) {
          logException(e);
        }
      }

      @Override
      public boolean hasMore() {
        // Paging stops when the view model reports no more pages.
        return viewModel.isHasMore();
      }

      @Override
      public void onScrolledToEnd() {
        try {
          // Reports items up to the highest visible position. On an empty set of positions
          // Collections.max throws, and the error is only logged.
          loadPage(Collections.max(endlessScrollListener.getVisiblePositions()));
        } catch (Exception e) {
          logException(e);
        }
      }
    };
    // Read once here; onSortApplied uses its id for the user filter.
    currentUserData = HubPrefs.loadUserData(getContext());
    // Menu type 2 starts with user scope 0, which makes every applySortFilter call reload; other
    // lists start at -1.
    if (menuType == 2) {
      selectedUserId = 0;
    } else {
      selectedUserId = -1;
    }
    recyclerView.addOnScrollListener(endlessScrollListener);
    // Observers are bound to the view's lifecycle (permissions to the fragment's) before the first
    // request is made.
    observeLoadState();
    observeShare();
    observeContents();
    observePermissions();
    observeOptionsMenu();
    observeToasts();
    observeFeatured();
    observeErrors();
    // First page request; here the filter value is contentFilter from the arguments.
    viewModel.loadContents(pageIndex, viewModel.getSelectedSortId(), contentFilter, selectedUserId);
    // Featured items are loaded only for a list that is neither a user recognition list nor
    // filtered to one user. onRefresh applies the same rule.
    if (!fromUserRecognition) {
      if (filterUserId == -1) {
        viewModel.loadFeaturedItems(viewModel.getSelectedSortId());
      }
    }
    // Tracking view model scoped to this fragment, used for share events and feed item reports.
    feedViewModel = ViewModelProviders.of(this).get(ActivityTrackingViewModel.class);
    swipeRefresh.setOnRefreshListener(this);
    if (swipeRefresh != null) {
      // Spinner colours follow the toolbar's colours.
      swipeRefresh.setColorSchemeColors(getToolbarForegroundColor());
      swipeRefresh.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
    }
  }

  @Override
  public int getLayoutId() {
    return LayoutRes.activity_contentlist;
  }

  public final void applySortFilter(Sort sort, Sort filter) throws Exception {
    // Reloads when the sort differs from the selected one, when the filter differs from the
    // current one, or when a user scope of 0 or more is set. Because && binds tighter than ||,
    // each condition is checked on its own. Example: with sort and filter unchanged and
    // selectedUserId -1, nothing happens; with selectedUserId 0, the list reloads.
    if (sort != null && sort.getSortValue() != viewModel.getSelectedSortId() || filter != null && filter.getSortValue() != viewModel.getCurrentSortId() || selectedUserId >= 0) {
      if (sort != null && sort.getSortValue() != viewModel.getSelectedSortId()) {
        viewModel.setSelectedSort(sort);
        contentAdapter.notifyDataSetChanged();
      }
      if (filter != null && filter.getSortValue() != viewModel.getCurrentSort().getSortValue()) {
        viewModel.setCurrentSort(filter);
        contentAdapter.notifyDataSetChanged();
      }
      // Returns to page 0 and empties the list before the request, so the result replaces the old
      // items.
      pageIndex = 0;
      contents.clear();
      // Menu type 2 passes the current filter and user scope; other lists pass -1 and user 0.
      if (menuType == 2) {
        viewModel.loadContents(pageIndex, viewModel.getSelectedSortId(), viewModel.getCurrentSort().getSortValue(), selectedUserId);
      } else {
        viewModel.loadContents(pageIndex, viewModel.getSelectedSortId(), -1, 0);
      }
    }
  }

  /**
   * Ignored when the dialog sends neither value. selectedSort is updated only after
   * applySortFilter returns without throwing.
   */
  @Override
  public void onSortChanged(Sort sort, Sort filter) {
    if (sort == null && filter == null) {
      return;
    }
    try {
      applySortFilter(sort, filter);
      selectedSort = filter;
    } catch (Exception e) {
      Utilities.Log(e);
    }
  }

  /**
   * User scope is set before any branch so it reaches applySortFilter. Filter choice 1 resets the
   * sort to the one from the arguments and keeps the current filter. Filter choice 2 drops the
   * user scope and reapplies lastSort as the filter. Exceptions on those paths end the call
   * silently.
   */
  @Override
  public void onSortApplied(Sort feedSort, Sort challengeSort, boolean isUserFilterApplied, int selectedFilter) {
    if (isUserFilterApplied) {
      selectedUserId = currentUserData.getId();
    } else {
      selectedUserId = 0;
    }
    try {
      if (selectedFilter == 1) {
        applySortFilter(defaultSort, viewModel.getCurrentSort());
        return;
      }
      if (selectedFilter == 2) {
        selectedUserId = 0;
        applySortFilter(null, lastSort);
        return;
      }
      // Otherwise, a dialog result with neither sort leaves nothing to apply.
      if (feedSort == null && challengeSort == null) {
        return;
      }
    } catch (Exception e) {
      return;
    }
    try {
      // selectedSort takes the challenge sort before the sort is applied, so it changes even if
      // applySortFilter then throws.
      selectedSort = challengeSort;
      applySortFilter(feedSort, challengeSort);
    } catch (Exception e) {
      Utilities.Log(e);
    }
  }

  /**
   * Recognition items open the recognition detail; every other type opens the content detail by
   * id. Failures are logged.
   */
  @Override
  public void onFeaturedClicked(HEFeaturedItem featuredItem, int position) {
    try {
      ArrayList<Pair<View, String>> pairs = new ArrayList<>();
      if (featuredItem.getType() == DeepLinkHandler.ContentType.RECOGNITION.getValue()) {
        transitionListener.onTransitionRequested(RecognitionDetailFragment.newInstance(featuredItem.getFeaturedId(), featuredItem.getType()), pairs);
      } else {
        transitionListener.onTransitionRequested(ContentDetailFragment.newInstanceById(featuredItem.getFeaturedId(), featuredItem.getType()), pairs);
      }
    } catch (Exception e) {
      logException(e);
    }
  }

  public final void observeOptionsMenu() {
    // canSubmit follows the success value, and the menu is invalidated so the post item's
    // visibility is recomputed. A null value fails on unboxing and is logged.
    viewModel.getSuccess().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean isSuccess) {
        try {
          canSubmit = isSuccess;
          getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
          logException(e);
        }
      }
    });
  }

  public final void observePermissions() {
    // Wired only when the host is a DashboardActivity with a view model. This observer is tied to
    // the fragment's lifecycle rather than the view's.
    if (getActivity() instanceof DashboardActivity) {
      if (((DashboardActivity) getActivity()).getDashboardViewModel() != null) {
        ((DashboardActivity) getActivity()).getDashboardViewModel().getAppPermissions().observe(this, new Observer<AppPermissions>() {
          @Override
          public void onChanged(AppPermissions appPermissions) {
            if (appPermissions != null) {
              try {
                // Stored for onCreateOptionsMenu, which tints the search action from it once the
                // menu is rebuilt.
                searchFilter = appPermissions.getSearch();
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

  public final void observeContents() {
    // Handles every page result. Example: page 0 returns 10 items with more pages left. The list
    // is cleared, the 10 items are appended, a loading row is added, and addHeader then inserts
    // the header at index 0.
    viewModel.getContents().observe(getViewLifecycleOwner(), new Observer<List<Content>>() {
      @Override
      public void onChanged(List<Content> contentsModel) {
        try {
          // Stops the refresh spinner and removes the old loading row before new items are
          // appended, so the loading row stays at the end.
          swipeRefresh.setRefreshing(false);
          contentAdapter.removeLoadingItem();
          if (pageIndex == 0) {
            contents.clear();
          }
          contents.addAll(contentsModel);
          if (viewModel.isHasMore()) {
            contentAdapter.addLoadingItem();
          }
          // Sort flags and the header are rebuilt only for a first page; later pages append below
          // the existing header.
          if (pageIndex == 0) {
            selectSortOption();
            addHeader(contents);
          }
          contentAdapter.notifyDataSetChanged();
          // The carousel is shown only when it already holds featured items.
          if (viewPager != null && viewPager.getFaturedList() != null && !viewPager.getFaturedList().isEmpty()) {
            appBar.setExpanded(true);
            viewPager.adjustParentPadding();
            viewPager.setVisibility(View.VISIBLE);
          } else {
            viewPager.setVisibility(View.GONE);
          }
        } catch (Exception e) {
          logException(e);
        }
      }
    });
  }

  @Override
  public Class<ContentListViewModel> getViewModelClass() {
    return ContentListViewModel.class;
  }

  public final void observeErrors() {
    viewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
      @Override
      public void onChanged(Throwable throwable) {
        // Menu type 2 keeps its filter header: a first-page error leaves a list with only the
        // header, and an error row is appended after it.
        if (menuType == 2) {
          if (pageIndex == 0) {
            try {
              contents.clear();
              selectSortOption();
              addHeader(contents);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          contentAdapter.notifyDataSetChanged();
          if (viewPager != null && viewPager.getFaturedList() != null && !viewPager.getFaturedList().isEmpty()) {
            appBar.setExpanded(true);
            viewPager.setVisibility(View.VISIBLE);
          } else {
            viewPager.setVisibility(View.GONE);
          }
          contentAdapter.addErrorItem(throwable);
        } else {
          // Other lists hand the error to the base class.
          handleError(throwable);
        }
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
          swipeRefresh.setRefreshing(false);
        }
        // If the list is still empty and no error row is shown, one is added so the screen shows
        // the failure.
        if (!isContentVisible() && contentAdapter != null && !contentAdapter.isErrorShown()) {
          contentAdapter.addErrorItem(throwable);
        }
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getViewModelFactory() {
    // The factory receives this fragment's arguments along with the application and activity.
    return new SavedStateActivityViewModelFactory(getActivity().getApplication(), getArguments(), getActivity());
  }

  public final void observeShare() {
    // Sends the link returned for shareContent. For action 23 (flag true), the link becomes the
    // item's URL and the item is shared. For action 17 (flag false), the title and link are shared
    // as text and a content-share event is recorded with the item id. shareContent must be set
    // before loadExternalShare is called, as onItemSelected does.
    viewModel.getExternalShare().observe(getViewLifecycleOwner(), new Observer<ExternalShare>() {
      @Override
      public void onChanged(ExternalShare externalShare) {
        try {
          if (isShareRequested) {
            shareContent.setUrl(externalShare.getShareLink());
            AppHelper.shareItem(getActivity(), shareContent);
          } else {
            AppHelper.shareText(getActivity(), shareContent.getTitle() + " " + externalShare.getShareLink());
            feedViewModel.trackAppEvent(String.valueOf(shareContent.getId()), "content-share");
          }
        } catch (Exception e) {
          logException(e);
        }
      }
    });
  }

  public final void observeFeatured() {
    viewModel.getFeaturedItems().observe(getViewLifecycleOwner(), new Observer<List<HEFeaturedItem>>() {
      @Override
      public void onChanged(final List<HEFeaturedItem> featuredList) {
        try {
          // Data is set even for an empty list, so stale featured items are cleared before the
          // carousel is hidden.
          if (!featuredList.isEmpty()) {
            viewPager.setData(featuredList);
            viewPager.adjustParentPadding();
            viewPager.setVisibility(View.VISIBLE);
          } else {
            viewPager.setData(featuredList);
            viewPager.setVisibility(View.GONE);
          }
        } catch (Exception e) {
          logException(e);
        }
      }
    });
  }

  public final void observeToasts() {
    viewModel.getMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
      @Override
      public void onChanged(final String message) {
        try {
          // Empty or null messages show nothing.
          if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          logException(e);
        }
      }
    });
  }

  public final void observeLoadState() throws NullPointerException {
    // Each load state goes to handleLoadStateChange, and any failure there is logged.
    viewModel.getNetworkState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
      @Override
      public void onChanged(LoadingState networkState) {
        try {
          handleLoadStateChange(networkState);
        } catch (Exception e) {
          logException(e);
        }
      }
    });
  }

  /**
   * Replaces the item at position and notifies with the new item as payload, so only that row is
   * rebound. position must be a valid index; an out-of-range value throws, which onItemSelected
   * catches and logs.
   */
  public void replaceContentAt(int position, Content content) throws Exception {
    contents.set(position, content);
    contentAdapter.notifyItemChanged(position, contents.get(position));
  }

  /**
   * Dispatches item actions from the adapter by numeric code. data is cast to the type each action
   * carries, and any failure, such as a wrong cast or a missing comment, is logged.
   */
  @Override
  public void onItemSelected(int action, final Object data, int position) {
    try {
      ArrayList<Pair<View, String>> pairs = new ArrayList<>();
      if (action == 0) {
        Content content = (Content) data;
        // Tags the item with the menu section before its detail opens.
        content.setPlainText(AppSection.MENU.getValue());
        if (content.getType() == DeepLinkHandler.ContentType.RECOGNITION.getValue()) {
          transitionListener.onTransitionRequested(RecognitionDetailFragment.newInstanceWithContent(content), pairs);
        } else {
          transitionListener.onTransitionRequested(ContentDetailFragment.newInstanceFromContent(content), pairs);
        }
      } else if (action == 1) {
        // Action 1 rebuilds the changed item's text, puts it in the row and broadcasts action 9.
        // This fragment's own contentUpdateReceiver receives that broadcast too.
        Content changedItem = (Content) data;
        changedItem.prepareText(getActivity(), true);
        updateContentAt(position, changedItem);
        broadcastContentAction(contents.get(position), 9);
      } else if (action == 18) {
        onRetry();
      } else if (action == 17) {
        // Actions 17 and 23 both fetch a share link for the item; observeShare then uses
        // isShareRequested to pick the share form.
        isShareRequested = false;
        shareContent = (Content) data;
        viewModel.loadExternalShare(shareContent.getId());
      } else if (action == 23) {
        isShareRequested = true;
        shareContent = (Content) data;
        viewModel.loadExternalShare(shareContent.getId());
      } else if (action == 4) {
        // Action 4 replaces the row and broadcasts action 16, which receivers apply as translation
        // and RSVP changes.
        Content changedItem = (Content) data;
        updateContentAt(position, changedItem);
        broadcastContentAction(contents.get(position), 16);
      } else if (action == 29) {
        try {
          Content changedItem = (Content) data;
          updateContentAt(position, changedItem);
          broadcastContentAction(contents.get(position), 9);
        } catch (Exception e) {
          logException(e);
        }
      } else if (action == 2) {
        Content content = (Content) data;
        transitionListener.onTransitionRequested(DialogFragmentMarker.newInstance(content.getTitle(), content.getId()), pairs);
      } else if (action == 16) {
        Integer userId = (Integer) data;
        transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(), userId, false), pairs);
      } else if (action == 3) {
        // Action 3 keeps the item for onPermissionsGranted and asks for confirmation; a yes leads
        // to onPositive.
        calendarContent = ((Content) data);
        UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.alert), getContext().getResources().getString(StringIds.calendar_event_alert_message, calendarContent.getTitle()), getContext().getResources().getString(StringIds.yes), getContext().getResources().getString(StringIds.cancel));
      } else if (action == 26) {
        // Action 26 carries an error, and handleError runs on the UI thread only for a
        // WrappedException.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (data instanceof WrappedException) {
              handleError((WrappedException) data);
            }
          }
        });
      } else if (action == 26) {
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (data instanceof WrappedException) {
              handleError((WrappedException) data);
            }
          }
        });
      } else if (action == 40) {
        // Action 40 replaces the row and broadcasts action 17, which receivers apply as a bookmark
        // change.
        replaceContentAt(position, (Content) data);
        broadcastContentAction(contents.get(position), 17);
      } else if (action == 31) {
        // Actions 31 and 32 open the comment edit dialog, for the item's first comment or for that
        // comment's first reply.
        Content content = (Content) data;
        Bundle bundle = new Bundle();
        bundle.putInt("content_id", content.getId());
        bundle.putString("navigated_from", "parent_comment");
        bundle.putParcelable("parent_comment", content.getComments().get(0));
        bundle.putInt("CONTENT_TYPE", content.getType());
        EditCommentDialog.newInstance(bundle).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
      } else if (action == 32) {
        Content content = (Content) data;
        Bundle bundle = new Bundle();
        bundle.putInt("content_id", content.getId());
        bundle.putString("navigated_from", "child_comment");
        bundle.putParcelable("parent_comment", content.getComments().get(0));
        bundle.putParcelable("child_comment", content.getComments().get(0).getReplies().get(0));
        bundle.putInt("CONTENT_TYPE", content.getType());
        EditCommentDialog.newInstance(bundle).show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
      } else if (action == 30 || action == 33) {
        // Actions 30 and 33 open the nested comments screen on the first comment's first reply,
        // and 33 marks it as a reply to a child comment. The first reply is read without a check
        // when comment_text is filled, so this path needs at least one reply; otherwise the
        // exception is logged.
        Content content = (Content) data;
        Bundle bundle = new Bundle();
        bundle.putInt("content_id", content.getId());
        bundle.putInt("comment_id", content.getComments().get(0).getCommentId());
        if (content.getComments().get(0).getReplies() != null && content.getComments().get(0).getReplies().size() > 0) {
          bundle.putInt("reply_id", content.getComments().get(0).getReplies().get(0).getCommentId());
        }
        // The preview image is the first non-empty value among the recognition template image
        // (recognition items only), the item image and the video URL. It is an empty string when
        // none is set.
        if (content.getType() == DeepLinkHandler.ContentType.RECOGNITION.getValue()) {
          String postedUserImage = "";
          if (content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())) {
            postedUserImage = content.getRecognitionTemplate().getImageUrl();
          } else if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
            postedUserImage = content.getImage().getImageUrl();
          } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
            postedUserImage = content.getVideo().getVideoUrl();
          }
          bundle.putString("posted_user_image", postedUserImage);
        } else {
          String postedUserImage = "";
          if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
            postedUserImage = content.getImage().getImageUrl();
          } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
            postedUserImage = content.getVideo().getVideoUrl();
          }
          bundle.putString("posted_user_image", postedUserImage);
        }

        bundle.putParcelable("extra_content", content);
        bundle.putString("posted_user_name", content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName());
        bundle.putString("comment_title", content.getTitle());
        bundle.putBoolean("extra_can_comment", UiHelper.canComment(content));
        bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));
        bundle.putString("navigated_from", action == 33 ? "onReplyChildComment" : "child_comment");
        bundle.putString("comment_text", content.getComments().get(0).getReplies().get(0).getCommentText());
        bundle.putParcelable("child_comment", content.getComments().get(0).getReplies().get(0));
        bundle.putInt("CONTENT_TYPE", content.getType());
        NestedCommentsActivity.launch(getActivity(), bundle);
      } else if (action == 28 || action == 43) {
        // Actions 28 and 43 open the nested comments screen on the item's first comment, and 43
        // marks it as a reply to a parent comment.
        Content content = (Content) data;
        Bundle bundle = new Bundle();
        bundle.putInt("content_id", content.getId());
        bundle.putInt("comment_id", content.getComments().get(0).getCommentId());
        if (content.getComments().get(0).getReplies() != null && content.getComments().get(0).getReplies().size() > 0) {
          bundle.putInt("reply_id", content.getComments().get(0).getReplies().get(0).getCommentId());
        }
        if (content.getType() == DeepLinkHandler.ContentType.RECOGNITION.getValue()) {
          String postedUserImage = "";
          if (content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())) {
            postedUserImage = content.getRecognitionTemplate().getImageUrl();
          } else if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
            postedUserImage = content.getImage().getImageUrl();
          } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
            postedUserImage = content.getVideo().getVideoUrl();
          }
          bundle.putString("posted_user_image", postedUserImage);
        } else {
          String postedUserImage = "";
          if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getImageUrl())) {
            postedUserImage = content.getImage().getImageUrl();
          } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
            postedUserImage = content.getVideo().getVideoUrl();
          }
          bundle.putString("posted_user_image", postedUserImage);
        }

        bundle.putString("posted_user_name", content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName());
        bundle.putString("comment_title", content.getTitle());
        bundle.putBoolean("extra_can_comment", UiHelper.canComment(content));
        bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));
        bundle.putString("navigated_from", action == 43 ? "onReplyParentComment" : "parent_comment");
        bundle.putString("comment_text", content.getComments().get(0).getComment());
        bundle.putParcelable("extra_content", content);
        bundle.putParcelable("parent_comment", content.getComments().get(0));
        bundle.putInt("CONTENT_TYPE", content.getType());
        NestedCommentsActivity.launch(getActivity(), bundle);
      }
    } catch (Exception e) {
      logException(e);
    }
  }

  /**
   * After confirmation, the calendar permission is requested; the grant arrives in
   * onPermissionsGranted.
   */
  @Override
  public void onPositive() {
    PermissionUtils.requestCalendar(this);
  }

  /**
   * Does the same as replaceContentAt: a single-row payload notification for a valid position.
   */
  public void updateContentAt(int position, Content content) throws Exception {
    contents.set(position, content);
    contentAdapter.notifyItemChanged(position, contents.get(position));
  }

  @Override
  public void onRefresh() {
    // The list is not cleared here. observeContents clears it when page 0 arrives, so the old
    // items stay visible until then.
    try {
      // Removing the error row first lets paging resume after the refresh.
      cancelPendingLoads();
      pageIndex = 0;
      viewModel.loadContents(pageIndex, viewModel.getSelectedSortId(), viewModel.getCurrentSortId(), selectedUserId);
      if (!fromUserRecognition) {
        if (filterUserId == -1) {
          viewModel.loadFeaturedItems(viewModel.getSelectedSortId());
        }
      }
    } catch (Exception e) {
      logException(e);
    }
  }

  @Override
  public void refreshContent() {

  }

  /**
   * Sends the item and action code on the same action contentUpdateReceiver is registered for, so
   * this list and any other receiver of that action get the change.
   */
  public final void broadcastContentAction(Content content, int action) {
    try {
      Intent broadcast = new Intent("content_object_update_action");
      broadcast.putExtra("extra_content_item", content);
      broadcast.putExtra("extra_content_action", action);
      broadcastManager.sendBroadcast(broadcast);
    } catch (Exception e) {
      logException(e);
    }
  }

  // Keeps the loaded items in sync with content changes made on other screens.
  public BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, final Intent intent) {
      // Handled action codes are 9 for like and view state, 14 for viewed, 16 for translation and
      // RSVP, 10 for a new item, 17 for bookmark and 18 for acknowledgement.
      final int action = intent.getIntExtra("extra_content_action", -1);
      final int contentId = intent.getIntExtra("extra_content_id", -1);
      final int commentCount = intent.getIntExtra("extra_content_comment_count", -1);
      final int[] index = new int[1];
      // The list is edited and the adapter is notified in onComplete, both on the main thread where
      // the broadcast arrives. index[0] carries the matched position from one step to the other.
      Completable.fromAction(new Action() {
        @Override
        public void run() throws Exception {
          try {
            // Action 9 merges like state, like count, view state and liked users into the loaded
            // item with the same id, then rebuilds its text.
            if (action == 9) {
              if (contents != null && !contents.isEmpty()) {
                Content changedItem = intent.getParcelableExtra("extra_content_item");
                if (!isContentsUpdating) {
                  if (changedItem != null) {
                    for (int i = 0; i < contents.size(); i++) {
                      if (contents.get(i) != null && changedItem.getId() == contents.get(i).getId()) {
                        index[0] = i;
                        contents.get(i).setLiked(changedItem.isLiked());
                        contents.get(i).setLikeCount(changedItem.getLikeCount());
                        contents.get(i).setViewed(changedItem.isViewed());
                        contents.get(i).setLikedUsers(changedItem.getLikedUsers());
                        contents.get(i).prepareText(getActivity(), true);
                        contents.get(i).refresh();
                        break;
                      }
                    }
                  }
                }
                isContentsUpdating = false;
              }
            } else if (action == 14) {
              // Action 14 only marks the matching item as viewed.
              if (contents != null && !contents.isEmpty()) {
                Content changedItem = intent.getParcelableExtra("extra_content_item");
                if (changedItem != null) {
                  for (int i = 0; i < contents.size(); i++) {
                    if (contents.get(i) != null && contents.get(i).getId() == changedItem.getId()) {
                      index[0] = i;
                      contents.get(i).setViewed(true);
                      break;
                    }
                  }
                }
              }
            } else if (action == 16) {
              // Action 16 copies translation state and RSVP status, count and users.
              if (contents != null && !contents.isEmpty()) {
                Content changedItem = intent.getParcelableExtra("extra_content_item");
                if (changedItem != null) {
                  for (int i = 0; i < contents.size(); i++) {
                    if (contents.get(i) != null && contents.get(i).getId() == changedItem.getId()) {
                      index[0] = i;
                      contents.get(i).setTranslated(changedItem.isTranslated());
                      contents.get(i).setRsvpStatus(changedItem.getRsvpStatus());
                      contents.get(i).setRsvpCount(changedItem.getRsvpCount());
                      contents.get(i).setRsvpUsers(changedItem.getRsvpUsers());
                      break;
                    }
                  }
                }
              }
            } else if (action == 10) {
              // Action 10 inserts a newly posted item at the top, but only when there is no
              // selected sort or the selected sort's getSort() is 1. A header at index 0 keeps its
              // place, so in that case the item goes to index 1.
              Content changedItem = intent.getParcelableExtra("extra_content_item");
              if (changedItem != null) {
                if (viewModel.getSelectedSort() == null || (viewModel.getSelectedSort() != null && viewModel.getSelectedSort().getSort() == 1)) {
                  if (contents != null && contents.size() > 0 && contents.get(0).getType() == -1) {
                    index[0] = 1;
                    contents.add(1, changedItem);
                  } else {
                    index[0] = 0;
                    contents.add(0, changedItem);
                  }
                }
              }
            } else if (action == 17) {
              // Action 17 copies the bookmark state.
              if (contents != null && !contents.isEmpty()) {
                Content changedItem = intent.getParcelableExtra("extra_content_item");
                if (changedItem != null) {
                  for (int i = 0; i < contents.size(); i++) {
                    if (contents.get(i) != null && contents.get(i).getId() == changedItem.getId()) {
                      index[0] = i;
                      contents.get(i).setBookmark(changedItem.isBookmark());
                      break;
                    }
                  }
                }
              }
            } else if (action == 18) {
              // Action 18 copies the acknowledgement state.
              if (contents != null && !contents.isEmpty()) {
                Content changedItem = intent.getParcelableExtra("extra_content_item");
                if (changedItem != null) {
                  for (int i = 0; i < contents.size(); i++) {
                    if (contents.get(i) != null && contents.get(i).getId() == changedItem.getId()) {
                      index[0] = i;
                      contents.get(i).setAcknowledged(changedItem.isAcknowledged());
                      break;
                    }
                  }
                }
              }
            }
          } catch (Exception e) {
            logException(e);
          }
        }
      }).subscribe(new CompletableObserver() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onComplete() {
          try {
            // The row found in the first step gets its text rebuilt and a change notification with
            // the item as payload.
            if (action == 9 || action == 18 || action == 17) {
              if (index[0] >= 0) {
                contents.get(index[0]).prepareText(getActivity(), true);
                contentAdapter.notifyItemChanged(index[0], contents.get(index[0]));
              }
            } else if (action == 14 || action == 15 || action == 16) {
              if (index[0] >= 0) {
                contents.get(index[0]).prepareText(getActivity(), true);
                contentAdapter.notifyItemChanged(index[0], contents.get(index[0]));
              }
            } else if (action == 10) {
              // For action 10, the adapter is told of an insert at the position chosen in the
              // first step.
              contents.get(index[0]).prepareText(getActivity(), true);
              if (viewModel.getSelectedSort() == null || (viewModel.getSelectedSort() != null && viewModel.getSelectedSort().getSort() == 1)) {
                // An insert notification is sent for the inserted row, after the header when there
                // is one, or at index 0 otherwise.
                if (contents != null && contents.size() > 0 && contents.get(0).getType() == -1) {
                  if (index[0] >= 0) {
                    contentAdapter.notifyItemInserted(index[0]);
                  }
                } else {
                  contentAdapter.notifyItemInserted(index[0]);
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onError(Throwable e) {
          logException(e);
        }
      });
    }
  };

  /**
   * Applies a comment edit from another screen to the item with the matching id. The comment count
   * (0 when absent) and the comment list are replaced, and the item's text is rebuilt. The work is
   * subscribed on the io scheduler, and the adapter is fully notified on the main thread
   * afterwards.
   */
  public BroadcastReceiver commentEditedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, final Intent intent) {
      Completable.fromAction(new Action() {
        @Override
        public void run() throws Exception {
          try {
            int contentId = intent.getIntExtra("extra_content_id", -1);
            int commentCount = intent.getIntExtra("extra_comment_count", 0);
            ArrayList<Comment> comments = intent.getParcelableArrayListExtra("extra_comment_list");
            Utilities.log("List CommentCount", String.valueOf(commentCount));
            if (contents != null && !contents.isEmpty()) {
              for (Content content : contents) {
                if (content != null && contentId == content.getId()) {
                  content.setCommentCount(commentCount);
                  content.setComments(comments);
                  content.prepareText(getActivity(), true);
                  content.refresh();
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
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onComplete() {
          contentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
          logException(e);
        }
      });
    }
  };
  /**
   * Applies a reply update to the item with the given id. Each comment whose id equals
   * extra_main_comment_id is replaced by the sent comment, and the comment count is set (-1 when
   * absent). An item without a comment list throws inside the try and is logged. The adapter is
   * fully notified on the main thread afterwards.
   */
  public BroadcastReceiver commentReplyReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, final Intent intent) {
      Completable.fromAction(new Action() {
        @Override
        public void run() throws Exception {
          try {
            int contentId = intent.getIntExtra("extra_content_id", -1);
            int commentId = intent.getIntExtra("extra_main_comment_id", -1);
            int commentCount = intent.getIntExtra("extra_comment_count", -1);
            Comment comment = intent.getParcelableExtra("extra_main_comment");
            if (contents != null && !contents.isEmpty()) {
              for (Content content : contents) {
                if (content != null && contentId == content.getId()) {
                  for (int i = 0; i < content.getComments().size(); i++) {
                    if (content.getComments().get(i).getCommentId() == commentId) {
                      ArrayList<Comment> comments = content.getComments();
                      content.setCommentCount(commentCount);
                      comments.set(i, comment);
                      content.setComments(comments);
                    }
                  }
                  content.refresh();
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
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onComplete() {
          contentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
          logException(e);
        }
      });
    }
  };

  /**
   * True when the list holds any row; a header or loading row counts as content.
   */
  @Override
  public boolean isContentVisible() {
    try {
      return contents != null && (contents != null && !contents.isEmpty());
    } catch (Exception e) {
      logException(e);
    }
    return false;
  }

  /**
   * LOADING and CIRCULAR_LOADING both show the same loading indicator, and their completed states
   * hide it; any other state is ignored.
   */
  public final void handleLoadStateChange(LoadingState state) throws Exception {
    switch (state) {
      case LOADING:
        showLoading();
        break;
      case LOADING_COMPLETED:
        hideLoading();
        break;
      case CIRCULAR_LOADING:
        showLoading();
        break;
      case CIRCULAR_LOADING_COMPLETED:
        hideLoading();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
    // The toolbar menu is rebuilt from scratch each time, so items do not pile up on repeated
    // calls, such as from onHiddenChanged.
    if (toolbar != null) {
      if (toolbar.getMenu() != null) {
        toolbar.getMenu().clear();
      }
      toolbar.inflateMenu(MenuRes.menu_idea);
      Menu toolbarMenu = toolbar.getMenu();
      if (toolbarMenu != null) {
        postStoryItem = toolbarMenu.findItem(ViewIds.action_post_story);
        // The calendar item is made visible only for menu type 2.
        if (menuType == 2) {
          calendarItem = toolbarMenu.findItem(ViewIds.action_calendar);
          calendarItem.setVisible(true);
        }
        // The post item shows only for menu types 9 and 12, and only when canSubmit is true; all
        // other types hide it.
        if (menuType == 9) {
          if (canSubmit) {
            postStoryItem.setVisible(true);
          } else {
            postStoryItem.setVisible(false);
          }
        } else if (menuType == 12) {
          if (canSubmit) {
            postStoryItem.setVisible(true);
          } else {
            postStoryItem.setVisible(false);
          }
        } else {
          postStoryItem.setVisible(false);
        }
        // When search permissions are known, the menu is tinted with them; otherwise it is tinted
        // plainly.
        if (searchFilter != null) {
          tintMenuWithSearchAction(toolbarMenu, searchFilter);
        } else {
          tintMenu(toolbarMenu);
        }

      }
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * The base class provides rootView and toolbar, which the steps below use. The stored locale is
   * applied before setupViews reads any strings. User recognition lists get no options menu.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    try {
      UiHelper.setAppLanguage(getContext(), HubPrefs.getLocale(getContext()));
      if (!fromUserRecognition) {
        setHasOptionsMenu(true);
        // The menu is inflated into the list's own toolbar, so its taps come from the toolbar.
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
      }
      // Lists not filtered to one user show the toolbar with the label; filtered lists hide it.
      if (filterUserId == -1) {
        setToolbarTitle(label);
        // The list's own toolbar is the action bar its options menu is built through, as Home's is.
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
      } else {
        toolbar.setVisibility(View.GONE);
      }
      // Any failure during setup is logged, and the root view is still returned.
      setupViews();
    } catch (Exception e) {
      logException(e);
    }
    return rootView;
  }

  /**
   * Receivers registered in setupViews are removed here, at fragment destruction rather than at
   * view destruction.
   */
  @Override
  public void onDestroy() {
    broadcastManager.unregisterReceiver(contentUpdateReceiver);
    broadcastManager.unregisterReceiver(commentEditedReceiver);
    broadcastManager.unregisterReceiver(commentReplyReceiver);
    super.onDestroy();
  }

  /**
   * Reports newly seen items to tracking. startPosition is a zero-based row, so the exclusive end
   * is startPosition + 1. Example: with 20 rows, lastReportedPosition 0 and startPosition 4, rows
   * 0 to 4 are reported and lastReportedPosition becomes 5. Scrolling back to row 3 then gives an
   * end of 4 and reports nothing. Rows past the list's size are not reported until they are
   * loaded.
   */
  public final void loadPage(int startPosition) throws Exception {
    lastRequestedPosition = startPosition + 1;
    if (contents.size() >= lastRequestedPosition && lastReportedPosition < lastRequestedPosition) {
      List<Content> itemsToAnalyse = contents.subList(lastReportedPosition, lastRequestedPosition);
      lastReportedPosition = lastRequestedPosition;
      feedViewModel.trackFeedItems(itemsToAnalyse, AppSection.MENU.getValue(), String.valueOf(menuId));
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
  }

  /**
   * Request code 3 adds calendarContent, the item kept by action 3, to the device calendar;
   * failures are logged.
   */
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
  public void onSocketConnected() throws Exception {

  }

  @Override
  public void onSocketDisconnected() throws Exception {

  }

  @Override
  public void onTemplatesFiltered(Sort selectedSort, Sort currentSort, ArrayList<Integer> categoryIds, List<RecognitionTemplet> filteredList) {

  }

  @Override
  public void onMilestoneClicked(MilestoneData milestoneData, int rootPosition) {

  }

  @Override
  public void onReset() {

  }

  /**
   * Per the Fragment API, the flag is true when the fragment becomes hidden; both branches only
   * read the carousel's visibility. The toolbar menu is then rebuilt on every show or hide.
   */
  @Override
  public void onHiddenChanged(boolean visible) {
    super.onHiddenChanged(visible);
    try {
      if (visible) {
        viewPager.getVisibility();
      } else {
        viewPager.getVisibility();
      }

      if (toolbar != null) {
        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
      }
    } catch (Exception e) {
      logException(e);
    }
  }

  @Override
  public void onDismiss() {

  }

  @Override
  public void onNegative() {

  }

  /**
   * Orders sorts by ascending sort value; boxing and compareTo avoid the overflow a subtraction
   * could hit. Example: values 2, 0 and 1 sort to 0, 1 and 2.
   */
  public class SortComparator implements Comparator<Sort> {

    @Override
    public int compare(Sort first, Sort second) {
      return Integer.valueOf(first.getSortValue()).compareTo(second.getSortValue());
    }
  }

}
