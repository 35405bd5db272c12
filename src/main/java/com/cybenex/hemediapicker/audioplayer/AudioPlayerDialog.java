/*
 * Dialog hosting an AudioPlayer for one URL, showing a spinner until the player is ready and then
 * starting playback. toggleDialog keeps one shared instance in a static field, creating it on one
 * call and dismissing it on the next, while onDetachedFromWindow pauses the player and clears that
 * field.
 */
package com.cybenex.hemediapicker.audioplayer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class AudioPlayerDialog extends Dialog {

    /**
     * Shared instance for toggleDialog; null before the first toggle and after any dismissal.
     */
    private static AudioPlayerDialog dialogInstance;

    private String url;
    private ImageButton playButton;
    private AudioPlayer audioPlayer;
    private ProgressBar progressBar;

    public AudioPlayerDialog(Activity act, String url) {
        super(act);
        this.url = url;
    }

    /**
     * Returns a new dialog on the first call and null on the next, which dismisses the existing
     * one; the caller must call show on a non-null result.
     */
    public static AudioPlayerDialog toggleDialog(Activity activity, String url) {
        if (dialogInstance == null) {
            dialogInstance = new AudioPlayerDialog(activity, url);
        } else {
            dialogInstance.dismiss();
            dialogInstance = null;
        }
        return dialogInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal is requested before setContentView, which Window requires for feature
        // requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.audio_exoplayer_dialog_layout);

        audioPlayer = (AudioPlayer) findViewById(ViewIds.audioPlayer);
        playButton = (ImageButton) findViewById(ViewIds.btnPlay);
        progressBar = (ProgressBar) findViewById(ViewIds.pb);

        progressBar.setVisibility(View.VISIBLE);
        // setUrl builds and prepares the player here, so loading starts as soon as the dialog is
        // created.
        audioPlayer.setUrl(url);
        audioPlayer.setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onPlaybackReady() {
                // The visibility check limits the auto-start to one run: READY may be reported
                // again after seeks or a replay, and by then the spinner is gone.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    playButton.performClick();
                }
            }
        });

        Window window = getWindow();
        // Applied after setContentView so the dialog spans the screen width and sizes its height
        // to its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (audioPlayer != null) {
            audioPlayer.pausePlayback();
        }
        // Hides the spinner so a ready callback arriving later skips the auto-start click.
        progressBar.setVisibility(View.GONE);
        // Clears the shared instance so the next toggle creates a new dialog; it is null here
        // when the dialog was not created through toggleDialog.
        if (dialogInstance != null) {
            dialogInstance.dismiss();
            dialogInstance = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
