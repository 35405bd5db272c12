/*
 * Builds the cell's views in code: a vertical LinearLayout with a 48dp icon over a two-line title
 * and a one-line subtitle. bind hands the listener, this view and the action to a
 * NotificationActionBinder, calls its applyIconStyle, and routes clicks to its dispatchAction. As
 * a NotificationCampaignActionListener, the view also has three callbacks that fill or clear the
 * children. onCampaignActionDismiss empties them, onCampaignActionClick sets the texts, and
 * setIconColor sets the icon and its background.
 */
package com.cybenex.notifications.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenex.app.model.AppReferral;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.notificationmodels.ARScan;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignAction;
import com.cybenex.dashboard.newmodels.notificationmodels.Weblink;
import com.cybenex.socialfeed.models.FeedVideoItem;

import app.notifications.NotificationCampaignActionListener;
import app.notifications.action.NotificationActionBinder;
import app.listeners.ThrottledClickListener;

/**
 * One cell of the notification actions grid: a round icon with the action's title and subtitle
 * under it. A tap hands the action to the listener according to its type (web link, referral,
 * scan, video or app menu).
 */
public class ActionGridView extends LinearLayout implements NotificationCampaignActionListener {

    /** Receives the action behind a tapped cell. */
    public interface Listener {
        void onMenuClicked(AppMenu appMenu);

        void onReferralClicked(AppReferral appReferral);

        void onScanClicked(ARScan scanModel);

        void onVideoClicked(FeedVideoItem feedVideoItem);

        void onWebLinkClicked(Weblink weblink);
    }

    /**
     * Built once in the constructor and reused for every action the cell is bound to.
     */
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    /**
     * Replaced on every bind. The click lambda reads this field at tap time, so a tap always goes
     * to the latest binder.
     */
    public NotificationActionBinder binder;

    public ActionGridView(Context context) {
        this(context, null);
    }

    public ActionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 8dp of padding on every side; at a density of 2.0 this is 16 px.
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        int iconSize = dp(48);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setMaxLines(2);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        subtitleView = new TextView(context);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        subtitleView.setMaxLines(1);
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels with the screen density and rounds to a whole number; for example,
     * 48dp at density 2.625 is 126 px.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** Shows the action and sends taps on this cell to the listener. */
    public void bind(Listener listener, NotificationCampaignAction action, int position) {
        binder = new NotificationActionBinder(listener, this, action, position);
        binder.applyIconStyle();
        setOnClickListener(new ThrottledClickListener(v -> binder.dispatchAction()));
    }

    /** Clears what an earlier action left in the recycled cell. */
    @Override
    public void onCampaignActionDismiss(NotificationCampaignAction action) {
        titleView.setText("");
        subtitleView.setText("");
        // The subtitle is set to GONE here, and onCampaignActionClick makes it visible only when
        // the action has a subtitle. An action without one therefore shows no subtitle after a
        // clear.
        subtitleView.setVisibility(GONE);
        iconView.setImageDrawable(null);
        iconView.setBackground(null);
    }

    @Override
    public void onCampaignActionClick(NotificationCampaignAction action) {
        titleView.setText(action.getTitle());
        // TextUtils.isEmpty is true for null and for an empty string. In both cases the subtitle's
        // text and visibility stay as they were.
        if (!TextUtils.isEmpty(action.getSubtitle())) {
            subtitleView.setText(action.getSubtitle());
            subtitleView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setIconColor(NotificationCampaignAction iconAction) {
        // 0 is never a valid Android resource id, so 0 means no icon and keeps whatever drawable
        // the view already has.
        if (iconAction.getIconRes() != 0) {
            iconView.setImageResource(iconAction.getIconRes());
        }
        if (iconAction.getBackgroundRes() != 0) {
            iconView.setBackgroundResource(iconAction.getBackgroundRes());
        }
    }
}
