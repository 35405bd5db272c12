/*
 * Declares the operations on an attached PDFView: showing it, changing the page or zoom, asking
 * whether it scrolls, and releasing it.
 */
package app.pdf;

import com.cybenex.pdfviewer.PDFView;

public interface PdfViewController {
    public void attachView(PDFView pdfView);
    public void show();
    public void setPage(int page);
    public void nextPage();
    public void previousPage();
    public boolean isScrollable();
    public void setZoom(float scale);
    public void release();
}
