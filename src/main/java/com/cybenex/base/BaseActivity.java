/*
 * Base screen that wraps every subclass layout in a shared frame with a toolbar, a progress
 * loader, an empty/error panel, an offline banner and, for the dashboard only, a navigation
 * drawer. onCreate calls setContentView, then init, then observeInteractionDetails; init can find
 * the shared views only because setContentView has already attached the frame. Broadcast receivers
 * registered in onResume and removed in onPause drive the offline banner and the socket hooks. API
 * failures pass through handleApiError, which picks a handler by cause type and HTTP code; each
 * handler then shows a toast, the error panel, an alert or a log line according to the exception's
 * display mode. Runtime permissions are requested through helpers that add the request codes of
 * denied permissions, pick a rationale or settings message by request code and call back
 * onPermissionsGranted.
 */
package com.cybenex.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import androidx.core.content.ContextCompat;
import app.ui.widget.ColorProgressDialog;

import com.google.android.material.navigation.NavigationView;
import com.cybenex.content.activities.HEPostStory;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.customviews.CustomDrawerLayout;
import com.cybenex.dashboard.customviews.ProfileView;
import com.cybenex.interactions.NewInteraction.activities.SurveyPickReporteesActivity;
import com.cybenex.interactions.activities.ActivityInteractionWelcome;
import com.cybenex.util.Utilities;
import com.cybenex.util.UiHelper;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import app.resources4.LayoutRes;
import app.resources3.ResourceIds;
import app.resources3.StringResources;
import app.resources4.StyleIds;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import app.date.ToolbarStyleHelper;

import error.AuthException;
import error.ConfigException;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.ParsingException;
import error.SdkException;
import error.StorageException;
import error.TokenException;
import error.WrappedException;

import app.prefs.HubPrefs;

import com.anggrayudi.storage.SimpleStorageHelper;

/**
 * V is the view model type that init builds from getViewModelClass and getViewModelFactory;
 * subclasses supply these through the abstract methods further down.
 */
