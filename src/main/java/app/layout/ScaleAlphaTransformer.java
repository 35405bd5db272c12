/*
 * Scales and fades pager items by their distance from the centre position, acting as an
 * ItemTransformer for the pager library. Builder sets baseScale and derives scaleRange so that the
 * centred item reaches the target scale.
 */
package app.layout;

import android.view.View;

import com.cybenex.util.Utilities;

import com.omega_r.libs.omegarecyclerview.viewpager.transform.ItemTransformer;
import com.omega_r.libs.omegarecyclerview.viewpager.transform.Pivot;

public class ScaleAlphaTransformer implements ItemTransformer {

    public float minAlpha = 0.8f;
    public Pivot mPivotX = Pivot.X.CENTER.create();
    public Pivot mPivotY = Pivot.Y.CENTER.create();
    public float baseScale = 0.8f;
    public float scaleRange = 0.2f;

    @Override
    public void transformItem(View page, float position, boolean forward, int count) {
        mPivotX.setOn(page);
        mPivotY.setOn(page);
        // Scale is linear in distance and not clamped. With the defaults, position 0 gives 1.0,
        // 0.5 gives 0.9, 1 gives 0.8 and 2 gives 0.6.
        float scaleFactor = 1.0f - Math.abs(position);
        float scale = baseScale + scaleRange * scaleFactor;
        page.setScaleX(scale);
        page.setScaleY(scale);

        try {
            float absPosition = Math.abs(position);

            // Alpha is clamped instead. At or beyond one page away it is minAlpha; in between it
            // is 1 - |position| but never below minAlpha, so 0.1 gives 0.9 and 0.3 gives 0.8.
            if (position <= -1.0f || position >= 1.0f) {
                page.setAlpha(minAlpha);
            } else if (position == 0.0f) {
                page.setAlpha(1.0f);
            } else {
                float alphaValue = 1.0f - absPosition;
                page.setAlpha(Math.max(minAlpha, alphaValue));
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public static class Builder {
        public ScaleAlphaTransformer transformer;
        public float targetScale;

        public Builder() {
            transformer = new ScaleAlphaTransformer();
            targetScale = 1.0f;
        }

        public ScaleAlphaTransformer build() {
            // Computed at build time, so setter order does not matter; base 0.7 and target 1.0
            // give a range of 0.3. Each build call on one Builder returns the same transformer
            // instance.
            transformer.scaleRange = this.targetScale - transformer.baseScale;
            return transformer;
        }

        public Builder setTargetScale(float targetScale) {
            this.targetScale = targetScale;
            return this;
        }

        public Builder setBaseScale(float baseScale) {
            transformer.baseScale = baseScale;
            return this;
        }
    }
}
