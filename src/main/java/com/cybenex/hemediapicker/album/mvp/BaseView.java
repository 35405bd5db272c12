package com.cybenex.hemediapicker.album.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cybenex.hemediapicker.album.api.widget.Widget;

import app.resources4.ViewIds;

/**
 * Presenter side of a picker screen. It owns the screen's toolbar (the view with id toolbar in the
 * activity's layout): the toolbar's menu is built by onCreateMenu and its clicks go to
 * onMenuItemSelected; the navigation icon acts as back.
 */
public abstract class BaseView<Presenter extends BasePresenter> {

    private final Activity activity;
    private final Widget widget;
    private final Presenter view;
    private final Toolbar toolbar;
    private int accentColor;

    public BaseView(Activity activity, Widget widget, Presenter view) {
        this.activity = activity;
        this.widget = widget;
        this.view = view;
        this.toolbar = activity.findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            if (widget != null && widget.getTitle() != null) {
                toolbar.setTitle(widget.getTitle());
            }
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    onMenuItemSelected(item);
                    return true;
                }
            });
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHomeClick();
                }
            });
        }
        refresh();
    }

    /** The view callbacks of the screen. */
    public Presenter getView() {
        return view;
    }

    public Context getContext() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int id) {
        return activity.getString(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(activity, id);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(activity, id);
    }

    public MenuInflater getMenuInflater() {
        return activity.getMenuInflater();
    }

    public void setNavigationIcon(Drawable icon) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon);
        }
    }

    public void setNavigationIcon(int iconId) {
        setNavigationIcon(getDrawable(iconId));
    }

    public void setTitleText(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /** Colours the toolbar. */
    public void setPrimaryColor(int primaryColor) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(primaryColor);
        }
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    /** Rebuilds the toolbar menu through onCreateMenu. */
    public void refresh() {
        if (toolbar != null) {
            onCreateMenu(toolbar.getMenu());
        }
    }

    /** Builds the toolbar menu; the screens that have one override this. */
    public void onCreateMenu(Menu menu) {
    }

    /** Handles a click on a toolbar menu item. */
    public void onMenuItemSelected(MenuItem item) {
    }

    /** The navigation icon goes back, as the system back button does. */
    public void onHomeClick() {
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        } else {
            activity.finish();
        }
    }

    /** Called by the screen when it is destroyed. */
    public void onDetach() {
    }
}
