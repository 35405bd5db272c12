/*
 * Stand-in for OmegaRecyclerView's ScaleTransformer, which no registry serves: the centred page
 * is drawn at the maximum scale, pages one page or more away at the minimum, and those between in
 * proportion, scaled about their centre.
 */
package com.omega_r.libs.omegarecyclerview.viewpager.transform;

import android.view.View;

public class ScaleTransformer implements ItemTransformer {
    private final Pivot pivotX = Pivot.X.CENTER.create();
    private final Pivot pivotY = Pivot.Y.CENTER.create();
    private float maxScale = 1f;
    private float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position, boolean isHorizontal, int scrolled) {
        pivotX.setOn(item);
        pivotY.setOn(item);
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
