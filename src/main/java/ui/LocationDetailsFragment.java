/*
 * Displays one location's details in a collapsing-toolbar screen with a map marker for its
 * position. The location comes either as a parcelable argument or as an id loaded through the view
 * model; readArguments stores whichever is present. Two asynchronous events must both have
 * happened before anything is drawn: the map becoming ready (onMapReady) and the location being
 * known (from arguments or the observed view model). Whichever arrives second calls
 * showLocationInfo. That method fills the text views, image, address and distance, then the map,
 * with earlier steps writing the address and distanceMiles fields that the map marker and info
 * window read.
 */
package ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.listeners.ThrottledClickListener;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cybenex.base.BaseFragment;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.google.android.gms.maps.OnMapReadyCallback;

import io.reactivex.disposables.Disposable;

import app.prefs.HubPrefs;

import viewmodel.LocationDetailViewModel;
import viewmodel.LocationDetailViewModelFactory;

import app.image.BitmapHelper;
import app.image.ImageLoader;

/**
 * Shows the details of a location together with its position on a map.
 */
public class LocationDetailsFragment extends BaseFragment<LocationDetailViewModel> implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs; observeLocation checks it to decide whether the map is ready to
     * be drawn on.
     */
    public com.google.android.gms.maps.GoogleMap googleMap;
    /**
     * Distance rounded to two decimals by showDistance. showMapLocation reads it afterwards for
     * the marker snippet and info window, and a value of 0 leaves the distance text out.
     */
    public double distanceMiles;
    /**
     * Formatted address written by fetchAddress; starts empty so the length checks in
     * showMapLocation work before any address exists.
     */
    public String address = "";
    /**
     * -1 means no id is known, and both onRetry and bindViews then skip loading through the view
     * model.
     */
    public int locationId = -1;

    /**
     * Set from the arguments or from the observed view model; isContentVisible and every show
     * method depend on it being non-null.
     */
    public Location location;

    public ProgressBar loader;
    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar appBar;

    public ListAspectRatioImageViewWithFixedWidth imageView;
    public RelativeLayout mapContainer;
    public SupportMapFragment mapFragment;
    public TextView titleView, addressView, descriptionView, phoneView, urlView;

    public LocationDetailsFragment() {
    }


    /**
     * Passes only the id, so the location itself is fetched by the view model once the views are
     * bound.
     */
    public static LocationDetailsFragment newInstanceById(int locationId, @NonNull String fromHomeActivityTitle) {

        LocationDetailsFragment fragment = new LocationDetailsFragment();

        Bundle args = new Bundle();
        args.putInt("extra_location_id", locationId);
        args.putString("extra_label", fromHomeActivityTitle);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Passes the whole location, which readArguments unpacks and from which it also takes the id.
     */
    public static LocationDetailsFragment newInstance(@NonNull Location location, @NonNull String fromHomeActivityTitle) {

        LocationDetailsFragment fragment = new LocationDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable("extra_location", location);
        args.putString("extra_label", fromHomeActivityTitle);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_loaction_details;
    }

    @NonNull
    @Override
    public Class<LocationDetailViewModel> getViewModelClass() {
        return LocationDetailViewModel.class;
    }

    /**
     * The factory receives the fragment's arguments bundle along with the application and
     * activity.
     */
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new LocationDetailViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public void onRetry() {
        // Without a known id there is nothing to reload, so a retry does nothing.
        if (locationId != -1) {
            viewModel.loadLocation(locationId);
        }
    }


    @Override
    public boolean isContentVisible() {
        // Content counts as visible as soon as any location object is held, whether or not it has
        // been drawn yet.
        return location != null;
    }


    @Override
    public void refreshContent() {

    }


    @Override
    public void onSocketDisconnected() throws Exception {

    }

    @Override
    public void onSocketConnected() throws Exception {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Called once the map is ready; shows the location's details if the location is already known.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

        // Kept in a field so observeLocation can tell later whether the map is available.
        this.googleMap = googleMap;

        try{
            // Covers the case where the location was already known before the map became ready,
            // such as when it came from the arguments.
            if (location != null) {
                mapContainer.setVisibility(View.VISIBLE);
                showLocationInfo();
            }
        }catch (Exception e) {
            logException(e);
        }
    }

    public final void loadAddress() throws Exception {

        // Observable.just takes an already computed value, so fetchAddress runs right here on the
        // calling thread and also sets the address field before this method returns. Only delivery
        // to onNext is moved to the main thread.
        io.reactivex.Observable.just(fetchAddress())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String address) {
                        // An empty or null address leaves the address view in its layout state
                        // instead of showing a blank line.
                        if (!TextUtils.isEmpty(address)) {
                            addressView.setVisibility(View.VISIBLE);
                            addressView.setText(address);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utilities.Log(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void showDescription() throws Exception {
        try {
            if (location != null) {
                // A missing description hides the view entirely rather than leaving empty space.
                if (!TextUtils.isEmpty(location.getDescription())) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(location.getDescription());
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void showDistance() throws Exception {
        try {
            if (location != null) {
                // Rounds to two decimals: a distance of 3.14159 becomes 314.159, rounds to 314,
                // and gives 3.14. A distance of 0.004 becomes 0.4, rounds to 0, and gives 0.0,
                // which leads to the empty title below.
                distanceMiles = Math.round(location.getDistance() * 100.0) / 100.0;
                // The rounded value is formatted into the string resource; it is used only when
                // positive.
                String distanceString = getResources().getString(StringIds.distance_miles, distanceMiles);
                if (distanceMiles > 0) {
                    collapsingToolbar.setTitle(distanceString);
                } else {
                    collapsingToolbar.setTitle("");
                }
            }
        } catch (Resources.NotFoundException e) {
            logException(e);
        }
    }

    public final void showImage() throws Exception {
        try {
            if (location != null) {
                // Without an image URL the image view is hidden and the app bar gets a solid
                // colour instead, so the toolbar still has a background.
                if (!TextUtils.isEmpty(location.getImageUrl())) {

                    imageView.setVisibility(View.VISIBLE);
                    // The aspect ratio is applied only when the location supplies one; otherwise
                    // the view keeps its own setting.
                    if (location.getImageInfo() != null && location.getImageInfo().getAspectRatio() != null)
                        imageView.setAspectRatio(location.getImageInfo().getAspectRatio());

                    // Glide target whose callbacks drive the loader visibility: shown on start,
                    // hidden on success or failure.
                    com.bumptech.glide.request.target.CustomTarget<Bitmap> target = new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@Nullable Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (bitmap != null) {
                                try {
                                    // Hide the progress indicator once the Bitmap is loaded successfully
                                    loader.setVisibility(View.GONE);
                                    // Set the Bitmap to the ImageView
                                    imageView.setImageBitmap(BitmapHelper.prepareBitmap(bitmap));
                                    // Blurry renders a blurred copy asynchronously into the same
                                    // image view (radius 10, sampling 8), so the sharp bitmap set
                                    // just above is soon replaced by the blurred one.
                                    jp.wasabeef.blurry.Blurry.with(getActivity())
                                            .async()
                                            .radius(10)
                                            .sampling(8)
                                            .from(BitmapHelper.prepareBitmap(bitmap))
                                            .into(imageView);
                                } catch (Exception e) {
                                    Utilities.Log(e);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Hide the progress indicator on error
                            loader.setVisibility(View.GONE);
                            // On a failed load the image is hidden and the app bar falls back to
                            // the same solid colour used when no URL exists.
                            imageView.setVisibility(View.GONE);
                            appBar.setBackgroundColor(getToolbarBackgroundColor());
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // Show the progress indicator while the image is loading
                            loader.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                    };

                    // Starts the load; the callbacks above run when the shared ImageLoader
                    // delivers the result.
                    ImageLoader.getInstance().loadBitmap(getActivity(), location.getImageUrl(), target);
                } else {
                    imageView.setVisibility(View.GONE);
                    appBar.setBackgroundColor(getToolbarBackgroundColor());

                }
            }

        } catch (Exception e) {
            logException(e);
        }
    }

    public final void showMapLocation() throws Exception {

        try {

            // Both coordinates start at 0, which the check below treats as having no position.
            double latitude = 0;
            double longitude = 0;
            if (location != null && location.getCoordinates() != null) {
                latitude = location.getCoordinates().getLatitude() != 0 ? location.getCoordinates().getLatitude() : 0;
                longitude = location.getCoordinates().getLongitude() != 0 ? location.getCoordinates().getLongitude() : 0;
            }

            // The map is shown only when both coordinates are nonzero, so a location with either
            // coordinate exactly 0, or with no coordinates at all, hides the map container.
            if (latitude != 0 && longitude != 0) {

                if (mapContainer.getVisibility() != View.VISIBLE) {
                    mapContainer.setVisibility(View.VISIBLE);
                }

                LatLng camera = new LatLng(latitude, longitude);

                // Jumps straight to zoom 15 on the point, then animates out to zoom 10 over 2000
                // ms.
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(camera, 15));
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(10), 2000, null);

                if (location != null && location.getCoordinates() != null) {

                    LatLng latLng = new LatLng(location.getCoordinates().getLatitude(), location.getCoordinates().getLongitude());
                    // The snippet uses the address field and distanceMiles, which is why
                    // showLocationInfo calls loadAddress and showDistance before this method.
                    googleMap.addMarker(new MarkerOptions().position(latLng).title("").snippet(address + "\n" + getString(StringIds.distance) + distanceMiles + getString(StringIds.miles)));

                }

                // Returning false keeps the map's default marker-click handling, which also
                // centres on the marker, in addition to showing the info window here.
                googleMap.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                        marker.showInfoWindow();

                        return false;
                    }
                });
                // Picks the info window text. With an address and a positive distance both are
                // shown; with only a distance the address is empty; with only an address the
                // distance is empty. When there is no address and the distance is 0, or the
                // distance is negative, no custom adapter is set.
                if (address.length() > 0 && distanceMiles > 0) {
                    googleMap.setInfoWindowAdapter(new InfoWindowAdapter(address, getString(StringIds.distance) + distanceMiles + getString(StringIds.miles)));
                } else if (address.length() == 0 && distanceMiles > 0) {
                    googleMap.setInfoWindowAdapter(new InfoWindowAdapter("", getString(StringIds.distance) + distanceMiles + getString(StringIds.miles)));
                } else if (address.length() > 0 && distanceMiles == 0) {
                    googleMap.setInfoWindowAdapter(new InfoWindowAdapter(address, ""));
                }
                googleMap.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                        // Opens an external map app through a geo URI that centres on the
                        // coordinates and labels the point with the URL-encoded title, for example
                        // geo:1.5,2.5?q=1.5,2.5(Cafe%20One).
                        if (location != null && location.getCoordinates() != null) {
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("geo:" + location.getCoordinates().getLatitude() + "," + location.getCoordinates().getLongitude() + "?" +
                                            "q=" + location.getCoordinates().getLatitude() + "," + location.getCoordinates().getLongitude() + "" + "(" + Uri.encode(location.getTitle()) + ")"));
                            startActivity(i);
                        }
                    }
                });
            } else {
                mapContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void showPhone() throws Exception {
        try {
            // There is no else branch, so when the phone is missing the view keeps whatever
            // visibility the layout gives it.
            if (location != null && !TextUtils.isEmpty(location.getPhone())) {

                phoneView.setVisibility(View.VISIBLE);
                phoneView.setText(location.getPhone() + "");
                // ThrottledClickListener wraps the handler around each tap; ACTION_DIAL only opens
                // the dialer with the number filled in and does not place the call.
                phoneView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + location.getPhone()));
                        startActivity(i);
                    }
                }));
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void showTitle() throws Exception {
        try {
            if (location != null) {
                // Unlike the other views the title has no visibility toggle; a null title simply
                // sets empty text.
                titleView.setText(location.getTitle());
            }
        } catch (Exception e) {
            logException(e);
        }
    }


    public final void showUrl() throws Exception {
        try {
            if (location != null) {
                if (!TextUtils.isEmpty(location.getUrl())) {

                    urlView.setVisibility(View.VISIBLE);
                    urlView.setText(location.getUrl());
                    urlView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String url = location.getUrl();

                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            AppHelper.openUrl(getActivity(), url, "", false);
                        }
                    }));
                } else {
                    urlView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public final String fetchAddress() throws Exception {
        // Formats the current location and stores the result in the address field, which
        // showMapLocation later reads.
        String address = UiHelper.formatLocation(location);
        this.address = address;
        return this.address;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are read in onCreate, so location and locationId are set before onCreateView
        // binds the views and may start a load.
        readArguments();

    }

    public final void readArguments() {

        if (getArguments() != null) {
            // A location passed whole also supplies the id, so the view model reloads it once the
            // views are bound.
            if (getArguments().containsKey("extra_location")) {
                location = getArguments().getParcelable("extra_location");
                if (location != null) {
                    locationId = location.getId();
                }

            }
            // The label is read into a local only and is not kept after this block.
            if (getArguments().containsKey("extra_label")) {
                String _label = getArguments().getString("extra_label");
            } else {
                String _label = getActivity().getResources().getString(StringIds.activity_locations);
            }

            // Checked last, so an explicit id argument takes precedence over the id taken from a
            // passed location.
            if (getArguments().containsKey("extra_location_id")) {
                locationId = getArguments().getInt("extra_location_id");
            }

        }

    }


    public final void bindViews() throws Exception {
        // Every view lookup must finish before the show methods run, since those methods use these
        // fields without null checks.
        mapContainer = rootView.findViewById(ViewIds.map_fragment_lay);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(ViewIds.map);

        titleView = rootView.findViewById(ViewIds.tvTitle);
        addressView = rootView.findViewById(ViewIds.tvAddress);
        descriptionView = rootView.findViewById(ViewIds.tvDescription);
        phoneView = rootView.findViewById(ViewIds.tvPhoneNo);
        urlView = rootView.findViewById(ViewIds.tvUrl);
        appBar = rootView.findViewById(ViewIds.app_bar);
        imageView = rootView.findViewById(ViewIds.ivImage);
        loader = rootView.findViewById(ViewIds.loader);
        collapsingToolbar = rootView.findViewById(ViewIds.toolbar_layout);

        // The toolbar is set up here, before any location content can arrive, so the later title
        // and colour changes apply to an action bar that is already configured.
        setupToolbar();

        // Registers this fragment for the map-ready callback onMapReady.
        mapFragment.getMapAsync(this);
        // The load is started before the observers are attached in onCreateView; its results reach
        // them through the view model's observables.
        if (locationId != -1) {
            viewModel.loadLocation(locationId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // Applied before binding in its own try block, so a failure here is only logged and
            // does not stop the views from being bound.
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            logException(e);
        }
        try {
            // Binding, then the state, error and location observers, share one try block, so an
            // exception in an earlier step skips the later ones.
            bindViews();
            observeState();
            observeErrors();
            observeLocation();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    public final void observeErrors() throws Exception {
        viewModel.getErrors().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // An error gives the toolbar its solid colour, since no image may arrive to sit
                // behind it, and then passes the error to the shared handler.
                toolbar.setBackgroundColor(getToolbarBackgroundColor());
                handleError(throwable);
            }
        });
    }

    public final void observeState() throws Exception {
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                try {
                    // States other than LOADING and LOADING_COMPLETED are ignored by handleState.
                    handleState(state);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }


    /**
     * Observes the location and shows its details once the map is ready.
     */
    public final void observeLocation() {
        viewModel.getLocation().observe(this, new Observer<Location>() {
            @Override
            public void onChanged(Location locationModel) {
                // Null emissions are skipped so they cannot clear an already held location.
                if (locationModel != null) {
                    try {
                        location = locationModel;
                        // If the map is not ready yet, onMapReady draws the stored location later
                        // instead.
                        if (googleMap != null) {
                            mapContainer.setVisibility(View.VISIBLE);
                            showLocationInfo();
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }


    public final void setupToolbar() throws Exception {
        // Set up the toolbar
        ((AppCompatActivity) getActivity()).setSupportActionBar(appBar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(DrawableIds.ic_back_arrow_shadow));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The same toolbar colour is used for the background and both scrims, so collapsing does
        // not change the colour.
        collapsingToolbar.setBackgroundColor(getToolbarBackgroundColor());
        collapsingToolbar.setContentScrimColor(getToolbarBackgroundColor());
        collapsingToolbar.setStatusBarScrimColor(getToolbarBackgroundColor());
    }

    /**
     * Order matters: loadAddress fills the address field and showDistance fills distanceMiles, and
     * both are read by showMapLocation, which runs last.
     */
    public final void showLocationInfo() throws Exception {
        showTitle();
        showImage();
        showDescription();
        loadAddress();
        showPhone();
        showUrl();
        showDistance();
        showMapLocation();
    }

    public final void handleState(LoadingState state) throws Exception {
        // Only the loading indicator is driven here; errors arrive through observeErrors instead.
        switch (state) {
            case LOADING:
                showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
        }
    }

    /**
     * Supplies the contents of the marker's info window from the two strings chosen in
     * showMapLocation.
     */
    public class InfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

        /**
         * Inflated once per adapter and reused for every call to getInfoContents.
         */
        public final View infoView = getLayoutInflater().inflate(LayoutRes.custom_info_contents, null);
        public String addressText;
        public String distanceText;

        public InfoWindowAdapter(String addressText, String distanceText) {

            this.addressText = addressText;
            this.distanceText = distanceText;

        }

        @Override
        public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {

            TextView tvAddress = (TextView) infoView.findViewById(ViewIds.tvAddress);
            TextView tvDistance = (TextView) infoView.findViewById(ViewIds.tvDistance);

            // Each text is set only when non-empty; an empty string leaves the layout's own text
            // in that view.
            if (addressText.length() > 0) {
                tvAddress.setText(addressText);
            }
            if (distanceText.length() > 0) {
                tvDistance.setText(distanceText);
            }

            return infoView;
        }

        @Override
        public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
            // Returning null keeps the map's default window frame and asks getInfoContents for the
            // inner view.
            return null;
        }
    }

}
