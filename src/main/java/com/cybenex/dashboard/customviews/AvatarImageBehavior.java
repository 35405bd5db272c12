/*
 * Drives an avatar ImageView inside a CoordinatorLayout so that, as an AppBarLayout collapses, the
 * avatar shrinks and slides toward a target set by XML attributes. The constructor reads the
 * target position, size, collapsed toolbar height and left margin. The first dependency change
 * calls init to capture the avatar's starting geometry once. Every later change scales size and
 * position linearly by how far the app bar has collapsed.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.resources4.ContactChipsStyleable;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<ImageView> {

    /**
     * Starting geometry, captured once by init from the laid-out avatar and app bar and never
     * refreshed afterwards.
     */
    public int originalX;
    public int originalY;
    public int originalHeight;

    public int parentHeight;

    /**
     * Full distances between start and target, so each frame only scales these by the collapse
     * percentage.
     */
    public float xDelta;
    public float yDelta;
    public float heightDelta;

    public float finalX;
    public float finalY;
    public float finalHeight;
    public float finalToolbarHeight;
    public float marginLeft;

    public boolean initialized = false;
    public float heightRange;

    /**
     * With no attributes, every target value stays 0; an attribute missing from the XML also falls
     * back to 0.
     */
    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ContactChipsStyleable.AvatarImageBehavior);
            finalX = a.getDimension(ContactChipsStyleable.AvatarImageBehavior_finalXPosition, 0);
            finalY = a.getDimension(ContactChipsStyleable.AvatarImageBehavior_finalYPosition, 0);
            finalHeight = a.getDimension(ContactChipsStyleable.AvatarImageBehavior_finalHeight, 0);
            finalToolbarHeight = a.getDimension(ContactChipsStyleable.AvatarImageBehavior_finalToolbarHeight, 0);
            marginLeft = a.getDimension(ContactChipsStyleable.AvatarImageBehavior_marginleft, 0);
            a.recycle();
        }
    }

    // The avatar follows the app bar.
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ImageView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    public final void init(ImageView child, View dependency) {
        if (!initialized) {
            originalHeight = child.getHeight();

            originalX = (int) child.getX();
            originalY = (int) child.getY();

            parentHeight = dependency.getHeight();
            // The app bar's visible edge can move down to this distance before the clamp below
            // stops it, so it is the denominator of the 0 to 100 collapse percentage.
            heightRange = parentHeight - finalToolbarHeight;

            heightDelta = originalHeight - finalHeight;

            // marginLeft is folded into the delta, so at full collapse x reaches originalX -
            // xDelta = finalX + marginLeft.
            xDelta = originalX - marginLeft - finalX;
            yDelta = originalY - finalY;

            initialized = true;
        }
    }

    // Shrinks and moves the avatar in proportion to how far the app bar has collapsed.
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, ImageView child, View dependency) {

        init(child, dependency);

        // App bar Y goes negative as it scrolls up, so this is its visible bottom edge, e.g. 600 +
        // (-225) = 375.
        float dependencyY = parentHeight + dependency.getY();

        if (dependencyY < finalToolbarHeight) {
            dependencyY = finalToolbarHeight;
        }

        float dY = parentHeight - dependencyY;

        // Example: parentHeight 600 and finalToolbarHeight 150 give heightRange 450; an edge at
        // 375 gives dY 225 and factor 50, so an avatar shrinking from 200 to 80 px is sized 200 -
        // 120 * 50 / 100 = 140.
        float hScaleFactor = 100f * dY / heightRange;

        float currentHeightDelta = heightDelta * hScaleFactor / 100;

        CoordinatorLayout.LayoutParams lpToolbar = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

        lpToolbar.width = (int) (originalHeight - currentHeightDelta);
        lpToolbar.height = (int) (originalHeight - currentHeightDelta);

        child.setLayoutParams(lpToolbar);

        float currentXDelta = xDelta * hScaleFactor / 100;
        float currentYDelta = yDelta * hScaleFactor / 100;

        float x = originalX - currentXDelta;
        float y = originalY - currentYDelta;

        // Stops the avatar from moving past the target position.
        x = Math.max(x, finalX);
        y = Math.max(y, finalY);
        child.setX(x);
        child.setY(y);
        return true;
    }
}
