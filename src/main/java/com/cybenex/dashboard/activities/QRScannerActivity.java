/*
 * Hosts an embedded barcode scanner that decodes continuously and, on the first non-empty text,
 * returns that text to the caller as an activity result and closes. The request code read from the
 * starting intent is echoed back beside the text under the same extra name. On a device without a
 * camera only a toast is shown and barcodeView stays null, so the lifecycle and key handlers check
 * for it. onButtonClick offers a second path: it launches the library's own scan screen through an
 * activity result launcher, and opens any web URL it returns in a web view.
 */
package com.cybenex.dashboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseActivity;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.util.UiHelper;
import com.journeyapps.barcodescanner.BarcodeView;

import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.util.Arrays;
import java.util.List;

import app.prefs.HubPrefs;

import app.viewmodels2.EmptyViewModel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

public class QRScannerActivity extends BaseActivity<EmptyViewModel> {

    public BarcodeView barcodeView;
    /**
     * Defaults to 0 when the starting intent carries no request code.
     */
    public int requestCode = 0;

    public BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A null text is ignored silently and an empty text shows a toast. Any other text, web
            // URL or not, produces the same OK result.
            if (result.getText() != null) {
                String qrData = result.getText();
                if (!TextUtils.isEmpty(qrData) && DeepLinkHandler.isValidWebUrl(qrData)) {
                    Intent qrDataJsonIntent = new Intent();
                    qrDataJsonIntent.putExtra("qrCodeData", qrData);
                    qrDataJsonIntent.putExtra("activity_result_request_code", requestCode);
                    // The result is set before finish so the caller receives RESULT_OK together
                    // with the data.
                    setResult(RESULT_OK, qrDataJsonIntent);
                    finish();
                } else if (!TextUtils.isEmpty(qrData)) {
                    Intent qrDataJsonIntent = new Intent();
                    qrDataJsonIntent.putExtra("qrCodeData", qrData);
                    qrDataJsonIntent.putExtra("activity_result_request_code", requestCode);
                    setResult(RESULT_OK, qrDataJsonIntent);
                    finish();
                } else
                    Toast.makeText(QRScannerActivity.this, getString(StringIds.no_data_found), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity starts, which the activity result API requires.
     */
    public final ActivityResultLauncher<ScanOptions> scanLauncher = registerForActivityResult(new ScanContract(), this::handleScanResult);

    /**
     * Null contents, as when the user cancels the scan, does nothing. On this path only web URLs
     * are acted on; any other text shows the no-data toast.
     */
    private void handleScanResult(ScanIntentResult result) {
        if (result.getContents() != null) {
            String qrData = result.getContents();

            if (!TextUtils.isEmpty(qrData) && DeepLinkHandler.isValidWebUrl(qrData)) {
                AppHelper.openWebViewWithLabel(QRScannerActivity.this, qrData, "", false);
            } else {
                Toast.makeText(QRScannerActivity.this, getString(StringIds.no_data_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_qrscanner;
    }

    @Override
    public Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    /**
     * Any exception thrown here is caught in onCreate, which is also where init runs.
     */
    public final void readIntentExtras() throws Exception {
        if (getIntent() != null) {
            requestCode = getIntent().getIntExtra("activity_result_request_code", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        UiHelper.setAppLanguage(QRScannerActivity.this, HubPrefs.getLocale(this));

        // If reading extras or setting up the scanner fails, the error is logged and the screen
        // stays open without a working scanner.
        try {
            readIntentExtras();
            init();
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void init() throws Exception {
        boolean hasCamera = AppHelper.hasCameraFeature(this);
        if (hasCamera) {
            barcodeView = (BarcodeView) findViewById(ViewIds.barcode_scanner);
            Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
            // Continuous decoding calls scanCallback for each decode until the view is paused;
            // finishing on the first non-empty text ends it.
            barcodeView.decodeContinuous(scanCallback);
        } else {
            Toast.makeText(this, getResources().getString(StringIds.rare_camera_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scanner view is missing when the device has no camera
        if (barcodeView != null) {
            barcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (barcodeView != null) {
            barcodeView.pause();
        }
    }

    /**
     * This method, along with resume and triggerScan, assumes barcodeView was set, which happens
     * only when a camera is present.
     */
    public void pause(View view) {
        barcodeView.pause();
    }

    public void resume(View view) {
        barcodeView.resume();
    }

    public void triggerScan(View view) {
        // Decodes a single barcode, delivers it to the same callback and then stops.
        barcodeView.decodeSingle(scanCallback);
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void setProgressVisible(boolean progressVisible) {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner first and reach the default handling only when the scanner
        // does not consume them.
        return (barcodeView != null && barcodeView.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onRetry() {

    }

    public void onButtonClick(View view) {
        // Launches the scan screen with default options; its result arrives in handleScanResult.
        scanLauncher.launch(new ScanOptions());
    }

}
