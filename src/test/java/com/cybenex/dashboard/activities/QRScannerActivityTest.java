/*
 * Tests the QR/barcode scanner activity in three ways: on its own, as reached from Home's "Scan"
 * menu cell, and through its separate scan screen. Most tests build the scanner from an intent
 * captured at a real launch point, either UiHelper.launchQrScanner or the Home cell. They then
 * feed a decoded result straight into scanCallback instead of decoding camera frames. The Home
 * test runs stub servers and forwards the scanner's result back to the dashboard by hand with
 * receiveResult, because Robolectric does not route results between activities.
 */
package com.cybenex.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import com.cybenex.util.UiHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.attendees.ContentDetailFragment;
import app.resources4.ViewIds;
import app.socialfeed.HomeFragment;
import stubs.server.Servers;

/** J31: the QR / barcode scanner returns what it read as qrCodeData; from Home, the code leads to its item. */
@RunWith(RobolectricTestRunner.class)
public class QRScannerActivityTest {

    @Before
    public void setUp() {
        // Reports a camera on the emulated device before each test, so every scanner activity
        // built here sees one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    /** Opens the scanner the way UiHelper.launchQrScanner does and returns the intent it started. */
    private static Intent launchIntent() {
        // The host is only created, not started, because registerForActivityResult must be called
        // before an activity reaches STARTED.
        ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).create().get();
        ActivityResultLauncher<Intent> launcher = host.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), r -> { });
        UiHelper.launchQrScanner(host, launcher);
        // Robolectric records the launch instead of starting the activity, so the intent is taken
        // from the host's queue of started activities.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(QRScannerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static BarcodeResult scanned(String text) {
        // Wraps the text in a ZXing Result with no raw bytes or result points and the QR_CODE
        // format, and with no source image, so the callback is given only the text and format.
        return new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    @Test
    public void scannedCodeIsReturnedAsQrCodeDataWithTheRequestCode() {
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, launchIntent()).setup().get();
        assertNotNull(scanner.barcodeView);

        // Calling the callback directly stands in for a camera decode, so the test needs no camera
        // frames.
        scanner.scanCallback.barcodeResult(scanned("https://hub.example/event/42"));

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent data = shadowOf(scanner).getResultIntent();
        assertEquals("https://hub.example/event/42", data.getStringExtra("qrCodeData"));
        // The request code must round-trip unchanged from the launch intent into the result; 0 is
        // the default, so a missing extra fails the test.
        assertEquals(49374, data.getIntExtra("activity_result_request_code", 0));
    }

    /** Product barcodes (not URLs) are returned too; an empty read keeps the scanner open with a toast. */
    @Test
    public void plainTextIsReturnedAndEmptyTextKeepsScanning() {
        QRScannerActivity empty = Robolectric.buildActivity(QRScannerActivity.class, launchIntent()).setup().get();
        // An empty read must not finish the activity. Only the presence of a toast is checked, not
        // its wording.
        empty.scanCallback.barcodeResult(scanned(""));
        assertFalse(empty.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // A fresh scanner is built for the second read so that the empty-read instance's state
        // cannot affect it.
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, launchIntent()).setup().get();
        scanner.scanCallback.barcodeResult(scanned("4006381333931"));
        assertTrue(scanner.isFinishing());
        assertEquals("4006381333931", shadowOf(scanner).getResultIntent().getStringExtra("qrCodeData"));
    }

    /** Home's "Scan": a scanned product code shows that product; a scanned link opens. */
    @Test
    public void codeScannedFromHomeLeadsToItsItem() throws Exception {
        Servers servers = UserPath.startServers();
        try {
            // seedSample returns the seeded user's id. The product below is owned by that user and
            // carries the same barcode that is scanned later.
            int me = servers.seedSample();
            servers.backend().addMenu(14, "Scan", null);
            servers.backend().addProduct("Espresso beans", "Dark roast", 9.5, "4006381333931", me);
            UserPath.signIn(servers, me);
            // The dashboard is built only after sign-in, so its Home screen loads the menu that
            // holds the "Scan" cell.
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

            Intent scan = scanFromHome(dashboard);
            QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, scan).setup().get();
            scanner.scanCallback.barcodeResult(scanned("4006381333931"));
            // The scanner's result is forwarded against the same intent the dashboard started,
            // since receiveResult matches the result to that request.
            shadowOf(dashboard).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            // The test waits for two things: the detail fragment is shown and its content has
            // loaded. Checking only the fragment type could read a null content.
            Idle.until(() -> dashboard.getCurrentFragment() instanceof ContentDetailFragment
                    && ((ContentDetailFragment) dashboard.getCurrentFragment()).content != null, 10000);
            assertEquals("Espresso beans", ((ContentDetailFragment) dashboard.getCurrentFragment()).content.getTitle());

            // Going back returns to Home, so scanFromHome can find and tap the cell again.
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            scan = scanFromHome(dashboard);
            // The second round skips the scanner and hands the dashboard a URL result directly,
            // just as the scanner would return it.
            shadowOf(dashboard).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrCodeData", "https://hub.example/event/42"));
            Intent web = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals("https://hub.example/event/42", web.getDataString());
        } finally {
            // The servers are stopped in finally, so a failed assertion does not leave them
            // running.
            servers.stop();
        }
    }

    /** Taps Home's "Scan" cell (once Home is there) and returns the scanner intent it started. */
    private static Intent scanFromHome(DashboardActivity dashboard) {
        // A one-element array holds the found cell, because the lambda below can only assign into
        // an effectively final reference.
        View[] cell = new View[1];
        Idle.until(() -> {
            // Each poll advances the main looper by 250 ms, so fragment transactions and list
            // layout can progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (!(dashboard.getCurrentFragment() instanceof HomeFragment)) return false;
            RecyclerView cells = ((HomeFragment) dashboard.getCurrentFragment()).menuList;
            // menuList can still be null right after Home attaches, so the loop guards against it.
            // If several cells read "Scan", the last one wins.
            for (int i = 0; cells != null && i < cells.getChildCount(); i++) {
                TextView text = cells.getChildAt(i).findViewById(ViewIds.tvMenuLabelOnlyText);
                // contentEquals is used because getText returns a CharSequence, which may not be a
                // String.
                if (text != null && "Scan".contentEquals(text.getText())) cell[0] = cells.getChildAt(i);
            }
            return cell[0] != null;
        }, 10000);
        // Lets pending main-looper work settle before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns true only if a click listener handled the tap, so this fails if the
        // cell is not wired up yet.
        assertTrue(cell[0].performClick());
        Intent scan = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(QRScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(49374, scan.getIntExtra("activity_result_request_code", 0));   // as UiHelper.launchQrScanner opens it
        return scan;
    }

    /** A URL from the separate scan screen opens in the browser; nothing is returned to the caller. */
    @Test
    public void urlFromScanScreenOpensWebPage() {
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, launchIntent()).setup().get();
        // The button handler is called with a null view and should start the separate scan
        // activity.
        scanner.onButtonClick(null);
        Intent scan = shadowOf(scanner).getNextStartedActivity();
        assertNotNull(scan);

        // That separate scan screen replies under the "SCAN_RESULT" extra, not "qrCodeData".
        Intent reply = new Intent().putExtra("SCAN_RESULT", "https://hub.example/menu");
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, reply);

        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://hub.example/menu").getHost(), web.getData().getHost());
        // After opening the URL, the scanner stays open and sets no result for its caller.
        assertFalse(scanner.isFinishing());
    }
}
