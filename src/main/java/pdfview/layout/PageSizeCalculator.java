/*
 * Scales PDF page and view sizes to fit bounds under a FitPolicy. The constructor runs
 * calculateScales once, fitting the given page and view sizes to originalMaxSize and deriving
 * per-axis scale factors. calculateSize later reuses those factors, or originalMaxSize itself when
 * useMaxForAllPages is set, to size any single page. The fit helpers keep aspect ratio, taking one
 * side from the bound and flooring the other to a whole number.
 */
package pdfview.layout;

import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

public class PageSizeCalculator {

    public FitPolicy fitPolicy;

    public final Size originalMaxSize;

    public final Size originalPageSize;
    public final Size originalViewSize;

    public SizeF scaledPageSize;
    public SizeF scaledViewSize;

    /**
     * When true, calculateSize ignores each page's own size when choosing bounds and fits every
     * page into originalMaxSize.
     */
    public boolean useMaxForAllPages;
    public float optimalWidthScale;
    public float optimalHeightScale;

    public PageSizeCalculator(FitPolicy fitPolicy, Size originalPageSize, Size originalViewSize,
                              Size originalMaxSize, boolean canUseMaxSize) {

        this.fitPolicy = fitPolicy;
        this.originalPageSize = originalPageSize;
        this.originalViewSize = originalViewSize;
        this.originalMaxSize = originalMaxSize;
        this.useMaxForAllPages = canUseMaxSize;

        this.calculateScales();
    }

    public SizeF calculateSize(Size pageSize) {

        // Pages with a zero or negative side get an empty size, which also keeps the ratio
        // divisions below from dividing by zero.
        if (pageSize.getWidth() <= 0 || pageSize.getHeight() <= 0) {
            return new SizeF(0, 0);
        }

        // Without max sizing, a page's bounds scale with its own size: under WIDTH with
        // optimalWidthScale 2, a 300-wide page gets a 600 bound.
        float maxWidth = useMaxForAllPages ? originalMaxSize.getWidth() : pageSize.getWidth() * optimalWidthScale;
        float maxHeight = useMaxForAllPages ? originalMaxSize.getHeight() : pageSize.getHeight() * optimalHeightScale;

        switch (fitPolicy) {
            case WIDTH:
                return fitToWidth(pageSize, maxWidth);
            case HEIGHT:
                return fitToHeight(pageSize, maxHeight);
            case BOTH:
                return fitWithinBounds(pageSize, maxWidth, maxHeight);
        }

        return fitToWidth(pageSize, maxWidth);
    }

    public final void calculateScales() {
        // Each policy sets only the scale that calculateSize later reads: WIDTH leaves
        // optimalHeightScale at 0 and HEIGHT leaves optimalWidthScale at 0. HEIGHT fits the view
        // first and derives the page from it, the reverse of WIDTH.
        switch (fitPolicy) {
            case WIDTH:
                this.scaledPageSize = fitToWidth(originalPageSize, originalMaxSize.getWidth());
                this.optimalWidthScale = this.scaledPageSize.getWidth() / originalPageSize.getWidth();
                this.scaledViewSize = fitToWidth(originalViewSize, originalViewSize.getWidth() * optimalWidthScale);
                break;
            case HEIGHT:
                this.scaledViewSize = fitToHeight(originalViewSize, originalMaxSize.getHeight());
                this.optimalHeightScale = this.scaledViewSize.getHeight() / originalViewSize.getHeight();
                this.scaledPageSize = fitToHeight(originalPageSize, originalPageSize.getHeight() * optimalHeightScale);
                break;
            case BOTH:
                // BOTH chains three fits: the page to the bounds, then the view scaled by that
                // width ratio but capped at the max height, then the page again, capped at the
                // height the view's scale allows.
                SizeF optimal = fitWithinBounds(originalPageSize, originalMaxSize.getWidth(), originalMaxSize.getHeight());
                float ratio = optimal.getWidth() / originalPageSize.getWidth();
                this.scaledViewSize = fitWithinBounds(originalViewSize, originalViewSize.getWidth() * ratio, originalMaxSize.getHeight());
                this.optimalHeightScale = scaledViewSize.getHeight() / originalViewSize.getHeight();
                this.scaledPageSize = fitWithinBounds(originalPageSize, originalMaxSize.getWidth(), originalPageSize.getHeight() * optimalHeightScale);
                this.optimalWidthScale = scaledPageSize.getWidth() / originalPageSize.getWidth();
                break;
        }
    }

    public final SizeF fitWithinBounds(Size size, float maxWidth, float maxHeight) {

        float originalRatio = size.getWidth() / (float) size.getHeight();
        float newWidth = maxWidth;
        // For example, a 600x800 page in 300x300 bounds first gets 300x400, which is too tall, so
        // it becomes floor(0.75*300)=225 by 300.
        float newHeight = (float) Math.floor(maxWidth / originalRatio);

        // Too tall for the bounds: fit to the height instead
        if (newHeight > maxHeight) {
            newWidth = (float) Math.floor(originalRatio * maxHeight);
            newHeight = maxHeight;
        }

        return new SizeF(newWidth, newHeight);
    }

    public final SizeF fitToHeight(Size originalSize, float maxHeight) {
        float heightToWidthRatio = originalSize.getHeight() / (float) originalSize.getWidth();
        float widthForMaxHeight = (float) Math.floor(maxHeight / heightToWidthRatio);
        return new SizeF(widthForMaxHeight, maxHeight);
    }

    public final SizeF fitToWidth(Size originalSize, float maxWidth) {
        float widthToHeightRatio = originalSize.getWidth() / (float) originalSize.getHeight();
        // For example, 600x800 at maxWidth 300 gives ratio 0.75 and height floor(300/0.75)=400, so
        // 300x400.
        float heightForMaxWidth = (float) Math.floor(maxWidth / widthToHeightRatio);
        return new SizeF(maxWidth, heightForMaxWidth);
    }

    public SizeF getScaledViewSize() {
        return scaledViewSize;
    }

    public SizeF getScaledPageSize() {
        return scaledPageSize;
    }

}
