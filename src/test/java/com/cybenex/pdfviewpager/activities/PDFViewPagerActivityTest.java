/*
 * Checks a PDF attached to news content, from the tap on the attachment through to paging in the
 * viewer. SignedInSample provides the signed-in servers and user id, and native graphics mode with
 * fixed screen qualifiers makes the pages render into real bitmaps. The test builds a three-page
 * PDF in memory, adds it as an attachment and opens the content detail in the dashboard. It then
 * taps the first attachment, launches the viewer from the captured intent, and checks the page
 * count, the first page's shape and that scrolling moves to the second page.
 */
package com.cybenex.pdfviewpager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.StartApp;
import com.cybenex.content.views.ContentView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import app.attendees.ContentDetailFragment;
import app.socialfeed.SocialFeedFragmentTest;

/** J32: a PDF attached to a news item downloads and opens in the PDF viewer, page after page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PDFViewPagerActivityTest extends SignedInSample {

    @Test
    public void newsPdfAttachmentOpensAndPagesThrough() throws Exception {
        int news = servers.backend().addContent(1, "Holiday plan", "See the attached plan.", me);
        servers.backend().addAttachment(news, "Plan.pdf", servers.backend().addMedia("plan.pdf", "application/pdf", pdf(3)));
        DashboardActivity dashboard = SocialFeedFragmentTest.startDashboard();
        // Opens the detail fragment directly rather than by tapping through the feed.
        dashboard.showFragment(ContentDetailFragment.newInstanceById(news, 1), new ArrayList<>());
        Idle.until(() -> attachments(dashboard) != null && attachments(dashboard).getChildCount() > 0, 10000);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the row's click throttle
        attachments(dashboard).getChildAt(0).performClick();
        // Robolectric records started activities without launching them, so the intent is taken
        // and the viewer is built from it by hand.
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PDFViewPagerActivity.class.getName(), open.getComponent().getClassName());
        PDFViewPagerActivity viewer = Robolectric.buildActivity(PDFViewPagerActivity.class, open).setup().visible().get();
        // Waits for pages 0 and 1 both to have bitmaps, since the scroll below needs the second
        // page bound.
        Idle.until(() -> viewer.pdfView.getPageCount() == 3 && page(viewer, 0) != null && page(viewer, 1) != null, 10000);
        assertEquals(0, viewer.pdfView.getCurrentPage());
        // US Letter pages drawn across the width: 612 x 792 points
        assertEquals(792f / 612f, page(viewer, 0).getHeight() / (float) page(viewer, 0).getWidth(), 0.01f);
        StartApp.save(viewer, new File("target/pdf-first-page.png"));

        // Assumes the PDF view's first child is the RecyclerView that holds the pages.
        RecyclerView pages = (RecyclerView) viewer.pdfView.getChildAt(0);
        // Scrolls one and a half page heights, e.g. 1500 px for a 1000 px page, so the second page
        // fills most of the screen.
        pages.scrollBy(0, pages.getChildAt(0).getHeight() * 3 / 2);   // the user swipes on to the second page
        Idle.until(() -> viewer.pdfView.getCurrentPage() == 1, 10000);
        assertNotNull(viewer.pdfFile);
    }

    /** The drawn page at the index, once its bitmap is shown. */
    private static Bitmap page(PDFViewPagerActivity viewer, int index) {
        // Returns null while the holder at the index is unbound or its drawable is not yet a
        // bitmap.
        RecyclerView pages = (RecyclerView) viewer.pdfView.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(index);
        Drawable shown = holder == null ? null : ((ImageView) holder.itemView).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    /**
     * Finds the added ContentDetailFragment whose container's first child is a ContentView and
     * returns that view's attachment list, or null until it is inflated.
     */
    private static RecyclerView attachments(DashboardActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentDetailFragment && f.isAdded() && ((ContentDetailFragment) f).contentContainer.getChildCount() > 0
                    && ((ContentDetailFragment) f).contentContainer.getChildAt(0) instanceof ContentView) {
                return ((ContentView) ((ContentDetailFragment) f).contentContainer.getChildAt(0)).attachmentRecycler;
            }
        }
        return null;
    }

    /** A plain PDF of the given number of US Letter pages, with its cross-reference table. */
    private static byte[] pdf(int pages) {
        // Object 1 is the catalog, object 2 the page tree, and objects 3 onwards the pages; for 3
        // pages, kids reads "3 0 R 4 0 R 5 0 R ". The page size is set once on the tree and
        // inherited by each page.
        ArrayList<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(3 + i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " /MediaBox [0 0 612 792] >>");
        for (int i = 0; i < pages; i++) objects.add("<< /Type /Page /Parent 2 0 R >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        // The table counts the objects plus the free entry 0, e.g. 6 entries for 3 pages.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // Each offset is taken before its object is written; the header "%PDF-1.4\n" is 9
            // characters, so object 1 sits at 0000000009.
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // Byte offset where the xref table starts, written after startxref.
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        // ISO-8859-1 encodes each character as one byte, so the character offsets in the table
        // equal byte offsets.
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
