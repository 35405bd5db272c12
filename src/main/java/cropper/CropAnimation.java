package cropper;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.cybenex.hemediapicker.cropper.CropOverlayView;

/**
 * The animation class for the crop window and it's position inside the crop overlay.
 */
public final class CropAnimation extends Animation implements Animation.AnimationListener {

    // region: Fields and Consts

    /** The crop points at the start of the animation. */
    public final float[] startValues = new float[8];

    /** The crop points at the end of the animation. */
    public final float[] endValues = new float[8];

    /** The rectangle position and size at the start of the animation. */
    public final RectF startRect = new RectF();

    /** The rectangle position and size at the end of the animation. */
    public final RectF endRect = new RectF();

    /** The matrix scale and translate values at the start of the animation. */
    public final float[] startMatrix = new float[9];

    /** The matrix scale and translate values at the end of the animation. */
    public final float[] endMatrix = new float[9];

    /** The image view to set the new matrix with modified values to draw the bitmap. */
    public final ImageView imageView;

    /** The crop overlay window to set it's position on the image according to the current matrix. */
    public final CropOverlayView cropOverlay;

    /**
     * Reused on every frame so the animation does not allocate while it runs.
     */
    public final RectF currentRect = new RectF();
    public final float[] currentValues = new float[8];
    public final float[] currentMatrix = new float[9];
    //endregion

    /** The image view and crop window to run the animation on. */
    public CropAnimation(ImageView imageView, CropOverlayView cropOverlay) {
        // Runs for 300 ms with ease in and ease out, and keeps the final frame after it ends.
        this.imageView = imageView;
        this.cropOverlay = cropOverlay;
        setDuration(300);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    // region: Public methods

    /** Set the state at the end of the animation. */
    public void setEndState(float[] cropPoints, Matrix imageMatrix) {

        // Copies exactly 8 values, the four corner points as x,y pairs; the array must hold at
        // least 8.
        System.arraycopy(cropPoints, 0, endValues, 0, 8);
        endRect.set(cropOverlay.getCropWindowRect());
        // Reads all 9 matrix values so each one can be interpolated separately.
        imageMatrix.getValues(endMatrix);
    }

    /** Set the state at the start of the animation. */
    public void setStartState(float[] cropPoints, Matrix imageMatrix) {

        // Resets the animation so it can start again from these values on its next run.
        reset();
        System.arraycopy(cropPoints, 0, startValues, 0, 8);
        startRect.set(cropOverlay.getCropWindowRect());
        imageMatrix.getValues(startMatrix);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {

        // Linear blend of the two states; for example left 10 to 50 at time 0.5 gives 30.
        currentRect.left = startRect.left + ((endRect.left - startRect.left) * interpolatedTime);
        currentRect.top = startRect.top + ((endRect.top - startRect.top) * interpolatedTime);
        currentRect.right = startRect.right + ((endRect.right - startRect.right) * interpolatedTime);
        currentRect.bottom =
                startRect.bottom + ((endRect.bottom - startRect.bottom) * interpolatedTime);

        // The crop rectangle is updated before the bounds so the overlay sees the new window
        // first.
        cropOverlay.setCropWindowRect(currentRect);

        for (int i = 0; i < currentValues.length; i++) {
            currentValues[i] = startValues[i] + ((endValues[i] - startValues[i]) * interpolatedTime);
        }

        // The overlay bounds follow the interpolated points and the current view size.
        cropOverlay.updateBounds(currentValues, imageView.getWidth(), imageView.getHeight());

        // Blending the matrix element by element is correct for scale and translate, not for
        // rotation.
        for (int i = 0; i < currentMatrix.length; i++) {
            currentMatrix[i] = startMatrix[i] + ((endMatrix[i] - startMatrix[i]) * interpolatedTime);
        }

        // The image view's own matrix is modified and then set back, which triggers its update.
        Matrix imageMatrix = this.imageView.getImageMatrix();
        imageMatrix.setValues(currentMatrix);
        this.imageView.setImageMatrix(imageMatrix);

        // Both views must redraw because each one draws its part of the frame.
        this.imageView.invalidate();
        cropOverlay.invalidate();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Empty
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Empty
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the animation from the image view, which also drops the kept final frame; the
        // last state stays in the views.
        imageView.clearAnimation();
    }
    //endregion
}
