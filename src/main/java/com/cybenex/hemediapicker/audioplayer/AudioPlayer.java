/*
 * Compound view that plays one audio source through ExoPlayer with a play/pause button, seek bar
 * and time labels. setUrl leads to preparePlayer, which builds a fresh player, registers the state
 * listener and only then wires the controls, since the seek bar reads the player's duration.
 * setPlayPause keeps the playing flag, the player and the button icon in step; while playing,
 * updateProgress reposts itself to refresh the bar. Losing visibility or focus pauses, detaching
 * releases the player, and reattaching rebuilds it from the saved URI.
 */
package com.cybenex.hemediapicker.audioplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.cybenex.util.Utilities;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.Formatter;
import java.util.Locale;


public class AudioPlayer extends RelativeLayout {

    private Context context;
    private SimpleExoPlayer player;
    /**
     * Read only by the dialog path of the play button and by getAudioUrl; inline playback uses
     * playerUri.
     */
    private String audioUrl;
    private ImageButton playButton;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView endTimeView;
    /**
     * Requested play state; the progress loop keeps running only while this is true and a player
     * exists.
     */
    private boolean playing = false;
    private View rootView;
    /**
     * Created lazily on the first updateProgress call and reused by every later progress loop.
     */
    private Handler handler;

    /**
     * When true, the play button opens a dialog player for audioUrl instead of toggling this
     * view's own playback.
     */
    private boolean showAudioDialog = false;

    /**
     * Last URI passed to setUrl, kept so onAttachedToWindow can rebuild the player after a detach
     * released it.
     */
    private Uri playerUri;

    private PlayerListener playerListener;

