/*
 * Provides a screen where the user browses a paged list of locations, sorted alphabetically or by
 * distance, and a separate paged list of search results, and can pick one or several of them
 * depending on the mode. onCreate reads the arguments that newInstance stores. onCreateView calls
 * bindViews, which builds both adapters, attaches endless-scroll paging and subscribes to the view
 * model's LiveData, whose updates refill nearbyLocations and searchLocations. Choosing distance
 * sort runs a permission request, a location settings check and either a last-known-location
 * lookup or a single update through locationCallback, then reloads with coordinates. Selection
 * state lives in two places, the selected flag on each listed Location and the selectedLocations
 * list, and the toggle and remove helpers keep them in step before picks go to
 * LocationSelectionListener.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.date.ToolbarStyleHelper;
import app.resources3.ResourceIds3;
import app.resources3.StringResources;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodels.LocationViewModel;
import app.viewmodels.LocationViewModelFactory;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStates;
import com.cybenex.base.BaseViewModelFragment;
import com.cybenex.customview.ViewLocationSort;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.interactions.NewInteraction.activities.SearchLocationListActivity;
import com.cybenex.interactions.NewInteraction.customview.HorizontalLocationListView;
import com.cybenex.network.LoadingState;
import com.cybenex.util.Utilities;
import app.listeners2.SortListener;
import adapters.LocationSearchAdapter;
import adapters.LocationSearchAdapter2;
import adapters.SortSelectionAdapter;
import app.listeners.ThrottledClickListener;
import scroll.EndlessScrollListener;
import permission.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the listener for both list adapters, the chip strip's delete action, the sort view and
 * pull-to-refresh, so every user action on this screen comes back into one of the overrides below.
 */
public class LocationSearchFragment extends BaseViewModelFragment<LocationViewModel> implements LocationSearchAdapter.LocationClickListener, SwipeRefreshLayout.OnRefreshListener, SortSelectionAdapter.SortSelectionListener, SortListener, LocationSearchAdapter2.OnLocationDeleteListener {

    /**
     * Shown only while selectedLocations is non-empty; its click goes through onClick and reports
     * the whole selection.
     */
    public Button doneButton;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView nearbyList;

    /**
     * nearbyAdapter is built on the nearbyLocations list itself, so the observers clear and refill
     * that list in place and then notify the adapter; replacing the list object would detach it
     * from the adapter.
     */
    public LocationSearchAdapter nearbyAdapter;
    public ArrayList<com.cybenex.location.new_models.Location> nearbyLocations;
    public ArrayList<com.cybenex.location.new_models.Location> searchLocations;
    /**
     * Current picks. onCreate replaces a null argument list with an empty one, so later code can call
     * size() and isEmpty() on it without a null check.
     */
    public ArrayList<com.cybenex.location.new_models.Location> selectedLocations;


    /**
     * Replaced in onCreate by the mode named in the arguments. In SEARCH_ONLY, row taps match
     * neither branch of onLocationDetails or onLocationSelected, so nothing is picked.
     */
    public SearchLocationListActivity.Mode mode = SearchLocationListActivity.Mode.SEARCH_ONLY;
    /**
     * Set only in onAttach, and only when the host context implements the interface; otherwise
     * picks are logged rather than reported.
     */
    public LocationSelectionListener listener;
    public HorizontalLocationListView selectedList;

    public ViewLocationSort sortView;
    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    /**
     * Last device fix, from getLastLocation or locationCallback; buildQueryParams adds coordinates
     * only while this is non-null.
     */
    public Location currentLocation;

    /**
     * Used both as the runtime permission request code and as the default request code read from a
     * settings resolution result.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 2;
    /**
     * Zero-based page indexes for the two lists. onLoadMore raises them; refresh, retry and a new
     * query reset them to 0, and page 0 makes the observers replace rather than append.
     */
    public int pageNumber = 0, searchPageNumber = 0;
    /**
     * Kept in a field so onResume can dismiss it after the user comes back from the app settings
     * screen.
     */
    public AlertDialog permissionDialog;
    public RecyclerView searchList;
    public LocationSearchAdapter searchAdapter;
    public ProgressBar loadingProgressBar;
    /**
     * Upper bound on picks in PICK mode, read from the arguments with a default of 0. With 0,
     * size() < maxLocations never holds, so every attempt to add a location shows the limit toast.
     */
    public int maxLocations = 0;
    /**
     * May become null when the argument is absent; updateHintView checks it with
     * TextUtils.isEmpty, which accepts null.
     */
    public String hintText = "";
    public TextView hintView;
    public View dividerView;

    /**
     * Final and set in the constructor, so it is registered before the fragment reaches onCreate.
     */
    private final ActivityResultLauncher<IntentSenderRequest> locationSettingsLauncher;

