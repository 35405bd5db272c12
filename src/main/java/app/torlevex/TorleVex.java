/*
 * Loads two icon bitmaps (left, then right) and wraps each in an object that also holds its size,
 * index, scale and x/y offsets. createMarkers builds the pair through loadBitmap, which decodes
 * bitmap resources directly and renders vector drawables onto an ARGB_8888 canvas at their
 * intrinsic size. setBitmap copies the bitmap's width and height into fields, so the size getters
 * reflect the last bitmap set. getFirstWidth and getFirstHeight read the size of the list's first
 * element.
 */
package app.torlevex;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

import app.resources4.DrawableIds;

import java.util.List;
import java.util.Vector;

public class TorleVex {

    public Bitmap bitmap;
    public int width;
    public int height;
    /**
     * Scale and both offsets start at 0 until a setter changes them.
     */
    public float scale;
    public float offsetX = 0f;
    public float offsetY = 0f;
    /**
     * createMarkers assigns 0 to the left icon and 1 to the right icon.
     */
    public int index;


    /**
     * A BitmapDrawable's resource is decoded again instead of reusing the drawable's bitmap. Any
     * other drawable type, or a null drawable, falls through to the IllegalArgumentException.
     */
    public static Bitmap loadBitmap(Context context, int res) {
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, res);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), res);
        } else if (drawable instanceof VectorDrawable) {
            return vectorToBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Bitmap vectorToBitmap(VectorDrawable drawable) {

        // The size comes from the drawable's intrinsic size: a vector 48 by 48 pixels in size
        // yields a 48 by 48 bitmap. A vector with no intrinsic size reports -1, which createBitmap
        // rejects.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Bounds matching the canvas make the vector fill the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * The list must be non-empty; an empty list throws IndexOutOfBoundsException.
     */
    public static int getFirstHeight(List<TorleVex> torleVexList){
        return torleVexList.get(0).getHeight();
    }

    public static int getFirstWidth(List<TorleVex> torleVexList){
        return torleVexList.get(0).getWidth();
    }

    public static List<TorleVex> createMarkers(Context context, Resources res){
        List<TorleVex> cropMarkers = new Vector<>();

        for(int i = 0; i < 2; i++) {
            TorleVex torleVex = new TorleVex();
            torleVex.setIndex(i);
            if(i == 0){
                torleVex.setBitmap(loadBitmap(context,DrawableIds.ic_torlevex_left_icon));
            }else {
                torleVex.setBitmap(loadBitmap(context,DrawableIds.ic_torlevex_right_icon));
            }
            cropMarkers.add(torleVex);
        }

        return cropMarkers;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * bitmap must be non-null, since its width and height are read straight away.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public final int getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public int getWidth() {
        return width;
    }


}
