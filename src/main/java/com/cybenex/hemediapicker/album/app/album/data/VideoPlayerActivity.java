/*
 * Plays one video whose path comes from the KEY_INPUT_VIDEO_PATH extra. It uses a VideoView with
 * standard media controls and starts playing as soon as the screen is created.
 */
package com.cybenex.hemediapicker.album.app.album.data;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class VideoPlayerActivity extends AppCompatActivity {

    public MediaController mediaController;
    public VideoView videoView;
    public DisplayMetrics displayMetrics;

    /**
     * Looks views up by id, so it must run after setContentView.
     */
    public void setupPlayer() {

        String path = getIntent().getStringExtra("KEY_INPUT_VIDEO_PATH");
        ProgressBar progressBar = findViewById(ViewIds.pbLoading);
        videoView = findViewById(ViewIds.video_player_view);
        mediaController = new MediaController(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // The controller is attached before start so the playback controls are available from the
        // beginning.
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(path);
        videoView.start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setupPlayer looks up its views.
        setContentView(LayoutRes.activity_video_player);
        setupPlayer();
    }
}
