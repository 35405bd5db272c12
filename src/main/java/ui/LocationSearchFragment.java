/*
 * Shows a paged list of locations with a toolbar search and a sort switch between alphabetical
 * order and distance from the device. Loads go through the view model, and its observers fill two
 * lists, the plain list and the search list, each with its own page counter and adapter, with one
 * shown at a time. Distance sorting first checks the device location settings, then takes the last
 * known fix or one live update, stores it in lastLocation, and reloads with latitude and longitude
 * in the query map. Typing more than two characters schedules a debounced search, while shorter
 * text cancels it and returns to the plain list. A permission denial can lead to a dialog that
 * opens the app's settings, and the permission is rechecked in onStart.
 */
package ui;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.cybenex.base.BaseViewModelFragment;
import com.cybenex.customview.ViewLocationSort;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import app.resources4.ViewIds;
import app.resources3.StringResources;
import app.resources4.StyleIds;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.listeners2.SortListener;
import com.google.android.gms.common.api.ApiException;
import app.date.ColorUtils;
import kotlin.Pair;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import androidx.core.view.MenuItemCompat;
import scroll.EndlessScrollListener;
import permission.PermissionUtils;
import app.location.listener.OnLocationClickListener;
import app.location.list.LocationListAdapter;
import app.prefs.HubPrefs;
import viewmodel.LocationListViewModel;
import viewmodel.LocationListViewModelFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the refresh, query, item-click and sort listener. setupViews must run before
 * any observer fires, because the observers write into the lists and adapters it creates.
 */
