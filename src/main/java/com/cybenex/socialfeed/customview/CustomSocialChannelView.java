/*
 * Builds a vertical row for one social channel option from an inflated layout holding a title,
 * error text, a channel icon or profile image, a trailing arrow and a divider. The constructor
 * stores the context and then runs init, which inflates the layout, caches the child views and
 * applies XML attributes. Setters change text, icons and visibility after creation. onMeasure caps
 * the row's width at a percentage of the screen width, using the percentage read in init.
 */
package com.cybenex.socialfeed.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import app.resources4.ContactChipsStyleable;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StyleIds;
import app.resources4.ViewIds;

import java.util.Objects;

/**
 * Custom view class for showing social channel options.
 */

public class CustomSocialChannelView extends LinearLayout {
    public View dividerView;
    public UserProfileImageView profileIcon;
    public Context context;
    public ImageView iconView;
    public TextView titleView;
    public TextView errorView;
    /**
     * Share of the screen width the row may take. It is 100 by default when attributes are given
     * and 0 when init gets null attributes, which onMeasure treats as no cap.
     */
    public int maxWidthPercentage;
    public ImageView nextButton;

    public CustomSocialChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any exception from setContext or init is printed and swallowed, so the view can exist
        // with some child references still null.
        try {
            setContext(context);
            init(attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws NullPointerException for a null context before the field is assigned. init reads this
     * field to inflate and style, so this must run first.
     */
    private void setContext(Context context) throws NullPointerException {
        Objects.requireNonNull(context);
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void init(AttributeSet attrs) throws Exception {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        // The inflated layout becomes the single child, so the findViewById calls below search
        // within it. A lookup returns null if the layout lacks that id.
        addView(inflate(context, LayoutRes.layout_option_social_channel, null));
        titleView = findViewById(ViewIds.tvOptionsTitle);
        errorView = findViewById(ViewIds.tvOptionsError);
        iconView = findViewById(ViewIds.ivOptionsIcon);
        profileIcon = findViewById(ViewIds.ivIcon);
        nextButton = findViewById(ViewIds.ivOptionsRightIcon);
        dividerView = findViewById(ViewIds.dividerView);
        if (attrs != null) {
            // StyleIds.Style_Basic_Text is the default style resource, supplying values for
            // attributes set neither in the XML nor the theme.
            TypedArray array = context.obtainStyledAttributes(attrs,
                    ContactChipsStyleable.CustomSocialChannelView, 0,
                    StyleIds.Style_Basic_Text);
            try {
                // API 23 added setTextAppearance(int); older versions need the overload that takes
                // a Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    titleView.setTextAppearance(array.getResourceId(ContactChipsStyleable.CustomSocialChannelView_ChannelTitleStyle,
                            StyleIds.Style_Basic_Text));
                } else {
                    titleView.setTextAppearance(context, array.getResourceId(ContactChipsStyleable.CustomSocialChannelView_ChannelTitleStyle,
                            0));
                }
                iconView.setImageResource(array.getResourceId(ContactChipsStyleable.CustomSocialChannelView_optionChannelIcon, 0));
                boolean isIconVisible = array.getBoolean(ContactChipsStyleable.CustomSocialChannelView_optionChannelIconVisibility, true);
                if (isIconVisible) iconView.setVisibility(VISIBLE);
                else iconView.setVisibility(GONE);

                nextButton.setImageResource(array.getResourceId(ContactChipsStyleable.CustomSocialChannelView_optionChannelRightIcon,
                        DrawableIds.ic_channel_arrow));

                boolean isNextButtonVisiblity = array.getBoolean(ContactChipsStyleable.CustomSocialChannelView_optionChannelRightIconVisibility,
                        true);

                if (isNextButtonVisiblity) {
                    nextButton.setVisibility(VISIBLE);
                } else {
                    nextButton.setVisibility(GONE);

                }

                // Read as text, so a literal title string or a string resource both work; a missing
                // title gives empty text.
                titleView.setText(array.getText(ContactChipsStyleable.CustomSocialChannelView_optionChannelTitle));
                // Used by onMeasure. For example, 80 on a 1080-pixel-wide screen caps the width at
                // 864.
                maxWidthPercentage = array.getInt(ContactChipsStyleable.CustomSocialChannelView_channelMaxWidthPercentage, 100);
                boolean showBottomDivider = array.getBoolean(ContactChipsStyleable.CustomSocialChannelView_showChannelBottomDivider, false);
                if (showBottomDivider) {
                    dividerView.setVisibility(GONE);
                } else {
                    dividerView.setVisibility(GONE);
                }

            } finally {
                // TypedArray must be recycled after use, and the finally block does it even if a
                // setter above throws.
                array.recycle();
            }
        }
    }

    /**
     * Set user profile icon having the string name passed acc to specifications.
     *
     * @param userName - String user name
     */
    public void setUserProfile(String userName, String thumbnailUrl) {
        // Shows the profile image in place of the channel icon. A null or empty user name clears
        // both name and thumbnail, and a missing thumbnail becomes an empty string, so
        // setUserProfile never receives null.
        profileIcon.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        if (!TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(thumbnailUrl))
                profileIcon.setUserProfile(userName, thumbnailUrl);
            else profileIcon.setUserProfile(userName, "");

        } else
            profileIcon.setUserProfile("", "");
    }

    public String getTitleText() {
        // Returns an empty string, never null, when the title view is missing.
        if (titleView != null) return titleView.getText().toString();
        return "";
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Screen width 1080 at 80 percent gives 864. If the parent offers 1000, the spec is
        // rebuilt at 864 and keeps the parent's mode. A percentage of 0 gives 0, and an
        // UNSPECIFIED spec of size 0 fails maxWidth < widthSize, so in both cases the width is
        // left as is.
        int maxWidth = (Utilities.getScreenWidth() * maxWidthPercentage) / 100;
        // checking valid max width
        if (maxWidth > 0 && maxWidth < widthSize) {
            //set max width to layout
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setErrorMessage(String errorMessage) {
        // Null or empty text hides the error view instead of leaving a blank line.
        if (!TextUtils.isEmpty(errorMessage)) {
            errorView.setVisibility(VISIBLE);
            errorView.setText(errorMessage);
        } else {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * Applies the same visibility to both the profile image and the channel icon.
     */
    public void setIvIconVisibility(int visibility) {
        if (profileIcon != null)
            profileIcon.setVisibility(visibility);
        if (iconView != null)
            iconView.setVisibility(visibility);
    }

    public void setNextButtonVisibility(int visibility) {
        nextButton.setVisibility(visibility);
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    /**
     * Uses the same API-level split as init, for a style set after creation.
     */
    public void setTitleTextAppearance(int style) {
        if (titleView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                titleView.setTextAppearance(style);
            else
                titleView.setTextAppearance(context, style);
        }
    }
}
