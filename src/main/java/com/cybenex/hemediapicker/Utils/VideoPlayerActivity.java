/*
 * Plays one video, given by a URL passed as an intent extra, full screen with a back button and a
 * loading spinner. start() puts the URL into the intent; onCreate reads it, and init turns it into
 * a single media source that every later prepare reuses. onStart and onResume both go through
 * onShown, which builds the player on first use or prepares the live one again. onPause and
 * onDestroy release it and save the position in playbackPosition, so the next onShown seeks back
 * to it. The activity registers itself as the player's listener and toggles the spinner and
 * controls from state changes.
 */
package com.cybenex.hemediapicker.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.listeners.ThrottledClickListener;

import locale.LocaleHolder;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;



public class VideoPlayerActivity extends AppCompatActivity implements Player.Listener {

    public PlayerView playerView;
    public String url;
    public SimpleExoPlayer player;
    public MediaSource mediaSource;
    public DefaultTrackSelector trackSelector;
    /**
     * Starts at 0, so the first playback begins at the start; releasePlayer updates it and both
     * prepare paths seek to it.
     */
    public long playbackPosition;
    public ProgressBar progressBar;
    public ImageView backButton;
    /**
     * Shared by start and readUrlFromIntent, so the extra written by one is the one read by the
     * other.
     */
    public static String extraUrlKey = "extra_url";

    public static void start(Context context, String url) throws Exception {

        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(extraUrlKey, url);
        context.startActivity(intent);
    }

    public final void readUrlFromIntent() throws Exception {
        if (getIntent() != null) {
            url = getIntent().getStringExtra(extraUrlKey);
        }
    }

    /**
     * Must run after readUrlFromIntent, because it parses url into the media source; the player
     * itself is built later by preparePlayer.
     */
    public final void init() throws Exception {
        backButton = findViewById(ViewIds.ivBack);
        progressBar = findViewById(ViewIds.pbLoading);
        playerView = findViewById(ViewIds.ep_video_view);
        trackSelector = new DefaultTrackSelector(this);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "simpleAudioApp"));

        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));

        backButton.setOnClickListener(new ThrottledClickListener(v -> finish()));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHolder.applyLocale(this);
        setContentView(LayoutRes.activity_videoplayer);

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            readUrlFromIntent();
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Does nothing if onPause already released the player, since releasePlayer checks for
            // null.
            releasePlayer();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Releasing on every pause frees the player while the screen is hidden; the saved
            // position lets onShown resume from the same point.
            releasePlayer();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only buffering shows the spinner and hides the controls; the other listed states hide
        // the spinner and show the controls, and any other value leaves both as they are.
        switch (playbackState) {
            case 2: // buffering
                progressBar.setVisibility(View.VISIBLE);
                playerView.hideController();
                break;
            case 4: // ended
                progressBar.setVisibility(View.GONE);
                playerView.showController();
                break;
            case 1: // idle
                progressBar.setVisibility(View.GONE);
                playerView.showController();
                break;
            case 3: // ready
                progressBar.setVisibility(View.GONE);
                playerView.showController();
                break;
            case 5:
                progressBar.setVisibility(View.GONE);
                playerView.showController();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            onShown();
        } catch (Exception ignored) {
        }
    }

    /**
     * Called from both onStart and onResume: a call after a release builds a player through
     * preparePlayer, and a call that finds a live player prepares the same source again and seeks
     * to the saved position.
     */
    public final void onShown() throws Exception {
        if (player == null) {
            preparePlayer(true);
        } else {
            player.prepare(mediaSource);
            player.seekTo(playbackPosition);
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            onShown();
        } catch (Exception ignored) {
        }
    }

    public final void preparePlayer(boolean playWhenReady) throws Exception {
        if (player == null) {
            // The view is bound before prepare, and the saved position is applied before playback
            // starts; this activity is added as listener so buffering updates the spinner.
            player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            playerView.setPlayer(player);
            player.prepare(mediaSource);
            player.seekTo(playbackPosition);
            player.addListener(this);
            player.setPlayWhenReady(playWhenReady);
        } else {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public final void releasePlayer() throws Exception {
        if (player != null) {
            // The position is read before release so it survives in playbackPosition; clearing
            // player makes the next onShown build a new one.
            playbackPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    /**
     * The remaining callbacks are empty; only onPlayerStateChanged changes the UI.
     */
    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    public void onSeekProcessed() {

    }
}
