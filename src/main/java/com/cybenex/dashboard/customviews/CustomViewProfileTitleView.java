/*
 * Inflates a header layout with a single title TextView into a vertical LinearLayout and styles
 * that TextView from XML attributes. The constructor stores the context and then runs
 * initFromAttributes. Exceptions are printed and swallowed, so a failed inflate leaves titleView
 * null; setTitle and setTitleTextAppearance then do nothing.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources4.ContactChipsStyleable;
import app.resources4.LayoutRes;
import app.resources4.StyleIds;
import app.resources4.ViewIds;

import java.util.Objects;

public class CustomViewProfileTitleView extends LinearLayout {
    public Context context;
    public TextView titleView;

    public CustomViewProfileTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setContext(context);
            initFromAttributes(attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContext(Context context) throws NullPointerException {

        Objects.requireNonNull(context);

        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initFromAttributes(AttributeSet attrs) throws Exception {
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);

        View view = inflate(context, LayoutRes.layout_profile_header_title, null);

        addView(view);


        // Searches this view's own children, so it only works after addView has attached the
        // inflated layout.
        titleView = findViewById(ViewIds.tvOptionsTitle);



        if (attrs != null) {
            // StyleIds.Style_Base_Header is passed as the default style resource, so attributes
            // missing from XML are taken from that style.
            TypedArray ta = context.obtainStyledAttributes(attrs, ContactChipsStyleable.CustomViewProfileTitleView, 0, StyleIds.Style_Base_Header);
            try {

                // API 23 and later use the single-argument setTextAppearance, and older versions
                // use the overload that takes a Context. The fallback style also differs:
                // Style_Base_Header on newer versions, 0 on older ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    titleView.setTextAppearance(ta.getResourceId(ContactChipsStyleable.CustomViewProfileTitleView_HeaderStyle, StyleIds.Style_Base_Header));
                } else {
                    titleView.setTextAppearance(context, ta.getResourceId(ContactChipsStyleable.CustomViewProfileTitleView_HeaderStyle, 0));
                }

                // The optionHeader attribute is read as a string resource id and passed to the
                // resource-id overload of setText.
                titleView.setText(ta.getResourceId(ContactChipsStyleable.CustomViewProfileTitleView_optionHeader, 0));
            } finally {
                // Recycling in finally returns the TypedArray even if styling or setText throws.
                ta.recycle();
            }
        }

    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleTextAppearance(int styleResId) {
        if (titleView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(styleResId);
            } else {
                titleView.setTextAppearance(context, styleResId);
            }
        }
    }

}
