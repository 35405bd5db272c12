/*
 * Wraps a Pdfium document link; the constructor keeps only the link and discards the coordinates
 * and bounds it receives.
 */
package pdf;

import android.graphics.RectF;

import com.shockwave.pdfium.PdfDocument;

public class PdfLinkItem {

    public PdfDocument.Link link;

    public PdfLinkItem(float left, float top, float right, float bottom, RectF bounds, PdfDocument.Link link) {
        this.link = link;
    }


    public PdfDocument.Link getLink() {
        return link;
    }
}
