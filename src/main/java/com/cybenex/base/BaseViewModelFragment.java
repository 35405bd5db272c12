/*
 * Provides an abstract Fragment base that inflates a subclass layout, binds shared views (toolbar,
 * back button, empty-state panel, progress bar, shimmer), obtains a typed AndroidViewModel and
 * shows errors as a toast, a dialog, the empty-state panel or a log line. onCreateView drives
 * setup: initViews finds the views and applies theme colours, then observeRefresh and
 * observeInteractionDetails attach LiveData observers to the view lifecycle. handleError splits a
 * WrappedException by its cause into HTTP, unknown-host, timeout and generic handlers, and each
 * handler picks a presentation from the error's ErrorDisplayMode. Subclasses supply the layout,
 * view-model class and factory, retry, onThemeChanged and shouldUseToast; retry runs from the
 * try-again button and from connectivity broadcasts while the empty state is visible.
 */
package com.cybenex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.AndroidViewModel;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.resources3.StringResources;
import app.listeners.ThrottledClickListener;
import app.ui.widget.ColorProgressDialog;
import app.date.ToolbarStyleHelper;
import ui.LocationSearchFragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyPickReporteesActivity;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.activities.ActivityInteractionWelcome;
import com.cybenex.util.Utilities;
import com.cybenex.util.UiHelper;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import error.ConfigException;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.ParsingException;
import error.SdkException;
import error.StorageException;
import error.WrappedException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
/**
 * V is the view-model type built for this fragment from getViewModelClass. The view fields below
 * stay null until onCreateView has run initViews, so subclasses must not touch them earlier.
 */
public abstract class BaseViewModelFragment<V extends AndroidViewModel> extends Fragment implements View.OnClickListener, UiHelper.DialogCallback {
    /**
     * Assigned twice, first in initViews and again in onActivityCreated.
     */
    public V viewModel;
    public View rootView;
    public ProgressBar progressBar;
    public ShimmerFrameLayout shimmerLayout;
    public Toolbar toolbar;
    public ImageView navigationBackButton;
    /**
     * All three are looked up inside emptyStateLayout, so they stay null when the layout has no
     * empty-state panel.
     */
    public TextView connectivityTitle, connectivityDesc, tryAgainButton;
    public ImageView connectivityImage;
    /**
     * Set in onAttach and used as the context for the fallback ProgressBar in initViews.
     */
    public Context context;
    public RelativeLayout emptyStateLayout;
    /**
     * Holds the host only when the attached context implements SharedElementListener; otherwise it
     * stays null, so callers must check it first.
     */
    public SharedElementListener callbacks;
    /**
     * Starts as the default colour from initViews and is replaced by applyThemeColors when the
     * style map has a parseable foreground value.
     */
    public int toolbarForegroundColor;
    public int toolbarBackgroundColor;

    /**
     * Implemented by a host that wants the views and transition names to share when it moves to
     * another fragment.
     */
    public interface SharedElementListener {
        void onSharedElements(Fragment sharedFragment, List<Pair<View, String>> sharedElements);
    }

    /**
     * Created in initViews; applyThemeColors recolours it only when progressBar is also non-null.
     */
    public ColorProgressDialog progressHelper;

    /**
     * Inflated by onCreateView. The ids looked up in initViews are optional: a missing toolbar,
     * panel, progress bar or shimmer is tolerated or logged instead of failing the view.
     */
    public abstract int getLayoutResId();
    public abstract Class<V> getViewModelClass();
    /**
     * Called by the try-again button and by the connectivity receiver while the empty-state panel
     * is visible, so it should reload whatever failed.
     */
    public abstract void retry();
    /**
     * Returning null makes the view model come from the default provider with no custom factory.
     */
    public abstract ViewModelProvider.Factory getViewModelFactory();

