/*
 * Stand-in for OmegaRecyclerView's Pivot, which no registry serves: the point of a page that a
 * transformer scales about, on one axis.
 */
package com.omega_r.libs.omegarecyclerview.viewpager.transform;

import android.view.View;

public final class Pivot {
    private final boolean horizontal;

    private Pivot(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /** Puts the view's pivot on this axis at the view's centre. */
    public void setOn(View view) {
        if (horizontal) {
            view.setPivotX(view.getWidth() * 0.5f);
        } else {
            view.setPivotY(view.getHeight() * 0.5f);
        }
    }

    public enum X {
        CENTER;

        public Pivot create() {
            return new Pivot(true);
        }
    }

    public enum Y {
        CENTER;

        public Pivot create() {
            return new Pivot(false);
        }
    }
}
