/*
 * Base class for view-model-backed fragments that wires up a shared toolbar, empty-state panel,
 * loader and shimmer, and turns failures into toasts, alerts, empty-state panels or log lines.
 * onCreateView inflates the subclass layout and runs initViews, which loads the theme colours,
 * obtains the view model and looks up the optional views. When the host is DashboardActivity, it
 * then subscribes to the dashboard's theme and loading signals. Errors enter through handleError,
 * which routes them by wrapped cause and by each exception's display mode; the retry button and
 * connectivity signals lead back to the subclass through onRetry. Runtime permissions go through
 * requestRuntimePermissions and onRequestPermissionsResult and end in onPermissionsGranted or a
 * settings prompt.
 */
package com.cybenex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.attendees.DialogFragmentMarker;
import app.attendees.LikeFragment;
import app.resources4.StyleIds;
import app.resources3.StringResources;
import androidx.core.content.ContextCompat;
import app.listeners.ThrottledClickListener;
import app.mime.MimeTypes;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.rewards.claim.RewardDetailsFragment;
import app.socialfeed.ChatListFragment;
import app.socialfeed.HomeFragment;
import app.socialfeed.NotificationsFragment;
import app.date.ToolbarStyleHelper;
import kotlin.Pair;
import app.ui.widget.ColorProgressDialog;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HESearch;
import com.cybenex.interactions.NewInteraction.activities.SurveyPickReporteesActivity;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.activities.ActivityInteractionWelcome;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import error.AuthException;
import error.ConfigException;
import error.ConnectionException;
import error.DeviceException;
import error.DownloadException;
import error.EmptyDataError;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.ParsingException;
import error.PaymentException;
import error.PlaybackException;
import error.SdkException;
import error.ServerException;
import error.SessionException;
import error.StorageException;
import error.TimeoutException;
import error.TokenException;
import error.UploadException;
import error.ValidationException;
import error.WrappedException;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply the layout, the view model class, an optional factory, and the content, retry
 * and permission callbacks declared abstract below; V is the AndroidViewModel type obtained in
 * initViews.
 */
public abstract class BaseFragment<V extends androidx.lifecycle.AndroidViewModel> extends Fragment implements View.OnClickListener, UiHelper.DialogCallback {

    /**
     * Static, so one counter is shared by every fragment instance; nextSequence advances it once
     * for each connectivity broadcast received.
     */
    public static int sequence = 0;

    public Toolbar toolbar;
    public RelativeLayout emptyStateLayout;
    /**
     * These views live inside emptyStateLayout and stay null when the layout lacks that panel, so
     * the methods that change them catch the resulting exception and log it.
     */
    public TextView emptyTitle, emptyDescription, tryAgainButton;
    public ProgressBar progressBar;

    /**
     * Assigned in initViews during onCreateView and again in onActivityCreated; it is null until
     * the first of these runs.
     */
    public V viewModel;
    /**
     * Created once per view in initViews; startLoader recolours it before each show.
     */
    public ColorProgressDialog loader;
    /**
     * Host context captured in onAttach; it also builds the fallback ProgressBar in initViews.
     */
    public Context context;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Start as the blue_default and white resources in initViews, and applyThemeColors overwrites
     * each one whose key exists in the stored style values.
     */
    public int toolbarBackgroundColor, toolbarForegroundColor;
    /**
     * Set only from the stored style values, so it stays 0 when the key is absent.
     */
    public int menuBarBackgroundColor;

    /**
     * Fragment transition callback
     */
    public interface TransitionListener {
        /**
         * Receives the target fragment and the shared views, each paired with its transition name.
         */
        void onTransitionRequested(Fragment fragmentTo, List<Pair<View, String>> transViews);
    }