    public LocationSearchFragment() {

      // Registers the handler for results of the location settings resolution; the registration is
      // done in the constructor, before the fragment is created.
      locationSettingsLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(),this::onLocationSettingsResult);
    }

    /**
     * Runs when the location settings resolution screen closes. If the user accepted it
     * (RESULT_OK), the settings check runs again and now succeeds, going on to fetch a location; a
     * cancel or a result without data leaves the current sort as it is.
     */
    private void onLocationSettingsResult(ActivityResult result){
        if(result.getData()!=null) {
            // Results without this extra read as REQUEST_LOCATION_SETTINGS, since this launcher
            // only starts the settings resolution.
            int requestCode = result.getData().getIntExtra("activity_result_request_code", REQUEST_LOCATION_SETTINGS);
            LocationSettingsStates.fromIntent(result.getData());
            if(requestCode == REQUEST_LOCATION_SETTINGS){
                if(result.getResultCode() == Activity.RESULT_OK){
                    requestLocationSettings();
                }
            }
        }
    }

    /**
     * Removes the first entry with the same id from selectedLocations on an io thread, then
     * refreshes the chip strip and done button on the main thread. The removal runs later than the
     * call returns, so code right after a call can still see the entry in the list.
     */
    public final void removeSelectedLocation(final com.cybenex.location.new_models.Location location) {
        io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                for (int i = 0; i < selectedLocations.size(); i++) {
                    // Only the first match is removed; the break also stops the loop before the
                    // index shifts past the removed element.
                    if (selectedLocations.get(i).getId() == location.getId()) {
                        selectedLocations.remove(i);
                        break;
                    }
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.CompletableObserver() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onComplete() {
                try {
                    updateSelectedListVisibility();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.Log(e);
                }
            }

            @Override
            public void onError(Throwable e) {

                logException(e);
            }
        });
    }

    /**
     * Makes the selection exactly one location and reports it at once. Without a listener,
     * selectedLocations is left untouched and only a message is logged.
     */
    public final void notifySingleLocationPicked(com.cybenex.location.new_models.Location location) {
        if (listener != null) {
            selectedLocations.clear();
            selectedLocations.add(location);
            listener.onLocationsSelected(selectedLocations);
        } else {

            logMessage(String.format("%1$s is not Implemented!", LocationSelectionListener.class.getName()));
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.fragment_location_search;
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onSocketDisconnected() throws Exception {

    }

    @Override
    public Class<LocationViewModel> getViewModelClass() {
        return LocationViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Passes the fragment's argument bundle, so the view model can read the same extras
        // newInstance stored.
        return new LocationViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    /**
     * Keys written here are the ones onCreate reads back. The mode is stored by name and restored
     * with valueOf, for example PICK is saved as "PICK".
     */
    public static LocationSearchFragment newInstance(SearchLocationListActivity.Mode mode, ArrayList<com.cybenex.location.new_models.Location> selectedLocations, String hint, int maxCount) {

        Bundle args = new Bundle();
        args.putString("extra_action", mode.name());
        args.putParcelableArrayList("extra_location_list", selectedLocations);
        args.putInt("extra_max_locations", maxCount);
        args.putString("extra_hint_text", hint);

        LocationSearchFragment fragment = new LocationSearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LocationSelectionListener) {
            listener = (LocationSelectionListener) context;
        }
    }

    /**
     * With no picks, the chip strip and done button are hidden and the divider keeps its space as
     * INVISIBLE. Otherwise setupList rebinds the strip to the current list with this fragment as
     * its delete listener.
     */
    public final void updateSelectedListVisibility() throws Exception {
        if (selectedLocations == null || selectedLocations.isEmpty()) {
            selectedList.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            selectedList.setupList(selectedLocations, this);
            selectedList.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * In PICK mode, sets the selected flag on every incoming location whose id matches any entry
     * in selectedLocations, for example an incoming id also present among the picks becomes
     * selected. It only sets flags and never clears one, and its onComplete does nothing, so rows
     * show the flags when they are next bound. In other modes, and with no picks, it leaves the
     * list unchanged.
     */
    public final void markPreselectedLocations(List<com.cybenex.location.new_models.Location> list) throws Exception {
        io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                if (mode == SearchLocationListActivity.Mode.PICK) {
                    if (!selectedLocations.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            com.cybenex.location.new_models.Location mainLocation = list.get(i);
                            for (int j = 0; j < selectedLocations.size(); j++) {
                                if (mainLocation.getId() == selectedLocations.get(j).getId()) {
                                    mainLocation.setSelected(true);
                                }
                            }
                        }
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.CompletableObserver() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                logException(e);
            }
        });
    }

    /**
     * Flips, rather than sets, the flag of every nearby entry with this id, then redraws the whole
     * nearby list. Callers use it to mirror a change made in the other list, so it relies on both
     * lists having agreed beforehand: an entry that was selected in both becomes unselected here.
     */
    public final void toggleNearbySelection(final com.cybenex.location.new_models.Location location) {
        io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                for (com.cybenex.location.new_models.Location mLocation : nearbyLocations) {
                    if (mLocation != null && mLocation.getId() == location.getId()) {
                        if (mLocation.isSelected()) {
                            mLocation.setSelected(false);
                        } else {
                            mLocation.setSelected(true);
                        }
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.CompletableObserver() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onComplete() {
                nearbyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                logException(e);
            }
        });
    }

    /**
     * Same flip as toggleNearbySelection but over searchLocations; errors go only to Utilities.Log
     * instead of logException.
     */
    public final void toggleSearchSelection(final com.cybenex.location.new_models.Location location) {

        io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                for (com.cybenex.location.new_models.Location mLocation : searchLocations) {
                    if (mLocation != null && mLocation.getId() == location.getId()) {
                        if (mLocation.isSelected()) {
                            mLocation.setSelected(false);
                        } else {
                            mLocation.setSelected(true);
                        }
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.CompletableObserver() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onComplete() {
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                Utilities.Log(e);
            }
        });
    }

    /**
     * Without arguments, the defaults stay: SEARCH_ONLY mode, a null selectedLocations, no limit
     * and an empty hint.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String action = getArguments().getString("extra_action");
            selectedLocations = getArguments().getParcelableArrayList("extra_location_list");
            if (selectedLocations == null) {
                selectedLocations = new ArrayList<>();
            }
            maxLocations = getArguments().getInt("extra_max_locations", 0);
            hintText = getArguments().getString("extra_hint_text");
            if (!TextUtils.isEmpty(action)) {
                // valueOf throws IllegalArgumentException for a name that matches no Mode
                // constant; an empty or missing action keeps the default mode.
                mode = SearchLocationListActivity.Mode.valueOf(action);
            }
        }

    }

    /**
     * Decides the first load. Without location permission or with location services off, it falls
     * back to alphabetical sort and loads page 0 right away; otherwise it starts the settings
     * check, and the first load happens once a location fix arrives. If sortView is null, neither
     * path runs and nothing is loaded here.
     */
    public final void updateSortPermission() {
        if (!(PermissionUtils.hasPermissions(getActivity(), PermissionUtils.LOCATION_PERMISSIONS) && PermissionUtils.isLocationEnabled(getActivity()))) {
            if (sortView != null) {
                sortView.setSelectedSort(sortView.getAlphabetSort());
                loadNearbyPage();
            }
        } else {
            if (sortView != null) {
                requestLocationSettings();
            }
        }

    }

    /**
     * Only the shared request code is handled. A grant goes on to the settings check. A denial
     * where the system will no longer show the prompt opens a dialog that leads to the app's
     * settings page; any other denial shows a short toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_SETTINGS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == REQUEST_LOCATION_SETTINGS) {
                            requestLocationSettings();
                        }

                    }
                } else {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        permissionDialog = new AlertDialog.Builder(getActivity(), ResourceIds3.AppCompatAlertDialogStyle)
                                .setMessage(getPermissionDescription(requestCode))
                                .setPositiveButton(StringResources.dialog_positive_button_settings, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Runtime permissions exist only from API 23, so below
                                        // that the positive button just closes the dialog.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the
                                            // settings screen out of the back stack and the
                                            // recents list once the user leaves it.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            startActivity(intent);
                                            // Set after the settings screen is launched so that
                                            // onResume, when the user comes back, checks the permission
                                            // again.
                                            awaitingSettingsReturn = true;

                                        }
                                    }
                                })
                                .setNegativeButton(getString(StringIds.cancel), null).create();
                        permissionDialog.show();
                    } else {


                        showLocationUnavailableToast();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Used whenever distance sort cannot be offered, after a denial or when permission is still
     * missing on return from settings.
     */
    public final void showLocationUnavailableToast() {
        Toast.makeText(getActivity(), getString(StringIds.msg_location_sort_by_location_not_available), Toast.LENGTH_SHORT).show();
    }

    /**
     * Set only by the settings dialog's button and cleared in onResume, so the permission is
     * checked again once per trip to the settings screen.
     */
    public boolean awaitingSettingsReturn = false;

    /**
     * On return from settings the stale dialog is closed first, then a granted permission resumes
     * the distance sort flow and a missing one shows the toast.
     */
    @Override
    public void onResume() {
        if (awaitingSettingsReturn) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }

            if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.LOCATION_PERMISSIONS)) {
                requestLocationSettings();
            } else {
                showLocationUnavailableToast();
            }
            awaitingSettingsReturn = false;
        }
        super.onResume();
    }

    /**
     * Picks a loading style. When a list already shows content (shouldUseToast is true) the small
     * progress bar is used instead of the base class's showLoading, and neither is shown while the
     * pull-to-refresh spinner is active. Any other state passes through the switch without change.
     */
    public final void handleLoadingState(LoadingState loadingState) throws Exception {
        switch (loadingState) {
            case LOADING_COMPLETED:
                hideLoading();
                if (loadingProgressBar != null) {
                  loadingProgressBar.setVisibility(View.GONE);
                }
                break;
            case LOADING:

                if (shouldUseToast()) {
                    if (refreshLayout != null) {
                        if (!refreshLayout.isRefreshing())
                            if (loadingProgressBar != null)
                                loadingProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        if (loadingProgressBar != null) {
                          loadingProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (refreshLayout != null) {
                        if (!refreshLayout.isRefreshing()) {
                            showLoading();
                        }
                    } else

                        showLoading();
                }
                break;
        }
    }

    /**
     * Runs after onCreateView has bound the views, so the done button and refresh spinner exist
     * here and get the toolbar colours.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (doneButton != null) {
            ToolbarStyleHelper.ToggleCreateEvent(doneButton,
                    ToolbarStyleHelper.getButtonBackgroundColor(getContext()),
                    ToolbarStyleHelper.getButtonForegroundColor(getContext()));

        }
        if(refreshLayout!=null){
            refreshLayout.setColorSchemeColors(getToolbarForegroundColor());
            refreshLayout.setProgressBackgroundColorSchemeColor(getToolbarBackgroundColor());
        }
    }

    /**
     * A sort equal to the current one is ignored. Alphabet applies at once, reloads and stops
     * location updates. Distance is not applied here: the sort view switches to it only once a fix
     * arrives in the success listener or locationCallback, so a denial or a failed check leaves
     * the old sort in place.
     */
    @Override
    public void onSortChanged(Sort sort, int pos) {
        if (sort != null && sort.getSortValue() != sortView.getSelectedSort().getSortValue()) {
            if (sort.getSortValue() == ViewLocationSort.SortType.Alphabet.getValue()) {
                sortView.setSelectedSort(sort);
                loadNearbyPage();
                removeLocationUpdates();
            } else if (sort.getSortValue() == ViewLocationSort.SortType.Distance.getValue()) {
                if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.LOCATION_PERMISSIONS)) {
                    requestLocationSettings();
                } else {
                    // Only fine location is requested, with the same code that
                    // onRequestPermissionsResult checks.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_SETTINGS);
                }
            }
        }
    }

    /**
     * Empties both lists and starts again from nearby page 0; the observer then sees a refreshing
     * layout and replaces the list. searchPageNumber is left as it is.
     */
    @Override
    public void onRefresh() {

        pageNumber = 0;
        try {
            nearbyLocations.clear();
            searchLocations.clear();
            nearbyAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
        loadNearbyPage();
    }

    @Override
    public void onSortCleared() {

    }

    /**
     * Handles a tap on a row of nearbyLocations, indexed by position. In PICK mode a selected row
     * is deselected and dropped from the picks; an unselected one is added only below the limit,
     * for example with maxLocations 3 and three picks the toast appears and the row stays as it
     * was. The row is redrawn and the chip strip updated either way.
     */
    @Override
    public void onLocationDetails(int position, com.cybenex.location.new_models.Location location) {
        try {
            if (this.mode == SearchLocationListActivity.Mode.PICK) {
                if (location.isSelected()) {
                    nearbyLocations.get(position).setSelected(false);
                    removeSelectedLocation(location);
                } else {
                    if (selectedLocations.size() < maxLocations) {
                        nearbyLocations.get(position).setSelected(true);
                        selectedLocations.add(location);
                    } else {
                        Toast.makeText(getActivity(), getString(StringIds.max_location_select, maxLocations), Toast.LENGTH_SHORT).show();
                    }
                }

                nearbyAdapter.notifyItemChanged(position);
                updateSelectedListVisibility();
            } else if (this.mode == SearchLocationListActivity.Mode.PICK_SINGLE) {
                location.setSelected(true);
                notifySingleLocationPicked(location);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Same rules as onLocationDetails but for rows of searchLocations. Each change is also
     * mirrored onto the matching nearby entry with toggleNearbySelection, so the nearby list shows
     * the same state when the search is cleared.
     */
    @Override
    public void onLocationSelected(int position, com.cybenex.location.new_models.Location location) {
        try {
            if (this.mode == SearchLocationListActivity.Mode.PICK) {
                if (location.isSelected()) {
                    searchLocations.get(position).setSelected(false);
                    removeSelectedLocation(location);
                    toggleNearbySelection(location);
                } else {
                    if (selectedLocations.size() < maxLocations) {
                        searchLocations.get(position).setSelected(true);
                        selectedLocations.add(location);
                        toggleNearbySelection(location);
                    } else {
                        Toast.makeText(getActivity(), getString(StringIds.max_location_select, maxLocations), Toast.LENGTH_SHORT).show();
                    }
                }
                searchAdapter.notifyItemChanged(position);
                updateSelectedListVisibility();
            } else if (this.mode == SearchLocationListActivity.Mode.PICK_SINGLE) {
                location.setSelected(true);
                notifySingleLocationPicked(location);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Runs when a chip is removed from the selected strip. Both lists' matching entries are
     * flipped, which turns the previously selected copies off, and the location is then dropped
     * from the picks.
     */
    @Override
    public void onLocationDelete(int position, com.cybenex.location.new_models.Location location) {
        try {

            // In single-pick mode, removing the chip drops the location from the selection
            // without reporting a pick.
            if (this.mode == SearchLocationListActivity.Mode.PICK_SINGLE) {
                location.setSelected(false);
            }

            toggleNearbySelection(location);
            toggleSearchSelection(location);

            removeSelectedLocation(location);
            // Hides the done button at once when the list is already empty;
            // removeSelectedLocation's own completion also updates the strip after its background
            // removal.
            if (selectedLocations.isEmpty()) {
                doneButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            logMessage(String.format("Class name : %1$s, %2$s", LocationSearchFragment.class.getName(), e.getMessage()));
        }
    }

    /**
     * Receives the fragment's own selectedLocations list, not a copy, either from the done button
     * or from a single pick.
     */
    public interface LocationSelectionListener {

        void onLocationsSelected(ArrayList<com.cybenex.location.new_models.Location> locations);
    }

    /**
     * Looks up views and sets up both lists and their pagination. Several lookups are used without
     * a null check, so the layout must contain these views. Pick state is loaded before
     * updateSelectedListVisibility because onCreate has already run by this point.
     */
    public final void bindViews() throws Exception {
        refreshLayout = rootView.findViewById(ViewIds.sReFreshLayout);
        doneButton = rootView.findViewById(ViewIds.btnDone);
        hintView= rootView.findViewById(ViewIds.tvHint);
        dividerView= rootView.findViewById(ViewIds.layout_divider);
        nearbyList= rootView.findViewById(ViewIds.rvList);
        sortView= rootView.findViewById(ViewIds.sortView);
        // The sort view reports its changes to this fragment through onSortChanged and needs the
        // hosting activity passed in.
        sortView.setDividerTopVisibility(View.GONE);
        sortView.setAppCompatActivity((AppCompatActivity) getActivity());
        sortView.setmListener(this);
        selectedList= rootView.findViewById(ViewIds.rvRecognizedUserList);
        loadingProgressBar= rootView.findViewById(ViewIds.progress_bar);
        if (loadingProgressBar != null) {
          loadingProgressBar.setVisibility(View.GONE);

            // Tints the spinner with the toolbar background colour so it matches the toolbar.
            loadingProgressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }
        nearbyLocations = new ArrayList<>();
        searchLocations = new ArrayList<>();
        nearbyAdapter = new LocationSearchAdapter(this, nearbyLocations, getToolbarBackgroundColor(), getToolbarForegroundColor(), true);
        LinearLayoutManager nearNavigationManager = new LinearLayoutManager(getActivity());
        nearbyList.setLayoutManager(nearNavigationManager);
        nearbyList.setAdapter(nearbyAdapter);

        searchList = rootView.findViewById(ViewIds.rvSearch);
        searchAdapter = new LocationSearchAdapter(this, searchLocations, getToolbarBackgroundColor(), getToolbarForegroundColor(), true, true);
        LinearLayoutManager searchListManager = new LinearLayoutManager(getActivity());
        searchList.setLayoutManager(searchListManager);
        searchList.setAdapter(searchAdapter);
        ToolbarStyleHelper.ToggleCreateEvent(doneButton,
                ToolbarStyleHelper.getButtonBackgroundColor(getActivity()),
                ToolbarStyleHelper.getButtonForegroundColor(getActivity()));

        // Paging for the nearby list: each onLoadMore moves to the next page and loads it with the
        // current sort params, while hasMore lets the view model decide whether another page
        // exists.
        nearbyList.addOnScrollListener(new EndlessScrollListener(nearNavigationManager) {
            @Override
            public void onLoadMore() {
                pageNumber++;
                loadNearbyPage();
            }

            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollStopped () {
            }

            // Pull-to-refresh comes back on only when no search is active, meaning the query is
            // empty or shorter than two characters; "a" enables it, "ab" does not.
            @Override
            public void onScrollUp() {
                if (refreshLayout != null) {
                    if (TextUtils.isEmpty(searchQuery) || searchQuery.length() < 2) {
                        refreshLayout.setEnabled(true);
                    }
                }
            }

            @Override
            public void onScrollDown() {
                // Disabled on every downward scroll so the refresh gesture cannot fire while the
                // user is moving through the list.
                refreshLayout.setEnabled(false);
            }

            @Override
            public boolean hasMore() {
                return viewModel.getHasNextLocations();
            }

        });

        // Paging for search results uses the stored raw query and the next searchPageNumber.
        searchList.addOnScrollListener(new EndlessScrollListener(searchListManager) {
            @Override
            public void onLoadMore() {
                searchPageNumber++;
                viewModel.searchLocations(searchQuery, searchPageNumber, buildQueryParams());
            }

            @Override
            public boolean hasMore() {
                return viewModel.getHasNextSearchResults();
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollStopped() {
            }
        });
        // Observers are attached before updateSortPermission, which may start the first load, and
        // before updateSelectedListVisibility, which needs selectedLocations from onCreate.
        observeNetworkState();
        observeNearbyLocations();
        observeSearchLocations();
        observeNearbyErrors();
        observeSearchErrors();
        updateSortPermission();
        updateHintView();
        updateSelectedListVisibility();
        refreshLayout.setOnRefreshListener(this);
        // The click is wrapped in ThrottledClickListener and ends up in this fragment's onClick.
        doneButton.setOnClickListener(new ThrottledClickListener(this));
        TextView tryAgain = rootView.findViewById(ViewIds.tvTryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
    }

    /**
     * Shows the hint passed in the arguments, or hides the view when there is none; a null hint
     * counts as none.
     */
    public final void updateHintView() {
        if (!TextUtils.isEmpty(hintText)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hintText);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the page in pageNumber using the params for the current sort; whether the result
     * replaces or extends the list is decided in observeNearbyLocations.
     */
    public final void loadNearbyPage() {
        viewModel.loadLocations(pageNumber, buildQueryParams());
    }

    /**
     * Builds request params from the selected sort. For distance sort with a fix at latitude 52.5
     * and longitude 13.4 the map holds the distance sort value, "latitude" "52.5" and "longitude"
     * "13.4"; without a fix only the sort value is sent. Alphabet sends only its sort value, and
     * with no sort view or sort the map is empty.
     */
    public final Map<String, String> buildQueryParams() {
        Map<String, String> params = new HashMap<>();
        if (sortView != null && sortView.getSelectedSort() != null) {
            if (sortView.getSelectedSort().getSortValue() == ViewLocationSort.SortType.Distance.getValue()) {
                params.put("sort", Integer.toString(ViewLocationSort.SortType.Distance.getValue()));

                if (currentLocation != null) {
                    params.put("latitude", Double.toString(currentLocation.getLatitude()));
                    params.put("longitude", Double.toString(currentLocation.getLongitude()));
                }

            } else if (sortView.getSelectedSort().getSortValue() == ViewLocationSort.SortType.Alphabet.getValue()) {
                params.put("sort", Integer.toString(ViewLocationSort.SortType.Alphabet.getValue()));
            }
        }

        return params;
    }

    /**
     * Does nothing until the settings check has created locationClient, and returns quietly when
     * neither fine nor coarse location is granted. Updates arrive on the main looper, so
     * locationCallback may change views directly.
     */
    public final void requestLocationUpdates() {
        if (locationClient != null) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    /**
     * Checks that device settings allow a high-accuracy request with a 10 s interval and 1 s
     * fastest interval. setAlwaysShow(true) asks Play services to always offer the enable-location
     * dialog. The completion listener handles a resolvable failure, the success listener fetches a
     * location, and the failure listener does nothing.
     */
    public final void requestLocationSettings() {
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);


        builder.setAlwaysShow(true);

        com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> result =
                com.google.android.gms.location.LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.android.gms.location.LocationSettingsResponse>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> task) {
                try {
                    // getResult(ApiException.class) rethrows the task's ApiException, which is how
                    // a failed check reaches the switch below; on success the response is not
                    // used.
                    com.google.android.gms.location.LocationSettingsResponse response = task.getResult(com.google.android.gms.common.api.ApiException.class);
                } catch (com.google.android.gms.common.api.ApiException exception) {
                    switch (exception.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED is acted on; other status codes end the flow
                        // with no message and no sort change.
                        case CommonStatusCodes
                                .RESOLUTION_REQUIRED:
                            try {

                                // A RuntimeException while launching the resolution screen is
                                // swallowed, so the sort stays unchanged.
                                ResolvableApiException resolvable =
                                        (ResolvableApiException) exception;

                                // The resolution is started only here; its result is handled in
                                // onLocationSettingsResult.
                                locationSettingsLauncher.launch(new IntentSenderRequest.Builder(resolvable.getResolution()).build());
                            } catch (RuntimeException e) {

                            }
                            break;
                    }
                }
            }
        });

        // Registered with the activity, so Play services drop this listener when the activity
        // stops. The fused client is created here, which is why requestLocationUpdates and
        // removeLocationUpdates do nothing before a successful check.
        result.addOnSuccessListener(getActivity(), new com.google.android.gms.tasks.OnSuccessListener<com.google.android.gms.location.LocationSettingsResponse>() {
            @Override
            public void onSuccess(com.google.android.gms.location.LocationSettingsResponse locationSettingsResponse) {
                locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getActivity());
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationClient.getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // The last known location can be null when the device has no recent
                            // fix; the code then asks for live updates and waits for
                            // locationCallback.
                            if (location != null) {
                                LocationSearchFragment.this.currentLocation = location;
                                sortView.setSelectedSort(sortView.getDistanceSort());
                                loadNearbyPage();
                            } else {
                                try {
                                    requestLocationUpdates();
                                } catch (Exception e) {

                                    Utilities.Log(e);
                                }
                            }
                        }
                    });
                }
            }
        });

        result.addOnFailureListener(getActivity(), new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A resolvable failure is handled by the completion listener above.
            }
        });
    }

    /**
     * Stops live updates so locationCallback no longer runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        removeLocationUpdates();
        super.onDestroy();
    }

    /**
     * Safe to call at any time: a client that was never created means there are no updates to
     * stop, and any error from the client is only logged.
     */
    public final void removeLocationUpdates() {
        try {
            if (locationClient != null) {

                locationClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception e) {

            Utilities.Log(e);
        }
    }

    /**
     * Takes the first usable fix, preferring getLastLocation and falling back to the first entry
     * of the batch, then switches to distance sort, reloads and unregisters itself. It therefore
     * acts once per requestLocationUpdates call.
     */
    public com.google.android.gms.location.LocationCallback locationCallback = new com.google.android.gms.location.LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {

            if (locationResult == null) {
                return;
            }

            try {
                if (locationResult.getLastLocation() != null) {
                    LocationSearchFragment.this.currentLocation = locationResult.getLastLocation();
                } else if (locationResult.getLocations() != null && locationResult.getLocations().size() > 0 && locationResult.getLocations().get(0) != null) {
                    LocationSearchFragment.this.currentLocation = locationResult.getLocations().get(0);
                }

                if (currentLocation != null) {
                    sortView.setSelectedSort(sortView.getDistanceSort());
                    loadNearbyPage();
                    removeLocationUpdates();
                }
            } catch (Exception e) {

                Utilities.Log(e);
            }
        }
    };


    /**
     * An exception inside bindViews is logged and rootView is still returned, so views bound
     * before the failure keep working and later setup steps are skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            bindViews();
        } catch (Exception e) {
            logMessage(String.format("Class name : %1$s, %2$s", LocationSearchFragment.class.getName(), e.getMessage()));
        }
        return rootView;
    }

    /**
     * True when a list on screen has content: nearby rows while no query is set, or any search
     * results. With query "ab", no search results and a full nearby list it is false, so the full
     * loading view and error handling apply.
     */
    @Override
    public boolean shouldUseToast() {
        return (nearbyLocations != null && !nearbyLocations.isEmpty() && TextUtils.isEmpty(searchQuery)) || (searchLocations != null && !searchLocations.isEmpty());
    }

    /**
     * Acts only when a visible list is empty. It returns early when the nearby list is not the
     * empty visible list and the search list is not empty; for example query "abc" with no search
     * results goes on. A trimmed query longer than two characters retries search page 0, otherwise
     * nearby page 0 is reloaded, so "ab" retries the nearby list.
     */
    @Override
    public void retry() {
        if ((nearbyLocations == null || !nearbyLocations.isEmpty() || !TextUtils.isEmpty(searchQuery))
                && (searchLocations == null || !searchLocations.isEmpty())) {
            return;
        }
        hideEmptyLayout();
        if (!TextUtils.isEmpty(searchQuery) && searchQuery.trim().length() > 2) {
            searchPageNumber = 0;
            viewModel.searchLocations(searchQuery, 0, buildQueryParams());
        } else {
            pageNumber = 0;
            loadNearbyPage();
        }
    }

    /**
     * Routes every loading state from the view model to handleLoadingState for as long as the
     * fragment is alive.
     */
    public final void observeNetworkState() throws Exception {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleLoadingState(loadingState);
                } catch (Exception e) {
                    logMessage(String.format("Class name : %1$s, %2$s", LocationSearchFragment.class.getName(), e.getMessage()));
                }
            }
        });
    }

    /**
     * Nearby results: on page 0 or during a refresh the list is replaced, otherwise the page is
     * appended; for example page 2 adds its rows below pages 0 and 1. The loading row is removed
     * first and added back at the end only if the view model reports more pages, so it always sits
     * last.
     */
    public final void observeNearbyLocations() throws Exception {
        viewModel.getLocationsLiveData().observe(this, new Observer<List<com.cybenex.location.new_models.Location>>() {
            @Override
            public void onChanged(List<com.cybenex.location.new_models.Location> locations) {
                try {
                    hideEmptyLayout();
                    nearbyAdapter.removeLoadingItem();

                    if (refreshLayout.isRefreshing() || pageNumber == 0) {
                        refreshLayout.setRefreshing(false);
                        nearbyLocations.clear();
                    }

                    markPreselectedLocations(locations);
                    nearbyLocations.addAll(locations);

                    if (viewModel.getHasNextLocations()) {
                        nearbyAdapter.addLoadingItem();
                    }
                    nearbyAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logMessage(String.format("Class name : %1$s, %2$s", LocationSearchFragment.class.getName(), e.getMessage()));
                }
            }
        });
    }

    /**
     * Stops the refresh spinner and passes the error to handleError. The loading row is removed
     * only when content is on screen, since an empty list shows the error layout instead.
     */
    public final void observeNearbyErrors() throws Exception {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                try {
                    refreshLayout.setRefreshing(false);
                    handleError(error);
                    if (nearbyAdapter != null && shouldUseToast())
                        nearbyAdapter.removeLoadingItem();
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * A failure on the first search page clears stale results from an earlier query before the
     * error is shown; a failure on a later page keeps the loaded rows and only drops the loading
     * row.
     */
    public final void observeSearchErrors() throws Exception {
        viewModel.getSearchErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                try {
                    refreshLayout.setRefreshing(false);
                    if (searchPageNumber == 0 && searchLocations != null && !searchLocations.isEmpty()) {
                        searchLocations.clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                    handleError(error);
                    if (searchAdapter != null && searchLocations != null && !searchLocations.isEmpty()) {
                        searchAdapter.removeLoadingItem();
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Search results keep pull-to-refresh disabled while they are shown. Page 0 replaces earlier
     * results, later pages append, and the loading row is added back when the view model reports
     * more results.
     */
    public final void observeSearchLocations() throws Exception {
        viewModel.getLocations().observe(this, new Observer<List<com.cybenex.location.new_models.Location>>() {
            @Override
            public void onChanged(List<com.cybenex.location.new_models.Location> locations) {
                try {
                    searchAdapter.removeLoadingItem();
                    refreshLayout.setEnabled(false);
                    if (searchPageNumber == 0) {
                        searchLocations.clear();
                    }
                    markPreselectedLocations(locations);
                    searchLocations.addAll(locations);
                    searchAdapter.notifyDataSetChanged();
                    if (viewModel.getHasNextSearchResults()) {
                        searchAdapter.addLoadingItem();
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Holds the untrimmed text last typed; the paging listener and retry read it, and only the
     * length checks trim it.
     */
    public String searchQuery = "";

    /**
     * A query of at least two characters after trimming starts a fresh search and swaps the nearby
     * list for the search list; the raw text, spaces included, is what gets sent. Shorter text,
     * for example " a ", clears the search results, ends any inline loading indicator when content
     * is shown, re-enables refresh and shows the nearby list again.
     */
    public void onSearchTextChanged(String text) {
        try {
            hideEmptyLayout();
            searchQuery = text;
            if (!TextUtils.isEmpty(text.trim()) && text.trim().length() >= 2) {
                if (text.trim().length() >= 2) {
                    // searchPageNumber is reset here, so a new query's first result replaces
                    // the list even if paging had advanced before.
                    searchPageNumber = 0;
                    viewModel.searchLocations(text, 0, buildQueryParams());
                    searchList.setVisibility(View.VISIBLE);
                    nearbyList.setVisibility(View.GONE);
                }
            } else {
                // The search list is hidden in the same step rather than redrawn, so its adapter
                // is not notified of the clear.
                searchLocations.clear();

                if (shouldUseToast())
                    handleLoadingState(LoadingState.LOADING_COMPLETED);

                searchList.setVisibility(View.GONE);
                refreshLayout.setEnabled(true);
                nearbyList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The base class handles the click first; a click on the done button then reports the current
     * selection, and with no listener only a message is logged.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == doneButton) {
            if (listener != null) {
                listener.onLocationsSelected(selectedLocations);
            } else {
                logMessage(String.format("%1$s is not Implemented!", LocationSelectionListener.class.getName()));
            }
        }
    }
}
