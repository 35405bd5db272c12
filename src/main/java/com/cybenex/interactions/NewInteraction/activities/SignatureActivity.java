/*
 * Captures a handwritten signature on a pad, saves it as an image file in the public Documents
 * folder and returns the file's path to the activity that started this screen. The pad listener
 * keeps the signed flag and both buttons in step with what is drawn. The sign button then runs
 * saveSignature, which builds a timestamped file, writes the flattened bitmap through
 * writeBitmapToFile and asks the media scanner to index it. writeBitmapToFile stores the written
 * file's Uri in signatureUri, and sendResult reads it for the sign_url extra, together with the
 * request code read at startup.
 */
package com.cybenex.interactions.NewInteraction.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.BaseViewModel;
import com.cybenex.util.Utilities;

import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.date.ToolbarStyleHelper;
import permission.PermissionUtils;

public class SignatureActivity extends BaseActivity<BaseViewModel> {

    private SignaturePad signaturePad;
    private Button clearButton;
    private Button signButton;
    /**
     * Set only at the end of writeBitmapToFile, after the stream has closed, so it stays null
     * until a write has fully succeeded in this activity.
     */
    private Uri signatureUri;
    private Toolbar toolbar;
    /**
     * True from the pad's onSigned callback until its onClear callback; the sign button refuses to
     * save while it is false.
     */
    private boolean signed;
    /**
     * Copied from the launching intent in onCreate and echoed back unchanged in the result so the
     * caller can match it; it stays 0 when the extra is absent.
     */
    private int requestCode = 0;

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    /**
     * Returns neither a view model class nor a factory, because this screen keeps all of its state
     * in its own fields.
     */
    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return null;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_signature;
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void onRetry() {

    }

    /**
     * Returns true only when writing and scanning finish without an IOException; a failure is
     * printed and reported as false. The he_signature folder is created on first use.
     */
    public boolean saveSignature(Bitmap bitmap)
    {
        try {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),"he_signature");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The name is built from the current millisecond clock, so a clock value of 42 gives
            // Signature_42.png.
            String format = String.format("Signature_%d.png", System.currentTimeMillis());
            String path;
            path = folder.getAbsolutePath() + "/" + format;
            File fileSave = new File(path);
            writeBitmapToFile(bitmap, fileSave);
            scanMediaFile(fileSave);
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void readRequestCode() throws Exception {
        if (getIntent() != null) {
            requestCode = getIntent().getIntExtra("activity_result_request_code", 0);
        }
    }

    /**
     * Draws the pad bitmap over an opaque white canvas of the same width and height, then
     * compresses that copy as JPEG at quality 80; JPEG stores no alpha channel, so the white fill
     * fixes what the background looks like.
     */
    public void writeBitmapToFile(Bitmap bitmap, File photo) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Flatten the signature onto a white background before compressing
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        // The stream is closed only when compress returns normally. Because signatureUri is
        // assigned after close, a write that throws leaves the earlier value in place.
        FileOutputStream fos = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.close();
        signatureUri = Uri.fromFile(photo);
        Utilities.e("PhotoUri", signatureUri.toString());
    }

    /**
     * Broadcasts a scan request for the new file so the system media index picks it up and other
     * apps can list it.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Always reports RESULT_OK and closes the screen; sign_url carries the saved file's path only
     * when signatureUri has been set.
     */
    private void sendResult() {
        Intent intent = new Intent();
        if (signatureUri != null) {
            intent.putExtra("sign_url", signatureUri.getPath());
        }
        intent.putExtra("activity_result_request_code", requestCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            readRequestCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyLayoutReady(false);
        // The grant callback onPermissionsGranted is empty, so nothing here waits for the
        // permission answer before the pad can be used.
        PermissionUtils.requestStorage(this);
        toolbar =findViewById( ViewIds.app_bar);
        signaturePad = findViewById(ViewIds.signature_pad);
        signButton = findViewById(ViewIds.btnClickToSign);
        clearButton = findViewById(ViewIds.btnClear);
        TextView signLabel =findViewById( ViewIds.tvSignatureLabel);
        ToolbarStyleHelper.styleInteractionToolbar(this, toolbar, getString(StringIds.signature));
        ToolbarStyleHelper.ToggleCreateEvent(signButton,ToolbarStyleHelper.getButtonBackgroundColor(this),ToolbarStyleHelper.getButtonForegroundColor(this));
        ToolbarStyleHelper.toggleBtnStroke(clearButton,ToolbarStyleHelper.getButtonBackgroundColor(this));

        // onSigned/onClear keep the buttons and the signed flag in step with the pad contents: onSigned enables sign
        // and clear, onClear disables both and clears the flag.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                signButton.setEnabled(true);
                clearButton.setEnabled(true);
                signed = true;
            }

            @Override
            public void onClear() {
                signed = false;
                signButton.setEnabled(false);
                clearButton.setEnabled(false);
            }

            @Override
            public void onStartSigning() {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signaturePad.clear();
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When saving fails, a toast is shown but sendResult still runs, so the caller
                // receives RESULT_OK either way.
                if (signed) {
                    Bitmap bitmap = signaturePad.getSignatureBitmap();
                    if (!saveSignature(bitmap)) {
                        Toast.makeText(SignatureActivity.this, getString(StringIds.signature_store_error), Toast.LENGTH_SHORT).show();
                    }
                    sendResult();
                } else {
                    Toast.makeText(SignatureActivity.this, getString(StringIds.please_sign_first_msg), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes without calling setResult, so the caller receives the default
        // cancelled result.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