    public View rootView;
    public ImageView emptyImage;
    public ImageView navigationBackButton;
    /**
     * Created in onCreate; requestRuntimePermissions records the rationale string id under each
     * request code.
     */
    public SparseIntArray permissionTitleIds;
    /**
     * Set in onAttach only when the host context implements the interface, otherwise null.
     */
    public TransitionListener transitionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so requestRuntimePermissions must not run before onCreate, or its put call
        // would hit a null map.
        permissionTitleIds = new SparseIntArray();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView runs before this callback, so initViews has already stored the view model;
        // with a factory the provider builds through it, without one through the default factory.
        if (getViewModelFactory() == null) {
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        } else {
            viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
        }
    }

    /**
     * Shows the panel and hides each part whose input is empty or null; isRetry decides whether
     * the try-again button appears. A layout without the panel makes the first line throw, which
     * is logged and leaves the screen unchanged.
     */
    private void showEmptyState(String title, String description, Drawable imageDrawable, boolean isRetry) {
        try {
            emptyStateLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                emptyTitle.setVisibility(View.VISIBLE);
                emptyTitle.setText(title);
            } else {
                emptyTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(description)) {
                emptyDescription.setVisibility(View.VISIBLE);
                emptyDescription.setText(description);
            } else {
                emptyDescription.setVisibility(View.GONE);
            }
            if (isRetry) {
                tryAgainButton.setVisibility(View.VISIBLE);
                // The text colour and the gradient both use the same button colour from the style
                // helper.
                tryAgainButton.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
                ToolbarStyleHelper.setGradientColor(tryAgainButton, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
            } else {
                tryAgainButton.setVisibility(View.GONE);
            }
            if (imageDrawable != null) {
                emptyImage.setVisibility(View.VISIBLE);
                emptyImage.setImageDrawable(imageDrawable);
            } else {
                emptyImage.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            logException(ex);
        }
    }


    /**
     * Tints every icon and then the overflow icon with the foreground colour; items without an
     * icon are left alone, unlike tintMenu, which colours their titles instead.
     */
    public void tintMenuIcons(Menu menu) {
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null && menu.getItem(i).getIcon() != null) {
                    // mutate on the next line gives this icon its own drawable state, so the tint
                    // does not reach other drawables loaded from the same resource.
                    Drawable drawable = DrawableCompat.wrap(menu.getItem(i).getIcon());
                    // Like tintMenu, this uses the foreground value directly as a colour.
                    DrawableCompat.setTint(drawable.mutate(), getToolbarForegroundColor());
                    menu.getItem(i).setIcon(drawable);
                }
            }
            tintOverflowIcon(toolbar, getToolbarForegroundColor());
        } catch (Exception ext) {
            logException(ext);
        }
    }

    /**
     * Icon items get a tint, text-only items get their whole title wrapped in a colour span, and
     * items with neither stay unchanged. The overflow icon is tinted last; an exception stops the
     * loop and is logged, leaving earlier items already coloured.
     */
    public void tintMenu(Menu menu) {
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null) {
                    if (menu.getItem(i).getIcon() != null) {
                        Drawable drawable = DrawableCompat.wrap(menu.getItem(i).getIcon());
                        DrawableCompat.setTint(drawable.mutate(), getToolbarForegroundColor());
                        menu.getItem(i).setIcon(drawable);
                    } else {
                        if (!TextUtils.isEmpty(menu.getItem(i).getTitle())) {
                            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle());
                            int color = getToolbarForegroundColor();
                            // isLightColor returns false for bright colours, so black replaces the
                            // foreground colour only against a bright foreground; a white
                            // foreground gives c = 0, isLightColor false, and the negation holds.
                            if (menu.getItem(i).getTitle() == getString(StringIds.dismiss_all) && !isLightColor(getToolbarForegroundColor())) {
                                color = Color.parseColor("#000000");
                            }
                            // The span runs from index 0 to the full length with flags 0, so the
                            // whole title takes the colour.
                            spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);
                            menu.getItem(i).setTitle(spanString);
                        }
                    }
                }
            }
            tintOverflowIcon(toolbar, getToolbarForegroundColor());
        } catch (Exception exc) {
            logException(exc);
        }

    }

    /*Overide if want to change icons color in menu bar base on dynamic hes_color*/
    public void tintMenuWithSearch(Menu menu, HESearch searchIcon) {
        // Colours the menu as tintMenu does. The search action is hidden only when both the
        // content and the user search items exist and both are disabled; if either is null, the
        // action keeps its visibility. A null searchIcon throws once the loop reaches the search
        // item; that is logged and later items stay uncoloured.
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null) {
                    if (menu.getItem(i).getIcon() != null) {
                        Drawable drawable = DrawableCompat.wrap(menu.getItem(i).getIcon());
                        DrawableCompat.setTint(drawable.mutate(), getToolbarForegroundColor());
                        menu.getItem(i).setIcon(drawable);
                        // The search check sits in the icon branch, so a search item without an
                        // icon is never hidden. Example: content enabled and user disabled keeps
                        // it visible; both disabled hides it.
                        if (menu.getItem(i).getItemId() == ViewIds.action_search && searchIcon.getContentItem() != null && searchIcon.getUserItem() != null) {
                            if (!searchIcon.getContentItem().getEnabled() && !searchIcon.getUserItem().getEnabled()) {
                                menu.getItem(i).setVisible(false);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(menu.getItem(i).getTitle())) {
                            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle());
                            int color = getToolbarForegroundColor();
                            if (menu.getItem(i).getTitle() == getString(StringIds.dismiss_all) && !isLightColor(getToolbarForegroundColor())) {
                                color = Color.parseColor("#000000");
                            }
                            spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);
                            menu.getItem(i).setTitle(spanString);
                        }
                    }
                }
            }
            tintOverflowIcon(toolbar, getToolbarForegroundColor());
        } catch (Exception exc) {
            logException(exc);
        }

    }

    // Tints the toolbar's overflow icon with the given color
    public void tintOverflowIcon(Toolbar toolbar, int color) {
        // Returns early for layouts without app_bar, where the toolbar field is null, and for
        // toolbars that have no overflow icon.
        if (toolbar == null || toolbar.getOverflowIcon() == null) {
            return;
        }
        final Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            Drawable wrapDrawable = DrawableCompat.wrap(overflowIcon);
            DrawableCompat.setTint(wrapDrawable.mutate(), color);
            // The wrapped drawable is set back on the toolbar because DrawableCompat.wrap may
            // return a different object from the one the toolbar holds.
            toolbar.setOverflowIcon(wrapDrawable);
        }

    }

    /*Overide if want to change icons color in menu bar*/
    public void tintMenuWithSearchAction(Menu menu, HESearch searchIcon) {
        // Colours the menu as tintMenu does, but here the search action is hidden whenever the
        // content search item exists and is disabled; the user item is not consulted.
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null) {
                    if (menu.getItem(i).getIcon() != null) {
                        Drawable drawable = DrawableCompat.wrap(menu.getItem(i).getIcon());
                        DrawableCompat.setTint(drawable.mutate(), getToolbarForegroundColor());
                        menu.getItem(i).setIcon(drawable);
                        if (menu.getItem(i).getItemId() == ViewIds.action_search && searchIcon.getContentItem() != null) {
                            if (!searchIcon.getContentItem().getEnabled()) {
                                menu.getItem(i).setVisible(false);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(menu.getItem(i).getTitle())) {
                            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle());
                            int color = getToolbarForegroundColor();
                            if (menu.getItem(i).getTitle() == getString(StringIds.dismiss_all) && !isLightColor(getToolbarForegroundColor())) {
                                color = Color.parseColor("#000000");
                            }
                            spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);
                            menu.getItem(i).setTitle(spanString);
                        }
                    }
                }
            }
            tintOverflowIcon(toolbar, getToolbarForegroundColor());
        } catch (Exception exc) {
            logException(exc);
        }

    }

    /**
     * Computes c = 1 - (0.299 R + 0.587 G + 0.114 B) / 255 and returns true when c is at least
     * 0.5, that is, when the weighted brightness is at most half. White gives c = 0 and false,
     * black gives c = 1 and true, and grey 128 gives c ≈ 0.498 and false.
     */
    public boolean isLightColor(int colorValue) {
        int red = Color.red(colorValue);
        int green = Color.green(colorValue);
        int blue = Color.blue(colorValue);
        double c = 1 - (red * 0.299 + green * 0.587 + blue * 0.114) / 255;

        return !(c < 0.5);
    }


    /**
     * Empty by default; subclasses set up their own menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Posts true to the dashboard-ready signal when the host is DashboardActivity and has a view
     * model; postValue may be called from a background thread. With any other host this does
     * nothing.
     */
    public void markDashboardReady() {
        if (getActivity() instanceof DashboardActivity) {
            if (((DashboardActivity) getActivity()).getDashboardViewModel() != null) {
                ((DashboardActivity) getActivity()).getDashboardViewModel().getDashboardReadyLiveData().postValue(true);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Layout inflated in onCreateView; it may contain app_bar, rlEmptyState, progress_loader and
     * shimmerLayout, each treated as optional.
     */
    public abstract int getLayoutId();

    public abstract Class<V> getViewModelClass();

    /**
     * Return null to have the provider use its default factory.
     */
    public abstract ViewModelProvider.Factory getViewModelFactory();

    /**
     * Called at the end of applyThemeColors, both on first view creation and on each theme change,
     * so the screen redraws with the current colours.
     */
    public abstract void refreshContent();

    /**
     * For ERROR_VIEW errors, decides between a toast over existing content (true) and the
     * empty-state panel in place of the screen (false).
     */
    public abstract boolean isContentVisible();

    /**
     * Called once all requested permissions are granted, whether they were already held or were
     * granted after the system prompt.
     */
    public abstract void onPermissionsGranted(int requestCode);

    /**
     * Called from the try-again button and from refreshIfEmpty while the empty-state panel is
     * showing.
     */
    public abstract void onRetry();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is stored before initViews runs, because setToolbarTitle and other later
        // lookups read it.
        View view = rootView = inflater.inflate(getLayoutId(), container, false);
        try {
            initViews(view);
            // The observers need initViews to have stored viewModel first;
            // observeInteractionDetails casts it.
            observeDashboard();
            try {
                // A null viewModel casts to null and then throws NullPointerException, which the
                // inner catch handles. A view model of another type throws ClassCastException,
                // which the outer catch logs; initViews and observeDashboard have already finished
                // by then.
                observeInteractionDetails();
            } catch (NullPointerException ex) {
                Utilities.Log(ex);
            }
        } catch (Exception ex) {
            logException(ex);
        }
        return rootView;
    }

    /**
     * Looks up the toolbar and back button, sets default colours, applies the stored theme,
     * obtains the view model and loader, then finds the empty-state, progress and shimmer views.
     * Each optional view has its own try block, so a missing one leaves only its own fields null.
     */
    private void initViews(View rootView) throws Exception {
        try {
            toolbar  = rootView.findViewById(ViewIds.app_bar);

            if (toolbar != null) {
                try{
                    navigationBackButton = toolbar.findViewById(ViewIds.ivNavigationBack);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                if(toolbar != null){
                    toolbar.setNavigationOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both the navigation icon and the custom back image forward to the
                            // activity's back handling.
                            getActivity().onBackPressed();
                        }
                    }));
                }
                if(navigationBackButton != null){
                    navigationBackButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().onBackPressed();
                        }
                    }));
                }
            }
        } catch (Exception ex) {
            logException(ex);
        }
        // The defaults are set first, so any colour key missing from the stored style keeps
        // blue_default or white.
        toolbarBackgroundColor = getResources().getColor(ColorIds.blue_default);
        toolbarForegroundColor = getResources().getColor(ColorIds.white);
        // applyThemeColors runs before the view model is assigned and before the empty-state,
        // progress and shimmer views are looked up. Its refreshContent call therefore sees those
        // fields still null on first creation, and the progress bar is tinted separately below.
        applyThemeColors();

        // Repeats the lookup done in onActivityCreated. ViewModelProviders returns the instance already stored
        // for this owner and class, so both lookups resolve to the same view model.
        if (getViewModelFactory() == null) {
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        } else {
            viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
        }
        loader = ColorProgressDialog.create(getActivity());

        try {

            emptyStateLayout = rootView.findViewById(ViewIds.rlEmptyState);
            emptyTitle = emptyStateLayout.findViewById(ViewIds.tvConnectivityTitle);
            emptyDescription = emptyStateLayout.findViewById(ViewIds.tvConnectivityDesc);
            tryAgainButton = emptyStateLayout.findViewById(ViewIds.tvTryAgain);
            // The fragment itself is the listener; onClick compares the clicked view with
            // tryAgainButton and calls onRetry.
            tryAgainButton.setOnClickListener(this);
            emptyImage = emptyStateLayout.findViewById(ViewIds.ivConnectivity);
        } catch (Exception ex) {
            logException(ex);
        }
        try {
            this.progressBar = rootView.findViewById(ViewIds.progress_loader);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                // SRC_IN keeps the spinner's shape and replaces its colour with the toolbar
                // background colour.
                this.progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception exception) {
            // If the lookup or the tint throws, a new ProgressBar built from the attached context
            // takes its place; it is not added to any layout, so showing it has no visible effect,
            // but callers get a non-null field.
            this.progressBar = new ProgressBar(context);
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(),
                    PorterDuff.Mode.SRC_IN);
            progressBar.setVisibility(View.GONE);
        }
        try {
            this.shimmerLayout = rootView.findViewById(ViewIds.shimmerLayout);
            // A layout without shimmerLayout yields null, setVisibility throws, and the catch sets
            // the field to null, which makes showLoading and hideLoading use the progress bar.
            shimmerLayout.setVisibility(View.GONE);
        } catch (Exception exception) {
            shimmerLayout = null;
        }

    }


    /*permission*/
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // result is granted; results [0, -1] sum to -1. An empty array, as when the request is
        // interrupted, fails the length check and takes the denial path.
        int denied = 0;
        for (int p : grantResults) {
            denied += p;
        }
        if (grantResults.length > 0 && denied == 0) {
            onPermissionsGranted(requestCode);
        } else {
            //If user click on don't show again then rational flag will be false

            boolean showRationale = false;
            // The flag becomes true if any permission still allows a rationale; the settings
            // prompt below appears only when none does.
            for (String permission : permissions) {
                ContextCompat.checkSelfPermission(getActivity(), permission);
                showRationale = showRationale || shouldShowRequestPermissionRationale(permission);
            }
            if (!showRationale) {
                // The message comes from getPermissionSettingsMessage, and the positive button
                // opens this app's details screen in system settings; the cancel button only
                // dismisses the dialog.
                showAlertDialog(getPermissionSettingsMessage(requestCode), StringResources.dialog_positive_button_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent is sent only on API 23 and later, where runtime permissions
                        // exist; on older versions the button does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            // These flags start the settings screen in its own task and keep it
                            // out of history and the recent-apps list.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's home item. The three feed screens open the dashboard
        // drawer, RewardDetailsFragment and DialogFragmentMarker instances are left alone, and
        // every other fragment triggers the activity's back handling.
        if (item.getItemId() == android.R.id.home) {
            if (this instanceof NotificationsFragment || this instanceof ChatListFragment
                    || this instanceof HomeFragment) {
                openNavigationDrawer(getActivity());
            } else if (this instanceof RewardDetailsFragment || this instanceof DialogFragmentMarker) {
                // these screens handle the home button themselves
            } else {
                getActivity().onBackPressed();
            }
        }

        // Fragment's default returns false, so unless a superclass override says otherwise, the
        // home click is not reported as consumed.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Unlike the prompt after a denied permission, this opens settings with no extra flags and no
     * API level check.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }


    public int getMenuBarBackgroundColor() {
        return menuBarBackgroundColor;
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public int getToolbarForegroundColor() {
        return toolbarForegroundColor;
    }





    /**
     * Asks the dashboard view model to refresh when the host is DashboardActivity; a null view
     * model throws inside the try and is logged.
     */
    public void refreshDashboard() {

        try {
            if (getActivity() instanceof DashboardActivity) {
                if ((DashboardActivity) getActivity() != null) {
                    ((DashboardActivity) getActivity()).getDashboardViewModel().refresh();
                }
            }

        } catch (Exception exception) {
            logException(exception);
        }
    }

    /**
     * Delegates logout to AppHelper with the host activity; handleHttpError calls this for HTTP
     * 401.
     */
    public void logoutUser() throws Exception {
       AppHelper.logout(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Other views that use this fragment as their listener are ignored here; a subclass that
        // overrides onClick must call super to keep retry working.
        if (v == tryAgainButton) {
            onRetry();
        }
    }

    /**
     * For each non-null value, starts the survey reportee picker when the submission allows a
     * manager submit, and the interaction welcome screen otherwise; both get the id, the title and
     * the whole model as extras. The observer is bound to the view lifecycle, so it stops when the
     * view is destroyed.
     */
    private void observeInteractionDetails() throws NullPointerException {
        ((InteractionDetailViewModel) viewModel).getInteractionDetailsLiveData().observe(getViewLifecycleOwner(), new Observer<InteractionDetailsModel>() {
            @Override
            public void onChanged(InteractionDetailsModel model) {
                if (model != null) {
                    Intent intent;
                    // A null submission counts as no manager submit and leads to the welcome
                    // screen.
                    if (model.getSubmission() != null && model.getSubmission().isCanManagerSubmit()) {
                        intent = new Intent(getContext(), SurveyPickReporteesActivity.class);
                    } else
                        intent = new Intent(getContext(), ActivityInteractionWelcome.class);

                    intent.putExtra("SELECTED_INTERACTION_ID", model.getIdentifier());
                    intent.putExtra("LABEL", model.getTitle());
                    intent.putExtra("SURVEY_DATA_RESULT", model);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Empty callbacks for the UiHelper confirm dialogs raised by the error handlers below;
     * override to react to their buttons.
     */
    @Override
    public void onPositive() {

    }

    @Override
    public void onNegative() {

    }


    /**
     * Retries only while the empty-state panel is visible, so a screen already showing content is
     * not reloaded; a layout without the panel never retries here.
     */
    public void refreshIfEmpty() throws Exception {
        if (emptyStateLayout != null && emptyStateLayout.getVisibility() == View.VISIBLE) {
            onRetry();
        }

    }

    /**
     * Both observers are bound to this fragment's view lifecycle. A theme
     * change re-applies colours, and a loading change retries an empty screen when the network is
     * up.
     */
    private void observeDashboard() {
        try {
            if (getActivity() instanceof DashboardActivity) {
                // Without a dashboard view model, no observer is attached and theme changes are
                // not applied after creation.
                if (((DashboardActivity) getActivity()).getDashboardViewModel() != null) {
                    ((DashboardActivity) getActivity()).getDashboardViewModel().getThemeChangedLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean status) {
                            // Null and false emissions are ignored; only true re-applies the
                            // colours.
                            if (status != null && status) {
                                try {
                                    applyThemeColors();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        }
                    });
                    ((DashboardActivity) getActivity()).getDashboardViewModel().getLoadingLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean status) {
                            // The emitted value is not read; any loading change while the network
                            // is connected retries an empty screen.
                            if (UiHelper.isNetworkConnected(getActivity())) {
                                try {
                                    refreshIfEmpty();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        }
                    });
                }

            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Unwraps WrappedException by its cause: Retrofit HTTP errors go by status code,
     * UnknownHostException means no connection, SocketTimeoutException means a timeout, and any
     * other cause goes to handleUnknownError. A throwable that is not wrapped goes straight to
     * handleUnknownError, and failures inside the handlers are logged.
     */
    public void handleError(Throwable throwable) {
        try {
            if (throwable instanceof WrappedException) {
                WrappedException wrappedException = (WrappedException) throwable;
                if (wrappedException.getCause() instanceof HttpException) {
                    handleHttpError(wrappedException);
                } else if (wrappedException.getCause() instanceof UnknownHostException) {
                    //client could not connect to server
                    handleNoInternet(wrappedException);
                } else if (wrappedException.getCause() instanceof SocketTimeoutException) {
                    //client time out while reaching to server
                    handleTimeout(wrappedException);
                } else {
                    //something unexpected happened
                    handleUnknownError(throwable.getCause());
                }
            } else {
                handleUnknownError(throwable);
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    public void handleHttpError(WrappedException wrappedException) throws Exception {
        // Example: 401 logs the user out; 403, 404 and any unlisted code such as 429 show the
        // server message; 500, 502 and 503 show the unavailable message; 504 shows the
        // gateway-timeout message.
        int code = ((HttpException) wrappedException.getCause()).code();
        switch (code) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                logoutUser();
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                handleServerError(wrappedException);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                handleServerError(wrappedException);
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                handleServiceUnavailable(wrappedException);
                break;
            case HttpURLConnection.HTTP_BAD_GATEWAY:
                handleServiceUnavailable(wrappedException);
                break;
            case HttpURLConnection.HTTP_UNAVAILABLE:
                handleServiceUnavailable(wrappedException);
                break;
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                handleGatewayTimeout(wrappedException);
                break;
            default:
                handleServerError(wrappedException);

        }
    }

    public void handleNoInternet(WrappedException wrappedException) throws Exception {
        // The wrapper's display mode picks exactly one output: toast, view, alert or log. A mode
        // not listed, such as ERROR_NONE, shows nothing. View mode falls back to a toast when
        // content is on screen, so data is not hidden behind the panel.
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (isContentVisible()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                // The no-internet panel offers the try-again button.
                showEmptyState(getString(StringIds.no_internet), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_connection_error), true);
            }
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.no_internet),
                    getContext().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), "",
                    getContext().getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(wrappedException.getCause());
        }
    }

    public void handleTimeout(WrappedException wrappedException) throws Exception {
        // Routes by mode as handleNoInternet does, with the time-out title and network message;
        // this panel also offers retry.
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (isContentVisible()) {
                Toast.makeText(getActivity(), getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(getString(StringIds.time_out), getString(StringIds.connection_error_network), getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.time_out),
                    getContext().getResources().getString(StringIds.connection_error_network), "",
                    getContext().getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(wrappedException.getCause());
        }
    }


    public void handleGatewayTimeout(WrappedException wrappedException) throws Exception {
        // Routes as the other handlers do, but the panel and alert have no title and the panel has
        // no retry button.
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (isContentVisible()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState("", getString(StringResources.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(getContext(), this, "",
                    getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), "",
                    getContext().getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(wrappedException.getCause());
        }
    }

    public void handleServiceUnavailable(WrappedException wrappedException) throws Exception {
        // The server-maintenance panel has no retry button, unlike the no-internet and time-out
        // panels.
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (isContentVisible()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(getString(StringIds.server_maintenance), getString(StringResources.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(getContext(), this, getString(StringIds.server_maintenance),
                    getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), "",
                    getContext().getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(wrappedException.getCause());
        }
    }

    public void handleServerError(WrappedException wrappedException) throws Exception {
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            // getErrorMessage turns the cause into a title and message pair; every mode reads
            // index 0 and 1, so it must return at least two entries. Toasts join the two with a
            // newline.
            String[] errorMessage = UiHelper.getErrorMessage(getContext(), wrappedException.getCause());
            Toast.makeText(getActivity(), errorMessage[0] + "\n" + errorMessage[1], Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            String[] errorMessage = UiHelper.getErrorMessage(getContext(), wrappedException.getCause());
            UiHelper.showConfirmDialog(getContext(), this, errorMessage[0],
                    errorMessage[1], "",
                    getContext().getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            String[] errorMessage = UiHelper.getErrorMessage(getContext(), wrappedException.getCause());
            String formatedText = TextUtils.join(",", errorMessage);
            if (isContentVisible()) {
                Toast.makeText(getActivity(), errorMessage[0] + "\n" + errorMessage[1], Toast.LENGTH_SHORT).show();
            } else {
                // The panel shows the title and message with the generic error image and offers
                // retry.
                showEmptyState(errorMessage[0], errorMessage[1], getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(wrappedException.getCause());
        }
    }

    public void handleUnknownError(Throwable throwable) throws Exception {
        try {
            // Only SdkException instances reach the UI; any other throwable is passed to
            // logException.
            if (throwable instanceof SdkException) {
                handleUiError((SdkException) throwable);
            } else {
                logException(throwable);
            }
        } catch (Exception e) {
            logException(e);
        }

    }

    public void startLoader() {
        try {

            // Recolours the loader with the current toolbar background on each call, so theme
            // changes apply the next time it shows; any failure is logged and the loader stays
            // hidden.
            loader.setColor(getToolbarBackgroundColor());
            UiHelper.showDialogSafely(loader, getActivity());
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    public void dismissLoader() {
        try {
            UiHelper.dismissDialogSafely(loader, getActivity());
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    public void showLoading() {
        try {
            // Prefers the shimmer and hides the empty state while it runs; without shimmer, the
            // progress bar is brought to the front so it draws over its siblings. With neither
            // present, nothing happens.
            if (shimmerLayout != null) {
                hideEmptyState();
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
            } else {
                if (progressBar != null) {
                    progressBar.bringToFront();
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    public void hideLoading() {
        try {
            // Stops and hides whichever indicator exists; the progress bar is hidden in both
            // branches.
            if (shimmerLayout != null) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            logException(ex);
        }

    }


    public void handleUiError(SdkException exception) throws Exception {
        // Picks the output by the exception's display mode and uses info_not_available for an
        // empty message. In view mode with the content hidden, an EmptyDataError goes to
        // showErrorView; other errors use the empty state, and neither path offers retry.
        if (exception.getType() == ErrorDisplayMode.ERROR_TOAST) {
            if (TextUtils.isEmpty(exception.getMessage())) {
                Toast.makeText(getActivity(), getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (exception.getType() == ErrorDisplayMode.ERROR_ALERT) {
            if (TextUtils.isEmpty(exception.getMessage())) {
                UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.error),
                        getContext().getResources().getString(StringIds.info_not_available), "",
                        getContext().getResources().getString(StringIds.ok));
            } else {
                UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.error),
                        exception.getMessage(), "",
                        getContext().getResources().getString(StringIds.ok));
            }
        } else if (exception.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (isContentVisible()) {
                if (TextUtils.isEmpty(exception.getMessage())) {
                    Toast.makeText(getActivity(), getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (exception instanceof EmptyDataError) {
                    showErrorView("", TextUtils.isEmpty(exception.getMessage()) ? getString(StringResources.info_not_available) : exception.getMessage(), getErrorDrawable(exception));
                } else {
                    // The detail decides the layout. With detail "", the message becomes the
                    // description under no title. With a non-empty detail, the message is the
                    // title and the detail the description. A null detail also takes the second
                    // branch, and its description line is hidden.
                    if (exception.getDetail() != null && exception.getDetail().isEmpty()) {
                        showEmptyState("", TextUtils.isEmpty(exception.getMessage()) ? getString(StringResources.info_not_available) : exception.getMessage(), getErrorDrawable(exception), false);
                    } else {
                        showEmptyState(TextUtils.isEmpty(exception.getMessage()) ? getString(StringResources.info_not_available) : exception.getMessage(), exception.getDetail(), getErrorDrawable(exception), false);
                    }
                }
            }
        } else if (exception.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(exception);
        } else if (exception.getType() == ErrorDisplayMode.ERROR_NONE) {
            // nothing to show
        }
    }

    public void showAlertDialog(int message, int positiveString, DialogInterface.OnClickListener handler) {
        // Builds a two-button dialog whose negative button only dismisses it.
        AlertDialog dialog =
                new AlertDialog.Builder(getActivity(), StyleIds.AppCompatAlertDialogStyle)
                        .setMessage(message)
                        .setPositiveButton(positiveString, handler)
                        .setNegativeButton(getString(StringIds.cancel), null)
                        .create();
        dialog.show();

        // The buttons are fetched after show because AlertDialog creates them only when shown;
        // before that, getButton returns null.
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (negative != null) {
            negative.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.dialog_text_color));
        }
        if (positive != null) {
            positive.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.dialog_text_color));
        }
    }

    public void setToolbarTitle(String title) {
        try {
            // A null or empty title changes nothing; otherwise the toolbar is looked up again from
            // rootView, so this must run after onCreateView.
            if (!TextUtils.isEmpty(title)) {
                toolbar = rootView.findViewById(ViewIds.app_bar);
                ToolbarStyleHelper.styleInteractionToolbar(getActivity(), toolbar, title);
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }


    @Override
    public void onAttach(Context context) {
        try {
            // Both fields are stored before super.onAttach; a host that implements
            // TransitionListener becomes the transition callback.
            if (context != null) {
                this.context = context;
            }
            if (context instanceof TransitionListener) {
                transitionListener = (TransitionListener) context;

            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Utilities.Log(exception);
        }

        super.onAttach(context);
    }

    public void logException(Throwable throwable) {
        try {
            // Logs the class and line of the top stack frame with the message, as "Class name : X,
            // Line No: 42, Exception : msg"; a null or empty message logs a fixed text instead. A
            // null throwable or an empty stack trace throws in here, and only that failure's stack
            // trace is printed.
            if (!TextUtils.isEmpty(throwable.getMessage())) {
                Utilities.e("Solve this Exception", String.format(Locale.getDefault(),
                        "Class name : %1$s, Line No: %2$d, Exception : %3$s",
                        throwable.getStackTrace()[0].getClassName(),
                        throwable.getStackTrace()[0].getLineNumber(),
                        throwable.getMessage()));
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logError(String throwable) {
        try {

            // Static counterpart that takes a ready string, so code without a fragment instance
            // can log under the same tag.
            if (!TextUtils.isEmpty(throwable)) {
                Utilities.e("Solve this Exception", throwable);
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void requestRuntimePermissions(final String[] permissions, final int requestCode) {
        // HubPrefs.isTrialMode is set true on every call and reset to false only on the
        // already-granted path below.
        HubPrefs.isTrialMode = true;
        // If all permissions are already held, onPermissionsGranted runs at once with no system
        // prompt. Otherwise the request goes out directly, or, when any permission still has a
        // rationale, only after the user taps OK in the rationale dialog.
        permissionTitleIds.put(requestCode, getPermissionMessage(requestCode));
        final boolean[] rationalFlag = {false};
        int[] grantResults = new int[permissions.length];
        int i = 0;
        for (String permission : permissions) {
            grantResults[i] = ContextCompat.checkSelfPermission(getActivity(), permission);
            rationalFlag[0] = rationalFlag[0] || shouldShowRequestPermissionRationale(permission);
            i++;
        }
        int denied = 0;
        for (int p : grantResults) {
            // Same sum as in onRequestPermissionsResult: any -1 makes denied non-zero.
            denied += p;
        }
        if (denied != 0) {
            if (rationalFlag[0]) {
                showAlertDialog(getPermissionMessage(requestCode), StringResources.dialog_positive_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Below API 23 the dialog's OK does nothing, because runtime requests
                            // exist only from that level.
                            requestPermissions(permissions, requestCode);
                        }
                    }
                });
            } else {
                requestPermissions(permissions, requestCode);
            }
        } else {
            HubPrefs.isTrialMode = false;
            onPermissionsGranted(requestCode);
        }
    }

    // Request codes: 1 photos, 2 location, 3 calendar, 4 camera, 5 microphone, 10 documents
    public int getPermissionSettingsMessage(int requestCode) {
        // Text for the settings prompt shown after a denial with no rationale left; any other
        // code, such as 7, falls back to runtime_permissions_txt.
        int message;
        switch (requestCode) {
            case 1:
                message = StringResources.permission_photo_description_settings;
                break;
            case 10:
                message = StringResources.permission_document_description_settings;
                break;
            case 2:
                message = StringResources.permission_location_description_settings;
                break;
            case 4:
                message = StringResources.permission_camera_description_settings;
                break;
            case 5:
                message = StringResources.permission_microphone_description_settings;
                break;
            case 3:
                message = StringResources.permission_calender_description_settings;
                break;
            default:
                message = StringResources.runtime_permissions_txt;
        }
        return message;
    }

    public int getPermissionMessage(int requestCode) {
        // Rationale text shown before the system request; it uses the same codes and fallback as
        // getPermissionSettingsMessage.
        int message;
        switch (requestCode) {
            case 1:
                message = StringResources.permission_photo_description;
                break;
            case 10:
                message = StringResources.permission_document_description_settings;
                break;
            case 2:
                message = StringResources.permission_location_description;
                break;
            case 4:
                message = StringResources.permission_camera_description;
                break;
            case 5:
                message = StringResources.permission_microphone_description;
                break;
            case 3:
                message = StringResources.permission_calender_description;
                break;
            default:
                message = StringResources.runtime_permissions_txt;
        }
        return message;
    }

    public void openNavigationDrawer(Context context) {
        // Only DashboardActivity hosts have this drawer; other contexts are ignored.
        if (context instanceof DashboardActivity) {
            ((DashboardActivity) context).openDrawer();
        }
    }

    public void handleDashboardRedirect() {
        // Acts once per time the flag is set: MimeTypes.enabled is cleared before the dashboard
        // view model is reset and reloaded for HubPrefs.tenantKey. The host is cast without a
        // check, so this must be called only from DashboardActivity.
        if (MimeTypes.enabled) {
            MimeTypes.enabled = false;
            ((DashboardActivity) getActivity()).getDashboardViewModel().reset();
            ((DashboardActivity) getActivity()).getDashboardViewModel().reload(HubPrefs.tenantKey);
        }
    }

    private Drawable getErrorDrawable(Throwable throwable) {
        int iconId;

        // The first matching instanceof wins, and the types nested below are tested only for
        // GeneralException instances. For the connection, playback and download types, the
        // retryable flag chooses the actionable image. Null and unmatched types fall back to
        // ic_social_empty.
        if (throwable != null) {

            if (throwable instanceof GeneralException) {

                if (throwable instanceof ConnectionException) {

                    if (((ConnectionException) throwable).isRetryable()) {
                        iconId = DrawableIds.ic_actionable_error_milestone_celebration;
                    } else {
                        iconId = DrawableIds.ic_error_milestone_celebration;
                    }

                } else if (throwable instanceof PlaybackException) {

                    if (((PlaybackException) throwable).isRetryable()) {
                        iconId = DrawableIds.ic_actionable_error_recognition_applaudded;
                    } else {
                        iconId = DrawableIds.ic_error_recognition_applaud;
                    }
                } else if (throwable instanceof DownloadException) {

                    if (((DownloadException) throwable).isRetryable()) {
                        iconId = DrawableIds.ic_actionable_error_post_likes;
                    } else {
                        iconId = DrawableIds.ic_error_post_likes;
                    }
                } else if (throwable instanceof ValidationException) {

                    iconId = DrawableIds.ic_error_comment;

                } else {

                    /* Fallback */
                    iconId = DrawableIds.ic_social_empty;
                }
            } else if (throwable instanceof ParsingException) {
                iconId = DrawableIds.ic_error_notification;
            } else if (throwable instanceof ConfigException) {
                iconId = DrawableIds.ic_error_global_search;
            } else if (throwable instanceof StorageException) {
                iconId = DrawableIds.ic_error_search_user;
            } else if (throwable instanceof TimeoutException) {
                iconId = DrawableIds.ic_survey_empty_new;
            } else if (throwable instanceof AuthException) {
                iconId = DrawableIds.ic_leaderboard_empty;
            } else if (throwable instanceof TokenException) {
                iconId = DrawableIds.ic_leaderboard_empty_new;
            } else if (throwable instanceof UploadException) {
                iconId = DrawableIds.ic_social_empty;
            } else if (throwable instanceof SessionException) {
                iconId = DrawableIds.ic_empty_news;
            } else if (throwable instanceof PaymentException) {
                iconId = DrawableIds.ic_social_empty;
            } else if (throwable instanceof DeviceException) {
                iconId = DrawableIds.ic_reward_empty_new;
            } else if (throwable instanceof ServerException) {
                iconId = DrawableIds.ic_event_empty;
            } else {
                /* Fallback */
                iconId = DrawableIds.ic_social_empty;
            }
        } else {
            /* Fallback */
            iconId = DrawableIds.ic_social_empty;
        }

        return getResources().getDrawable(iconId);
    }

    public static int nextSequence() {
        // Returns the current value and then increments it, so the first call returns 0.
        return sequence++;
    }

    private BroadcastReceiver connectivityBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Advances and logs the shared counter, then retries an empty screen if the
                // network is now connected.
                int actualSequence = nextSequence();
                Utilities.e("called", "" + actualSequence);
                if (UiHelper.isNetworkConnected(context)) {
                    refreshIfEmpty();
                }
            } catch (Exception ex) {
                logException(ex);
            }
        }
    };

    private BroadcastReceiver socketBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    // Bundle.getInt returns 0 for a missing extra, so it matches neither case
                    // below, and neither does any value other than 1 or 2.
                    int socketType = intent.getExtras().getInt("extra_socket_type");
                    // 1: connected, 2: disconnected
                    switch (socketType) {
                        case 1:
                            onSocketConnected();
                            break;
                        case 2:
                            onSocketDisconnected();
                            break;
                    }
                }
            } catch (Exception ex) {
                logException(ex);
            }
        }
    };

    /**
     * Empty hooks called by socketBroadcast; subclasses override them to react to the connection
     * state.
     */
    public void onSocketConnected() throws Exception {

    }

    public void onSocketDisconnected() throws Exception {

    }

    public void hideEmptyState() {
        try {
            // A layout without the panel throws NullPointerException here, which is logged.
            emptyStateLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            logException(ex);
        }
    }


    public final void showErrorView(String title, String description, Drawable imageDrawable) {
        try {
            // Works like showEmptyState but never offers retry. In a LikeFragment, the description
            // moves into the title view, and when likes are enabled, taps on the title and the
            // image toggle the like. Other fragments show the title and description as given.
            emptyStateLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                emptyTitle.setVisibility(View.VISIBLE);
                emptyTitle.setText(title);
            } else {
                emptyTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(description)) {
                emptyDescription.setVisibility(View.VISIBLE);
                emptyDescription.setText(description);
                // This branch runs only when the description is non-empty, so a LikeFragment with
                // an empty description keeps the plain layout.
                if (this instanceof LikeFragment) {
                    emptyDescription.setVisibility(View.GONE);
                    emptyTitle.setVisibility(View.VISIBLE);
                    emptyTitle.setText(description);
                    LikeFragment likeFragment = (LikeFragment) this;
                    if (likeFragment.isLikeEnabled()) {
                        emptyTitle.setTextColor(getResources().getColor(ColorIds.dark_blue));
                        emptyTitle.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                likeFragment.toggleLike();
                            }
                        }));
                    }
                }
            } else {
                emptyDescription.setVisibility(View.GONE);
            }
            tryAgainButton.setVisibility(View.GONE);
            if (imageDrawable != null) {
                emptyImage.setVisibility(View.VISIBLE);
                emptyImage.setImageDrawable(imageDrawable);
                // The image listener is added only when an image is given; with a null drawable
                // the image stays hidden and takes no taps.
                if (this instanceof LikeFragment) {
                    LikeFragment likeFragment = (LikeFragment) this;
                    if (likeFragment.isLikeEnabled()) {
                        emptyImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                likeFragment.toggleLike();
                            }
                        }));
                    }
                }
            } else {
                emptyImage.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            logException(ex);
        }
    }

    public void applyThemeColors() throws Exception {
        try {
            // Overwrites each of the three colours whose key is present, recolours the progress
            // bar, recolours the loader only when a progress bar exists, and then calls
            // refreshContent. A value Color.parseColor rejects throws, so later keys, tinting and
            // refreshContent are skipped and the error is logged.
            HashMap<String, String> styleModel = ToolbarStyleHelper.loadStyleValues(getActivity());

            if (styleModel != null && styleModel.containsKey("app_toolbar_background_color")) {
                // Values must be in a format Color.parseColor accepts, such as "#RRGGBB" or
                // "#AARRGGBB".
                toolbarBackgroundColor = Color.parseColor(styleModel.get("app_toolbar_background_color"));
            }
            if (styleModel != null && styleModel.containsKey("app_toolbar_foreground_color")) {
                toolbarForegroundColor = Color.parseColor(styleModel.get("app_toolbar_foreground_color"));
            }
            if (styleModel != null && styleModel.containsKey("menu_bar_background_color")) {
                menuBarBackgroundColor = Color.parseColor(styleModel.get("menu_bar_background_color"));
            }
            if (progressBar != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(),
                        PorterDuff.Mode.SRC_IN);
                if (loader != null) {
                    loader.setColor(getToolbarBackgroundColor());
                }
            }
            // Runs on every successful call, including the first one from initViews and each true
            // theme-changed emission.
            refreshContent();
        } catch (Exception exception) {
            logException(exception);
        }

    }
}