    /**
     * A null or empty message logs a fixed fallback text instead, and any failure while logging is
     * only printed.
     */
    public static void logMessage(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                Utilities.e("Solve this Exception", msg);
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks an empty-state icon from the exception subtype. Checks run top to bottom, so the first
     * matching type wins; GeneralException and any unlisted type share ic_error_no_content.
     */
    private Drawable getErrorIcon(Throwable error) {
        int iconResId;
        if (error instanceof GeneralException)
            iconResId = DrawableIds.ic_error_no_content;
        else if (error instanceof ParsingException)
            iconResId = DrawableIds.ic_error_notification;
        else if (error instanceof ConfigException)
            iconResId = DrawableIds.ic_error_global_search;
        else if (error instanceof StorageException)
            iconResId = DrawableIds.ic_error_search_user;
        else
            iconResId = DrawableIds.ic_error_no_content;
        return getResources().getDrawable(iconResId);
    }

    /**
     * Casts viewModel to InteractionDetailViewModel and launches an activity for each non-null
     * details value. A NullPointerException here is caught separately in onCreateView; other
     * exceptions reach its outer catch and are logged.
     */
    private void observeInteractionDetails() throws NullPointerException {
        ((InteractionDetailViewModel) viewModel).getInteractionDetailsLiveData().observe(getViewLifecycleOwner(), new Observer<InteractionDetailsModel>() {
            @Override
            public void onChanged(InteractionDetailsModel model) {
                if (model != null) {
                    Intent intent;

                    // A submission the manager can submit opens the reportee picker; a missing
                    // submission or any other case opens the welcome screen.
                    if (model.getSubmission() != null && model.getSubmission().isCanManagerSubmit()) {
                        intent = new Intent(getContext(), SurveyPickReporteesActivity.class);
                    } else {
                        intent = new Intent(getContext(), ActivityInteractionWelcome.class);
                    }
                    // These extra keys must match what the started activities read.
                    intent.putExtra("SELECTED_INTERACTION_ID", model.getIdentifier());
                    intent.putExtra("LABEL", model.getTitle());
                    // This putExtra overload only compiles if InteractionDetailsModel is
                    // Serializable or Parcelable.
                    intent.putExtra("SURVEY_DATA_RESULT", model);
                    // A LiveData observer gets the current value when it becomes active, so a
                    // value already held when the view is recreated starts the activity again.
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only fires between those two calls; on
     * regaining a network it retries only when the empty-state panel is showing.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Reads the current network state rather than the broadcast's extras, so a
                // broadcast for a lost connection does nothing.
                if (UiHelper.isNetworkConnected(context)) {
                    refreshIfEmpty();
                }
            } catch (Exception e) {
                // Any exception thrown by retry through refreshIfEmpty ends up here and is only
                // logged.
                logException(e);
            }
        }
    };

    /**
     * The visible empty-state panel marks a load that failed earlier; a null panel or a hidden one
     * means nothing needs reloading, so retry is not called.
     */
    public void refreshIfEmpty() throws Exception {
        if (emptyStateLayout != null && emptyStateLayout.getVisibility() == View.VISIBLE) {
            retry();
        }
    }

    public BaseViewModelFragment() {
        // Receiver for socket state changes; it is created but never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getExtras() != null) {
                        // Bundle.getInt returns 0 for a missing key, so a broadcast without the
                        // extra matches neither case; 1 maps to connected, 2 to disconnected, and
                        // other values are ignored.
                        int socketType = intent.getExtras().getInt("extra_socket_type");
                        switch (socketType) {
                            case 1:
                                onSocketConnected();
                                break;
                            case 2:
                                onSocketDisconnected();
                                break;
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
        };
    }

    /**
     * No-op hook for subclasses; it runs only if the socket receiver delivers type 1.
     */
    public void onSocketConnected() throws Exception {}

    public void onSocketDisconnected() throws Exception {}

    /**
     * Each part is shown only when supplied: an empty title or description, or a null icon, hides
     * that view so text from an earlier error does not linger. If the panel was not found, the
     * null fields throw here and the exception is only logged.
     */
    private void showEmptyState(String title, String description, Drawable icon, boolean showButton) {
        try {
            emptyStateLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                // Title text and try-again button both use the style helper's button colour so
                // they match.
                connectivityTitle.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
                connectivityTitle.setVisibility(View.VISIBLE);
                connectivityTitle.setText(title);
            } else {
                connectivityTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(description)) {
                connectivityDesc.setVisibility(View.VISIBLE);
                connectivityDesc.setText(description);
            } else {
                connectivityDesc.setVisibility(View.GONE);
            }
            // The button is shown only for errors a retry can recover from; its clicks reach
            // onClick, which calls retry.
            if (showButton) {
                tryAgainButton.setVisibility(View.VISIBLE);
                tryAgainButton.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
                ToolbarStyleHelper.setGradientStroke(tryAgainButton, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
            } else {
                tryAgainButton.setVisibility(View.GONE);
            }
            if (icon != null) {
                connectivityImage.setVisibility(View.VISIBLE);
                connectivityImage.setImageDrawable(icon);
            } else {
                connectivityImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Looks the toolbar up again from rootView, so it must be called after onCreateView; an empty
     * title leaves the toolbar unchanged, and a null rootView throws and is logged.
     */
    public void setToolbarTitle(String title) {
        try {
            if (!TextUtils.isEmpty(title)) {
                toolbar = rootView.findViewById(ViewIds.app_bar);
                ToolbarStyleHelper.styleInteractionToolbar(getActivity(), toolbar, title);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // LocationSearchFragment uses the activity's back handling; any other fragment goes
        // through navigateBack, which acts only inside DashboardActivity.
        if (item.getItemId() == android.R.id.home) {
            if (!(this instanceof LocationSearchFragment)) {
                navigateBack(getActivity());
            } else {
                getActivity().onBackPressed();
            }
        }
        // The result of super is returned even after handling home, so this method does not itself
        // mark the event as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught and logged so onPause still reaches super.
            getActivity().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            logException(e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registered with the activity's context; it must be paired with the unregister in onPause, or
        // the receiver outlives the fragment.
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        super.onResume();
    }

    public void logException(Throwable e) {
        try {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Utilities.e("Solve this Exception", String.format(Locale.getDefault(), "Class name : %1$s, Line No: %2$d, Exception : %3$s", e.getStackTrace()[0].getClassName(), e.getStackTrace()[0].getLineNumber(), e.getMessage()));
            } else {
                Utilities.e("Solve this Exception", "Exception occur");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Only keys present in the style map override the current colours, for example "#FF0000"
     * becomes 0xFFFF0000. Color.parseColor throws on a malformed value; the catch logs it and
     * skips the rest, so colours already parsed stay set and onThemeChanged is not called.
     */
    public void applyThemeColors() throws Exception {
        try {
            HashMap<String, String> styleMap = ToolbarStyleHelper.loadStyleValues(getActivity());

            if (styleMap != null && styleMap.containsKey("app_toolbar_background_color")) {
                toolbarBackgroundColor = android.graphics.Color.parseColor(styleMap.get("app_toolbar_background_color"));
            }

            if (styleMap != null && styleMap.containsKey("app_toolbar_foreground_color")) {
                toolbarForegroundColor = Color.parseColor(styleMap.get("app_toolbar_foreground_color"));
            }

            if (styleMap != null && styleMap.containsKey("menu_bar_background_color")) {
                Color.parseColor(styleMap.get("menu_bar_background_color"));
            }
            // The progress dialog is recoloured only inside this check, so with no progress bar it
            // keeps its old colour.
            if (progressBar != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
                if (progressHelper != null) {
                    progressHelper.setColor(getToolbarBackgroundColor());
                }
            }
            // Runs last so subclasses read the updated toolbar colours when they restyle their own
            // views.
            onThemeChanged();
        } catch (Exception e) {
            logException(e);
        }
    }

    public abstract void onThemeChanged();

    /**
     * Maps a permission type code to its settings text: 1 photo, 2 location, 3 calendar, 4 camera,
     * 5 microphone, 10 document. Any other code, for example 6, keeps the generic
     * runtime-permissions text.
     */
    public int getPermissionDescription(int permissionType) {
        int desc = StringResources.runtime_permissions_txt;
        switch (permissionType) {
            case 3:
                desc = StringResources.permission_calender_description_settings;
                break;
            case 4:
                desc = StringResources.permission_camera_description_settings;
                break;
            case 2:
                desc = StringResources.permission_location_description_settings;
                break;
            case 1:
                desc = StringResources.permission_photo_description_settings;
                break;
            case 5:
                desc = StringResources.permission_microphone_description_settings;
                break;
            case 10:
                desc = StringResources.permission_document_description_settings;
                break;
        }

        return desc;
    }

    /**
     * Only works when hosted in DashboardActivity with a dashboard view model; the observer is
     * tied to the fragment view's lifecycle, not the activity's, and a true event reapplies theme
     * colours.
     */
    public final void observeRefresh() {
        try {
            // Other hosts, or a dashboard whose view model is null, get no observer and so never
            // receive theme refresh events.
            if (getActivity() instanceof DashboardActivity && ((DashboardActivity) getActivity()).getDashboardViewModel() != null)
                ((DashboardActivity) getActivity()).getDashboardViewModel().getThemeChangedLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean refresh) {
                        // A null or false value is ignored; only true reapplies colours.
                        if (refresh != null && refresh)
                            try {
                                applyThemeColors();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                });
        } catch (Exception e) {
            logException(e);
        }
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public int getToolbarForegroundColor() {
        return toolbarForegroundColor;
    }

    /**
     * Dispatches on the wrapped cause: HttpException goes to handleHttpError, UnknownHostException
     * to handleConnectionError, SocketTimeoutException to handleTimeout. A wrapper with any other
     * cause passes the unwrapped cause on, so an SdkException cause is shown by its own display
     * mode and anything else is only logged.
     */
    public void handleError(Throwable error) {
        try {
            if (error instanceof WrappedException) {
                if (((WrappedException) error).getCause() instanceof HttpException) {
                    handleHttpError((WrappedException) error);
                } else if (((WrappedException) error).getCause() instanceof UnknownHostException) {
                    handleConnectionError((WrappedException) error);
                } else if (((WrappedException) error).getCause() instanceof SocketTimeoutException) {
                    handleTimeout((WrappedException) error);
                } else {
                    handleGenericError(error.getCause());
                }
            } else {
                handleGenericError(error);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Throws and logs when no empty-state panel was found.
     */
    public void hideEmptyLayout() {
        try {
            emptyStateLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * When shimmer is present, both it and the progress bar are hidden, matching whichever one
     * showLoading used.
     */
    public void hideLoading() {
        try {
            if (shimmerLayout != null) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            } else if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The order matters: toolbar and back handling, default colours, theme colours, view model,
     * progress dialog, empty-state panel, progress bar, then shimmer. Because applyThemeColors
     * runs before progressBar is found, its progress tint is skipped here and the bar is tinted
     * further down with the colour then current.
     */
    public final void initViews(View view) throws Exception {
        try {
            toolbar = view.findViewById(ViewIds.app_bar);
            if (toolbar != null) {
                try {
                    navigationBackButton = toolbar.findViewById(ViewIds.ivNavigationBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (toolbar != null) {
                    // The toolbar's navigation icon and the custom back image both lead to the
                    // activity's back handling.
                    toolbar.setNavigationOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().onBackPressed();
                        }
                    }));
                }
                if (navigationBackButton != null) {
                    navigationBackButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().onBackPressed();
                        }
                    }));
                }
            }

        } catch (Exception e) {
            logException(e);
        }
        // Default colours, kept when no theme colours are configured
        toolbarBackgroundColor = getResources().getColor(ColorIds.blue_default);
        toolbarForegroundColor = getResources().getColor(ColorIds.white);
        applyThemeColors();
        // A null factory means the default provider is used; this repeats the lookup in onActivityCreated and
        // returns the same instance for this fragment.
        if (getViewModelFactory() == null)
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        else
            viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
        progressHelper = ColorProgressDialog.create(getActivity());

        try {
            // If the layout has no empty-state panel, emptyStateLayout is null, the next lookup
            // throws, and the connectivity fields stay null, so later showEmptyState calls only
            // log.
            emptyStateLayout = view.findViewById(ViewIds.rlEmptyState);

            connectivityTitle = emptyStateLayout.findViewById(ViewIds.tvConnectivityTitle);
            connectivityDesc = emptyStateLayout.findViewById(ViewIds.tvConnectivityDesc);
            tryAgainButton = emptyStateLayout.findViewById(ViewIds.tvTryAgain);

            tryAgainButton.setOnClickListener(this);

            connectivityImage = emptyStateLayout.findViewById(ViewIds.ivConnectivity);
        } catch (Exception e) {
            logException(e);
        }
        try {
            progressBar = view.findViewById(ViewIds.progress_loader);

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                // Tinted with the toolbar background colour, which at this point is the theme
                // colour or the default.
                progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            // Reached only when the lookup or tint throws. The replacement bar is built from the
            // attached context and is not added to the view hierarchy here, so showing it has no
            // visible effect.
            progressBar = new ProgressBar(context);
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
            progressBar.setVisibility(View.GONE);
        }
        try {
            // A missing shimmer view makes setVisibility throw, and the catch leaves shimmerLayout
            // null, which makes showLoading and hideLoading fall back to the progress bar.
            shimmerLayout = view.findViewById(ViewIds.shimmerLayout);
            shimmerLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            shimmerLayout = null;
        }
    }

    /**
     * Presents an SDK error by its display mode, using info_not_available when the message is
     * empty. In view mode, shouldUseToast chooses a toast; otherwise the empty-state panel shows
     * with no title, no retry button and an icon chosen by getErrorIcon.
     */
    public void handleAppError(SdkException error) throws Exception {
        if (error.getType() == ErrorDisplayMode.ERROR_TOAST) {
            if (TextUtils.isEmpty(error.getMessage())) {
                Toast.makeText(getActivity(), getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else if (error.getType() == ErrorDisplayMode.ERROR_ALERT) {
            if (TextUtils.isEmpty(error.getMessage())) {
                UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.error), getContext().getResources().getString(StringIds.info_not_available), "", getContext().getResources().getString(StringIds.ok));

            } else {
                UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.error), error.getMessage(), "", getContext().getResources().getString(StringIds.ok));

            }
        } else if (error.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldUseToast()) {
                if (TextUtils.isEmpty(error.getMessage())) {
                    Toast.makeText(getActivity(), getString(StringIds.info_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                CharSequence message = TextUtils.isEmpty(error.getMessage()) ? getString(StringResources.info_not_available) : error.getMessage();
                // Concatenating with "" turns the CharSequence into the String that showEmptyState
                // takes.
                showEmptyState("", message + "", getErrorIcon(error), false);
            }


        } else if (error.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(error);
        } else if (error.getType() == ErrorDisplayMode.ERROR_NONE) {
            //do nothing
        }
    }

    /**
     * Shows the 504 message in the chosen mode, with no title in the panel and dialog and no retry
     * button; log mode logs the wrapped cause, not the wrapper.
     */
    public void handleGatewayTimeout(WrappedException error) throws Exception {
        if (error.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (error.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldUseToast()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState("", getString(StringResources.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }
        } else if (error.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(getContext(), this, "", getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE), "", getContext().getResources().getString(StringIds.ok));

        } else if (error.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(error.getCause());
        }
    }

    /**
     * Decides, for view-mode errors only, whether to show a toast instead of the empty-state
     * panel.
     */
    public abstract boolean shouldUseToast();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The factory method is called again here, so it should hand back an equivalent factory on
        // every call; a provider uses the factory only when no instance is already stored for this
        // fragment.
        if (getViewModelFactory() == null)
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        else
            viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());

    }

    /**
     * SDK exceptions are shown by their display mode and everything else is only logged. A null
     * error fails the instanceof check and reaches logException, which catches its own failure.
     */
    public void handleGenericError(Throwable error) throws Exception {
        try {
            if (error instanceof SdkException) {
                handleAppError((SdkException) error);

            } else {
                logException(error);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Expects the cause to be an HttpException, which handleError checks before calling. 401 logs
     * out; 500, 502 and 503 show the server-unavailable message; 504 shows the gateway timeout;
     * 403, 404 and any other code use the server's own message.
     */
    public void handleHttpError(WrappedException error) throws Exception {
        int code = ((HttpException) error.getCause()).code();
        switch (code) {
            case 401:
                logout();
                break;
            case 500:
                handleServerUnavailable(error);

                break;
            case 404:
                handleGenericHttpError(error);
                break;
            case 503:
                handleServerUnavailable(error);

                break;
            case 403:
                handleGenericHttpError(error);
                break;
            case 502:
                handleServerUnavailable(error);

                break;
            case 504:
                handleGatewayTimeout(error);
                break;
            default:
                handleGenericHttpError(error);
                break;
        }
    }

    /**
     * Used for 500, 502 and 503. The panel and dialog use the server-maintenance title, the panel
     * shows no retry button, and log mode logs the wrapped cause.
     */
    public void handleServerUnavailable(WrappedException error) throws Exception {
        if (error.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (error.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldUseToast()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(getString(StringIds.server_maintenance), getString(StringResources.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_error_server_maintainance), false);
            }
        } else if (error.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(getContext(), this, getString(StringIds.server_maintenance), getString(StringIds.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE), "", getContext().getResources().getString(StringIds.ok));

        } else if (error.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(error.getCause());
        }
    }

    @Override
    public void onPositive() {

    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onAttach(Context context) {
        try {
            if (context != null) {
                this.context = context;
            }
            if (context instanceof BaseViewModelFragment.SharedElementListener) {
                callbacks = (SharedElementListener) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
        super.onAttach(context);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Default implementation does nothing, override in subclasses if needed
    }

    /**
     * Used for an unknown host. View mode shows the retry button, and while that panel is visible
     * the connectivity receiver also calls retry once a network is back.
     */
    public void handleConnectionError(WrappedException error) throws Exception {
        if (error.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
        } else if (error.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldUseToast()) {
                Toast.makeText(getActivity(), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(getString(StringIds.no_internet), getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), getResources().getDrawable(DrawableIds.ic_connection_error), true);
            }
        } else if (error.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.no_internet), getContext().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), "", getContext().getResources().getString(StringIds.ok));

        } else if (error.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(error.getCause());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // Only the try-again button is handled; other views using this listener are ignored.
        if (v == tryAgainButton) {
            retry();
        }
    }

    /**
     * Used for a socket timeout; view mode shows the panel with a retry button, and log mode logs
     * the wrapped cause.
     */
    public void handleTimeout(WrappedException error) throws Exception {
        if (error.getType() == ErrorDisplayMode.ERROR_TOAST) {
            Toast.makeText(getActivity(), getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
        } else if (error.getType() == ErrorDisplayMode.ERROR_VIEW) {
            if (shouldUseToast()) {
                Toast.makeText(getActivity(), getString(StringIds.connection_error_network), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(getString(StringIds.time_out), getString(StringIds.connection_error_network), getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (error.getType() == ErrorDisplayMode.ERROR_ALERT) {
            UiHelper.showConfirmDialog(getContext(), this, getContext().getResources().getString(StringIds.time_out), getContext().getResources().getString(StringIds.connection_error_network), "", getContext().getResources().getString(StringIds.ok));

        } else if (error.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(error.getCause());
        }
    }

    /**
     * Reads a title from msg[0] and a description from msg[1] of the helper's result, so that
     * array must hold at least two entries. View mode shows the panel with a retry button unless
     * shouldUseToast chooses a toast.
     */
    public void handleGenericHttpError(WrappedException error) throws Exception {
        if (error.getType() == ErrorDisplayMode.ERROR_TOAST) {
            String[] msg = UiHelper.getErrorMessage(getContext(), error.getCause());
            Toast.makeText(getActivity(), msg[0] + "\n" + msg[1], Toast.LENGTH_SHORT).show();
        } else if (error.getType() == ErrorDisplayMode.ERROR_ALERT) {
            String[] msg = UiHelper.getErrorMessage(getContext(), error.getCause());
            UiHelper.showConfirmDialog(getContext(), this, msg[0], msg[1], "", getContext().getResources().getString(StringIds.ok));
        } else if (error.getType() == ErrorDisplayMode.ERROR_VIEW) {
            String[] msg = UiHelper.getErrorMessage(getContext(), error.getCause());
            TextUtils.join(",", msg);
            if (shouldUseToast()) {
                Toast.makeText(getActivity(), msg[0] + "\n" + msg[1], Toast.LENGTH_SHORT).show();
            } else {
                showEmptyState(msg[0], msg[1], getResources().getDrawable(DrawableIds.ic_error_something_went_wrong), true);
            }
        } else if (error.getType() == ErrorDisplayMode.ERROR_LOG) {
            logException(error.getCause());
        }
    }

    /**
     * Called for HTTP 401; its exceptions reach handleError's catch and are logged.
     */
    public void logout() throws Exception {
        AppHelper.logout(getActivity());
    }

    /**
     * Builds the view even when setup fails: a failure in initViews skips both observers but still
     * returns the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);

        try {
            initViews(rootView);
            observeRefresh();
            try {
                // Runs after observeRefresh so a failure in this cast or observer does not stop
                // theme refresh.
                observeInteractionDetails();
            } catch (NullPointerException e) {
                Utilities.Log(e);
            }
        } catch (Exception e) {
            logException(e);
        }

        return rootView;
    }


    /**
     * Does nothing when the context is not a DashboardActivity.
     */
    public void navigateBack(Context context) {
        if (context instanceof DashboardActivity) {
            ((DashboardActivity) context).handleBackNavigation();
        }
    }
    /**
     * Wrapping and mutating give the tint its own drawable state, so other users of the same
     * overflow icon keep their colour.
     */
    public void tintOverflowIcon(Toolbar toolbar, int color) {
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
     * Tints each item icon with the foreground colour, then the overflow icon of the toolbar
     * field, so it must be called after both the menu and the toolbar exist; items without icons
     * are skipped.
     */
    public void tintMenuIcons(Menu menu) {
        try {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null && menu.getItem(i).getIcon() != null) {
                    Drawable menuIcon = DrawableCompat.wrap(menu.getItem(i).getIcon());
                    DrawableCompat.setTint(menuIcon.mutate(), getToolbarForegroundColor());
                    menu.getItem(i).setIcon(menuIcon);
                }
            }
            tintOverflowIcon(toolbar, getToolbarForegroundColor());
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Throws and logs when no empty-state panel was found.
     */
    public void showEmptyLayout() {
        try {
            emptyStateLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Prefers shimmer, which also hides the empty-state panel; the progress-bar path leaves the
     * panel visible and only brings the bar to the front so it draws over its siblings.
     */
    public void showLoading() {
        try {
            if (shimmerLayout != null) {
                hideEmptyLayout();
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
            } else if (progressBar != null) {
                progressBar.bringToFront();
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logException(e);
        }
    }
}
