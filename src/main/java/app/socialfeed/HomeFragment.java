package app.socialfeed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybenex.base.BaseFragment;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.deeplinking.DeepLinkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import app.api.HubApiClient;
import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;
import app.callback.MenuBinder;
import app.dashboard.ActionSheetAdapter;
import app.dashboard.DashboardMenuAdapter;
import app.dashboard.UnifiedFeedAdapter2;
import app.date.ToolbarStyleHelper;
import app.listeners2.SortListener2;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodel2.HomeViewModel;
import app.viewmodel2.ProfileViewModelFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Home tab of the dashboard: the app's menus as a grid and the unified feed under them, led by the
 * featured items, today's wishes and the milestones. A menu opens its screen; a menu with submenus
 * shows them in a sheet anchored to it (a loading row while its boards or channels load). A
 * featured item opens its detail, a wish its content, a milestone its list of people.
 */
public class HomeFragment extends BaseFragment<HomeViewModel> implements MenuBinder, SwipeRefreshLayout.OnRefreshListener, SortListener2 {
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
        feedList.setAdapter(feedAdapter);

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
        HubApiClient.getInstance().getContentByIdentifier(code, null)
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
    }

    @Override
    public void onRetry() {
        loadHome();
    }
}
