/*
 * A reusable profile settings row. It inflates a layout with a title, optional error text, left
 * and right icons and a bottom divider, then styles them from XML attributes. Construction stores
 * the context, inflates the row and looks up each child view before reading attributes, because
 * the attribute code writes to those views. After construction, the setters change the title, its
 * appearance and the error text at run time.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources4.ContactChipsStyleable;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StyleIds;
import app.resources4.ViewIds;

import java.util.Objects;

public class CustomProfileOptionsView extends LinearLayout {

    public ImageView leftIconView;
    public ImageView rightIconView;
    public TextView titleView;
    public TextView errorView;
    public Context context;
    public View dividerView;

    public CustomProfileOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setContext(context);
            // Exceptions from inflation or attribute reading are only printed, so a row that
            // failed to build may have some view fields still null.
            applyAttributes(attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContext(Context context) throws NullPointerException{
        Objects.requireNonNull(context);
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyAttributes(AttributeSet attrs) throws Exception {
        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Zero margins and full width let the row span its parent, while the height follows the
        // inflated content.
        layoutP.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutP);
        this.setOrientation(LinearLayout.VERTICAL);

        addView(inflate(context, LayoutRes.layout_profile_options, null));

        // Looked up from this layout, so these IDs must exist in layout_profile_options.
        titleView = (TextView) findViewById(ViewIds.tvOptionsTitle);
        errorView = (TextView) findViewById(ViewIds.tvOptionsError);
        leftIconView  = (ImageView) findViewById(ViewIds.ivOptionsIcon);
        rightIconView = (ImageView) findViewById(ViewIds.ivOptionsRightIcon);
        dividerView = findViewById(ViewIds.dividerView);

        if (attrs != null) {
            // Style_UserName_medium is passed as the default style resource, supplying values the
            // XML leaves unset.
            TypedArray a = context.obtainStyledAttributes(attrs, ContactChipsStyleable.CustomProfileOptionsView, 0, StyleIds.Style_UserName_medium);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the fallback title style is Style_UserName_medium; older
                    // versions fall back to 0 instead.
                    titleView.setTextAppearance(a.getResourceId(ContactChipsStyleable.CustomProfileOptionsView_TitleStyle, StyleIds.Style_UserName_medium));
                } else {
                    titleView.setTextAppearance(context, a.getResourceId(ContactChipsStyleable.CustomProfileOptionsView_TitleStyle, 0));
                }

                // Falls back to resource 0 when optionIcon is unset, while the right icon below
                // falls back to ic_notifications_next.
                leftIconView.setImageResource(a.getResourceId(ContactChipsStyleable.CustomProfileOptionsView_optionIcon, 0));

                if (a.getBoolean(ContactChipsStyleable.CustomProfileOptionsView_optionIconVisibility, true)) {
                    leftIconView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
                    leftIconView.setVisibility(View.INVISIBLE);
                }

                rightIconView.setImageResource(a.getResourceId(ContactChipsStyleable.CustomProfileOptionsView_optionRightIcon, DrawableIds.ic_notifications_next));

                if (a.getBoolean(ContactChipsStyleable.CustomProfileOptionsView_optionRightIconVisibility, true)) {
                    rightIconView.setVisibility(View.VISIBLE);
                } else {
                    rightIconView.setVisibility(View.INVISIBLE);
                }

                // Title accepts a string resource or a literal string; an unset title leaves it empty.
                titleView.setText(a.getText(ContactChipsStyleable.CustomProfileOptionsView_optionTitle));

                // The divider is hidden unless showBottomDivider is true.
                if (a.getBoolean(ContactChipsStyleable.CustomProfileOptionsView_showBottomDivider, false)) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }

            } finally {
                // Runs in finally, so the array is recycled even when one of the setters throws.
                a.recycle();
            }
        }
    }

    public String getTitleText(){
        if (titleView != null){
            // Returns an empty string when the row was not fully built.
            return titleView.getText().toString();
        } else {
            return "";
        }
    }

    public void setErrorMessage(String errorText){
        // A null or empty message hides the error line entirely, freeing its space.
        if (!TextUtils.isEmpty(errorText)){
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorText);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title){
        if (titleView != null){
            titleView.setText(title);
        }
    }

    public void setTitleTextAppearance(int resId){
        if (titleView != null){
            // Same API split as in applyAttributes; the overload that takes a context serves
            // versions before API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(resId);
            } else {
                titleView.setTextAppearance(context, resId);
            }
        }
    }
}
