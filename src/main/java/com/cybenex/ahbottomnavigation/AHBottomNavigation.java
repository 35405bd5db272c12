/*
 * Builds a horizontal bar of equal-width tab cells in code and repaints them from shared state.
 * setItems copies the tabs, refills the badge list with one placeholder per tab and calls
 * createItems, which rebuilds every cell and then calls updateItems. The setters and
 * setCurrentItem change one field and call updateItems only. items, views and notifications are
 * kept index-aligned, and currentItem indexes all three. A cell click goes through setCurrentItem
 * with the callback, so the listener can refuse a selection before the bar repaints.
 */
package com.cybenex.ahbottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.cybenex.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

import navigation.BottomTab;

/**
 * Bottom navigation bar (after aurelhubert's AHBottomNavigation, whose notification class the
 * project keeps in .notification): one equal-width cell per tab with its icon, title and a badge.
 * The selected cell shows the active icon in the accent colour.
 */
public class AHBottomNavigation extends LinearLayout {

    /**
     * Tab selection callback; return true to accept the selection.
     */
    public interface OnTabSelectedListener {
        /**
         * position is the tapped index, and wasSelected is true when that tab is already current;
         * returning false leaves currentItem and the colours unchanged.
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    /**
     * Live list returned by getItems; changing it directly does not rebuild the cells, and
     * updateItems then paints only as many entries as both lists share.
     */
    public final ArrayList<BottomTab> items = new ArrayList<>();
    public final ArrayList<View> views = new ArrayList<>();
    public final ArrayList<AHNotification> notifications = new ArrayList<>();
    public OnTabSelectedListener tabSelectedListener;
    /**
     * Index into items, views and notifications; setItems resets it to 0 when the new list is too
     * short to hold it.
     */
    public int currentItem = 0;
    /**
     * The colour fields are read on every updateItems pass; writing one directly shows only at the
     * next repaint, which setAccentColor and setSelectedBackgroundColor trigger themselves.
     */
    public int accentColor = Color.parseColor("#1976D2");
    public int inactiveColor = Color.parseColor("#757575");
    public int selectedBackgroundColor = Color.TRANSPARENT;
    public int notificationBackgroundColor = Color.parseColor("#E53935");
    public int notificationTextColor = Color.WHITE;

    public AHBottomNavigation(Context context) {
        super(context);
        init();
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setItems(List<BottomTab> tabs) {
        items.clear();
        if (tabs != null) {
            items.addAll(tabs);
        }
        notifications.clear();
        // The badge list is rebuilt to match the new tab count, so badges set earlier are dropped,
        // and setNotification accepts a position only once setItems has run.
        notifications.addAll(AHNotification.createPlaceholders(items.size()));
        // Keeps the selection in range: currentItem 4 with three new tabs becomes 0, and a null or
        // empty list also leaves it at 0.
        if (currentItem >= items.size()) {
            currentItem = 0;
        }
        createItems();
    }

    public ArrayList<BottomTab> getItems() {
        return items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        updateItems();
    }

    public void setSelectedBackgroundColor(int color) {
        this.selectedBackgroundColor = color;
        updateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects a tab; with useCallback the listener is told (and may refuse).
     */
    public void setCurrentItem(int position, boolean useCallback) {
        // Out-of-range positions, including any call before setItems, are ignored without telling
        // the listener.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Re-selecting the current tab still reaches the listener, with wasSelected true, and
        // still repaints.
        boolean wasSelected = position == currentItem;
        if (useCallback && tabSelectedListener != null
                && !tabSelectedListener.onTabSelected(position, wasSelected)) {
            return;
        }
        currentItem = position;
        updateItems();
    }

    public View getViewAtPosition(int position) {
        if (position >= 0 && position < views.size()) {
            return views.get(position);
        }
        return null;
    }

    public void setNotification(AHNotification notification, int position) {
        if (position < 0 || position >= notifications.size()) {
            return;
        }
        // A null notification is stored as an empty one, which updateItems treats as no badge.
        notifications.set(position, notification == null ? new AHNotification() : notification);
        updateItems();
    }

    /**
     * An empty or null text removes the badge.
     */
    public void setNotification(String text, int position) {
        AHNotification notification = new AHNotification();
        notification.message = text;
        setNotification(notification, position);
    }

    public AHNotification getNotification(int position) {
        return position >= 0 && position < notifications.size() ? notifications.get(position) : null;
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels, truncated by the int cast; at density
        // 1.5, dp(24) gives 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void createItems() {
        // Starts from an empty bar so that repeated setItems calls do not stack cells.
        removeAllViews();
        views.clear();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // These tags are how updateItems finds the children again, so they must match the
            // strings it searches for.
            icon.setTag("icon");
            column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setTag("title");
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER);
            column.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cell.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            TextView badge = new TextView(getContext());
            badge.setTag("badge");
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTypeface(Typeface.DEFAULT_BOLD);
            badge.setGravity(Gravity.CENTER);
            badge.setPadding(dp(4), 0, dp(4), 0);
            badge.setMinWidth(dp(16));
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // With centre-horizontal gravity, this left margin shifts the badge 20dp right of the
            // cell's centre, past the right edge of the 24dp icon, which spans 12dp either side of
            // the centre.
            badgeParams.leftMargin = dp(20);
            badgeParams.topMargin = dp(4);
            cell.addView(badge, badgeParams);
            cell.setOnClickListener(v -> setCurrentItem(position, true));
            // Zero width with weight 1 gives each cell an equal share of the bar's width.
            addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            views.add(cell);
        }
        updateItems();
    }

    private void updateItems() {
        // Bounded by both lists, so a size mismatch cannot index past either of them.
        for (int i = 0; i < views.size() && i < items.size(); i++) {
            View cell = views.get(i);
            BottomTab tab = items.get(i);
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;
            cell.setBackgroundColor(selected ? selectedBackgroundColor : Color.TRANSPARENT);
            ImageView icon = cell.findViewWithTag("icon");
            TextView title = cell.findViewWithTag("title");
            TextView badge = cell.findViewWithTag("badge");
            // The active icon is used only for the selected tab and only when it is non-zero; an
            // iconRes of 0 leaves whatever image the view already had.
            int iconRes = selected && tab.getActiveIcon() != 0 ? tab.getActiveIcon() : tab.getIcon();
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            }
            // The tint gives the icon the same colour as the title: accent when selected, inactive
            // otherwise.
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color));
            title.setText(tab.getTitle(getContext()));
            title.setTextColor(color);
            AHNotification notification = i < notifications.size() ? notifications.get(i) : null;
            // A missing or empty message hides the badge entirely with GONE.
            if (notification == null || notification.isMessageEmpty()) {
                badge.setVisibility(GONE);
            } else {
                badge.setText(notification.getMessage());
                badge.setTextColor(notificationTextColor);
                GradientDrawable background = new GradientDrawable();
                // A fresh drawable is made on each repaint; the 8dp radius is half the 16dp badge
                // height, which gives it rounded ends.
                background.setCornerRadius(dp(8));
                background.setColor(notification.getColor() != 0 ? notification.getColor() : notificationBackgroundColor);
                badge.setBackground(background);
                badge.setVisibility(VISIBLE);
            }
        }
    }
}