    public AudioPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AudioPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflation only builds the child views; the button, seek bar and labels are wired later
        // in preparePlayer once a player exists.
        initRootView(context);
    }

    /**
     * Sets the flag, forwards it to the player if one exists, swaps the button icon and, when
     * starting, kicks off the progress loop; any exception is printed and swallowed.
     */
    private void setPlayPause(boolean play) {
        try {
            playing = play;
            if (player != null) {
                player.setPlayWhenReady(playing);
            }
            if (!playing) {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            } else {
                updateProgress();
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    private void initRootView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as the parent attaches the inflated children to it and returns this
        // view, so rootView is the AudioPlayer itself.
        rootView = inflater.inflate(LayoutRes.activity_audio_player, this);
    }

    /**
     * Method which initializes the view
     */
    private void initControls() {
        setupPlayButton();
        setupProgressBar();
        setupTimeViews();
    }

    /**
     * Method which configures the behaviour of the play button
     */
    private void setupPlayButton() {
        final ImageButton btnPlay = (ImageButton) rootView.findViewById(ViewIds.btnPlay);
        playButton = btnPlay;
        btnPlay.requestFocus();
        btnPlay.setOnClickListener(new View.OnClickListener() {
            /**
             * Function which handles the event of the clicking on the play button
             */
            @Override
            public void onClick(View v) {
                // Inline mode toggles playback; dialog mode casts the context to an Activity, and
                // if the view's context is not one, the exception is caught and logged.
                if (!showAudioDialog) {
                    setPlayPause(!playing);
                } else {
                    try {
                        // A null or empty URL makes the click do nothing in dialog mode.
                        if (!TextUtils.isEmpty(audioUrl)) {
                            final AudioPlayerDialog playerDialog = new AudioPlayerDialog((android.app.Activity) getContext(), audioUrl);
                            playerDialog.show();
                        }
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called for this view or any ancestor; INVISIBLE or GONE pauses playback.
        if (visibility != VISIBLE) {
            pausePlayback();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only when an earlier detach released the player and a URI is known; the first
        // attach after setUrl finds the player already present.
        if (player == null && playerUri != null) {
            preparePlayer(playerUri);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the player whenever the view leaves the window; playerUri survives so
        // onAttachedToWindow can recreate it.
        releasePlayer();
        super.onDetachedFromWindow();
    }

    private void releasePlayer() {
        if (player != null) {
            // Pausing first resets the flag and icon, which also ends the progress loop on its
            // next tick.
            setPlayPause(false);
            player.release();
            // A null player stops the progress loop and tells onAttachedToWindow and pausePlayback
            // that nothing is loaded.
            player = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus, for example to a dialog or another window, pauses playback; regaining
        // focus does not resume it.
        if (!hasWindowFocus) {
            pausePlayback();
        }
    }

    /**
     * Method which configures the behaviour of the progress bar
     */
    private void setupProgressBar() {
        progressBar = (SeekBar) rootView.findViewById(ViewIds.mediacontroller_progress);
        progressBar.requestFocus();
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             * Function which handles the event of changing the time of the player
             * in response to the changes of the progress bar.
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores programmatic updates made by the progress loop so only user drags
                // trigger a seek.
                if (!fromUser) {
                    return;
                }
                // Bar units are 10 ms, so a dragged progress of 500 seeks to 5000 ms.
                player.seekTo(progress * 10);
            }
        });

        // Reset the maximum of the progress bar
        progressBar.setMax(0);
        // Initially set progress bar  to the length of the clip.
        progressBar.setMax((int) player.getDuration() / 10);
    }

    /**
     * Method which configures views that display info about player
     */
    private void setupTimeViews() {
        currentTimeView = (TextView) rootView.findViewById(ViewIds.time_current);
        endTimeView = (TextView) rootView.findViewById(ViewIds.player_end_time);
    }

    private void preparePlayer(Uri uri) {
        // The old instance is released and cleared before a replacement is built.
        releasePlayer();
        try {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
            DefaultLoadControl loadControl = new DefaultLoadControl();

            // Assigned before initControls runs, since setupProgressBar and the seek listener both
            // dereference the player.
            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);

            DefaultDataSourceFactory sourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "exoplayer2example"), null);

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // The two nulls are the event handler and listener, so this source reports no load
            // events of its own.
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, sourceFactory, extractorsFactory, null, null);

            // Registered before prepare so state changes from loading onward reach
            // playerEventListener.
            player.addListener(playerEventListener);
            player.prepare(mediaSource);

            // Runs on every prepare, replacing the click and seek listeners set by any earlier
            // call.
            initControls();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only on READY and ENDED; every other callback is empty.
     */
    private Player.Listener playerEventListener = new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            switch (state) {
                // READY can be reported again after seeks or buffering, so onPlaybackReady may
                // fire more than once per source.
                case Player.STATE_READY:
                    if (playerListener != null) {
                        playerListener.onPlaybackReady();
                    }
                    updateProgress();
                    break;
                case Player.STATE_ENDED:
                    // At the end, playback is paused and rewound to 0 so the next click replays
                    // from the start.
                    setPlayPause(false);
                    player.seekTo(0);
                    break;
            }
        }

        @Override public void onRepeatModeChanged(int reason) {}
        @Override public void onPositionDiscontinuity(int mode) {}
        @Override public void onLoadingChanged(boolean isLoading) {}
        @Override public void onTimelineChanged(Timeline timeline, int reason) {}
        @Override public void onTracksChanged(Tracks tracks) {}
        public void onSeekProcessed() {}
        @Override public void onPlayerError(PlaybackException error) {}
        @Override public void onShuffleModeEnabledChanged(boolean enabled) {}
        @Override public void onPlaybackParametersChanged(PlaybackParameters parameters) {}
    };

    /**
     * Updates the seek bar and time labels while playing
     */
    private void updateProgress() {
        // Resets and re-ranges the bar and labels once, then posts a loop that refreshes them
        // about every 10 ms; the loop ends on the first tick where the player is gone or paused.
        progressBar.setProgress(0);
        // Set the progress bar to the length of the clip.
        progressBar.setMax((int) player.getDuration() / 10);
        // Example: 65 000 ms into a 3 725 000 ms clip, the labels read 01:05 and 1:02:05.
        currentTimeView.setText(formatMillis((int) player.getCurrentPosition()));
        endTimeView.setText(formatMillis((int) player.getDuration()));
        if (handler == null) {
            // The handler binds to the looper of the thread calling updateProgress, so the loop's
            // view updates run on that thread.
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null && playing) {
                    progressBar.setMax((int) player.getDuration() / 10);
                    // The cast applies before the division, so a position of 12 345 ms gives
                    // progress 1234.
                    int progress = (int) player.getCurrentPosition() / 10;
                    progressBar.setProgress(progress);
                    currentTimeView.setText(formatMillis((int) player.getCurrentPosition()));
                    endTimeView.setText(formatMillis((int) player.getDuration()));
                    // Keep updating while playing
                    handler.postDelayed(this, 10);
                }
            }
        });
    }

    /**
     * Only stores the URL for dialog mode; unlike setUrl, it loads nothing.
     */
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setShowAudioDialog(boolean showAudioDialog) {
        this.showAudioDialog = showAudioDialog;
    }

    /**
     * Each call releases any previous player and creates a new player and controls.
     */
    public void setUrl(String filePath) {
        // Remembers the URI for reattachment and builds a player for it immediately, even if the
        // view is not yet attached.
        playerUri = Uri.parse(filePath);
        preparePlayer(playerUri);
    }

    public void pausePlayback() {
        // Does nothing when no player exists, such as after a detach.
        if (player != null) {
            setPlayPause(false);
        }
    }

    /**
     * Method which converts time from milliseconds to readable format i.e. HH:mm:ss
     *
     * @param timeMs time in milliseconds
     */
    private String formatMillis(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Example: 3 725 000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and the result
        // 1:02:05; 65 000 ms has no hours and gives 01:05.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        // Hours appear unpadded and only when non-zero; minutes and seconds always take two
        // digits.
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Notified each time the player reaches the READY state.
     */
    public interface PlayerListener {
        void onPlaybackReady();
    }
}
