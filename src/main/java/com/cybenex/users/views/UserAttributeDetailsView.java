/*
 * Shows one profile attribute as a read-only row. The constructor stores the context and inflates
 * the row layout into this vertical LinearLayout. setData then copies the attribute's label into
 * the title and its display value into the content. Exceptions in both steps are caught and
 * printed, so a missing view leaves the row partly built instead of failing.
 */
package com.cybenex.users.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenex.users.newmodels.UserProfileAttribute;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.Objects;

public class UserAttributeDetailsView extends LinearLayout {

    public Context context;
    public ImageView nextIcon;
    public TextView contentView;
    public TextView titleView;
    public View rootView;

    public UserAttributeDetailsView(Context context) {
        super(context);
        setContext(context);
        initView();
    }

    /**
     * requireNonNull throws before anything is stored, so a null context fails the constructor
     * before initView runs, and that exception is not caught.
     */
    private void setContext(Context context) throws NullPointerException {
        Objects.requireNonNull(context);
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView() {
        try {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            this.setLayoutParams(layoutParams);

            this.setOrientation(LinearLayout.VERTICAL);
            // Inflated with no parent and added below, so it takes this LinearLayout's default
            // child params rather than params from the layout's root.
            rootView = inflate(context, LayoutRes.layout_user_attribute_details, null);

            if (rootView != null) {
                titleView = rootView.findViewById(ViewIds.tvTextTitle);
                contentView = rootView.findViewById(ViewIds.tvTextContent);
                nextIcon = rootView.findViewById(ViewIds.ivNext);
                View viewSeperator = rootView.findViewById(ViewIds.viewSeperator);
                TextView tvErrorMessage = rootView.findViewById(ViewIds.tvErrorMessage); // not required here
                // If the layout lacks the arrow view, the exception from this call is caught
                // before addView, and the row stays empty.
                nextIcon.setVisibility(View.GONE);
            }

            this.addView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(UserProfileAttribute userProfileAttribute) {
        try {
            if (userProfileAttribute != null) {
                if (titleView != null) {
                    // A null or empty label hides the title so it takes no space.
                    if (!TextUtils.isEmpty(userProfileAttribute.getAttributeLabel())) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(userProfileAttribute.getAttributeLabel());
                    } else {
                        titleView.setVisibility(View.GONE);
                    }
                }

                if (contentView != null) {
                    contentView.setVisibility(VISIBLE);
                    // Content is made visible even when the display value is empty; in that case
                    // the view keeps whatever text it already held.
                    if (!TextUtils.isEmpty(userProfileAttribute.getDisplayValue())) {
                        contentView.setVisibility(VISIBLE);
                        contentView.setText(userProfileAttribute.getDisplayValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