public class LocationSearchFragment extends BaseViewModelFragment<LocationListViewModel> implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, OnLocationClickListener, SortListener {
    /**
     * Zero-based page of the plain list. Every full reload resets it to 0, which makes the result
     * observer replace rows instead of appending them.
     */
    public int page = 0;
    /**
     * Zero-based page of the search list. At 0, observeSearchResults replaces the rows; higher
     * values append to them.
     */
    public int searchPage = 0;
    public ViewLocationSort sortView;
    public AlertDialog permissionDialog;
    /**
     * Backing list of locationsAdapter, which is built over this same list, so the list is changed
     * in place and each change is followed by notifyDataSetChanged.
     */
    public ArrayList<com.cybenex.location.new_models.Location> locations;
    public ArrayList<com.cybenex.location.new_models.Location> searchResults;
    public LocationListAdapter locationsAdapter;
    public LocationListAdapter searchResultsAdapter;
    public RecyclerView locationsRecycler;
    public RecyclerView searchRecycler;
    public SearchView searchView;
    /**
     * Title and hint text, read from the arguments in onActivityCreated; it stays empty until
     * then.
     */
    public String label = "";
    /**
     * Current search text. While it is non-empty, shouldUseToast ignores the plain list.
     */
    public String searchQuery = "";
    public ProgressBar inlineProgressBar;
    /**
     * Set when the settings screen is opened from the permission dialog, so the next onStart
     * rechecks the permission once and then clears the flag.
     */
    public boolean pendingSettings = false;
    public SwipeRefreshLayout swipeRefresh;
    // Use FusedLocationProviderClient
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Latest fix. buildQueryParams adds its coordinates only while distance sort is selected.
     */
    public Location lastLocation;
    //LocationCallback - Called when FusedLocationProviderClient has a new Location.
    public LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            // Prefers the result's last location and falls back to the first one in its list. Once
            // a fix is held, it selects distance sort, reloads from page 0 and stops updates. If
            // the result holds no fix, an older lastLocation still triggers the reload.
            try {
                if (locationResult.getLastLocation() != null) {
                    lastLocation = locationResult.getLastLocation();
                } else if (locationResult.getLocations() != null && locationResult.getLocations().size() > 0
                        && locationResult.getLocations().get(0) != null) {
                    lastLocation = locationResult.getLocations().get(0);
                }
                if (lastLocation != null) {
                    sortView.setSelectedSort(sortView.getDistanceSort());
                    resetAndLoad();
                    stopLocationUpdates();
                }
            } catch (Exception ex) {
                Utilities.Log(ex);
            }
        }
    };
    /**
     * Built in reloadLocations. requestLocationUpdates uses it, so that method relies on
     * reloadLocations having run first.
     */
    public LocationRequest locationRequest;
    /**
     * Registered in the constructor, because activity result launchers must be registered before
     * the fragment is created.
     */
    private ActivityResultLauncher<IntentSenderRequest> settingsLauncher;
    /**
     * Wait after the last qualifying keystroke before the search runnable fires.
     */
    public long debounceDelay = 800; // Delay in milliseconds
    /**
     * Time of the latest query change longer than two characters; the search runnable compares
     * against it.
     */
    public long lastQueryTime = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * carries the debounced search.
     */
    public Handler handler = new Handler();
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Searches only if more than debounceDelay minus 500 ms (300 ms with the default)
                // has passed since the last query change. Example: text changed at 1000 ms, the
                // runnable fires near 1800 ms, and 1800 > 1300, so the search runs.
                if (System.currentTimeMillis() > (lastQueryTime + debounceDelay - 500))
                    searchLocations();
            } catch (Exception ex) {
                logException(ex);
            }
        }
    };

    /**
     * A public no-argument constructor lets the system recreate the fragment; newInstance adds the
     * arguments.
     */
    public LocationSearchFragment() {
        // Receives the result of the location settings resolution
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> onActivityResult(result));
    }

    /**
     * Only the menu label is carried, under extra_label. onActivityCreated reads it back, and the
     * view model factory receives the whole arguments bundle.
     */
    public static LocationSearchFragment newInstance(AppMenu menu) {
        LocationSearchFragment fragment = new LocationSearchFragment();
        Bundle args = new Bundle();
        args.putString("extra_label", menu.getLabel());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any other result code, such as a declined dialog, leaves the sort and the list as they are.
     */
    private void onActivityResult(ActivityResult result) {
        // This launcher is used only for the location-settings resolution, so a reload happens
        // whenever the user accepted.
        if (result.getResultCode() == Activity.RESULT_OK) {
            reloadLocations();
        }

    }

    /**
     * Each emission switches the screen to the search list and disables pull-to-refresh, which
     * works only on the plain list.
     */
    public final void observeSearchResults() {
        viewModel.getSearchResults().observe(this, new Observer<List<com.cybenex.location.new_models.Location>>() {
            @Override
            public void onChanged(List<com.cybenex.location.new_models.Location> result) {
                try {
                    hideEmptyLayout();
                    swipeRefresh.setEnabled(false);
                    searchRecycler.setVisibility(View.VISIBLE);
                    searchRecycler.bringToFront();
                    locationsRecycler.setVisibility(View.GONE);
                    // Page 0 replaces the rows. A later page first drops the trailing loading row
                    // added by the previous emission, then appends. Example: page 0 gives 20 rows
                    // plus a loading row; page 1 removes that row and appends its own rows.
                    if (searchPage == 0) {
                        searchResults.clear();
                    } else {
                        //remove loading view
                        searchResultsAdapter.removeLoadingItem();
                    }
                    searchResults.addAll(result);
                    // The search list's loading row depends on isPreviousPageAvailable, the same
                    // check its scroll listener uses for hasMore.
                    if (viewModel.isPreviousPageAvailable()) {
                        // add loading view at the bottom
                        searchResultsAdapter.addLoadingItem();
                    }
                    searchResultsAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    /**
     * Search failures empty the search list only on its first page, so rows from earlier pages
     * stay when a later page fails.
     */
    public final void observeSearchErrors() {
        viewModel.getSearchErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    swipeRefresh.setRefreshing(false);
                    if (searchPage == 0) {
                        if (searchResults != null && !searchResults.isEmpty()) {
                            searchResults.clear();
                            searchResultsAdapter.notifyDataSetChanged();
                        }
                    }
                    // handleError comes from the base class. Afterwards the trailing loading row
                    // is removed, but only if search rows exist.
                    handleError(throwable);
                    //remove loading view
                    if (searchResultsAdapter != null && searchResults != null && !searchResults.isEmpty())
                        searchResultsAdapter.removeLoadingItem();
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    /**
     * Live updates need the client from a successful settings check and the request built by
     * reloadLocations. Without fine or coarse permission, nothing is requested. Callbacks arrive
     * on the main looper, so locationCallback can touch the views and the list directly.
     */
    public final void requestLocationUpdates() {
        if (fusedLocationClient != null) {
            if (
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        }
    }

    /**
     * Decides the first sort. With location permission and location enabled, reloadLocations
     * fetches a fix, and its callback then selects distance and loads, so the list loads only
     * after a fix arrives. Otherwise alphabetical order is selected and loaded at once. While
     * sortView is null, nothing happens.
     */
    public final void applyLocationPermissionState() {
        boolean hasLocationPermission = PermissionUtils.hasPermissions(getActivity(), PermissionUtils.LOCATION_PERMISSIONS);

        if (hasLocationPermission && PermissionUtils.isLocationEnabled(getActivity())) {
            if (sortView != null) {
                reloadLocations();
            }
        } else if (sortView != null) {
            sortView.setSelectedSort(sortView.getAlphabetSort());
            resetAndLoad();
        }
    }

    public final void showLocationUnavailable() {
        Toast.makeText(getActivity(), getString(StringIds.msg_location_sort_by_location_not_available), Toast.LENGTH_SHORT).show();
    }

    /**
     * While rows are visible (shouldUseToast), progress shows in the inline bar so the rows stay
     * on screen. With no rows, the base class's full loading view is used. A running
     * pull-to-refresh spinner already shows progress, so then nothing more is shown. Any other
     * state is ignored here.
     */
    public final void handleLoadState(LoadingState state) throws Exception {
        switch (state) {
            case LOADING:
                if (shouldUseToast()) {
                    if (swipeRefresh != null) {
                        //show refresh progress
                        if (!swipeRefresh.isRefreshing())
                            if (inlineProgressBar != null)
                                inlineProgressBar.setVisibility(View.VISIBLE);
                    } else if (inlineProgressBar != null) {
                        inlineProgressBar.setVisibility(View.VISIBLE);
                    }
                } else if (swipeRefresh != null) {
                    //show refresh progress
                    if (!swipeRefresh.isRefreshing())
                        showLoading();
                } else {
                    showLoading();
                }
                break;
            // Completion hides both kinds of progress, whichever one was shown.
            case LOADING_COMPLETED:
                //hide all progress bars
                hideLoading();
                if (inlineProgressBar != null)
                    inlineProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The client exists only after a successful settings check, so before that there is nothing to
     * remove.
     */
    public final void stopLocationUpdates() {
        try {
            if (fusedLocationClient != null)
                fusedLocationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * The socket and theme hooks from the base class are left empty here.
     */
    @Override
    public void onSocketConnected() throws Exception {

    }

    public void onLoadStart() {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    @Override
    public void onThemeChanged() {

    }

    /**
     * Request code 2 is the one onSortChanged uses when it asks for fine location for distance
     * sort.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Check if the only required permission has been granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Only a fine-location grant reloads. A grant that leaves fine location denied
                    // does nothing further.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        if (requestCode == 2)
                            reloadLocations();
                } else {
                    // After a denial, false means the system will not show its prompt again, so
                    // the only way left is the app's settings screen. True just shows the
                    // unavailable toast.
                    boolean shouldShowPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (!shouldShowPermissionRationale) {

                        // Build the alert dialog
                        permissionDialog = new AlertDialog.Builder(getActivity(), StyleIds.AppCompatAlertDialogStyle)
                                .setMessage(getPermissionDescription(requestCode))
                                .setPositiveButton(StringResources.dialog_positive_button_settings, (dialog, which) -> {
                                    // The settings intent is built only on API 23 and above, where
                                    // runtime permissions exist. On older versions the button only
                                    // closes the dialog.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // The package: URI opens this app's own details page.
                                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        startActivity(intent);
                                        // Marks the trip to settings, so that onStart rechecks the
                                        // permission on return.
                                        pendingSettings = true;
                                    }
                                })
                                .setNegativeButton(getString(StringIds.cancel), null)
                                .create();

                        permissionDialog.show();
                    } else
                        showLocationUnavailable();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Runs before super.onStart, and only once per trip to settings, since the flag is cleared
        // at the end.
        if (pendingSettings) {
            //Check if dialog is showing and close it
            if (permissionDialog != null)
                if (permissionDialog.isShowing())
                    permissionDialog.dismiss();

            if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.LOCATION_PERMISSIONS))
                reloadLocations();
            else
                showLocationUnavailable();
            pendingSettings = false;
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Stops live updates so that locationCallback is not called after the fragment is gone.
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.he_list_data;
    }

    @Override
    public Class<LocationListViewModel> getViewModelClass() {
        return LocationListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The view model receives the application, the activity and the arguments bundle, which
        // holds extra_label.
        return new LocationListViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public void onSortChanged(Sort sort, int position) {
        // Choosing the sort that is already selected does nothing.
        if (sort != null && sort.getSortValue() != sortView.getSelectedSort().getSortValue()) {
            if (sort.getSortValue() == ViewLocationSort.SortType.Alphabet.getValue()) {
                sortView.setSelectedSort(sort);
                resetAndLoad();
                // Alphabetical order needs no fix, and stopping updates keeps a late fix from
                // switching the sort back to distance through locationCallback.
                stopLocationUpdates();
            } else if (sort.getSortValue() == ViewLocationSort.SortType.Distance.getValue()) {

                // Distance sort is not selected here; reloadLocations selects it once a fix is
                // available. Without permission, the request with code 2 is answered in
                // onRequestPermissionsResult.
                if(PermissionUtils.hasPermissions(getActivity(),PermissionUtils.LOCATION_PERMISSIONS)){
                    reloadLocations();
                }
                else{
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            2);
                }
            }
        }
    }

    @Override
    public boolean shouldUseToast() {
        // True when rows are on screen: the plain list while no query is set, or any search
        // results. Example: 15 locations with the query "ab" and no search results gives false.
        return (locations != null && !locations.isEmpty() && TextUtils.isEmpty(searchQuery)) || ((searchResults!=null && !searchResults.isEmpty()));
    }

    @Override
    public void onRefresh() {
        try {
            // Pull-to-refresh reloads page 0 of the plain list with the current sort. While the
            // spinner runs, handleLoadState does not show the loading view again.
            page = 0;
            locations.clear();
            locationsAdapter.notifyDataSetChanged();
            viewModel.loadLocations(page, buildQueryParams());
            showLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the label stays empty, so the hint is just the search_for text and a
        // space.
        label = getArguments() != null ? getArguments().getString("extra_label") : "";
        // The title and the search field (in this screen's own toolbar, built as the other toolbar
        // screens build theirs) show the label, known only from here on.
        setToolbarTitle(label);
        if (toolbar != null) {
            // Builds the search menu directly on the toolbar's menu. onCreateOptionsMenu clears
            // that menu first, so a second call does not add the items twice.
            onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView perform its default submit action; searches are driven
        // by text changes instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String searchText) {
        try {
            // The close button is dimmed to 0.7 alpha while the field is empty and fully opaque
            // once it holds text.
            if (TextUtils.isEmpty(searchText)) {
                ((ImageView) searchView.findViewById(ViewIds.search_close_btn)).setAlpha(0.7f);
            } else {
                ((ImageView) searchView.findViewById(ViewIds.search_close_btn)).setAlpha(1f);
            }
        } catch (Exception ex) {
            logException(ex);
        }
        // Text of two characters or fewer cancels every pending search and returns to the plain
        // list, or to the empty layout if the plain list has no rows. Example: deleting back to
        // "ab" clears the search rows and shows the plain list again.
        if (TextUtils.isEmpty(searchText) || searchText.length() <= 2) {
            searchQuery = searchText;
            try {
                // Passing null removes every pending callback and message on this handler,
                // including the debounced search.
                handler.removeCallbacksAndMessages(null);
                handleLoadState(LoadingState.LOADING_COMPLETED);
            } catch (Exception ex) {
                logException(ex);
            }
            searchPage = 0;
            searchResults.clear();
            searchResultsAdapter.notifyDataSetChanged();
            searchRecycler.setVisibility(View.GONE);
            if (!locations.isEmpty()) {
                hideEmptyLayout();
                swipeRefresh.setEnabled(true);
                locationsRecycler.setVisibility(View.VISIBLE);
            } else {
                showEmptyLayout();
                locationsRecycler.setVisibility(View.GONE);
            }
        } else {
            // Longer text is trimmed and searched from page 0 after debounceDelay, and each change
            // cancels the search still pending. The length test uses the untrimmed text, so "ab "
            // schedules a search for "ab".
            searchQuery = searchText.trim();
            searchPage = 0;
            handler.removeCallbacks(searchRunnable);
            lastQueryTime = System.currentTimeMillis();
            handler.postDelayed(searchRunnable, debounceDelay);
        }
        // Returning false keeps the SearchView's default handling, such as showing suggestions.
        return false;
    }

    /**
     * This sets up distance sorting. First it checks the device location settings. If they are
     * satisfied, it uses the last known fix. If there is no last known fix, it requests live
     * updates. If the settings can be fixed, a resolution dialog is shown through the result
     * launcher, and its result comes back to onActivityResult.
     */
    public final void reloadLocations() {
        // Create the location request to start receiving updates
        locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10000).setFastestInterval(1000);
        // The request asks for high accuracy, an update every 10000 ms and none faster than every
        // 1000 ms. The settings check uses it to decide which device settings are needed.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow asks the resolution dialog to offer only yes and no, without an option to
        // suppress it in future.
        builder.setAlwaysShow(true);

        // All three listeners below attach to this one task. The success and failure listeners are
        // tied to the activity, so they are removed once it stops.
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build());

        // The failure listener below launches the resolution for RESOLUTION_REQUIRED, so this
        // listener does not.
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {

                try {
                    // getResult throws ApiException for a failed check, which is caught below; a
                    // successful response is not used here.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog, which the failure listener below shows.
                            break;
                    }
                }
            }
        });


        // The client is created only in this listener, so requestLocationUpdates and
        // stopLocationUpdates do nothing until a settings check succeeds.
        result.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied. The client can initialize
                // location requests here.
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
                if (
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    fusedLocationClient.getLastLocation()
                            .addOnSuccessListener(new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Got last known location. In some rare situations this can be null.
                                    if (location != null) {
                                        // With a cached fix, distance sort is selected and page 0
                                        // is reloaded at once, without starting live updates.
                                        lastLocation = location;
                                        sortView.setSelectedSort(sortView.getDistanceSort());
                                        resetAndLoad();
                                    } else {
                                        try {
                                            // There is no cached fix, so live updates start;
                                            // locationCallback reloads on the first fix and then
                                            // stops them.
                                            requestLocationUpdates();
                                        } catch (Exception ex) {
                                            Utilities.Log(ex);
                                        }
                                    }
                                }
                            });
                }
            }
        });

        result.addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only resolvable failures are handled. After any other failure, nothing changes
                // and distance sort is not selected.
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog through the result launcher.
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // The result of the settings dialog comes back through settingsLauncher to
                        // onActivityResult, which calls reloadLocations again.
                        settingsLauncher.launch(new IntentSenderRequest.Builder(resolvable.getResolution()).build());
                    } catch (Exception sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // The menu is built on this screen's toolbar rather than on the menu passed in.
            // Without a toolbar, no search is shown.
            if (toolbar != null) {
                if (toolbar.getMenu() != null)
                    toolbar.getMenu().clear();
                toolbar.inflateMenu(MenuRes.menu_search);
                Menu optionsMenu = toolbar.getMenu();
                if (optionsMenu != null) {
                    MenuItem searchMenuItem = optionsMenu.findItem(ViewIds.action_search);

                    // Get the SearchView and set the searchable configuration
                    SearchManager searchManager =
                            (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

                    if (searchMenuItem != null)
                        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
                    if (searchView != null)
                        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

                    // The hint is the search_for string and the label joined by a space.
                    String searchFormat = getString(StringIds.search_for) + " " + (TextUtils.isEmpty(label) ? "" : label);
                    searchView.setQueryHint(searchFormat);
                    // IME_ACTION_DONE puts a Done key on the keyboard, since typing alone drives
                    // the search.
                    searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    searchView.setIconified(true);
                    searchView.setMaxWidth(Integer.MAX_VALUE);//set to maximum value for showing options in landscape mode

                    // The search icon, text, hint and close button are tinted with the toolbar
                    // foreground color, and the hint uses that color at 0.7 alpha.
                    final ImageView searchImage = searchView.findViewById(ViewIds.search_button);
                    if (searchImage != null)
                        searchImage.setColorFilter(getToolbarForegroundColor(), PorterDuff.Mode.SRC_IN);

                    AutoCompleteTextView searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(ViewIds.search_src_text);
                    searchAutoComplete.setHintTextColor(ColorUtils.blendColorAlpha(getToolbarForegroundColor(), 0.7F));
                    searchAutoComplete.setTextColor(getToolbarForegroundColor());

                    final ImageView searchCloseButtonImage = searchView.findViewById(ViewIds.search_close_btn);
                    searchCloseButtonImage.setColorFilter(getToolbarForegroundColor());
                    searchCloseButtonImage.setAlpha(0.7f);

                    // Both handlers return true, so the search field expands and collapses
                    // normally.
                    MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {

                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            return true;  // Return true to collapse action view
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            return true;  // Return true to expand action view
                        }
                    });

                    // Connects typing in the field to onQueryTextChange and onQueryTextSubmit.
                    searchView.setOnQueryTextListener(this);

                    tintMenuIcons(optionsMenu);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Full reload of the plain list from page 0 with the current sort; observeLocationResults
     * replaces the rows because page is 0.
     */
    public final void resetAndLoad() {
        page = 0;
        locations.clear();
        locationsAdapter.notifyDataSetChanged();
        viewModel.loadLocations(page, buildQueryParams());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's return value is not used. This method returns rootView, which setupViews
        // also reads from.
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // Apply the app language
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            logException(e);
        }
        try {
            setHasOptionsMenu(true);//to show options menu, so it can call super.onCreateOptionsMenu()
            // label is still empty at this point; onActivityCreated sets the real title.
            setToolbarTitle(label);
            setupViews();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    /**
     * Builds the sort parameters for both loading and searching. Example: distance sort with a fix
     * at 52.5, 13.4 gives sort set to the distance value as text, latitude "52.5" and longitude
     * "13.4". Distance without a fix sends only sort, and no selected sort gives an empty map.
     */
    public final Map<String, String> buildQueryParams() {
        Map<String, String> queryParams = new HashMap<>();
        if (sortView != null && sortView.getSelectedSort() != null) {
            if (sortView.getSelectedSort().getSortValue() == ViewLocationSort.SortType.Distance.getValue()) {
                queryParams.put("sort", Integer.toString(ViewLocationSort.SortType.Distance.getValue()));
                if (lastLocation != null) {
                    queryParams.put("latitude", Double.toString(lastLocation.getLatitude()));
                    queryParams.put("longitude", Double.toString(lastLocation.getLongitude()));
                }
            } else if (sortView.getSelectedSort().getSortValue() == ViewLocationSort.SortType.Alphabet.getValue()) {
                queryParams.put("sort", Integer.toString(ViewLocationSort.SortType.Alphabet.getValue()));
            }
        }
        return queryParams;
    }

    @Override
    public void retry() {
        // Proceeds only if the plain list is empty with no query set, or the search list is empty.
        // Otherwise it returns without loading.
        if ((locations == null || !locations.isEmpty() || !TextUtils.isEmpty(searchQuery))
                && (searchResults == null || !searchResults.isEmpty()))
            return;

        hideEmptyLayout();
        // A query longer than two characters after trimming retries the search from page 0;
        // otherwise page 0 of the plain list is loaded.
        if (!TextUtils.isEmpty(searchQuery) && searchQuery.trim().length() > 2) {
            this.searchPage = 0;
            viewModel.searchLocations(searchPage, searchQuery, buildQueryParams());
        } else {
            this.page = 0;
            viewModel.loadLocations(page, buildQueryParams());
        }
    }

    /**
     * Hides the plain list before the results arrive; observeSearchResults then shows the search
     * list.
     */
    public final void searchLocations() throws Exception {
        locationsRecycler.setVisibility(View.GONE);
        viewModel.searchLocations(searchPage, searchQuery, buildQueryParams());
    }

    /**
     * Order matters: the lists and adapters exist before the observers are registered, and the
     * observers exist before applyLocationPermissionState starts the first load.
     */
    public final void setupViews() throws Exception {
        inlineProgressBar = rootView.findViewById(ViewIds.progress_bar);
        if (inlineProgressBar != null) {
            inlineProgressBar.setVisibility(View.GONE);
            inlineProgressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }
        //search recycler setup
        searchRecycler = rootView.findViewById(ViewIds.searchListView);
        sortView = rootView.findViewById(ViewIds.sortView);
        sortView.setAppCompatActivity((AppCompatActivity) getActivity());
        // Sort choices come back through onSortChanged.
        sortView.setmListener(this);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(getActivity());
        searchRecycler.setLayoutManager(searchLayoutManager);
        this.searchResults = new ArrayList<>();
        this.searchResultsAdapter = new LocationListAdapter(searchResults, this, true);
        searchRecycler.setAdapter(searchResultsAdapter);

        //locations recycler setup
        this.locations = new ArrayList<>();
        this.locationsRecycler = rootView.findViewById(ViewIds.list_content);
        LinearLayoutManager locationLayoutManager = new LinearLayoutManager(getActivity());
        locationsRecycler.setLayoutManager(locationLayoutManager);
        this.locationsAdapter = new LocationListAdapter(locations, this);
        locationsRecycler.setAdapter(locationsAdapter);
        swipeRefresh = rootView.findViewById(ViewIds.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled. Plain results and scrolling to the top enable it.
        swipeRefresh.setEnabled(false);
        locationsRecycler.addOnScrollListener(new EndlessScrollListener(locationLayoutManager) {
            @Override
            public void onLoadMore() {
                // Loads the next plain page, which observeLocationResults appends because page is
                // above 0.
                page += 1;
                viewModel.loadLocations(page, buildQueryParams());
            }

            @Override
            public boolean hasMore() {
                return viewModel.isNextPageAvailable();
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolledFromTop() {
                // Refresh stays enabled only while the plain list is at its top, so a pull further
                // down scrolls instead of refreshing.
                swipeRefresh.setEnabled(false);
            }

            @Override
            public void onScrolledToTop() {
                swipeRefresh.setEnabled(true);
            }
        });
        searchRecycler.addOnScrollListener(new EndlessScrollListener(searchLayoutManager) {
            @Override
            public void onLoadMore() {
                // Next search page, with the same query and sort parameters as before.
                searchPage += 1;
                viewModel.searchLocations(searchPage, searchQuery, buildQueryParams());
            }

            @Override
            public boolean hasMore() {
                // hasMore for the search list reads isPreviousPageAvailable.
                return viewModel.isPreviousPageAvailable();
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolledFromTop() {

            }

            @Override
            public void onScrolledToTop() {

            }
        });

        observeLoadState();
        observeLocationResults();
        observeSearchResults();
        observeLocationErrors();
        observeSearchErrors();

        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(getToolbarForegroundColor());
            swipeRefresh.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }

        applyLocationPermissionState();
    }

    @Override
    public void onLocationClick(int position, com.cybenex.location.new_models.Location result, boolean isSearchResultItemClick) {
        try {
            // The instanceof test also rejects a null result.
            if (result instanceof com.cybenex.location.new_models.Location) {
                if (isSearchResultItemClick) {
                    // The item at position must still have the clicked id, so a click that arrives
                    // after the list changed cannot open a different location.
                    if (searchResults != null && !searchResults.isEmpty() && searchResults.get(position) != null &&
                            searchResults.get(position).getId() == result.getId()) {
                        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                        // Inside the dashboard the details fragment is shown directly, and in
                        // other hosts it goes through the callbacks. No shared elements are passed
                        // in either case.
                        if (getActivity() instanceof DashboardActivity) {
                            ((DashboardActivity) getActivity()).showFragment(LocationDetailsFragment.newInstance(searchResults.get(position), label), sharedElements);
                        } else
                            callbacks.onSharedElements(LocationDetailsFragment.newInstance(searchResults.get(position), label), sharedElements);
                    }
                } else {
                    if (locations != null && !locations.isEmpty() && locations.get(position) != null &&
                            locations.get(position).getId() == result.getId()) {
                        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                        if (getActivity() instanceof DashboardActivity) {
                            ((DashboardActivity) getActivity()).showFragment(LocationDetailsFragment.newInstance(locations.get(position), label), sharedElements);
                        } else
                            callbacks.onSharedElements(LocationDetailsFragment.newInstance(locations.get(position), label), sharedElements);
                    }
                }

            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    public final void observeLoadState() {
        // Forwards each loading state to handleLoadState and logs anything it throws.
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleLoadState(loadingState);
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    public final void observeLocationResults() {
        viewModel.getLocations().observe(this, new Observer<List<com.cybenex.location.new_models.Location>>() {
            @Override
            public void onChanged(List<com.cybenex.location.new_models.Location> result) {
                try {
                    // A null or empty emission is ignored entirely, so the current rows and the
                    // loading row stay.
                    if (result != null && !result.isEmpty()) {
                        hideEmptyLayout();
                        locationsRecycler.setVisibility(View.VISIBLE);
                        searchRecycler.setVisibility(View.GONE);
                        // A running refresh or page 0 replaces the rows; later pages append to
                        // them.
                        if (swipeRefresh.isRefreshing() || page == 0) {
                            locations.clear();
                            swipeRefresh.setRefreshing(false);
                        }
                        swipeRefresh.setEnabled(true);
                        //remove loading view
                        locationsAdapter.removeLoadingItem();
                        locations.addAll(result);
                        // The loading row comes back only while the view model reports another
                        // page, which the scroll listener uses as its hasMore check too.
                        if (viewModel.isNextPageAvailable()) {
                            // add loading view at the bottom
                            locationsAdapter.addLoadingItem();
                        }
                        locationsAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    public final void observeLocationErrors() {
        viewModel.getLocationErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    // These are the errors from loading the plain list. The loading row is
                    // removed only when rows are visible.
                    swipeRefresh.setRefreshing(false);
                    // Unlike search errors, plain-list failures never clear the rows already
                    // shown.
                    handleError(throwable);
                    //remove loading view
                    if (locationsAdapter != null && shouldUseToast())
                        locationsAdapter.removeLoadingItem();
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }
}
