package com.cybenex.hemediapicker.album.app.album;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.mvp.BaseActivity;

import java.util.ArrayList;

import app.album.ui.AudioRecordPage;
import app.mediapicker.view.SingleAudioView;
import app.resources4.LayoutRes;
import imagepicker.ResultCallback;

/**
 * Audio recorder screen: AudioRecordPage records a take; the tick hands the recording back as a
 * one-item list through resultCallback. Results go out through the static callbacks, which
 * finish() clears, so a caller sets them before every launch.
 */
public class RecorderActivity extends BaseActivity implements SingleAudioView {

    public static ResultCallback<ArrayList<AudioFile>> resultCallback;
    public static ResultCallback<String> cancelCallback;

    private static final int PERMISSION_REQUEST = 42;

    public Widget widget;
    public AudioRecordPage page;
    public boolean delivered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.album_activity_recorder);
        widget = getIntent().getParcelableExtra("KEY_INPUT_WIDGET");
        if (widget == null) {
            widget = Widget.newBuilder(this).build();
        }
        page = new AudioRecordPage(this, widget, this);
        page.applyWidget(widget);
        page.setPlaying(true);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                cancel();
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onAudioPicked(AudioFile audioFile) {
        delivered = true;
        ArrayList<AudioFile> result = new ArrayList<>();
        result.add(audioFile);
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
        finish();
    }

    /** Drops the take in progress and reports that nothing was recorded. */
    public final void cancel() {
        page.onAudioCleared();
        if (!delivered && cancelCallback != null) {
            cancelCallback.onResult("User canceled.");
        }
        delivered = true;
        finish();
    }

    @Override
    public void onDestroy() {
        page.cancelTimer();
        page.onDetach();
        super.onDestroy();
    }

    @Override
    public void finish() {
        resultCallback = null;
        cancelCallback = null;
        super.finish();
    }
}
