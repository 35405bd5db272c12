/*
 * A full-screen error panel that turns a Throwable into a title, description, icon and optional
 * retry button. setErrorData unwraps a WrappedException and routes by cause type: HTTP errors by
 * status code, unknown host to the no-internet state, socket timeouts to the timeout state, and
 * SDK exceptions to titled or untitled messages. The visible routes end in showErrorState, which
 * shows or hides each part depending on whether it has content. Failures while building the state
 * are caught and logged rather than thrown. The retry button forwards to a listener that callers
 * set with setOnUnifiedFeedItemClickListener.
 */
package com.cybenex.dashboard.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.ThrottledClickListener;

import app.resources3.StringResources;
import app.resources4.AppHelper;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import error.ConfigException;
import error.GeneralException;
import error.ParsingException;
import error.PaymentException;
import error.SdkException;
import error.StorageException;
import error.WrappedException;

import app.listeners2.ContentClickListener;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CustomErrorView extends LinearLayout {



    public Context context;
    public TextView titleText;
    public TextView descriptionText;
    public ImageView errorImage;
    public TextView retryButton;

    public View inflatedView;
    public View emptyStateView;
    /**
     * May stay null, in which case retry clicks do nothing.
     */
    public ContentClickListener unifiedFeedItemClickListener;

    public CustomErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // The panel height comes from getHeightOfDisplay (display height minus 120 dp), and the
        // same params are reused for the inflated empty-state view.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, getHeightOfDisplay());
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        // Inflated without a parent; only its empty-state child is then added to this layout.
        inflatedView = inflate(context, LayoutRes.layout_emtpy_state_home, null);
        emptyStateView = inflatedView.findViewById(ViewIds.rlEmptyState);
        emptyStateView.setLayoutParams(layoutParams);
        titleText = emptyStateView.findViewById(ViewIds.tvConnectivityTitle);
        descriptionText = emptyStateView.findViewById(ViewIds.tvConnectivityDesc);
        retryButton = (TextView) emptyStateView.findViewById(ViewIds.tvTryAgain);
        errorImage = (ImageView) emptyStateView.findViewById(ViewIds.ivConnectivity);
        addView(emptyStateView);
        // Clicks are throttled by ThrottledClickListener, then passed on with fixed arguments.
        retryButton.setOnClickListener(new ThrottledClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unifiedFeedItemClickListener != null)
                    unifiedFeedItemClickListener.onItemSelected(18, null, 0);
            }
        }));
    }

    /**
     * An empty or null title or description hides its text view, a null drawable hides the image,
     * and showRetry decides whether the button shows; the whole panel is made visible first.
     */
    public final void showErrorState(String title, String description, Drawable drawable, boolean showRetry) {
        try {
            emptyStateView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            } else
                titleText.setVisibility(GONE);
            if (!TextUtils.isEmpty(description)) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(description);
            } else {
                descriptionText.setVisibility(GONE);
            }
            if (showRetry) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(GONE);
            }
            if (drawable != null) {
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(drawable);
            } else {
                errorImage.setVisibility(GONE);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void setOnUnifiedFeedItemClickListener(ContentClickListener unifiedFeedItemClickListener){
        this.unifiedFeedItemClickListener = unifiedFeedItemClickListener;
    }

    public void setErrorData(Throwable e) {
        try {
            // Only the wrapper's cause is inspected; a Throwable that is not a WrappedException
            // goes straight to the generic handler.
            if (e instanceof WrappedException) {
                WrappedException wrappedException = (WrappedException) e;
                if (wrappedException.getCause() instanceof HttpException) {
                    handleHttpException(wrappedException);
                } else if (wrappedException.getCause() instanceof UnknownHostException) {
                    showNoInternet(wrappedException);
                } else if (wrappedException.getCause() instanceof SocketTimeoutException) {
                    showTimeout(wrappedException);
                } else if (wrappedException.getCause() instanceof PaymentException) {
                    // Shows a titled message only when the cause is also an SdkException; any
                    // other cause is only logged.
                    handleThrowableWithTitle(e.getCause());
                } else {
                    handleGenericThrowable(e.getCause());
                }
            } else {
                handleGenericThrowable(e);
            }
        } catch (Exception e1) {
            Utilities.Log(e1);
        }
    }

    public void handleHttpException(WrappedException e) throws Exception {
        HttpException httpException = (HttpException) e.getCause();

        // 401 logs out instead of showing a panel; 500, 502 and 503 show maintenance without
        // retry; 504 shows the gateway timeout message; 403, 404 and every other code use the
        // message built by UiHelper.getErrorMessage, with retry.
        switch (httpException.code()) {
            case 401:
                handleUnauthorized();
                break;
            case 403:
                showUnknownError(e);
                break;
            case 404:
                showUnknownError(e);
                break;
            case 500:
                showServerMaintenance(e);
                break;
            case 502:
                showServerMaintenance(e);
                break;
            case 503:
                showServerMaintenance(e);
                break;
            case 504:
                showGatewayTimeout(e);
                break;
            default:
                showUnknownError(e);
        }
    }

    public void showGatewayTimeout(WrappedException e) throws Exception {
        // No title is given, so showErrorState hides the title view.
        showErrorState(
                "",
                context.getString(StringResources.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE),
                getResources().getDrawable(DrawableIds.ic_error_server_maintainance),
                false);
    }

    public void showTimeout(WrappedException e) throws Exception {
        showErrorState(
                context.getString(StringIds.time_out),
                context.getString(StringIds.connection_error_network),
                getResources().getDrawable(DrawableIds.ic_error_something_went_wrong),
                true);
    }

    public void showServerMaintenance(WrappedException e) throws Exception {
        showErrorState(
                context.getString(StringIds.server_maintenance),
                context.getString(StringResources.HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE),
                getResources().getDrawable(DrawableIds.ic_error_server_maintainance),
                false);
    }

    public void handleUnauthorized() throws Exception {
        // Delegates to AppHelper.logout; the panel's contents are left as they were.
        AppHelper.logout(context);
    }

    public void showNoInternet(WrappedException e) throws Exception {
        showErrorState(
                context.getString(StringIds.no_internet),
                context.getString(StringIds.HE_CONNECTION_ERROR_MESSAGE),
                getResources().getDrawable(DrawableIds.ic_connection_error),
                true);
    }

    public void showUnknownError(WrappedException e) throws Exception {
        // Relies on the returned array holding at least two entries: the title at index 0 and the
        // description at index 1.
        String msg  [] = UiHelper.getErrorMessage(context,e.getCause());
        String errorMsg = TextUtils.join(",",msg);
        showErrorState(
                msg[0],
                msg[1],
                getResources().getDrawable(DrawableIds.ic_error_something_went_wrong),
                true);
    }

    /**
     * Only an SdkException produces a visible, untitled message; any other throwable is only
     * passed to Utilities.Log, and the panel keeps its previous content.
     */
    public void handleGenericThrowable(Throwable throwable) throws Exception {
        try {
            if (throwable instanceof SdkException) {
                SdkException e = (SdkException) throwable;
                showErrorWithoutTitle(e);
            } else {
                Utilities.Log(throwable);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void showErrorWithoutTitle(SdkException e) throws Exception {
        // An empty or null exception message is replaced by the info_not_available string, and
        // retry is never offered.
        showErrorState(
                "",
                TextUtils.isEmpty(e.getMessage()) ? context.getString(StringResources.info_not_available) : e.getMessage(),
                getErrorIcon(e),
                false);
    }

    public void showErrorWithTitle(SdkException e) throws Exception {
        // The message becomes the title and getDetail the description, which is hidden when empty.
        showErrorState(
                TextUtils.isEmpty(e.getMessage()) ? context.getString(StringResources.info_not_available) : e.getMessage(),
                e.getDetail(),
                getErrorIcon(e),
                false);
    }

    public void handleThrowableWithTitle(Throwable throwable) throws Exception {
        try {
            if (throwable instanceof SdkException) {
                SdkException e = (SdkException) throwable;
                showErrorWithTitle(e);
            } else {
                Utilities.Log(throwable);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final Drawable getErrorIcon(Throwable throwable) {

        // Checks run in order, so a class matching several branches gets the first match; null and
        // unmatched types fall back to ic_error_no_content.
        int id = throwable != null ?
                throwable instanceof GeneralException ? DrawableIds.ic_error_no_content :
                        throwable instanceof ParsingException ? DrawableIds.ic_error_notification :
                                throwable instanceof ConfigException ? DrawableIds.ic_error_global_search :
                                        throwable instanceof StorageException ? DrawableIds.ic_error_search_user :
                                                throwable instanceof PaymentException ? DrawableIds.ic_social_empty :
                                                        DrawableIds.ic_error_no_content : DrawableIds.ic_error_no_content;
        return getResources().getDrawable(id);
    }

    public int getHeightOfDisplay() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Display height in pixels less Utilities.dpToPx(120); the result is used as the panel
        // height, not as a toolbar height.
        int toolbarHeight =  displaymetrics.heightPixels - Utilities.dpToPx( 120, getResources());

        return toolbarHeight;
    }
}
