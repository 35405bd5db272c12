/*
 * Holds a rendered bitmap for one PDF page together with its page index, bounds rectangle,
 * rotation and a visibility flag. Only the rotation can change after construction. Equality
 * compares the page index and the four bounds edges, and ignores the bitmap, rotation and
 * visibility.
 */
package pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class PdfPageBitmap {
    public int pageIndex;
    public Bitmap bitmap;
    public RectF bounds;
    public int rotation;
    public boolean visible;


    public PdfPageBitmap(int pageIndex, Bitmap bitmap, RectF bounds, boolean visible, int rotation) {
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.visible = visible;
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (!(obj instanceof PdfPageBitmap))
            return false;

        PdfPageBitmap other = (PdfPageBitmap) obj;

        // Both bounds must be non-null. Edges are compared with exact float equality, so page 2
        // with bounds 0,0,100,200 equals another page 2 instance with the same edges, even if its
        // bitmap differs.
        if (other.getPageIndex() == pageIndex && other.getBounds().left == bounds.left
                && other.getBounds().right == bounds.right && other.getBounds().top == bounds.top
                && other.getBounds().bottom == bounds.bottom) {
            result = true;
        }

        return result;
    }

}
