/*
 * Plays a single video, whose URL arrives in the "extra_url" intent extra, in an ExoPlayer
 * PlayerView with a loading spinner and a back button. onCreate colours the status bar, reads the
 * URL and calls init, which builds the media source once and calls onShown to create a player that
 * starts playing. The player exists only while the activity is in the foreground: onPause and
 * onDestroy release it and keep its position in playbackPosition, and onResume rebuilds it paused
 * at that position. As the player's listener, the activity switches the spinner and controls
 * according to the playback state.
 */
package com.cybenex.common.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.cybenex.base.BaseActivity;

import app.date.ToolbarStyleHelper;

import app.listeners.ThrottledClickListener;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import statusbar.StatusBarColorHelper;

import app.viewmodels2.EmptyViewModel;

import java.util.HashMap;

public class VideoPlayerActivity extends BaseActivity<EmptyViewModel> implements Player.Listener {
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public ProgressBar progressBar;
    public String videoUrl;
    public MediaSource mediaSource;
    public DefaultTrackSelector trackSelector;
    /**
     * Milliseconds saved by releasePlayer; it starts at 0, so the first player seeks to the
     * beginning.
     */
    public long playbackPosition;
    public ImageView backButton;
    /**
     * Set to true on the first onPause and never cleared. It tells onResume to rebuild the player
     * and makes that rebuilt player wait instead of autoplaying.
     */
    public boolean wasPaused = false;

    /**
     * The URL is sent under the same "extra_url" key that readVideoUrl reads back.
     */
    public static void start(Context context, String videoUrl) throws Exception {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("extra_url", videoUrl);
        context.startActivity(intent);
    }

    /**
     * Must run before init, which parses videoUrl into the media source.
     */
    public final void readVideoUrl() throws Exception {
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("extra_url");
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_videoplayer;
    }

    @Override
    public Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void setProgressVisible(boolean visible) {
    }

    @Override
    public void onSocketConnected() {
    }

    @Override
    public void onSocketReconnecting() {
    }

    @Override
    public boolean shouldShowToast() {
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onRetry() {
    }

    public final void init() throws Exception {
        backButton = findViewById(ViewIds.ivBack);
        HashMap<String, String> styleMap = ToolbarStyleHelper.loadStyleValues(this);
        // Color.parseColor throws on a value it cannot parse, which ends init early through
        // onCreate's catch.
        if (styleMap != null && styleMap.containsKey("app_toolbar_foreground_color")) {
            backButton.setColorFilter(Color.parseColor(styleMap.get("app_toolbar_foreground_color")), PorterDuff.Mode.SRC_IN);
        }
        progressBar = findViewById(ViewIds.pbLoading);
        playerView = findViewById(ViewIds.ep_video_view);

        trackSelector = new DefaultTrackSelector(this);

        String userAgent = Util.getUserAgent(this, "simpleAudioApp");
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, userAgent);

        // Built once and reused by every player created after a pause, so each rebuilt player
        // reads the same URL.
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(videoUrl));
        // On this first call wasPaused is false, so preparePlayer(true) starts playback right
        // away.
        onShown();
        backButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
            // window draw the status bar colour set on the next line.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getToolbarBackgroundColor());
            StatusBarColorHelper.setStatusBarColor(VideoPlayerActivity.this, getToolbarBackgroundColor());
            readVideoUrl();
            init();
            setOnBackPressed();
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // When onPause has already released the player it is null here, so this call does
            // nothing.
            releasePlayer();
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            releasePlayer();
            // Set only after the release succeeds; if it throws, onResume will not rebuild the
            // player.
            wasPaused = true;
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only buffering shows the spinner and hides the controls; every other state hides the
        // spinner and shows the controls.
        switch (playbackState) {
            case Player.STATE_IDLE:
                progressBar.setVisibility(View.GONE);
                playerView.showController();
                break;
            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                playerView.hideController();
                break;
            case Player.STATE_READY:
                progressBar.setVisibility(View.GONE);
                playerView.showController();
                break;
            case Player.STATE_ENDED:
                progressBar.setVisibility(View.GONE);
                playerView.showController();
                break;
            case 5:
                Log.e("video_ended", "Video Player Finish video");
                progressBar.setVisibility(View.GONE);
                playerView.showController();
                break;
        }
    }

    /**
     * On the first resume wasPaused is false and nothing happens, because onCreate already started
     * the player.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (wasPaused) {
                onShown();
            }
        } catch (Exception e) {
            logError(e);
        }
    }


    /**
     * With no player, one is built that autoplays only before the first pause. With a live player,
     * the same source is prepared again from playbackPosition and playback starts.
     */
    public final void onShown() throws Exception {
        if (player == null) {
            if (wasPaused) {
                preparePlayer(false);
            } else {
                preparePlayer(true);
            }
        } else {
            player.prepare(mediaSource);
            player.seekTo(playbackPosition);
            player.setPlayWhenReady(true);
        }
    }

    public final void preparePlayer(boolean playWhenReady) throws Exception {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            // With repeat off, playback stops at STATE_ENDED, where the controls are shown again.
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            playerView.setPlayer(player);
            player.prepare(mediaSource);
            player.seekTo(playbackPosition);
            player.addListener(this);
            player.setPlayWhenReady(playWhenReady);
        } else {
            // An existing player only gets its play flag changed; it is not re-prepared or seeked.
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * The position is read before release because the player cannot report it afterwards. For
     * example, pausing at 42000 ms stores 42000, and the next preparePlayer seeks there. Setting
     * player to null lets onShown and preparePlayer build a fresh one.
     */
    public final void releasePlayer() throws Exception {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    /**
     * Back always closes the player screen; the button in init reaches it through the dispatcher.
     */
    public final void setOnBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }
}
