/*
 * Shows a dashboard tab's recognition and milestone feed in a RecyclerView whose FeedAdapter
 * renders the shared contents list. When the view is created it registers four local broadcast
 * receivers and restores the chosen sort and filter. It then asks FeedViewModel2 for the first
 * page, or, when offline, loads the JSON cached in the room database. Pages arrive in
 * observeContents: the first page replaces the list, gets a sticky header and filler rows from
 * resolveTitle, is cached, and starts dashboard polling, while later pages from the endless scroll
 * listener are appended. Row actions arrive in onItemSelected, which replaces rows and broadcasts
 * updates that the fragment's own receiver then skips once through pendingContentUpdate.
 * Pull-to-refresh, the new-items banner, and a changed sort or filter all restart from page 0
 * through onRefresh.
 */
package app.socialfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.appactivitytrackor.models.AppSection;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.content.activities.HEPostRecognition;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.PollRequestMileStone;
import com.cybenex.dashboard.newmodels.PollRequestRecognition;
import com.cybenex.dashboard.newmodels.PollResponse;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.StickyHeader;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HESearch;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.Submission;
import com.cybenex.network.LoadingState;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.AppContextHolder;
import com.cybenex.util.CalendarHelper;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.dashboard.FeedAdapter;
import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.callback.SortListener;
import app.comment.edit.EditCommentDialog;
import app.comment.edit.RecognitionTypeFilterDialog;
import app.date.ToolbarStyleHelper;
import app.layout.SwipeHeaderDecoration;
import app.listeners.ClickThrottle;
import app.listeners.ThrottledClickListener;
import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;
import app.activitytracking.ActivityTrackingViewModel;
import app.mime.MimeTypes;
import app.overlay.MenuItem2;
import app.overlay.OverlayMenus;
import app.prefs.HubPrefs;
import scroll.EndlessScrollListener;
import app.util2.DateConverter;
import app.viewmodel2.FeedViewModel2;
import app.viewmodel2.FeedViewModelFactory;
import chat.db.CacheTabsDao;
import error.SdkException;

