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

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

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

/** J31: the QR / barcode scanner returns what it read as qrCodeData. */
@RunWith(RobolectricTestRunner.class)
public class QRScannerActivityTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    /** Opens the scanner the way UiHelper.launchQrScanner does and returns the intent it started. */
    private static Intent launchIntent() {
        ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).create().get();
        ActivityResultLauncher<Intent> launcher = host.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), r -> { });
        UiHelper.launchQrScanner(host, launcher);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(QRScannerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static BarcodeResult scanned(String text) {
        return new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    @Test
    public void scannedCodeIsReturnedAsQrCodeDataWithTheRequestCode() {
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, launchIntent()).setup().get();
        assertNotNull(scanner.barcodeView);

        scanner.scanCallback.barcodeResult(scanned("https://hub.example/event/42"));

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent data = shadowOf(scanner).getResultIntent();
        assertEquals("https://hub.example/event/42", data.getStringExtra("qrCodeData"));
        assertEquals(49374, data.getIntExtra("activity_result_request_code", 0));
    }

    /** Product barcodes (not URLs) are returned too; an empty read keeps the scanner open with a toast. */
    @Test
    public void plainTextIsReturnedAndEmptyTextKeepsScanning() {
        QRScannerActivity empty = Robolectric.buildActivity(QRScannerActivity.class, launchIntent()).setup().get();
        empty.scanCallback.barcodeResult(scanned(""));
        assertFalse(empty.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, launchIntent()).setup().get();
        scanner.scanCallback.barcodeResult(scanned("4006381333931"));
        assertTrue(scanner.isFinishing());
        assertEquals("4006381333931", shadowOf(scanner).getResultIntent().getStringExtra("qrCodeData"));
    }

    /** A URL from the separate scan screen opens in the browser; nothing is returned to the caller. */
    @Test
    public void urlFromScanScreenOpensWebPage() {
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, launchIntent()).setup().get();
        scanner.onButtonClick(null);
        Intent scan = shadowOf(scanner).getNextStartedActivity();
        assertNotNull(scan);

        Intent reply = new Intent().putExtra("SCAN_RESULT", "https://hub.example/menu");
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, reply);

        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://hub.example/menu").getHost(), web.getData().getHost());
        assertFalse(scanner.isFinishing());
    }
}