public abstract class BaseActivity<V extends androidx.lifecycle.AndroidViewModel> extends AppCompatActivity
        implements View.OnClickListener, UiHelper.DialogCallback {
    /**
     * Assigned in init; null until onCreate has run. Other members check its runtime type before
     * using it as an InteractionDetailViewModel.
     */
    public V viewModel;
    /**
     * Stays null when the layout has no progress_loader view. It gets a detached instance only if
     * the lookup itself throws.
     */
    public ProgressBar progressBar;
    public Toolbar toolbar;
    public RelativeLayout emptyStateLayout;
    public TextView emptyStateTitle;
    public TextView emptyStateDesc;
    public TextView tryAgainButton;
    public ImageView connectivityIcon;
    /**
     * Defaults come from resources in init, and loadToolbarColors may then replace them. They tint
     * the progress bar, the progress dialog, menu icons and the status bar.
     */
    public int toolbarBackgroundColor;
    public int toolbarForegroundColor;
    /**
     * Built at construction with this activity, before onCreate, so it exists for the whole life
     * of the activity.
     */
    public final SimpleStorageHelper permissionHelper = new SimpleStorageHelper(this);
    /**
     * Maps a permission request code to the string id of its description. requestPermissions2 and
     * requestPermissionsNoDialog write to it, so init must have created it before either is
     * called.
     */
    public SparseIntArray permissionMessages;
    /**
     * Held so dismissActionMode can finish it. It is reset to null afterwards, so later calls do
     * nothing.
     */
    public ActionMode actionMode;
    /**
     * Root inflated by setContentView. Every subclass layout is nested inside its act_content
     * frame.
     */
    public RelativeLayout baseLayout;
    public FrameLayout contentFrame;
    /**
     * Offline/restored banner taken from the base layout. handleNetworkChange shows it, and a tap
     * or a 3 second timer hides it.
     */
    public RelativeLayout snackBar;
    public ImageView wifiIcon;
    public TextView snackBarText;
    public CustomDrawerLayout drawerLayout;
    public NavigationView navigationView;

    /**
     * Static logger for code without an activity instance. A null or empty message is logged as a
     * fixed placeholder, and any failure inside the logger is only printed.
     */
    public static void logMessage(String message) {
        try {
            if (!TextUtils.isEmpty(message)) {
                Utilities.e("Solve this Exception", message);
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens this app's system details page, where the user can grant a permission the runtime
     * dialog will no longer ask for. The flags start it in a new task, keep it off the back stack
     * and out of recents. Below API 23 the click does nothing.
     */
    public DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        }
    };

    public ColorProgressDialog progressHelper;
    public Boolean isOffline = false;


    /**
     * Runs on every connectivity broadcast while the activity is resumed. When connected,
     * onNetworkRestored runs first, so a visible error panel triggers onRetry before the banner
     * changes. This happens on every connected broadcast, not only on a change of state.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (UiHelper.isNetworkConnected(context)) {
                    onNetworkRestored();
                    updateNetworkState(BaseActivity.this, true, context);
                } else {
                    updateNetworkState(BaseActivity.this, false, context);
                }

                // Only an InteractionDetailViewModel gets the current connection state, posted to
                // its loading LiveData; any other view model type is left untouched.
                if (viewModel != null && viewModel instanceof InteractionDetailViewModel) {
                    ((InteractionDetailViewModel) viewModel).getLoadingLiveData().postValue(UiHelper.isNetworkConnected(context));
                }

            } catch (Exception ex) {
                logError(ex);
            }
        }
    };

    /**
     * Listens for the socket status action. The int extra picks the hook: 1 means connected and 2
     * means reconnecting. Any other value, or a missing extra (read as 0), is ignored.
     */
    public BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    int type = intent.getExtras().getInt("extra_socket_type");
                    switch (type) {
                        case 1:
                            handleSocketConnected();
                            break;
                        case 2:
                            Utilities.e("BaseActivity", "onSocketReConnecting");
                            handleSocketReconnecting();
                            break;
                    }
                }
            } catch (Exception ex) {
                logError(ex);
            }
        }
    };

    /**
     * Shows the progress dialog rather than only configuring it. It needs progressHelper, which
     * init creates. The dialog takes the toolbar background color on each call, so colors loaded
     * later are applied.
     */
    public void initProgressHelper() {
        try {
            progressHelper.setColor(getToolbarBackgroundColor());
            UiHelper.showDialogSafely(progressHelper, this);
        } catch (Exception e) {
            logError(e);
        }
    }

    public void dismissLoader() {
        try {
            UiHelper.dismissDialogSafely(progressHelper, this);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Shows the empty panel and hides the subclass's progress indicator. hideEmptyState reverses
     * both, leaving progress visible for a reload.
     */
    public void showEmptyState() {
        try {
            emptyStateLayout.setVisibility(View.VISIBLE);
            setProgressVisible(false);
        } catch (Exception e) {
            logError(e);
        }
    }

    public void hideEmptyState() {
        try {
            emptyStateLayout.setVisibility(View.GONE);
            setProgressVisible(true);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Each part is shown only when it has content: an empty or null title or description, a null
     * icon or a false showRetry hides that view. The title and retry button share the button color
     * from ToolbarStyleHelper, and only the retry button can call onRetry through onClick.
     */
    public final void showErrorState(String title, String description, Drawable icon, boolean showRetry) {
        emptyStateLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            emptyStateTitle.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(this));
            emptyStateTitle.setVisibility(View.VISIBLE);
            emptyStateTitle.setText(title);
        } else {
            emptyStateTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(description)) {
            emptyStateDesc.setVisibility(View.VISIBLE);
            emptyStateDesc.setText(description);
        } else {
            emptyStateDesc.setVisibility(View.GONE);
        }
        if (showRetry) {
            tryAgainButton.setVisibility(View.VISIBLE);
            tryAgainButton.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(this));
            ToolbarStyleHelper.setGradientColor(tryAgainButton, ToolbarStyleHelper.getButtonBackgroundColor(this));
        } else {
            tryAgainButton.setVisibility(View.GONE);
        }
        if (icon != null) {
            connectivityIcon.setVisibility(View.VISIBLE);
            connectivityIcon.setImageDrawable(icon);
        } else {
            connectivityIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Adds without a back stack entry, so back does not remove it. Plain commit throws if the
     * activity state has already been saved.
     */
    public void addFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).disallowAddToBackStack().commit();
    }

    /**
     * Puts a screen over the one in the container, sharing the elements that have a transition
     * name; back returns to it.
     */
    public void showFragment(int containerId, Fragment fragment, List<Pair<View, String>> sharedElements) {
        // A null fragment or a finishing activity makes this a no-op, so callers need not check
        // either.
        if (fragment == null || isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (sharedElements != null) {
            for (Pair<View, String> pair : sharedElements) {
                // A pair is used only if it has a view, a non-empty target name and a transition
                // name already set on the view. All other pairs are dropped instead of being
                // passed to the transaction.
                if (pair != null && pair.getFirst() != null && !TextUtils.isEmpty(pair.getSecond())
                        && ViewCompat.getTransitionName(pair.getFirst()) != null) {
                    transaction.addSharedElement(pair.getFirst(), pair.getSecond());
                }
            }
        }
        // The screen shown is hidden, not replaced: its view and the rows it holds stay for back.
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown.getId() == containerId && !shown.isHidden()) {
                transaction.hide(shown);
            }
        }
        // The back stack entry is named after the fragment class. commitAllowingStateLoss lets the
        // transaction run even after state was saved, at the cost of it not being restored.
        transaction.add(containerId, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Items with an icon get a tinted copy in the foreground color. Items with only a title get a
     * color span over the whole title. The overflow icon is tinted last, using the toolbar field
     * that setToolbarTitle or setToolbarTitleNoBack last assigned.
     */
    public void tintMenuIcons(Menu menu) {
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null) {
                    if (menu.getItem(i).getIcon() != null) {
                        // wrap and mutate give this item its own drawable state, so tinting it
                        // does not recolor other users of the same icon resource.
                        Drawable icon = DrawableCompat.wrap(menu.getItem(i).getIcon());
                        DrawableCompat.setTint(icon.mutate(), getToolbarForegroundColor());
                        menu.getItem(i).setIcon(icon);
                    } else if (!TextUtils.isEmpty(menu.getItem(i).getTitle())) {
                        SpannableString itemTitle = new SpannableString(menu.getItem(i).getTitle());
                        itemTitle.setSpan(new ForegroundColorSpan(getToolbarForegroundColor()), 0, itemTitle.length(), 0);
                        menu.getItem(i).setTitle(itemTitle);
                    }
                }
            }
            tintOverflowIcon(toolbar, getToolbarForegroundColor());
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Does nothing when no toolbar has been found yet or the toolbar has no overflow icon.
     */
    private void tintOverflowIcon(Toolbar toolbar, int color) {
        if (toolbar != null && toolbar.getOverflowIcon() != null) {
            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                overflowIcon = DrawableCompat.wrap(overflowIcon);
                DrawableCompat.setTint(overflowIcon.mutate(), color);
                toolbar.setOverflowIcon(overflowIcon);
            }
        }
    }

    /**
     * Only the dashboard gets an unlocked drawer in init. Every other activity returns here
     * without touching the drawer, and so does the dashboard before both drawer views are found.
     */
    public void closeDrawer() {
        if (this instanceof DashboardActivity && drawerLayout != null && navigationView != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void openDrawer() {
        if (this instanceof DashboardActivity && drawerLayout != null && navigationView != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Looks up the toolbar again on each call and keeps it in the field for later menu tinting. It
     * differs from setToolbarTitle only in passing false as the last argument to
     * styleActivityToolbar.
     */
    public void setToolbarTitleNoBack(String title) {
        try {
            toolbar = findViewById(ViewIds.app_bar);
            ToolbarStyleHelper.styleActivityToolbar(this, toolbar, title, false);
        } catch (Exception e) {
            logError(e);
        }
    }

    public void setToolbarTitle(String title) {
        try {
            toolbar = findViewById(ViewIds.app_bar);
            ToolbarStyleHelper.styleActivityToolbar(this, toolbar, title, true);
        } catch (Exception e) {
            logError(e);
        }
    }


    /**
     * Static bridge used by the anonymous receiver to reach the instance method on the outer
     * activity.
     */
    public static void updateNetworkState(BaseActivity baseActivity, Boolean connectedOrNot, Context context) {
        baseActivity.handleNetworkChange(connectedOrNot, context);
    }

    /**
     * isOffline keeps the banner from reacting to repeat states. A connected event shows
     * "restored" only after an offline event, so being connected from the start shows nothing.
     * Every offline event sets the offline text, even when it is already showing.
     */
    public final void handleNetworkChange(Boolean connectedOrNot, Context context) {
        if (connectedOrNot) {
            if (isOffline) {
                isOffline = false;
                snackBar.setVisibility(View.VISIBLE);
                wifiIcon.setImageDrawable(getDrawable(DrawableIds.ic_wifi));
                snackBarText.setText(context.getResources().getString(StringIds.internet_restored));
                // Hides the restored banner 3000 ms later. It is posted on the banner view, so it
                // runs on the UI thread.
                snackBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSnackBar(BaseActivity.this).setVisibility(View.GONE);
                    }
                }, 3000L);
            }
        } else {
            isOffline = true;
            snackBar.setVisibility(View.VISIBLE);
            wifiIcon.setImageDrawable(getDrawable(DrawableIds.ic_baseline_wifi_off_24));
            snackBarText.setText(context.getResources().getString(StringIds.internet_offline));
        }
    }

    public static RelativeLayout getSnackBar(BaseActivity baseActivity) {
        return baseActivity.snackBar;
    }

    /**
     * Colors missing from the loaded map keep the resource defaults set in init just before this
     * call. Color.parseColor takes forms such as "#RRGGBB", so "#FFFFFF" gives white. A bad
     * foreground value also ends the try early and skips the status bar update.
     */
    public void loadToolbarColors() throws Exception {
        try {
            HashMap<String, String> map = ToolbarStyleHelper.loadStyleValues(this);
            if (map != null) {
                if (map.containsKey("app_toolbar_background_color")) {
                    // Color.parseColor throws on a malformed value. The catch below then also
                    // skips setStatusBarColor, which leaves the status bar uncolored.
                    toolbarBackgroundColor = Color.parseColor(map.get("app_toolbar_background_color"));
                }

                if (map.containsKey("app_toolbar_foreground_color")) {
                    toolbarForegroundColor = Color.parseColor(map.get("app_toolbar_foreground_color"));
                }
            }

            // Runs whether or not the map had colors, so the status bar always follows the current
            // background color when no parse fails.
            setStatusBarColor(toolbarBackgroundColor);
        } catch (Exception e) {
            logError(e);
        }
    }

    public CustomDrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void dismissActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public int getToolbarForegroundColor() {
        return toolbarForegroundColor;
    }

    /**
     * Only the dashboard can report an open drawer. Every other activity returns false even if it
     * has a drawer.
     */
    public boolean isDrawerOpen() {
        DrawerLayout drawer = null;

        if (this instanceof DashboardActivity && (drawer = drawerLayout) != null && drawer.isDrawerOpen(GravityCompat.START)) {
            return true;
        }

        return false;
    }


    /**
     * The base layout is inflated first and the subclass layout is inflated into its act_content
     * frame. The finished tree is then set as the real content, so findViewById in init sees both
     * the shared views and the subclass's views.
     */
    @Override
    public void setContentView(int layoutResID) {
        baseLayout = (RelativeLayout) getLayoutInflater().inflate(LayoutRes.activity_base_layout, null);
        // Hook runs after the base layout is inflated but before the subclass layout is added or
        // anything is attached to the window.
        onLayoutReady();
        contentFrame = (FrameLayout) baseLayout.findViewById(ResourceIds.act_content);
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
        super.setContentView(baseLayout);
    }

    /**
     * The flag is ignored; it just re-runs the hook.
     */
    public void notifyLayoutReady(boolean flag) {
        onLayoutReady();
    }

    public void onLayoutReady() {

    }

    /**
     * Order matters here. The default colors must be set before loadToolbarColors so that missing
     * keys keep them, and the colors must be final before they tint the progress bar. The view
     * lookups need the content set by setContentView.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() throws Exception {
        toolbarBackgroundColor = getResources().getColor(ColorIds.blue_default);
        toolbarForegroundColor = getResources().getColor(ColorIds.white);
        loadToolbarColors();
        permissionMessages = new SparseIntArray();
        // A null factory means the default provider, which needs getViewModelClass to name a view
        // model it can build without one.
        if (getViewModelFactory() == null) {
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        } else {
            viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
        }
        progressHelper = ColorProgressDialog.create(this);
        try {
            progressBar = findViewById(ViewIds.progress_loader);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(),
                        PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception ex) {
            // Reached only if the lookup or tinting throws. The new bar is never added to a
            // layout, so it just keeps callers from getting null.
            progressBar = new ProgressBar(this);
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(),
                    PorterDuff.Mode.SRC_IN);
            progressBar.setVisibility(View.GONE);
        }
        try {
            drawerLayout = findViewById(ViewIds.drawer_layout);
            navigationView = findViewById(ViewIds.navigation_view);

            // The dashboard gets an unlocked drawer with a ProfileView added to the navigation
            // view. The listener returns true, which marks the tapped item as selected and does
            // nothing else.
            if (this instanceof DashboardActivity && drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.setEnabled(true);
                drawerLayout.setActivated(true);

                ProfileView profileView = new ProfileView(this);
                navigationView.addView(profileView);

                navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                        return true;
                    }
                });
            } else if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                drawerLayout.setEnabled(false);
                drawerLayout.setActivated(false);

                if (navigationView != null) {
                    navigationView.removeAllViews();
                    navigationView.setVisibility(View.GONE);
                    navigationView.setEnabled(false);
                }

                drawerLayout.removeView(navigationView);
            }
        } catch (Exception e) {
            logError(e);
        }
        // One try covers all lookups, so a missing view such as rlEmptyState stops the block at
        // that point and leaves the later fields, including the banner views, null.
        try {
            emptyStateLayout = findViewById(ViewIds.rlEmptyState);
            emptyStateTitle = emptyStateLayout.findViewById(ViewIds.tvConnectivityTitle);
            emptyStateDesc = emptyStateLayout.findViewById(ViewIds.tvConnectivityDesc);
            tryAgainButton = emptyStateLayout.findViewById(ViewIds.tvTryAgain);
            // The activity itself is the click listener, and onClick maps this button to onRetry.
            tryAgainButton.setOnClickListener(this);
            connectivityIcon = emptyStateLayout.findViewById(ViewIds.ivConnectivity);

            snackBar = findViewById(ViewIds.snack_bar);
            wifiIcon = findViewById(ViewIds.img_wifi);
            snackBarText = findViewById(ViewIds.tvCommentedUserName);

            // Tapping the banner hides it early; the 3 second timer in handleNetworkChange would
            // also hide it.
            snackBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSnackBar(BaseActivity.this).setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            logError(e);
        }
    }


    /**
     * Layout id that onCreate passes to setContentView, so it ends up inside the base frame.
     */
    public abstract int getLayoutResId();

    /**
     * Return null to use the default view model provider.
     */
    public abstract ViewModelProvider.Factory getViewModelFactory();

    public abstract Class<V> getViewModelClass();

    /**
     * Called with false by showEmptyState and true by hideEmptyState.
     */
    public abstract void setProgressVisible(boolean flag);

    /**
     * For ERROR_VIEW failures, true shows a toast in place of the error panel.
     */
    public abstract boolean shouldShowToast();

    /**
     * Called once every permission in a request is granted, either right away when nothing was
     * missing or after the user grants them.
     */
    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onSocketConnected();

    public abstract void onSocketReconnecting();

    /**
     * Called from the try-again button and from onNetworkRestored while the error panel is
     * visible.
     */
    public abstract void onRetry();

    /**
     * Any exception in layout setup, init or observing is logged and the activity keeps running,
     * possibly with shared fields left null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(getLayoutResId());
            init();
            observeInteractionDetails();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Tints only icons. Titles and the overflow icon stay as they are unless a subclass also calls
     * tintMenuIcons.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null && menu.getItem(i).getIcon() != null) {
                    Drawable icon = DrawableCompat.wrap(menu.getItem(i).getIcon());
                    DrawableCompat.setTint(icon.mutate(), getToolbarForegroundColor());
                    menu.getItem(i).setIcon(icon);
                }
            }
        } catch (Exception e) {
            logError(e);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Request Android runtime permission for this Activity
     */
    public void requestPermissions2(@NonNull String[] permissions, int requestCode) {
        // HubPrefs.isTrialMode is set to true on every call, before anything is checked.
        HubPrefs.isTrialMode = true;
        permissionMessages.put(requestCode, getPermissionDescription(requestCode));


        boolean showPermissionsDeniedMessages = false;

        int permissionsDeniedCount = 0;

        // checkSelfPermission returns 0 when granted and -1 when denied, so the sum is 0 only when
        // all are granted. For example, camera granted and microphone denied gives 0 + -1 = -1,
        // which counts as not granted.
        for (String permission : permissions) {
            permissionsDeniedCount += ContextCompat.checkSelfPermission(BaseActivity.this, permission);

            showPermissionsDeniedMessages =
                    showPermissionsDeniedMessages || ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, permission);
        }

        if (permissionsDeniedCount != PackageManager.PERMISSION_GRANTED) {
            // If any permission needs a rationale, the description is shown first and the request
            // is made only after OK; below API 23 OK does nothing. Otherwise the system dialog is
            // requested directly.
            if (showPermissionsDeniedMessages) {
                showAlertDialog(getPermissionDescription(requestCode),
                        StringResources.dialog_positive_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
            }
        } else {
            // When nothing is missing, no system dialog appears and the grant callback runs at
            // once.
            onPermissionsGranted(requestCode);
        }

    }

    /**
     * Request Android runtime permission for this Activity
     * without any dialog
     */
    public void requestPermissionsNoDialog(String[] permissions, int requestCode) {
        HubPrefs.isTrialMode = true;

        permissionMessages.put(requestCode, getPermissionDescription(requestCode));

        boolean showPermissionsDeniedMessages = false;

        int permissionsDeniedCount = 0;

        for (String permission : permissions) {
            permissionsDeniedCount += ContextCompat.checkSelfPermission(BaseActivity.this, permission);

            showPermissionsDeniedMessages =
                    showPermissionsDeniedMessages || ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, permission);
        }

        if (permissionsDeniedCount != PackageManager.PERMISSION_GRANTED) {

            if (!showPermissionsDeniedMessages) {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
            }
        } else {
            onPermissionsGranted(requestCode);
        }

    }

    /**
     * Show a dialog asking the user to allow the permissions
     *
     * @param title              Dialog text
     * @param positiveText       Dialog positive button text
     * @param positiveOnClick    Dialog positive button onclick listener
     */
    public void showAlertDialog(int title, int positiveText,
                                DialogInterface.OnClickListener positiveOnClick) {

        // Cancel has no listener, so it only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this, StyleIds.AppCompatAlertDialogStyle)
                .setMessage(title)
                .setPositiveButton(positiveText, positiveOnClick)
                .setNegativeButton(getString(StringIds.cancel), null)
                .create();

        // The buttons are colored after show, because AlertDialog creates its buttons only when
        // shown and getButton returns null before that.
        dialog.show();

        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (negativeButton != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this, ColorIds.dialog_text_color));
        }

        if (positiveButton != null) {
            positiveButton.setTextColor(ContextCompat.getColor(this, ColorIds.dialog_text_color));
        }
    }

    /**
     * Maps request codes to description strings. Codes 4 and 6 share the camera text and 5 and 8
     * share the microphone text; code 10 uses the settings text, and any other code, such as 9,
     * uses the generic runtime text.
     */
    public int getPermissionDescription(int requestCode) {
        int description = StringResources.runtime_permissions_txt;

        switch (requestCode) {
            case 1:
                description = StringResources.permission_photo_description;
                break;
            case 2:
                description = StringResources.permission_location_description;
                break;
            case 3:
                description = StringResources.permission_calender_description;
                break;
            case 4:
                description = StringResources.permission_camera_description;
                break;
            case 5:
                description = StringResources.permission_microphone_description;
                break;
            case 6:
                description = StringResources.permission_camera_description;
                break;
            case 7:
                description = StringResources.permission_video_description;
                break;
            case 8:
                description = StringResources.permission_microphone_description;
                break;
            case 10:
                description = StringResources.permission_document_description_settings;
                break;
        }

        return description;
    }

    @Override
    public void onPositive() {
    }

    /**
     * The error alerts below pass this activity to UiHelper.showConfirmDialog. Only these two
     * screen types react to the negative action, and they close themselves.
     */
    @Override
    public void onNegative() {
        if (this instanceof HEPostStory || this instanceof AppContentActivity) {
            finish();
        }
    }

    /**
     * Returns true only if the summed permission results are 0, so one denied permission in the
     * array makes it false.
     */
    public boolean hasPermissions(Activity activity, String[] permissions) {

        boolean showPermissionsDeniedMessages = false;

        int permissionsDeniedCount = 0;

        for (String permission : permissions) {
            permissionsDeniedCount += ContextCompat.checkSelfPermission(activity, permission);
            showPermissionsDeniedMessages =
                    showPermissionsDeniedMessages || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        return permissionsDeniedCount == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A result whose first permission is fine location returns at once, with neither the grant
        // callback nor the settings dialog.
        if (permissions != null && permissions.length > 0 && permissions[0].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
            return;
        }

        int permissionCheck = 0;

        // An empty grantResults, as when a request is cancelled, fails the length check and goes
        // to the denied branch even though its sum is 0.
        for (int grantResult : grantResults) {
            permissionCheck += grantResult;
        }

        if ((grantResults.length > 0) && (permissionCheck == PackageManager.PERMISSION_GRANTED)) {
            onPermissionsGranted(requestCode);
        } else {
            boolean showPermissionsDeniedMessages = false;
            int permissionsDeniedCount = 0;

            for (String permission : permissions) {
                permissionsDeniedCount = ContextCompat.checkSelfPermission(BaseActivity.this, permission);

                showPermissionsDeniedMessages =
                        showPermissionsDeniedMessages || ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, permission);
            }

            // When no permission needs a rationale, which is what the platform reports after a
            // permanent denial, the runtime dialog will not appear again. The user is offered the
            // settings page through settingsClickListener instead.
            if (!showPermissionsDeniedMessages) {
                showAlertDialog(getRationaleSettingsText(requestCode),
                        StringResources.dialog_positive_button_settings, settingsClickListener);
            }
        }

    }

    /**
     * Get the settings rationale text
     *
     * @param requestCode Permission request code
     * @return String resource ID for the settings messages
     */
    public int getRationaleSettingsText(int requestCode) {
        int rationaleTxt = StringResources.runtime_permissions_txt;

        switch (requestCode) {
            case 1:
                rationaleTxt = StringResources.permission_photo_description_settings;
                break;
            case 2:
                rationaleTxt = StringResources.permission_location_description_settings;
                break;
            case 3:
                rationaleTxt = StringResources.permission_calender_description_settings;
                break;
            case 4:
                rationaleTxt = StringResources.permission_camera_description_settings;
                break;
            case 5:
                rationaleTxt = StringResources.permission_microphone_description_settings;
                break;
            case 6:
                rationaleTxt = StringResources.permission_camera_description_settings;
                break;
            case 7:
                rationaleTxt = StringResources.permission_video_description_settings;
                break;
            case 8:
                rationaleTxt = StringResources.permission_microphone_description_settings;
                break;
            case 10:
                rationaleTxt = StringResources.permission_document_description_settings;
                break;
        }

        return rationaleTxt;
    }


    /**
     * The light status bar flag gives dark status bar icons on a light color, from API 23 up.
     * setSystemUiVisibility replaces the whole flag set on the decor view.
     */
    public void setStatusBarColor(int statusBarColor) {
        if (getWindow() != null) {
            getWindow().setStatusBarColor(statusBarColor);
            if (!isDarkColor(getWindow().getStatusBarColor())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getWindow() != null) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }
        }
    }

    // Darkness from perceived luminance; values from 0.5 up count as dark
    public boolean isDarkColor(int color) {
        // Weights 0.299, 0.587 and 0.114 give the color's brightness, from 0 to 255. White gives 1
        // - 255/255 = 0 and is light; black gives 1 and is dark; grey 128 gives about 0.498 and
        // still counts as light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) +
                0.114 * Color.blue(color))/255;
        return !(darkness < 0.5);
    }


    @Override
    public void onClick(View v) {
        if (v == tryAgainButton) {
            onRetry();
        }
    }

    /**
     * Logs the class and line of the top stack frame with the message, e.g. "Class name : Foo,
     * Line No: 42, Exception : timeout". An empty message logs a placeholder, and an empty stack
     * trace throws here and is only printed.
     */
    public void logError(@NonNull Throwable throwable) {
        try {
            if (!TextUtils.isEmpty(throwable.getMessage())) {
                Utilities.e("Solve this Exception", String.format(Locale.getDefault(), "Class name : %1$s, Line No: %2$d, Exception : %3$s",
                        throwable.getStackTrace()[0].getClassName(), throwable.getStackTrace()[0].getLineNumber(), throwable.getMessage()));
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Both receivers are registered only while resumed, so banner and socket updates do not
        // reach a paused screen.
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(socketReceiver,
                new IntentFilter("action_status_socket_connection"));
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // Wrapped because unregisterReceiver throws for a receiver that is not registered. If
            // the first call throws, the second is skipped.
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(socketReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    /**
     * An error panel left visible is taken as a failed load, so a restored connection retries it;
     * without a visible panel nothing happens.
     */
    public void onNetworkRestored() throws Exception {

        if (emptyStateLayout != null && emptyStateLayout.getVisibility() == View.VISIBLE) {
            onRetry();
        }
    }

    public void handleSocketConnected() throws Exception {
        onSocketConnected();
    }

    public void handleSocketReconnecting() throws Exception {
        onSocketReconnecting();
    }

    /**
     * Only a WrappedException is split by cause: HTTP errors go by status code, an unknown host
     * counts as no connection and a socket timeout as a timeout. Any other cause, or an unwrapped
     * throwable, goes to handleUnknownError. Handler failures are logged, never rethrown.
     */
    public void handleApiError(@NonNull Throwable error) {
        try {
            if (error instanceof WrappedException) {
                WrappedException wrappedException = (WrappedException) error;

                if (wrappedException.getCause() instanceof HttpException) {
                    handleHttpError(wrappedException);
                } else if (wrappedException.getCause() instanceof UnknownHostException) {
                    handleConnectionError(wrappedException);
                } else if (wrappedException.getCause() instanceof SocketTimeoutException) {
                    handleTimeout(wrappedException);
                } else {
                    handleUnknownError(error.getCause());
                }
            } else {
                handleUnknownError(error);
            }
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * Only an SdkException has a display mode to follow; anything else, including a null cause,
     * goes to the log.
     */
    public void handleUnknownError(Throwable error) throws Exception {
        if (error instanceof SdkException) {
            handleGenericError((SdkException) error);
        } else {
            logError(error);
        }
    }

    public void handleHttpError(@NonNull WrappedException wrappedException) throws Exception {
        HttpException httpException = (HttpException) (wrappedException).getCause();
        // 401 signs the user out. 403, 404, 409 and unlisted codes get the server's message. 500,
        // 502 and 503 count as maintenance and 504 as a gateway timeout; for example, a 502 in
        // ERROR_VIEW mode shows the maintenance panel with no retry.
        switch (httpException.code()) {
            case 401:
                handleUnauthorized();
                break;
            case 403:
                handleGenericApiError(wrappedException);
                break;
            case 404:
                handleGenericApiError(wrappedException);
                break;
            case 409:
                handleGenericApiError(wrappedException);
                break;
            case 500:
                handleServerUnavailable(wrappedException);
                break;
            case 502:
                handleServerUnavailable(wrappedException);
                break;
            case 503:
                handleServerUnavailable(wrappedException);
                break;
            case 504:
                handleGatewayTimeout(wrappedException);
                break;
            default:
                handleGenericApiError(wrappedException);
        }
    }

    public void handleUnauthorized() throws Exception {
        AppHelper.logout(this);
    }

    /**
     * The display mode picks the channel. ERROR_VIEW uses the panel, or a toast when
     * shouldShowToast is true. Here the panel has no title and no retry button, since a gateway
     * timeout is shown with the server icon.
     */
    public void handleGatewayTimeout(@NonNull WrappedException wrappedException) throws Exception {
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(this, getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldShowToast()) {
                Toast.makeText(this, getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showErrorState("", getString(StringResources.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE),
                        getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }

        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(this, this, "", getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE),
                    "", getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logError(wrappedException.getCause());
        }
    }

    /**
     * Same mode handling as the gateway timeout, but with a maintenance title in both the panel
     * and the alert. The panel still has no retry button.
     */
    public void handleServerUnavailable(@NonNull WrappedException wrappedException) throws Exception {
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(this, getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldShowToast()) {
                Toast.makeText(this, getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showErrorState(getString(StringIds.server_maintenance),
                        getString(StringResources.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE),
                        getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(this, this,
                    getResources().getString(StringIds.server_maintenance),
                    getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE),
                    "", getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logError(wrappedException.getCause());
        }
    }

    /**
     * A socket timeout is shown as a network problem. The panel offers retry, which calls onRetry
     * through onClick.
     */
    public void handleTimeout(@NonNull WrappedException wrappedException) throws Exception {
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(this, getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldShowToast()) {
                Toast.makeText(this, getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
            } else {
                showErrorState(getString(StringIds.time_out), getString(StringIds.connection_error_network),
                        getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(this, this,
                    getResources().getString(StringIds.time_out),
                    getResources().getString(StringIds.connection_error_network),
                    "", getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logError(wrappedException.getCause());
        }
    }

    /**
     * Used for unknown-host failures. The panel shows the no-internet title and a retry button,
     * and onNetworkRestored will retry it when connectivity returns.
     */
    public void handleConnectionError(@NonNull WrappedException wrappedException) throws Exception {
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(this, getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldShowToast()) {
                Toast.makeText(this, getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showErrorState(getString(StringIds.no_internet), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE),
                        getResources().getDrawable(DrawableIds.ic_connection_error), true);
            }
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(this, this,
                    getResources().getString(StringIds.no_internet),
                    getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE),
                    "", getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logError(wrappedException.getCause());
        }
    }

    /**
     * UiHelper.getErrorMessage returns a title at index 0 and a description at index 1; toasts
     * join them with a newline. The message is only built in the modes that show it, so ERROR_LOG
     * skips it.
     */
    public void handleGenericApiError(@NonNull WrappedException wrappedException) throws Exception {
        if (wrappedException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            String[] errorMessage = UiHelper.getErrorMessage(this, wrappedException.getCause());
            Toast.makeText(this, errorMessage[0] + "\n" + errorMessage[1], Toast.LENGTH_SHORT).show();
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            String[] errorMessage = UiHelper.getErrorMessage(this, wrappedException.getCause());
            UiHelper.showConfirmDialog(this, this, errorMessage[0], errorMessage[1], "", getResources().getString(StringIds.ok));
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            String[] errorMessage = UiHelper.getErrorMessage(this, wrappedException.getCause());
            if (shouldShowToast()) {
                Toast.makeText(this, errorMessage[0] + "\n" + errorMessage[1], Toast.LENGTH_SHORT).show();
            } else {
                showErrorState(errorMessage[0], errorMessage[1], getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (wrappedException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logError(wrappedException.getCause());
        }
    }

    /**
     * An empty message falls back to the info_not_available text in every visible mode. ERROR_LOG
     * logs the exception itself, not its cause, and ERROR_NONE shows nothing.
     */
    public void handleGenericError(@NonNull SdkException sdkException) throws Exception {
        if (sdkException.getType() == ErrorDisplayMode.ERROR_TOAST) {
            if (TextUtils.isEmpty(sdkException.getMessage())) {
                Toast.makeText(this, getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, sdkException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (sdkException.getType() == ErrorDisplayMode.ERROR_ALERT) {
            if (TextUtils.isEmpty(sdkException.getMessage())) {
                UiHelper.showConfirmDialog(this, this, getResources().getString(StringIds.error), getResources().getString(StringIds.info_not_available), "", getResources().getString(StringIds.ok));
            } else {
                UiHelper.showConfirmDialog(this, this, getResources().getString(StringIds.error), sdkException.getMessage(), "", getResources().getString(StringIds.ok));
            }
        } else if (sdkException.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldShowToast()) {
                if (TextUtils.isEmpty(sdkException.getMessage())) {
                    Toast.makeText(this, getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, sdkException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A detail that is empty but not null makes the message the description, with no
                // title. Otherwise the message is the title and the detail the description, and a
                // null detail is hidden by showErrorState.
                if (sdkException.getDetail() != null && sdkException.getDetail().isEmpty()) {
                    showErrorState("", TextUtils.isEmpty(sdkException.getMessage()) ? getString(StringResources.info_not_available) : sdkException.getMessage(), getErrorIcon(sdkException), false);
                } else {
                    showErrorState(TextUtils.isEmpty(sdkException.getMessage()) ? getString(StringResources.info_not_available) : sdkException.getMessage(),
                            sdkException.getDetail(), getErrorIcon(sdkException), false);
                }
            }
        } else if (sdkException.getType() == ErrorDisplayMode.ERROR_LOG) {
            logError(sdkException);
        } else if (sdkException.getType() == ErrorDisplayMode.ERROR_NONE) {

        }
    }

    /**
     * The first matching type wins, so the order of the checks decides the icon if one of these
     * types extends another. A null throwable or any other type gets the no-content icon.
     */
    public final Drawable getErrorIcon(Throwable throwable) {
        int drawableId = DrawableIds.ic_error_no_content;

        if (throwable != null) {
            if (throwable instanceof GeneralException) {
                drawableId = DrawableIds.ic_error_no_content;
            } else if (throwable instanceof ParsingException) {
                drawableId = DrawableIds.ic_error_notification;
            } else if (throwable instanceof ConfigException) {
                drawableId = DrawableIds.ic_error_global_search;
            } else if (throwable instanceof StorageException) {
                drawableId = DrawableIds.ic_error_search_user;
            } else if (throwable instanceof AuthException) {
                drawableId = DrawableIds.ic_leaderboard_empty;
            } else if (throwable instanceof TokenException) {
                drawableId = DrawableIds.ic_leaderboard_empty_new;
            }
        }

        return getResources().getDrawable(drawableId);
    }

    /**
     * viewModel must be an InteractionDetailViewModel; for any other type the cast throws and
     * onCreate's catch logs it. The observer is tied to this activity's lifecycle, so updates
     * arrive only while it is started.
     */
    public final void observeInteractionDetails() throws NullPointerException {
        ((InteractionDetailViewModel) viewModel).getInteractionDetailsLiveData().observe(this, interactionViewData -> {
            if (interactionViewData != null) {
                Intent intent;
                // A submission the manager can make goes to the reportee picker. A missing
                // submission, or one without that right, goes to the welcome screen.
                if (interactionViewData.getSubmission() != null
                        && interactionViewData.getSubmission().isCanManagerSubmit()) {
                    intent = new Intent(BaseActivity.this,
                            SurveyPickReporteesActivity.class);
                } else
                    intent = new Intent(BaseActivity.this,
                            ActivityInteractionWelcome.class);
                // Both targets get the same extras: the id, the title and the whole view data
                // object under "SURVEY_DATA_RESULT".
                intent.putExtra("SELECTED_INTERACTION_ID", interactionViewData.getIdentifier());
                intent.putExtra("LABEL", interactionViewData.getTitle());
                intent.putExtra("SURVEY_DATA_RESULT", interactionViewData);
                startActivity(intent);
            }
        });
    }

}
