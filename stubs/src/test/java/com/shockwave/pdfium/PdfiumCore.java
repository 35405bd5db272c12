/*
 * Stand-in for pdfium-android's PdfiumCore, on the test class path only: the library's native
 * renderer (libjniPdfium) cannot load in this JVM. It reads the page count and each page's
 * MediaBox from the PDF file itself (its page tree, where the objects are not packed in object
 * streams) and draws every page as a plain white sheet of that size, so that the app's PDF viewer
 * (PDFViewPagerActivity, com.cybenex.pdfviewer.PDFView, pdfview.layout) runs on a real file.
 * Only the members the app calls are here; PdfDocument and the Size classes are the library's.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern NUMBER = Pattern.compile("-?\\d*\\.?\\d+");

    private final int dpi;
    private final Map<PdfDocument, List<float[]>> pages = new HashMap<>();

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        String pdf = new String(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) throw new IOException("File is not a PDF");
        Map<Integer, String> objects = new HashMap<>();
        for (Matcher m = OBJECT.matcher(pdf); m.find(); ) objects.put(Integer.parseInt(m.group(1)), m.group(2));
        Integer root = ref(pdf.substring(pdf.lastIndexOf("trailer") + 1), "/Root");
        Integer tree = root == null ? null : ref(objects.get(root), "/Pages");
        List<float[]> sizes = new ArrayList<>();
        if (tree != null) collect(objects, tree, null, sizes);
        if (sizes.isEmpty()) throw new IOException("No pages found");
        PdfDocument document = new PdfDocument();
        document.parcelFileDescriptor = fd;
        pages.put(document, sizes);
        return document;
    }

    /** Walks the page tree in order; a page without a MediaBox takes its parent's. */
    private static void collect(Map<Integer, String> objects, int id, float[] inherited, List<float[]> out) {
        String dict = objects.get(id);
        if (dict == null) return;
        float[] box = mediaBox(dict);
        if (box == null) box = inherited;
        int kids = dict.indexOf("/Kids");
        if (kids < 0) {
            out.add(box == null ? new float[] {612, 792} : box);
            return;
        }
        String list = dict.substring(dict.indexOf('[', kids) + 1, dict.indexOf(']', kids));
        for (Matcher m = REF.matcher(list); m.find(); ) collect(objects, Integer.parseInt(m.group(1)), box, out);
    }

    private static float[] mediaBox(String dict) {
        int at = dict.indexOf("/MediaBox");
        if (at < 0) return null;
        Matcher n = NUMBER.matcher(dict.substring(dict.indexOf('[', at) + 1, dict.indexOf(']', at)));
        float[] v = new float[4];
        for (int i = 0; i < 4 && n.find(); i++) v[i] = Float.parseFloat(n.group());
        return new float[] {Math.abs(v[2] - v[0]), Math.abs(v[3] - v[1])};
    }

    private static Integer ref(String dict, String key) {
        int at = dict == null ? -1 : dict.indexOf(key);
        if (at < 0) return null;
        Matcher m = REF.matcher(dict.substring(at + key.length()));
        return m.find() ? Integer.parseInt(m.group(1)) : null;
    }

    public int getPageCount(PdfDocument doc) {
        return pages.get(doc).size();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    /** The page's size in pixels at the screen's density, as pdfium gives it. */
    public Size getPageSize(PdfDocument doc, int index) {
        float[] points = pages.get(doc).get(index);
        return new Size(Math.round(points[0] * dpi / 72f), Math.round(points[1] * dpi / 72f));
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, paint);
    }

    public void closeDocument(PdfDocument doc) {
        pages.remove(doc);
    }
}
