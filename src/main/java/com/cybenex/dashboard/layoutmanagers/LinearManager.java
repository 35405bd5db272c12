/*
 * LinearLayoutManager variant that returns false from supportsPredictiveItemAnimations, so
 * RecyclerView skips the predictive pre-layout pass when items change. Its two constructors pass
 * straight to the base class.
 */
package com.cybenex.dashboard.layoutmanagers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearManager extends LinearLayoutManager {
    public LinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearManager(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