import listener.ActionListener;
import app.listeners2.ContentClickListener;
import app.listeners2.ContentListener;
import app.listeners2.SortListener2;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class RecognitionFragment extends BaseFragment<FeedViewModel2>
		implements ContentListener, ContentClickListener, SwipeRefreshLayout.OnRefreshListener, ActionListener, SortListener, SortListener2{

	/**
	 * Stores the tab position under "tab_position"; onCreate reads it back into tabPosition, which
	 * every toolbar styling call in this class passes along.
	 */
	public static RecognitionFragment newInstance(final int pos) {
		Bundle bundle=new Bundle();
		bundle.putInt("tab_position", pos);
		RecognitionFragment recognitionFragment=new RecognitionFragment();
		recognitionFragment.setArguments(bundle);
		return recognitionFragment;
	}
	/**
	 * Zero-based page index. Only at 0 is the mixed feed requested, the list replaced rather than
	 * appended, the result cached and polls requested; onRefresh resets it to 0 and onLoadMore
	 * increments it before each further request.
	 */
	private int pageOffset = 0;
	/**
	 * The list FeedAdapter was built with; rows are changed in place and the adapter notified,
	 * except in loadCachedContents, which swaps in a new list together with a new adapter.
	 */
	private ArrayList<Content> contents;
	private ImageView newPostIcon;
	private TextView newPostsText;
	private LinearLayout newItemsLayout;
	private HESearch search;
	private Toolbar toolbar;
	private RecyclerView recyclerView;
	private EndlessScrollListener endlessScrollListener;
	/**
	 * Recognition template ids picked in the filter dialog; null until onTemplatesFiltered first
	 * stores them, and passed unchanged to every feed request.
	 */
	private ArrayList<Integer> selectedFilterIds;
	private SwipeRefreshLayout swipeRefreshLayout;
	private int tabPosition;
	private DividerItemDecoration dividerDecoration;
	/**
	 * Current sort, taken from the first selected entry by loadTabSorts when null and replaced by
	 * dialog picks; its sort value goes into feed and poll requests.
	 */
	private Sort tabSort;
	/**
	 * Current filter, set the same way by loadTabFilters; a filter value of -1 is the synthetic
	 * "All" entry and is sent to the view model as no filter.
	 */
	private Sort tabFilter;
	private LinearLayoutManager layoutManager;

	/**
	 * Set by sendContentUpdate just before it broadcasts; the content update receiver then skips
	 * its row patch for actions 9 and 17 once, because that row was already replaced here, and
	 * clears the flag.
	 */
	private boolean pendingContentUpdate;
	private FloatingActionButton addButton;
	private RecognitionTypeFilterDialog filterDialog, sortDialog;
	/**
	 * Set together with selectedContent in onItemSelected before a share link is requested; the
	 * external-share observer reads both when the link arrives to pick the share path.
	 */
	private boolean useShareItem;
	private Content selectedContent;
	private LocalBroadcastManager localBroadcastManager;
	private FeedAdapter adapter;
	private List<RecognitionTemplet> templates;
	private ContentViewModel2 contentViewModel;
	private ActivityTrackingViewModel activityTrackingViewModel;
	/**
	 * Runs the search opening through ClickThrottle so rapid repeated taps don't open several
	 * search screens; the super result is returned whether or not the throttled work ran.
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
		ClickThrottle.getInstance().runThrottled(() -> {
			openSearch(menuItem);
		});
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Acts only on the search item. The tab id is always the recognition category, and the filter
	 * id is added only when a filter is chosen, so the search screen can scope its results; no
	 * shared elements are passed.
	 */
	private void openSearch(MenuItem item) {
		if (item.getItemId() == ViewIds.action_search) {
			ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
			Bundle bundle = new Bundle();
			bundle.putInt("extra_tab_id", AppHelper.FeedCategory.RECOGNITION.getValue());
			if (tabFilter != null) {
				bundle.putInt("extra_tabFilter_id", tabFilter.getSortValue());
			}
			transitionListener.onTransitionRequested(SearchFragment2.newInstance(bundle), sharedElements);
		}
	}

	@Override
	public void onRetry() {
        onRefresh();
    }

	@Override
	public void onPause() {
		super.onPause();
		hasFeaturedContent();
	}

	/**
	 * Opens the filter dialog only when at least one sort is configured. With fewer than two
	 * configured filters it supplies a single selected "All" entry with value -1, which
	 * requestFeed turns into no filter.
	 */
	@Override
	public void onHeaderRightTap() {
		if (loadTabSorts()!=null && loadTabSorts().size()>0) {
			Bundle args = new Bundle();
			if (loadTabFilters() != null && loadTabFilters().size() > 1) {
				args.putParcelableArrayList("extra_filters", loadTabFilters());
			} else {
				Sort sort = new Sort();
				sort.setSortText("All");
				sort.setSelected(true);
				sort.setSortValue(-1);
				ArrayList<Sort> sorts = new ArrayList<>();
				sorts.add(sort);
				args.putParcelableArrayList("extra_filters", sorts);

			}
			filterDialog = RecognitionTypeFilterDialog.newInstance(args);
			filterDialog.setCallbackAndTemplates(this, templates);
			filterDialog.show(getActivity().getSupportFragmentManager(), RecognitionTypeFilterDialog.class.getName());
			// Closes the sort dialog if its Dialog exists and is showing, or if its fragment is
			// not added or is detached, so the two dialogs don't stay open together; an exception
			// from dismiss is printed and ignored.
			if (sortDialog != null && sortDialog.getDialog() != null && (sortDialog.getDialog().isShowing() || !sortDialog.isAdded() || sortDialog.isDetached())) {
				try {
					sortDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		hasFeaturedContent();
	}

	/**
	 * Re-applies the toolbar style with an empty title and colours the swipe spinner from the
	 * toolbar colours; onCreateView calls it after initViews, and any exception is only logged.
	 */
	@Override
	public void refreshContent() {
		try {
			if (toolbar != null) {
				ToolbarStyleHelper.styleDashboardToolbar(this,toolbar, "", tabPosition);
			}
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setColorSchemeColors(getToolbarForegroundColor());
				swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Appends a placeholder row of type 18 carrying the load error (null when used as a filler);
	 * onItemSelected type 18 treats a tap on it as a retry.
	 */
	private void addErrorContent(Throwable throwable, int pos, List<Content> contentList) {
		Content content = new Content();
		content.setType(18);
		content.setLoadError(throwable);
		contentList.add(pos, content);
	}

	/**
	 * Builds a type -1 row carrying the sort title and filter label and inserts it at pos. It is
	 * inserted only when sorts exist, tabSort is set and AppHelper enables the sort header;
	 * otherwise the list is left unchanged. The title is set only when there is more than one sort
	 * option. A null list throws SdkException.
	 */
	private void addStickyHeader(int pos, List<Content> contentList) throws Exception {
		if (contentList == null) {
			throw new SdkException("Contentlist is null");
		} else {
			if (loadTabSorts()!=null && loadTabSorts().size()>0 && tabSort!=null) {
				Content content = new Content();
				content.setType(-1);
				StickyHeader sticky = new StickyHeader();
				sticky.setPosition(DrawableIds.ic_channel_sort_up);
				if(tabSort!=null && loadTabSorts().size()>1)sticky.setTitle(tabSort.getSortText());
				if (tabFilter != null) {
					sticky.setLabel(tabFilter.getSortText());
				} else {
					// With no filter chosen the label reads "All", matching the synthetic entry in
					// onHeaderRightTap.
					sticky.setLabel("All");
				}
				content.setStickyHeader(sticky);
				// Height (the header's visibility) and view type are set after the header is attached
				// to the content; this works because the content keeps a reference to the same object.
				sticky.setHeight(View.VISIBLE);
				sticky.setViewType(0);
				if (AppHelper.isSortHeaderEnabled(getActivity())) {
					contentList.add(pos, content);
				}
			}
		}
	}

    /**
     * First-page request: a null sort or filter means none. Example: tabFilter value -1 is sent as
     * null, and value 3 is sent as 3.
     */
    private void requestFeed() {
        viewModel.loadMixedFeed(pageOffset, tabSort != null ? tabSort.getSortValue() : null,  tabFilter!=null && tabFilter.getSortValue() != -1 ? tabFilter.getSortValue() : null, selectedFilterIds);
    }

	/**
	 * Only on the first page and only when milestones are enabled: hands a request with
	 * checkNewItems set to the dashboard view model. It does nothing when the host is not
	 * DashboardActivity, and exceptions are logged.
	 */
	private void requestMilestonePoll() {
		try {
			if (pageOffset==0 && AppHelper.isMilestoneEnabled(getContext())) {
				PollRequestMileStone pollRequestMileStone = new PollRequestMileStone();
				pollRequestMileStone.setCheckNewItems(true);
				if (getActivity() != null && getActivity() instanceof DashboardActivity) ((DashboardActivity) getActivity()).getDashboardViewModel().setMilestonePollRequest(pollRequestMileStone);
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Only on the first page: builds the poll from the view model's recent ids, the current sort
	 * and a last-item date that DateConverter derives from the top content id, then starts the
	 * dashboard poll; results return through observePoll.
	 */
	private void requestRecognitionPoll() {
		try {
			if (pageOffset == 0 && AppHelper.isRecognitionPollEnabled(getContext())) {
				PollRequestRecognition pollRecognition = new PollRequestRecognition();
				pollRecognition.setContentIds(viewModel.getRecentIds());
				if (tabSort != null) pollRecognition.setSort(tabSort.getSortValue());
				pollRecognition.setLastItemDate(DateConverter.convertIsoDate(viewModel.getTopContentId()));
				if (getActivity() != null && getActivity() instanceof DashboardActivity) {
					DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
					dashboardActivity.getDashboardViewModel().setRecognitionPollRequest(pollRecognition);
					dashboardActivity.getDashboardViewModel().startRecognitionPoll();
				}
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Re-reads the filter list from UiHelper on each call. If tabFilter is still null it adopts
	 * the first selected entry, then marks flags so only the entry with tabFilter's value keeps a
	 * selected state. Example: values 0, 2, 5 with tabFilter 2 leave only 2 selected.
	 */
	private ArrayList<Sort> loadTabFilters(){
		ArrayList<Sort> sorts = UiHelper.getTabFilterSorts(getActivity());
		if(sorts!=null && !sorts.isEmpty()){
			if(tabFilter==null){
				for (Sort sort : sorts) {
					if (sort.getSelected()) {
						tabFilter = sort;
						break;
					}
				}
			}
			for (Sort sort : sorts) {
				// If the list has no selected entry, tabFilter stays null and every entry is
				// cleared.
				if (tabFilter != null && sort.getSortValue() == tabFilter.getSortValue()) {
					sort.setSelected(tabFilter.getSelected());
				} else {
					sort.setSelected(false);
				}
			}
		}
		return sorts;
	}

	/**
	 * Opens BirthdayFragment for the row's milestone after setting it to the ALL time filter and
	 * start index 0, so the list begins at its start; this changes the milestone object held by
	 * the row. A null milestone is logged.
	 */
	@Override
	public void onContentShared(Content content) {
		try {
			ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
			content.getMilestone().setFilter(DeepLinkHandler.TimeFilter.ALL.getValue());
			content.getMilestone().setStartIndex(0);
			transitionListener.onTransitionRequested(BirthdayFragment.newInstance(content.getMilestone()), sharedElements);
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutRes.fragment_recognition;
	}

    /**
     * Pagination and visibility tracking. onLoadMore increments pageOffset and then calls loadFeed
     * rather than loadMixedFeed, using the same sort and filter mapping as requestFeed;
     * observeContents appends the result because pageOffset is above 0.
     */
    private EndlessScrollListener createScrollListener(LinearLayoutManager layoutManager) {
        return new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                pageOffset++;
                viewModel.loadFeed(pageOffset, tabSort != null ? tabSort.getSortValue() : null, tabFilter!=null && tabFilter.getSortValue() != -1 ? tabFilter.getSortValue() : null, selectedFilterIds);
            }

            @Override
            public void onScrollStarted() {
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setActivated(false);
                }
            }

            @Override
            public void onScrollStopped() {
                try {
                	if (isContentVisible() && swipeRefreshLayout != null) {
						swipeRefreshLayout.setEnabled(true);
						swipeRefreshLayout.setActivated(true);
					}
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    trackFeedVisibility(lastVisibleItem);
                } catch (Exception e) {
					logException(e);
                }
            }

            @Override
            public void onLoadFinished() {

            }

            @Override
            public boolean hasMore() {
                return viewModel.isHasMore();
            }

			@Override
			public void onScrolled() {
				try {
					if (layoutManager.findFirstVisibleItemPosition() <= 2 && layoutManager.findFirstVisibleItemPosition() != -1) {
						hasFeaturedContent();
					} else {
						hasFeaturedContent();
					}
					if(isContentVisible()) {
						int lastVisibleItem = Collections.max(endlessScrollListener.getVisiblePositions());
						trackFeedVisibility(lastVisibleItem);
					}
				} catch (Exception e) {
					Utilities.Log(e);
				}
			}
		};
	}

    /**
     * Same as loadTabFilters but for the sort list: tabSort adopts the first selected entry on
     * first use and the flags are realigned to it. Callers invoke it several times per tap,
     * re-reading from UiHelper each time.
     */
    private ArrayList<Sort> loadTabSorts(){
		ArrayList<Sort> sorts = UiHelper.getTabSortSorts(getActivity());
		if(sorts!=null && !sorts.isEmpty()){
			if(tabSort==null){
				for (Sort sort : sorts) {
					if (sort.getSelected()) {
						tabSort = sort;
						break;
					}
				}
			}
			for (Sort sort : sorts) {
				if (sort.getSortValue() == tabSort.getSortValue()) {
					sort.setSelected(tabSort.getSelected());
				} else {
					sort.setSelected(false);
				}
			}
		}
		return sorts;
	}
	@Override
	public void onFeaturedClicked(HEFeaturedItem featuredItem, int pos) {
		try {
			if (OverlayMenus.pending) return;
			ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
			if (featuredItem.getType() == 9 || featuredItem.getType() == 10 || featuredItem.getType() == 11) {
				InteractionDetailsModel detailsModel = new InteractionDetailsModel();
				detailsModel.setIdentifier(featuredItem.getFeaturedId());
				detailsModel.setTitle(featuredItem.getTitle());
				detailsModel.setType(featuredItem.getType());
				Submission submission = new Submission();
				submission.setCanManagerSubmit(featuredItem.getCanManagerSubmitForReportees());
				detailsModel.setSubmission(submission);
				// When an image is present, its image url fills both the full image and the
				// thumbnail.
				if (featuredItem.getImage() != null) {
					MediaData mediaData = new MediaData();
					mediaData.setImageUrl(featuredItem.getImageUrl());
					mediaData.setThumbnailUrl(featuredItem.getImageUrl());
					detailsModel.setImage(mediaData);
				}
				detailsModel.refresh();
				AppHelper.openInteraction(getActivity(), detailsModel);
			} else  {
				if (featuredItem.getType() == 7) {
					transitionListener.onTransitionRequested(RecognitionDetailFragment.newInstance(featuredItem.getFeaturedId(), featuredItem.getType()), sharedElements);
				} else {
					transitionListener.onTransitionRequested(ContentDetailFragment.newInstanceById(featuredItem.getFeaturedId(), featuredItem.getType()), sharedElements);
				}
			}

		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * The key must match the preference read in showOverlayIfNeeded; the overlay points at the add
	 * button, so that button must already be found.
	 */
	private MenuItem2 buildRecognitionOverlay() {
		MenuItem2 overlay = new MenuItem2();
		overlay.setTitle(getResources().getString(StringIds.overlay_submit_recognition_title));
		overlay.setMessage(getResources().getString(StringIds.overlay_submit_recognition_msg));
		overlay.setKey("overlay_submit_recognition");
		overlay.setShown(HubPrefs.readBooleanPref(getActivity(), "overlay_submit_recognition"));
		overlay.setTargetView(addButton);
		return overlay;
	}
    /**
     * Removes the footer only when it is shown, so repeated calls change nothing further.
     */
    private void stopAdapterLoading() {
        if (adapter != null && adapter.isLoadingItemShown()) {
            adapter.removeLoadingFooter();
        }
    }

    /**
     * Order matters: contents exists before the adapter is built on it, and the sort and filter
     * are loaded before the first request so that request carries them. The receivers registered
     * here are unregistered in onDestroyView.
     */
    private void initViews() throws Exception {
        toolbar = rootView.findViewById(ViewIds.app_bar);
        addButton = rootView.findViewById(ViewIds.fbAdd);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));
        localBroadcastManager.registerReceiver(commentCountReceiver, new IntentFilter("action_comment_edited"));
        localBroadcastManager.registerReceiver(userEditReceiver, new IntentFilter("extra_user_edit_action"));
        localBroadcastManager.registerReceiver(commentReplyReceiver, new IntentFilter("action_comment_reply_update"));
        swipeRefreshLayout = rootView.findViewById(ViewIds.swipeRefreshLayout);
        newPostsText = rootView.findViewById(ViewIds.btnNewPostsAvailable);
		newItemsLayout = rootView.findViewById(ViewIds.llNewItems);
		newPostIcon = rootView.findViewById(ViewIds.ivNewPostAvailable);

		// Data
        contents = new ArrayList<>();

        recyclerView = rootView.findViewById(ViewIds.rvRecognition);
        adapter = new FeedAdapter(this, this, contents);
        adapter.setListener(this);
        adapter.setViewPagerClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, the frequent notifyItemChanged calls redraw rows without the
        // default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new SwipeHeaderDecoration(recyclerView, adapter, this));

		contentViewModel = ViewModelProviders.of(this).get(ContentViewModel2.class);
		activityTrackingViewModel = ViewModelProviders.of(this).get(ActivityTrackingViewModel.class);

		// Called for their side effect of setting tabFilter and tabSort from the stored selection;
		// the returned lists are not used here.
		loadTabFilters();
		loadTabSorts();

        // Offline, the first page comes from the room cache written by saveContentsToCache instead
        // of the network.
        if (UiHelper.isNetworkConnected(getContext())) {
			requestFeed();
		} else {
			loadCachedContents();
		}

		swipeRefreshLayout.setOnRefreshListener(this);

		newItemsLayout.setOnClickListener(new ThrottledClickListener(this));
		addButton.setOnClickListener(new ThrottledClickListener(this));

		// Other Components
		if(newItemsLayout!=null){
			ToolbarStyleHelper.ToggleCreateEvent(newItemsLayout,ToolbarStyleHelper.getButtonBackgroundColor(getActivity()),ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
			newPostIcon.setColorFilter(ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
			newPostsText.setTextColor(ToolbarStyleHelper.getButtonForegroundColor(getActivity()));
		}
		// Same search navigation as openSearch but without throttling; it returns true for every
		// item, so the toolbar treats all clicks as handled.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if(item.getItemId() ==ViewIds.action_search) {
					ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
					Bundle bundle = new Bundle();
					bundle.putInt("extra_tab_id", AppHelper.FeedCategory.RECOGNITION.getValue());
					if (tabFilter != null) {
						bundle.putInt("extra_tabFilter_id", tabFilter.getSortValue());
					}
					transitionListener.onTransitionRequested(SearchFragment2.newInstance(bundle), sharedElements);
				}
				return true;
			}
		});
		endlessScrollListener = createScrollListener(layoutManager);
		recyclerView.addOnScrollListener(endlessScrollListener);
		ToolbarStyleHelper.styleDashboardToolbar(this,toolbar, getResources().getString(StringIds.recognition), tabPosition);
		observeLoadingState();
		observePermissions();
        observeContents();
        observeErrors();

		// The add button shows only when the user may post and recognition posting is enabled;
		// otherwise it is removed from layout.
		if (AppHelper.canPost(getActivity()) && AppHelper.isRecognitionPostEnabled(getActivity())) {
			ToolbarStyleHelper.styleFloatingButton(addButton);
			addButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
		}
        observeExternalShare();
        observePoll();
    }

	@Override
	public Class<FeedViewModel2> getViewModelClass() {
		return FeedViewModel2.class;
	}

	/**
	 * True when the first row carries a non-empty featured list.
	 */
	private boolean hasFeaturedContent(){
		return (adapter != null && contents != null && contents.size() > 0 && contents!=null && contents.get(0).getFeaturedList() != null && contents.get(0).getFeaturedList().size() > 0);
	}



	@Nullable
	@Override
	public ViewModelProvider.Factory getViewModelFactory() {
		return new FeedViewModelFactory(getActivity().getApplication(), getActivity());
	}

	/**
	 * Reads the cached row, decodes the stored text and parses it with lenient Gson into a new
	 * list. Because the old adapter holds the previous list object, a new adapter is built on the
	 * parsed list. It also sets the MimeTypes flag that refreshIfEmpty checks.
	 */
	private void loadCachedContents() {
		CacheTabsDao cacheTabsDao = AppDatabase.getInstance(getContext()).cacheTabsDao();
		CacheTabsModel cacheTabsModel = cacheTabsDao.getCacheTabs();
		if(cacheTabsModel != null && !TextUtils.isEmpty(cacheTabsModel.getRecognitionFeedList())){
			MimeTypes.enabled = true;
			Gson gson=new GsonBuilder().setLenient().create();
			Type cachedType=new TypeToken<ArrayList<Content>>(){}.getType();
			contents.clear();
			contents=new ArrayList<>();
			contents=gson.fromJson(UiHelper.decodeText(cacheTabsModel.getRecognitionFeedList()),cachedType);
			resolveTitle(contents);
			adapter = new FeedAdapter(this, this, contents);
			adapter.setListener(this);
			adapter.setViewPagerClickListener(this);
			recyclerView.setAdapter(adapter);
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Observes permissions only when hosted by DashboardActivity with a view model. It stores the
	 * search permission and invalidates the menu so onCreateOptionsMenu tints with it.
	 */
	private void observePermissions() {
		if (getActivity() instanceof DashboardActivity && ((DashboardActivity) getActivity()).getDashboardViewModel() != null)
			((DashboardActivity) getActivity()).getDashboardViewModel().getAppPermissions().observe(this, new Observer<AppPermissions>() {
				@Override
				public void onChanged(AppPermissions appPermissions) {
					try {
						if (appPermissions != null) {
							RecognitionFragment.this.search = appPermissions.getSearch();
							if (((DashboardActivity) getActivity()) != null) {
								((DashboardActivity) getActivity()).invalidateOptionsMenu();
							}
						}
					}catch (Exception e){
						logException(e);
					}
				}

			});
	}

	/**
	 * Fires once the share link for selectedContent arrives: the item path stores the link on the
	 * content and shares the content, while the text path shares "title link" and records a
	 * content-share event.
	 */
	private void observeExternalShare() {
		contentViewModel.getExternalShare().observe(this, new Observer<ExternalShare>() {
			@Override
			public void onChanged(ExternalShare externalShare) {
				try {
					if (useShareItem) {
						selectedContent.setShareLink(externalShare.getShareLink());
						AppHelper.shareContent(RecognitionFragment.this.getActivity(), selectedContent);
					} else {
						AppHelper.shareText(getActivity(), selectedContent.getTitle() + " "+externalShare.getShareLink());
						activityTrackingViewModel.trackAppEvent(String.valueOf(selectedContent.getId()), "content-share");
					}
				} catch (Exception e) {
					logException(e);
				}
			}
		});
	}
	@Override
	public void onItemSelected(final int action, final Object item, final int pos) {
		try {
			ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
			switch (action) {
				case 0:
					// Only type 7 rows open recognition detail; taps on other types do nothing.
					Content content = (Content)item;
					if(content.getType()==7)transitionListener.onTransitionRequested(RecognitionDetailFragment.newInstanceWithContent(content),sharedElements);
					break;
				case 1:
					// Re-prepares the row text, replaces the row and broadcasts action 9;
					// pendingContentUpdate makes this fragment's receiver skip its own broadcast.
					Content interactionContent = (Content) item;
					interactionContent.prepareText(getActivity(), true);
					replaceContent(pos, interactionContent);
					sendContentUpdate(interactionContent, 9);
					break;
				case 29:
					try {
						// Like action 1 but without re-preparing the text.
						Content contentTemplate = (Content) item;
						replaceContent(pos, contentTemplate);
						sendContentUpdate(contentTemplate, 9);
					} catch (Exception e) {
						logException(e);
					}
					break;
				case 26:
					// Shows an SdkException on the UI thread; other item types are ignored.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (item instanceof SdkException) {
								try { handleUiError((SdkException) item); } catch (Exception e) { logException(e); }
							}
						}
					});
					break;
				case 18:
					onRetry();
					break;
				case 4:
					// Replaces the row and broadcasts action 16 so other screens can update.
					Content tabContent = (Content)item;
					replaceContent(pos, tabContent);
					sendContentUpdate(tabContent, 16);
					break;

				case 40:
					// Replaces the row and broadcasts action 17, the bookmark update.
					Content contentSort = (Content)item;
					replaceContentInList(pos, contentSort);
					sendContentUpdate(contentSort, 17);
					break;
				case 16:
					// Here the item is a user id, not a Content.
					Integer id = (Integer) item;
					transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(), id, false), sharedElements);
					break;
				case 17:
					// Both share actions fetch a link; the flag decides whether the content or
					// plain text is shared.
					useShareItem = false;
					selectedContent = (Content) item;
					contentViewModel.fetchExternalShare(selectedContent.getId());
					break;
				case 23:
					useShareItem = true;
					selectedContent = (Content) item;
					contentViewModel.fetchExternalShare(selectedContent.getId());
					break;
				case 31:
					// Edits the first top-level comment; an empty comment list throws and is
					// logged.
					Content commentsContent = (Content) item;
					Bundle commentShowBundle = new Bundle();
					commentShowBundle.putInt("content_id", commentsContent.getId());
					commentShowBundle.putString("navigated_from", "parent_comment");
					commentShowBundle.putParcelable("parent_comment", commentsContent.getComments().get(0));
					commentShowBundle.putInt("CONTENT_TYPE", commentsContent.getType());
					EditCommentDialog dialog = EditCommentDialog.newInstance(commentShowBundle);
					dialog.show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
					break;
				case 32:
					// Edits the first reply of the first comment.
					Content commentsReplyContent = (Content) item;
					Bundle bundleReply = new Bundle();
					bundleReply.putInt("content_id", commentsReplyContent.getId());
					bundleReply.putString("navigated_from", "child_comment");
					bundleReply.putParcelable("parent_comment", commentsReplyContent.getComments().get(0));
					bundleReply.putParcelable("child_comment", commentsReplyContent.getComments().get(0).getReplies().get(0));
					bundleReply.putInt("CONTENT_TYPE", commentsReplyContent.getType());
					EditCommentDialog replyDialog = EditCommentDialog.newInstance(bundleReply);
					replyDialog.show(getActivity().getSupportFragmentManager(), EditCommentDialog.class.getName());
					break;
				case 28:
				case 43:
					// Opens the nested comments screen for the first comment, adding reply_id only
					// when that comment has replies; action 43 marks a reply to the parent, 28 a
					// plain open.
					Content parentCommentContent = (Content) item;
					Bundle parentCommentArgs = new Bundle();
					parentCommentArgs.putInt("content_id", parentCommentContent.getId());
					parentCommentArgs.putInt("comment_id", parentCommentContent.getComments().get(0).getCommentId());
					if (parentCommentContent.getComments().get(0).getReplies() != null && parentCommentContent.getComments().get(0).getReplies().size() > 0) {
						parentCommentArgs.putInt("reply_id", parentCommentContent.getComments().get(0).getReplies().get(0).getCommentId());
					}
					// Image preference: template image, then post image, then video url; it stays
					// "" when none has a url.
					String postedUserImage = "";
					if (parentCommentContent.getRecognitionTemplate() != null && !TextUtils.isEmpty(parentCommentContent.getRecognitionTemplate().getImageUrl())) {
						postedUserImage = parentCommentContent.getRecognitionTemplate().getImageUrl();
					} else if (parentCommentContent.getImage() != null && !TextUtils.isEmpty(parentCommentContent.getImage().getImageUrl())) {
						postedUserImage = parentCommentContent.getImage().getImageUrl();
					} else if (parentCommentContent.getVideo() != null && !TextUtils.isEmpty(parentCommentContent.getVideo().getVideoUrl())) {
						postedUserImage = parentCommentContent.getVideo().getVideoUrl();
					}
					parentCommentArgs.putString("posted_user_image", postedUserImage);
					parentCommentArgs.putString("posted_user_name", parentCommentContent.getCreatedBy().getFirstName() + " " + parentCommentContent.getCreatedBy().getLastName());
					parentCommentArgs.putString("comment_title", parentCommentContent.getTitle());
					parentCommentArgs.putBoolean("extra_can_comment", UiHelper.canComment(parentCommentContent));
					parentCommentArgs.putBoolean("extra_can_view_comment", UiHelper.canViewComments(parentCommentContent));
					parentCommentArgs.putString("navigated_from", action == 43 ? "onReplyParentComment" : "parent_comment");
					parentCommentArgs.putString("comment_text", parentCommentContent.getComments().get(0).getComment());
					parentCommentArgs.putInt("CONTENT_TYPE", parentCommentContent.getType());
					NestedCommentsActivity.launch(getActivity(), parentCommentArgs);

					break;
				case 30:
				case 33:
					// Child-comment view: action 33 marks a reply to the child, 30 a plain open,
					// and the whole content is passed along.
					Content childCommentContent = (Content) item;
					Bundle childCommentArgs = new Bundle();
					childCommentArgs.putInt("content_id", childCommentContent.getId());
					childCommentArgs.putInt("comment_id", childCommentContent.getComments().get(0).getCommentId());
					childCommentArgs.putParcelable("extra_content", childCommentContent);
					if (childCommentContent.getComments().get(0).getReplies() != null && childCommentContent.getComments().get(0).getReplies().size() > 0) {
						childCommentArgs.putInt("reply_id", childCommentContent.getComments().get(0).getReplies().get(0).getCommentId());
					}
					childCommentArgs.putString("comment_title", childCommentContent.getTitle());

					childCommentArgs.putBoolean("extra_can_comment", UiHelper.canComment(childCommentContent));
					childCommentArgs.putBoolean("extra_can_view_comment", UiHelper.canViewComments(childCommentContent));
					childCommentArgs.putString("navigated_from", action == 33 ? "onReplyChildComment" :
							"child_comment");
					// Reads the first reply's text, so a comment without replies throws here and
					// is logged without launching.
					childCommentArgs.putString("comment_text", childCommentContent.getComments().get(0).getReplies().get(0).getCommentText());
					childCommentArgs.putInt("CONTENT_TYPE", childCommentContent.getType());
					NestedCommentsActivity.launch(getActivity(), childCommentArgs);

					break;
			}
		} catch (Exception e) {
			logException(e);

		}
	}
    /**
     * Forwards each loading state to handleLoadingState; its exceptions are logged so an observer
     * never throws.
     */
    private void observeLoadingState() throws NullPointerException {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(@NonNull LoadingState loadingState) {
                try {
					handleLoadingState(loadingState);
				} catch (Exception e) {
					logException(e);
				}
            }
        });
    }
	@Override
	public void onRefresh() {
		try {
			if (UiHelper.isNetworkConnected(getContext())) {
				stopAdapterLoading();
				pageOffset = 0;
				contents.clear();
				adapter.notifyDataSetChanged();
				requestFeed();
				newItemsLayout.setVisibility(View.GONE);
				if(getActivity() instanceof DashboardActivity){
					((DashboardActivity)getActivity()).updateTabBadge(3, false);
				}
			} else {
				swipeRefreshLayout.setRefreshing(false);
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Observes with the activity as owner. A recognition refresh flag wins: it badges tab 3,
	 * clears the stored recognition poll request and shows the banner. Otherwise birthdays or
	 * anniversaries badge the tab and show the banner.
	 */
	private void observePoll() {
		Utilities.e("observePoll", "RecognitionFragment initialized");
		if(getActivity()!=null && getActivity() instanceof DashboardActivity){
			Utilities.e("observePoll", "RecognitionFragment");
			final DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
			dashboardActivity.getDashboardViewModel().getPollResponse().observe(dashboardActivity, new Observer<PollResponse>() {
				@Override
				public void onChanged(PollResponse pollResponse) {
					if(pollResponse.getRecognition()!=null && pollResponse.getRecognition().getShouldRefresh()){
						dashboardActivity.updateTabBadge(3, true);
						dashboardActivity.getDashboardViewModel().setRecognitionPollRequest(null);
						showPollingIndicator(pollResponse);
					}
					else if(pollResponse.getMilestone()!=null && (pollResponse.getMilestone().getHasBirthdays() || pollResponse.getMilestone().getHasAnniversaries())){
						dashboardActivity.updateTabBadge(3, true);
						showRefreshIndicator(pollResponse);
					}
				}
			});
		}
	}

	private void showRefreshIndicator(PollResponse pollResponse) {
		try{
			String newContent= getResources().getString(StringIds.refresh_txt);
			newContent=newContent.trim();
			newPostsText.setText(newContent);
			newItemsLayout.setVisibility(View.VISIBLE);
			newItemsLayout.bringToFront();
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Uses the polling icon when the recognition result asks for a refresh and reports more than
	 * zero new items, and the refresh icon otherwise; the text is the same refresh string in both
	 * cases.
	 */
	private void showPollingIndicator(PollResponse pollResponse) {
		try{
			String newContent= getResources().getString(StringIds.refresh_txt);
			if (pollResponse.getRecognition()!=null && pollResponse.getRecognition().getShouldRefresh() && pollResponse.getRecognition().getNumNewItems()>0) {
				newPostIcon.setImageResource(DrawableIds.ic_polling_up);
				newContent = getResources().getString(StringIds.refresh_txt);
			}else{
				newPostIcon.setImageResource(DrawableIds.ic_refresh_icon);
				newContent = getResources().getString(StringIds.refresh_txt);
			}
			newContent=newContent.trim();
			newPostsText.setText(newContent);
			newItemsLayout.setVisibility(View.VISIBLE);
			newItemsLayout.bringToFront();
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onContentDeleted(Content content) {
		try {
			ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
			transitionListener.onTransitionRequested(AnniversaryFragment.newInstance(), sharedElements);
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onHeaderTap() {
		if (loadTabSorts()!=null && loadTabSorts().size()>1) {
			Bundle args = new Bundle();
			args.putParcelableArrayList("extra_sorts", loadTabSorts());
			sortDialog = RecognitionTypeFilterDialog.newInstance(args);
			sortDialog.setCallbackAndTemplates(this, templates);
			sortDialog.show(getActivity().getSupportFragmentManager(), RecognitionTypeFilterDialog.class.getName());
			if (filterDialog != null && filterDialog.getDialog() != null && (filterDialog.getDialog().isShowing() || !filterDialog.isAdded() || filterDialog.isDetached())) {
				try {
					filterDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		try{
		if(hidden){
			hasFeaturedContent();
		}else {

			showOverlayIfNeeded();


			hasFeaturedContent();
			// A menu that is null or has no visible items is rebuilt directly through
			// onCreateOptionsMenu.
			if (getActivity() != null && toolbar != null &&
					(toolbar.getMenu() == null || (toolbar.getMenu() != null && !toolbar.getMenu().hasVisibleItems()))) {
				try {
					getActivity().invalidateOptionsMenu();
					onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
				} catch (Exception e) {
					logException(e);
				}
			}
			HubPrefs.saveStringPref(AppContextHolder.getApplication(),"milestone_visited_date", CalendarHelper.getTodayDate());
		}
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onItemUpdated(int action, Object item, int pos) {}

	public void onContentsChanged() {}

	public void onListUpdated() {}

	@Override
	public void onCommentReplied(Comment comment, String text, Object item, int pos) {}

	@Override
	public void onPermissionsGranted(int requestCode) {

	}

	@Override
	public void onMilestoneClicked(MilestoneData milestoneData, int pos) {}

	@Override
	public void onSortApplied(Sort filter, Sort sort, boolean isFilter, int pos) {

	}

	@Override
	public void onSortChanged(@Nullable final Sort filter, @Nullable final Sort sort) {

	}

	@Override
	public void onReset() {

	}
	/**
	 * Offline, it only shows a toast and keeps the old selection. Online, it stores the templates
	 * and ids, then refreshes when the sort, filter or ids differ.
	 */
	@Override
	public void onTemplatesFiltered(@Nullable final Sort pickedFilter, @Nullable final Sort pickedSort, final ArrayList<Integer> data, List<RecognitionTemplet> pickedTemplates) {
		if (UiHelper.isNetworkConnected(getContext())) {
			templates = pickedTemplates;
			Utilities.e("onFilterApply", "Called");
			// A null previous list counts as changed only when data is non-null; otherwise list
			// equality decides. Example: [3,5] against [3,5] is unchanged, and [3] against [3,5]
			// is changed.
			boolean idsChanged = selectedFilterIds == null ? data != null : !selectedFilterIds.equals(data);
			selectedFilterIds = data;
			// A refresh happens only when the sort or filter value or the selected template ids
			// actually changed.
			if (tabSort != null && (pickedSort == null || (tabSort != null && tabSort.getSortValue() != pickedSort.getSortValue()))
					|| (tabFilter != null && (pickedFilter == null || (tabFilter != null && tabFilter.getSortValue() != pickedFilter.getSortValue()))) || idsChanged) {
				// Example: tabSort value 1 and pickedSort value 2 adopt the new sort and refresh.
				// A null pickedSort while tabSort is set also refreshes, but keeps the current
				// sort.
				if (pickedSort != null) tabSort = pickedSort;
				if (pickedFilter != null) tabFilter = pickedFilter;
				onRefresh();
			}
		} else {
			Toast.makeText(getContext(), getContext().getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Reports each row at most once by advancing trackedIndex to the end of the visible range.
	 * Example: last visible 4 gives end 5, rows 0 to 4 are tracked and trackedIndex becomes 5; a
	 * later last visible of 3 reports nothing.
	 */
	private void trackFeedVisibility(int lastVisibleItem) throws Exception {
		visibleEndIndex = lastVisibleItem + 1;
		if (contents.size() >= visibleEndIndex && trackedIndex < visibleEndIndex) {
			List<Content> trackedItems = contents.subList(trackedIndex, visibleEndIndex);
			trackedIndex = visibleEndIndex;
			activityTrackingViewModel.trackFeedItems(trackedItems, AppSection.FEED.getValue(), "");
		}
	}

	@Override
	public boolean isContentVisible() {
		try {
			if (contents != null) {
				return contents != null && !contents.isEmpty();
			} else {
				return false;
			}
		} catch (Exception e) {
			logException(e);
		}
		return false;
	}

	/**
	 * Observes with the view lifecycle, so updates stop when the view is destroyed. Each page
	 * clears the spinner and error footer; page 0 replaces the list and later pages append.
	 */
	private void observeContents() {
        viewModel.getContents().observe(getViewLifecycleOwner(), new Observer<List<Content>>() {
            @Override
            public void onChanged(@NonNull List<Content> contentList) {
				try {
					int contentSize = contentList.size();
					// A single non-recognition row is centred in the parent; the rule is not
					// removed later in this class.
					if (contentSize == 1 && contentList.get(0).getType() != 7) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						recyclerView.setLayoutParams(layoutParams);
					}

					if (!contentList.isEmpty()) {
						stopAdapterLoading();
					}
					if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
					adapter.removeErrorFooter();
					contents.addAll(contentList);
					// On page 0 the appended rows are discarded and the list is rebuilt from this
					// page, so the result is exactly this page plus the header and filler rows
					// from resolveTitle.
					if (pageOffset == 0) {
						contents.clear();
						contents.addAll(contentList);
						resolveTitle(contents);
					}

					// A loading footer appears only when online and the view model reports more
					// pages.
					if (UiHelper.isNetworkConnected(getContext()) && viewModel.isHasMore()) {
						adapter.addLoadingFooter();
					}
					adapter.notifyDataSetChanged();

					if(pageOffset<1 && UiHelper.isNetworkConnected(getContext())) {
						// cache the first page for offline use
						saveContentsToCache((ArrayList<Content>) contentList);
					}

					if (contents != null && !contents.isEmpty()) hideEmptyState();

					// ask the dashboard to poll for new items
					requestRecognitionPoll();
					requestMilestonePoll();
					if (pageOffset == 0) {
						// Finds the last type 0 row of the page, defaulting to 0, and removes the
						// divider offset for that position. Example: types [0,0,7,7] give index 1.
						// The previous decoration is removed first so dividers don't stack.
						int finalI = 0;
						for (int i = 0; i < contentList.size(); i++) {
							if (contentList.get(i).getType() == 0) {
								finalI = i;
							}
						}
						if (dividerDecoration != null)
							recyclerView.removeItemDecoration(dividerDecoration);
						final int finalI1 = finalI;
						dividerDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL) {
							@Override
							public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
								int itemPosition = parent.getChildAdapterPosition(view);
								if (itemPosition == finalI1) {
									outRect.setEmpty();
								} else {
									super.getItemOffsets(outRect, view, parent, state);
								}
							}
						};
						dividerDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));
						recyclerView.addItemDecoration(dividerDecoration);
					}
				}catch (Exception e){
					logException(e);
				}



            }
        });
    }

    /**
     * Stops the spinner. When no rows exist and no loading footer shows, it turns the badge off,
     * adds the sticky header at row 0 and an error footer; the milestone poll is requested in
     * every case.
     */
    private void observeErrors() {
        viewModel.getErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                 swipeRefreshLayout.setRefreshing(false);
                }
                if (!isContentVisible() && (adapter != null && !adapter.isLoadingItemShown())){
                    adapter.setShowBadge(false);
                    try {
                        addStickyHeader(0,contents);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.addErrorFooter(throwable);
                }
				requestMilestonePoll();
            }
        });
    }

    /**
     * Puts the row in place and notifies only that position, passing the row as the change
     * payload.
     */
    public void replaceContentInList(int pos, Content removeContentItem) throws Exception {
        contents.set(pos, removeContentItem);
        adapter.notifyItemChanged(pos, contents.get(pos));
    }

	public void replaceContent(int pos, Content removeContentItem) throws Exception {
		contents.set(pos, removeContentItem);
		adapter.notifyItemChanged(pos, contents.get(pos));
	}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
			this.tabPosition=getArguments().getInt("tab_position");
		}
    }

	/**
	 * Ensures a cache row exists before updating its recognition column with the encoded JSON;
	 * loadCachedContents reverses the encoding with decodeText.
	 */
	private void saveContentsToCache(ArrayList<Content> contents) {
		CacheTabsDao cacheTabsDao = AppDatabase.getInstance(getContext()).cacheTabsDao();
		if(cacheTabsDao.getCacheTabs()==null){
			cacheTabsDao.insertTab(new CacheTabsModel());
		}
		Gson gson=new Gson();
		String json=gson.toJson(contents);
		cacheTabsDao.updateRecognitionFeedList(UiHelper.encodeText(json));
	}

	/**
	 * Sets pendingContentUpdate before sending, because the local broadcast reaches this
	 * fragment's own receiver later, which must then skip the row patch.
	 */
	private void sendContentUpdate(Content contentItem, int action) {
        try {
			pendingContentUpdate = true;
			final Intent intent = new Intent("content_object_update_action");
			intent.putExtra("extra_content_item", contentItem);
			intent.putExtra("extra_content_action", action);
			localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
			logException(e);
        }
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == newItemsLayout) {
			newItemsLayout.setVisibility(View.GONE);
			onRefresh();
		} else if (view == addButton) {
			try{
				if (getActivity()!=null) {
					Intent intent = new Intent(getActivity(), HEPostRecognition.class);
					getActivity().startActivity(intent);
				}
			}catch (Exception e){
				logException(e);
			}
		}
	}

	// Picks the toolbar title from the mix of milestone and recognition items
	// and inserts the sticky header and the trailing empty item where needed, on the calling
	// (main) thread, so the adapter's list is complete before the caller notifies it.
	private void resolveTitle(final List<Content> contentList) {
		// fromCallable runs on the subscribing thread, so the list changes happen before the
		// caller notifies the adapter; an exception, such as reading row 0 of an empty list,
		// reaches onError and is only logged, leaving the title unchanged.
		Observable.fromCallable(new Callable<String>() {
			@Override
			public String call() throws Exception {
				String toolbarTitle = getResources().getString(StringIds.recognition);
				// Two rows: two non-recognition rows get the milestone title and a header at the
				// end; two recognition rows get a header at 0; a mixed pair gets the combined
				// title and a header at index 1.
				if(contentList.size()==2){
					if(contentList.get(0).getType()!=7 && contentList.get(1).getType()!=7) {
						toolbarTitle = getResources().getString(StringIds.milestone_title);
						adapter.setShowBadge(false);
						addStickyHeader(contentList.size(), contentList);
					}else if (contentList.get(0).getType() == 7 && contentList.get(1).getType() == 7) {
						toolbarTitle = getResources().getString(StringIds.recognition);
						adapter.setShowBadge(true);
						addStickyHeader(0, contentList);
					} else {
						toolbarTitle = getResources().getString(StringIds.milestone_recognition_title);
						adapter.setShowBadge(true);
						addStickyHeader(1, contentList);
					}
				}else if (contentList.size()>2) {
					int recognitionItemPos = -1;
					for (int j = 0; j < contentList.size(); j++) {
						if (contentList.get(j).getType() == 7) {
							recognitionItemPos = j;
							break;
						}
					}

					if (contentList.get(0).getType() != 7) {
						toolbarTitle = getResources().getString(StringIds.milestone_recognition_title);
						adapter.setShowBadge(true);
					} else {
						toolbarTitle = getResources().getString(StringIds.recognition);
					}
					int headerPos = recognitionItemPos;
					if (headerPos == -1) {
						if (contentList != null && contentList.size() > 0) {
							headerPos = contentList.size();
						}
					}
					if (headerPos > -1) {
						addStickyHeader(headerPos, contentList);
					}
					if (recognitionItemPos == -1) {
						addErrorContent(null, contentList.size(), contentList);
					}
				}else {
					// One row: a recognition row gets a header on top. Birthday, service and
					// featured rows get a header after them plus a filler row; any other row gets
					// a header at 0 and a filler at the end.
					if (contentList.get(0).getType() == 7) {
						toolbarTitle = getResources().getString(StringIds.recognition);
						adapter.setShowBadge(true);
						addStickyHeader(0, contentList);
					} else {
						if (!TextUtils.isEmpty(contentList.get(0).getCategory()) && contentList.get(0).getCategory().equalsIgnoreCase("birthday")) {
							toolbarTitle = getResources().getString(StringIds.birthday_title);
							adapter.setShowBadge(false);
							addStickyHeader(contentList.size(), contentList);
							addErrorContent(null, contentList.size(), contentList);
						} else if (!TextUtils.isEmpty(contentList.get(0).getCategory()) && contentList.get(0).getCategory().equalsIgnoreCase("service")) {
							toolbarTitle = getResources().getString(StringIds.anniversary_title);
							adapter.setShowBadge(false);
							addStickyHeader(contentList.size(), contentList);
							addErrorContent(null, contentList.size(), contentList);
						} else if (contentList.get(0) != null && contentList.get(0).getFeaturedList() != null && contentList.get(0).getFeaturedList().size() > 0) {
							adapter.setShowBadge(false);
							addStickyHeader(contentList.size(), contentList);
							addErrorContent(null, contentList.size(), contentList);
						} else {
							addStickyHeader(0, contentList);
							addErrorContent(null, contentList.size(), contentList);
						}
					}
				}
				return toolbarTitle;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {
			}

			@Override
			public void onNext(@NonNull String title) {
				setToolbarTitle(title);
			}

			@Override
			public void onError(@NonNull Throwable e) {
				logException(e);
			}

			@Override
			public void onComplete() {
			}
		});
	}

	public void setToolbarTitle(String title) {
		ToolbarStyleHelper.styleDashboardToolbar(this,toolbar, title, tabPosition);
	}

    @Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
		try {
			if (toolbar != null) {
				if (toolbar.getMenu() != null) toolbar.getMenu().clear();
				toolbar.inflateMenu(MenuRes.menu_post_search);
				if (toolbar.getMenu() != null) {
					if (search != null) {
						tintMenuWithSearch(toolbar.getMenu(), search);
					} else {
						tintMenu(toolbar.getMenu());
					}
				}
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void refreshIfEmpty() throws Exception {
		super.refreshIfEmpty();
		if (MimeTypes.enabled) {
			handleDashboardRedirect();
		}
	}

	/**
	 * Queues the submit-recognition overlay only while its preference is unset, and shows the
	 * first pending overlay with an empty dismiss callback.
	 */
	private void showOverlayIfNeeded() {
		ArrayList<MenuItem2> overlays = new ArrayList<>();

		// Feed overlays
		if (!HubPrefs.readBooleanPref(getActivity(), "overlay_submit_recognition")) {
			overlays.add(buildRecognitionOverlay());
		}
		if (!overlays.isEmpty()) {
			OverlayMenus.showFirstPending(getActivity(), overlays, ViewIds.targetLayoutRecognition, ViewIds.btnSkipRecognition, new OverlayMenus.DismissCallback() {
				@Override
				public void onDismiss() {

				}
			});
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		try {
			setHasOptionsMenu(true);
			initViews();
			refreshContent();
		} catch (Exception e) {
			logException(e);
		}
		return rootView;
	}
	/**
	 * Bar and circular loaders are shown and hidden separately; any other state changes nothing.
	 */
	private void handleLoadingState(@NonNull LoadingState loadingState) throws Exception {
		switch (loadingState) {
			case LOADING:
				showLoading();
				break;
			case LOADING_COMPLETED:
				hideLoading();
				break;
			case CIRCULAR_LOADING:
				startLoader();
				break;
			case CIRCULAR_LOADING_COMPLETED:
				dismissLoader();
				break;
		}
	}

	/**
	 * Only action 108 restyles the toolbar with the edited user's data and the content menu title.
	 */
	final BroadcastReceiver userEditReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("extra_user_edit_action", -1);
			UserData userData = intent.getParcelableExtra("extra_user");
			if (action == 108 && toolbar != null) {
				ToolbarStyleHelper.styleUserDashboardToolbar(RecognitionFragment.this,toolbar,RecognitionFragment.this.getString(StringIds.menu_title_content),tabPosition, userData);
			}
		}
	};

	@Override
	public void onDestroyView() {
		localBroadcastManager.unregisterReceiver(contentUpdateReceiver);
		localBroadcastManager.unregisterReceiver(commentCountReceiver);
		localBroadcastManager.unregisterReceiver(userEditReceiver);
		localBroadcastManager.unregisterReceiver(commentReplyReceiver);
		super.onDestroyView();

	}
	/**
	 * Updates the count and comment list of the first row whose id matches, off the main thread,
	 * then redraws the whole list on the main thread. A missing id extra is -1, which matches only
	 * a row with id -1.
	 */
	private BroadcastReceiver commentCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			Completable.fromAction(new Action() {

				@Override
				public void run() throws Exception {
					try {
						int cardId = intent.getIntExtra("extra_content_id", -1);
						int commentCount = intent.getIntExtra("extra_comment_count", 0);
						ArrayList<Comment> commentList = intent.getParcelableArrayListExtra("extra_comment_list");
						Utilities.e("List CommentCount", String.valueOf(commentCount));
						if (contents != null && !contents.isEmpty()) {
							for (Content cardDataItem : contents) {
								if (cardDataItem != null && cardId == cardDataItem.getId()) {
									cardDataItem.setCommentCount(commentCount);
									cardDataItem.setComments(commentList);
									cardDataItem.refresh();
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
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onError(Throwable e) {
					logException(e);
				}
			});

		}
	};
	/**
	 * For the matching content, replaces the top-level comment with the same comment id by the
	 * received one and sets the count, stopping at the first matching comment; a missing count
	 * extra stores -1.
	 */
	BroadcastReceiver commentReplyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			Completable.fromAction(new Action() {
				@Override
				public void run() throws Exception {
					try {
						int contentId = intent.getIntExtra("extra_content_id", -1);
						int mainCommentId = intent.getIntExtra("extra_main_comment_id", -1);
						Comment mainComment = intent.getParcelableExtra("extra_main_comment");
						int commentCount = intent.getIntExtra("extra_comment_count", -1);
						if (contents != null && !contents.isEmpty()) {
							for (int i = 0; i < contents.size(); i++) {
								if (contents.get(i) != null && contentId == contents.get(i).getId()) {
									for (int j = 0; j < contents.get(i).getComments().size(); j++) {
										if (contents.get(i).getComments().get(j).getCommentId() == mainCommentId) {
											ArrayList<Comment> newCommentList = contents.get(i).getComments();
											newCommentList.set(j, mainComment);
											contents.get(i).setCommentCount(commentCount);
											contents.get(i).setComments(newCommentList);
											contents.get(i).refresh();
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
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onComplete() {
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onError(Throwable e) {
					logException(e);
				}
			});
		}
	};
	/**
	 * trackedIndex is the first row not yet reported and only moves forward within this class;
	 * visibleEndIndex is one past the last visible row.
	 */
	private int visibleEndIndex = 0;
	private int trackedIndex = 0;

	/**
	 * Reads the action, then patches rows: 9 copies like and view state, 17 the bookmark, and 11
	 * inserts a new post. Both steps run on the main thread.
	 */
	BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final int action = intent.getIntExtra("extra_content_action", -1);
			int itemId = intent.getIntExtra("extra_content_id", -1);
			int totalCount = intent.getIntExtra("extra_content_comment_count", -1);
			// Single-element array so the background action can hand the matched row index to the
			// main-thread completion callback; it stays 0 when nothing matched, and is -1 for
			// action 11 when nothing was inserted.
			final int[] finalPosition = new int[1];
			// Work runs on the main thread, where the adapter reads contents; the completion
			// callback then notifies the adapter.
			Completable.fromAction(new Action() {
				@Override
				public void run() throws Exception {
					try {
						switch (action) {

							case 9:
								// Copies like state onto the first row with the same id and
								// re-prepares its text, unless this fragment sent the broadcast;
								// the flag is cleared either way.
								if (contents != null && !contents.isEmpty()) {
									Content contentItem = intent.getParcelableExtra("extra_content_item");
									if (!pendingContentUpdate) {
										for (int i = 0; i < contents.size(); i++) {
											if (contentItem != null && contents.get(i) != null && contentItem.getId() == contents.get(i).getId()) {
												finalPosition[0] = i;
												contents.get(i).setLiked(contentItem.isLiked());
												contents.get(i).setLikeCount(contentItem.getLikeCount());
												contents.get(i).setViewed(contentItem.isViewed());
												contents.get(i).setLikedUsers(contentItem.getLikedUsers());
												contents.get(i).prepareText(getActivity(), true);
												contents.get(i).refresh();
												break;
											}
										}
									}
									pendingContentUpdate = false;
								}
								break;
							case 17:
								// Same as action 9 but copies only the bookmark flag.
								if (contents != null && !contents.isEmpty()) {
									Content contentItem = intent.getParcelableExtra("extra_content_item");
									if (!pendingContentUpdate) {
										if (contentItem != null) {
											for (int i = 0; i < contents.size(); i++) {
												if (contents.get(i) != null && contentItem != null && contents.get(i) != null && contentItem.getId() == contents.get(i).getId()) {
													finalPosition[0] = i;
													contents.get(i).setBookmark(contentItem.isBookmark());
													contents.get(i).prepareText(getActivity(), true);
													contents.get(i).refresh();
													break;
												}
											}
										}
									}
									pendingContentUpdate = false;
								}
								break;
							case 11:
								// Inserts the new post before the first recognition row among the
								// first five. Example: types [0,-1,7] put it at index 2. With no
								// recognition row there, nothing is inserted.
								Content newContentItem = intent.getParcelableExtra("extra_content_item");
								if (contents != null && !contents.isEmpty()) {
									if (contents.size() > 0 && contents.get(0).getType() == 7) {
										contents.add(0, newContentItem);
									} else if (contents.size() > 1 && contents.get(1) != null && contents.get(1).getType() == 7) {
										contents.add(1, newContentItem);
									} else if (contents.size() > 2 && contents.get(2) != null && contents.get(2).getType() == 7) {
										contents.add(2, newContentItem);
									} else if (contents.size() > 3 && contents.get(3) != null && contents.get(3).getType() == 7) {
										contents.add(3, newContentItem);
									} else if (contents.size() > 4 && contents.get(4) != null && contents.get(4).getType() == 7) {
										contents.add(4, newContentItem);
									}
								} else {
									// With an empty list the item becomes the only entry of the
									// list the adapter was built with.
									if (contents == null) contents = new ArrayList<>();
									contents.add(0, newContentItem);
								}
								finalPosition[0] = contents.indexOf(newContentItem);
								break;
						}
					} catch (Exception e) {
						logException(e);
					}
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onComplete() {
					try {
						switch (action) {
							case 17:
							case 9:
								if (finalPosition[0] > 0)
									adapter.notifyItemChanged(finalPosition[0], contents.get(finalPosition[0]));
								break;
							case 14:
							case 15:
							case 16:
								if (finalPosition[0] > 0)
									adapter.notifyItemChanged(finalPosition[0], contents.get(finalPosition[0]));
								break;
							case 11:
								// The full refresh for an inserted item is skipped when the sort
								// value is 1, and also when nothing was inserted (finalPosition
								// is -1).
								if (tabSort == null || (tabSort != null && tabSort.getSortValue() != 1)) {
									if (finalPosition[0] >= 0)
										adapter.notifyDataSetChanged();
								}
								break;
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
}
