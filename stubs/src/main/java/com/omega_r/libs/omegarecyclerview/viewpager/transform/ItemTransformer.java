/*
 * Stand-in for OmegaRecyclerView's ItemTransformer, which no registry serves: changes a page's
 * look from its place relative to the centre (0 centred, -1 one page to the left, 1 one page to
 * the right).
 */
package com.omega_r.libs.omegarecyclerview.viewpager.transform;

import android.view.View;

public interface ItemTransformer {
    void transformItem(View item, float position, boolean isHorizontal, int scrolled);
}
