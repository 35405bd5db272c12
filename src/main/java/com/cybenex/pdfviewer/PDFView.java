/*
 * Displays a PDF as a vertical RecyclerView of ImageViews, one per page. load closes any open
 * document through recycle, opens the file through a ParcelFileDescriptor and PdfiumCore, and
 * installs a new adapter whose item count is the page count. Each bind queues a render on a single
 * background thread. Under documentLock the task sizes the page with pageSize, draws it into a
 * bitmap and posts it to the main thread, where it is shown only if the holder still wants that
 * page. recycle takes the same lock, so the document is not closed while a page is being drawn.
 */
package com.cybenex.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pdf.PdfPageBitmap;
import pdfview.layout.FitPolicy;
import pdfview.layout.PageSizeCalculator;

/**
 * Shows a PDF file as a vertical list of pages, each rendered by Pdfium to the view's width
 * (PageSizeCalculator, FitPolicy.WIDTH). Pages are rendered off the main thread as they scroll
 * into view.
 */
public class PDFView extends FrameLayout {

    private final RecyclerView pageList;
    private final LinearLayoutManager layoutManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so pages render one at a time in the order they were bound.
     */
    private final ExecutorService renderer = Executors.newSingleThreadExecutor();
    /**
     * Shared by the renderer thread and recycle. The document and descriptor are closed only while
     * holding it, and render tasks hold it for the whole render.
     */
    private final Object documentLock = new Object();
    private PdfiumCore pdfiumCore;
    private PdfDocument document;
    private ParcelFileDescriptor descriptor;
    private int pageCount;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        pageList = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        pageList.setLayoutManager(layoutManager);
        addView(pageList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Opens the file and shows its first page. */
    public void load(File file) throws IOException {
        // Releases the previous document and descriptor before their fields are overwritten.
        recycle();
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        pdfiumCore = new PdfiumCore(getContext());
        document = pdfiumCore.newDocument(descriptor);
        pageCount = pdfiumCore.getPageCount(document);
        pageList.setAdapter(new PageAdapter());
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no page is
        // shown, so the result is clamped to 0. Pages are counted from 0.
        return Math.max(0, layoutManager.findFirstVisibleItemPosition());
    }

    /** Closes the document; the view shows nothing until the next load. */
    public void recycle() {
        synchronized (documentLock) {
            if (document != null) {
                pdfiumCore.closeDocument(document);
                document = null;
            }
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                    // already closed
                }
                descriptor = null;
            }
        }
        // pageCount and the adapter are reset outside the lock, on the calling thread. With a null
        // adapter, no new renders are queued.
        pageCount = 0;
        pageList.setAdapter(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** Size of a page drawn across the width of the view. */
    private SizeF pageSize(int page) {
        // Runs only inside a render task on the renderer thread, under documentLock. The page is
        // opened in Pdfium before its size is read and before it is rendered.
        pdfiumCore.openPage(document, page);
        Size original = pdfiumCore.getPageSize(document, page);
        // Before layout, the view's width and height are 0. Clamping to 1 keeps the view size
        // given to the calculator non-zero.
        Size view = new Size(Math.max(1, getWidth()), Math.max(1, getHeight()));
        return new PageSizeCalculator(FitPolicy.WIDTH, original, view, original, false).calculateSize(original);
    }

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView page = new ImageView(parent.getContext());
            page.setBackgroundColor(Color.WHITE);
            page.setAdjustViewBounds(true);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 4dp gap under each page lets the gray background show between pages.
            params.bottomMargin = Math.round(4 * parent.getResources().getDisplayMetrics().density);
            page.setLayoutParams(params);
            return new PageHolder(page);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            ImageView page = (ImageView) holder.itemView;
            // Clears the bitmap this recycled view showed before, so an old page doesn't appear in
            // the wrong place while the new one renders.
            page.setImageBitmap(null);
            holder.pageIndex = position;
            // The document is captured at bind time. If load or recycle replaces it before the
            // task runs, doc no longer matches and nothing is drawn; after recycle, document is
            // null and the task returns.
            final PdfDocument doc = document;
            renderer.execute(() -> {
                synchronized (documentLock) {
                    if (doc == null || doc != document) {
                        return;
                    }
                    SizeF size = pageSize(position);
                    // Bitmap.createBitmap rejects a zero width or height, so both are at least 1
                    // pixel.
                    int width = Math.max(1, Math.round(size.getWidth()));
                    int height = Math.max(1, Math.round(size.getHeight()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    pdfiumCore.renderPageBitmap(doc, bitmap, position, 0, 0, width, height);
                    PdfPageBitmap rendered = new PdfPageBitmap(position, bitmap, new android.graphics.RectF(0, 0, width, height), true, 0);
                    mainHandler.post(() -> {
                        // The holder may have been rebound while the page rendered, for example
                        // scrolled from page 3 to page 12. pageIndex is then 12, and the bitmap
                        // for page 3 is dropped.
                        if (holder.pageIndex == rendered.getPageIndex()) {
                            page.setImageBitmap(rendered.bitmap);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }

        class PageHolder extends RecyclerView.ViewHolder {
            /**
             * Written on the main thread in onBindViewHolder and read there again in the posted
             * runnable.
             */
            int pageIndex;

            PageHolder(ImageView itemView) {
                super(itemView);
            }
        }
    }
}
